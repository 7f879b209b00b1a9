/*
 * Binds search results into the same item_mine_member layout as the grouped member list, but
 * always hides the letter header and keeps the list order as given. It holds the caller's list
 * reference, so the caller must notify it after replacing or changing the contents. When a
 * listener is set, a click reports the holder's current adapter position through
 * OnitemClickResutl.
 */
package com.mitano.lancareweb.natives.registration.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.entity.ContractEntity;
import com.mitano.lancareweb.util.GlideUtil;

import java.util.List;

/**
 * Members found by the search text: head picture, name and phone. A click reports the position.
 */
public class MineMemberResultAdapter extends RecyclerView.Adapter<MineMemberResultAdapter.ViewHolder> {
    private final List<ContractEntity> mList;
    private final Context mContext;
    private ItemOnclickListenter listener;

    /**
     * Its method name differs from the one in MineMemberListAdapter, so one class can implement
     * both interfaces and tell which list was clicked.
     */
    public interface ItemOnclickListenter {
        void OnitemClickResutl(int position);
    }

    public MineMemberResultAdapter(List<ContractEntity> list, Context context) {
        this.mList = list;
        this.mContext = context;
    }

    public void setOnItemOnclickListenter(ItemOnclickListenter listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_mine_member, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        ContractEntity entity = mList.get(position);
        // Hidden on every bind because the shared layout contains the header view and results are
        // not grouped.
        holder.txt_letter.setVisibility(View.GONE);
        holder.txt_name.setText(entity.getFullname());
        holder.txt_mobile.setText(entity.getMobile());
        GlideUtil.getInstance().loadImageView(mContext, entity.getAvatar(), holder.img_head);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, so a row moved after binding reports its current position.
                int pos = holder.getAdapterPosition();
                if (listener != null && pos != RecyclerView.NO_POSITION) {
                    listener.OnitemClickResutl(pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mList == null ? 0 : mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txt_letter;
        ImageView img_head;
        TextView txt_name;
        TextView txt_mobile;

        ViewHolder(View itemView) {
            super(itemView);
            txt_letter = (TextView) itemView.findViewById(R.id.txt_letter);
            img_head = (ImageView) itemView.findViewById(R.id.img_head);
            txt_name = (TextView) itemView.findViewById(R.id.txt_name);
            txt_mobile = (TextView) itemView.findViewById(R.id.txt_mobile);
        }
    }
}
