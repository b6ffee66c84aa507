// Stand-in for OkServer's DownloadTask (com.lzy.okserver.download): downloads one file through OkHttp into the app's download folder.
package com.lzy.okserver.download;

import android.content.Context;
import android.os.Environment;
import android.os.SystemClock;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadTask {
    public final Progress progress = new Progress();
    private final Request<File, ?> request;
    private final List<DownloadListener> listeners = new ArrayList<>();

    public DownloadTask(String tag, Request<File, ?> request) {
        this.request = request;
        progress.tag = tag;
        progress.url = request.getUrl();
    }

    public DownloadTask save() {
        DownloadManager.getInstance().replace(progress);
        return this;
    }

    public DownloadTask register(DownloadListener listener) {
        listeners.add(listener);
        return this;
    }

    /**
     * Each call starts again from byte zero here and overwrites the file; OkServer's DownloadTask
     * resumes from the bytes it already saved.
     */
    public void start() {
        progress.status = Progress.WAITING;
        post(null);
        try {
            // The request runs on OkHttp's dispatcher here rather than on OkServer's own download
            // thread pool.
            request.getRawCall().enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    fail(e);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        write(response);
                    } catch (Exception e) {
                        fail(e);
                    } finally {
                        response.close();
                    }
                }
            });
        } catch (Exception e) {
            fail(e);
        }
    }

    private void write(Response response) throws IOException {
        if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
        Context context = OkGo.getInstance().getContext();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) dir = context.getFilesDir();
        dir.mkdirs();
        // The name comes from the URL path only here; OkServer also reads it from the response's
        // Content-Disposition header.
        String name = progress.url.replaceAll("[?#].*", "");
        name = name.substring(name.lastIndexOf('/') + 1);
        File file = new File(dir, name.isEmpty() ? "download" : name);
        ResponseBody body = response.body();
        progress.filePath = file.getAbsolutePath();
        progress.totalSize = body.contentLength();
        progress.currentSize = 0;
        progress.status = Progress.LOADING;
        long last = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                progress.currentSize += n;
                progress.fraction = progress.totalSize > 0 ? progress.currentSize * 1f / progress.totalSize : 0;
                if (SystemClock.uptimeMillis() - last >= 100) {
                    last = SystemClock.uptimeMillis();
                    post(null);
                }
            }
        }
        progress.fraction = 1;
        progress.status = Progress.FINISH;
        post(file);
    }

    private void fail(Exception e) {
        progress.exception = e;
        progress.status = Progress.ERROR;
        post(null);
    }

    /** Tells the listeners, on the main thread, the step that progress.status names. */
    private void post(final File file) {
        final int status = progress.status;
        OkGo.getInstance().getDelivery().post(() -> {
            for (DownloadListener listener : listeners) {
                if (status == Progress.WAITING) listener.onStart(progress);
                else if (status == Progress.LOADING) listener.onProgress(progress);
                else if (status == Progress.ERROR) listener.onError(progress);
                else if (status == Progress.FINISH) listener.onFinish(file, progress);
            }
        });
    }
}
