/*
 * Connects RetransmissionListActivity's annotated fields to its views. The constructor looks up
 * each view by id in the source view, which defaults to the window's decor view, stores it in the
 * activity's field, and routes clicks on the clear button to the activity's onClick. unbind nulls
 * those fields and detaches the click listener; a second call throws.
 */
package com.mitano.lancareweb.natives.chat;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class RetransmissionListActivity_ViewBinding implements Unbinder {
	private RetransmissionListActivity target;

	/**
	 * The clear button is kept here so that unbind can remove its click listener after the
	 * activity's field has been cleared.
	 */
	private View fgClearEditView;

	public RetransmissionListActivity_ViewBinding(RetransmissionListActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	public RetransmissionListActivity_ViewBinding(final RetransmissionListActivity target, View source) {
		this.target = target;

		target.ac_select_group_list = Utils.findRequiredViewAsType(source, R.id.ac_select_group_list, "field 'ac_select_group_list'", PullToRefreshListView.class);
		View view;
		view = Utils.findRequiredView(source, R.id.fg_clear_edit, "field 'fg_clear_edit' and method 'onClick'");
		target.fg_clear_edit = Utils.castView(view, R.id.fg_clear_edit, "field 'fg_clear_edit'", ImageView.class);
		fgClearEditView = view;
		// The debouncing listener passes each accepted click on to the activity's onClick with the
		// clicked view.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onClick(clicked);
			}
		});
		target.edit_search = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'edit_search'", EditText.class);
		target.img_nonoresult = Utils.findRequiredViewAsType(source, R.id.img_nonoresult, "field 'img_nonoresult'", ImageView.class);
		target.ll_list_box = Utils.findRequiredViewAsType(source, R.id.ll_list_box, "field 'll_list_box'", LinearLayout.class);
	}

	@Override
	public void unbind() {
		RetransmissionListActivity target = this.target;
		// A null target means unbind already ran, so repeated unbinding fails fast.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.ac_select_group_list = null;
		target.fg_clear_edit = null;
		target.edit_search = null;
		target.img_nonoresult = null;
		target.ll_list_box = null;

		fgClearEditView.setOnClickListener(null);
		fgClearEditView = null;
	}
}
