/*
 * Builds its layout in code: the sign board fills the screen above a row of two buttons. The
 * re-sign button clears the board. The confirm button saves a PNG into the cache directory, sets
 * the result and finishes. An untouched board or a failed save shows a toast and keeps the screen
 * open, with no result set.
 */
package com.zalvevo.sign.image;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.ui.SignBoardView;

import java.io.File;
import java.io.IOException;

/**
 * 电子签章: the user signs on a board; the signature is saved as a PNG and its path goes back as
 * the "signPath" extra of the result.
 */
public class SignActivity extends Activity {

    private SignBoardView signBoard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        signBoard = new SignBoardView(this);
        signBoard.setId(R.id.sign_view); // the board's id, as the app's other sign board has it
        // Height 0 with weight 1 makes the board take all the space left over, which keeps the
        // button row visible at the bottom.
        root.addView(signBoard, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout buttons = new LinearLayout(this);
        Button clear = new Button(this);
        clear.setText("重签");
        clear.setOnClickListener(v -> signBoard.clear());
        Button save = new Button(this);
        save.setText("确定");
        save.setOnClickListener(v -> save());
        buttons.addView(clear);
        buttons.addView(save);
        root.addView(buttons);
        setContentView(root);
    }

    private void save() {
        if (!signBoard.getTouched()) {
            Toast.makeText(this, "请先签名", Toast.LENGTH_SHORT).show();
            return;
        }
        // The millisecond timestamp gives each save its own file name instead of overwriting an
        // earlier signature.
        File file = new File(getCacheDir(), "sign_" + System.currentTimeMillis() + ".png");
        try {
            signBoard.save(file.getAbsolutePath(), true, 10);
        } catch (IOException e) {
            Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // The absolute path is sent back, so the caller can open the file without knowing the
        // cache directory.
        setResult(RESULT_OK, new Intent().putExtra("signPath", file.getAbsolutePath()));
        finish();
    }
}
