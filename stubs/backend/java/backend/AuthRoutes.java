// Part of the backend stand-in (see Backend): sign-in, the customer, the push token, log-out and
// the forgotten-password flow.
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.security.SecureRandom;

final class AuthRoutes {

    private static final SecureRandom RANDOM = new SecureRandom();

    private AuthRoutes() {
    }

    static void register(Backend backend) {
        backend.openRoute("POST", "integration/customer/token", request -> {
            JsonObject user = backend.findBy("users", "username", request.text("username"));
            if (user == null || !user.get("password").getAsString().equals(request.text("password"))) {
                return Backend.error(401, "The account sign-in was incorrect or your account is disabled temporarily.");
            }
            return new Backend.Reply(200, new JsonPrimitive(backend.issueToken(user.get("id").getAsInt())));
        });
        backend.openRoute("POST", "integration/admin/token", request -> {
            JsonObject admin = backend.records().getAsJsonObject("admin");
            if (!admin.get("username").getAsString().equals(request.text("username"))
                    || !admin.get("password").getAsString().equals(request.text("password"))) {
                return Backend.error(401, "The account sign-in was incorrect.");
            }
            return new Backend.Reply(200, new JsonPrimitive(backend.issueToken(0)));
        });
        backend.route("GET", "customers/me", request -> {
            JsonObject customer = new JsonObject();
            for (String key : new String[]{"id", "group_id", "firstname", "lastname", "email"}) {
                customer.add(key, request.user.get(key));
            }
            return new Backend.Reply(200, customer);
        });
        backend.route("POST", "update-customer", request -> {
            request.user.addProperty("firebase_token", request.text("firebase_token"));
            request.user.addProperty("device_id", request.text("device_id"));
            return Backend.ok("Token updated", null);
        });
        backend.route("GET", "etc/profile-logout/([^/]+)/1", request -> {
            request.user.remove("firebase_token");
            backend.revokeToken(request.user);
            return Backend.ok("Logged out from device " + request.group(0), null);
        });
        backend.route("POST", "etc/forgot-pass", request -> {
            JsonObject user = backend.findBy("users", "username", request.text("username"));
            if (user == null) {
                return Backend.refused("No account is registered with this mobile number.");
            }
            user.addProperty("otp", String.format("%06d", RANDOM.nextInt(1000000)));
            JsonObject data = new JsonObject();
            data.add("customer_id", user.get("id"));
            return Backend.ok("An OTP has been sent to your registered mobile number.", data);
        });
        backend.route("POST", "etc/reset-pass", request -> {
            JsonObject detail = request.body.getAsJsonObject("newdetail");
            JsonObject user = backend.findBy("users", "id", detail.get("customer_id").getAsString());
            if (user == null || !user.has("otp") || !user.get("otp").getAsString().equals(detail.get("otp").getAsString())) {
                return Backend.refused("The OTP is not valid.");
            }
            user.remove("otp");
            user.addProperty("password", detail.get("new_pass").getAsString());
            return Backend.ok("Your password has been changed.", null);
        });
    }
}
