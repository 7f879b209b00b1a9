/*
 * Shows an error screen in front of the shared WebView, which it hides, with a retry button. On
 * press-down, retry shows a toast if LCWebApplication.NetState is false. Otherwise it reloads the
 * WebView, finishes this screen and makes the WebView visible again. The back key is swallowed, so
 * retry is the only way out.
 */
package com.mitano.lancareweb;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

public class OnlineErrorActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The WebView stays hidden until a retry while online.
		LCWebApplication.webView.setVisibility(View.INVISIBLE);
		setContentView(R.layout.online_error);

		Button btn = (Button) findViewById(R.id.online_error_btn_retry);
		btn.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				boolean ret = false;
				// Only press-down acts; other touch events, and a press-down while online, return
				// false so the button still gets them.
				if (event.getAction() != MotionEvent.ACTION_DOWN) {
					return ret;
				}
                if (!LCWebApplication.NetState) {
                    Toast.makeText(OnlineErrorActivity.this, "网络不可用，请检查网络设置。", Toast.LENGTH_SHORT).show();
                    ret = true;
                } else {
                    LCWebApplication.webView.reload();
                    OnlineErrorActivity.this.finish();
                    LCWebApplication.webView.setVisibility(View.VISIBLE);
                }
				return ret;
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
