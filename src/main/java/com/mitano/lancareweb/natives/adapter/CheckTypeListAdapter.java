/*
 * RecyclerView list of SelectTypeEntity choices, each shown as a KeyValueItem with the check name
 * and open state. A dashed line separates the rows, with none after the last one. A tap hands the
 * tapped entity to the listener if one is set. ButterKnife fills the holder's field through the
 * generated Holder_ViewBinding.
 */
package com.mitano.lancareweb.natives.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.entity.SelectTypeEntity;
import com.mitano.lancareweb.widget.listitem.KeyValueItem;

import java.util.List;

public class CheckTypeListAdapter extends RecyclerView.Adapter<CheckTypeListAdapter.Holder> {

    private Context context;
    private List<SelectTypeEntity> data;

    public CheckTypeListAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<SelectTypeEntity> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(context).inflate(R.layout.item_select_check_type, parent, false);
        return new Holder(item);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, final int position) {

        // This local data hides the list field, which is why the field is reached as this.data
        // below.
        SelectTypeEntity data = this.data.get(position);

        // The value text is empty, and the third argument carries the entity's open flag.
        holder.item_check_type.setKeyAndValue(data.getCheck_name(), "", data.isOpen());
        // Example: with 4 items, positions 0 to 2 show the dashed line and position 3 does not.
        holder.item_check_type.setShowDashLine(position != this.data.size() - 1);

        holder.item_check_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is checked when the tap happens, so it may be set after the rows
                // were bound.
                if (onItemClickListener != null) {
                    // Looks up the entity from the current list at tap time, using the position
                    // captured at bind time.
                    onItemClickListener.onItemClick(CheckTypeListAdapter.this.data.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }

    class Holder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_check_type)
        KeyValueItem item_check_type;

        public Holder(@NonNull View itemView) {
            super(itemView);

            // Assigns item_check_type through the generated binding class, which sets the
            // package-private field directly.
            ButterKnife.bind(this, itemView);
        }
    }

    private OnItemClickListener onItemClickListener;
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener{
        void onItemClick(SelectTypeEntity entity);
    }

}
