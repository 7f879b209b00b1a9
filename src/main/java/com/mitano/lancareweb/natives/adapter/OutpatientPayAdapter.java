/*
 * Lists outpatient orders. Each row shows the order number with its status, the creation time, the
 * item count and amount, and a nested list of the order's goods. Both this adapter and the nested
 * ItemOutpatientPayAdapter extend BaseAdapter: each supplies a layout, a holder through newHolder
 * and the binding in onBind, and reads the inherited data and context. Taps on a row, on any of
 * its goods, and on the refund or pay buttons all go to one optional OnItemClickListener with the
 * order row's position. The status decides which buttons are shown.
 */
package com.mitano.lancareweb.natives.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.entity.OutpatientItemBean;
import com.mitano.lancareweb.natives.entity.OutpatientListBean;
import com.mitano.lancareweb.util.GlideUtil;
import com.mitano.lancareweb.widget.listitem.KeyValueItem;

public class OutpatientPayAdapter extends BaseAdapter<OutpatientListBean, OutpatientPayAdapter.Holder> {


    /**
     * Optional: each handler checks it for null, so taps made before it is set do nothing.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public OutpatientPayAdapter(Context context) {
        super(context, R.layout.item_outpatient_pay_list);
    }

    @Override
    protected Holder newHolder(View view) {
        return new Holder(view);
    }

    @Override
    protected void onBind(final Holder holder, final int position) {
        OutpatientListBean bean = data.get(position);
        ItemOutpatientPayAdapter adapter;
        // Reuses the nested adapter already attached to a recycled holder and creates one only on
        // that holder's first bind.
        if (holder.item_outpatient_info_list.getAdapter() == null) {
            adapter = new ItemOutpatientPayAdapter(context);
        } else {
            adapter = (ItemOutpatientPayAdapter) holder.item_outpatient_info_list.getAdapter();
        }
        // The key is the fixed prefix followed by the order number; order number 1001 gives the
        // prefix plus "1001". The status text is the value.
        String key = "订单号：" + bean.getOrderno();
        holder.item_outpatient_order_num.setKeyAndValue(key, bean.getStatustr());
        // The adapter and a new LinearLayoutManager are set on every bind, and setData is then
        // given this order's goods.
        holder.item_outpatient_info_list.setAdapter(adapter);
        holder.item_outpatient_info_list.setLayoutManager(new LinearLayoutManager(context));
        adapter.setData(bean.getItem_list());
        // A tap on a goods line ignores its index i and reports the order row's position, so it
        // reaches the listener the same way a tap on the row does.
        adapter.setOnItemClickListener(new com.mitano.lancareweb.natives.adapter.listener.OnItemClickListener() {
            @Override
            public void onItemClick(int i) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);

                }
            }
        });
        holder.item_outpatient_date.setText(context.getResources().getString(R.string.create_order_time, bean.getInsertdateStr()));
        holder.item_outpatient_total.setText(context.getResources().getString(R.string.outpatient_info_total, bean.getListcount(), bean.getAmountStr() + ""));
        // Reset to the 757575 default before the status check, so a holder last bound to a
        // status-0 order does not keep the f53838 value colour.
        holder.item_outpatient_order_num.setValueTextColor(R.color.color_757575);
        // Status 0 shows only the pay button and status 1 only the refund button. Any other value
        // hides the whole bottom bar and leaves the two buttons' own visibility as it was.
        if (bean.getStatus() == 0) {
            //待付款
            holder.item_outpatient_bottom_layout.setVisibility(View.VISIBLE);
            holder.item_outpatient_refund.setVisibility(View.GONE);
            holder.item_outpatient_pay.setVisibility(View.VISIBLE);
            holder.item_outpatient_order_num.setValueTextColor(R.color.color_f53838);

        } else if (bean.getStatus() == 1) {
            //已付款
            holder.item_outpatient_bottom_layout.setVisibility(View.VISIBLE);
            holder.item_outpatient_refund.setVisibility(View.VISIBLE);
            holder.item_outpatient_pay.setVisibility(View.GONE);

        } else {
            //其他状态
            holder.item_outpatient_bottom_layout.setVisibility(View.GONE);
        }

        // Listeners are set again on each bind and use the position passed to that bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);

                }
            }
        });
        holder.item_outpatient_refund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onRefundClick(position);
                }
            }
        });
        holder.item_outpatient_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onPayClick(position);
                }
            }
        });

    }

    /**
     * Fields are filled by ButterKnife.bind in the constructor.
     */
    class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_outpatient_info_list)
        RecyclerView item_outpatient_info_list;
        @BindView(R.id.item_outpatient_order_num)
        KeyValueItem item_outpatient_order_num;
        @BindView(R.id.item_outpatient_date)
        TextView item_outpatient_date;
        @BindView(R.id.item_outpatient_total)
        TextView item_outpatient_total;
        @BindView(R.id.item_outpatient_bottom_layout)
        View item_outpatient_bottom_layout;
        @BindView(R.id.item_outpatient_refund)
        View item_outpatient_refund;
        @BindView(R.id.item_outpatient_pay)
        View item_outpatient_pay;


        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_outpatient_icon)
        ImageView item_outpatient_icon;
        @BindView(R.id.item_outpatient_type)
        TextView item_outpatient_type;
        @BindView(R.id.item_outpatient_type_price)
        TextView item_outpatient_type_price;
        @BindView(R.id.item_outpatient_detail)
        TextView item_outpatient_detail;
        @BindView(R.id.item_outpatient_detail_count)
        TextView item_outpatient_detail_count;


        public ItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Binds one order's goods lines and reports a tap on a line with that line's index in this
     * nested list.
     */
    public static class ItemOutpatientPayAdapter extends BaseAdapter<OutpatientItemBean, ItemHolder> {


        private com.mitano.lancareweb.natives.adapter.listener.OnItemClickListener onItemClickListener;

        public void setOnItemClickListener(com.mitano.lancareweb.natives.adapter.listener.OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        public ItemOutpatientPayAdapter(Context context) {
            super(context, R.layout.item_outpatient_pay_content);
        }

        @Override
        protected ItemHolder newHolder(View view) {
            return new ItemHolder(view);
        }

        @Override
        protected void onBind(ItemHolder holder, final int position) {
            OutpatientItemBean bean = data.get(position);
            GlideUtil.getInstance().loadImageView(context, bean.getGoods_url(), holder.item_outpatient_icon);
            holder.item_outpatient_type.setText(bean.getGoods_name());
            // The price gets a leading ￥ and the quantity a leading x; getNum 2 shows "x2".
            holder.item_outpatient_type_price.setText("￥" + bean.getOwnPrice());
            holder.item_outpatient_detail.setText(bean.getGoods_detail());
            holder.item_outpatient_detail_count.setText("x" + bean.getNum());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position);
                    }
                }
            });
        }
    }

    /**
     * Each method receives the position of the order row in OutpatientPayAdapter.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);

        void onPayClick(int position);

        void onRefundClick(int position);
    }
}
