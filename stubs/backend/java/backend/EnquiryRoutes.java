// Part of the backend stand-in (see Backend): customer enquiries — the officer's list (filtered by
// name, tehsil, model, type and status, paged) and the list of those the officer generated, one
// enquiry's detail, its status update and follow-ups, the categories and products, and new
// enquiries.
package backend;

import static backend.Backend.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

final class EnquiryRoutes {

    /** The statuses that close an enquiry for good (lost, closed, sold, not interested). */
    private static final List<Integer> FINAL_STATUSES = List.of(3, 4, 5, 6);
    /** The type given to the enquiries an officer generates (field visit). */
    private static final int GENERATED_TYPE = 4;

    private EnquiryRoutes() {
    }

    static void register(Backend backend) {
        backend.route("GET", "customer-enquiry/enquiry-list/([^/]*)/(\\d+)/(\\d+)/(\\d+)/(\\d+)/(\\d+)/(\\d+)", request -> {
            int user = request.user.get("id").getAsInt();
            String name = request.group(0).trim().toLowerCase(Locale.ROOT);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject row : newestFirst(backend.table("enquiries"))) {
                String fullName = (text(row, "first_name") + " " + text(row, "last_name")).toLowerCase(Locale.ROOT);
                if ((row.get("assigned_to").getAsInt() == user || row.get("created_by").getAsInt() == user)
                        && fullName.contains(name)
                        && matches(row, "tehsil_id", request.group(1)) && matches(row, "product_id", request.group(2))
                        && matches(row, "type_id", request.group(3)) && matches(row, "status", request.group(4))) {
                    rows.add(row);
                }
            }
            return page(backend, rows, request.intGroup(5), request.intGroup(6));
        });
        backend.route("GET", "customer-enquiry/generated-enquiry-list/(\\d+)/(\\d+)/(\\d+)/(\\d+)/(\\d+)", request -> {
            int user = request.user.get("id").getAsInt();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject row : newestFirst(backend.table("enquiries"))) {
                if (row.get("created_by").getAsInt() == user
                        && matches(row, "tehsil_id", request.group(0)) && matches(row, "product_id", request.group(1))
                        && matches(row, "status", request.group(2))) {
                    rows.add(row);
                }
            }
            return page(backend, rows, request.intGroup(3), request.intGroup(4));
        });
        backend.route("GET", "customer-enquiry/enquiry-detail/([^/]*)", request -> {
            JsonObject row = visible(backend, request, request.group(0));
            if (row == null) {
                return Backend.refused("Enquiry not found.");
            }
            int user = request.user.get("id").getAsInt();
            JsonObject customer = new JsonObject();
            for (String key : new String[]{"first_name", "last_name", "mobile_number", "email_id", "address", "post_code"}) {
                customer.add(key, row.get(key));
            }
            customer.addProperty("state", name(backend, "states", row, "state_id", "name"));
            customer.addProperty("district", name(backend, "districts", row, "district_id", "name"));
            customer.addProperty("village", village(backend, row));
            JsonObject product = new JsonObject();
            product.addProperty("product_category", name(backend, "enquiry_categories", row, "category_id", "name"));
            product.addProperty("product_name", name(backend, "enquiry_products", row, "product_id", "name"));
            for (String key : new String[]{"comments", "created_at", "expected_purchasing_date"}) {
                product.add(key, row.get(key));
            }
            JsonArray statuses = new JsonArray();
            statuses.add(idValue(0, "Select status"));
            statuses.addAll(backend.table("enquiry_statuses"));
            JsonObject data = new JsonObject();
            data.add("dealer_comments", row.get("dealer_comments"));
            data.addProperty("enquiry_status", row.get("status").getAsString());
            data.addProperty("enquiry_status_str", statusName(backend, row));
            data.addProperty("created_by", person(backend, row.get("created_by").getAsInt(), user));
            data.addProperty("assigned_to", person(backend, row.get("assigned_to").getAsInt(), user));
            data.add("customer", customer);
            data.add("product", product);
            data.add("statuses", statuses);
            data.add("follow_up", row.get("follow_up"));
            data.addProperty("is_editable", editable(row, user) ? 1 : 0);
            data.add("followup_end_date", row.get("expected_purchasing_date"));
            return Backend.ok("Enquiry detail", data);
        });
        backend.route("POST", "customer-enquiry/update-status", request -> {
            JsonObject row = visible(backend, request, request.text("enquiryId"));
            if (row == null || !editable(row, request.user.get("id").getAsInt())) {
                return Backend.refused("This enquiry cannot be changed.");
            }
            int status = Integer.parseInt(request.text("status"));
            if (backend.findBy("enquiry_statuses", "id", String.valueOf(status)) == null) {
                return Backend.refused("Unknown status.");
            }
            JsonObject other = request.body.getAsJsonObject("other_data");
            row.addProperty("status", status);
            row.addProperty("dealer_comments", request.text("comments"));
            row.add("mobile_number", other.get("mobile_number"));
            row.addProperty("expected_purchasing_date", request.text("new_expected_purchasing_date"));
            return Backend.ok("Enquiry updated.", null);
        });
        backend.route("POST", "enquiry/follow-up", request -> {
            JsonObject row = visible(backend, request, request.text("enquiry_id"));
            if (row == null || !editable(row, request.user.get("id").getAsInt())) {
                return Backend.refused("A follow-up cannot be added to this enquiry.");
            }
            JsonObject followUp = new JsonObject();
            followUp.addProperty("date", request.text("date"));
            followUp.addProperty("comment", request.text("comment"));
            followUp.addProperty("expected_purchasing_date", request.text("expectedPurchasingDate"));
            row.getAsJsonArray("follow_up").add(followUp);
            row.addProperty("expected_purchasing_date", request.text("expectedPurchasingDate"));
            JsonObject data = new JsonObject();
            data.add("follow_up", row.get("follow_up"));
            return Backend.ok("Follow-up added.", data);
        });
        backend.route("GET", "customer-enquiry/getcategory", request -> {
            JsonObject data = new JsonObject();
            data.add("result", backend.table("enquiry_categories"));
            return Backend.ok("Categories", data);
        });
        backend.route("GET", "customer-enquiry/getcategory-and-product/([^/]+)", request -> {
            JsonArray products = new JsonArray();
            for (JsonElement element : backend.table("enquiry_products")) {
                JsonObject product = element.getAsJsonObject();
                if (product.get("category_id").getAsString().equals(request.group(0))) {
                    JsonObject item = new JsonObject();
                    item.add("id", product.get("id"));
                    item.add("name", product.get("name"));
                    products.add(item);
                }
            }
            JsonObject inner = new JsonObject();
            inner.addProperty("status", products.size() > 0 ? 1 : 0);
            inner.addProperty("message", products.size() > 0 ? "Products" : "No product in this category.");
            inner.add("data", products);
            JsonObject data = new JsonObject();
            data.add("products", inner);
            return Backend.ok("Products", data);
        });
        backend.route("POST", "customer-enquiry/create-customer-enquiry", request -> {
            JsonObject form = request.body.getAsJsonObject("data");
            int next = 1;
            for (JsonElement element : backend.table("enquiries")) {
                next = Math.max(next, element.getAsJsonObject().get("id").getAsInt() + 1);
            }
            String[][] keys = {{"first_name", "firstName"}, {"last_name", "lastName"}, {"mobile_number", "mobileNumber"},
                    {"email_id", "emailId"}, {"address", "address"}, {"state_id", "state"}, {"district_id", "district"},
                    {"tehsil_id", "tehsil"}, {"village_id", "village"}, {"post_code", "postcode"},
                    {"category_id", "categoryId"}, {"product_id", "productIds"},
                    {"expected_purchasing_date", "expected_purchasing_date"}, {"comments", "comments"}};
            JsonObject row = new JsonObject();
            row.addProperty("id", String.valueOf(next));
            row.addProperty("status", HomeRoutes.NEW);
            row.addProperty("type_id", GENERATED_TYPE);
            for (String[] key : keys) {
                row.addProperty(key[0], form.has(key[1]) ? form.get(key[1]).getAsString() : "");
            }
            row.addProperty("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
            row.addProperty("dealer_comments", "");
            row.add("created_by", request.user.get("id"));
            row.add("assigned_to", request.user.get("id"));
            row.add("follow_up", new JsonArray());
            backend.table("enquiries").add(row);
            return Backend.ok("Enquiry ENQ-" + next + " has been generated.", null);
        });
    }

    /** One page of list rows with the counts and the filter lists the list screen offers. */
    private static Backend.Reply page(Backend backend, List<JsonObject> rows, int page, int pageSize) {
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * pageSize; i < Math.min(rows.size(), page * pageSize); i++) {
            JsonObject row = rows.get(i);
            JsonObject item = new JsonObject();
            item.add("id", row.get("id"));
            item.addProperty("id_str", "ENQ-" + row.get("id").getAsString());
            item.addProperty("product_name", name(backend, "enquiry_products", row, "product_id", "name"));
            item.add("comments", row.get("comments"));
            item.add("created_at", row.get("created_at"));
            item.addProperty("customer_name", text(row, "first_name") + " " + text(row, "last_name"));
            item.add("mobile_number", row.get("mobile_number"));
            item.addProperty("village", village(backend, row));
            item.addProperty("enquiry_label", row.get("status").getAsInt() == HomeRoutes.NEW ? "New" : "");
            item.addProperty("enquiry_status", row.get("status").getAsString());
            item.addProperty("enquiry_status_str", statusName(backend, row));
            JsonObject creator = backend.findBy("users", "id", row.get("created_by").getAsString());
            item.addProperty("created_name", creator == null ? "" : text(creator, "firstname") + " " + text(creator, "lastname"));
            item.addProperty("created_mobile", creator == null ? "" : text(creator, "username"));
            item.add("expected_purchasing_date", row.get("expected_purchasing_date"));
            data.add(item);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("total", rows.size());
        reply.addProperty("pages", (rows.size() + pageSize - 1) / pageSize);
        reply.add("data", data);
        reply.add("statuses", withAll(backend.table("enquiry_statuses"), "All"));
        reply.add("enquiry_type", withAll(backend.table("enquiry_types"), "All types"));
        JsonArray tehsils = new JsonArray();
        for (JsonElement element : backend.table("tehsils")) {
            JsonObject tehsil = element.getAsJsonObject();
            tehsils.add(idValue(tehsil.get("id").getAsInt(), tehsil.get("name").getAsString()));
        }
        reply.add("tehsil", withAll(tehsils, "All tehsils"));
        JsonArray models = new JsonArray();
        for (JsonElement element : backend.table("enquiry_products")) {
            JsonObject product = element.getAsJsonObject();
            models.add(idValue(product.get("id").getAsInt(), product.get("name").getAsString()));
        }
        reply.add("model", withAll(models, "All models"));
        return Backend.ok(data.size() > 0 ? "Enquiry list" : "No enquiry found.", reply);
    }

    private static List<JsonObject> newestFirst(JsonArray table) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : table) {
            rows.add(element.getAsJsonObject());
        }
        rows.sort((a, b) -> Integer.compare(b.get("id").getAsInt(), a.get("id").getAsInt()));
        return rows;
    }

    /** A path filter: "0" means any. */
    private static boolean matches(JsonObject row, String key, String wanted) {
        return "0".equals(wanted) || row.get(key).getAsString().equals(wanted);
    }

    /** The enquiry when the signed-in officer is assigned to it or created it. */
    private static JsonObject visible(Backend backend, Backend.Request request, String id) {
        JsonObject row = backend.findBy("enquiries", "id", id);
        int user = request.user.get("id").getAsInt();
        if (row == null || (row.get("assigned_to").getAsInt() != user && row.get("created_by").getAsInt() != user)) {
            return null;
        }
        return row;
    }

    /** The assigned officer may change an enquiry until it reaches a final status. */
    private static boolean editable(JsonObject row, int user) {
        return row.get("assigned_to").getAsInt() == user && !FINAL_STATUSES.contains(row.get("status").getAsInt());
    }

    /** "self" for the signed-in officer, the officer's name, or "customer" for an enquiry made online. */
    private static String person(Backend backend, int id, int user) {
        if (id == user) {
            return "self";
        }
        JsonObject other = backend.findBy("users", "id", String.valueOf(id));
        return other == null ? "customer" : text(other, "firstname") + " " + text(other, "lastname");
    }

    private static String statusName(Backend backend, JsonObject row) {
        JsonObject status = backend.findBy("enquiry_statuses", "id", row.get("status").getAsString());
        return status == null ? "" : status.get("value").getAsString();
    }

    /** The village's name, or the tehsil's where no village was chosen. */
    private static String village(Backend backend, JsonObject row) {
        String village = name(backend, "villages", row, "village_id", "village_name");
        return village.isEmpty() ? name(backend, "tehsils", row, "tehsil_id", "name") : village;
    }

    private static String name(Backend backend, String table, JsonObject row, String key, String nameKey) {
        JsonObject found = backend.findBy(table, table.equals("enquiry_categories") ? "category_id" : "id", text(row, key));
        return found == null ? "" : found.get(nameKey).getAsString();
    }


    private static JsonObject idValue(int id, String value) {
        JsonObject item = new JsonObject();
        item.addProperty("id", id);
        item.addProperty("value", value);
        return item;
    }

    private static JsonArray withAll(JsonArray items, String allName) {
        JsonArray list = new JsonArray();
        list.add(idValue(0, allName));
        list.addAll(items);
        return list;
    }
}
