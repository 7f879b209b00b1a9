/*
 * Feeds a RecyclerView with MiddleTipBean rows drawn in two layouts. getItemViewType picks the
 * layout from each bean's type string, and onCreateViewHolder inflates the matching layout and
 * holder. onBindViewHolder fills the holder's text and attaches a click handler that passes the
 * bean and position to the listener given to setOnColumnItemClickListener. The adapter keeps the
 * caller's list itself, so the item count and every lookup follow that list.
 */
package com.mitano.lancareweb.natives.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.chat.adapter.entity.MiddleTipBean;

import java.util.ArrayList;
import java.util.List;

public class ColumnAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    public interface OnColumnItemClickListener{
        void OnColumnItemClick(MiddleTipBean bean,int position);
    }
    /**
     * View type for "noticetodo" items; other items get the base adapter's default of 0, so the
     * two types never collide.
     */
    private final static int VIEW_TYPE = 1;
    private Context _mContext;
    private List<MiddleTipBean> _mData;
    private LayoutInflater mInflater;

    /**
     * Optional callback; while it is unset, row clicks do nothing.
     */
    private OnColumnItemClickListener _onColumnItemClickListener;
    public void setOnColumnItemClickListener(OnColumnItemClickListener onColumnItemClickListener){
        this._onColumnItemClickListener = onColumnItemClickListener;
    }

    public ColumnAdapter(Context context, ArrayList<MiddleTipBean> datas) {
        mInflater = LayoutInflater.from(context);
        this._mData = datas;
        this._mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        // viewType comes from getItemViewType, so 1 means a notice row and any other value the
        // plain label row.
        if (VIEW_TYPE == viewType){
            View view = mInflater.inflate(R.layout.chat_column_layout,parent,false);
            return new NoticeHolder(view);
        }else {
            View view = mInflater.inflate(R.layout.chat_other_layout,parent,false);
            return new OtherHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The type is worked out again here so that the cast matches the holder created for that
        // same type.
        if (getItemViewType(position) == VIEW_TYPE){
            NoticeHolder viewHolder = (NoticeHolder) holder;
            viewHolder.txt_name.setText(_mData.get(position).getTitle1());
            viewHolder.txt_complate.setText(_mData.get(position).getTitle2());
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(_onColumnItemClickListener!=null){
                        _onColumnItemClickListener.OnColumnItemClick(_mData.get(position),position);
                    }
                }
            });
        }else {
            OtherHolder viewHolder = (OtherHolder) holder;
            viewHolder.txt_notice_labe.setText(_mData.get(position).getTitle1());
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(_onColumnItemClickListener!=null){
                        _onColumnItemClickListener.OnColumnItemClick(_mData.get(position),position);
                    }
                }
            });
        }
    }
    @Override
    public int getItemViewType(int position) {
        // For example, a bean typed "noticetodo" maps to 1 and gets the two-line notice layout,
        // while any other type string maps to 0 and gets the single-label layout.
        if (_mData.get(position).getType().equals("noticetodo")){
            return VIEW_TYPE;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return _mData.size();
    }

    /**
     * Holder for notice rows with a name line and a second title line; ButterKnife fills both
     * fields in the constructor.
     */
    static class NoticeHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.txt_name)
        TextView txt_name;
        @BindView(R.id.txt_complate)
        TextView txt_complate;
        public NoticeHolder(View view) {
            super(view);
            ButterKnife.bind(this,view);
        }
    }
    /**
     * Holder for the plain rows, which show only the bean's first title.
     */
    static class OtherHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.txt_notice_labe)
        TextView txt_notice_labe;
        public OtherHolder(View view) {
            super(view);
            ButterKnife.bind(this,view);
        }
    }
}
