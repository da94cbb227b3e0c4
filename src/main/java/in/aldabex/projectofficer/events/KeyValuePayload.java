/*
 * Gson-mapped payload pairing a string under JSON "key" with a list of IdValueModel entries under
 * "data".
 */
package in.aldabex.projectofficer.events;

import com.google.gson.annotations.SerializedName;

import in.aldabex.projectofficer.common.models.IdValueModel;

import java.util.ArrayList;

public final class KeyValuePayload {
    @SerializedName("data")
    ArrayList<IdValueModel> data;
    @SerializedName("key")
    String key;
}
