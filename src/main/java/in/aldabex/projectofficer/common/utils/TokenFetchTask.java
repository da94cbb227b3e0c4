/*
 * Posts a username and password to the token endpoint on a background thread and, back on the UI
 * thread, either stores the returned token under "admin_token" through AppUtils.putPrefString or
 * shows a toast. requestToken folds every outcome into an ApiResponseModel: the HTTP status with
 * its body, 504 for a timeout, or 400 for JSON or I/O failures. onPostExecute turns each of these
 * into the matching result.
 */
package in.aldabex.projectofficer.common.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import in.aldabex.projectofficer.R;
import in.aldabex.projectofficer.common.models.ApiResponseModel;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class TokenFetchTask extends AsyncTask {
    Context context;
    String tokenUrl = "https://shop.example/rest/V1/integration/admin/token";
    String tag = TokenFetchTask.class.getSimpleName();

    public TokenFetchTask(Context context) {
        this.context = context;
    }

    private ApiResponseModel requestToken() {
        ApiResponseModel responseModel = new ApiResponseModel();
        JSONObject jsonObject = new JSONObject();
        HttpURLConnection httpURLConnection = null;
        try {
            jsonObject.put("username", "YOUR_API_USERNAME");
            jsonObject.put("password", "YOUR_API_PASSWORD");
            String body = AppUtils.toQueryString(jsonObject);
            httpURLConnection = AppUtils.openHttpConnection("POST", tokenUrl, null, "application/json; charset=UTF-8", body);
            responseModel.statusCode = httpURLConnection.getResponseCode();
            // Only a 200 reads the normal stream; any other status reads the error stream, whose
            // body becomes the message.
            InputStream inputStream = (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) ? httpURLConnection.getInputStream() : httpURLConnection.getErrorStream();
            InputStream errorStream = httpURLConnection.getErrorStream();
            responseModel.message = AppUtils.readStreamToString(inputStream);
        } catch (SocketTimeoutException | ConnectTimeoutException e) {
            e.printStackTrace();
            // 504 and 400 also serve as markers for local failures, so a real 504 or 400 from the
            // server shows the same toasts.
            responseModel.statusCode = HttpURLConnection.HTTP_GATEWAY_TIMEOUT;
            responseModel.message = "";
        } catch (JSONException | IOException e) {
            e.printStackTrace();
            responseModel.statusCode = HttpURLConnection.HTTP_BAD_REQUEST;
            responseModel.message = e.getMessage() != null ? e.getMessage() : "";
        } finally {
            // Runs on every path, after the body has been read, so the connection is always
            // released.
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
        return responseModel;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return requestToken();
    }

    @Override
    protected void onPostExecute(Object o) {
        ApiResponseModel responseModel = (ApiResponseModel) o;
        super.onPostExecute(responseModel);
        if (responseModel != null) {
            try {
                if (responseModel.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                    Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                } else if (responseModel.statusCode == HttpURLConnection.HTTP_BAD_REQUEST) {
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                } else {
                    // A JSON object is taken as an error reply carrying a "message" field, and a
                    // bare JSON string is the token. An empty or malformed body throws
                    // JSONException here, and a missing "message" field throws in getString; both
                    // end in the bad-request toast.
                    Object responseJson = new JSONTokener(responseModel.message).nextValue();
                    responseModel.message.toString();
                    responseJson.toString();
                    if (responseJson instanceof JSONObject) {
                        JSONObject jsonObject = new JSONObject(responseModel.message);
                        String message = jsonObject.getString("message");
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                    } else if (responseJson instanceof String) {
                        // The raw body is stored, so the surrounding JSON quotes are kept. Any
                        // other JSON type, such as an array or a number, is silently ignored.
                        AppUtils.putPrefString("admin_token", responseModel.message);
                    }
                }
            } catch (JSONException e) {
                Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        }
    }
}
