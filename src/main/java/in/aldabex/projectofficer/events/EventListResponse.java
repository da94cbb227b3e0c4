/*
 * Gson maps the event list reply onto these fields: status and message, the paging counts pages
 * and total, the events, and event_status as id/value pairs.
 */
package in.aldabex.projectofficer.events;

import com.google.gson.annotations.SerializedName;

import in.aldabex.projectofficer.common.models.IdValueModel;

import java.io.Serializable;
import java.util.ArrayList;

public class EventListResponse implements Serializable {
    @SerializedName("status")
    int status;

    @SerializedName("message")
    String message;

    @SerializedName("pages")
    int pages;

    @SerializedName("total")
    int total;

    @SerializedName("events")
    ArrayList<EventModel> events;

    @SerializedName("event_status")
    ArrayList<IdValueModel> eventStatus;
}
