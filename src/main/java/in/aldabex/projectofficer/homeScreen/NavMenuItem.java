/*
 * Holds one navigation menu entry: its label, the fragment instance and fragment class name it
 * refers to, and whether it is a group or has children. The @SerializedName annotations set the
 * names Gson uses for each field.
 */
package in.aldabex.projectofficer.homeScreen;

import android.support.v4.app.Fragment;

import com.google.gson.annotations.SerializedName;

public final class NavMenuItem {
    @SerializedName("menuName")
    public String menuName;
    @SerializedName("fragment")
    Fragment fragment;
    @SerializedName("fragmentClass")
    public String fragmentClass;
    @SerializedName("isGroup")
    public boolean isGroup;
    @SerializedName("hasChildren")
    public boolean hasChildren;

    public NavMenuItem(String menuName, boolean isGroup, boolean hasChildren, Fragment fragment, String fragmentClass) {
        this.menuName = menuName;
        this.fragment = fragment;
        this.fragmentClass = fragmentClass;
        this.isGroup = isGroup;
        this.hasChildren = hasChildren;
    }
}
