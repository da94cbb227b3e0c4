/*
 * Turns a DownloadManager completion broadcast into a system notification that opens the
 * downloaded file when tapped. onReceive builds the notification, then asks getDownloadUri for the
 * file's local URI by querying the shared downloadManager with the broadcast's download id. It
 * attaches a view intent only when a URI comes back. On API 26 and later it also creates the
 * notification channel before posting.
 */
package in.aldabex.projectofficer.common.utils;

import android.app.DownloadManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import in.aldabex.projectofficer.EscortDealerApplication;
import in.aldabex.projectofficer.R;

public final class DownloadCompleteReceiver extends BroadcastReceiver {
    /**
     * Fetched once from the application's static context when the class loads, so that context
     * must already be set by then.
     */
    public static DownloadManager downloadManager = (DownloadManager) EscortDealerApplication.appContext.getSystemService(Context.DOWNLOAD_SERVICE);
    /**
     * Carries the channel from the API check that creates it to the later check that registers it;
     * it stays null below API 26.
     */
    NotificationChannel channel;

    /**
     * Returns COLUMN_LOCAL_URI of a successful download. For a failed one it logs the reason code
     * and shows a toast. For any other status, a missing row or an exception it returns an empty
     * string.
     */
    private static String getDownloadUri(Intent intent) {
        String uri = "";
        try {
            Bundle extras = intent.getExtras();
            DownloadManager.Query q = new DownloadManager.Query();
            q.setFilterById(extras.getLong(DownloadManager.EXTRA_DOWNLOAD_ID));
            Cursor c = downloadManager.query(q);

            if (c.moveToFirst()) {
                int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));

                switch (status) {
                    case DownloadManager.STATUS_SUCCESSFUL:
                        uri = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                        int startIndex = uri.lastIndexOf('/') + 1;
                        uri.substring(startIndex, uri.length());

                        break;
                    case DownloadManager.STATUS_FAILED:
                        Log.i("handleData()", "Reason: " + c.getInt(c.getColumnIndex(DownloadManager.COLUMN_REASON)));
                        Toast.makeText(EscortDealerApplication.appContext, "File is not downloaded completely.", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uri;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
            NotificationCompat.Builder mBuilder;
            long downloadId = intent.getLongExtra(
                    DownloadManager.EXTRA_DOWNLOAD_ID, -1);

            if (Build.VERSION.SDK_INT >= 26) {
                String name = EscortDealerApplication.appContext.getResources().getString(R.string.app_name);
                channel = new NotificationChannel("my_channel_01", name,
                        NotificationManager.IMPORTANCE_HIGH);
            }
            Log.e("INSIDE", String.valueOf(downloadId));
            /* Notification */
            mBuilder = new NotificationCompat.Builder(EscortDealerApplication.appContext)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setAutoCancel(true)
                    .setContentTitle(EscortDealerApplication.appContext.getResources().getString(R.string.app_name))
                    .setContentText(EscortDealerApplication.appContext.getResources().getString(R.string.download_complete_text));
            // Must match the id given to the NotificationChannel above; NotificationCompat ignores
            // it before API 26.
            mBuilder.setChannelId("my_channel_01");
            // Uri.parse does not return null for an empty string, so the trim-length test below is
            // what skips the tap action when getDownloadUri found nothing.
            Uri fileUri = Uri.parse(getDownloadUri(intent));
            if (fileUri != null && fileUri.toString().trim().length() > 0) {
                Intent intent1 = new Intent(Intent.ACTION_VIEW);
                // Example: a URI ending in "report.pdf" gives extension "pdf" and type
                // "application/pdf". An unmapped extension yields a null type, and the intent is
                // then typed only by its data.
                String extension = MimeTypeMap.getFileExtensionFromUrl(fileUri.toString());
                String mimetype = extension != null
                        ? MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) : null;
                intent1.setDataAndType(fileUri, mimetype);
                intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and swaps in
                // the newest file, rather than creating another.
                mBuilder.setContentIntent(PendingIntent
                        .getActivity(EscortDealerApplication.appContext, 0, intent1, PendingIntent.FLAG_UPDATE_CURRENT));
            }

            NotificationManager mNotificationManager =
                    (NotificationManager) EscortDealerApplication.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
            // The channel has to exist before a notification is posted to it
            if (Build.VERSION.SDK_INT >= 26 && channel != null) {
                mNotificationManager.createNotificationChannel(channel);
            }
            // A fixed id, so a later completion replaces the previous notification instead of
            // adding one.
            mNotificationManager.notify(455, mBuilder.build());
        } else if (intent.getAction().equals(DownloadManager
                .ACTION_NOTIFICATION_CLICKED)) {
        /*
         * Do nothing
         */

        }
    }
}
