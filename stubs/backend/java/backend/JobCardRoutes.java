// Part of the backend stand-in (see Backend): job cards of service requests — the paged list with
// its status filter, the details tab and its update, the open job card (parts, labour and other
// charges, totals and taxes), removing a part, the auto cart and its order, the happy code, closing
// or cancelling, and the read-only view. Tables: job_cards (status 1 open, 2 closed, 3 cancelled),
// job_card_statuses, spare_parts (the parts catalogue: id, part_number, name, image, price, tax
// rates, stock), job_parts (parts on a job card or PDI, keyed by "srid"), auto_carts (parts short in
// stock, per "srid"; status "open" or "ordered").
package backend;

import static backend.Backend.nextNumber;
import static backend.Backend.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

final class JobCardRoutes {

    static final int OPEN = 1;
    static final int CLOSED = 2;
    static final int CANCELLED = 3;
    /** The service request's status once its job card is closed or cancelled (ServiceRequestRoutes). */
    static final int REQUEST_CLOSED = 3;
    static final int REQUEST_CANCELLED = 6;

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final String OTHER_PART_IMAGE = "https://www.parts-service.example/media/parts/other-part.png";
    private static final String[] CHARGE_KEYS = {"labour_charge", "labour_charge_comment", "misc_charge",
            "misc_charge_comment", "misc_charge_type"};
    private static final SecureRandom RANDOM = new SecureRandom();

    private JobCardRoutes() {
    }

    static void register(Backend backend) {
        backend.route("GET", "job-card/list/(-?\\d+)/(\\d+)/(\\d+)", request -> {
            int statusId = request.intGroup(0);
            int page = Math.max(1, request.intGroup(1));
            int pageSize = Math.max(1, request.intGroup(2));
            List<JsonObject> matching = new ArrayList<>();
            for (JsonElement element : backend.table("job_cards")) {
                JsonObject card = element.getAsJsonObject();
                if (statusId <= 0 || card.get("status").getAsInt() == statusId) {
                    matching.add(card);
                }
            }
            matching.sort(Comparator.comparing((JsonObject card) -> text(card, "created_at")).reversed());
            JsonArray jobs = new JsonArray();
            for (int i = (page - 1) * pageSize; i < Math.min(matching.size(), page * pageSize); i++) {
                jobs.add(listRow(backend, matching.get(i)));
            }
            JsonObject data = new JsonObject();
            data.addProperty("pages", (matching.size() + pageSize - 1) / pageSize);
            data.addProperty("total", matching.size());
            data.add("statuses", backend.table("job_card_statuses"));
            data.add("jobs", jobs);
            if (jobs.size() == 0) {
                data.addProperty("status", 0);
                data.addProperty("message", "No job card found.");
                JsonArray array = new JsonArray();
                array.add(data);
                return new Backend.Reply(200, array);
            }
            return Backend.ok(matching.size() + " job cards", data);
        });

        backend.route("GET", "job-card/main/([^/]+)/([^/]+)/([^/]+)", request -> {
            JsonObject card = openOrCreate(backend, request.group(0), request.group(1), request.group(2));
            if (card == null) {
                return Backend.refused("No job card can be opened for service request " + request.group(0) + ".");
            }
            JsonObject data = new JsonObject();
            data.add("job_no", card.get("job_no"));
            data.addProperty("job_no_str", "JC/" + text(card, "job_no"));
            data.addProperty("left_time", leftTime(card));
            data.add("created_at", card.get("created_at"));
            data.addProperty("editable_sd", editable(card));
            data.add("tractor_detail", card.get("tractor_detail"));
            data.add("customer_detail", card.get("customer_detail"));
            return Backend.ok("Job card " + text(card, "job_no"), data);
        });

        backend.route("POST", "job-card/update-main", request -> {
            JsonObject sent = request.body.getAsJsonObject("data");
            JsonObject card = backend.findBy("job_cards", "sr_id", text(sent, "sr_id"));
            if (card == null) {
                return Backend.refused("No job card found.");
            }
            if ("1".equals(editable(card))) {
                return Backend.refused("This job card can no longer be changed.");
            }
            String[][] keys = {{"registration_number", "registration_no"}, {"serial_number", "serial_number"},
                    {"engine_number", "engine_number"}};
            for (String[] key : keys) {
                if (text(sent, key[0]).trim().isEmpty()) {
                    return Backend.refused("Registration, serial and engine numbers are required.");
                }
            }
            JsonObject tractor = card.getAsJsonObject("tractor_detail");
            for (String[] key : keys) {
                tractor.addProperty(key[1], text(sent, key[0]).trim());
            }
            return Backend.ok("Tractor details saved.", null);
        });

        backend.route("GET", "job-card/open/([^/]+)", request -> {
            JsonObject card = backend.findBy("job_cards", "sr_id", request.group(0));
            if (card == null) {
                return Backend.refused("No job card found.");
            }
            return Backend.ok("Job card " + text(card, "job_no"), openJobCard(backend, request.group(0)));
        });

        backend.route("POST", "open-jobcard/update", request -> {
            JsonObject sent = request.body.getAsJsonObject("data");
            String srId = text(sent, "sr_id");
            JsonObject card = backend.findBy("job_cards", "sr_id", srId);
            if (card == null) {
                return Backend.refused("No job card found.");
            }
            if ("1".equals(editable(card))) {
                return Backend.refused("This job card can no longer be changed.");
            }
            JsonObject jobcard = card.getAsJsonObject("jobcard");
            JsonObject sentCard = sent.has("jobcard") ? sent.getAsJsonObject("jobcard") : new JsonObject();
            for (String key : new String[]{"meter_reading", "fuel_level"}) {
                if (sentCard.has(key)) {
                    jobcard.addProperty(key, text(sentCard, key));
                }
            }
            JsonObject partsData = sent.has("parts_data") ? sent.getAsJsonObject("parts_data") : new JsonObject();
            String message;
            if (partsData.has("parts")) {
                for (JsonElement element : partsData.getAsJsonArray("parts")) {
                    String refusal = savePart(backend, srId, element.getAsJsonObject());
                    if (refusal != null) {
                        return Backend.refused(refusal);
                    }
                }
                message = "Parts updated.";
            } else {
                for (String key : CHARGE_KEYS) {
                    card.addProperty(key, text(partsData, key));
                }
                if (text(card, "misc_charge_type").isEmpty()) {
                    card.addProperty("misc_charge_type", "0");
                }
                message = "Charges updated.";
            }
            // A changed bill needs the customer's happy code again.
            card.addProperty("otp_verified", "0");
            return Backend.ok(message, openJobCard(backend, srId));
        });

        backend.route("POST", "service-remove-job-part", request -> {
            String srId = request.text("srid");
            JsonObject card = backend.findBy("job_cards", "sr_id", srId);
            if (card != null && "1".equals(editable(card))) {
                return Backend.refused("This job card can no longer be changed.");
            }
            JsonObject removed = null;
            for (Iterator<JsonElement> it = backend.table("job_parts").iterator(); it.hasNext(); ) {
                JsonObject part = it.next().getAsJsonObject();
                if (srId.equals(text(part, "srid")) && request.text("job_part_id").equals(text(part, "id"))) {
                    removed = part;
                    it.remove();
                }
            }
            if (removed == null) {
                return Backend.refused("No such part on this job card.");
            }
            JsonObject cart = openCart(backend, srId, false);
            if (cart != null) {
                for (Iterator<JsonElement> it = cart.getAsJsonArray("items").iterator(); it.hasNext(); ) {
                    if (text(removed, "id").equals(text(it.next().getAsJsonObject(), "job_part_id"))) {
                        it.remove();
                    }
                }
            }
            if (card != null) {
                card.addProperty("otp_verified", "0");
            }
            return Backend.ok("Part " + text(removed, "part_number") + " removed.", openJobCard(backend, srId));
        });

        backend.route("POST", "spare-parts/auto-cart-place-order", request -> {
            JsonObject cart = backend.findBy("auto_carts", "cart_id", request.text("cartId"));
            if (cart == null || !"open".equals(text(cart, "status")) || cart.getAsJsonArray("items").size() == 0) {
                return Backend.refused("No cart found to order.");
            }
            int poItem = nextNumber(orderedItems(backend, null), "po_item_id", 9001);
            for (JsonElement element : cart.getAsJsonArray("items")) {
                element.getAsJsonObject().addProperty("po_item_id", String.valueOf(poItem++));
            }
            cart.addProperty("status", "ordered");
            cart.addProperty("ordered_at", LocalDateTime.now().format(TIME));
            cart.addProperty("ordered_by", request.user.get("id").getAsInt());
            JsonObject data = new JsonObject();
            data.add("cart_id", cart.get("cart_id"));
            data.add("ordered_items", cart.get("items"));
            return Backend.ok("Order placed for " + cart.getAsJsonArray("items").size() + " items.", data);
        });

        backend.route("POST", "jobcard/share-happy-code", request -> {
            JsonObject card = backend.findBy("job_cards", "sr_id", request.text("srId"));
            if (card == null || "1".equals(editable(card))) {
                return Backend.refused("No open job card found.");
            }
            String code = String.format(Locale.ROOT, "%04d", RANDOM.nextInt(10000));
            card.addProperty("happy_code", code);
            card.addProperty("otp_verified", "0");
            JsonObject customer = card.getAsJsonObject("customer_detail");
            return Backend.ok("Happy code sent to " + text(customer, "mobile_number") + ".", null);
        });

        backend.route("POST", "jobcard/verify-happy-code", request -> {
            JsonObject card = backend.findBy("job_cards", "sr_id", request.text("srId"));
            if (card == null || text(card, "happy_code").isEmpty()) {
                return Backend.refused("Share the happy code first.");
            }
            if (!text(card, "happy_code").equals(request.text("otp"))) {
                return Backend.refused("The happy code does not match.");
            }
            card.addProperty("otp_verified", "1");
            return Backend.ok("Happy code verified.", null);
        });

        backend.route("GET", "job-card/close/([^/]+)", request -> {
            JsonObject card = backend.findBy("job_cards", "sr_id", request.group(0));
            if (card == null) {
                return Backend.refused("No job card found.");
            }
            JsonObject data = new JsonObject();
            data.add("details", closeDetails(backend, card));
            data.addProperty("editable_sd", editable(card));
            return Backend.ok("Job card " + text(card, "job_no"), data);
        });

        backend.route("POST", "close-jobcart/close", request -> {
            JsonObject sent = request.body.getAsJsonObject("data");
            JsonObject card = backend.findBy("job_cards", "sr_id", text(sent, "sr_id"));
            if (card == null || "1".equals(editable(card))) {
                return Backend.refused("No open job card found.");
            }
            String status = text(sent, "status");
            if ("1".equals(status) && !"1".equals(text(card, "otp_verified"))) {
                return Backend.refused("Verify the customer's happy code before closing the job card.");
            }
            JsonObject close = card.getAsJsonObject("close");
            close.addProperty("etc_remark", text(sent, "etc_remark"));
            close.addProperty("next_jobs", text(sent, "next_jobs"));
            if ("0".equals(status)) {
                return Backend.ok("Job card saved.", null);
            }
            if (!"1".equals(status) && !"2".equals(status)) {
                return Backend.refused("Unknown job card status.");
            }
            close.addProperty("job_closure_time", LocalDateTime.now().format(TIME));
            close.addProperty("close_lat", text(sent, "lat"));
            close.addProperty("close_long", text(sent, "long"));
            card.addProperty("status", "1".equals(status) ? CLOSED : CANCELLED);
            if ("1".equals(status)) {
                close.addProperty("workshop_bill_no", "WB/" + text(card, "job_no"));
                for (JsonElement element : parts(backend, text(card, "sr_id"))) {
                    if ("1".equals(text(element.getAsJsonObject(), "in_warranty"))) {
                        close.addProperty("warranty_claim_no", "WC/" + text(card, "job_no"));
                    }
                }
            }
            JsonObject serviceRequest = backend.findBy("service_requests", "sr_id", text(card, "sr_id"));
            if (serviceRequest != null) {
                serviceRequest.addProperty("status", "1".equals(status) ? REQUEST_CLOSED : REQUEST_CANCELLED);
            }
            return Backend.ok("1".equals(status) ? "Job card closed." : "Job card cancelled.", null);
        });

        backend.route("GET", "job-card/view/([^/]+)", request -> {
            JsonObject card = backend.findBy("job_cards", "sr_id", request.group(0));
            if (card == null) {
                return Backend.refused("No job card found.");
            }
            JsonObject detail = new JsonObject();
            detail.add("tractor_detail", card.get("tractor_detail"));
            detail.add("customer_detail", card.get("customer_detail"));
            JsonObject data = new JsonObject();
            data.add("job_no", card.get("job_no"));
            data.addProperty("job_no_str", "JC/" + text(card, "job_no"));
            data.add("created_at", card.get("created_at"));
            data.add("detail", detail);
            data.add("open_jobcard", openJobCard(backend, text(card, "sr_id")));
            data.add("close_jobcard", closeDetails(backend, card));
            return Backend.ok("Job card " + text(card, "job_no"), data);
        });
    }

    /** The job card of the request; for an accepted service request (type 3 or 4) without one, a new one. */
    private static JsonObject openOrCreate(Backend backend, String srId, String lat, String lng) {
        JsonObject card = backend.findBy("job_cards", "sr_id", srId);
        if (card != null) {
            return card;
        }
        JsonObject request = backend.findBy("service_requests", "sr_id", srId);
        if (request == null || !("3".equals(text(request, "type")) || "4".equals(text(request, "type")))
                || request.get("status").getAsInt() != 2) {
            return null;
        }
        JsonArray cards = backend.table("job_cards");
        String jobNo = text(request, "job_no").isEmpty()
                ? String.valueOf(nextNumber(cards, "job_no", 7101)) : text(request, "job_no");
        LocalDateTime now = LocalDateTime.now();
        card = new JsonObject();
        card.addProperty("sr_id", srId);
        card.addProperty("job_no", jobNo);
        card.add("product_name", request.get("product_name"));
        card.addProperty("service_request_type", text(request, "type"));
        card.addProperty("status", OPEN);
        card.addProperty("created_at", now.format(TIME));
        card.addProperty("due_at", now.plusDays(1).format(TIME));
        card.addProperty("scheduled_for", "");
        card.addProperty("lat", lat);
        card.addProperty("long", lng);
        JsonObject source = request.has("tractor") ? request.getAsJsonObject("tractor") : new JsonObject();
        JsonObject tractor = new JsonObject();
        tractor.addProperty("registration_no", "");
        for (String key : new String[]{"serial_number", "engine_number", "model", "delivery_date"}) {
            tractor.addProperty(key, text(source, key));
        }
        tractor.addProperty("warranty_upto", "");
        tractor.addProperty("installation_date", text(source, "delivery_date"));
        card.add("tractor_detail", tractor);
        JsonObject address = request.has("customer_address") ? request.getAsJsonObject("customer_address") : new JsonObject();
        JsonObject customer = new JsonObject();
        String[][] keys = {{"mobile_number", "telephone"}, {"customer_name", "name"}, {"father_name", "father_name"},
                {"state", "state"}, {"district", "district"}, {"tehsil", "tehsil"}, {"village", "village"},
                {"address", "street"}, {"post_code", "postcode"}};
        for (String[] key : keys) {
            customer.addProperty(key[0], text(address, key[1]));
        }
        for (String key : new String[]{"customer_id", "address_id", "alternative_mobile", "dob", "email_id"}) {
            customer.addProperty(key, "");
        }
        card.add("customer_detail", customer);
        JsonObject jobcard = new JsonObject();
        jobcard.addProperty("job_card_date", now.toLocalDate().toString());
        jobcard.addProperty("service_no", "3".equals(text(request, "type")) ? "1" : "");
        jobcard.addProperty("coupon_number", text(request, "coupon_code"));
        jobcard.addProperty("meter_reading", "");
        jobcard.addProperty("last_meter_reading", "");
        jobcard.addProperty("fuel_level", "0");
        card.add("jobcard", jobcard);
        for (String key : CHARGE_KEYS) {
            card.addProperty(key, "");
        }
        card.addProperty("misc_charge_type", "0");
        card.addProperty("happy_code", "");
        card.addProperty("otp_verified", "0");
        card.add("close", new JsonObject());
        cards.add(card);
        request.addProperty("job_no", jobNo);
        return card;
    }

    /** Adds a part (catalogue number or "OTHER") or changes the one with that number; a refusal text or null. */
    private static String savePart(Backend backend, String srId, JsonObject sent) {
        String number = text(sent, "part_number").trim();
        JsonObject row = null;
        for (JsonElement element : parts(backend, srId)) {
            if (number.equalsIgnoreCase(text(element.getAsJsonObject(), "part_number"))) {
                row = element.getAsJsonObject();
            }
        }
        if (row == null) {
            JsonObject catalogue = backend.findBy("spare_parts", "part_number", number);
            if (catalogue == null && !number.contains("OTHER")) {
                return "Part number " + number + " was not found.";
            }
            row = new JsonObject();
            row.addProperty("id", String.valueOf(nextNumber(backend.table("job_parts"), "id", 1)));
            row.addProperty("srid", srId);
            row.addProperty("part_number", number);
            row.addProperty("part_id", catalogue == null ? "" : text(catalogue, "id"));
            row.addProperty("part_name", catalogue == null ? "" : text(catalogue, "name"));
            row.addProperty("part_image", catalogue == null ? OTHER_PART_IMAGE : text(catalogue, "image"));
            row.addProperty("price", catalogue == null ? "0" : text(catalogue, "price"));
            row.addProperty("price_mrp", catalogue == null ? "" : text(catalogue, "price"));
            row.addProperty("price_dnp", catalogue == null ? "" : text(catalogue, "price_dnp"));
            for (String tax : new String[]{"cgst_rate", "sgst_rate", "igst_rate"}) {
                row.addProperty(tax, catalogue == null ? ("igst_rate".equals(tax) ? "0" : "9") : text(catalogue, tax));
            }
            row.addProperty("qty", "1");
            row.addProperty("in_warranty", "0");
            row.addProperty("warranty_by", "");
            row.addProperty("is_editable", catalogue == null ? "1" : "0");
            backend.table("job_parts").add(row);
        }
        for (String key : new String[]{"part_name", "qty", "price", "in_warranty"}) {
            if (sent.has(key)) {
                row.addProperty(key, text(sent, key));
            }
        }
        price(row);
        shortfall(backend, srId, row);
        return null;
    }

    /** Puts what the stock of a catalogue part cannot cover into the request's open auto cart. */
    private static void shortfall(Backend backend, String srId, JsonObject part) {
        JsonObject catalogue = backend.findBy("spare_parts", "part_number", text(part, "part_number"));
        if (catalogue == null) {
            return;
        }
        int missing = (int) (number(part, "qty") - number(catalogue, "stock"));
        JsonObject cart = openCart(backend, srId, missing > 0);
        if (cart == null) {
            return;
        }
        JsonArray items = cart.getAsJsonArray("items");
        for (Iterator<JsonElement> it = items.iterator(); it.hasNext(); ) {
            if (text(part, "id").equals(text(it.next().getAsJsonObject(), "job_part_id"))) {
                it.remove();
            }
        }
        if (missing > 0) {
            JsonObject item = new JsonObject();
            item.addProperty("cart_item_id", String.valueOf(nextNumber(allCartItems(backend), "cart_item_id", 1)));
            item.add("job_part_id", part.get("id"));
            item.add("part_number", catalogue.get("part_number"));
            item.add("part_name", catalogue.get("name"));
            item.add("image", catalogue.get("image"));
            item.addProperty("qty", String.valueOf(missing));
            item.addProperty("price", money(number(catalogue, "price_dnp")));
            items.add(item);
        }
    }

    /** The open job card (OpenJobCardMainModel): details, parts with totals and taxes, cart, ordered items. */
    static JsonObject openJobCard(Backend backend, String srId) {
        JsonObject card = backend.findBy("job_cards", "sr_id", srId);
        // A PDI keeps its charges on its own row (PdiRoutes); a job card on the job card.
        JsonObject charges = card != null ? card : backend.findBy("pdis", "srid", srId);
        JsonObject data = new JsonObject();
        if (card != null) {
            JsonObject detail = card.getAsJsonObject("jobcard").deepCopy();
            detail.add("service_request_type", card.get("service_request_type"));
            detail.addProperty("service_request_type_str", typeName(text(card, "service_request_type")));
            data.add("jobcard_detail", detail);
            data.addProperty("otp_verified", text(card, "otp_verified"));
            data.addProperty("editable_sd", editable(card));
        }
        JsonArray items = parts(backend, srId);
        double total = 0;
        double cgst = 0;
        double sgst = 0;
        for (JsonElement element : items) {
            JsonObject part = element.getAsJsonObject();
            total += number(part, "sub_total");
            cgst += number(part, "cgst");
            sgst += number(part, "sgst");
        }
        JsonObject others = new JsonObject();
        others.addProperty("total", money(total));
        others.addProperty("cgst", money(cgst));
        others.addProperty("sgst", money(sgst));
        for (String key : CHARGE_KEYS) {
            others.addProperty(key, charges == null ? "" : text(charges, key));
        }
        if (others.get("misc_charge_type").getAsString().isEmpty()) {
            others.addProperty("misc_charge_type", "0");
        }
        others.addProperty("grand_total", money(total + cgst + sgst + number(others, "labour_charge")
                + number(others, "misc_charge")));
        JsonObject jobParts = new JsonObject();
        jobParts.add("item", items);
        jobParts.add("others", others);
        data.add("job_parts", jobParts);

        JsonObject cartDetail = new JsonObject();
        JsonObject cart = openCart(backend, srId, false);
        if (cart != null && cart.getAsJsonArray("items").size() > 0) {
            double subTotal = 0;
            double[] taxes = new double[3];
            String[] rates = {"cgst_rate", "sgst_rate", "igst_rate"};
            for (JsonElement element : cart.getAsJsonArray("items")) {
                JsonObject item = element.getAsJsonObject();
                double amount = number(item, "qty") * number(item, "price");
                JsonObject catalogue = backend.findBy("spare_parts", "part_number", text(item, "part_number"));
                subTotal += amount;
                for (int i = 0; i < rates.length; i++) {
                    taxes[i] += amount * number(catalogue, rates[i]) / 100;
                }
            }
            double cartTotal = subTotal + taxes[0] + taxes[1] + taxes[2];
            JsonObject price = new JsonObject();
            price.addProperty("sub_total", money(subTotal));
            price.addProperty("cgst", money(taxes[0]));
            price.addProperty("sgst", money(taxes[1]));
            price.addProperty("igst", money(taxes[2]));
            price.addProperty("total", money(cartTotal));
            price.addProperty("grand_total", money(cartTotal));
            cartDetail.add("cart_id", cart.get("cart_id"));
            cartDetail.addProperty("currency_code", "INR");
            cartDetail.addProperty("currency_symbol", "₹");
            cartDetail.add("cart_items", cart.get("items"));
            cartDetail.add("price_detail", price);
        }
        data.add("cart_detail", cartDetail);
        data.add("ordered_items", orderedItems(backend, srId));
        return data;
    }

    private static JsonObject closeDetails(Backend backend, JsonObject card) {
        JsonObject others = openJobCard(backend, text(card, "sr_id")).getAsJsonObject("job_parts")
                .getAsJsonObject("others");
        JsonObject details = others.deepCopy();
        int status = card.get("status").getAsInt();
        details.addProperty("status", String.valueOf(status - 1));
        details.addProperty("status_str", statusName(status));
        JsonObject close = card.getAsJsonObject("close");
        for (String key : new String[]{"workshop_bill_no", "warranty_claim_no", "job_closure_time",
                "customer_remark", "etc_remark", "next_jobs"}) {
            details.addProperty(key, text(close, key));
        }
        return details;
    }

    private static JsonObject listRow(Backend backend, JsonObject card) {
        int status = card.get("status").getAsInt();
        JsonObject row = new JsonObject();
        row.add("job_no", card.get("job_no"));
        row.addProperty("job_no_str", "JC/" + text(card, "job_no"));
        row.add("sr_id", card.get("sr_id"));
        row.addProperty("sr_id_str", "SR/" + text(card, "sr_id"));
        row.add("service_request_type", card.get("service_request_type"));
        row.addProperty("service_request_type_str", typeName(text(card, "service_request_type")));
        row.add("product_name", card.get("product_name"));
        row.add("created_at", card.get("created_at"));
        row.addProperty("job_status", String.valueOf(status - 1));
        row.addProperty("job_status_str", statusName(status));
        row.addProperty("left_time", status == OPEN ? leftTime(card) : "");
        row.add("scheduled_for", card.get("scheduled_for"));
        return row;
    }

    /** "1" when the job card may no longer be changed (closed or cancelled). */
    private static String editable(JsonObject card) {
        return card.get("status").getAsInt() == OPEN ? "0" : "1";
    }

    private static String leftTime(JsonObject card) {
        if (text(card, "due_at").isEmpty()) {
            return "";
        }
        long seconds = Duration.between(LocalDateTime.now(), LocalDateTime.parse(text(card, "due_at"), TIME)).getSeconds();
        seconds = Math.max(0, seconds);
        return String.format(Locale.ROOT, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    private static String statusName(int status) {
        return status == OPEN ? "Open" : status == CLOSED ? "Closed" : "Cancelled";
    }

    private static String typeName(String type) {
        switch (type) {
            case "1":
                return "PDI";
            case "2":
                return "Installation";
            case "3":
                return "Free service";
            default:
                return "Paid service";
        }
    }

    private static JsonArray parts(Backend backend, String srId) {
        JsonArray parts = new JsonArray();
        for (JsonElement element : backend.table("job_parts")) {
            if (srId.equals(text(element.getAsJsonObject(), "srid"))) {
                parts.add(element);
            }
        }
        return parts;
    }

    /** The request's open auto cart, made when asked to and missing. */
    private static JsonObject openCart(Backend backend, String srId, boolean make) {
        for (JsonElement element : backend.table("auto_carts")) {
            JsonObject cart = element.getAsJsonObject();
            if (srId.equals(text(cart, "srid")) && "open".equals(text(cart, "status"))) {
                return cart;
            }
        }
        if (!make) {
            return null;
        }
        JsonObject cart = new JsonObject();
        cart.addProperty("cart_id", String.valueOf(nextNumber(backend.table("auto_carts"), "cart_id", 501)));
        cart.addProperty("srid", srId);
        cart.addProperty("status", "open");
        cart.add("items", new JsonArray());
        backend.table("auto_carts").add(cart);
        return cart;
    }

    /** Items of the ordered carts, of one request (or of all with null). */
    private static JsonArray orderedItems(Backend backend, String srId) {
        JsonArray items = new JsonArray();
        for (JsonElement element : backend.table("auto_carts")) {
            JsonObject cart = element.getAsJsonObject();
            if ("ordered".equals(text(cart, "status")) && (srId == null || srId.equals(text(cart, "srid")))) {
                items.addAll(cart.getAsJsonArray("items"));
            }
        }
        return items;
    }

    private static JsonArray allCartItems(Backend backend) {
        JsonArray items = new JsonArray();
        for (JsonElement element : backend.table("auto_carts")) {
            items.addAll(element.getAsJsonObject().getAsJsonArray("items"));
        }
        return items;
    }

    /** Prices a part row: sub total, and the taxes at its rates. */
    static void price(JsonObject part) {
        double subTotal = number(part, "price") * number(part, "qty");
        part.addProperty("sub_total", money(subTotal));
        for (String tax : new String[]{"cgst", "sgst", "igst"}) {
            part.addProperty(tax, money(subTotal * number(part, tax + "_rate") / 100));
        }
    }


    static double number(JsonObject row, String key) {
        String text = text(row, key).trim();
        return text.isEmpty() ? 0 : Double.parseDouble(text);
    }

    static String money(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

}
