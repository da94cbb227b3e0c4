/*
 * Posts this device's id, the given Firebase token and an OS type to the update-customer endpoint,
 * authorized with the stored customer token. doInBackground always returns an ApiResponseModel
 * holding either the HTTP status and body, or a substitute 504/400 status with an error message.
 * onPostExecute parses that body on the UI thread. It records is_firebase_token_updated in the
 * "escorts" preferences only when the body is an array whose first object has status 1.
 */
package in.aldabex.projectofficer.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.provider.Settings;

import in.aldabex.projectofficer.EscortDealerApplication;
import in.aldabex.projectofficer.R;
import in.aldabex.projectofficer.common.models.ApiResponseModel;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class UpdateFirebaseTokenTask extends AsyncTask {
    Context context;
    String tag=UpdateFirebaseTokenTask.class.getSimpleName();
    String url="https://www.backend.example/rest/V1/update-customer";
    String authToken;
    String firebaseToken;

    public UpdateFirebaseTokenTask(Context context,String firebaseToken){
        this.context=context;
        // The auth token is read when the task is constructed, not when it executes.
        authToken = AppUtils.getAuthToken("customertoken");
        this.firebaseToken=firebaseToken;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        final ApiResponseModel mResponseModel = new ApiResponseModel();
        HttpURLConnection urlConnection = null;
        try {

            JSONObject mRequestJsonObj=new JSONObject();

            String deviceId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);

            mRequestJsonObj.put("device_id", deviceId);
            mRequestJsonObj.put("firebase_token", firebaseToken);
            mRequestJsonObj.put("os_type", "1");
            // The request body is produced by AppUtils.toQueryString from the JSON object, not by
            // the JSON object's own toString.
            String body = AppUtils.toQueryString(mRequestJsonObj);

            String contentType = "application/json; charset=UTF-8";
            urlConnection = AppUtils.openHttpConnection("POST", this.url, authToken, contentType, body);

            mResponseModel.statusCode = urlConnection.getResponseCode();
            // Only HTTP 200 reads the normal stream. Every other status reads the error stream, so
            // error bodies are kept too.
            mResponseModel.message = AppUtils.readStreamToString((urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK
                    ? urlConnection.getInputStream() : urlConnection.getErrorStream()));
            // The early return still runs the finally block, so the connection is disconnected on
            // success as well.
            return mResponseModel;

        } catch (SocketTimeoutException | ConnectTimeoutException e) {
            e.printStackTrace();
            // Timeouts are mapped to 504 with a localized message. onPostExecute then returns
            // without acting on it.
            mResponseModel.statusCode = HttpURLConnection.HTTP_GATEWAY_TIMEOUT;
            mResponseModel.message = context.getResources().getString(R.string.connection_timeout);
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            mResponseModel.statusCode = HttpURLConnection.HTTP_BAD_REQUEST;
            // getMessage may be null, in which case onPostExecute skips parsing entirely.
            mResponseModel.message = e.getMessage();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        return mResponseModel;
    }

    @Override
    protected void onPostExecute(Object o) {
        ApiResponseModel responseModel =(ApiResponseModel)o;
        super.onPostExecute(responseModel);
        if (responseModel != null && responseModel.message != null) {
            try {
                // nextValue decides whether the body is an object or an array. A body that is not
                // JSON throws and lands in the catch below.
                Object json = new JSONTokener(responseModel.message).nextValue();
                // A real 504 or 400 from the server ends here in the same way as the substitute
                // codes set in doInBackground.
                if (responseModel.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                    return;
                }
                else if(responseModel.statusCode==HttpURLConnection.HTTP_BAD_REQUEST)
                {
                    return;
                }
                else if (json instanceof JSONObject) {
                    JSONObject jsonObject = new JSONObject(responseModel.message);
                    // getString throws when "message" is absent. The value is not used after it is
                    // read.
                    String message = jsonObject.getString("message");
                    return;
                }else if(json instanceof JSONArray) {
                    JSONArray jsonArray = new JSONArray(responseModel.message);
                    // An empty array throws here, and the catch below swallows it, leaving the
                    // flag unset.
                    JSONObject jsonObject = jsonArray.getJSONObject(0);

                    String message = jsonObject.optString("message");
                    int status = jsonObject.optInt("status");

                    // status 1 means the server accepted the token
                    if(status==1)
                    {
                        // The application context is used so the flag is written to the same
                        // preferences file regardless of which component started the task.
                        SharedPreferences preferences = EscortDealerApplication.appContext.getSharedPreferences("escorts",Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor=preferences.edit();
                        editor.putBoolean("is_firebase_token_updated",true);
                        // commit writes synchronously, which here happens on the UI thread inside
                        // onPostExecute.
                        editor.commit();
                    }
                    return;
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }
}
