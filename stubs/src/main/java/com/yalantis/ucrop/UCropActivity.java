// Stand-in for uCrop (com.yalantis.ucrop): shows the picture and, on confirm, writes its centre cut to the
// aspect ratio as a JPEG at the destination; the result carries the destination Uri.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {

    private Bitmap source;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle extras = getIntent().getExtras();
        source = read(extras.getParcelable(UCrop.EXTRA_INPUT));
        // Input that cannot be read ends with RESULT_CANCELED and no error extra, whereas uCrop
        // answers UCrop.RESULT_ERROR carrying the error.
        if (source == null) {
            Toast.makeText(this, "图片无法读取", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        if (extras.containsKey(UCrop.Options.STATUS_BAR_COLOR)) {
            getWindow().setStatusBarColor(extras.getInt(UCrop.Options.STATUS_BAR_COLOR));
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setBackgroundColor(extras.getInt(UCrop.Options.TOOLBAR_COLOR, 0xff333333));
        TextView title = new TextView(this);
        title.setText(extras.getString(UCrop.Options.TOOLBAR_TITLE, "裁剪"));
        title.setTextColor(extras.getInt(UCrop.Options.TOOLBAR_WIDGET_COLOR, 0xffffffff));
        bar.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button done = new Button(this);
        done.setText("确定");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save(extras);
            }
        });
        bar.addView(done);
        root.addView(bar);
        ImageView preview = new ImageView(this);
        preview.setImageBitmap(source);
        root.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    private Bitmap read(Uri uri) {
        if (uri == null) {
            return null;
        }
        try {
            InputStream in = getContentResolver().openInputStream(uri);
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                if (in != null) {
                    in.close();
                }
            }
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    /**
     * The cut is taken from the centre with no user adjustment, unlike uCrop's zoomable frame. For
     * example, 400x300 at ratio 1:1 gives 300x300 from offset (50,0), and with no ratio the whole
     * picture is kept.
     */
    private void save(Bundle extras) {
        float rx = extras.getFloat(UCrop.EXTRA_RATIO_X, 0);
        float ry = extras.getFloat(UCrop.EXTRA_RATIO_Y, 0);
        int w = source.getWidth();
        int h = source.getHeight();
        if (rx > 0 && ry > 0) {
            if (w * ry > h * rx) {
                w = Math.round(h * rx / ry);
            } else {
                h = Math.round(w * ry / rx);
            }
        }
        Bitmap cut = Bitmap.createBitmap(source, (source.getWidth() - w) / 2, (source.getHeight() - h) / 2, w, h);
        Uri output = extras.getParcelable(UCrop.EXTRA_OUTPUT);
        try {
            // uCrop writes a file destination to its path itself
            OutputStream out = "file".equals(output.getScheme()) ? new java.io.FileOutputStream(output.getPath())
                    : getContentResolver().openOutputStream(output);
            try {
                cut.compress(Bitmap.CompressFormat.JPEG, extras.getInt(UCrop.Options.QUALITY, 90), out);
            } finally {
                out.close();
            }
        } catch (IOException | RuntimeException e) {
            Toast.makeText(this, "裁剪失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only the destination Uri goes back, whereas uCrop also adds the cropped size and offset.
        setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT, output));
        finish();
    }
}
