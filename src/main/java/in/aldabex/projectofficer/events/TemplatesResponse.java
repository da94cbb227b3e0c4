package in.aldabex.projectofficer.events;

/**
 * Wraps the template details array tagged "templates".
 */
public class TemplatesResponse {

    @com.google.a.a.c_2(a = "templates")
    TemplatesDetails[] templates;
}
