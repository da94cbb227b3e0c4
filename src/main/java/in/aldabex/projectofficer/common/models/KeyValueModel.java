/*
 * Holds a string key and its display text as a plain bean with no Parcelable support, so it cannot
 * be put into a Bundle as it stands.
 */
package in.aldabex.projectofficer.common.models;

/**
 * A key with the text shown for it. The closed spinner and the feedback category read toString:
 * the value.
 */
public class KeyValueModel {

    private String key;
    private String value;

    public KeyValueModel() {
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
