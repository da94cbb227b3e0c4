// Part of the backend stand-in (see Backend): the pre-delivery inspection (PDI) of a type-1 service
// request: its job number (made once and kept), the checklist, the observations, the parts and
// charges of its service tab, closing it, and the finished PDI. Records: the "pdis" table (one row
// a request, with its charges), and, shaped as JobCardRoutes keeps them, the "job_parts" rows and
// the "auto_carts" (parts short in stock) that carry the request's srid; removing a part and
// ordering the cart are JobCardRoutes' routes.
package backend;

import static backend.Backend.nextNumber;
import static backend.Backend.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Iterator;

final class PdiRoutes {

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** The request's status once its PDI is closed (the detail screen then opens the finished PDI). */
    static final int REQUEST_DONE = 3;

    private PdiRoutes() {
    }

    static void register(Backend backend) {
        backend.route("GET", "service-request-service-job-no/(1)/([^/]+)/([^/]+)/([^/]+)", request -> {
            String srId = request.group(1);
            JsonObject pdi = backend.findBy("pdis", "srid", srId);
            if (pdi == null) {
                return Backend.refused("No PDI service request " + srId + " was found.");
            }
            if (!pdi.has("id") || pdi.get("id").getAsString().isEmpty()) {
                pdi.addProperty("id", String.valueOf(nextNumber(backend.table("pdis"), "id", 5001)));
                pdi.addProperty("current_time", LocalDateTime.now().format(TIME));
                pdi.addProperty("lat", request.group(2));
                pdi.addProperty("long", request.group(3));
                pdi.addProperty("status", 0);
                JsonObject serviceRequest = backend.findBy("service_requests", "sr_id", srId);
                if (serviceRequest != null) {
                    serviceRequest.addProperty("job_no", pdi.get("id").getAsString());
                }
            }
            return Backend.ok("PDI job card " + pdi.get("id").getAsString(), jobCard(backend, pdi));
        });

        backend.route("GET", "service-request-pdi/([^/]+)", request -> {
            JsonObject pdi = backend.findBy("pdis", "srid", request.group(0));
            if (pdi == null || !pdi.has("id")) {
                return Backend.refused("No PDI was made for service request " + request.group(0) + ".");
            }
            return Backend.ok("PDI " + pdi.get("id").getAsString(), jobCard(backend, pdi));
        });

        backend.route("POST", "service-request-pdi", request -> {
            JsonObject pdi = backend.findBy("pdis", "srid", request.text("srid"));
            if (pdi == null || !pdi.has("id")) {
                return Backend.refused("Open the PDI job card first: no job number for service request "
                        + request.text("srid") + ".");
            }
            if (pdi.get("status").getAsInt() != 0) {
                return Backend.refused("This PDI is already closed.");
            }
            if (request.body.has("pdi_data")) {
                JsonObject form = request.body.getAsJsonObject("pdi_data").deepCopy();
                form.addProperty("id", pdi.get("id").getAsString());
                form.addProperty("srid", pdi.get("srid").getAsString());
                form.addProperty("created_at", pdi.has("pdi_data")
                        ? pdi.getAsJsonObject("pdi_data").get("created_at").getAsString()
                        : LocalDateTime.now().format(TIME));
                pdi.add("pdi_data", form);
                return Backend.ok("PDI checklist saved.", null);
            }
            if (request.body.has("observations")) {
                return saveObservations(backend, pdi, request.body.getAsJsonObject("observations"));
            }
            if (request.body.has("parts_data")) {
                return saveParts(backend, pdi, request.body.getAsJsonObject("parts_data"));
            }
            return Backend.refused("Nothing to save: send pdi_data, observations or parts_data.");
        });
    }

    private static Backend.Reply saveObservations(Backend backend, JsonObject pdi, JsonObject observations) {
        int nextId = 1;
        for (JsonElement element : backend.table("pdis")) {
            JsonObject row = element.getAsJsonObject();
            if (row.has("observations")) {
                nextId = Math.max(nextId, nextNumber(row.getAsJsonArray("observations"), "id", 1));
            }
        }
        JsonArray rows = new JsonArray();
        for (JsonElement element : observations.getAsJsonArray("observation")) {
            JsonObject sent = element.getAsJsonObject();
            JsonObject row = new JsonObject();
            int id = sent.get("id").getAsInt();
            row.addProperty("id", id == 0 ? nextId++ : id);
            row.addProperty("observe", sent.get("observe").getAsString());
            row.addProperty("action", sent.get("action").getAsString());
            rows.add(row);
        }
        pdi.add("observations", rows);
        pdi.addProperty("need_replace", observations.get("need_replace").getAsInt());
        return Backend.ok(rows.size() + " observations saved.", null);
    }

    private static Backend.Reply saveParts(Backend backend, JsonObject pdi, JsonObject partsData) {
        String srId = pdi.get("srid").getAsString();
        String message;
        if (partsData.has("parts")) {
            for (JsonElement element : partsData.getAsJsonArray("parts")) {
                JsonObject sent = element.getAsJsonObject();
                String partNumber = text(sent, "part_number").trim();
                JsonObject row = null;
                for (JsonElement existing : backend.table("job_parts")) {
                    JsonObject part = existing.getAsJsonObject();
                    // An "OTHER" part (one not in the parts records) is told apart by its name.
                    if (srId.equals(text(part, "srid")) && partNumber.equalsIgnoreCase(text(part, "part_number"))
                            && (!partNumber.contains("OTHER") || !sent.has("part_name")
                            || text(sent, "part_name").equalsIgnoreCase(text(part, "part_name")))) {
                        row = part;
                    }
                }
                JsonObject catalogue = backend.findBy("spare_parts", "part_number", partNumber);
                if (row == null) {
                    if (catalogue == null && !partNumber.contains("OTHER")) {
                        return Backend.refused("Part number " + partNumber + " was not found.");
                    }
                    row = new JsonObject();
                    row.addProperty("id", String.valueOf(nextNumber(backend.table("job_parts"), "id", 1)));
                    row.addProperty("srid", srId);
                    row.addProperty("part_number", partNumber);
                    row.addProperty("part_id", text(catalogue, "id"));
                    row.addProperty("part_name", text(catalogue, "name"));
                    row.addProperty("part_image", catalogue == null ? JobCardRoutes.OTHER_PART_IMAGE : text(catalogue, "image"));
                    row.addProperty("price", catalogue == null ? "0" : text(catalogue, "price"));
                    row.addProperty("price_mrp", text(catalogue, "price"));
                    row.addProperty("price_dnp", text(catalogue, "price_dnp"));
                    for (String tax : new String[]{"cgst_rate", "sgst_rate", "igst_rate"}) {
                        row.addProperty(tax, catalogue == null ? ("igst_rate".equals(tax) ? "0" : "9") : text(catalogue, tax));
                    }
                    row.addProperty("qty", "1");
                    row.addProperty("in_warranty", "0");
                    row.addProperty("warranty_by", "");
                    row.addProperty("is_editable", catalogue == null ? "1" : "0");
                    backend.table("job_parts").add(row);
                }
                for (String key : new String[]{"part_name", "qty", "price"}) {
                    if (sent.has(key)) {
                        row.addProperty(key, text(sent, key));
                    }
                }
                JobCardRoutes.price(row);
                if (catalogue != null) {
                    shortfall(backend, srId, row, catalogue);
                }
            }
            message = "Parts updated.";
        } else if (partsData.has("status")) {
            String status = partsData.get("status").getAsString();
            if ("0".equals(status)) {
                message = "The job card stays open.";
            } else {
                if (!pdi.has("pdi_data")) {
                    return Backend.refused("Submit the PDI checklist before closing the job card.");
                }
                pdi.addProperty("status", Integer.parseInt(status));
                pdi.addProperty("closed_at", LocalDateTime.now().format(TIME));
                pdi.addProperty("close_lat", partsData.get("lat").getAsString());
                pdi.addProperty("close_long", partsData.get("long").getAsString());
                JsonObject serviceRequest = backend.findBy("service_requests", "sr_id", srId);
                if (serviceRequest != null && "1".equals(status)) {
                    serviceRequest.addProperty("status", REQUEST_DONE);
                }
                message = "1".equals(status) ? "Job card closed." : "Job card cancelled.";
            }
        } else {
            for (String key : new String[]{"labour_charge", "labour_charge_comment", "misc_charge",
                    "misc_charge_comment", "misc_charge_type"}) {
                pdi.addProperty(key, partsData.has(key) ? partsData.get(key).getAsString() : "");
            }
            message = "Charges updated.";
        }
        return Backend.ok(message, jobCard(backend, pdi));
    }


    /** The whole job card as PDIJobCardModel (and OpenJobCardMainModel) read it. */
    static JsonObject jobCard(Backend backend, JsonObject pdi) {
        JsonObject data = new JsonObject();
        for (String key : new String[]{"id", "dealer_code", "dealer_name", "current_time", "engine_number",
                "serial_number", "model"}) {
            data.add(key, pdi.get(key));
        }
        data.addProperty("editable_sd", pdi.get("status").getAsInt() == 0 ? "0" : "1");
        data.add("pdi_data", pdi.has("pdi_data") ? pdi.get("pdi_data") : new JsonObject());
        data.add("observations", pdi.has("observations") ? pdi.get("observations") : new JsonArray());

        // Parts with their totals and taxes (the charges read from the PDI's row), the auto cart and
        // the ordered items, as the job card gives them.
        JsonObject parts = JobCardRoutes.openJobCard(backend, pdi.get("srid").getAsString());
        for (String key : new String[]{"job_parts", "cart_detail", "ordered_items"}) {
            data.add(key, parts.get(key));
        }
        return data;
    }

    /** Puts what the stock of a catalogue part cannot cover into the request's open auto cart. */
    private static void shortfall(Backend backend, String srId, JsonObject part, JsonObject catalogue) {
        JsonObject cart = null;
        JsonArray allItems = new JsonArray();
        for (JsonElement element : backend.table("auto_carts")) {
            JsonObject each = element.getAsJsonObject();
            allItems.addAll(each.getAsJsonArray("items"));
            if (srId.equals(text(each, "srid")) && "open".equals(text(each, "status"))) {
                cart = each;
            }
        }
        int missing = (int) (number(part, "qty") - number(catalogue, "stock"));
        if (cart == null && missing > 0) {
            cart = new JsonObject();
            cart.addProperty("cart_id", String.valueOf(nextNumber(backend.table("auto_carts"), "cart_id", 501)));
            cart.addProperty("srid", srId);
            cart.addProperty("status", "open");
            cart.add("items", new JsonArray());
            backend.table("auto_carts").add(cart);
        }
        if (cart == null) {
            return;
        }
        for (Iterator<JsonElement> it = cart.getAsJsonArray("items").iterator(); it.hasNext(); ) {
            if (text(part, "id").equals(text(it.next().getAsJsonObject(), "job_part_id"))) {
                it.remove();
            }
        }
        if (missing > 0) {
            JsonObject item = new JsonObject();
            item.addProperty("cart_item_id", String.valueOf(nextNumber(allItems, "cart_item_id", 1)));
            item.add("job_part_id", part.get("id"));
            item.add("part_number", catalogue.get("part_number"));
            item.add("part_name", catalogue.get("name"));
            item.add("image", catalogue.get("image"));
            item.addProperty("qty", String.valueOf(missing));
            item.addProperty("price", money(number(catalogue, "price_dnp")));
            cart.getAsJsonArray("items").add(item);
        }
    }


    static double number(JsonObject row, String key) {
        return JobCardRoutes.number(row, key);
    }

    static String money(double value) {
        return JobCardRoutes.money(value);
    }

}
