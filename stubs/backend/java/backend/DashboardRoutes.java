// Part of the backend stand-in (see Backend): the dashboard. Its cards, bars and lists are counted
// from the other areas' tables (service requests, job cards, enquiries, ...) for the period and the
// service dealer (SD) asked for: a record counts in a period by its creation date (an event by its
// start date) and belongs to an SD by its user id (or the id it is assigned to), SD mobile number or
// SD name; an event to its creator and assignees, a job card to the SD of its service request.
package backend;

import static backend.Backend.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

final class DashboardRoutes {

    /** "All" in the SD filter: the app starts with this id selected. */
    static final int ALL = -2;

    /** The dashboard's kinds of record: key, title, table, id key, icon. */
    private static final String[][] TYPES = {
            {"service_request", "Service requests", "service_requests", "sr_id", "service_request"},
            {"job_card", "Job cards", "job_cards", "sr_id", "job_card"},
            {"enquiry", "Enquiries", "enquiries", "id", "enquiry"},
            {"demo_request", "Doorstep demos", "demo_requests", "id", "demo"},
            {"free_evaluation", "Free evaluations", "free_evaluations", "id", "evaluation"},
            {"loan", "Loan applications", "loans", "id", "loan"},
            {"event", "Events", "events", "id", "event"},
    };
    private static final String ICONS = "https://media.example/dashboard/";
    private static final DateTimeFormatter APP_DATE = DateTimeFormatter.ofPattern("dd-MM-yyyy");

    private DashboardRoutes() {
    }

    /** A period: its first and last day, inclusive. */
    private static final class Period {
        final LocalDate from;
        final LocalDate to;

        Period(LocalDate from, LocalDate to) {
            this.from = from;
            this.to = to;
        }

        boolean holds(LocalDate day) {
            return day != null && !day.isBefore(from) && !day.isAfter(to);
        }
    }

    static void register(Backend backend) {
        backend.route("GET", "etc/dashboard/get-all-sd", request -> {
            JsonArray result = new JsonArray();
            result.add(filter(ALL, "All"));
            for (JsonElement element : backend.table("users")) {
                JsonObject user = element.getAsJsonObject();
                if (user.get("group_id").getAsInt() == 10) {
                    result.add(filter(user.get("id").getAsInt(), name(user)));
                }
            }
            JsonObject data = new JsonObject();
            data.add("result", result);
            return Backend.ok("Service dealers", data);
        });

        backend.route("POST", "etc/dashboard/main", request -> {
            Period period;
            try {
                period = period(request);
            } catch (IllegalArgumentException e) {
                return Backend.error(400, e.getMessage());
            }
            JsonObject sd = sd(backend, request);
            long months = YearMonth.from(period.from).until(YearMonth.from(period.to),
                    java.time.temporal.ChronoUnit.MONTHS) + 1;
            JsonArray result = new JsonArray();
            for (String[] type : TYPES) {
                int count = 0;
                for (JsonObject row : rows(backend, type, sd)) {
                    if (period.holds(day(row))) {
                        count++;
                    }
                }
                String avg = String.format(Locale.US, "%.1f", count / (double) months);
                JsonObject card = new JsonObject();
                card.addProperty("title", type[1]);
                card.addProperty("key", type[0]);
                card.addProperty("icon", ICONS + type[4] + ".png");
                card.addProperty("desc", count + " from " + period.from.format(APP_DATE) + " to "
                        + period.to.format(APP_DATE) + ", " + avg + " a month");
                card.addProperty("count", String.valueOf(count));
                card.addProperty("avg", avg);
                result.add(card);
            }
            JsonObject data = new JsonObject();
            data.add("result", result);
            return Backend.ok("Dashboard", data);
        });

        // The bars: one a day of the current month (month "true"), otherwise one a month of the
        // period. count is the records created in the bar's days, avg (the bar) those a day.
        backend.route("POST", "etc/dashboard/inner", request -> {
            Period period;
            try {
                period = period(request);
            } catch (IllegalArgumentException e) {
                return Backend.error(400, e.getMessage());
            }
            String[] type = type(request.text("type"));
            if (type == null) {
                return Backend.refused("Unknown dashboard type.");
            }
            List<JsonObject> rows = rows(backend, type, sd(backend, request));
            boolean byDay = "true".equals(request.text("month"));
            JsonArray result = new JsonArray();
            LocalDate start = period.from;
            while (!start.isAfter(period.to)) {
                LocalDate end = byDay ? start : YearMonth.from(start).atEndOfMonth();
                if (end.isAfter(period.to)) {
                    end = period.to;
                }
                Period bucket = new Period(start, end);
                int count = 0;
                for (JsonObject row : rows) {
                    if (bucket.holds(day(row))) {
                        count++;
                    }
                }
                JsonObject bar = new JsonObject();
                bar.addProperty("month_id", start.getMonthValue());
                bar.addProperty("month", start.getMonth().getDisplayName(TextStyle.SHORT, Locale.US));
                bar.addProperty("year", String.valueOf(start.getYear()));
                bar.addProperty("date", String.valueOf(start.getDayOfMonth()));
                bar.addProperty("count", count);
                bar.addProperty("total", count);
                bar.addProperty("avg", count / (float) (end.toEpochDay() - start.toEpochDay() + 1));
                result.add(bar);
                start = end.plusDays(1);
            }
            JsonObject data = new JsonObject();
            data.add("result", result);
            return Backend.ok("Dashboard chart", data);
        });

        // The list under the bars: the records of the tapped day (month "true") or of the month
        // from the tapped date, all of them while no bar is tapped; sorted by date (newest first)
        // or by value (the tractor's name).
        backend.route("POST", "etc/dashboard/inner-column", request -> {
            String[] type = type(request.text("type"));
            if (type == null) {
                return Backend.refused("Unknown dashboard type.");
            }
            Period period = null;
            if (!request.text("date").isEmpty()) {
                String[] parts = request.text("date").split("-");
                LocalDate day = LocalDate.of(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]),
                        Integer.parseInt(parts[2]));
                period = "true".equals(request.text("month")) ? new Period(day, day)
                        : new Period(day, YearMonth.from(day).atEndOfMonth());
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject row : rows(backend, type, sd(backend, request))) {
                if (period == null || period.holds(day(row))) {
                    rows.add(row);
                }
            }
            if ("date".equals(request.text("sort_by"))) {
                rows.sort(Comparator.comparing((JsonObject row) -> String.valueOf(day(row))).reversed());
            } else if ("value".equals(request.text("sort_by"))) {
                rows.sort(Comparator.comparing(DashboardRoutes::tractor));
            }
            JsonArray result = new JsonArray();
            for (JsonObject row : rows) {
                JsonObject item = new JsonObject();
                item.addProperty("icon", ICONS + type[4] + ".png");
                item.addProperty("sr_id", row.get(type[3]).getAsString());
                item.addProperty("tractor_name", tractor(row));
                item.addProperty("address", address(row));
                item.addProperty("created_at", stamp(row));
                result.add(item);
            }
            JsonObject data = new JsonObject();
            data.add("result", result);
            return rows.isEmpty() ? Backend.refused("No records for this period.") : Backend.ok("Dashboard list", data);
        });
    }

    private static JsonObject filter(int id, String name) {
        JsonObject filter = new JsonObject();
        filter.addProperty("filter_id", id);
        filter.addProperty("filter_name", name);
        return filter;
    }

    private static String name(JsonObject user) {
        return user.get("firstname").getAsString() + " " + user.get("lastname").getAsString();
    }

    private static String[] type(String key) {
        for (String[] type : TYPES) {
            if (type[0].equals(key)) {
                return type;
            }
        }
        return null;
    }

    /** The SD asked for, or null for all of them. */
    private static JsonObject sd(Backend backend, Backend.Request request) {
        String id = request.text("user_id");
        return id.isEmpty() || Integer.parseInt(id) == ALL ? null : backend.findBy("users", "id", id);
    }

    /** The period of the request: its date range, else the current month or the current year. */
    private static Period period(Backend.Request request) {
        LocalDate today = LocalDate.now();
        if (!request.text("from_date").isEmpty() && !request.text("to_date").isEmpty()) {
            try {
                LocalDate from = LocalDate.parse(request.text("from_date"), APP_DATE);
                LocalDate to = LocalDate.parse(request.text("to_date"), APP_DATE);
                if (from.isAfter(to)) {
                    throw new IllegalArgumentException("The from date must not be after the to date.");
                }
                return new Period(from, to);
            } catch (DateTimeParseException e) {
                throw new IllegalArgumentException("Dates must be given as dd-MM-yyyy.");
            }
        }
        if ("true".equals(request.text("month"))) {
            return new Period(today.withDayOfMonth(1), YearMonth.from(today).atEndOfMonth());
        }
        return new Period(today.withDayOfYear(1), today.withMonth(12).withDayOfMonth(31));
    }

    /** The records of a type that belong to the SD (all of them for no SD). */
    private static List<JsonObject> rows(Backend backend, String[] type, JsonObject sd) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : backend.table(type[2])) {
            JsonObject row = element.getAsJsonObject();
            JsonObject owner = "job_cards".equals(type[2])
                    ? backend.findBy("service_requests", "sr_id", text(row, "sr_id")) : row;
            if (sd == null || owner != null && belongsTo(owner, sd)) {
                rows.add(row);
            }
        }
        return rows;
    }

    private static boolean belongsTo(JsonObject row, JsonObject sd) {
        if (row.has("assign_to")) {
            int id = sd.get("id").getAsInt();
            return EventRoutes.assigned(row, id) || row.get("created_by").getAsInt() == id;
        }
        for (String key : new String[]{"user_id", "assigned_to", "sd_id"}) {
            if (row.has(key)) {
                return row.get(key).getAsString().equals(sd.get("id").getAsString());
            }
        }
        if (row.has("sd_mobile")) {
            return row.get("sd_mobile").getAsString().equals(sd.get("username").getAsString());
        }
        return row.has("sd_name") && row.get("sd_name").getAsString().equals(name(sd));
    }

    /** The date a record holds: its creation date, or an event's start date. */
    private static String stamp(JsonObject row) {
        return row.has("created_at") ? text(row, "created_at") : text(row, "start_date");
    }

    /** The day of the record's date, or null without a readable date. */
    static LocalDate day(JsonObject row) {
        String created = stamp(row);
        if (created.length() < 10) {
            return null;
        }
        try {
            return LocalDate.parse(created.substring(0, 10));
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private static String tractor(JsonObject row) {
        for (String key : new String[]{"product_name", "tractor_name", "model", "title", "name"}) {
            if (!text(row, key).isEmpty()) {
                return text(row, key);
            }
        }
        if (row.has("personal_info")) {
            return text(row.getAsJsonObject("personal_info"), "name");
        }
        return (text(row, "first_name") + " " + text(row, "last_name")).trim();
    }

    private static String address(JsonObject row) {
        JsonElement address = row.has("customer_address") ? row.get("customer_address") : row.get("address");
        if (address == null || address.isJsonNull()) {
            return text(row, "village");
        }
        if (!address.isJsonObject()) {
            return address.getAsString();
        }
        StringBuilder text = new StringBuilder();
        for (String key : new String[]{"street", "village", "tehsil", "district", "state", "postcode"}) {
            String part = text(address.getAsJsonObject(), key);
            if (!part.isEmpty()) {
                text.append(text.length() > 0 ? ", " : "").append(part);
            }
        }
        return text.toString();
    }

}
