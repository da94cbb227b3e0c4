// Part of the backend stand-in (see Backend): the officer's profile (read from the users and
// profiles tables, saved back to them, photo included) and the notifications of the signed-in user
// (paged list, detail, mark read, clear).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class ProfileRoutes {

    /** Where the shop serves customer photos; the app joins the stored path to it as well. */
    static final String MEDIA = "https://www.vendor-portal.example/pub/media/customer";

    private ProfileRoutes() {
    }

    static void register(Backend backend) {
        backend.route("GET", "etc/profile", request -> {
            JsonObject user = request.user;
            JsonObject profile = profile(backend, user);
            JsonObject data = new JsonObject();
            data.addProperty("name", user.get("firstname").getAsString() + " " + user.get("lastname").getAsString());
            data.add("firstname", user.get("firstname"));
            data.add("lastname", user.get("lastname"));
            data.addProperty("groupId", user.get("group_id").getAsString());
            data.addProperty("email_id", user.get("email").getAsString());
            data.addProperty("mobile_number", user.get("username").getAsString());
            data.addProperty("country_code", "IN");
            data.add("state_code", profile.get("region_id"));
            data.add("state", profile.get("state"));
            data.add("business_name", profile.get("business_name"));
            data.add("shop_opening_time", profile.get("shop_opening_time"));
            data.add("shop_closing_time", profile.get("shop_closing_time"));
            String picture = profile.get("profile_picture").getAsString();
            data.addProperty("profile_picture", picture.isEmpty() ? "" : MEDIA + picture);
            JsonObject contact = new JsonObject();
            contact.add("id", profile.get("address_id"));
            for (String key : new String[]{"country", "state", "city", "tehsil", "village", "address", "post_code", "fax"}) {
                contact.add(key, profile.get(key));
            }
            data.add("contact_detail", contact);
            data.add("bank_detail", profile.get("bank_detail"));
            data.add("supporting_document", profile.get("supporting_document"));
            data.add("master_record", profile.get("master_record"));
            return Backend.ok("Profile", data);
        });

        // Saves the names, the e-mail, the address and its places, and a new photo when one is sent;
        // answers the saved customer as the shop does (an object without a message).
        backend.route("PUT", "customers/me", request -> {
            JsonObject customer = request.body.getAsJsonObject("customer");
            if (customer == null) {
                return Backend.error(400, "\"customer\" is required. Enter and try again.");
            }
            JsonObject user = request.user;
            JsonObject profile = profile(backend, user);
            for (String key : new String[]{"firstname", "lastname", "email"}) {
                if (customer.has(key)) {
                    user.add(key, customer.get(key));
                }
            }
            JsonArray addresses = customer.getAsJsonArray("addresses");
            if (addresses != null && addresses.size() > 0) {
                JsonObject address = addresses.get(0).getAsJsonObject();
                profile.add("city", address.get("city"));
                profile.add("post_code", address.get("postcode"));
                profile.add("address", address.getAsJsonArray("street").get(0));
                profile.addProperty("region_id", address.getAsJsonObject("region").get("region_id").getAsString());
                JsonObject places = attributes(address);
                profile.add("tehsil", places.get("tehsil"));
                profile.add("village", places.get("village"));
            }
            JsonObject attributes = attributes(customer);
            if (attributes.has("register_state")) {
                profile.add("state", attributes.get("register_state"));
            }
            if (attributes.has("profile_picture")) {
                JsonObject image = attributes.getAsJsonObject("profile_picture");
                String name = image.get("name").getAsString().toLowerCase().replaceAll("[^a-z0-9.]", "");
                profile.addProperty("profile_picture", "/" + name.charAt(0) + "/" + name.charAt(1) + "/" + name);
                profile.add("profile_picture_data", image.get("base64EncodedData"));
            }
            return new Backend.Reply(200, customer(user, profile));
        });

        backend.route("GET", "notification/list/(-?\\d+)/(\\d+)/(\\d+)", request -> {
            int lastId = request.intGroup(0);
            int page = request.intGroup(1);
            int size = request.intGroup(2);
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject row : notifications(backend, request.user)) {
                if (lastId < 0 || row.get("id").getAsInt() < lastId) {
                    mine.add(row);
                }
            }
            mine.sort((a, b) -> b.get("created_at").getAsString().compareTo(a.get("created_at").getAsString()));
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(page * size, mine.size()); i++) {
                list.add(shown(mine.get(i)));
            }
            if (list.size() == 0) {
                return Backend.refused(mine.isEmpty() ? "You have no notifications." : "No more notifications.");
            }
            JsonObject data = new JsonObject();
            data.addProperty("pages", (mine.size() + size - 1) / size);
            data.addProperty("total", mine.size());
            data.add("list", list);
            return Backend.ok("Notifications", data);
        });

        backend.route("GET", "notification/detail/(\\d+)", request -> {
            JsonObject row = notification(backend, request.user, request.group(0));
            if (row == null) {
                return Backend.error(404, "The notification does not exist.");
            }
            JsonObject data = new JsonObject();
            data.add("detail", shown(row));
            return Backend.ok("Notification", data);
        });

        backend.route("POST", "notification/mark-read", request -> {
            JsonObject row = notification(backend, request.user, request.text("notification_id"));
            if (row == null) {
                return Backend.refused("The notification does not exist.");
            }
            row.addProperty("is_read", 1);
            return Backend.ok("The notification is marked as read.", null);
        });

        backend.route("POST", "notification/clear", request -> {
            JsonObject row = notification(backend, request.user, request.text("notification_id"));
            if (row == null) {
                return Backend.refused("The notification does not exist.");
            }
            backend.table("notifications").remove(row);
            return Backend.ok("The notification is deleted.", null);
        });
    }

    private static JsonObject profile(Backend backend, JsonObject user) {
        return backend.findBy("profiles", "user_id", user.get("id").getAsString());
    }

    /** The custom attributes of a customer or an address, by code. */
    private static JsonObject attributes(JsonObject owner) {
        JsonObject byCode = new JsonObject();
        JsonArray list = owner.getAsJsonArray("custom_attributes");
        if (list != null) {
            for (JsonElement element : list) {
                byCode.add(element.getAsJsonObject().get("attribute_code").getAsString(),
                        element.getAsJsonObject().get("value"));
            }
        }
        return byCode;
    }

    private static JsonObject attribute(String code, JsonElement value) {
        JsonObject attribute = new JsonObject();
        attribute.addProperty("attribute_code", code);
        attribute.add("value", value);
        return attribute;
    }

    /** The customer as the shop answers it after a save. */
    private static JsonObject customer(JsonObject user, JsonObject profile) {
        JsonObject address = new JsonObject();
        address.add("id", profile.get("address_id"));
        address.add("customer_id", user.get("id"));
        JsonObject region = new JsonObject();
        region.addProperty("region_id", profile.get("region_id").getAsInt());
        region.add("region", profile.get("state"));
        address.add("region", region);
        address.addProperty("region_id", profile.get("region_id").getAsInt());
        address.addProperty("country_id", "IN");
        JsonArray street = new JsonArray();
        street.add(profile.get("address"));
        address.add("street", street);
        address.add("telephone", user.get("username"));
        address.add("postcode", profile.get("post_code"));
        address.add("city", profile.get("city"));
        address.add("firstname", user.get("firstname"));
        address.add("lastname", user.get("lastname"));
        address.addProperty("default_shipping", true);
        address.addProperty("default_billing", true);
        JsonArray places = new JsonArray();
        places.add(attribute("tehsil", profile.get("tehsil")));
        places.add(attribute("village", profile.get("village")));
        address.add("custom_attributes", places);

        JsonObject customer = new JsonObject();
        for (String key : new String[]{"id", "group_id", "email", "firstname", "lastname"}) {
            customer.add(key, user.get(key));
        }
        JsonArray addresses = new JsonArray();
        addresses.add(address);
        customer.add("addresses", addresses);
        JsonArray attributes = new JsonArray();
        attributes.add(attribute("mobile_number", user.get("username")));
        attributes.add(attribute("register_state", profile.get("state")));
        attributes.add(attribute("register_city", profile.get("city")));
        attributes.add(attribute("register_postcode", profile.get("post_code")));
        if (!profile.get("profile_picture").getAsString().isEmpty()) {
            attributes.add(attribute("profile_picture", profile.get("profile_picture")));
        }
        customer.add("custom_attributes", attributes);
        return customer;
    }

    private static List<JsonObject> notifications(Backend backend, JsonObject user) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement element : backend.table("notifications")) {
            if (element.getAsJsonObject().get("user_id").getAsInt() == user.get("id").getAsInt()) {
                mine.add(element.getAsJsonObject());
            }
        }
        return mine;
    }

    private static JsonObject notification(Backend backend, JsonObject user, String id) {
        for (JsonObject row : notifications(backend, user)) {
            if (row.get("id").getAsString().equals(id)) {
                return row;
            }
        }
        return null;
    }

    /** A notification as the app reads it: the read flag as text and its target under data. */
    private static JsonObject shown(JsonObject row) {
        JsonObject item = new JsonObject();
        for (String key : new String[]{"id", "title", "body", "created_at"}) {
            item.add(key, row.get(key));
        }
        item.addProperty("is_read", row.get("is_read").getAsString());
        JsonObject target = new JsonObject();
        target.add("type", row.get("type"));
        target.add("type_id", row.get("type_id"));
        item.add("data", target);
        return item;
    }
}
