/*
 * Shows TradeEntity records in a RecyclerView, followed by one extra footer row that reports the
 * loading state. getItemCount adds one slot to the list size, and getItemViewType marks the last
 * position as the footer. onCreateViewHolder and onBindViewHolder then pick the layout and fill it
 * by that type. A record row shows a type label from the trade_type string array, a date, a signed
 * amount and an image, and passes taps to the OnClickListener. Callers move the footer between its
 * states with changeState, which redraws every row.
 */
package com.mitano.lancareweb.natives.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.entity.TradeEntity;
import com.mitano.lancareweb.natives.util.DateUtil;

import java.util.List;

/**
 * 交易记录
 */
public class TradeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<TradeEntity> list;
    /**
     * Labels from R.array.trade_type, read once in the constructor; a record type t selects
     * strings[t - 1], so type 1 maps to the first label.
     */
    private String[] strings;
    private LayoutInflater inflater;
    static final int PULL_LOAD_MORE = 0;//上拉加载
    static final int LOADING_MORE = 1;//正在加载中
    static final int NO_MORE = 2;//到底了
    /**
     * View types, a separate set from the footer states above even though the numbers overlap.
     */
    static final int TYPE_ITEM = 0;//主体内容
    static final int TYPE_FOOTER = 1;//底部布局
    /**
     * Starts as LOADING_MORE; changeState replaces it with one of the three footer states.
     */
    int footer_state = LOADING_MORE;
    /**
     * Must be set before any record row is tapped, since the click handler calls it directly.
     */
    private OnClickListener onClickListener;

    public OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public TradeAdapter(Context context, List<TradeEntity> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
        strings = context.getResources().getStringArray(R.array.trade_type);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            View view = inflater.inflate(R.layout.item_trading_recode, parent, false);
            RecyclerView.ViewHolder holder = new Holder(view);
            return holder;
        } else if (viewType == TYPE_FOOTER) {
            View view = inflater.inflate(R.layout.recycleview_load_more, parent, false);
            RecyclerView.ViewHolder holder = new FootViewHolder(view);
            return holder;
        }
        // Only the two types from getItemViewType reach here; any other value returns null.
        return null;
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder extHolder, final int po) {
        if (getItemViewType(po) == TYPE_ITEM) {
            Holder holder = (Holder) extHolder;
            // getType must be a numeric string, or Integer.valueOf throws NumberFormatException.
            // Values of 0 or less clear the type text.
            int t = Integer.valueOf(list.get(po).getType());
            if (t > 0) {
                // t must not exceed the number of labels, or the array lookup throws.
                holder.item_recode_type.setText(strings[t - 1]);
            } else {
                holder.item_recode_type.setText("");
            }
            // Appending "000" multiplies the value by 1000 in text form before parsing, e.g. "12"
            // becomes "12000"; insertdate must therefore be all digits.
            String newtime = DateUtil.timeToDate_Plus_2(Long.valueOf(list.get(po).getInsertdate() + "000"));
            holder.item_recode_date.setText(newtime);
            // Status "1" prefixes the amount with a minus sign, e.g. "50" shows as "-50"; any
            // other status shows it unchanged. getStatus must not be null.
            holder.item_recode_price.setText(list.get(po).getStatus().equals("1") ? "-" + list.get(po).getAmount() : list.get(po).getAmount());
            // Shows squer_img if the image fails to load; DiskCacheStrategy.DATA keeps the
            // downloaded source data in the disk cache.
            Glide.with(context).load(list.get(po).getImage_url()).diskCacheStrategy(DiskCacheStrategy.DATA).error(R.drawable.squer_img).into(holder.item_recode_icon);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the position this row was bound with.
                    onClickListener.onClick(po);
                }
            });
        } else if (getItemViewType(po) == TYPE_FOOTER) {
            FootViewHolder footViewHolder = (FootViewHolder) extHolder;
            // A footer_state outside the three known states leaves the footer widgets as they
            // were.
            switch (footer_state) {
                case PULL_LOAD_MORE:
                    footViewHolder.mProgressBar.setVisibility(View.GONE);
                    footViewHolder.tv_state.setText("上拉加载更多");
                    footViewHolder.tv_line1.setVisibility(View.VISIBLE);
                    footViewHolder.tv_line2.setVisibility(View.VISIBLE);
                    break;
                case LOADING_MORE:
                    footViewHolder.mProgressBar.setVisibility(View.VISIBLE);
                    footViewHolder.tv_line1.setVisibility(View.GONE);
                    footViewHolder.tv_line2.setVisibility(View.GONE);
                    footViewHolder.tv_state.setText("正在加载...");
                    break;
                case NO_MORE:
                    footViewHolder.mProgressBar.setVisibility(View.GONE);
                    footViewHolder.tv_line1.setVisibility(View.VISIBLE);
                    footViewHolder.tv_line2.setVisibility(View.VISIBLE);
                    footViewHolder.tv_state.setText("没有更多数据");
                    break;
            }
            // The footer's position equals the list size, so this hides every footer widget and
            // clears the text whenever the list holds 16 records or fewer, whatever the state.
            if (po < 17) {
                footViewHolder.mProgressBar.setVisibility(View.GONE);
                footViewHolder.tv_line1.setVisibility(View.GONE);
                footViewHolder.tv_line2.setVisibility(View.GONE);
                footViewHolder.tv_state.setText("");
            }
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot for the footer: an empty list gives 1, a footer only, while a null list
        // gives 0 and no footer.
        return list != null ? list.size() + 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // With 5 records getItemCount is 6, so position 5 is the footer and positions 0 to 4 are
        // records.
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }


    /**
     * Rebinds every row so the footer shows the new state; list must not be null, because the log
     * line reads its size.
     */
    public void changeState(int state) {
        this.footer_state = state;
        Log.e("changeState", "==" + list.size());
        notifyDataSetChanged();

    }

    /**
     * Its fields are package-private so the binding class in this package can assign them when
     * ButterKnife.bind runs in the constructor.
     */
    class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_recode_icon)
        ImageView item_recode_icon;
        @BindView(R.id.item_recode_type)
        TextView item_recode_type;
        @BindView(R.id.item_recode_date)
        TextView item_recode_date;
        @BindView(R.id.item_recode_price)
        TextView item_recode_price;

        public Holder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Looks its four views up by id directly instead of going through ButterKnife.
     */
    public static class FootViewHolder extends RecyclerView.ViewHolder {
        private ProgressBar mProgressBar;
        private TextView tv_state;
        private TextView tv_line1;
        private TextView tv_line2;

        public FootViewHolder(View view) {
            super(view);
            mProgressBar = (ProgressBar) view.findViewById(R.id.progressbar);
            tv_state = (TextView) view.findViewById(R.id.foot_view_item_tv);
            tv_line1 = (TextView) view.findViewById(R.id.tv_line1);
            tv_line2 = (TextView) view.findViewById(R.id.tv_line2);
        }


    }

    /**
     * The position given matches the record's index in the list, since the footer always comes
     * last.
     */
    public interface OnClickListener {
        void onClick(int position);
    }
}
