/*
 * Shows a list of receiver addresses in a RecyclerView, one row per ReceiverAddressEntity, with
 * name, phone, a joined address line and a default-address marker. The caller supplies the list
 * through setDate and a listener through setOnItemClickListener. onBindViewHolder fills each row
 * and passes check, edit and delete taps to that listener by row position. changeCheck changes the
 * default flag on the entities in the shared list so only the chosen row stays marked, then
 * redraws every row.
 */
package com.mitano.lancareweb.natives.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.entity.ReceiverAddressEntity;

import java.util.List;

public class AddressManagerAdapter extends RecyclerView.Adapter<AddressManagerAdapter.Holder> {


    private Context context;
    /**
     * Held by reference, so changeCheck and unCheckAll change the entities the caller passed in.
     * It is null until setDate is called.
     */
    private List<ReceiverAddressEntity> date;

    public AddressManagerAdapter(Context context) {
        this.context = context;
    }

    public void setDate(List<ReceiverAddressEntity> date) {
        this.date = date;
        // Full refresh of every row; no per-item change range is reported.
        notifyDataSetChanged();
    }

    /**
     * Read during binding, so it should be set before rows are bound.
     */
    private OnItemClickListener onItemClickListener;
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_address_manager, parent, false);
        return new Holder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, final int position) {
        // The position comes from RecyclerView and lies within 0..date.size()-1, which
        // getItemCount bounds.
        ReceiverAddressEntity receiverAddressEntity = date.get(position);
        holder.address_manager_name.setText(receiverAddressEntity.getUname());
        holder.address_manager_phone.setText(receiverAddressEntity.getMobile());
        // Only the street is guarded: a null or empty street becomes "", so the joined line just
        // has two spaces in a row. Example: province "A", city "B", area "C", street null, detail
        // "D" gives "A B C  D".
        String street = TextUtils.isEmpty(receiverAddressEntity.getStreet()) ? "" : receiverAddressEntity.getStreet();
        String addressStr = receiverAddressEntity.getProvince() + " " + receiverAddressEntity.getCity() + " " +
                receiverAddressEntity.getArea() + " " + street + " " + receiverAddressEntity.getDetail();
        holder.address_manager_address.setText(addressStr);
        // The marker is drawn from the entity's default flag on every bind, so a recycled row
        // shows the current data.
        setCheck(holder.address_manager_check, receiverAddressEntity.isDefault());

        // Without a listener the row is filled in, but no click handlers are attached in this
        // bind.
        if (onItemClickListener == null) {
            return;
        }
        holder.address_manager_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.onCheckClick(position);
            }
        });
        // Tapping anywhere on the row and tapping the edit view both report onEditClick.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.onEditClick(position);
            }
        });
        holder.address_manager_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.onEditClick(position);
            }
        });
        holder.address_manager_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.onDeleteClick(position);
            }
        });
    }

    /**
     * Uses the filled icon and top_blue text for the default address, and the empty icon and
     * input_text_color text otherwise.
     */
    private void setCheck(TextView address_manager_check, boolean aDefault) {
        Drawable drawable;
        if (aDefault) {
            drawable = context.getResources().getDrawable(R.drawable.choose_btn_full);
            address_manager_check.setTextColor(context.getResources().getColor(R.color.top_blue));
        } else {
            drawable = context.getResources().getDrawable(R.drawable.choose_btn_enpty);
            address_manager_check.setTextColor(context.getResources().getColor(R.color.input_text_color));
        }

        // Compound drawables need explicit bounds to be drawn. Here the bounds are the drawable's
        // minimum size, and the drawable goes on the left of the text.
        drawable.setBounds( 0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        address_manager_check.setCompoundDrawables(drawable,null,null,null);
    }

    /**
     * Clears every default flag, then sets the flag at position to check. With check true exactly
     * one entry is default; with false none are. Needs a non-null list from setDate and a valid
     * position.
     */
    public void changeCheck(int position, boolean check) {
        unCheckAll();
        date.get(position).setDefault(check);
        notifyDataSetChanged();
    }

    /**
     * Changes the entities only and does not notify the adapter, so the screen updates only after
     * a later refresh such as the one in changeCheck.
     */
    public void unCheckAll() {
        for (int i = 0; i < date.size(); i++) {
            date.get(i).setDefault(false);
        }
    }

    @Override
    public int getItemCount() {
        return date != null ? date.size() : 0;
    }

    /**
     * Each callback receives the adapter position captured when the row was bound.
     */
    public interface OnItemClickListener{
        void onCheckClick(int position);
        void onEditClick(int position);
        void onDeleteClick(int position);
    }
    /**
     * Looks up the six row views once per inflated item, so binding never searches the layout
     * again.
     */
    class Holder extends RecyclerView.ViewHolder {
        private TextView address_manager_name;
        private TextView address_manager_address;
        private TextView address_manager_phone;
        private TextView address_manager_edit;
        private TextView address_manager_del;
        private TextView address_manager_check;


        public Holder(@NonNull View itemView) {
            super(itemView);
            address_manager_name = (TextView) itemView.findViewById(R.id.address_manager_name);
            address_manager_phone = (TextView) itemView.findViewById(R.id.address_manager_phone);
            address_manager_address = (TextView) itemView.findViewById(R.id.address_manager_address);
            address_manager_del = (TextView) itemView.findViewById(R.id.address_manager_del);
            address_manager_edit = (TextView) itemView.findViewById(R.id.address_manager_edit);
            address_manager_check = (TextView) itemView.findViewById(R.id.address_manager_check);

        }
    }
}
