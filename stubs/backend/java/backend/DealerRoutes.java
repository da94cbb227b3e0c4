// Part of the backend stand-in (see Backend): the dealer's trade screens. Exchange requests,
// doorstep demos, free evaluations, tractor loans, spare-part purchase orders, warranty claims and
// the job cards' tax and service-feedback invoices: lists filtered by status (or job card) and paged
// from the path, each only the signed-in officer's records (user_id), newest first, and the details.
// Labels, totals, taxes and the time left are worked out from the records.
package backend;

import static backend.Backend.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

final class DealerRoutes {

    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.US);

    /** Status labels, indexed by the record's status number. */
    static final String[] EXCHANGE = {"Pending", "New", "Quoted", "Accepted", "Rejected", "Cancelled", "Expired"};
    static final String[] DEMO = {"Cancelled", "New", "Completed", "Overdue"};
    static final String[] EVALUATION = {"Cancelled", "New", "Quoted", "Closed"};
    static final String[] LOAN = {"Draft", "Applied", "Approved", "Rejected"};
    static final String[] ORDER = {"All", "New", "Dispatched", "Delivered", "Cancelled"};

    /** GST on spare parts: central and state, each this share of the line amount. */
    static final BigDecimal GST_HALF = new BigDecimal("0.09");

    private DealerRoutes() {
    }

    static void register(Backend backend) {
        backend.route("GET", "vendor/tractor-exchange-list/(-?\\d+)/(\\d+)/(\\d+)", request -> {
            List<JsonObject> rows = mine(backend, "exchange_requests", request, "status", request.intGroup(0), -1);
            JsonArray items = new JsonArray();
            JsonObject data = page(rows, request, items);
            for (JsonElement element : items) {
                exchangeView(element.getAsJsonObject());
            }
            data.add("exchange_requests", items);
            return list(items, "exchange requests", data);
        });
        backend.route("GET", "vendor/tractor-exchange-detail/(\\d+)", request -> {
            JsonObject row = own(backend, "exchange_requests", "id", request);
            return row == null ? Backend.refused("No exchange request found.")
                    : Backend.ok("Exchange request", exchangeView(row.deepCopy()));
        });

        backend.route("GET", "po-doorstep-demo-list/(-?\\d+)/(\\d+)/(\\d+)", request -> {
            List<JsonObject> rows = mine(backend, "demo_requests", request, "status", request.intGroup(0), -1);
            JsonArray items = new JsonArray();
            JsonObject data = page(rows, request, items);
            for (JsonElement element : items) {
                demoView(element.getAsJsonObject());
            }
            data.add("data", items);
            return list(items, "doorstep demos", data);
        });
        backend.route("GET", "po-doorstep-demo-detail/(\\d+)", request -> {
            JsonObject row = own(backend, "demo_requests", "id", request);
            return row == null ? Backend.refused("No doorstep demo found.")
                    : Backend.ok("Doorstep demo", demoView(row.deepCopy()));
        });

        backend.route("GET", "free-evaluation-list/(-?\\d+)/(\\d+)/(\\d+)", request -> {
            List<JsonObject> rows = mine(backend, "free_evaluations", request, "status", request.intGroup(0), -1);
            JsonArray items = new JsonArray();
            JsonObject data = page(rows, request, items);
            for (JsonElement element : items) {
                evaluationView(element.getAsJsonObject());
            }
            data.add("result", items);
            data.add("statuses", filters(EVALUATION, -1, "All", 1));
            return list(items, "free evaluations", data);
        });
        backend.route("GET", "free-evaluation-details/(\\d+)", request -> {
            JsonObject row = own(backend, "free_evaluations", "id", request);
            return row == null ? Backend.refused("No free evaluation found.")
                    : Backend.ok("Free evaluation", evaluationView(row.deepCopy()));
        });

        backend.route("GET", "vendor/po-tractor-loan/(-?\\d+)/(\\d+)/(\\d+)", request -> {
            List<JsonObject> rows = mine(backend, "loans", request, "status", request.intGroup(0), 0);
            JsonArray items = new JsonArray();
            JsonObject data = page(rows, request, items);
            JsonArray result = new JsonArray();
            for (JsonElement element : items) {
                JsonObject loan = loanView(element.getAsJsonObject());
                JsonObject item = new JsonObject();
                for (String key : new String[]{"loan_id", "loan_id_str", "created_at", "status", "status_str"}) {
                    item.add(key, loan.get(key));
                }
                result.add(item);
            }
            data.add("result", result);
            data.add("filter_status", filters(LOAN, 0, "All", 1));
            return list(result, "loan applications", data);
        });
        backend.route("GET", "partner/po-tractor-loan-datail/(\\d+)", request -> {
            JsonObject row = own(backend, "loans", "id", request);
            if (row == null) {
                return Backend.refused("No loan application found.");
            }
            JsonObject data = new JsonObject();
            data.add("result", loanView(row.deepCopy()));
            return Backend.ok("Loan application", data);
        });

        backend.route("GET", "spare-parts/po-list/(-?\\d+)/(\\d+)/(\\d+)", request -> {
            List<JsonObject> rows = mine(backend, "purchase_orders", request, "status", request.intGroup(0), 0);
            JsonArray items = new JsonArray();
            JsonObject data = page(rows, request, items);
            JsonArray orders = new JsonArray();
            for (JsonElement element : items) {
                JsonObject order = orderView(element.getAsJsonObject());
                JsonObject item = new JsonObject();
                for (String key : new String[]{"po_id", "po_id_str", "edms_po_id", "order_total", "created_at", "status", "items"}) {
                    item.add(key, order.get(key));
                }
                orders.add(item);
            }
            JsonArray statuses = new JsonArray();
            for (int i = 0; i < ORDER.length; i++) {
                JsonObject status = new JsonObject();
                status.addProperty("id", String.valueOf(i));
                status.addProperty("status_id", String.valueOf(i));
                status.addProperty("value", ORDER[i]);
                statuses.add(status);
            }
            data.add("po_orders", orders);
            data.add("statuses", statuses);
            return list(orders, "purchase orders", data);
        });
        backend.route("GET", "spare-parts/po-detail/(\\d+)", request -> {
            JsonObject row = own(backend, "purchase_orders", "id", request);
            if (row == null) {
                return Backend.refused("No purchase order found.");
            }
            JsonObject order = orderView(row.deepCopy());
            JsonObject data = new JsonObject();
            for (String key : new String[]{"sd_detail", "payment_detail", "order_detail", "purchase_bills"}) {
                data.add(key, order.get(key));
            }
            return Backend.ok("Purchase order", data);
        });

        String[][] documents = {{"warranty-claim-list", "warranty_claims", "warranty claims"},
                {"tax-invoice-list", "tax_invoices", "tax invoices"},
                {"service-feedback-invoice-list", "feedback_invoices", "service feedback invoices"}};
        for (String[] document : documents) {
            backend.route("GET", "jobcard/" + document[0] + "/(-?\\d+)/(\\d+)/(\\d+)", request -> {
                List<JsonObject> rows = mine(backend, document[1], request, "job_no", request.intGroup(0), -1);
                JsonArray items = new JsonArray();
                JsonObject data = page(rows, request, items);
                data.add("list", items);
                return list(items, document[2], data);
            });
        }
    }

    // ---- views: the keys each screen reads, worked out from a record ----

    private static JsonObject exchangeView(JsonObject row) {
        int status = row.get("status").getAsInt();
        row.add("exchange_id", row.get("id"));
        row.addProperty("exchange_status", String.valueOf(status));
        row.addProperty("exchange_status_str", EXCHANGE[status]);
        row.add("customer_mobile", row.get("customer_contact_no"));
        leftTime(row, "left_time", status == 1 || status == 2);
        return row;
    }

    private static JsonObject demoView(JsonObject row) {
        int status = row.get("status").getAsInt();
        String first = text(row, "customer_firstname");
        String last = text(row, "customer_lastname");
        row.add("demo_id", row.get("id"));
        row.addProperty("demo_id_str", "DEMO-" + text(row, "id"));
        row.addProperty("demo_status", status);
        row.addProperty("demo_status_str", DEMO[status]);
        row.addProperty("customer_name", (first + " " + last).trim());
        row.add("tractor_name", row.get("product_name"));
        row.add("address", row.get("street_address"));
        LocalDate scheduled = LocalDate.parse(text(row, "scheduled_date"));
        row.addProperty("overdue_str", status == 1 && scheduled.isBefore(LocalDate.now())
                ? "Overdue since " + scheduled.format(DAY) : "Scheduled on " + scheduled.format(DAY));
        leftTime(row, "time_left", status == 1);
        return row;
    }

    private static JsonObject evaluationView(JsonObject row) {
        int status = row.get("status").getAsInt();
        row.addProperty("evaluation_status", String.valueOf(status));
        row.addProperty("evaluation_status_str", EVALUATION[status]);
        row.addProperty("tractor_name", (text(row, "brand") + " " + text(row, "model")).trim());
        row.add("image", row.get("front_image"));
        leftTime(row, "left_time", status == 1);
        return row;
    }

    private static JsonObject loanView(JsonObject row) {
        int status = row.get("status").getAsInt();
        row.add("loan_id", row.get("id"));
        row.addProperty("loan_id_str", "LN" + text(row, "id"));
        row.addProperty("status", String.valueOf(status));
        row.addProperty("status_str", LOAN[status]);
        return row;
    }

    /** Lines priced with GST; the order's payment summary and its purchase bills' taxes summed from them. */
    private static JsonObject orderView(JsonObject row) {
        BigDecimal subTotal = BigDecimal.ZERO;
        BigDecimal taxTotal = BigDecimal.ZERO;
        JsonArray lines = row.getAsJsonArray("order_detail");
        for (JsonElement element : lines) {
            JsonObject line = element.getAsJsonObject();
            BigDecimal amount = money(line, "price").multiply(new BigDecimal(text(line, "qty")));
            BigDecimal tax = amount.multiply(GST_HALF).setScale(2, RoundingMode.HALF_UP);
            line.addProperty("cgst", tax.toPlainString());
            line.addProperty("sgst", tax.toPlainString());
            line.addProperty("total", amount.add(tax).add(tax).setScale(2, RoundingMode.HALF_UP).toPlainString());
            subTotal = subTotal.add(amount);
            taxTotal = taxTotal.add(tax);
        }
        for (JsonElement element : row.getAsJsonArray("purchase_bills")) {
            JsonObject bill = element.getAsJsonObject();
            BigDecimal amount = money(bill, "unit_price").multiply(new BigDecimal(text(bill, "qty")));
            BigDecimal tax = amount.multiply(GST_HALF).setScale(2, RoundingMode.HALF_UP);
            bill.add("po_id", row.get("id"));
            bill.addProperty("cgst_amount", tax.toPlainString());
            bill.addProperty("sgst_amount", tax.toPlainString());
            bill.addProperty("igst_amount", "0.00");
        }
        String grand = subTotal.add(taxTotal).add(taxTotal).setScale(2, RoundingMode.HALF_UP).toPlainString();
        JsonObject payment = new JsonObject();
        payment.add("payment_mode", row.get("payment_mode"));
        payment.addProperty("sub_total", subTotal.setScale(2, RoundingMode.HALF_UP).toPlainString());
        payment.addProperty("cgst", taxTotal.toPlainString());
        payment.addProperty("sgst", taxTotal.toPlainString());
        payment.addProperty("grand_total", grand);
        row.add("payment_detail", payment);
        row.add("po_id", row.get("id"));
        row.addProperty("po_id_str", "PO" + text(row, "id"));
        row.addProperty("order_total", grand);
        row.addProperty("status", ORDER[row.get("status").getAsInt()]);
        row.addProperty("items", lines.size());
        return row;
    }

    // ---- helpers ----

    /** The officer's rows of a table whose key equals the filter (every row when it is `all`), newest first. */
    private static List<JsonObject> mine(Backend backend, String table, Backend.Request request, String key, int filter, int all) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : backend.table(table)) {
            JsonObject row = element.getAsJsonObject();
            if (owned(row, request) && (filter == all || row.get(key).getAsInt() == filter)) {
                rows.add(row);
            }
        }
        rows.sort(Comparator.comparing((JsonObject row) -> text(row, "created_at")).reversed());
        return rows;
    }

    /** The officer's record whose key equals the path's id, or null. */
    private static JsonObject own(Backend backend, String table, String key, Backend.Request request) {
        JsonObject row = backend.findBy(table, key, request.group(0));
        return row != null && owned(row, request) ? row : null;
    }

    private static boolean owned(JsonObject row, Backend.Request request) {
        return row.get("user_id").getAsInt() == request.user.get("id").getAsInt();
    }

    /** Copies the asked page (groups 1 and 2: page, size) into items; gives total and pages. */
    private static JsonObject page(List<JsonObject> rows, Backend.Request request, JsonArray items) {
        int page = Math.max(1, request.intGroup(1));
        int size = Math.max(1, request.intGroup(2));
        for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
            items.add(rows.get(i).deepCopy());
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", rows.size());
        data.addProperty("pages", (rows.size() + size - 1) / size);
        return data;
    }

    /** A list page: status 1 with its rows, or status 0 and "No ... found" when the page is empty. */
    private static Backend.Reply list(JsonArray items, String what, JsonObject data) {
        Backend.Reply reply = Backend.ok(items.size() + " " + what, data);
        if (items.size() == 0) {
            JsonObject first = reply.body.getAsJsonArray().get(0).getAsJsonObject();
            first.addProperty("status", 0);
            first.addProperty("message", "No " + what + " found.");
        }
        return reply;
    }

    /** The status filter: "all" first, then the labels from `from` on. */
    private static JsonArray filters(String[] labels, int allId, String allLabel, int from) {
        JsonArray filters = new JsonArray();
        JsonObject all = new JsonObject();
        all.addProperty("id", allId);
        all.addProperty("value", allLabel);
        filters.add(all);
        for (int i = from; i < labels.length; i++) {
            JsonObject filter = new JsonObject();
            filter.addProperty("id", i);
            filter.addProperty("value", labels[i]);
            filters.add(filter);
        }
        return filters;
    }

    /** Time left to the record's due_at as H:MM:SS while it is open ("00:00:00" once past due). */
    private static void leftTime(JsonObject row, String key, boolean open) {
        if (!open || text(row, "due_at").isEmpty()) {
            return;
        }
        Duration left = Duration.between(LocalDateTime.now(), LocalDateTime.parse(text(row, "due_at"), STAMP));
        long seconds = Math.max(0, left.getSeconds());
        row.addProperty(key, String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
    }

    private static BigDecimal money(JsonObject row, String key) {
        return new BigDecimal(text(row, key));
    }

}
