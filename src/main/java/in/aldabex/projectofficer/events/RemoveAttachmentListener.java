package in.aldabex.projectofficer.events;

import android.content.DialogInterface;

import java.util.ArrayList;

final class RemoveAttachmentListener implements DialogInterface.OnClickListener {
    final EventDetailsFragment fragment;
    final int  position;
    final String attachment;

    RemoveAttachmentListener(EventDetailsFragment fragment, int position, String attachment) {
        this.fragment = fragment;
        this.position = position;
        this.attachment = attachment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Todo_items todoItem = fragment.todoItems.get(position);
        ArrayList<String> attachmentSelected = todoItem.getAttachmentSelected();
        todoItem.setAttachmentSelected(attachmentSelected);
        // List.remove(Object) removes only the first equal path and leaves the list unchanged if
        // the path is absent.
        attachmentSelected.remove(attachment);
        fragment.todoItems.set(position, todoItem);
        fragment.setupTodoList();
    }
}
