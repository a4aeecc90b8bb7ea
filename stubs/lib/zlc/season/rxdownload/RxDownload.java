/* Stand-in for RxDownload 1.x (zlc.season:rxdownload): downloads one file with OkHttp. */
package zlc.season.rxdownload;

import java.io.File;
import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;
import rx.Observable;

public class RxDownload {
    private final OkHttpClient client = new OkHttpClient();

    public RxDownload() {
    }

    /**
     * Downloads url into savePath/saveName when subscribed (blocking: subscribe on a background
     * scheduler). It writes a ".tmp" file first and renames it at the end, emits the saved file
     * and completes; on failure it errors and leaves no file behind.
     */
    public Observable<File> download(final String url, final String saveName, final String savePath) {
        // Emits only the finished File, once, with no progress updates, unlike RxDownload 1.x,
        // whose download emits a stream of DownloadStatus progress values.
        return Observable.fromCallable(() -> {
            File dir = new File(savePath);
            File target = new File(dir, saveName);
            File temp = new File(dir, saveName + ".tmp");
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " for " + url);
                }
                if (!dir.isDirectory() && !dir.mkdirs()) {
                    throw new IOException("cannot create " + dir);
                }
                try (BufferedSink sink = Okio.buffer(Okio.sink(temp))) {
                    sink.writeAll(response.body().source());
                }
                if (target.exists() && !target.delete() || !temp.renameTo(target)) {
                    throw new IOException("cannot save " + target);
                }
                return target;
            } catch (IOException | RuntimeException e) {
                temp.delete();
                throw e;
            }
        });
    }
}
