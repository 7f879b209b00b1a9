/*
 * Builds a promotion dialog that pages through medicine items in a ViewPager, with left and right
 * arrows, a row of dots, a name label and a rush-buy button that follow the current page.
 * Builder.create inflates the layout, wires the listeners and returns the dialog, and the shared
 * currentItem field ties the arrows, the page listener and the buy button together. Before acting,
 * the buy button and each in-stock page image ask PharmacyNetManager for stock. With stock, the
 * item's links go to OnPharmacyClickListener and the dialog closes; without stock, the item is
 * marked sold out and its page is redrawn.
 */
package com.mitano.lancareweb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.pharmacy.bean.MedicineBean;
import com.mitano.lancareweb.natives.pharmacy.bean.PharmacyActivityBean;
import com.mitano.lancareweb.natives.pharmacy.net.PharmacyNetManager;
import com.mitano.lancareweb.util.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class PharmacyActivityDialog extends Dialog {

    /** 藥局活動彈窗
     * */

    public PharmacyActivityDialog(Context context, int themeResId) {
        // Builder.create passes R.style.MyDialog as the theme.
        super(context, themeResId);
    }



    public static class Builder{

        private Context mContext;
        private ViewPager pharmacy;
        private TextView medicineName;
        private ImageView activity, date, rushBuy, leftArrow, rightArrow, close;
        private LinearLayout dot_box_bottom;
        /**
         * Holds one dot view per goods item, in page order, so dots.get(i) marks page i.
         */
        private List<View> dots = new ArrayList<View>();
        private OnPharmacyClickListener onPharmacyClickListener;
        private Adapter medicineAdapter;
        private PharmacyActivityBean medicineBeens;
        /**
         * Index of the page now shown. The arrows change it before moving the pager, and
         * onPageSelected sets it again, which also covers swipes.
         */
        private int currentItem=0;

        public Builder(Context context){
            this.mContext=context;
        }

        public  Builder setData(PharmacyActivityBean medicineBeens){
            this.medicineBeens = medicineBeens;
            return this;
        }

        public Builder setDialogListener(OnPharmacyClickListener onPharmacyClickListener){
            this.onPharmacyClickListener=onPharmacyClickListener;
            return this;
        }

        public PharmacyActivityDialog create(){
            // The dialog is created first so the click listeners below can dismiss it.
            final PharmacyActivityDialog dialog = new PharmacyActivityDialog(mContext, R.style.MyDialog);
            LayoutInflater inflater=LayoutInflater.from(mContext);
            View view = inflater.inflate(R.layout.dialog_pharmacy_activity, null);

            pharmacy = view.findViewById(R.id.pharmacy);
            medicineName = view.findViewById(R.id.medicine_name);
            activity = view.findViewById(R.id.activity);
            date = view.findViewById(R.id.date);
            rushBuy = view.findViewById(R.id.rush_to_buy);
            dot_box_bottom = view.findViewById(R.id.dot_box_bottom);

            leftArrow = view.findViewById(R.id.left_arrow);
            rightArrow = view.findViewById(R.id.right_arrow);
            close = view.findViewById(R.id.close);

            leftArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Stops at the first page. setCurrentItem then triggers onPageSelected, which
                    // refreshes the arrows, dots, name and buy image.
                    if (currentItem>0){
                        currentItem -= 1;
                        pharmacy.setCurrentItem(currentItem);
                    }
                }
            });

            rightArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The upper bound is the last index: with three goods the arrow moves 0 to 1
                    // to 2 and then does nothing.
                    if (medicineBeens!=null&&medicineBeens.getGoods()!=null&&
                            currentItem<medicineBeens.getGoods().size()-1){
                        currentItem += 1;
                        pharmacy.setCurrentItem(currentItem);
                    }
                }
            });

            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Close only dismisses; no OnPharmacyClickListener callback is made.
                    dialog.dismiss();
                }
            });

            rushBuy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Items with goods_number 0 count as sold out, so no stock request is sent for
                    // them; the size check keeps get(currentItem) in range.
                    if (medicineBeens != null && medicineBeens.getGoods() != null
                            && currentItem < medicineBeens.getGoods().size()
                            && medicineBeens.getGoods().get(currentItem).getGoods_number()!=0) {
                        final int tapped = currentItem;
                        PharmacyNetManager.getInstance().getPharmacyStock(mContext, medicineBeens.getGoods().get(tapped).getId(), new PharmacyNetManager.OnPharmacyStockListener() {
                            @Override
                            public void onHaveStockListener() {
                                // tapped is kept from the tap, so the answer acts on the page
                                // that was tapped even if another page is shown now.
                                if (onPharmacyClickListener != null && medicineBeens.getGoods() != null){
                                    onPharmacyClickListener.onRushBuyClick(medicineBeens.getGoods().get(tapped).getLinks());
                                    dialog.dismiss();
                                }
                            }

                            @Override
                            public void onNoStockListener() {
                                // Marks the item sold out locally, so later taps skip the check.
                                // notifyDataSetChanged rebuilds the tapped page with its sold-out
                                // mark through getItemPosition.
                                medicineBeens.getGoods().get(tapped).setGoods_number(0);
                                // Swaps the button image only when the sold-out page is still the
                                // one shown; otherwise onPageSelected sets it when that page is
                                // reached.
                                if (tapped == currentItem)
                                    rushBuy.setImageResource(R.drawable.pharmacy_rush_no_buy);
                                pharmacy.getAdapter().notifyDataSetChanged();
                            }
                        });
                    }
                }
            });

            // The reset makes a second create call on the same Builder start on the first page,
            // with the left arrow disabled.
            currentItem = 0;
            if (currentItem==0)
                leftArrow.setImageResource(R.drawable.pharmacy_left_arrow_unable);

            // Dots from an earlier create call are removed before this data is laid out.
            dots.clear();
            dot_box_bottom.removeAllViews();
            if (medicineBeens !=null) {
                GlideUtil.getInstance().loadImageView(mContext, medicineBeens.getTypeurl(), activity);
                GlideUtil.getInstance().loadImageView(mContext, medicineBeens.getDateurl(), date);
                if (medicineBeens.getGoods() != null && !medicineBeens.getGoods().isEmpty()) {
                    // The button image starts from the first item's stock, which matches the first
                    // page shown.
                    if (medicineBeens.getGoods().get(0).getGoods_number() == 0) {
                        rushBuy.setImageResource(R.drawable.pharmacy_rush_no_buy);
                    } else {
                        rushBuy.setImageResource(R.drawable.pharmacy_rush_buy);
                    }
                    medicineName.setText("(" + medicineBeens.getGoods().get(0).getName() + ")");
                    // With one item both arrows start disabled. With more items, the right arrow
                    // keeps its layout image until onPageSelected changes it.
                    if (medicineBeens.getGoods().size() == 1)
                        rightArrow.setImageResource(R.drawable.pharmacy_right_arrow_unable);
                    // Each dot is inflated inside its own LinearLayout, but only the dot image is
                    // kept in dots; the first dot starts checked.
                    for (int i = 0; i < medicineBeens.getGoods().size(); i++) {
                        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.pharmacy_dot_view_layout, null);
                        ImageView iv_dot = linearLayout.findViewById(R.id.pharmacy_dot_view);
                        if (i == 0)
                            iv_dot.setBackgroundResource(R.drawable.pharmacy_check);

                        dots.add(iv_dot);

                        dot_box_bottom.addView(linearLayout);
                    }
                }

                // The adapter is built even when goods is null; in that case getCount returns 0
                // and the pager stays empty.
                medicineAdapter = new Adapter(medicineBeens.getGoods(), dialog);
                pharmacy.setAdapter(medicineAdapter);

                pharmacy.addOnPageChangeListener(new PageChangeListener());
            }
            // If setData was not called, the dialog still opens, with only the layout and the
            // arrow, close and button listeners.
            dialog.setContentView(view);

            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }

        /**
         * Keeps the controls in step with the shown page. oldPosition holds the page whose dot is
         * checked: moving from page 2 to page 0 unchecks dots.get(2), checks dots.get(0) and
         * stores 0.
         */
        private class PageChangeListener implements ViewPager.OnPageChangeListener {

            private int oldPosition = 0;

            @Override
            public void onPageSelected(int position) {
                if (medicineBeens.getGoods()!=null)
                {
                    currentItem=position;

                    if (medicineBeens.getGoods().get(currentItem).getGoods_number()==0){
                        rushBuy.setImageResource(R.drawable.pharmacy_rush_no_buy);
                    }else{
                        rushBuy.setImageResource(R.drawable.pharmacy_rush_buy);
                    }

                    // Each arrow is disabled on its end page and enabled on every other page.
                    leftArrow.setImageResource(currentItem==0
                            ? R.drawable.pharmacy_left_arrow_unable : R.drawable.pharmacy_left_arrow);
                    rightArrow.setImageResource(currentItem == medicineBeens.getGoods().size()-1
                            ? R.drawable.pharmacy_right_arrow_unable : R.drawable.pharmacy_right_arrow);

                    medicineName.setText("("+medicineBeens.getGoods().get(position).getName()+")");
                    dots.get(oldPosition).setBackgroundResource(R.drawable.pharmacy_uncheck);
                    dots.get(currentItem).setBackgroundResource(R.drawable.pharmacy_check);
                    oldPosition = position;
                }
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        }

        /**
         * Each page is the inflated item layout itself, tagged with its position so
         * getItemPosition can look up its data.
         */
        public class Adapter extends PagerAdapter {

            private List<MedicineBean> data;
            private PharmacyActivityDialog dialog;

            public Adapter(List<MedicineBean> data, PharmacyActivityDialog dialog) {
                this.data = data;
                this.dialog = dialog;
            }

            @Override
            public int getCount() {
                // Null or empty data gives zero pages.
                if (data !=null && data.size()>0)
                    return data.size();
                else
                    return 0;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
                // instantiateItem returns the page view itself, so a page matches only its own
                // view.
                return view == o;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, final int position) {

                RelativeLayout medicine_box = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.pharmacy_dialog_item, null);
                medicine_box.setTag(position);
                ImageView medicine_bg = medicine_box.findViewById(R.id.medicine_bg);
                ImageView medicine_no = medicine_box.findViewById(R.id.medicine_no);
                GlideUtil.getInstance().loadImageView(mContext, data.get(position).getImgurl(), medicine_bg);
                // A sold-out page shows the medicine_no mark and gets no image click listener;
                // in-stock pages get one.
                if (data.get(position).getGoods_number() == 0) {
                    medicine_no.setVisibility(View.VISIBLE);
                } else {
                    medicine_no.setVisibility(View.GONE);
                    medicine_bg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The stock request is sent only when a listener is set to receive the
                            // result.
                            if (onPharmacyClickListener != null) {
                                PharmacyNetManager.getInstance().getPharmacyStock(mContext, data.get(position).getId(), new PharmacyNetManager.OnPharmacyStockListener() {
                                    @Override
                                    public void onHaveStockListener() {
                                        if (onPharmacyClickListener != null) {
                                            onPharmacyClickListener.onImageClick(data.get(position).getLinks());
                                            dialog.dismiss();
                                        }
                                    }

                                    @Override
                                    public void onNoStockListener() {
                                        // Same handling as the buy button's sold-out case: the
                                        // item is set to 0 and its page is rebuilt through
                                        // getItemPosition.
                                        data.get(position).setGoods_number(0);
                                        if (position == currentItem)
                                            rushBuy.setImageResource(R.drawable.pharmacy_rush_no_buy);
                                        pharmacy.getAdapter().notifyDataSetChanged();
                                    }
                                });
                            }
                        }
                    });
                }

                container.addView(medicine_box);
                return medicine_box;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                // Only pages whose sold-out mark no longer matches their data are reported as
                // changed, so notifyDataSetChanged rebuilds just those pages. Other pages keep
                // their views.
                int tag = (int)((View) object).getTag();
                // Example: page 1 was drawn in stock, and then a stock check set its goods_number
                // to 0. shownSoldOut is false but the data now says sold out, so POSITION_NONE
                // makes the pager destroy the page and rebuild it with the mark showing.
                boolean shownSoldOut = ((View) object).findViewById(R.id.medicine_no).getVisibility() == View.VISIBLE;
                if (shownSoldOut != (data.get(tag).getGoods_number() == 0))
                    return POSITION_NONE;
                else
                    return POSITION_UNCHANGED;
            }
        }
    }

    /**
     * Both callbacks receive the getLinks value of the item that was checked and found in stock,
     * and the dialog dismisses itself right after either call.
     */
    public interface OnPharmacyClickListener{
        //點擊廣告圖
        void onImageClick(String links);
        //點擊搶購
        void onRushBuyClick(String links);
    }
}
