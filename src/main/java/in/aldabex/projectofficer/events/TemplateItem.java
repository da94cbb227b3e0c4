package in.aldabex.projectofficer.events;

public final class TemplateItem {

    @com.google.a.a.c_2(a = "short_description")
    String shortDescription;

    @com.google.a.a.c_2(a = "template_id")
    String templateId;

    @com.google.a.a.c_2(a = "title")
    String title;

    /**
     * Lists that render items through toString show the title.
     */
    @Override
    public final String toString() {
        return title;
    }
}
