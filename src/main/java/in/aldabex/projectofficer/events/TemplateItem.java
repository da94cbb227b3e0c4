/*
 * Gson model of a template with id, title and short description; toString returns only the title,
 * so views that render items through toString show it.
 */
package in.aldabex.projectofficer.events;

import com.google.gson.annotations.SerializedName;

public final class TemplateItem {

    @SerializedName("short_description")
    String shortDescription;

    @SerializedName("template_id")
    String templateId;

    @SerializedName("title")
    String title;

    @Override
    public final String toString() {
        return title;
    }
}
