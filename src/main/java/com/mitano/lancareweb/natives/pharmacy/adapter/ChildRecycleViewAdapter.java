/*
 * Binds medicine cards from a list of MedicineBean: image, name, spec, a two-style price, an OTC
 * or Rx badge and a cart button. The cart button's state comes from getIs_cart and is kept in a
 * tag. Its click uses that tag to ask OnShopCarListener either to act on the item by position and
 * id or to run the other cart callback. Taps on the image pass the bean to OnItemOnclickListener.
 * Each card gets a fixed 150 by 185 dp size, with a 10 dp left margin on all but the first.
 */
package com.mitano.lancareweb.natives.pharmacy.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.pharmacy.bean.MedicineBean;
import com.mitano.lancareweb.natives.util.Util;
import com.mitano.lancareweb.util.GlideUtil;

import java.util.List;

public  class ChildRecycleViewAdapter extends RecyclerView.Adapter<ChildRecycleViewAdapter.SearchViewHolder> {

    private Context mContext;
    private List<MedicineBean> listData;
    private OnShopCarListener onShopCarListener;

    /**
     * The constructor does not set this; it must be assigned before a card image is tapped, as the
     * click handler calls it without a null check.
     */
    private OnItemOnclickListener itemOnclickListener;
    public void setItemOnclickListener(OnItemOnclickListener itemOnclickListener) {
        this.itemOnclickListener = itemOnclickListener;
    }




    public ChildRecycleViewAdapter(Context context, List<MedicineBean> list,OnShopCarListener listener) {
        this.listData = list;
        this.mContext = context;
        this.onShopCarListener=listener;
    }

    /**
     * Only replaces the reference; the caller must call a notify method for the list to redraw.
     */
    public void setListData(List<MedicineBean> list) {
        this.listData = list;
    }

    public List<MedicineBean> getListData(){
        return listData;
    }


    @Override
    public SearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.multi_item_medicine_info, parent, false);
        return new SearchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SearchViewHolder holder,final int position) {
        final MedicineBean medicineBean=listData.get(position);
        GlideUtil.getInstance().loadImageView(mContext,medicineBean.getImgurl(),holder.medicinaImage);
        holder.medicineName.setText(medicineBean.getName());

        // The price is prefixed with the yuan sign; for "¥12.5", money_style1 covers index 0 to 1
        // and money_style2 covers 1 to 5.
        String text="¥"+medicineBean.getPrice();
        SpannableString  spannableString = new SpannableString(text);
        //设置span成不同样式
        TextAppearanceSpan mTextAppearanceSpan = new TextAppearanceSpan(mContext, R.style.money_style1);
        spannableString.setSpan(mTextAppearanceSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextAppearanceSpan mTextAppearanceSpan2 = new TextAppearanceSpan(mContext, R.style.money_style2);
        spannableString.setSpan(mTextAppearanceSpan2, 1, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        holder.medicineSpec.setText(medicineBean.getSpec());
        holder.medicinePrice.setText(spannableString);

        // Expects is_otc to be non-null: "1" shows the otc badge, "0" the rx badge, and any other
        // value hides the badge.
        if(medicineBean.getIs_otc().equals("1")){
            holder.medicina_type.setBackground(mContext.getResources().getDrawable(R.drawable.otc));
            holder.medicina_type.setVisibility(View.VISIBLE);
        }else if(medicineBean.getIs_otc().equals("0")){
            holder.medicina_type.setBackground(mContext.getResources().getDrawable(R.drawable.rx));
            holder.medicina_type.setVisibility(View.VISIBLE);
        }else {
            holder.medicina_type.setVisibility(View.GONE);
        }

        // is_cart "0" shows add_shop_car and tags 0; any other value shows add_shop_car_complete
        // and tags 1.
        if(medicineBean.getIs_cart().equals("0")){
            holder.shopCart.setImageResource(R.drawable.add_shop_car);
            holder.shopCart.setTag(R.id.shop_car,0);
        }else {
            holder.shopCart.setImageResource(R.drawable.add_shop_car_complete);
            holder.shopCart.setTag(R.id.shop_car,1);
        }
        holder.shopCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the tag set during binding, so the click acts on the state shown rather
                // than on any later change to the bean.
                int status=(int)holder.shopCart.getTag(R.id.shop_car);
                if(status==0){
                    onShopCarListener.onShopCartListener(position,medicineBean.getId());

                }else {
                    onShopCarListener.onShopCartDealsListtener();
                }
            }
        });
        holder.medicinaImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time to look up the bean in the current list.
                itemOnclickListener.onItemClick(listData.get(position));
            }
        });
        // New LayoutParams on each bind, so a recycled card never keeps the margin of its earlier
        // position.
        RelativeLayout.LayoutParams layoutParams= new RelativeLayout.LayoutParams(Util.dip2px(mContext,150),Util.dip2px(mContext,185));
        if (position == 0){
            layoutParams.setMargins(0,0,0,0);
            holder.medicina_layout.setLayoutParams(layoutParams);
        }else {
            layoutParams.setMargins(Util.dip2px(mContext,10),0,0,0);
            holder.medicina_layout.setLayoutParams(layoutParams);
        }
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return listData == null ? 0 : listData.size();
    }


    public class SearchViewHolder extends RecyclerView.ViewHolder {
        ImageView medicinaImage;
        TextView medicineName,medicineSpec;
        TextView medicinePrice;
        ImageView medicina_type;
        ImageView shopCart;
        RelativeLayout medicina_layout;

        public SearchViewHolder(View itemView) {
            super(itemView);
            medicinaImage = itemView.findViewById(R.id.medicina_image);
            medicineName = itemView.findViewById(R.id.medicineName);
            medicinePrice = itemView.findViewById(R.id.medicine_price);
            medicina_type = itemView.findViewById(R.id.medicina_type);
            shopCart = itemView.findViewById(R.id.shop_cart);
            medicineSpec = itemView.findViewById(R.id.medicineSpec);
            medicina_layout = itemView.findViewById(R.id.medicina_layout);
        }
    }

    public interface OnShopCarListener{
        void onShopCartListener(int position,int id);

        void onShopCartDealsListtener();
    }
    public interface OnItemOnclickListener{
        void onItemClick(MedicineBean medicineBean);
    }
}
