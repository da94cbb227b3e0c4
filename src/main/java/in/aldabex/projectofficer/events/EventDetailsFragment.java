package in.aldabex.projectofficer.events;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import in.aldabex.projectofficer.EscortDealerApplication;
import in.aldabex.projectofficer.R;
import in.aldabex.projectofficer.common.models.ApiResponseModel;
import in.aldabex.projectofficer.common.utils.AppUtils;
import in.aldabex.projectofficer.common.utils.JsonHelper;
import in.aldabex.projectofficer.common.utils.PermissionHelper;
import in.aldabex.projectofficer.widget.LoadingDialog;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class EventDetailsFragment extends Fragment {

    private RecyclerView recyclerViewToDo;
    private TodoEventAdapter todoItemsAdapter;
    private DrawerLayout drawerLayout;
    private LoadingDialog progressLoader;
    private View rootView;
    private TextView tvEventName;
    private TextView tvEventDesc;
    private TextView tvFixToDo;
    private TextView tvAttachmentCount;
    private TextView tvLabelTo;
    private TextView tvStartDate;
    private TextView tvEndDate;
    /**
     * Empty until onCreateView reads the "eventId" argument; both tasks send it as-is.
     */
    String eventId = "";
    ImageView attachmentIcon;
    /**
     * Null until a detail load succeeds; the attachment dialog listeners index into it by dialog
     * position.
     */
    String attachments[];
    Context context;
    int selectedTodoItemId = 0;
    /**
     * Static, so it is shared by all instances of this fragment; it carries the chosen attachment
     * from the download dialog to onRequestPermissionsResult.
     */
    static String selectedFilePath;
    PermissionHelper permissionHelper;
    /**
     * Working copy passed to the image selector as its initial selection and replaced by the
     * selector's result.
     */
    private ArrayList<String> selectedAttachments = new ArrayList<>();
    /**
     * Created on the first successful load and refilled in place afterwards, because the adapter
     * keeps this same list object.
     */
    ArrayList<Todo_items> todoItems;
    /**
     * Handed to the adapter only when it is first built; it stays 1 until a load reads the event's
     * status.
     */
    private int eventStatus = 1;

    /**
     * The id is stored under "eventId" and read back in onCreateView.
     */
    public static EventDetailsFragment newInstance(String eventId) {
        Bundle args = new Bundle();
        args.putString("eventId", eventId);
        EventDetailsFragment fragment = new EventDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        rootView = layoutInflater.inflate(R.layout.fragment_event_details_new, viewGroup, false);
        // The drawer belongs to the host activity rather than this fragment's view, and it anchors
        // every snackbar here.
        drawerLayout = getActivity().findViewById(R.id.drawerLayout);
        progressLoader = new LoadingDialog(getActivity());

        tvEventName = rootView.findViewById(R.id.tvEventName);
        tvStartDate = rootView.findViewById(R.id.tvStartDate);
        tvLabelTo = rootView.findViewById(R.id.tvLabelTo);
        tvEndDate = rootView.findViewById(R.id.tvEndDate);
        tvEventDesc = rootView.findViewById(R.id.tvEventDesc);
        attachmentIcon = rootView.findViewById(R.id.attachmentIconImageView);
        tvFixToDo = rootView.findViewById(R.id.tvFixToDo);
        recyclerViewToDo = rootView.findViewById(R.id.recyclerViewToDo);
        tvAttachmentCount = rootView.findViewById(R.id.tvAttachmentCount);
        // The click handler reads attachments at click time, so it relies on a detail load having
        // filled them.
        tvAttachmentCount.setOnClickListener(new AttachmentCountClickListener(this));
        // context is already set here because onAttach runs before onCreateView.
        permissionHelper = new PermissionHelper(context);
        Bundle args = getArguments();
        if (args != null) {
            // A missing key falls back to the empty string, so the detail URL then ends in
            // "self/".
            eventId = args.getString("eventId", "");
        }
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Used for resources and toasts, including inside the tasks. onDetach() sets it back to null.
        this.context = context;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        // Loading starts only after the view exists, since onPostExecute writes into the views
        // found in onCreateView; with no network only a toast is shown.
        if (AppUtils.isNetworkAvailable()) {
            new LoadEventDetailsTask(eventId).execute();
        } else {
            AppUtils.showToast(getActivity(), getResources().getString(R.string.internet_check));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // result of the image selector started for a todo item
        if (requestCode == 1 && resultCode == -1) {
            // -1 is Activity.RESULT_OK and 1 is the request code used in updateAttachments; the
            // selector returns its chosen paths under "selector_results".
            selectedAttachments = data.getStringArrayListExtra("selector_results");
            assert selectedAttachments != null;
            // The new list goes to the item recorded in selectedTodoItemId, and the list is then
            // redrawn.
            applySelectedAttachments();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            // 111 is the request code handled for storage; a grant downloads the path that
            // AttachmentDownloadListener stored in selectedFilePath.
            case 111:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    AppUtils.downloadFile(selectedFilePath);
                } else {
                    // On denial nothing happens if the fragment is no longer attached, since the
                    // helper needs this fragment and its view; otherwise the helper is asked to
                    // request again.
                    if (getActivity() == null)
                        return;
                    permissionHelper.requestStoragePermissionForFragment(this, getView());
                }
                break;
        }
    }

    /**
     * Fetches one event's details on a background thread and fills the screen on the UI thread.
     * doInBackground turns network errors into a status code and message in ApiResponseModel, and
     * onPostExecute branches on them.
     */
    private final class LoadEventDetailsTask extends AsyncTask<Void, Void, ApiResponseModel> {
        private String eventId;

        public LoadEventDetailsTask(String str) {
            this.eventId = str;
        }

        @Override
        protected ApiResponseModel doInBackground(Void... voids) {
            HttpURLConnection httpURLConnection = null;
            String url = "https://api.projecthub.example/rest/V1/events/self/" + eventId;
            // The token is read under "customertoken", the same key passed to
            // showSessionExpiredSnackbar on a 401.
            String authToken = AppUtils.getAuthToken("customertoken");
            ApiResponseModel apiResponseModel = new ApiResponseModel();
            try {
                httpURLConnection = AppUtils.openHttpConnection("GET", url, authToken, "application/json; charset=UTF-8", null);
                apiResponseModel.statusCode = httpURLConnection.getResponseCode();
                // Any status other than 200 reads the error stream, so the server's error body
                // still reaches onPostExecute as the message.
                apiResponseModel.message = AppUtils.readStreamToString((httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) ?
                        httpURLConnection.getInputStream() : httpURLConnection.getErrorStream());
            } catch (ConnectTimeoutException | SocketTimeoutException e) {
                e.printStackTrace();
                // Timeouts become 504 with a readable message, which onPostExecute checks before
                // trying to parse anything.
                apiResponseModel.statusCode = HttpURLConnection.HTTP_GATEWAY_TIMEOUT;
                apiResponseModel.message = EscortDealerApplication.getAppContext().getResources().getString(R.string.connection_timeout);
            } catch (IOException e2) {
                e2.printStackTrace();
                // Other I/O failures become 400 with the exception text; String.valueOf turns a
                // null message into the text "null".
                apiResponseModel.statusCode = HttpURLConnection.HTTP_BAD_REQUEST;
                apiResponseModel.message = String.valueOf(e2.getMessage());
            } finally {
                if (httpURLConnection != null) {
                    // Disconnect runs on success and failure alike; by then the body has already
                    // been read into a string.
                    httpURLConnection.disconnect();
                }
            }
            return apiResponseModel;
        }

        @Override
        protected void onPreExecute() {
            // Shown on the UI thread before the request and dismissed first in onPostExecute, even
            // when the fragment has detached.
            progressLoader.show();
        }

        @Override
        protected void onPostExecute(ApiResponseModel result) {
            super.onPostExecute(result);
            progressLoader.dismiss();
            // context is null after onDetach, so a result arriving then is dropped without
            // touching views or resources.
            if (context == null) {
                return;
            }
            try {
                if (result != null) {
                    // Timeout and 401 messages are not parsed because they are not JSON; any other
                    // body is parsed only to learn whether it is an object or an array.
                    Object json = (result.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT || result.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) ? "" : new JSONTokener(result.message).nextValue();
                    if (result.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                        Snackbar.make(drawerLayout, getString(R.string.connection_timeout), Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(context,
                                context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                    } else if (result.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customertoken", context);
                    } else if (json instanceof JSONObject) {
                        // A JSON object is treated as an error reply carrying "message"; if the
                        // key is missing, JSONException leads to the bad request toast.
                        JSONObject jSONObject = new JSONObject(result.message);
                        String message = jSONObject.getString("message");
                        Snackbar.make(drawerLayout, message, Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                    } else if (json instanceof JSONArray) {
                        JSONArray jSONArray = new JSONArray(result.message);
                        // Only the first array element is read, and within it only the first
                        // event; status 1 in that element means event data is present.
                        JSONObject jsonObject1 = jSONArray.getJSONObject(0);
                        JsonHelper jsonHelper = new JsonHelper();
                        EventDetailModel eventDetailModel = JsonHelper.fromJson(jsonObject1.toString(), EventDetailModel.class);
                        String message = eventDetailModel.getMessage();
                        if (eventDetailModel.getStatus() == 1) {
                            Events event = eventDetailModel.getEvents()[0];
                            eventStatus=event.getEvent_status();
                            // Refills the existing list instead of replacing it. setupTodoList
                            // builds the adapter only on its first call, and later calls
                            // notify it or attach it to a recreated list view.
                            if (todoItems == null) {
                                todoItems = new ArrayList<>();
                            } else {
                                todoItems.clear();
                            }
                            todoItems.addAll(event.getTodo_items());
                            if (todoItems != null && !todoItems.isEmpty()) {
                                tvFixToDo.setVisibility(View.VISIBLE);
                                setupTodoList();
                            } else {
                                tvFixToDo.setVisibility(View.GONE);
                            }
                            if (event != null) {
                                tvEventName.setText(event.getEvent_name());
                                tvEventDesc.setText(event.getShort_description());
                                tvLabelTo.setVisibility(View.VISIBLE);
                                attachmentIcon.setVisibility(View.VISIBLE);
                                // Calling equalsIgnoreCase on the literals tolerates a null date,
                                // and the literal text "null" is skipped too; a skipped date
                                // leaves the view's earlier text. Dates in yyyy-MM-dd HH:mm:ss
                                // form are shown as day, short month name, year and 12-hour time.
                                if (!"".equalsIgnoreCase(event.getStart_date())
                                        && !"null".equalsIgnoreCase(event.getStart_date())
                                        && event.getStart_date() != null) {
                                    String formattedDate = AppUtils.reformatDate(event.getStart_date(), "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy hh:mm a");
                                    tvStartDate.setText(formattedDate);
                                }
                                if (!"".equalsIgnoreCase(event.getEnd_date())
                                        && !"null".equalsIgnoreCase(event.getEnd_date())
                                        && event.getEnd_date() != null) {
                                    String formattedDate2 = AppUtils.reformatDate(event.getEnd_date(), "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy hh:mm a");
                                    tvEndDate.setText(formattedDate2);
                                }
                                attachments = event.getAttachments();
                                String attachmentCount;
                                // Plural wording is used only above one: 3 gives "3 " plus
                                // attachments_available, while 0 and 1 use the singular string.
                                if (attachments.length > 1) {
                                    attachmentCount=attachments.length + " " + context.getResources().getString(R.string.attachments_available);
                                }else{
                                    attachmentCount=attachments.length + " " + context.getResources().getString(R.string.attachment_available);
                                }
                                tvAttachmentCount.setText(attachmentCount);
                            } else {
                                tvLabelTo.setVisibility(View.GONE);
                                attachmentIcon.setVisibility(View.GONE);
                            }
                        } else {
                            // A status other than 1 shows the server's message instead of event
                            // data.
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Any body that parses to neither an object nor an array, such as a bare
                        // string or JSON null, ends here.
                        Toast.makeText(context,
                                context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                    }
                } else if (result != null) {
                    throw new RuntimeException(getResources().getString(R.string.throw_exception));
                } else {
                    Toast.makeText(context,
                            context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                // Unparseable bodies, missing keys and an empty top-level array all throw
                // JSONException and end in the same bad request toast.
                e.printStackTrace();
                Toast.makeText(context,
                        context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
            }
        }
    }

    private final class SubmitTodoItemsTask extends AsyncTask<EventSubmission, Void, ApiResponseModel> {
        private SubmitTodoItemsTask() {
        }

        @Override
        protected ApiResponseModel doInBackground(EventSubmission... toDoItems) {
            HttpURLConnection httpURLConnection = null;
            String authToken = AppUtils.getAuthToken("customertoken");
            ApiResponseModel apiResponseModel = new ApiResponseModel();
            try {
                JSONObject json = new JSONObject();
                JSONObject data = new JSONObject();
                data.put("event_id", eventId);
                JSONArray todoItemArray = new JSONArray();
                JSONObject todoItem = new JSONObject();
                todoItem.put("todo_item_id", toDoItems[0].toDoId);
                todoItem.put("todo_item_comment", toDoItems[0].comment);
                // With no attachments the key is left out rather than sent as an empty array.
                if (toDoItems[0].attachments != null && !toDoItems[0].attachments.isEmpty()) {
                    JSONArray attachmentsBase64Array = new JSONArray();
                    for (String Attachment : toDoItems[0].attachments) {
                        // Null and empty paths are skipped; each other path is decoded with 500 by
                        // 500 passed as the target size and then Base64-encoded, all on the
                        // background thread.
                        if (Attachment != null)
                            if (Attachment != null && Attachment.length() > 0)
                                attachmentsBase64Array.put(AppUtils.encodeBitmapToBase64(AppUtils.decodeSampledBitmap(Attachment , 500, 500)));
                    }

                    todoItem.put("todo_item_attachments", attachmentsBase64Array);
                }
                todoItemArray.put(todoItem);
                data.put("todo_items", todoItemArray);
                json.put("data", data);

                // The JSON is passed through AppUtils.toQueryString before being sent as the POST
                // body.
                httpURLConnection = AppUtils.openHttpConnection("POST", "https://api.projecthub.example/rest/V1/events/submissions", authToken, "application/json; charset=UTF-8", AppUtils.toQueryString(json));
                apiResponseModel.statusCode = httpURLConnection.getResponseCode();
                apiResponseModel.message = AppUtils.readStreamToString((httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) ?
                        httpURLConnection.getInputStream() : httpURLConnection.getErrorStream());
            } catch (ConnectTimeoutException | SocketTimeoutException e) {
                e.printStackTrace();
                apiResponseModel.statusCode = HttpURLConnection.HTTP_GATEWAY_TIMEOUT;
                apiResponseModel.message = EscortDealerApplication.getAppContext().getResources().getString(R.string.connection_timeout);
            } catch (JSONException | IOException e2) {
                e2.printStackTrace();
                apiResponseModel.statusCode = HttpURLConnection.HTTP_BAD_REQUEST;
                apiResponseModel.message = String.valueOf(e2.getMessage());
            } finally {
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            }
            return apiResponseModel;
        }

        @Override
        protected void onPreExecute() {
            progressLoader.show();
        }

        @Override
        protected void onPostExecute(ApiResponseModel result) {
            super.onPostExecute(result);
            progressLoader.dismiss();
            if (context == null) {
                return;
            }
            try {
                if (result != null) {
                    Object json = (result.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT || result.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) ? "" : new JSONTokener(result.message).nextValue();
                    if (result.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                        // Unlike the detail load, a timeout here shows only a toast, without a
                        // snackbar.
                        Toast.makeText(context,
                                context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                    } else if (result.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customertoken", context);
                    } else if (json instanceof JSONObject) {
                        JSONObject jSONObject = new JSONObject(result.message);
                        String message = jSONObject.getString("message");
                        Snackbar.make(drawerLayout, message, Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                    } else if (json instanceof JSONArray) {
                        JSONArray jSONArray = new JSONArray(result.message);
                        JSONObject anUsersetRegistrationMessage = jSONArray.getJSONObject(0);
                        // optInt and optString give 0 and an empty string for absent keys, so a
                        // malformed element shows an empty toast and skips the reload instead of
                        // throwing.
                        int status = anUsersetRegistrationMessage.optInt("status");
                        String message = anUsersetRegistrationMessage.optString("message");
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        if (1 == status) {
                            new LoadEventDetailsTask(eventId).execute();
                        }
                    } else {
                        Toast.makeText(context,
                                context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                    }
                } else if (result != null) {
                    throw new RuntimeException(getResources().getString(R.string.throw_exception));
                } else {
                    Toast.makeText(context,
                            context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(context,
                        context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
            }
        }
    }

    private void applySelectedAttachments() {
        if (selectedTodoItemId == 0) {
            return;
        }
        for (int i = 0; i < todoItems.size(); i++) {
            if (todoItems.get(i).getTodo_item_id() == selectedTodoItemId) {
                Todo_items todoItem = todoItems.get(i);
                todoItem.setAttachmentSelected(selectedAttachments);
                todoItems.set(i, todoItem);
            }
        }
        setupTodoList();
    }

    /**
     * Builds the adapter on the first call only. Later calls notify it, or attach it to a
     * recreated list view, so the eventStatus
     * and list handed over here are the ones from that first call.
     */
    void setupTodoList() {
        if (todoItemsAdapter == null) {
            // The adapter calls back here: removal asks for confirmation, updateAttachments opens
            // the image selector, and submitEvent starts SubmitTodoItemsTask.
            todoItemsAdapter = new TodoEventAdapter(context, eventStatus, todoItems, new TodoEventAdapter.TodoActionListener() {
                @Override
                public void removeAttachment(int position, String imagePath) {
                    // Confirming hands the position and path to RemoveAttachmentListener;
                    // cancelling only closes the dialog.
                    AlertDialog.Builder delBuilder = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle);
                    delBuilder.setTitle(context.getResources().getString(R.string.delete_text));
                    delBuilder.setMessage(context.getResources().getString(R.string.delete_confirmation));
                    delBuilder.setPositiveButton(context.getResources().getString(R.string.yes_text), new RemoveAttachmentListener(EventDetailsFragment.this, position, imagePath));
                    delBuilder.setNegativeButton(context.getResources().getString(R.string.text_cancel), new DismissDialogListener(EventDetailsFragment.this));
                    delBuilder.show();
                }

                @Override
                public void updateAttachments(EventSubmission eventSubmission) {
                    // A fresh list is built on each call, so the selector starts from this item's
                    // current images rather than another item's earlier selection.
                    selectedAttachments = new ArrayList<>();
                    if (selectedAttachments != null && eventSubmission.attachments != null && !eventSubmission.attachments.isEmpty()) {
                        for (String attachment : eventSubmission.attachments) {
                            selectedAttachments.add(attachment);
                        }
                    }
                    selectedTodoItemId = Integer.parseInt(eventSubmission.toDoId);
                    Intent intent = new Intent(getActivity(), ImagesSelectorActivity.class);
// max number of images to be selected
                    intent.putExtra("selector_max_image_number", 3);
// min size of image which will be shown; to filter tiny images (mainly icons)
                    intent.putExtra("selector_min_image_size", 100000);
// show camera or not
                    intent.putExtra("selector_show_camera", true);
                    // pass current selected images as the init images
                    intent.putStringArrayListExtra("selector_initial_selected_list", selectedAttachments);
                    // Request code 1 is the one onActivityResult checks for.
                    startActivityForResult(intent, 1);
                }

                @Override
                public void submitEvent(EventSubmission eventSubmission) {
                    new SubmitTodoItemsTask().execute(eventSubmission);
                }
            });
        }
        // After the view is recreated, the new RecyclerView lacks this adapter, so it is attached
        // with a fresh layout manager; otherwise the existing list is only told that its data
        // changed.
        if (recyclerViewToDo.getAdapter() != todoItemsAdapter) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            recyclerViewToDo.setLayoutManager(layoutManager);
            recyclerViewToDo.setItemAnimator(new DefaultItemAnimator());
            recyclerViewToDo.setNestedScrollingEnabled(false);
            recyclerViewToDo.setAdapter(todoItemsAdapter);
        } else {
            // refresh the list with the updated todo items
            todoItemsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that the tasks' onPostExecute can tell the fragment is gone and skip UI work.
        context = null;
    }
}
