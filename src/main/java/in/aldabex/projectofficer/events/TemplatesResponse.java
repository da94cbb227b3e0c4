/*
 * Gson wrapper that maps the "templates" key to an array of TemplatesDetails.
 */
package in.aldabex.projectofficer.events;

import com.google.gson.annotations.SerializedName;

public class TemplatesResponse {

    @SerializedName("templates")
    TemplatesDetails[] templates;
}
