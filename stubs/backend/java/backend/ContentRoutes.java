// Part of the backend stand-in (see Backend): feedback, trainings (search, paging, detail), the
// image catalogue (categories and their items) and the service invoices, from the feedback,
// trainings, catalogue_categories, catalogue_items and invoices tables.
package backend;

import static backend.Backend.nextNumber;
import static backend.Backend.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.Locale;

final class ContentRoutes {

    private ContentRoutes() {
    }

    static void register(Backend backend) {
        backend.route("POST", "etc-post/feedback", request -> {
            for (String key : new String[]{"category", "title", "comment"}) {
                if (request.text(key).trim().isEmpty()) {
                    return Backend.refused("The " + key + " is required.");
                }
            }
            JsonObject feedback = new JsonObject();
            feedback.addProperty("id", nextNumber(backend.table("feedback"), "id", 1));
            feedback.add("customer_id", request.user.get("id"));
            for (String key : new String[]{"category", "title", "comment"}) {
                feedback.addProperty(key, request.text(key));
            }
            feedback.addProperty("created_at", LocalDateTime.now().format(EventRoutes.STAMP));
            backend.table("feedback").add(feedback);
            return Backend.ok("Thank you for your feedback.", null);
        });

        // Trainings whose title or description holds the query ("0": all), one page.
        backend.route("GET", "m-training/([^/]+)/(\\d+)/(\\d+)", request -> {
            String query = request.group(0).toLowerCase(Locale.ROOT);
            JsonArray matching = new JsonArray();
            for (JsonElement element : backend.table("trainings")) {
                JsonObject training = element.getAsJsonObject();
                if ("0".equals(query) || text(training, "title").toLowerCase(Locale.ROOT).contains(query)
                        || text(training, "description").toLowerCase(Locale.ROOT).contains(query)) {
                    matching.add(training);
                }
            }
            int size = request.intGroup(2);
            JsonObject data = new JsonObject();
            data.add("data", EventRoutes.slice(matching, request.intGroup(1), size));
            data.addProperty("pages", (matching.size() + size - 1) / size);
            data.addProperty("total", matching.size());
            return Backend.ok(matching.size() == 0 ? "No training found." : matching.size() + " trainings", data);
        });
        backend.route("GET", "m-training-detail/(\\d+)", request -> {
            JsonObject training = backend.findBy("trainings", "id", request.group(0));
            if (training == null) {
                return Backend.refused("Training not found.");
            }
            JsonObject data = new JsonObject();
            data.add("data", training);
            return Backend.ok("Training", data);
        });

        backend.route("GET", "image-catalog/category-list", request -> {
            JsonObject data = new JsonObject();
            data.add("categories", backend.table("catalogue_categories"));
            return Backend.ok(backend.table("catalogue_categories").size() + " categories", data);
        });
        backend.route("GET", "image-catalog/list/(\\d+)", request -> {
            JsonArray result = new JsonArray();
            for (JsonElement element : backend.table("catalogue_items")) {
                JsonObject item = element.getAsJsonObject();
                if (text(item, "category_id").equals(request.group(0))) {
                    JsonObject row = new JsonObject();
                    for (String key : new String[]{"title", "image", "brochure"}) {
                        row.add(key, item.get(key));
                    }
                    result.add(row);
                }
            }
            JsonObject data = new JsonObject();
            data.add("result", result);
            return Backend.ok(result.size() == 0 ? "No items in this catalogue." : result.size() + " items", data);
        });

        // The user's service invoices with the status (-1: all), one page.
        backend.route("GET", "jobcard/service-invoice-list/(-?\\d+)/(\\d+)/(\\d+)", request -> {
            int status = request.intGroup(0);
            JsonArray matching = new JsonArray();
            for (JsonElement element : backend.table("invoices")) {
                JsonObject invoice = element.getAsJsonObject();
                if (invoice.get("user_id").getAsInt() == request.user.get("id").getAsInt()
                        && (status == -1 || invoice.get("status").getAsInt() == status)) {
                    matching.add(invoice);
                }
            }
            int size = request.intGroup(2);
            JsonObject data = new JsonObject();
            data.add("list", EventRoutes.slice(matching, request.intGroup(1), size));
            data.addProperty("pages", (matching.size() + size - 1) / size);
            data.addProperty("total", matching.size());
            return Backend.ok(matching.size() == 0 ? "No invoices found." : matching.size() + " invoices", data);
        });
    }
}
