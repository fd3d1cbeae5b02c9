/*
 * Starts file downloads through the system DownloadManager and tracks them in static maps that it
 * shares with DownloadProgressObserver. startDownload refuses a URL whose recorded download is
 * still running and builds a request that saves into the app's download directory. If the target
 * file already exists, it either deletes the file or asks the user whether to download again or
 * open the downloads list. Each enqueued id is stored per URL and each target path per advert
 * name, and when a Handler is given, registerDownloadObserver swaps in one observer for that id.
 * Any exception during setup hands the URL to DownloadFileUtils.fallbackDownload.
 */
package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.StrictMode;
import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;

public class DownloadHelper {
    public static String sdkSettingName = "dy_ad_sdk_setting";
    public static String downloadIdKey = "download_id";
    public static String downloadUrlIdKey = "download_url_id";
    /**
     * Maps an advert name to the local path of its file; it is written both when a new download is
     * enqueued and when an existing file is found.
     */
    public static HashMap<String, String> savedPaths = new HashMap<>();
    /**
     * Maps a download URL to its DownloadManager id, narrowed to int; startDownload reads it to
     * block duplicate downloads and the observer removes entries for finished downloads.
     */
    public static HashMap<String, Integer> downloadIds = new HashMap<>();
    /**
     * The one observer currently registered; registerDownloadObserver replaces it, so only the
     * most recent download that was started with a Handler reports progress.
     */
    public static DownloadProgressObserver downloadObserver;

    public static void startDownload(final Activity activity, final String url, String advertName, Handler handler) {
        try {
            // Only STATUS_RUNNING blocks a new request; a pending, paused, failed or finished
            // entry for the same URL falls through and is enqueued again.
            if (downloadIds.containsKey(url) && queryDownloadStatus(activity, downloadIds.get(url)) == DownloadManager.STATUS_RUNNING) {
                ToastUtils.show(activity, "当前任务正在下载，请在通知栏查看");
                return;
            }
            final DownloadManager downloadManager = (DownloadManager) activity
                    .getSystemService(Context.DOWNLOAD_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Installs a VM policy built from an empty builder, so no VM checks set earlier
                // stay active for the process.
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
            }
            final DownloadManager.Request request = new DownloadManager.Request(
                    Uri.parse(url));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                request.setRequiresDeviceIdle(false);
                request.setRequiresCharging(false);
            }
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

            String filename = System.currentTimeMillis() + "";
            try {
                filename = url.substring(url.lastIndexOf("/") + 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String cachePath = DownloadPathHelper.getDownloadDir(activity);
            // The path is a plain concatenation, so it depends on getDownloadDir returning a
            // directory that ends with a separator.
            final String filePath = cachePath + filename;

            boolean fileExists = DownloadFileUtils.isFileExists(activity, filePath);
            if (fileExists) {//文件已存在
                // When shouldDelete says so, the old file is removed below and a fresh download
                // starts without asking the user.
                boolean needDel = DownloadFileUtils.shouldDelete(activity, filePath);
                if (!TextUtils.isEmpty(advertName)) {
                    savedPaths.put(advertName, filePath);
                }
                // The dialog is shown and the method returns without enqueuing anything; a
                // download is enqueued only if the user picks re-download.
                if (!needDel) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("温馨提示");
                    builder.setMessage("当前文件已经存在，是否重新下载？");
                    builder.setPositiveButton("重新下载", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Repeats the enqueue steps of the no-file branch below, except that
                            // savedPaths was already set above.
                            request.setDestinationUri(Uri.fromFile(new File(filePath)));
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                request.allowScanningByMediaScanner();
                            }
                            long id = downloadManager.enqueue(request);
                            downloadIds.put(url, (int) id);
                            if (handler != null) {
                                registerDownloadObserver(activity, handler, (int) id);
                            }
                            ToastUtils.show(activity, "当前任务正在下载中，可在通知栏查看");
                        }
                    });

                    // This opens the system downloads list rather than the file itself; a failure
                    // to start that activity is caught and only logged.
                    builder.setNegativeButton("打开该文件", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                Intent intent = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                activity.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    builder.show();
                } else {
                    // Clearing the flag lets the !fileExists branch below enqueue a fresh download
                    // to the same path.
                    new File(filePath).delete();
                    fileExists = false;
                }
            }
            if (!fileExists) {
                request.setDestinationUri(Uri.fromFile(new File(filePath)));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    request.allowScanningByMediaScanner();
                }
                // The long id is kept as an int in downloadIds and in the observer, which holds
                // only while ids stay within int range.
                long id = downloadManager.enqueue(request);
                if (!TextUtils.isEmpty(advertName)) {
                    savedPaths.put(advertName, filePath);
                }
                downloadIds.put(url, (int) id);
                if (handler != null) {
                    registerDownloadObserver(activity, handler, (int) id);
                }
                ToastUtils.show(activity, "当前任务正在下载中，可在通知栏查看");
            }

        } catch (Exception e) {
            // Any exception thrown while preparing or enqueuing the request hands the same URL to
            // DownloadFileUtils.fallbackDownload.
            e.printStackTrace();
            DownloadFileUtils.fallbackDownload(activity, url);
        }
    }


    /**
     * Returns the COLUMN_STATUS value for the id, or -1 when no row matches or the query throws;
     * the cursor is closed in every case.
     */
    public static int queryDownloadStatus(Context context, int downloadId) {
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor cursor = null;
        try {
            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            cursor = downloadManager.query(query);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return -1;
    }

    public static void registerDownloadObserver(Context context, Handler handler, int id) {

        try {
            if (downloadObserver != null) {
                context.getContentResolver().unregisterContentObserver(downloadObserver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            downloadObserver = new DownloadProgressObserver(context, handler);
            downloadObserver.setDownloadId(id);
            context.getContentResolver().registerContentObserver(
                    Uri.parse("content://downloads/my_downloads"), true, downloadObserver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
