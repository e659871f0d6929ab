/*
 * Downloads a URL into a file asynchronously through one shared OkHttpClient. download returns as
 * soon as the call is queued. The body is written on an OkHttp thread and only for a successful
 * status, and errors are not reported back to the caller.
 */
package slim.women.exercise.workout;

import java.io.File;
import java.io.IOException;

import common.util.log.Logger;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

public class FileDownloader {

    private static OkHttpClient client() {
        return HttpClientHolder.client;
    }

    /**
     * A null file throws IllegalArgumentException before any request is built.
     */
    public void download(String url, final File file) {
        if (file == null) {
            throw new IllegalArgumentException("file should not be null");
        }
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.get();
        Request request = builder.build();
        client().newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                BufferedSink sink = null;
                try {
                    if (!response.isSuccessful()) {
                        Logger.log("download failed: HTTP " + response.code());
                        return;
                    }
                    BufferedSource source = response.body().source();
                    // Okio.sink(file) opens the file for writing from the start, replacing any
                    // earlier contents.
                    sink = Okio.buffer(Okio.sink(file));
                    sink.writeAll(source);
                    sink.close();
                } catch (Throwable e) {
                    Logger.log(e.toString());
                } finally {
                    // Covers the path where writeAll threw before the close above; the response is
                    // closed on every path so its connection is released.
                    if (sink != null) {
                        try {
                            sink.close();
                        } catch (IOException ignored) {
                        }
                    }
                    response.close();
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }

    /**
     * Holder class: the client is created when client() first touches it, through thread-safe
     * class initialisation.
     */
    private static final class HttpClientHolder {

        private static OkHttpClient client = new OkHttpClient();

    }

}
