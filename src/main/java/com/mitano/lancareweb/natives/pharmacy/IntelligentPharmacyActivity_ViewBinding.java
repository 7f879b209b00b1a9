/*
 * Finds the activity's views inside a source view, stores them in the activity's fields and
 * attaches click handlers. The one-argument constructor uses the window's decor view as the
 * source. Each required lookup stops binding with an exception naming the quoted field or method
 * if the id is missing or the view has the wrong type. The clickable views are also kept here so
 * unbind can detach their listeners. unbind then nulls the activity's fields and may run only
 * once.
 */
package com.mitano.lancareweb.natives.pharmacy;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.pharmacy.view.DiffuseView;
import com.mitano.lancareweb.natives.pharmacy.view.PharmacyLetterListView;

/**
 * Binds the thirteen fields and routes six click targets to IntelligentPharmacyActivity.onClick. unbind
 * reverses all of it.
 */
public class IntelligentPharmacyActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; null marks bindings that are already released.
     */
    private IntelligentPharmacyActivity target;
    /**
     * Held only for unbind to remove listeners. back, tel, scan and shop have no field on the
     * activity, so only these references reach them.
     */
    private View view_back;
    private View view_all_type_disease;
    private View view_tel;
    private View view_scan;
    private View view_shop;
    private View view_navigate;

    public IntelligentPharmacyActivity_ViewBinding(IntelligentPharmacyActivity target) {
        // Binds against the whole window content, so every id must exist somewhere in the
        // activity's layout.
        this(target, target.getWindow().getDecorView());
    }

    public IntelligentPharmacyActivity_ViewBinding(final IntelligentPharmacyActivity target, View source) {
        this.target = target;

        View view;
        target.contentFramelayout = Utils.findRequiredViewAsType(source, R.id.content_framelayout, "field 'contentFramelayout'", FrameLayout.class);
        // navigate is both a field and a click target. It is first found as a plain View, then
        // cast, and the uncast view is kept for unbind.
        view = Utils.findRequiredView(source, R.id.navigate, "field 'navigate' and method 'onClick'");
        target.navigate = Utils.castView(view, R.id.navigate, "field 'navigate'", ImageView.class);
        view_navigate = view;
        // The debouncing listener ignores rapid repeat clicks across bound views. Every click
        // target calls the same target.onClick, which must tell them apart by the view passed in.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Field-only bindings: a missing id or a view of another class throws with the quoted
        // field name.
        target.speechImage = Utils.findRequiredViewAsType(source, R.id.speech, "field 'speechImage'", DiffuseView.class);
        target.diseaseListView = Utils.findRequiredViewAsType(source, R.id.disease_right_drawer, "field 'diseaseListView'", ListView.class);
        target.pharmacyChatList = Utils.findRequiredViewAsType(source, R.id.pharmacy_chat_list, "field 'pharmacyChatList'", ListView.class);
        target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
        target.letterListView = Utils.findRequiredViewAsType(source, R.id.letter_listView, "field 'letterListView'", PharmacyLetterListView.class);
        target.lettersToast = Utils.findRequiredViewAsType(source, R.id.letters_toast, "field 'lettersToast'", TextView.class);
        target.pharmacyPeople = Utils.findRequiredViewAsType(source, R.id.pharmacy_people, "field 'pharmacyPeople'", ImageView.class);
        target.pharmacyWel = Utils.findRequiredViewAsType(source, R.id.pharmacy_wel, "field 'pharmacyWel'", ImageView.class);
        // Same field-plus-click pattern as navigate.
        view = Utils.findRequiredView(source, R.id.all_type_disease, "field 'allTypeDisease' and method 'onClick'");
        target.allTypeDisease = Utils.castView(view, R.id.all_type_disease, "field 'allTypeDisease'", ImageView.class);
        view_all_type_disease = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.shopNum = Utils.findRequiredViewAsType(source, R.id.shop_num, "field 'shopNum'", TextView.class);
        target.refundNum = Utils.findRequiredViewAsType(source, R.id.refund_num, "field 'refundNum'", TextView.class);
        // Click-only target; the description names just the method because no field receives it.
        view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
        view_back = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tel, "method 'onClick'");
        view_tel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.scan, "method 'onClick'");
        view_scan = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.shop, "method 'onClick'");
        view_shop = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Copied to a local so this.target can be cleared before the fields are reset.
        IntelligentPharmacyActivity target = this.target;
        // A second unbind call fails here instead of clearing everything twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the activity's fields drops its references to the views.
        target.contentFramelayout = null;
        target.navigate = null;
        target.speechImage = null;
        target.diseaseListView = null;
        target.pharmacyChatList = null;
        target.drawerLayout = null;
        target.letterListView = null;
        target.lettersToast = null;
        target.pharmacyPeople = null;
        target.pharmacyWel = null;
        target.allTypeDisease = null;
        target.shopNum = null;
        target.refundNum = null;

        // Removing the listeners releases the anonymous classes that hold the activity.
        view_back.setOnClickListener(null);
        view_back = null;
        view_all_type_disease.setOnClickListener(null);
        view_all_type_disease = null;
        view_tel.setOnClickListener(null);
        view_tel = null;
        view_scan.setOnClickListener(null);
        view_scan = null;
        view_shop.setOnClickListener(null);
        view_shop = null;
        view_navigate.setOnClickListener(null);
        view_navigate = null;
    }
}
