/*
 * Lists users in a RecyclerView, one row per User showing its user name next to a delete area.
 * Tapping the delete area reports the row's position to the listener set with
 * setOnDeleteOnclickListenter. The list passed to the constructor is read directly for both the
 * item count and the names.
 */
package com.mitano.lancareweb.natives.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.entity.User;

import java.util.List;

public class CirclePeopleAdapter extends RecyclerView.Adapter<CirclePeopleAdapter.Holder>{

    private LayoutInflater mInflater;
    private List<User> mData;
    private Context mContext;
    /**
     * Called from each row's delete click with that row's position.
     */
    public CirclePeopleAdapter.OnDeleteOnclickListenter onDeleteOnclickListenter;

    public void setOnDeleteOnclickListenter(CirclePeopleAdapter.OnDeleteOnclickListenter onDeleteOnclickListenter) {
        this.onDeleteOnclickListenter = onDeleteOnclickListenter;
    }

    public CirclePeopleAdapter(List<User> mData, Context mContext) {
        // The inflater is built once from the given context and reused for every row.
        mInflater = LayoutInflater.from(mContext);
        this.mData = mData;
        this.mContext = mContext;
    }

    //删除事件
    public interface OnDeleteOnclickListenter{
        void onDeleteOnclick(int position);
    }


    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the RecyclerView's layout
        // params without attaching it; RecyclerView attaches it itself.
        View view = mInflater.inflate(R.layout.circle_people_item_layout,parent,false );
        Holder holder = new Holder(view);
        return holder;
    }

    public class Holder extends RecyclerView.ViewHolder{
        @BindView(R.id.txt_user_name)
        TextView txt_user_name;
        @BindView(R.id.ll_del)
        LinearLayout ll_del;

        public Holder(View itemView) {
            super(itemView);
            // The holder's fields are filled here through CirclePeopleAdapter$Holder_ViewBinding,
            // before any bind uses them.
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        // The name is read from mData at bind time, so changes to the list appear when the row is
        // bound again.
        holder.txt_user_name.setText(mData.get(position).getUserName());
        holder.ll_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDeleteOnclickListenter.onDeleteOnclick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }


}
