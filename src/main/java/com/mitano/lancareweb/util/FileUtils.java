/*
 * Resolves a picked file Uri to a local path. A file Uri is returned as it is. Any other Uri is
 * streamed into a "pick" folder under the app cache directory, and the path of that copy is
 * returned. The file name comes from the provider's display name, falling back to the current time
 * in milliseconds.
 */
package com.mitano.lancareweb.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 把选择的文件（content:// 地址）复制到应用缓存目录，返回本地路径（保留原文件名）
 */
public class FileUtils {

    public static String getPathFromInputStreamUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            // No copy is made here; the path points at the original file.
            return uri.getPath();
        }
        String name = null;
        try (Cursor c = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (c != null && c.moveToFirst()) {
                name = c.getString(0);
                if (name != null) {
                    // Only the last path segment is kept, so a display name like "a/b.pdf" is
                    // written as "b.pdf" inside the pick folder.
                    name = new File(name).getName();
                }
            }
        } catch (RuntimeException e) {
            // 没有文件名时用时间
        }
        // "." and ".." would name the folder itself or its parent, so they are replaced by the
        // timestamp just like a missing name.
        if (name == null || name.isEmpty() || ".".equals(name) || "..".equals(name)) {
            name = String.valueOf(System.currentTimeMillis());
        }
        File dir = new File(context.getCacheDir(), "pick");
        dir.mkdirs();
        // A later pick with the same display name overwrites this copy.
        File out = new File(dir, name);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            if (in == null) {
                return null;
            }
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                os.write(buf, 0, len);
            }
            // Any failure while opening or copying returns null, so callers must handle null.
            return out.getPath();
        } catch (Exception e) {
            return null;
        }
    }
}
