/*
 * Shows the detail of one purchase order: the supplier's name and address, a payment summary, the
 * ordered parts and any purchase bills. newInstance puts the order id and bill id into the
 * arguments. onAttach keeps the Context, onCreateView looks up the views and reads the ids, and
 * onViewCreated writes the bill id heading and, when the network is up, starts PurchaseDetailTask.
 * The task shows a loading dialog and fetches the order over HTTP on a background thread. It then
 * parses the JSON reply on the UI thread and either fills the views or shows an error. onClick
 * lets three header icons expand or collapse their sections.
 */
package in.aldabex.projectofficer.purchaseBill;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import in.aldabex.projectofficer.R;
import in.aldabex.projectofficer.common.models.ApiResponseModel;
import in.aldabex.projectofficer.common.utils.AppUtils;
import in.aldabex.projectofficer.common.utils.JsonHelper;
import in.aldabex.projectofficer.widget.LoadingDialog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class PurchaseDetailFragment  extends Fragment implements View.OnClickListener {
    private static String TAG = "d";
    /**
     * Order id placed in the request URL. It stays empty when the fragment has no arguments.
     */
    private String poId = "";
    /**
     * Bill id used only in the heading text; it is not sent to the server.
     */
    private String billId = "";
    private View rootView;
    private DrawerLayout drawerLayout;
    private TextView nameText;
    private TextView addressText;
    private TextView paymentModeText;
    private TextView subTotalText;
    private TextView sgstText;
    private TextView cgstText;
    private TextView grandTotalText;
    private TextView etcExpandText;
    private TextView orderExpandText;
    private TextView paymentExpandText;
    private CardView purchaseBillCard;
    private ConstraintLayout etcContent;
    private ConstraintLayout paymentContent;
    private RecyclerView orderDetailRecycler;
    private RecyclerView purchaseBillRecycler;
    private TextView billIdText;
    /**
     * Set in onAttach, which runs before onCreateView, so it is ready for the LoadingDialog and
     * for every later toast and resource lookup.
     */
    private Context context;
    /**
     * Shown in onPreExecute and dismissed first thing in onPostExecute, so it closes on every
     * result path, error paths included.
     */
    private LoadingDialog loadingDialog;

    /**
     * onPreExecute and onPostExecute run on the UI thread and doInBackground runs on a worker
     * thread. As a result, only fetchPurchaseDetail touches the network and only onPostExecute
     * touches views.
     */
    private final class PurchaseDetailTask extends AsyncTask<Void, Void, ApiResponseModel> {
        private PurchaseDetailTask() {
        }

        protected final void onPreExecute() {
            loadingDialog.show();
        }

        protected final ApiResponseModel doInBackground(Void... voids) {
            return fetchPurchaseDetail();
        }

        protected final void onPostExecute(ApiResponseModel result) {
            super.onPostExecute(result);
            loadingDialog.dismiss();
            if (result != null) {
                try {
                    // Timeout and unauthorized replies are never parsed; JSONObject.NULL stands in
                    // for them. For any other reply, nextValue reads only the first JSON value,
                    // and its type tells an object reply from an array reply. A body that is not
                    // JSON either throws JSONException or yields a value that is neither object
                    // nor array, and both cases end in the bad request toast.
                    Object json = (result.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT || result.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) ? JSONObject.NULL : new JSONTokener(result.message).nextValue();
                    result.statusCode.toString();
                    result.message.toString();
                    json.toString();
                    // A 504 lands here whether the server sent it or fetchPurchaseDetail mapped a
                    // socket or connect timeout to it.
                    if (result.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (result.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        // The session-expired snackbar is given the same "customertoken" key that
                        // fetchPurchaseDetail reads its token with.
                        AppUtils.showSessionExpiredSnackbar(drawerLayout,"customertoken",context);
                        return;
                    }
                    // An object reply is treated as a server message, and its message field is
                    // shown both as a Snackbar and as a Toast. If the message key is missing,
                    // getString throws JSONException and control falls to the catch.
                    if (json instanceof JSONObject) {
                        String  message = new JSONObject(result.message).getString("message");
                        Snackbar.make(drawerLayout, message, Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                    } else if (json instanceof JSONArray) {
                        // Only the first element of an array reply is used. An empty array makes
                        // getJSONObject(0) throw JSONException, which ends in the bad request
                        // toast.
                        JSONObject jsonObject = new JSONArray(result.message).getJSONObject(0);
                        PurchaseBillDetailModel purchaseBillDetailModel =
                                (new JsonHelper<PurchaseBillDetailModel>()).fromJson(jsonObject.toString(), PurchaseBillDetailModel.class);
                        if (purchaseBillDetailModel != null) {
                            // Status 1 marks a usable reply. Any other status shows the model's
                            // own message instead of filling the views.
                            if (purchaseBillDetailModel.getStatus() == 1) {
                                // The empty-string prefix turns a null name or address into the
                                // text "null" instead of throwing.
                                nameText.setText("" + purchaseBillDetailModel.getSd_detail().getName());
                                addressText.setText("" + purchaseBillDetailModel.getSd_detail().getAddress());

                                PO_OrderDetailPaymentModel paymentDetail= purchaseBillDetailModel.getPayment_detail();
                                if(paymentDetail!=null){
                                    // Unlike the adapters, this code leaves a skipped payment
                                    // field untouched rather than clearing it, so the view keeps
                                    // its layout text.
                                    if(!"".equalsIgnoreCase(paymentDetail.getPayment_mode()) && !"null".equalsIgnoreCase(paymentDetail.getPayment_mode()) && paymentDetail.getPayment_mode() != null) {
                                        paymentModeText.setText("" + paymentDetail.getPayment_mode());
                                    }
                                    if(!"".equalsIgnoreCase(paymentDetail.getSub_total()) && !"null".equalsIgnoreCase(paymentDetail.getSub_total()) && paymentDetail.getSub_total() != null) {
                                        // Amounts are shown as sent with a rupee prefix; for
                                        // example, a sub total of 1200 shows as "₹ 1200".
                                        subTotalText.setText("₹ " + paymentDetail.getSub_total());
                                    }
                                    if(!"".equalsIgnoreCase(paymentDetail.getSgst()) && !"null".equalsIgnoreCase(paymentDetail.getSgst()) && paymentDetail.getSgst() != null) {
                                        sgstText.setText("₹ " + paymentDetail.getSgst());
                                    }
                                    if(!"".equalsIgnoreCase(paymentDetail.getCgst()) && !"null".equalsIgnoreCase(paymentDetail.getCgst()) && paymentDetail.getCgst() != null) {
                                        cgstText.setText("₹ " + paymentDetail.getCgst());
                                    }
                                    if(!"".equalsIgnoreCase(paymentDetail.getGrand_total()) && !"null".equalsIgnoreCase(paymentDetail.getGrand_total()) && paymentDetail.getGrand_total() != null) {
                                        grandTotalText.setText("₹ " + paymentDetail.getGrand_total());
                                    }
                                }

                                ArrayList<PO_OrderDetailItemModel> orderDetailItems = purchaseBillDetailModel.getOrder_detail();
                                // When the order has no parts, both the section's expand icon and
                                // its list are hidden, so the section cannot be opened.
                                if(orderDetailItems.size()>0){
                                    // Each successful load builds a new adapter and layout
                                    // manager, which replace any earlier ones on this list.
                                    PurchaseOrderPartsAdapter partsAdapter = new PurchaseOrderPartsAdapter(context, orderDetailItems);
                                    RecyclerView.LayoutManager orderaLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                                    orderDetailRecycler.setLayoutManager(orderaLayoutManager);
                                    orderDetailRecycler.setAdapter(partsAdapter);
                                    orderDetailRecycler.setVisibility(View.VISIBLE);
                                }else{
                                    orderExpandText.setVisibility(View.GONE);
                                    orderDetailRecycler.setVisibility(View.GONE);
                                }

                                ArrayList<PO_OrderDetailPurchaseModel> purchaseBills = purchaseBillDetailModel.getPurchase_bills();

                                // The whole purchase bill card is hidden when the order has no
                                // bills, not just its list.
                                if(purchaseBills.size()>0) {
                                    PurchaseBillAdapter billAdapter = new PurchaseBillAdapter(context, purchaseBills);
                                    RecyclerView.LayoutManager purchaseLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                                    purchaseBillRecycler.setLayoutManager(purchaseLayoutManager);
                                    purchaseBillRecycler.setAdapter(billAdapter);
                                    purchaseBillCard.setVisibility(View.VISIBLE);
                                }else{
                                    purchaseBillCard.setVisibility(View.GONE);
                                }


                            } else {
                                Toast.makeText(context, purchaseBillDetailModel.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }else{
                            Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                        }
                    }else{
                        Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                }
            } else if (result != null) {
                throw new RuntimeException(getResources().getString(R.string.throw_exception));
            }else{
                Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
            }
        }

        /**
         * Sends a GET for the order's detail with the stored customer token and always returns a
         * new, non-null model. A normal reply keeps the server's status and body. A failure
         * becomes a status and a text that onPostExecute knows how to show.
         */
        private ApiResponseModel fetchPurchaseDetail() {
            String url = "https://www.shop-api.example/rest/V1/spare-parts/po-detail/" + poId;
            String authToken = AppUtils.getAuthToken("customertoken");
            HttpURLConnection connection = null;
            ApiResponseModel responseModel = new ApiResponseModel();
            try {
                connection = AppUtils.openHttpConnection("GET", url, authToken, "application/json; charset=UTF-8", null);
                responseModel.statusCode = connection.getResponseCode();
                // The body comes from the input stream only for 200. Every other status reads the
                // error stream, so a 4xx or 5xx body still reaches onPostExecute for parsing.
                responseModel.message = AppUtils.readStreamToString(connection.getResponseCode() == HttpURLConnection.HTTP_OK ? connection.getInputStream() : connection.getErrorStream());
            } catch (SocketTimeoutException | ConnectTimeoutException e1) {
                e1.printStackTrace();
                // Both timeout kinds are reported as 504 with a localized message, which
                // onPostExecute turns into the timeout toast without parsing.
                responseModel.statusCode = HttpURLConnection.HTTP_GATEWAY_TIMEOUT;
                responseModel.message = context.getResources().getString(R.string.connection_timeout);
            } catch (IOException e) {
                e.printStackTrace();
                // Any other I/O failure becomes 400 with the exception text. String.valueOf turns
                // a null exception message into "null", so the message field is never null.
                responseModel.statusCode = HttpURLConnection.HTTP_BAD_REQUEST;
                responseModel.message = String.valueOf(e.getMessage());
            } finally {
                if (connection != null) {
                    // Runs on every path, including after a timeout, whenever a connection was
                    // opened.
                    connection.disconnect();
                }
            }
            return responseModel;
        }
    }

    /**
     * The argument keys written here must match the ones onCreateView reads back.
     */
    public static PurchaseDetailFragment newInstance(String poId, String billId) {
        PurchaseDetailFragment fragment = new PurchaseDetailFragment();
        Bundle args = new Bundle();
        args.putString("po_id", poId);
        args.putString("bill_id", billId);
        fragment.setArguments(args);
        return fragment;
    }

    // Builds the view and reads the order and bill ids from the arguments
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_purchase_detail, container, false);
        // drawerLayout belongs to the host activity, not to this fragment's layout, and serves as
        // the anchor for Snackbars.
        this.drawerLayout = getActivity().findViewById(R.id.drawerLayout);
        this.loadingDialog = new LoadingDialog(this.context);
        billIdText=this.rootView.findViewById(R.id.billIdTextView);
        this.nameText = this.rootView.findViewById(R.id.nameValue);
        this.addressText = this.rootView.findViewById(R.id.addressValue);
        this.paymentModeText = this.rootView.findViewById(R.id.paymentModeTextView);
        this.subTotalText = this.rootView.findViewById(R.id.subTotalTextView);
        this.sgstText = this.rootView.findViewById(R.id.sgstTextView);
        this.cgstText = this.rootView.findViewById(R.id.cgstTextView);
        this.grandTotalText = this.rootView.findViewById(R.id.grandTotalTextView);
        this.purchaseBillCard= this.rootView.findViewById(R.id.purchaseBillCardView);
        this.orderDetailRecycler = this.rootView.findViewById(R.id.orderDeatilRecyclerView);
        this.purchaseBillRecycler= this.rootView.findViewById(R.id.purchaseBillRecyclerView);
        this.etcExpandText = this.rootView.findViewById(R.id.etcExpandIcon);
        this.orderExpandText = this.rootView.findViewById(R.id.orderExpandIcon);
        this.paymentExpandText = this.rootView.findViewById(R.id.paymentExpandIcon);
        this.etcContent=this.rootView.findViewById(R.id.purchaseDetailContent);
        this.paymentContent=this.rootView.findViewById(R.id.paymentDetailContent);
        this.etcExpandText.setOnClickListener(this);
        this.orderExpandText.setOnClickListener(this);
        this.paymentExpandText.setOnClickListener(this);
        Bundle args = this.getArguments();
        if (args != null) {
            // A missing key falls back to an empty string, so poId and billId are never null after
            // this point.
            this.poId = args.getString("po_id", "");
            this.billId = args.getString("bill_id", "");
        }
        return this.rootView;
    }

    @Override
    public final void onAttach(Context context2) {
        super.onAttach(context2);
        this.context = context2;
    }

    // Shows the bill id and loads the details when the network is available
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so billIdText has already been looked up. The heading is the
        // po_id label, a space, then the bill id.
        this.billIdText.setText((this.context.getResources().getString(R.string.po_id)) + " " + this.billId);
        if (AppUtils.isNetworkAvailable()) {
            // A new task is created on each call because an AsyncTask instance can be executed
            // only once.
            new PurchaseDetailTask().execute(new Void[0]);
        } else {
            // When offline, no request is made and the detail views keep their layout text.
            AppUtils.showToast(this.context, getString(R.string.internet_check));
        }
    }

    @Override
    public void onClick(View v) {
        // Each icon toggles its own section based on the icon's current text, and any text other
        // than " - " counts as collapsed. For example, a first tap on an icon showing " + " shows
        // the section and sets " - "; the next tap hides it and sets " + " again.
        switch (v.getId()) {
            case R.id.etcExpandIcon:
                if (!this.etcExpandText.getText().toString().equals(" - ")) {
                    this.etcContent.setVisibility(View.VISIBLE);
                    this.etcExpandText.setText(" - ");
                    return;
                }
                this.etcContent.setVisibility(View.GONE);
                this.etcExpandText.setText(" + ");
                return;
            // The order icon toggles the parts list itself rather than a container around it.
            case R.id.orderExpandIcon:
                if (!this.orderExpandText.getText().toString().equals(" - ")) {
                    this.orderDetailRecycler.setVisibility(View.VISIBLE);
                    this.orderExpandText.setText(" - ");
                    return;
                }
                this.orderDetailRecycler.setVisibility(View.GONE);
                this.orderExpandText.setText(" + ");
                return;
            case R.id.paymentExpandIcon:
                if (!this.paymentExpandText.getText().toString().equals(" - ")) {
                    this.paymentContent.setVisibility(View.VISIBLE);
                    this.paymentExpandText.setText(" - ");
                    return;
                }
                this.paymentContent.setVisibility(View.GONE);
                this.paymentExpandText.setText(" + ");
                return;
            default:
                return;
        }
    }
}
