// Part of the backend stand-in (see Backend): service requests — the paged, filtered list with its
// statuses, types and reasons, accept, reject, escalate, the detail, meeting schedules, and the
// installation job card and certificate. Tables: service_requests (status 1 new, 2 accepted,
// 3 closed, 4 escalated, 5 rejected, 6 cancelled; type 1 PDI, 2 installation, 3/4 service),
// service_request_statuses, service_request_types, service_request_reject_reasons,
// service_request_escalate_reasons, service_request_schedules, installations.
package backend;

import static backend.Backend.nextNumber;
import static backend.Backend.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class ServiceRequestRoutes {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String[] PHOTOS = {"image_first", "image_second", "signed_do", "rto_receipt"};
    private static final String[] TRACTOR_KEYS = {"dispatch_date", "transporter_name", "transporter_mobile",
            "transporter_alt_mobile", "delivery_date", "serial_number", "engine_number", "chassis_number",
            "manufacturing_year", "brand", "model"};
    private static final String[] JOB_CARD_KEYS = {"model", "serial_number", "engine_number", "chassis_number",
            "fip_no", "alternator_make_and_no", "battery_make_and_no", "tyre_make_n_no", "front_l", "front_r",
            "rear_l", "rear_r"};

    private ServiceRequestRoutes() {
    }

    static void register(Backend backend) {
        backend.route("GET", "service-request-list/(\\d+)/(\\d+)/(\\d+)/([^/]+)", request -> {
            int statusId = request.intGroup(0);
            int page = Math.max(1, request.intGroup(1));
            int pageSize = Math.max(1, request.intGroup(2));
            String mobile = request.group(3);
            List<JsonObject> matching = new ArrayList<>();
            for (JsonElement element : backend.table("service_requests")) {
                JsonObject row = element.getAsJsonObject();
                JsonObject address = row.getAsJsonObject("customer_address");
                if ((statusId == 0 || row.get("status").getAsInt() == statusId)
                        && ("0".equals(mobile) || mobile.equals(text(address, "telephone"))
                        || mobile.equals(text(address, "transporter_mobile")))) {
                    matching.add(row);
                }
            }
            matching.sort(Comparator.comparing((JsonObject row) -> text(row, "created_at")).reversed());
            JsonArray requests = new JsonArray();
            for (int i = (page - 1) * pageSize; i < Math.min(matching.size(), page * pageSize); i++) {
                requests.add(listRow(backend, matching.get(i)));
            }
            JsonObject data = new JsonObject();
            data.addProperty("pages", (matching.size() + pageSize - 1) / pageSize);
            data.addProperty("total", matching.size());
            data.add("statuses", backend.table("service_request_statuses"));
            data.add("service_request_type", backend.table("service_request_types"));
            data.add("reject_reasons", backend.table("service_request_reject_reasons"));
            data.add("escalate_reasons", backend.table("service_request_escalate_reasons"));
            data.add("requests", requests);
            return requests.size() > 0 ? Backend.ok("Service requests", data)
                    : reply(0, "No service request found.", data);
        });

        backend.route("POST", "service-request-accept", request -> {
            JsonObject row = backend.findBy("service_requests", "sr_id", request.text("srid"));
            if (row == null) {
                return Backend.refused("No service request found.");
            }
            int status = row.get("status").getAsInt();
            if (status > 1 || row.get("accept_status").getAsInt() == 1) {
                return Backend.refused("This service request cannot be accepted now.");
            }
            row.addProperty("status", 2);
            row.addProperty("accept_status", 1);
            row.addProperty("accepted_by", request.user.get("id").getAsInt());
            JsonObject data = new JsonObject();
            data.add("sr_id", row.get("sr_id"));
            return Backend.ok("Service request " + text(row, "sr_id") + " accepted.", data);
        });

        backend.route("POST", "service-request-reject", request -> {
            JsonObject row = backend.findBy("service_requests", "sr_id", request.text("srid"));
            if (row == null || row.get("status").getAsInt() > 1) {
                return Backend.refused("This service request cannot be rejected now.");
            }
            if (request.text("reasons").isEmpty()) {
                return Backend.refused("Choose at least one reason.");
            }
            row.addProperty("status", 5);
            row.addProperty("reject_reasons", request.text("reasons"));
            row.addProperty("reject_comment", request.text("comment"));
            return Backend.ok("Service request " + text(row, "sr_id") + " rejected.", null);
        });

        backend.route("POST", "service-request-escalate", request -> {
            JsonObject row = backend.findBy("service_requests", "sr_id", request.text("srid"));
            if (row == null || row.get("status").getAsInt() == 3 || row.get("status").getAsInt() >= 4) {
                return Backend.refused("This service request cannot be escalated now.");
            }
            if (request.text("reasons").isEmpty()) {
                return Backend.refused("Choose at least one reason.");
            }
            row.addProperty("status", 4);
            row.addProperty("escalate_reasons", request.text("reasons"));
            row.addProperty("escalate_comment", request.text("comment"));
            return Backend.ok("Service request " + text(row, "sr_id") + " escalated.", null);
        });

        backend.route("GET", "service-request-detail/([^/]+)", request -> {
            JsonObject row = backend.findBy("service_requests", "sr_id", request.group(0));
            if (row == null) {
                return Backend.refused("No service request found.");
            }
            JsonObject address = row.getAsJsonObject("customer_address");
            JsonObject customer = new JsonObject();
            for (String key : new String[]{"name", "father_name", "street", "landmark", "village", "tehsil",
                    "district", "state", "country", "postcode", "telephone"}) {
                customer.add(key, address.get(key));
            }
            JsonObject tractor = new JsonObject();
            for (String key : TRACTOR_KEYS) {
                tractor.add(key, row.getAsJsonObject("tractor").get(key));
            }
            JsonObject service = new JsonObject();
            service.add("type", row.get("type"));
            service.addProperty("type_str", typeName(backend, row));
            for (String key : new String[]{"coupon_code", "customer_comment", "lat", "lang", "address", "sd_name",
                    "sd_mobile", "sd_vendor_code"}) {
                service.add(key, row.get(key));
            }
            JsonObject data = new JsonObject();
            data.addProperty("sr_status", text(row, "status"));
            for (String key : new String[]{"accept_status", "scheduled_for", "created_at", "job_no", "editable_sd"}) {
                data.add(key, row.get(key));
            }
            data.addProperty("left_time", leftTime(row));
            data.add("customer_detail", customer);
            data.add("tractor_detail", tractor);
            data.add("service_detail", service);
            return Backend.ok("Service request detail", data);
        });

        backend.route("POST", "service-request-schedule", request -> {
            JsonObject row = backend.findBy("service_requests", "sr_id", request.text("srid"));
            if (row == null) {
                return Backend.refused("No service request found.");
            }
            String when = request.text("datetime");
            try {
                LocalDateTime.parse(when, TIME);
            } catch (RuntimeException e) {
                return Backend.refused("Give the meeting date and time as yyyy-MM-dd HH:mm:ss.");
            }
            JsonArray schedules = backend.table("service_request_schedules");
            JsonObject schedule = new JsonObject();
            schedule.addProperty("id", String.valueOf(nextNumber(schedules, "id", 1)));
            schedule.add("sr_id", row.get("sr_id"));
            schedule.addProperty("scheduled_at", LocalDateTime.now().format(TIME));
            schedule.addProperty("scheduled_for", when);
            schedule.addProperty("comment", request.text("comment"));
            schedules.add(schedule);
            row.addProperty("scheduled_for", when);
            JsonObject installation = backend.findBy("installations", "sr_id", text(row, "sr_id"));
            return Backend.ok("The meeting is scheduled for " + when + ".", jobCard(backend, row, installation));
        });

        backend.route("GET", "service-request-service-job-no/2/([^/]+)/([^/]+)/([^/]+)", request -> {
            JsonObject row = backend.findBy("service_requests", "sr_id", request.group(0));
            if (row == null || !"2".equals(text(row, "type"))) {
                return Backend.refused("No installation request found.");
            }
            JsonObject installation = backend.findBy("installations", "sr_id", text(row, "sr_id"));
            if (installation == null) {
                JsonArray installations = backend.table("installations");
                String jobNo = String.valueOf(nextNumber(installations, "id", 5001));
                JsonObject address = row.getAsJsonObject("customer_address");
                installation = new JsonObject();
                installation.add("sr_id", row.get("sr_id"));
                installation.addProperty("id", jobNo);
                installation.addProperty("job_id_str", "INS/" + jobNo);
                installation.add("dealer_code", row.get("sd_vendor_code"));
                installation.add("dealer_name", row.get("sd_name"));
                installation.addProperty("current_time", LocalDateTime.now().format(TIME));
                installation.add("customer_name", address.get("name"));
                for (String key : JOB_CARD_KEYS) {
                    installation.add(key, row.getAsJsonObject("tractor").get(key));
                }
                installation.addProperty("otp_verified", "0");
                installation.addProperty("editable_sd", text(row, "editable_sd"));
                for (int i = 1; i <= 22; i++) {
                    installation.addProperty("option_" + i, "0");
                }
                for (String key : PHOTOS) {
                    installation.addProperty(key, "");
                }
                installation.addProperty("lat", request.group(1));
                installation.addProperty("long", request.group(2));
                installation.addProperty("closed", 0);
                installations.add(installation);
                row.addProperty("job_no", jobNo);
            }
            return Backend.ok("Installation job card", jobCard(backend, row, installation));
        });

        backend.route("POST", "service-request-installation", request -> {
            JsonObject form = request.body.getAsJsonObject("service_request_installation");
            String srId = form.get("srid").getAsString();
            JsonObject row = backend.findBy("service_requests", "sr_id", srId);
            JsonObject installation = backend.findBy("installations", "sr_id", srId);
            if (row == null || installation == null || !text(installation, "id").equals(text(form, "job_no"))) {
                return Backend.refused("No installation job card found for this request.");
            }
            if (installation.get("closed").getAsInt() == 1) {
                return Backend.refused("This installation certificate is already closed.");
            }
            boolean close = form.get("status").getAsInt() == 1;
            for (int i = 1; i <= 22; i++) {
                installation.addProperty("option_" + i, form.get("option_" + i).getAsBoolean() ? "1" : "0");
            }
            for (String key : PHOTOS) {
                if (form.has(key)) {
                    installation.add(key + "_data", form.get(key));
                    installation.addProperty(key, "https://media.example/installations/" + srId + "/" + key + ".jpg");
                }
            }
            if (close) {
                for (String key : PHOTOS) {
                    if (text(installation, key).isEmpty()) {
                        return Backend.refused("All four photos are needed to close the installation.");
                    }
                }
                for (int i = 1; i <= 22; i++) {
                    if (!"1".equals(text(installation, "option_" + i))) {
                        return Backend.refused("Confirm all 22 checks to close the installation.");
                    }
                }
            }
            installation.add("lat", form.get("lat"));
            installation.add("long", form.get("long"));
            if (close) {
                installation.addProperty("closed", 1);
                installation.addProperty("editable_sd", "1");
                row.addProperty("status", 3);
                return Backend.ok("Installation certificate closed for request " + srId + ".", null);
            }
            return Backend.ok("Installation certificate saved for request " + srId + ".", null);
        });

        backend.route("GET", "service-request-installation/([^/]+)", request -> {
            JsonObject row = backend.findBy("service_requests", "sr_id", request.group(0));
            JsonObject installation = backend.findBy("installations", "sr_id", request.group(0));
            if (row == null || installation == null) {
                return Backend.refused("No installation certificate found for this request.");
            }
            return Backend.ok("Installation certificate", jobCard(backend, row, installation));
        });
    }

    /** One list row as ServiceRequestModel reads it. */
    private static JsonObject listRow(Backend backend, JsonObject row) {
        JsonObject item = new JsonObject();
        for (String key : new String[]{"sr_id", "type", "status", "product_name", "customer_address", "sd_name",
                "sd_mobile", "scheduled_for", "created_at", "accept_status", "editable_sd"}) {
            item.add(key, row.get(key));
        }
        item.addProperty("type_str", typeName(backend, row));
        JsonObject status = backend.findBy("service_request_statuses", "status_id", text(row, "status"));
        item.addProperty("status_str", status == null ? "" : text(status, "value"));
        item.addProperty("left_time", leftTime(row));
        return item;
    }

    /** The installation job card as InstallationJobCardDetailModel reads it, with the request's schedules. */
    private static JsonObject jobCard(Backend backend, JsonObject row, JsonObject installation) {
        JsonObject data = new JsonObject();
        if (installation != null) {
            for (String key : installation.keySet()) {
                if (!key.endsWith("_data") && !"sr_id".equals(key) && !"closed".equals(key)) {
                    data.add(key, installation.get(key));
                }
            }
        }
        JsonArray schedules = new JsonArray();
        for (JsonElement element : backend.table("service_request_schedules")) {
            if (text(element.getAsJsonObject(), "sr_id").equals(text(row, "sr_id"))) {
                schedules.add(element);
            }
        }
        data.add("schedules", schedules);
        return data;
    }

    private static String typeName(Backend backend, JsonObject row) {
        JsonObject type = backend.findBy("service_request_types", "id", text(row, "type"));
        return type == null ? "" : text(type, "value");
    }

    /** Time left until the request's due time as hh:mm:ss, 00:00:00 once overdue; none without a due time. */
    private static String leftTime(JsonObject row) {
        if (!row.has("due_at") || row.get("status").getAsInt() == 3 || row.get("status").getAsInt() >= 5) {
            return null;
        }
        long seconds = Math.max(0, Duration.between(LocalDateTime.now(),
                LocalDateTime.parse(text(row, "due_at"), TIME)).getSeconds());
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }



    private static Backend.Reply reply(int status, String message, JsonObject data) {
        Backend.Reply reply = Backend.ok(message, data);
        reply.body.getAsJsonArray().get(0).getAsJsonObject().addProperty("status", status);
        return reply;
    }
}
