/*
 * Activity with no UI of its own. onCreate launches the system picker once, and onActivityResult
 * turns the returned URIs into local file paths and appends them to the preselected list. It then
 * finishes with that list. Any cancel or unrelated result finishes with RESULT_CANCELED and no
 * data.
 */
package com.mitano.lancareweb.natives.util.album;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.mitano.lancareweb.natives.util.Tool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * 选图：打开系统相册（可多选），选中的图片复制到缓存目录，
 * 路径列表以 select_result 返回（default_list 中已选的排在前面，总数不超过 max_select_count）。
 * select_count_mode 为 0 时只选一张。
 */
public class MultiImageSelectorActivity extends Activity {

    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_SELECT_MODE = "select_count_mode";
    public static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
    public static final String EXTRA_RESULT = "select_result";
    public static final int MODE_SINGLE = 0;
    private static final int REQUEST_PICK = 1;

    private int maxCount;
    private int mode;
    private ArrayList<String> selected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to a limit of 9 and multi-select when the caller sets no extras.
        maxCount = getIntent().getIntExtra(EXTRA_SELECT_COUNT, 9);
        mode = getIntent().getIntExtra(EXTRA_SELECT_MODE, 1);
        ArrayList<String> defaults = getIntent().getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST);
        selected = defaults == null ? new ArrayList<String>() : new ArrayList<String>(defaults);
        // Only on first creation, so a recreated activity waits for the pending result instead of
        // opening a second picker.
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                    .addCategory(Intent.CATEGORY_OPENABLE)
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, mode != MODE_SINGLE);
            startActivityForResult(Intent.createChooser(pick, "选择图片"), REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK || resultCode != RESULT_OK || data == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ArrayList<Uri> uris = new ArrayList<Uri>();
        ClipData clip = data.getClipData();
        // Multiple picks arrive as ClipData, a single pick as the data URI; a picker may return
        // either.
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        if (mode == MODE_SINGLE) {
            // Single mode discards preselected paths so the result holds exactly the picked image.
            selected.clear();
        }
        int limit = mode == MODE_SINGLE ? 1 : maxCount;
        for (Uri uri : uris) {
            // Preselected paths count toward the limit: with 9 allowed, 7 preselected and 4
            // picked, two are copied and the toast shows on the third. A URI that fails to copy
            // doesn't use up a slot.
            if (selected.size() >= limit) {
                Tool.showToast(this, "最多选择" + limit + "张图片");
                break;
            }
            String path = copyToCache(uri);
            if (path != null) {
                selected.add(path);
            }
        }
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT, selected));
        finish();
    }

    private String copyToCache(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            // File URIs are used in place without copying; other URIs are copied so the caller
            // gets a readable path.
            return uri.getPath();
        }
        File dir = new File(getCacheDir(), "album");
        dir.mkdirs();
        // nanoTime names keep copies from colliding; the .jpg suffix is used whatever the actual
        // image type.
        File out = new File(dir, System.nanoTime() + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            // A null stream or a read or write error yields null, and the caller skips that image.
            if (in == null) {
                return null;
            }
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                os.write(buf, 0, len);
            }
            return out.getPath();
        } catch (IOException e) {
            return null;
        }
    }
}
