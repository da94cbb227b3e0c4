// Part of the backend stand-in (see Backend): the home screen's cards, counted from the records.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class HomeRoutes {

    /** The status that marks a record as new (waiting for the officer). */
    static final int NEW = 1;

    private HomeRoutes() {
    }

    static void register(Backend backend) {
        backend.route("GET", "etc/home-activity", request -> {
            JsonObject updates = new JsonObject();
            updates.addProperty("catalogue", backend.table("catalogue_items").size());
            updates.addProperty("training", backend.table("trainings").size());
            String[][] counted = {{"enquires", "enquiries"}, {"events", "events"}, {"job_card", "job_cards"},
                    {"service_request", "service_requests"}, {"spare_parts", "purchase_orders"},
                    {"free_evealution", "free_evaluations"}, {"loan", "loans"}, {"demo_request", "demo_requests"}};
            for (String[] pair : counted) {
                updates.addProperty(pair[0], withStatus(backend.table(pair[1]), NEW).size());
            }

            JsonObject critical = new JsonObject();
            critical.add("service_request", card(withStatus(backend.table("service_requests"), NEW),
                    "product_name", "sr_id", "service_request_id", "type"));
            critical.add("job_card", card(withStatus(backend.table("job_cards"), NEW),
                    "product_name", "sr_id", "job_card_id", null));
            critical.add("events", card(withStatus(backend.table("events"), NEW),
                    "title", "id", "event_id", null));

            int unread = 0;
            for (JsonElement element : backend.table("notifications")) {
                JsonObject notification = element.getAsJsonObject();
                if (notification.get("user_id").getAsInt() == request.user.get("id").getAsInt()
                        && notification.get("is_read").getAsInt() == 0) {
                    unread++;
                }
            }

            JsonArray trainings = new JsonArray();
            for (JsonElement element : backend.table("trainings")) {
                JsonObject training = new JsonObject();
                for (String key : new String[]{"id", "title", "description", "image"}) {
                    training.add(key, element.getAsJsonObject().get(key));
                }
                trainings.add(training);
            }

            JsonObject data = new JsonObject();
            data.add("updates", updates);
            JsonArray offers = backend.table("special_offers");
            data.add("special_offer", offers.size() > 0 ? offers.get(0) : new JsonObject());
            data.add("trainings", trainings);
            data.add("critical_list", critical);
            data.addProperty("notification_count", unread);
            return Backend.ok("Home activity", data);
        });
    }

    static JsonArray withStatus(JsonArray rows, int status) {
        JsonArray matching = new JsonArray();
        for (JsonElement element : rows) {
            if (element.getAsJsonObject().get("status").getAsInt() == status) {
                matching.add(element);
            }
        }
        return matching;
    }

    /** A critical card: the count and a list of title and id (and the service type where asked). */
    private static JsonObject card(JsonArray rows, String titleKey, String idKey, String idName, String typeKey) {
        JsonArray list = new JsonArray();
        for (JsonElement element : rows) {
            JsonObject row = element.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.add("title", row.get(titleKey));
            item.addProperty(idName, row.get(idKey).getAsString());
            if (typeKey != null) {
                item.addProperty("service_type", row.get(typeKey).getAsString());
            }
            list.add(item);
        }
        JsonObject card = new JsonObject();
        card.addProperty("count", rows.size());
        card.add("list", list);
        return card;
    }
}
