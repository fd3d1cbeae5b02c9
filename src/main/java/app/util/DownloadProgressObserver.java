/*
 * Reports the progress of one DownloadManager download to a Handler. On each change to the watched
 * downloads content, onChange queries the row for the id given to setDownloadId. It then sends
 * message what=1 with the status in arg1, a 0–100 percentage in arg2 and the download URI in obj.
 */
package app.util;

import android.app.DownloadManager;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;

public class DownloadProgressObserver extends ContentObserver {

    /**
     * This is 0 until setDownloadId is called, so any change that arrives earlier queries id 0.
     */
    private int downloadId;
    private int bytesSoFar;
    private int totalSize;
    private String uri;
    private int status;
    private DownloadManager downloadManager;
    private Handler handler;
    private Context context;

    public DownloadProgressObserver(Context context, Handler handler) {
        // Passing the handler to super makes onChange run on that handler's thread.
        super(handler);
        this.handler = handler;
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        this.context = context;
    }

    @Override
    public void onChange(boolean selfChange) {
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor cursor = null;
        try {
            cursor = downloadManager.query(query);
            if (cursor != null && cursor.moveToFirst()) {
                bytesSoFar = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                totalSize = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                uri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_URI));
                status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                if (handler != null) {
                    Message message = new Message();
                    message.what = 1;
                    // Float division avoids integer truncation, so 512 of 2048 bytes gives 25; an
                    // unknown total that is not above 0 reports 0.
                    int progress = totalSize > 0 ? (int) ((float)(bytesSoFar) /(float)(totalSize)*100) : 0;

                    message.arg1 = status;
                    message.arg2 = progress;
                    message.obj = uri;
                    handler.sendMessage(message);
                }
                if(status== DownloadManager.STATUS_SUCCESSFUL){
                    // downloadIds is keyed by the URL given to startDownload, so this removes an
                    // entry only when COLUMN_URI holds that same string.
                    DownloadHelper.downloadIds.remove(uri);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public void setDownloadId(int id) {
        downloadId = id;
    }
}
