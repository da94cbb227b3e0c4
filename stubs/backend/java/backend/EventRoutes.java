// Part of the backend stand-in (see Backend): events (the officer's own and those assigned to him),
// templates, to-do submissions and their lists, all computed from the events, event_templates and
// event_submissions tables.
package backend;

import static backend.Backend.nextNumber;
import static backend.Backend.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

final class EventRoutes {

    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String[] STATUS_NAMES = {"Upcoming", "Ongoing", "Completed"};
    private static final String[] REPEAT_VALUES = {"None", "Daily", "Weekly", "Monthly"};

    private EventRoutes() {
    }

    static void register(Backend backend) {
        // Events assigned to the user, by status (-1: all), one page.
        backend.route("GET", "events/self/(-?\\d+)/(\\d+)/(\\d+)", request -> eventPage(backend, request, true));
        // Events the user created.
        backend.route("GET", "events/(-?\\d+)/(\\d+)/(\\d+)", request -> eventPage(backend, request, false));
        backend.route("GET", "events/self/(\\d+)", request -> eventDetail(backend, request));
        backend.route("GET", "events/(\\d+)", request -> eventDetail(backend, request));

        backend.route("GET", "events/templates/?", request -> {
            JsonArray templates = new JsonArray();
            for (JsonElement element : backend.table("event_templates")) {
                JsonObject template = element.getAsJsonObject();
                JsonObject item = new JsonObject();
                for (String key : new String[]{"template_id", "title", "short_description"}) {
                    item.add(key, template.get(key));
                }
                templates.add(item);
            }
            JsonObject data = new JsonObject();
            data.add("templates", templates);
            data.add("event_repeat", repeatValues());
            data.add("customer_assign_to", assignees(backend));
            return Backend.ok(templates.size() + " templates", data);
        });
        backend.route("GET", "events/templates/(\\d+)", request -> {
            JsonObject template = backend.findBy("event_templates", "template_id", request.group(0));
            if (template == null) {
                return Backend.refused("Template not found.");
            }
            JsonArray templates = new JsonArray();
            templates.add(template);
            JsonObject data = new JsonObject();
            data.add("templates", templates);
            return Backend.ok("Template", data);
        });

        backend.route("POST", "events/create", request -> {
            JsonObject data = request.body.getAsJsonObject("data");
            String assignTo = text(data, "assign_to");
            if (text(data, "event_name").isEmpty() || assignTo.isEmpty()) {
                return Backend.refused("Event name and assignees are required.");
            }
            JsonObject event = new JsonObject();
            event.addProperty("id", String.valueOf(nextNumber(backend.table("events"), "id", 1)));
            event.addProperty("created_by", request.user.get("id").getAsInt());
            event.addProperty("template_id", text(data, "template_id"));
            JsonObject template = backend.findBy("event_templates", "template_id", text(data, "template_id"));
            event.add("attachments", template == null ? new JsonArray() : template.get("attachments"));
            event.add("todo_items", new JsonArray());
            applyForm(event, data);
            event.addProperty("status", statusFor(text(data, "start_date"), text(data, "end_date")));
            backend.table("events").add(event);
            return Backend.ok("Event created.", null);
        });

        backend.route("POST", "events/update", request -> {
            JsonObject data = request.body.getAsJsonObject("data");
            JsonObject event = backend.findBy("events", "id", text(data, "event_id"));
            if (event == null || event.get("created_by").getAsInt() != request.user.get("id").getAsInt()) {
                return Backend.refused("Event not found.");
            }
            if (event.get("status").getAsInt() != 0) {
                return Backend.refused("Only an upcoming event can be changed.");
            }
            if (text(data, "event_name").isEmpty() || text(data, "assign_to").isEmpty()) {
                return Backend.refused("Event name and assignees are required.");
            }
            applyForm(event, data);
            return Backend.ok("Event updated.", null);
        });

        backend.route("POST", "events/delete-todo", request -> {
            JsonObject data = request.body.getAsJsonObject("data");
            JsonObject event = backend.findBy("events", "id", text(data, "event_id"));
            if (event == null || event.get("created_by").getAsInt() != request.user.get("id").getAsInt()) {
                return Backend.refused("Event not found.");
            }
            JsonArray todos = event.getAsJsonArray("todo_items");
            for (int i = 0; i < todos.size(); i++) {
                if (text(todos.get(i).getAsJsonObject(), "todo_item_id").equals(text(data, "todo_item_id"))) {
                    todos.remove(i);
                    return Backend.ok("To-do item deleted.", null);
                }
            }
            return Backend.refused("To-do item not found.");
        });

        backend.route("POST", "events/submissions", request -> {
            JsonObject data = request.body.getAsJsonObject("data");
            JsonObject event = backend.findBy("events", "id", text(data, "event_id"));
            int userId = request.user.get("id").getAsInt();
            if (event == null || !assigned(event, userId)) {
                return Backend.refused("Event not found.");
            }
            if (event.get("status").getAsInt() != 1) {
                return Backend.refused("The event is not open for submissions.");
            }
            JsonObject submission = submissionOf(backend, event, userId);
            JsonArray answers = submission == null ? new JsonArray() : submission.getAsJsonArray("todos");
            JsonArray added = new JsonArray();
            for (JsonElement element : data.getAsJsonArray("todo_items")) {
                JsonObject posted = element.getAsJsonObject();
                String todoId = text(posted, "todo_item_id");
                if (todoOf(event, todoId) == null) {
                    return Backend.refused("To-do item not found.");
                }
                if (answerOf(answers, todoId) != null) {
                    return Backend.refused("This to-do item is already submitted.");
                }
                if (text(posted, "todo_item_comment").trim().isEmpty()) {
                    return Backend.refused("A comment is required.");
                }
                JsonObject answer = new JsonObject();
                answer.addProperty("todo_item_id", todoId);
                answer.addProperty("comment", text(posted, "todo_item_comment"));
                JsonArray files = new JsonArray();
                JsonArray images = posted.getAsJsonArray("todo_item_attachments");
                for (int i = 0; images != null && i < images.size(); i++) {
                    files.add("https://media.example/events/" + event.get("id").getAsString() + "/"
                            + userId + "-" + todoId + "-" + (i + 1) + ".jpg");
                }
                answer.add("attachments", files);
                added.add(answer);
            }
            if (submission == null) {
                submission = new JsonObject();
                submission.addProperty("submissions_id",
                        String.valueOf(nextNumber(backend.table("event_submissions"), "submissions_id", 1)));
                submission.addProperty("event_id", event.get("id").getAsString());
                submission.addProperty("customer_id", userId);
                submission.addProperty("created_at", LocalDateTime.now().format(STAMP));
                submission.add("todos", answers);
                backend.table("event_submissions").add(submission);
            }
            answers.addAll(added);
            return Backend.ok("Submitted successfully.", null);
        });

        backend.route("GET", "events/submissions-list/(\\d+)", request -> {
            JsonArray result = new JsonArray();
            for (JsonElement element : backend.table("event_submissions")) {
                JsonObject submission = element.getAsJsonObject();
                if (text(submission, "event_id").equals(request.group(0))) {
                    JsonObject item = new JsonObject();
                    item.add("submissions_id", submission.get("submissions_id"));
                    item.addProperty("customer_by", nameOf(backend, submission.get("customer_id").getAsInt()));
                    item.add("created_at", submission.get("created_at"));
                    result.add(item);
                }
            }
            JsonObject data = new JsonObject();
            data.add("result", result);
            return Backend.ok(result.size() == 0 ? "No submissions yet." : result.size() + " submissions", data);
        });

        backend.route("GET", "events/submissions-detail/(\\d+)", request -> {
            JsonObject submission = backend.findBy("event_submissions", "submissions_id", request.group(0));
            if (submission == null) {
                return Backend.refused("Submission not found.");
            }
            JsonObject event = backend.findBy("events", "id", text(submission, "event_id"));
            JsonArray todos = new JsonArray();
            for (JsonElement element : submission.getAsJsonArray("todos")) {
                JsonObject answer = element.getAsJsonObject();
                JsonObject todo = todoOf(event, text(answer, "todo_item_id"));
                JsonObject item = new JsonObject();
                item.addProperty("todo_name", todo == null ? "" : text(todo, "todo_name"));
                item.add("comment", answer.get("comment"));
                item.add("submissions_todo_attachments", answer.get("attachments"));
                todos.add(item);
            }
            JsonObject item = new JsonObject();
            item.add("events_name", event.get("title"));
            item.add("events_details", event.get("short_description"));
            item.add("created_at", submission.get("created_at"));
            item.addProperty("customer_by", nameOf(backend, submission.get("customer_id").getAsInt()));
            item.add("submissions_todo_item", todos);
            JsonArray result = new JsonArray();
            result.add(item);
            JsonObject data = new JsonObject();
            data.add("result", result);
            return Backend.ok("Submission", data);
        });
    }

    private static Backend.Reply eventPage(Backend backend, Backend.Request request, boolean assignedToMe) {
        int status = request.intGroup(0);
        int page = request.intGroup(1);
        int size = request.intGroup(2);
        int userId = request.user.get("id").getAsInt();
        JsonArray matching = new JsonArray();
        for (JsonElement element : backend.table("events")) {
            JsonObject event = element.getAsJsonObject();
            boolean mine = assignedToMe ? assigned(event, userId) : event.get("created_by").getAsInt() == userId;
            if (mine && (status == -1 || event.get("status").getAsInt() == status)) {
                matching.add(summary(event));
            }
        }
        JsonObject data = new JsonObject();
        data.add("events", slice(matching, page, size));
        data.addProperty("total", matching.size());
        data.addProperty("pages", (matching.size() + size - 1) / size);
        data.add("event_status", statuses());
        return Backend.ok(matching.size() == 0 ? "No events found." : matching.size() + " events", data);
    }

    private static Backend.Reply eventDetail(Backend backend, Backend.Request request) {
        JsonObject event = backend.findBy("events", "id", request.group(0));
        int userId = request.user.get("id").getAsInt();
        if (event == null || !(assigned(event, userId) || event.get("created_by").getAsInt() == userId)) {
            return Backend.refused("Event not found.");
        }
        JsonObject detail = summary(event);
        detail.add("event_status", event.get("status"));
        detail.add("event_rate", event.get("event_rate"));
        detail.add("event_repeat", event.get("event_repeat"));
        JsonArray assignTo = new JsonArray();
        for (JsonElement id : event.getAsJsonArray("assign_to")) {
            JsonObject assignee = new JsonObject();
            assignee.addProperty("id", id.getAsInt());
            assignee.addProperty("value", nameOf(backend, id.getAsInt()));
            assignTo.add(assignee);
        }
        detail.add("assign_to", assignTo);
        JsonObject submission = submissionOf(backend, event, userId);
        JsonArray todos = new JsonArray();
        for (JsonElement element : event.getAsJsonArray("todo_items")) {
            JsonObject todo = element.getAsJsonObject().deepCopy();
            JsonObject answer = submission == null ? null
                    : answerOf(submission.getAsJsonArray("todos"), text(todo, "todo_item_id"));
            todo.addProperty("submission_status", answer == null ? 0 : 1);
            JsonArray details = new JsonArray();
            if (answer != null) {
                JsonObject comment = new JsonObject();
                comment.add("comment", answer.get("comment"));
                comment.add("attachment", answer.get("attachments"));
                details.add(comment);
            }
            todo.add("submission_detail", details);
            todos.add(todo);
        }
        detail.add("todo_items", todos);
        JsonArray events = new JsonArray();
        events.add(detail);
        JsonObject data = new JsonObject();
        data.add("events", events);
        data.add("event_repeat_values", repeatValues());
        data.add("customer_assign_to", assignees(backend));
        data.add("event_status", statuses());
        return Backend.ok("Event", data);
    }

    /** The list row of an event, in the app's key names. */
    private static JsonObject summary(JsonObject event) {
        JsonObject row = new JsonObject();
        row.add("event_id", event.get("id"));
        row.add("event_name", event.get("title"));
        row.add("short_description", event.get("short_description"));
        row.add("start_date", event.get("start_date"));
        row.add("end_date", event.get("end_date"));
        row.add("attachments", event.get("attachments"));
        return row;
    }

    /** Writes the event form's fields (create and update) into the record. */
    private static void applyForm(JsonObject event, JsonObject data) {
        event.addProperty("title", text(data, "event_name"));
        event.addProperty("short_description", text(data, "short_description"));
        event.addProperty("start_date", text(data, "start_date"));
        event.addProperty("end_date", text(data, "end_date"));
        event.addProperty("event_rate", text(data, "event_rate"));
        event.addProperty("event_repeat", text(data, "event_repeat"));
        JsonArray assignTo = new JsonArray();
        for (String id : text(data, "assign_to").split(",")) {
            assignTo.add(Integer.parseInt(id.trim()));
        }
        event.add("assign_to", assignTo);
        JsonArray todos = event.getAsJsonArray("todo_items");
        for (JsonElement element : data.getAsJsonArray("todo_items")) {
            JsonObject posted = element.getAsJsonObject();
            JsonObject todo = todoOf(event, text(posted, "todo_item_id"));
            if (todo == null) {
                todo = new JsonObject();
                todo.addProperty("todo_item_id", nextNumber(todos, "todo_item_id", 1));
                todo.addProperty("todo_required", number(posted, "todo_required"));
                todos.add(todo);
            }
            todo.addProperty("todo_name", text(posted, "todo_name"));
            todo.addProperty("todo_attachment", number(posted, "todo_attachment"));
            todo.addProperty("is_standard", number(posted, "is_standard"));
        }
    }

    /** 0 before the start, 1 between start and end, 2 after the end. */
    private static int statusFor(String start, String end) {
        LocalDateTime now = LocalDateTime.now();
        if (LocalDateTime.parse(start, STAMP).isAfter(now)) {
            return 0;
        }
        return end.isEmpty() || LocalDateTime.parse(end, STAMP).isAfter(now) ? 1 : 2;
    }

    static boolean assigned(JsonObject event, int userId) {
        for (JsonElement id : event.getAsJsonArray("assign_to")) {
            if (id.getAsInt() == userId) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject submissionOf(Backend backend, JsonObject event, int userId) {
        for (JsonElement element : backend.table("event_submissions")) {
            JsonObject submission = element.getAsJsonObject();
            if (text(submission, "event_id").equals(event.get("id").getAsString())
                    && submission.get("customer_id").getAsInt() == userId) {
                return submission;
            }
        }
        return null;
    }

    private static JsonObject todoOf(JsonObject event, String todoId) {
        return answerOf(event.getAsJsonArray("todo_items"), todoId);
    }

    private static JsonObject answerOf(JsonArray rows, String todoId) {
        for (JsonElement element : rows) {
            if (text(element.getAsJsonObject(), "todo_item_id").equals(todoId)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** The users that events can be assigned to, grouped as the assignee dialog shows them. */
    private static JsonArray assignees(Backend backend) {
        JsonArray officers = new JsonArray();
        for (JsonElement element : backend.table("users")) {
            JsonObject user = element.getAsJsonObject();
            if (user.get("group_id").getAsInt() == 10) {
                JsonObject item = new JsonObject();
                item.add("id", user.get("id"));
                item.addProperty("value", user.get("firstname").getAsString() + " " + user.get("lastname").getAsString());
                officers.add(item);
            }
        }
        JsonObject group = new JsonObject();
        group.addProperty("key", "Officers");
        group.add("data", officers);
        JsonArray groups = new JsonArray();
        groups.add(group);
        return groups;
    }

    private static String nameOf(Backend backend, int userId) {
        JsonObject user = backend.findBy("users", "id", String.valueOf(userId));
        return user == null ? "" : user.get("firstname").getAsString() + " " + user.get("lastname").getAsString();
    }

    private static JsonArray statuses() {
        JsonArray list = new JsonArray();
        for (int i = 0; i < STATUS_NAMES.length; i++) {
            JsonObject status = new JsonObject();
            status.addProperty("id", i);
            status.addProperty("value", STATUS_NAMES[i]);
            list.add(status);
        }
        return list;
    }

    private static JsonArray repeatValues() {
        JsonArray values = new JsonArray();
        for (String value : REPEAT_VALUES) {
            values.add(value);
        }
        return values;
    }

    /** One page (1-based) of the rows. */
    static JsonArray slice(JsonArray rows, int page, int size) {
        JsonArray part = new JsonArray();
        for (int i = (page - 1) * size; i >= 0 && i < rows.size() && i < page * size; i++) {
            part.add(rows.get(i));
        }
        return part;
    }



    private static int number(JsonObject object, String key) {
        String value = text(object, key);
        return value.isEmpty() ? 0 : Integer.parseInt(value);
    }
}
