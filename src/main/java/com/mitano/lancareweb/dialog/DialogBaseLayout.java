/*
 * Base dialog bound to an Activity. Subclasses supply a layout id, an optional window animation
 * and their view setup, and onCreate applies these in that order.
 */
package com.mitano.lancareweb.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.mitano.lancareweb.R;

public abstract class DialogBaseLayout extends Dialog {

	public DialogBaseLayout(Activity activity) {
		super(activity, R.style.dialogs);
		mActivity = activity;
	}

	public DialogBaseLayout(Activity activity, int dialog) {
		super(activity, dialog);
		mActivity = activity;
	}

	public Activity mActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Content fills the window; initView runs after this so that subclass findViewById calls
		// find the inflated views.
		setContentView(getLayoutInflater().inflate(getLayoutRes(), null),
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		Window window = getWindow();
		// Zero means no animation is set; any other value is used as the window animation style.
		if (getAnimStyle() != 0) {
			window.setWindowAnimations(getAnimStyle());
		}
		WindowManager.LayoutParams lp = window.getAttributes();
		onWindowAttributesChanged(lp);
		initView();
	}

	abstract int getLayoutRes();

	abstract void initView();

	abstract int getAnimStyle();

	/**
	 * Dismisses only while showing, so it can be called more than once.
	 */
	public void onDestory() {
		if (this.isShowing())
			this.dismiss();
	}

}
