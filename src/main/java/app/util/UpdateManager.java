/*
 * Downloads a URL through the app's shared okhttp client into a file of the app's files folder,
 * and reports progress and completion to a listener. The HTTP callbacks run on okhttp's threads,
 * but every listener call is posted to the single instance's main-looper handler. Progress and
 * completion therefore arrive on the main thread, in order.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;

import com.appbox.retrofithttp.RetrofitHttpManager;
import com.lannevel.box.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/** Downloads a file into the app's files folder, reporting progress on the main thread. */
public class UpdateManager {

    public interface DownloadListener {
        void onProgress(int progress, int max);

        void onComplete();
    }

    private static final UpdateManager INSTANCE = new UpdateManager();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static UpdateManager getInstance() {
        return INSTANCE;
    }

    public void download(String url, final String fileName, final DownloadListener listener) {
        RetrofitHttpManager.getClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed call is only logged, and the listener hears neither progress nor
                // completion.
                Logger.log(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // FileOutputStream truncates an existing file of the same name, so a new download
                // overwrites it.
                File file = new File(BaseApplication.getContext().getFilesDir(), fileName);
                // contentLength is -1 when the server sends no length; each report then uses the
                // bytes so far as max too, e.g. onProgress(8192, 8192).
                final int max = (int) response.body().contentLength();
                int done = 0;
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    // read returns -1 at the end of the stream, and the loop stops on any count
                    // that is not above zero.
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                        done += n;
                        // A final copy of the running total is needed for the lambda, since done
                        // keeps changing.
                        final int progress = done;
                        main.post(() -> listener.onProgress(progress, max > 0 ? max : progress));
                    }
                }
                // Posted only after try-with-resources has closed both streams, so the file is
                // complete when onComplete runs. If reading or writing throws, completion is never
                // posted.
                main.post(listener::onComplete);
            }
        });
    }
}
