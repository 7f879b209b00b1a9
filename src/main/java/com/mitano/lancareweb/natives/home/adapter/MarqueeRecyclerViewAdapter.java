/*
 * RecyclerView adapter that lists the messages of one OutpatientBean, each row showing the
 * sender's avatar and the message text. The message list and the bean are both passed to the
 * constructor and held as given. A tap on any row reports that row's position, together with the
 * whole bean rather than the single message, to the registered listener.
 */
package com.mitano.lancareweb.natives.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.home.bean.OutpatientBean;
import com.mitano.lancareweb.natives.util.ImageLoaderUtil;
import com.mitano.lancareweb.widget.CircularImage;

import java.util.ArrayList;

public class MarqueeRecyclerViewAdapter extends RecyclerView.Adapter<MarqueeRecyclerViewAdapter.Holder> {
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Held by reference and may be null, in which case getItemCount reports zero rows and nothing
     * is bound.
     */
    private ArrayList<OutpatientBean.Messages> _list;
    public OnItemOnclickListenter onItemOnclickListenter;
    public void setOnItemOnclickListenter(OnItemOnclickListenter onItemOnclickListenter) {
        this.onItemOnclickListenter = onItemOnclickListenter;
    }
    private OutpatientBean _bean;
    public MarqueeRecyclerViewAdapter(Context context, ArrayList<OutpatientBean.Messages> list, OutpatientBean bean) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        _list = list;
        _bean = bean;
    }
    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.marquee_recycler_item_layout, parent, false);
        Holder holder = new Holder(view);
        return holder;
    }
    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        // Avatar URL loaded with ImageLoaderUtil's shared loader, display options and listener.
        ImageLoaderUtil.getInstance().getImageLoader().displayImage(_list.get(position).getAvatar(),
                holder.avatar, ImageLoaderUtil.getInstance().getImageOption(),
                ImageLoaderUtil.getInstance().getDisplayListener());
        holder.txt_content.setText(_list.get(position).getContent());
        holder.ll_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemOnclickListenter != null) {
                    // Passes the shared _bean rather than _list.get(position), so every row yields
                    // the same object and only the position tells the rows apart.
                    onItemOnclickListenter.onItemOnclick(position,_bean);
                }
            }
        });
    }
    @Override
    public int getItemCount() {
        return _list== null ? 0 : _list.size();
    }
    public class Holder extends RecyclerView.ViewHolder {
        TextView txt_content;
        CircularImage avatar;
        LinearLayout ll_box;
        public Holder(View itemView) {
            super(itemView);
            txt_content = itemView.findViewById(R.id.txt_content);
            avatar = itemView.findViewById(R.id.avatar);
            ll_box = itemView.findViewById(R.id.ll_box);
        }
    }
    /**
     * Callback for a tapped row, receiving its position and the adapter's OutpatientBean.
     */
    public interface OnItemOnclickListenter{
        void onItemOnclick(int Position, OutpatientBean bean);
    }
}
