/*
 * Static helpers with no shared mutable state. They cover dp/px and text-width conversions from
 * display metrics, screen size and window brightness, and extension-based file classification
 * against three fixed lists. They also handle size and duration formatting, video metadata and
 * frames through MediaMetadataRetriever, JPEG saving, and keyword highlighting with
 * TextAppearanceSpan. getExtensionName yields the lowercase extension the icon and isSupport
 * checks expect, though those lowercase their input too.
 */
package com.mitano.lancareweb.natives.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.media.MediaMetadataRetriever;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * 屏幕尺寸、文件类型、文字样式等工具
 */
public class Util {

    private static final List<String> PICTURES = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");
    private static final List<String> VIDEOS = Arrays.asList("mp4", "3gp", "avi", "mov", "mkv", "wmv", "flv");
    private static final List<String> FILES = Arrays.asList("doc", "docx", "xls", "xlsx", "ppt", "pptx",
            "pdf", "txt", "zip", "rar");

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to nearest instead of truncating: 3dp at density
        // 1.5 is 4.5, giving 5 rather than 4.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** 屏幕对角线英寸数 */
    public static double getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Physical inches per axis from pixels over dpi, then the diagonal; 1080x1920 at 420 dpi
        // is about 2.57 by 4.57, giving roughly 5.24.
        double w = dm.widthPixels / (double) dm.xdpi;
        double h = dm.heightPixels / (double) dm.ydpi;
        return Math.sqrt(w * w + h * h);
    }

    /** 设置当前页面亮度 0~255 */
    public static void setLight(Activity context, int brightness) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        // Scales 0..255 to the 0..1 window brightness, e.g. 128 gives about 0.5; it affects only
        // this activity's window.
        lp.screenBrightness = brightness / 255f;
        context.getWindow().setAttributes(lp);
    }

    public static float getTextWidth(Context context, String text, int textSizeSp) {
        Paint paint = new Paint();
        // Converts the sp size to pixels with the current display metrics; the width is measured
        // with a fresh Paint's default typeface at that size.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp,
                context.getResources().getDisplayMetrics()));
        return paint.measureText(text);
    }

    public static float getTextWidth(String text, TextView textView) {
        // Uses the view's own paint, so its current text size and typeface apply.
        return textView.getPaint().measureText(text);
    }

    /** 文件扩展名（小写，不含点） */
    public static String getExtensionName(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }
        int dot = fileName.lastIndexOf('.');
        // Takes the text after the last dot; a trailing dot or no dot gives "", and "a.tar.GZ"
        // gives "gz".
        return dot >= 0 && dot < fileName.length() - 1 ? fileName.substring(dot + 1).toLowerCase(Locale.ROOT) : "";
    }

    public static String getFileName(String path) {
        String name = path == null ? "" : path.substring(path.lastIndexOf('/') + 1);
        // Drops the directory and the last extension: "/x/report.v2.pdf" gives "report.v2"; a name
        // whose only dot is first, like ".profile", is kept whole.
        return name.lastIndexOf('.') > 0 ? name.substring(0, name.lastIndexOf('.')) : name; // the caller adds "." + extension
    }

    /** 文件类型图标 */
    public static int getFileIcon(String extension) {
        String ext = extension == null ? "" : extension.toLowerCase(Locale.ROOT);
        // Checked in order: pictures, videos, then pdf, doc*, txt, then xls*, ppt*; anything else,
        // including zip and rar, gets the generic icon.
        if (PICTURES.contains(ext)) {
            return android.R.drawable.ic_menu_gallery;
        } else if (VIDEOS.contains(ext)) {
            return android.R.drawable.ic_media_play;
        } else if (ext.equals("pdf") || ext.startsWith("doc") || ext.equals("txt")) {
            return android.R.drawable.ic_menu_agenda;
        } else if (ext.startsWith("xls") || ext.startsWith("ppt")) {
            return android.R.drawable.ic_menu_sort_by_size;
        }
        return android.R.drawable.ic_menu_save;
    }

    public static boolean isSupportPicture(String extension) {
        return PICTURES.contains(extension == null ? "" : extension.toLowerCase(Locale.ROOT));
    }

    public static boolean isSupportVideo(String extension) {
        return VIDEOS.contains(extension == null ? "" : extension.toLowerCase(Locale.ROOT));
    }

    public static boolean isSupportFile(String extension) {
        String ext = extension == null ? "" : extension.toLowerCase(Locale.ROOT);
        // True for any extension in the document, picture or video lists.
        return FILES.contains(ext) || PICTURES.contains(ext) || VIDEOS.contains(ext);
    }

    /** 文件是否大于 maxMb 兆 */
    public static boolean isBig(int maxMb, String path) {
        // The long multiplier keeps a large maxMb from overflowing int; a missing file has length
        // 0 and so is never big.
        return new File(path).length() > maxMb * 1024L * 1024L;
    }

    /** 文件大小（自动选单位） */
    public static String getAutoFileOrFilesSize(String path) {
        return getFormatSize(new File(path).length());
    }

    private static String getFormatSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        // Units step at each power of 1024 with two decimals, e.g. 1536 gives "1.50KB" and 3145728
        // gives "3.00MB".
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024d) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return df.format(size / 1024d / 1024d) + "MB";
        }
        return df.format(size / 1024d / 1024d / 1024d) + "GB";
    }

    /** 视频时长（毫秒） */
    public static long getVedioTotalTime(File file) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getPath());
            String d = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The duration metadata is a decimal string of milliseconds; missing metadata, a parse
            // error or an unreadable source all give 0.
            return d == null ? 0 : Long.parseLong(d);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            // Release runs on every path; an exception from it is swallowed so it can't replace
            // the return value.
            try {
                retriever.release();
            } catch (Exception e) {
                // 已释放
            }
        }
    }

    /** 毫秒转 mm:ss 或 hh:mm:ss */
    public static String formatSeconds(long millis) {
        long total = millis / 1000;
        // The sub-second remainder is dropped; 3725000 ms is 01:02:05 and 65000 ms is 01:05, with
        // hours shown only when non-zero.
        long h = total / 3600, m = total % 3600 / 60, s = total % 60;
        return h > 0 ? String.format(Locale.ROOT, "%02d:%02d:%02d", h, m, s)
                : String.format(Locale.ROOT, "%02d:%02d", m, s);
    }

    /** 取视频 timeMs 处的一帧 */
    public static Bitmap retriveVideoFrameFromVideo(String path, long timeMs) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // getFrameAtTime takes microseconds, hence the millisecond argument times 1000; null
            // on failure.
            return retriever.getFrameAtTime(timeMs * 1000);
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                // 已释放
            }
        }
    }

    /** 把图片存为 dir 下的 jpg，返回路径（bitmap 为空时返回空串） */
    public static String save(File folder, Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // Named by the current time in milliseconds; returns the path, or "" when writing fails.
        File file = new File(folder, System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getPath();
        } catch (IOException e) {
            return "";
        }
    }

    /** text 中第一个 keyword 用 style 样式显示 */
    public static void setKeyWordColor(Context context, String text, String keyword, TextView textView, int style) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // Only the first occurrence is styled; a null or empty keyword, or one not in text, leaves
        // the text plain.
        int index = TextUtils.isEmpty(keyword) ? -1 : text.indexOf(keyword);
        if (index >= 0) {
            builder.setSpan(new TextAppearanceSpan(context, style), index, index + keyword.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(builder);
    }

    /** text 中每个 keywords 依次用 style 样式显示 */
    public static void setKeyWordsColor(Context context, String text, List<String> keywords, TextView textView, int style) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        int from = 0;
        for (String key : keywords) {
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            // Each search starts after the previous match, so keywords must appear in list order:
            // for "a b a" and ["a","a"] both a's are styled, while a keyword not found leaves the
            // start point unchanged.
            int index = text.indexOf(key, from);
            if (index >= 0) {
                builder.setSpan(new TextAppearanceSpan(context, style), index, index + key.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                from = index + key.length();
            }
        }
        textView.setText(builder);
    }
}
