/*
 * Shows the details of one free evaluation request, fetched by its id from a REST endpoint, and
 * lets the user zoom into any of five photos. The id arrives through the fragment arguments set by
 * newInstance. onViewCreated binds the views and, when the network is up, starts
 * FreeEvaluationDetailTask, which does the GET off the main thread and fills the text fields,
 * price boxes, thumbnails and countdown in onPostExecute. The five image URL fields written there
 * are read later by onClick, so a tap before the response arrives zooms to the placeholder. Zoom
 * state lives in package-visible fields shared with ZoomOutAnimatorListener, and timerText is
 * shared with OverdueCountdownTimer.
 */
package in.aldabex.projectofficer.freeEvaluation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.content.res.AppCompatResources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import in.aldabex.projectofficer.R;
import in.aldabex.projectofficer.common.models.ApiResponseModel;
import in.aldabex.projectofficer.common.utils.AppUtils;
import in.aldabex.projectofficer.common.utils.JsonHelper;
import in.aldabex.projectofficer.widget.LoadingDialog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class FreeEvaluationDetailFragment extends Fragment  implements View.OnClickListener{

    private final String logTag = FreeEvaluationDetailFragment.class.getSimpleName();
    private View rootView;
    String evaluationRequestId;
    Context context;
    private EditText maxPriceEdit, minPriceEdit;
    private TextView statusText, districtText, brandText, modelText, hoursText, yearText, tyreConditionText, accidentalText;
    TextView timerText;
    private TextView exchangeIdText;
    private DrawerLayout drawerLayout;
    private LoadingDialog loadingView;
    /**
     * Image URLs start empty so onClick can zoom before the fetch completes; onPostExecute
     * replaces them with the server's values when the status is 1.
     */
    String leftImageUrl = "", rightImageUrl = "", frontImageUrl = "", backImageUrl = "", rcImageUrl = "";
    private ImageView leftImage,rightImage,frontImage,backImage,rcImage,closeButton;
    ImageView expandedImage;
    /**
     * Scale at which the expanded image exactly covers its thumbnail, saved by zoomFromThumbnail
     * so the close button can shrink back to it.
     */
    float scaleFactor;
    /**
     * Both rectangles are relative to the container: finalBounds is the container itself, and
     * startBounds is the thumbnail stretched to the container's aspect ratio.
     */
    Rect finalBounds,startBounds;
    /**
     * Thumbnail most recently tapped; it is hidden during a zoom and made visible again by
     * ZoomOutAnimatorListener.
     */
    View thumbnailView;
    /**
     * The running zoom-in or zoom-out animation, or null; any running one is cancelled before a
     * new one starts so two animations never move expandedImage at once.
     */
    Animator currentAnimator;
    private int animationDuration;
    Point containerOffset;

    /**
     * The id is stored under the same argument key that onViewCreated reads back, and fragment
     * arguments survive recreation of the fragment.
     */
    public static FreeEvaluationDetailFragment newInstance(String evaluationRequestId) {
        Bundle args = new Bundle();
        args.putString("evaluation_request_id", evaluationRequestId);
        FreeEvaluationDetailFragment fragment = new FreeEvaluationDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_freevaluation_detail, container, false);
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the background task and its callbacks, which build messages from resources.
        this.context = context;

    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        // The Snackbar anchor is looked up in the hosting activity, not in this fragment's layout.
        drawerLayout = getActivity().findViewById(R.id.drawerLayout);

        Bundle args = getArguments();
        if (args != null) {
            // With no arguments the id stays null, and string concatenation then puts the text
            // null at the end of the request URL.
            evaluationRequestId = args.getString("evaluation_request_id");
        }

        statusText = rootView.findViewById(R.id.statusValueTextView);
        districtText = rootView.findViewById(R.id.districtValueTextView);
        brandText = rootView.findViewById(R.id.brandValueTextView);
        modelText = rootView.findViewById(R.id.modelValueTextView);
        hoursText = rootView.findViewById(R.id.hourValueTextView);
        accidentalText = rootView.findViewById(R.id.accidentalValueTextView);
        exchangeIdText = rootView.findViewById(R.id.exchangeIdValueTextView);
        // Shown in onPreExecute and hidden in onPostExecute of the fetch task.
        loadingView = new LoadingDialog(getActivity());

        yearText = rootView.findViewById(R.id.yearValueTextView);
        tyreConditionText = rootView.findViewById(R.id.evaluation_tv_tyrecondition);
        timerText = rootView.findViewById(R.id.timerValue);

        leftImage = rootView.findViewById(R.id.leftImageView);
        leftImage.setOnClickListener(this);
        rightImage = rootView.findViewById(R.id.rightImageView);
        rightImage.setOnClickListener(this);
        frontImage = rootView.findViewById(R.id.frontImageView);
        frontImage.setOnClickListener(this);
        backImage = rootView.findViewById(R.id.backImageView);
        backImage.setOnClickListener(this);
        rcImage = rootView.findViewById(R.id.rcImageView);
        rcImage.setOnClickListener(this);
        // The close button only becomes visible and gets its listener once a zoom starts.
        closeButton = rootView.findViewById(R.id.close_button);
        expandedImage = rootView.findViewById(R.id.expanded_image);

        minPriceEdit = rootView.findViewById(R.id.evaluation_edt_minprice);
        maxPriceEdit = rootView.findViewById(R.id.evaluation_edt_maxprice);

        // The platform's short animation time is used for both zooming in and zooming out.
        animationDuration = getResources().getInteger(android.R.integer.config_shortAnimTime);

        // Without a network only a toast is shown, and the fields keep their layout defaults.
        if (AppUtils.isNetworkAvailable()) {
            new FreeEvaluationDetailTask().execute();
        } else {
            AppUtils.showToast(context, getResources().getString(R.string.internet_check));
        }
    }

    @Override
    public void onClick(View view){
        String imageUrl = null;
        if(view == leftImage) {
            thumbnailView = leftImage;
            imageUrl = leftImageUrl;
        } else if(view == rightImage) {
            thumbnailView = rightImage;
            imageUrl = rightImageUrl;
        } else if(view == frontImage) {
            thumbnailView = frontImage;
            imageUrl = frontImageUrl;
        } else if(view == backImage) {
            thumbnailView = backImage;
            imageUrl = backImageUrl;
        } else if(view == rcImage) {
            thumbnailView = rcImage;
            imageUrl = rcImageUrl;
        } else
            return;
        zoomFromThumbnail(imageUrl);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void zoomFromThumbnail(String imageUrl) {
        // Cancelling first matters: a running zoom-out's cancel handler hides expandedImage, and
        // the VISIBLE call below shows it again for this zoom.
        if (currentAnimator != null) {
            currentAnimator.cancel();
        }
        RequestCreator picasso;
        // A blank URL loads the placeholder itself; otherwise the placeholder shows while the real
        // image loads.
        if(imageUrl.trim().length() > 0) {
            picasso = Picasso.get().load(imageUrl).placeholder(AppCompatResources.getDrawable(context, R.drawable.placeholder));
        } else {
            picasso = Picasso.get().load(R.drawable.placeholder);
        }
        picasso.into(expandedImage, null);
        startBounds = new Rect();
        finalBounds = new Rect();
        containerOffset = new Point();
        // Both rectangles are taken in window coordinates and then shifted by the container's
        // origin, so the animation works in the container's own coordinates.
        thumbnailView.getGlobalVisibleRect(startBounds);
        rootView.findViewById(R.id.container).getGlobalVisibleRect(finalBounds, containerOffset);
        startBounds.offset(-containerOffset.x, -containerOffset.y);
        finalBounds.offset(-containerOffset.x, -containerOffset.y);

        float startScale;
        // The expanded image, shrunk by startScale, must cover the thumbnail along one axis; the
        // other axis of startBounds is grown evenly so both rectangles share one aspect ratio.
        // Example: for a 1000x500 container and a 100x100 thumbnail, 2.0 > 1.0, so startScale =
        // 100/500 = 0.2, startWidth = 200, and deltaWidth = 50 widens the bounds to 200x100.
        // Compound assignment truncates each float delta to the int Rect fields.
        if ((float) finalBounds.width() / finalBounds.height() > (float) startBounds.width() / startBounds.height()) {
            startScale = (float) startBounds.height() / finalBounds.height();
            float startWidth = startScale * finalBounds.width();
            float deltaWidth = (startWidth - startBounds.width()) / 2;
            startBounds.left -= deltaWidth;
            startBounds.right += deltaWidth;
        } else {
            // Taller-container case: for a 1000x2000 container and a 200x100 thumbnail, startScale
            // = 200/1000 = 0.2, startHeight = 400, and deltaHeight = 150 grows the bounds to
            // 200x400.
            startScale = (float) startBounds.width() / finalBounds.width();
            float startHeight = startScale * finalBounds.height();
            float deltaHeight = (startHeight - startBounds.height()) / 2;
            startBounds.top -= deltaHeight;
            startBounds.bottom += deltaHeight;
        }
        // The thumbnail is hidden through alpha rather than removed, so the layout does not shift
        // while the expanded copy sits over it.
        thumbnailView.setAlpha(0f);
        expandedImage.setVisibility(View.VISIBLE);
        closeButton.setVisibility(View.VISIBLE);
        // A top-left pivot makes scaling grow from the X/Y position being animated, so
        // startBounds.left and top stay the visual corner.
        expandedImage.setPivotX(0f);
        expandedImage.setPivotY(0f);

        AnimatorSet set = new AnimatorSet();
        set
                .play(ObjectAnimator.ofFloat(expandedImage, View.X, startBounds.left,
                        finalBounds.left))
                .with(ObjectAnimator.ofFloat(expandedImage, View.Y, startBounds.top,
                        finalBounds.top))
                .with(ObjectAnimator.ofFloat(expandedImage, View.SCALE_X, startScale, 1f))
                .with(ObjectAnimator.ofFloat(expandedImage, View.SCALE_Y, startScale, 1f));
        set.setDuration(animationDuration);
        set.setInterpolator(new DecelerateInterpolator());
        // Clearing currentAnimator on both end and cancel lets the next zoom or close see that
        // nothing is running.
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                currentAnimator = null;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                currentAnimator = null;
            }
        });
        set.start();
        currentAnimator = set;

        scaleFactor = startScale;
        // The listener is replaced on every zoom and reads startBounds and scaleFactor from
        // fields, so it always reverses the latest zoom.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentAnimator != null) {
                    currentAnimator.cancel();
                }
                try {
                    closeButton.setVisibility(View.GONE);
                    // Animate the four positioning/sizing properties in parallel,
                    // back to their original values.
                    AnimatorSet set = new AnimatorSet();
                    // Each ObjectAnimator is given one value, so it starts from the view's current
                    // property value; closing mid-zoom therefore shrinks from wherever the image
                    // is at that moment.
                    set.play(ObjectAnimator.ofFloat(expandedImage, View.X, startBounds.left))
                            .with(ObjectAnimator.ofFloat(expandedImage,
                                    View.Y, startBounds.top))
                            .with(ObjectAnimator
                                    .ofFloat(expandedImage,
                                            View.SCALE_X, scaleFactor))
                            .with(ObjectAnimator
                                    .ofFloat(expandedImage,
                                            View.SCALE_Y, scaleFactor));
                    set.setDuration(animationDuration);
                    set.setInterpolator(new DecelerateInterpolator());
                    set.addListener(new ZoomOutAnimatorListener(FreeEvaluationDetailFragment.this));
                    set.start();
                    currentAnimator = set;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Fetches the details with an authenticated GET and turns the status and body into an
     * ApiResponseModel that onPostExecute renders on the main thread.
     */
    private final class FreeEvaluationDetailTask extends AsyncTask<Void, Void, ApiResponseModel> {

        @Override
        protected void onPreExecute() {
            loadingView.show();
        }

        @Override
        protected ApiResponseModel doInBackground(Void... arg0) {

            // The request id is appended to the endpoint path, and no body is sent since data
            // stays null.
            String urlString = "" + "https://www.vendor.example/rest/V1/free-evaluation-details/" + evaluationRequestId; // URL to call

            // The stored customer token authenticates the request; the same key names the session
            // that is expired on a 401.
            String token = AppUtils.getAuthToken("customertoken");
            String data = null;

            ApiResponseModel apiResponseModel = new ApiResponseModel();

            //InputStream
            InputStream in = null;

            HttpURLConnection urlConnection = null;
            try {
                String requestMethod = "GET";
                String contentType = "application/json; charset=UTF-8";

                urlConnection = AppUtils.openHttpConnection(requestMethod, urlString, token, contentType, data);

                // The status is recorded before a stream is chosen: a 200 reads the body and any
                // other code reads the error stream, so message can also hold the server's error
                // JSON.
                apiResponseModel.statusCode = urlConnection.getResponseCode();
                if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    in = urlConnection.getInputStream();
                } else {
                    in = urlConnection.getErrorStream();
                }

                apiResponseModel.message = AppUtils.readStreamToString(in);
            } catch (SocketTimeoutException | ConnectTimeoutException stERR) {
                stERR.printStackTrace();
                apiResponseModel.statusCode = HttpURLConnection.HTTP_GATEWAY_TIMEOUT;
                apiResponseModel.message = context.getResources().getString(R.string.connection_timeout);
            } catch (IOException e) {
                e.printStackTrace();
                apiResponseModel.statusCode = HttpURLConnection.HTTP_BAD_REQUEST;
                apiResponseModel.message = String.valueOf(e.getMessage());
            } finally {
                // The connection is released on success and on every caught failure.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }

            return apiResponseModel;

        }

        @Override
        protected void onPostExecute(ApiResponseModel result) {

            super.onPostExecute(result);

            // hide the progress dialog when the back-end api call is completed
            loadingView.hide();
            // The dialog is hidden first so it never stays up; if the fragment has since been
            // detached, no views or toasts are touched.
            if (getContext() == null) {
                return;
            }

            JSONTokener jsonTokener;

            FreeEvaluationDetailsModel freeEvaluationDetailsModel;
            String messageString;


            if (result != null) {
                try {
                    if (result.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                        // Showing Connection timeout message on Snack bar.
                        Snackbar.make(drawerLayout,
                                getString(R.string.connection_timeout),
                                Snackbar.LENGTH_SHORT)
                                .show();
                        Toast.makeText(getContext(), getContext().getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (result.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customertoken", getContext());
                        return;
                    }

                    // The body is parsed once only to learn its shape; an empty or malformed body
                    // throws JSONException and ends at the bad-request toast below.
                    jsonTokener = new JSONTokener(result.message);
                    Object json = jsonTokener.nextValue();

                    result.statusCode.toString();
                    result.message.toString();
                    json.toString();

                    if (json instanceof JSONObject) {
                        JSONObject jsonResult = new JSONObject(result.message);
                        // A missing message field throws JSONException, which falls through to the
                        // bad-request toast.
                        messageString = jsonResult.getString("message");
                        // Showing Error message on Snack bar.
                        Snackbar.make(drawerLayout, messageString, Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(getContext(), messageString, Toast.LENGTH_LONG).show();
                        return;
                    } else if (json instanceof JSONArray) {
                        JSONArray jsonArray = new JSONArray(result.message);
                        // An empty array also throws JSONException here and reaches the same
                        // toast.
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        // deserialize the json message string using JsonHelper:
                        new JsonHelper<>();
                        freeEvaluationDetailsModel = JsonHelper.fromJson(jsonObject.toString(), FreeEvaluationDetailsModel.class);

                        // A null model ends the update with no message shown.
                        if(freeEvaluationDetailsModel == null){
                            return;
                        }
                        String info = freeEvaluationDetailsModel.getMessage();
                        int status = freeEvaluationDetailsModel.getStatus();
                        // Any status other than 1 shows the model's message and leaves every field
                        // unchanged.
                        if (status != 1) {
                            Toast.makeText(getContext(), info, Toast.LENGTH_SHORT).show();
                        } else {
                            leftImageUrl = freeEvaluationDetailsModel.getLeft_image();
                            rightImageUrl = freeEvaluationDetailsModel.getRight_image();
                            frontImageUrl = freeEvaluationDetailsModel.getFront_image();
                            backImageUrl = freeEvaluationDetailsModel.getBack_image();
                            rcImageUrl = freeEvaluationDetailsModel.getRc_image();

                            // Only non-empty URLs are loaded, using the placeholder both while
                            // loading and on error; for an empty URL the thumbnail keeps its
                            // layout image.
                            if (!("").equals(leftImageUrl))
                                Picasso.get().load(leftImageUrl).placeholder(R.drawable.placeholder).error(R.drawable.placeholder).into(leftImage, null);
                            if (!("").equals(rightImageUrl))
                                Picasso.get().load(rightImageUrl).placeholder(R.drawable.placeholder).error(R.drawable.placeholder).into(rightImage, null);
                            if (!("").equals(frontImageUrl))
                                Picasso.get().load(frontImageUrl).placeholder(R.drawable.placeholder).error(R.drawable.placeholder).into(frontImage, null);
                            if (!("").equals(backImageUrl))
                                Picasso.get().load(backImageUrl).placeholder(R.drawable.placeholder).error(R.drawable.placeholder).into(backImage, null);
                            if (!("").equals(rcImageUrl))
                                Picasso.get().load(rcImageUrl).placeholder(R.drawable.placeholder).error(R.drawable.placeholder).into(rcImage, null);

                            // Each text field is set only when its value is non-null, non-empty
                            // and not the literal string null in any case; otherwise the layout
                            // default stays. equalsIgnoreCase returns false for a null argument,
                            // so having the null check last does not throw.
                            if (!("").equalsIgnoreCase(freeEvaluationDetailsModel.getId()) && !"null".equalsIgnoreCase(freeEvaluationDetailsModel.getId()) && freeEvaluationDetailsModel.getId() != null) {
                                exchangeIdText.setText("#" + freeEvaluationDetailsModel.getId());
                            }
                            if (!("").equalsIgnoreCase(freeEvaluationDetailsModel.getEvaluation_status_str()) && !"null".equalsIgnoreCase(freeEvaluationDetailsModel.getEvaluation_status_str()) && freeEvaluationDetailsModel.getEvaluation_status_str() != null) {
                                statusText.setText(freeEvaluationDetailsModel.getEvaluation_status_str());
                            }
                            if (!("").equalsIgnoreCase(freeEvaluationDetailsModel.getDistrict()) && !"null".equalsIgnoreCase(freeEvaluationDetailsModel.getDistrict()) && freeEvaluationDetailsModel.getDistrict() != null) {
                                districtText.setText(freeEvaluationDetailsModel.getDistrict());
                            }
                            if (!("").equalsIgnoreCase(freeEvaluationDetailsModel.getBrand()) && !"null".equalsIgnoreCase(freeEvaluationDetailsModel.getBrand()) && freeEvaluationDetailsModel.getBrand() != null) {
                                brandText.setText(freeEvaluationDetailsModel.getBrand());
                            }
                            if (!("").equalsIgnoreCase(freeEvaluationDetailsModel.getModel()) && !"null".equalsIgnoreCase(freeEvaluationDetailsModel.getModel()) && freeEvaluationDetailsModel.getModel() != null) {
                                modelText.setText(freeEvaluationDetailsModel.getModel());
                            }
                            if (!("").equalsIgnoreCase(freeEvaluationDetailsModel.getHours()) && !"null".equalsIgnoreCase(freeEvaluationDetailsModel.getHours()) && freeEvaluationDetailsModel.getHours() != null) {
                                hoursText.setText(freeEvaluationDetailsModel.getHours());
                            }
                            if (!("").equalsIgnoreCase(freeEvaluationDetailsModel.getYear_of_purchase()) && !"null".equalsIgnoreCase(freeEvaluationDetailsModel.getYear_of_purchase()) && freeEvaluationDetailsModel.getYear_of_purchase() != null) {
                                yearText.setText(freeEvaluationDetailsModel.getYear_of_purchase());
                            }

                            if (!("").equalsIgnoreCase(freeEvaluationDetailsModel.getTyre_condition()) && !"null".equalsIgnoreCase(freeEvaluationDetailsModel.getTyre_condition()) && freeEvaluationDetailsModel.getTyre_condition() != null) {
                                // Tyre condition is shown with a percent sign appended, e.g. 80
                                // shows as 80%.
                                tyreConditionText.setText(freeEvaluationDetailsModel.getTyre_condition()+ "%");
                            }

                            if (!("").equalsIgnoreCase(freeEvaluationDetailsModel.getAccidental()) && !"null".equalsIgnoreCase(freeEvaluationDetailsModel.getAccidental()) && freeEvaluationDetailsModel.getAccidental() != null) {
                                accidentalText.setText(freeEvaluationDetailsModel.getAccidental());
                            }

                            // Prices are parsed as doubles and truncated to int, so 1500.75 shows
                            // as 1500. If the minimum fails to parse, both prices stay 0; if only
                            // the maximum fails, the parsed minimum is kept and the maximum is 0.
                            int minPrice = 0, maxPrice = 0;
                            try{
                                minPrice = (int) Double.parseDouble(freeEvaluationDetailsModel.getQuote_mol_anmol_min());
                                maxPrice = (int) Double.parseDouble(freeEvaluationDetailsModel.getQuote_mol_anmol_max());
                            } catch (NumberFormatException nfe) {
                                maxPrice = 0;
                            }

                            // Zero means no price and is shown as an empty box; otherwise the
                            // cursor is placed after the last digit.
                            if(minPrice == 0) {
                                minPriceEdit.setText("");
                                minPriceEdit.setSelection(0);
                            } else {
                                minPriceEdit.setText(String.valueOf(minPrice));
                                minPriceEdit.setSelection(String.valueOf(minPrice).length());
                            }

                            if(maxPrice == 0) {
                                maxPriceEdit.setText("");
                                maxPriceEdit.setSelection(0);
                            } else {
                                maxPriceEdit.setText(String.valueOf(maxPrice));
                                maxPriceEdit.setSelection(String.valueOf(maxPrice).length());
                            }

                            // Concatenating with an empty string turns a null time into the text
                            // null, which the check below treats as absent, so the timer is
                            // hidden.
                            String time = "" + freeEvaluationDetailsModel.getLeft_time();
                            if (time != null && !("").equalsIgnoreCase(time) && !"null".equalsIgnoreCase(time)) {
                                // A time of zero is shown as overdue in red at once, and the
                                // return keeps a countdown from starting.
                                if("00:00:00".equalsIgnoreCase(time)){
                                    timerText.setText(R.string.overdue);
                                    timerText.setTextColor(Color.RED);
                                    return;
                                }

                                // Any null pieces inside the value become 0 before the split.
                                time = time.replaceAll("null", "0");
                                if (time == null || time.equals("0"))
                                    return;
                                // The value is read as hours:minutes:seconds; for example,
                                // 01:30:15 gives 3600 + 1800 + 15 = 5415 seconds, or 5,415,000 ms
                                // handed to the countdown timer.
                                String[] units = time.split(":"); //will break the string up into an array
                                try{
                                    int hours = Integer.parseInt(units[0]); //first element
                                    int minutes = Integer.parseInt(units[1]); //second element
                                    int seconds = Integer.parseInt(units[2]); //third element
                                    int duration = 60 * minutes + hours * 3600 + seconds; //add up our values

                                    Long millisInFuture = TimeUnit.MILLISECONDS.convert(duration, TimeUnit.SECONDS);
                                    new OverdueCountdownTimer(FreeEvaluationDetailFragment.this, millisInFuture).start();
                                } catch(NumberFormatException nfe) {
                                    // A non-numeric part shows a toast that includes the parse
                                    // error, and the timer text is left as it is.
                                    AppUtils.showToast(context.getApplicationContext(), context.getString(R.string.schedule_time_not_working) + "\n" + nfe.getMessage());
                                }
                            } else {
                                timerText.setVisibility(View.GONE);
                            }

                        }
                        // This return skips the bad-request toast, so that toast is reached only
                        // for a null result, a JSONException, or a body that parses to neither an
                        // object nor an array.
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (result != null) {
                throw new RuntimeException(context.getResources().getString(R.string.throw_exception));
            }
            Toast.makeText(getContext(), context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
        }
    }

}
