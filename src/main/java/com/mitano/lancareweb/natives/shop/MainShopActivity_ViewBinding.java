/*
 * Binds MainShopActivity's views by resource id into its fields and sends clicks on the scan,
 * search, cart and no-network views to the activity's one onClick method. The one-argument
 * constructor searches the window's decor view. unbind must be called exactly once, afterwards, to
 * clear those fields and detach the click listeners.
 */
package com.mitano.lancareweb.natives.shop;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.github.jdsjlzx.recyclerview.LRecyclerView;

public class MainShopActivity_ViewBinding implements Unbinder {
    /**
     * Held only until unbind, which sets it to null and then treats that null as the
     * already-unbound marker.
     */
    private MainShopActivity target;
    /**
     * These four fields keep the clickable views so unbind can remove their listeners after the
     * activity's own fields have been cleared.
     */
    private View view7f0a07af;
    private View view7f0a07b1;
    private View view7f0a073c;
    private View view7f0a091f;

    public MainShopActivity_ViewBinding(MainShopActivity target) {
        // The decor view is the root of the activity's window, so every view in its content layout
        // can be found from it.
        this(target, target.getWindow().getDecorView());
    }

    public MainShopActivity_ViewBinding(final MainShopActivity target, View source) {
        this.target = target;

        View view;
        // Required lookups throw, naming the field, when the id is absent from the layout or the
        // view has a different type, so layout mismatches surface at bind time.
        target.shop_list = Utils.findRequiredViewAsType(source, R.id.shop_list, "field 'shop_list'", LRecyclerView.class);
        view = Utils.findRequiredView(source, R.id.ll_scan, "field 'll_scan' and method 'onClick'");
        target.ll_scan = Utils.castView(view, R.id.ll_scan, "field 'll_scan'", LinearLayout.class);
        view7f0a07af = view;
        // DebouncingOnClickListener ignores a click that arrives before the previous one has been
        // handled, so a fast double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_search, "field 'll_search' and method 'onClick'");
        target.ll_search = Utils.castView(view, R.id.ll_search, "field 'll_search'", LinearLayout.class);
        view7f0a07b1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_cart, "field 'll_cart' and method 'onClick'");
        target.ll_cart = Utils.castView(view, R.id.ll_cart, "field 'll_cart'", RelativeLayout.class);
        view7f0a073c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.goods_search = Utils.findRequiredViewAsType(source, R.id.goods_search, "field 'goods_search'", EditText.class);
        target.shop_num = Utils.findRequiredViewAsType(source, R.id.shop_num, "field 'shop_num'", TextView.class);
        view = Utils.findRequiredView(source, R.id.no_network, "field 'no_network' and method 'onClick'");
        target.no_network = Utils.castView(view, R.id.no_network, "field 'no_network'", FrameLayout.class);
        view7f0a091f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        MainShopActivity target = this.target;
        // A second unbind call throws rather than passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.shop_list = null;
        target.ll_scan = null;
        target.ll_search = null;
        target.ll_cart = null;
        target.goods_search = null;
        target.shop_num = null;
        target.no_network = null;

        // Removing the listeners drops the anonymous handlers, which hold the activity through
        // target.
        view7f0a07af.setOnClickListener(null);
        view7f0a07af = null;
        view7f0a07b1.setOnClickListener(null);
        view7f0a07b1 = null;
        view7f0a073c.setOnClickListener(null);
        view7f0a073c = null;
        view7f0a091f.setOnClickListener(null);
        view7f0a091f = null;
    }
}
