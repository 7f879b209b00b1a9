/*
 * Wraps a title bar found in the given activity: a left area with optional text, a centre title,
 * and an optional right button with text.
 */
package com.mitano.lancareweb;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TitleControl {
	private TextView title_content;
	private LinearLayout title_right;
	private LinearLayout title_left; 
	private TextView title_left_text;
	private TextView title_right_text;
	
	public TitleControl(final Activity mActivity){
		title_left = (LinearLayout)mActivity.findViewById(R.id.title_left);
		title_left_text = (TextView)mActivity.findViewById(R.id.title_left_text);
		title_content = (TextView)mActivity.findViewById(R.id.title_content);
		title_right = (LinearLayout)mActivity.findViewById(R.id.title_right);
		title_right_text = (TextView)mActivity.findViewById(R.id.title_right_text);
		// By default the left area finishes the activity; setTitleLeft replaces this listener.
		title_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mActivity.finish();
			}
		});
	}
	
    public void setTitleContent(String title){
    	title_content.setText(title);
    }
    
    public void setTitleRight(String text,View.OnClickListener listener){
    	// The right area becomes visible only when text and a listener are supplied here.
    	title_right.setVisibility(View.VISIBLE);
    	title_right_text.setText(text);	
    	title_right.setOnClickListener(listener);
    }
    
    public void setTitleLeft(View.OnClickListener listener){
    	title_left.setOnClickListener(listener);
    }
    
    /**设置左侧的文字
     */
    public void setTitleLeftText(String text){
        // Returns without change when the layout has no title_left_text view.
        if(title_left_text == null){
            return;
        }
        title_left_text.setText(text);
    }
    

}
