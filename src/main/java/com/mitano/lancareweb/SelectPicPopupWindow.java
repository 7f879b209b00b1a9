/*
 * An activity that runs only the base onCreate and sets no content view.
 */
package com.mitano.lancareweb;

import android.app.Activity;
import android.os.Bundle;

public class SelectPicPopupWindow extends Activity
{
	@Override	
    protected void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
    }
}
