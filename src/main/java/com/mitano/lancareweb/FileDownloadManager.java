/*
 * Downloads a URL into a download folder under the app's cache, then opens the file with whatever
 * app handles its type. startDownLoadFile works out a local file name and starts an asynchronous
 * FinalHttp download. On success it passes the file to open, which wraps it in a FileProvider URI
 * and fires an ACTION_VIEW intent. Failures only show a toast.
 */
package com.mitano.lancareweb;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.mitano.lancareweb.natives.util.Tool;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import java.io.File;
import java.util.Locale;

/**
 * 下载网页里的附件并用系统应用打开
 */
public class FileDownloadManager {

    private final Context context;

    public FileDownloadManager(Context context) {
        this.context = context;
    }

    public void startDownLoadFile(String url) {
        // The last path segment goes through File.getName, which cuts off anything up to a
        // separator left inside it. For example, a segment decoded to a/b.pdf becomes b.pdf.
        String name = Uri.parse(url).getLastPathSegment();
        if (name != null) {
            name = new File(name).getName();
        }
        // An empty or missing name, or . or .., would not name a file inside dir. In those cases
        // the name becomes file_ followed by the current millisecond time.
        if (name == null || name.isEmpty() || name.equals(".") || name.equals("..")) {
            name = "file_" + System.currentTimeMillis();
        }
        // External cache is preferred, with internal cache used when no external storage is
        // available. The mkdirs result is ignored, so an existing folder is fine.
        File dir = new File(context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir(), "download");
        dir.mkdirs();
        final File target = new File(dir, name);
        Tool.showToast(context, "开始下载...");
        FinalHttp fh = new FinalHttp();
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.download(url, target.getPath(), new AjaxCallBack<File>() {
            @Override
            public void onSuccess(File file) {
                open(file);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                Tool.showToast(context, "下载失败");
            }
        });
    }

    private void open(File file) {
        String ext = MimeTypeMap.getFileExtensionFromUrl(file.getName()).toLowerCase(Locale.ROOT);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        // The authority must match a FileProvider declared as packageName plus .fileprovider whose
        // paths cover the cache download folder; otherwise getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, type == null ? "*/*" : type)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // NEW_TASK lets a non-Activity context start the viewer, and the read grant lets that app
        // open the content URI. An ActivityNotFoundException here means no installed app accepts
        // the type.
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            Tool.showToast(context, "没有可以打开该文件的应用");
        }
    }
}
