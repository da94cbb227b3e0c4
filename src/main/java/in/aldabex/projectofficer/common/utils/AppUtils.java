/*
 * Static helpers used across the app: a private SharedPreferences file for tokens and flags, a
 * network check, a HttpURLConnection builder and a stream reader for JSON calls, toasts, dialogs
 * and a session-expired snackbar, date conversion, DownloadManager downloads, and handling of
 * picked images. Helpers that take no Context reach the system through
 * EscortDealerApplication.getAppContext(), so the application object must exist before they run. A
 * request goes openHttpConnection, then getResponseCode on the caller's side, then
 * readStreamToString on either the input or the error stream.
 */
package in.aldabex.projectofficer.common.utils;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.util.Base64;
import android.view.View;
import android.widget.Toast;

import in.aldabex.projectofficer.EscortDealerApplication;
import in.aldabex.projectofficer.R;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Helpers shared by every screen: the app's preferences, the HTTP connection to the backend,
 * messages, dates, downloads and images.
 */
public final class AppUtils {
    /** The preferences file that the app keeps its tokens and user data in. */
    public static final String PREFS_NAME = "escorts";
    /** When set (e.g. http://127.0.0.1:8089), replaces the scheme and host of every request URL. */
    public static final String BASE_URL_PROPERTY = "api.base.url";

    private AppUtils() {
    }

    /**
     * Looks the file up again on every call; each edit below uses apply, which updates memory at
     * once and writes to disk in the background.
     */
    private static SharedPreferences prefs() {
        return EscortDealerApplication.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** Returns "" when the key is not stored. */
    public static String getPrefString(String key) {
        return prefs().getString(key, "");
    }

    public static void putPrefString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void putPrefInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static Boolean getPrefBoolean(String key) {
        // Returns false when the key is absent.
        return prefs().getBoolean(key, false);
    }

    /** The stored token without the JSON quotes that the server's reply carries. */
    public static String getAuthToken(String key) {
        // A stored value such as "\"abc\"" comes back as abc; a missing key gives "".
        return stripQuotes(getPrefString(key));
    }

    public static void clearPrefs() {
        // Removes every stored key, tokens included.
        prefs().edit().clear().apply();
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) EscortDealerApplication.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Opens a connection with the given method and content type, the bearer token when one is
     * given, and writes the body when there is one.
     */
    public static HttpURLConnection openHttpConnection(String method, String url, String token,
                                                       String contentType, String body) throws IOException {
        // The URL first passes through applyBaseUrl, so a set system property redirects every
        // request made here.
        HttpURLConnection connection = (HttpURLConnection) new URL(applyBaseUrl(url)).openConnection();
        connection.setRequestMethod(method);
        // Connecting and reading each give up after 30 seconds with a SocketTimeoutException.
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(30000);
        connection.setRequestProperty("Content-Type", contentType);
        connection.setRequestProperty("Accept", "application/json");
        // A null or empty token sends no Authorization header at all.
        if (token != null && !token.isEmpty()) {
            connection.setRequestProperty("Authorization", "Bearer " + token);
        }
        if (body != null && !body.isEmpty()) {
            connection.setDoOutput(true);
            // Opening the output stream starts the request; try-with-resources closes it so the
            // whole body is sent before the caller reads the response. Without a body the
            // connection is only configured here.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        return connection;
    }

    private static String applyBaseUrl(String url) {
        String base = System.getProperty(BASE_URL_PROPERTY);
        if (base == null || base.isEmpty()) {
            return url;
        }
        // Finds the first slash after "://" and keeps everything from there on the base, with the
        // base's trailing slashes removed: a path /rest/V1/x stays /rest/V1/x after the new host.
        // A URL with no path keeps only the base.
        int pathStart = url.indexOf('/', url.indexOf("://") + 3);
        return base.replaceAll("/+$", "") + (pathStart < 0 ? "" : url.substring(pathStart));
    }

    /** Reads the whole stream as UTF-8; a missing stream gives "". */
    public static String readStreamToString(InputStream inputStream) throws IOException {
        if (inputStream == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        // Lines are joined back with '\n' and the result is trimmed, so the original line endings
        // and any surrounding whitespace are not kept.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line).append('\n');
            }
        }
        return builder.toString().trim();
    }

    /** The request body: every caller sends JSON. */
    public static String toQueryString(JSONObject jsonObject) {
        // Returns the object's JSON text unchanged; no query-string encoding happens.
        return jsonObject.toString();
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void showDialog(Context context, String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.text_ok, null)
                .show();
    }

    /**
     * Tells that the session expired, clears the stored token and offers the way back to the
     * login screen (the app's start, which leads there once no token is stored).
     */
    public static void showSessionExpiredSnackbar(View view, String tokenKey, final Context context) {
        // The token is blanked before the snackbar appears, so the session ends even if the user
        // never taps OK.
        putPrefString(tokenKey, "");
        Snackbar.make(view, R.string.unauthorize_access, Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.text_ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                        // Starts the package's launch activity in a new, cleared task, which drops
                        // every screen on the back stack.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        context.startActivity(intent);
                    }
                })
                .show();
    }

    /** Returns the value unchanged when it does not match fromPattern. */
    public static String reformatDate(String value, String fromPattern, String toPattern) {
        try {
            // Builds new formatters on each call; parse accepts a prefix match, so text after a
            // matching date is ignored. A null value falls into the catch and comes back as null.
            Date date = new SimpleDateFormat(fromPattern, Locale.ENGLISH).parse(value);
            return new SimpleDateFormat(toPattern, Locale.ENGLISH).format(date);
        } catch (ParseException | NullPointerException e) {
            return value;
        }
    }

    /** Milliseconds of a "yyyy-MM-dd HH:mm:ss" date; 0 when it does not parse. */
    public static Long parseDateToMillis(String value) {
        try {
            // Unlike reformatDate, only ParseException is caught here.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(value).getTime();
        } catch (ParseException e) {
            return 0L;
        }
    }

    public static String capitalizeFirst(String value) {
        if (value == null || value.isEmpty()) {
            // Null and empty strings are returned as they are.
            return value;
        }
        // Only the first character is upper-cased, using English rules; "abc" becomes "Abc" and
        // the rest keeps its case.
        return value.substring(0, 1).toUpperCase(Locale.ENGLISH) + value.substring(1);
    }

    public static String stripQuotes(String value) {
        // Removes every double quote, not just an outer pair; null becomes "".
        return value == null ? "" : value.replace("\"", "");
    }

    /** Hands the file to the DownloadManager; DownloadCompleteReceiver tells when it is done. */
    public static long downloadFile(String url) {
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        // The system notification stays visible while the download runs and after it completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The file is saved in the public Downloads folder, named after the URL's last path
        // segment.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, uri.getLastPathSegment());
        DownloadManager manager = (DownloadManager) EscortDealerApplication.getAppContext()
                .getSystemService(Context.DOWNLOAD_SERVICE);
        // Returns the id that DownloadManager later reports in its completion broadcast.
        return manager.enqueue(request);
    }

    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean hasCameraFeature(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    /** JPEG at quality 80, Base64 without line breaks. */
    public static String encodeBitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG keeps no alpha channel; quality 80 trades some detail for a smaller string.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /** Decodes the file scaled down by a power of two to about the requested size. */
    public static Bitmap decodeSampledBitmap(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the image dimensions and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample while both halved sizes still reach the target. For a 4000x3000 file
        // and a 1000x750 target it goes 1, 2, 4 and stops before 8, which would give 500x375. An
        // image already smaller than the target keeps a sample of 1.
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /** The file path behind a content or file URI picked from the gallery. */
    public static String getPathFromUri(Context context, Uri uri) throws URISyntaxException {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            // A file URI already carries the path.
            return uri.getPath();
        }
        Uri contentUri = uri;
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String id = DocumentsContract.getDocumentId(uri);
            // Only media-provider documents, or ids starting with msf:, are accepted; any other
            // document URI throws.
            if (!"com.android.providers.media.documents".equals(uri.getAuthority()) && !id.startsWith("msf:")) {
                throw new URISyntaxException(uri.toString(), "not a media document");
            }
            try {
                // The numeric part after the first colon becomes a row id in the external images
                // table: the id image:42 resolves to row 42.
                contentUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        Long.parseLong(id.substring(id.indexOf(':') + 1)));
            } catch (NumberFormatException e) {
                throw new URISyntaxException(uri.toString(), "document id is not numeric");
            }
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        // Reads the DATA column of the resolved row; a null cursor or an empty result falls
        // through to the exception below.
        try (Cursor cursor = context.getContentResolver().query(contentUri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        }
        throw new URISyntaxException(uri.toString(), "no file behind the URI");
    }
}
