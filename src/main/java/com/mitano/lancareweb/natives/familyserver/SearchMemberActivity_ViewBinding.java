/*
 * Connects SearchMemberActivity's annotated fields and handlers to its layout views. The
 * constructor looks up each required view by id and stores it in the target field. It wires the
 * three buttons to target.onClick through debouncing click listeners and forwards afterTextChanged
 * of phone_num to target.onTextChanged. unbind undoes this: it nulls the target's view fields,
 * removes the listeners it added, and can run only once.
 */
package com.mitano.lancareweb.natives.familyserver;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.ui.MineListView;

public class SearchMemberActivity_ViewBinding implements Unbinder {
    private SearchMemberActivity target;

    /**
     * Kept so unbind can detach listeners from the same views after the target's fields are
     * cleared.
     */
    private View viewBack;
    private View viewScan;
    private View viewSearchFamily;
    private View viewPhoneNum;
    /**
     * The same watcher instance is needed to remove it again in unbind.
     */
    private TextWatcher viewPhoneNumTextWatcher;

    public SearchMemberActivity_ViewBinding(SearchMemberActivity target) {
        // Binds against the window's decor view, so the activity must have set its content view
        // before this runs.
        this(target, target.getWindow().getDecorView());
    }

    public SearchMemberActivity_ViewBinding(final SearchMemberActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
        target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
        viewBack = view;
        // A debouncing listener passes a click on only while no other click is being handled in
        // the same frame, so a fast double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.scan, "field 'scan' and method 'onClick'");
        target.scan = Utils.castView(view, R.id.scan, "field 'scan'", ImageView.class);
        viewScan = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.search_family, "field 'searchFamily' and method 'onClick'");
        target.searchFamily = Utils.castView(view, R.id.search_family, "field 'searchFamily'", TextView.class);
        viewSearchFamily = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.phone_num, "field 'phoneNum' and method 'onTextChanged'");
        target.phoneNum = Utils.castView(view, R.id.phone_num, "field 'phoneNum'", EditText.class);
        viewPhoneNum = view;
        // Only afterTextChanged forwards anything; the other two callbacks are required by
        // TextWatcher and do nothing.
        viewPhoneNumTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable p0) {
                target.onTextChanged(p0);
            }
        };
        ((TextView) view).addTextChangedListener(viewPhoneNumTextWatcher);
        // memberList has no handler, so it is only looked up and cast.
        target.memberList = Utils.findRequiredViewAsType(source, R.id.member_list, "field 'memberList'", MineListView.class);
    }

    @Override
    public void unbind() {
        SearchMemberActivity target = this.target;
        // A second unbind throws here instead of failing later on the views that were already set
        // to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.back = null;
        target.scan = null;
        target.searchFamily = null;
        target.phoneNum = null;
        target.memberList = null;

        viewBack.setOnClickListener(null);
        viewBack = null;
        viewScan.setOnClickListener(null);
        viewScan = null;
        viewSearchFamily.setOnClickListener(null);
        viewSearchFamily = null;
        ((TextView) viewPhoneNum).removeTextChangedListener(viewPhoneNumTextWatcher);
        viewPhoneNumTextWatcher = null;
        viewPhoneNum = null;
    }
}
