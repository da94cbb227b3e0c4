// Part of the backend stand-in (see Backend): the place look-ups (states of a country, districts of
// a state, tehsils of a district, villages of a tehsil), each a bare array of the matching records.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class LookupRoutes {

    private LookupRoutes() {
    }

    static void register(Backend backend) {
        String[][] lookups = {{"m-get-states", "states", "country_id"}, {"m-get-districts", "districts", "state_id"},
                {"m-get-tehsils", "tehsils", "district_id"}, {"m-get-villages", "villages", "tehsil_id"}};
        for (String[] lookup : lookups) {
            backend.route("GET", lookup[0], request ->
                    new Backend.Reply(200, children(backend.table(lookup[1]), lookup[2], request.query.get(lookup[2]))));
        }
    }

    /** The rows whose parent key holds the given id. */
    static JsonArray children(JsonArray rows, String parentKey, String parentId) {
        JsonArray matching = new JsonArray();
        for (JsonElement element : rows) {
            JsonObject row = element.getAsJsonObject();
            if (row.get(parentKey).getAsString().equals(parentId)) {
                matching.add(row);
            }
        }
        return matching;
    }
}
