/*
 * Connects YouZhanDetailActivity's view fields and clicks. The constructor finds each field by id
 * in the source view, the decor view when only the activity is given, and throws if a view is
 * missing or of the wrong type. It also attaches debounced listeners to ll_close and ll_back that
 * call target.onClick. unbind clears the fields and both listeners; it can run once, and a second
 * call throws.
 */
package com.mitano.lancareweb.natives.shop;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.youzan.androidsdkx5.YouzanBrowser;

public class YouZhanDetailActivity_ViewBinding implements Unbinder {
    private YouZhanDetailActivity target;

    /**
     * Kept so unbind can remove the close listener; view7f0a072c does the same for the back view.
     */
    private View view7f0a073e;

    private View view7f0a072c;

    @UiThread
    public YouZhanDetailActivity_ViewBinding(YouZhanDetailActivity target) {
        // With no source view given, the lookup runs over the whole window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public YouZhanDetailActivity_ViewBinding(final YouZhanDetailActivity target, View source) {
        this.target = target;

        View view;
        target.dview = Utils.findRequiredViewAsType(source, R.id.dview, "field 'dview'", YouzanBrowser.class);
        target.rl_title_box = Utils.findRequiredViewAsType(source, R.id.rl_title_box, "field 'rl_title_box'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.ll_close, "field 'll_close' and method 'onClick'");
        target.ll_close = Utils.castView(view, R.id.ll_close, "field 'll_close'", LinearLayout.class);
        view7f0a073e = view;
        // The debouncing wrapper drops a second tap that arrives before the first has been
        // handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_back, "field 'll_back' and method 'onClick'");
        target.ll_back = Utils.castView(view, R.id.ll_back, "field 'll_back'", LinearLayout.class);
        view7f0a072c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.txt_title = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txt_title'", TextView.class);
        target.ll_box = Utils.findRequiredViewAsType(source, R.id.ll_box, "field 'll_box'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        YouZhanDetailActivity target = this.target;
        // target doubles as the bound flag: null means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.dview = null;
        target.rl_title_box = null;
        target.ll_close = null;
        target.ll_back = null;
        target.txt_title = null;
        target.ll_box = null;

        // Listeners are detached so the views no longer hold the activity after unbinding.
        view7f0a073e.setOnClickListener(null);
        view7f0a073e = null;
        view7f0a072c.setOnClickListener(null);
        view7f0a072c = null;
    }
}
