/*
 * Shows a quoted chat message in a scrollable view with the leading sender name removed, and
 * closes on a quick tap. A touch whose press and release are less than 100 ms apart finishes the
 * activity, while slower touches such as scroll drags are handled as usual.
 */
package com.mitano.lancareweb.natives.chat;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.util.StringUtils;

public class QuoteDisplayActivity extends BaseActivity {
    TextView txt_content;

    String content="";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quote_display_layout);
        content=getIntent().getExtras().getString("content","");
        txt_content=(TextView)findViewById(R.id.txt_content);
        txt_content.setMovementMethod(ScrollingMovementMethod.getInstance());

        // Text is set only when the content contains a colon; otherwise the view keeps its layout
        // default.
        if(!StringUtils.isEmpty(content) && content.indexOf(':')>-1){
            String chat_name="";
            if(content.split(":").length>0){

                // Everything before the first colon is taken as the name; for example, "Ann: hi"
                // gives "Ann" and shows " hi". replace removes every "Ann:" in the text, not only
                // the first.
                chat_name=content.split(":")[0];
            }
            txt_content.setText(content.replace(chat_name+":",""));
        }
    }

    private long firstTime = 0;
    // 有效点击间隔
    private static final long PICK_USER_INTERVAL = 100;
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                firstTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                long secondTime = System.currentTimeMillis();
                if (secondTime - firstTime < PICK_USER_INTERVAL) {
                    finish();
                }
                break;
            default:
                break;
        }
        // The event is still dispatched even when finish has just been called, so scrolling and
        // other handling are unaffected.
        return super.dispatchTouchEvent(ev);
    }
}
