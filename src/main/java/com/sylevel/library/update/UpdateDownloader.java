/*
 * Fetches a file by URL through OkGo's download server and opens the system installer for APK
 * paths. Both download methods first look up the stored Progress for the URL and install at once
 * if it is finished. They then queue, persist and start the task with the given listener.
 * installApk ends the process once the installer activity launches.
 */
package com.sylevel.library.update;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.download.DownloadListener;

import java.io.File;

/**
 * Downloads update packages and opens downloaded APKs for installation.
 */
public class UpdateDownloader {

    private Activity activity;
    /**
     * Fetched lazily from DownloadManager.getInstance on the first download call.
     */
    private DownloadManager downloadManager;

    public UpdateDownloader(Activity activity) {
        this.activity = activity;
    }

    public void download(Version version, DownloadListener listener) {
        if (downloadManager == null) downloadManager = DownloadManager.getInstance();
        Progress progress = downloadManager.get(version.url);
        // If installApk launches the installer, System.exit stops the process before the request
        // below is made. Otherwise the download still runs.
        if (progress != null && progress.status == Progress.FINISH) {
            installApk(activity, progress.filePath);
        }
        GetRequest<File> request = OkGo.get(version.url);
        // The URL serves as the task tag, the same key used for the Progress lookup above.
        com.lzy.okserver.OkDownload.request(version.url, request).save().register(listener).start();
    }

    public void download(String url, DownloadListener listener) {
        if (downloadManager == null) downloadManager = DownloadManager.getInstance();
        Progress progress = downloadManager.get(url);
        if (progress != null && progress.status == Progress.FINISH) {
            installApk(activity, progress.filePath);
        }
        com.lzy.okserver.OkDownload.request(url, OkGo.get(url)).save().register(listener).start();
    }

    public static void installApk(Activity activity, String path) {
        // Paths not ending in .apk (a case-sensitive check) are ignored without feedback.
        if (path.endsWith(".apk")) {
            File file = new File(path);
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The authority must match a FileProvider declared for this package, or
                // getUriForFile throws IllegalArgumentException.
                String value = activity.getApplicationContext().getPackageName() + ".provider";
                Uri contentUri = FileProvider.getUriForFile(activity, value, file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(contentUri, activity.getContentResolver().getType(contentUri));
            } else {
                Uri uri = Uri.fromFile(file);
                String mimeType = getMimeType(file);
                intent.setDataAndType(uri, mimeType);
            }
            try {
                activity.startActivity(intent);
                // Ends the app process right after handing off to the installer.
                System.exit(0);
            } catch (Exception e) {
                e.printStackTrace();
                // Reached when starting the activity throws, for example when no app can handle
                // the intent. The process keeps running.
                Toast.makeText(activity, "没有找到打开此类文件的程序", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public static String getMimeType(File file) {
        // The suffix is the text after the last dot, lowercased, so app.APK gives apk. With no
        // dot, lastIndexOf is -1 and the whole name is used.
        String fileName = file.getName();
        /* 获取文件的后缀名*/
        String suffix = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length()).toLowerCase();
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        // Null when MimeTypeMap does not know the extension.
        return mimeTypeMap.getMimeTypeFromExtension(suffix);
    }
}
