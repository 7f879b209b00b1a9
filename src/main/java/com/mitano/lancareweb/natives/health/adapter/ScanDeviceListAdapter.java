/*
 * Backs a list of Bluetooth scale devices, starting with the single device given to the
 * constructor. Each row is inflated to show the device's Bluetooth name and MAC address, and a tap
 * on the row's add button hands that row's device to the supplied listener. Rows are recycled: the
 * view holder built for a new row is kept in the view's tag and reused when Android hands the row
 * back.
 */
package com.mitano.lancareweb.natives.health.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitano.lancareweb.R;
import com.qn.device.out.QNBleDevice;

import java.util.ArrayList;

public class ScanDeviceListAdapter extends BaseAdapter {

    /**
     * The row count comes from this list, so getView may index it with any position below its
     * size.
     */
    ArrayList<QNBleDevice> _list = new ArrayList<>();

    private LayoutInflater inflater;

    private Context _context;
    private OnAddButtOnClickListener _onAddButtOnClickListener;


    public ScanDeviceListAdapter(Context mContext, QNBleDevice qnBleDevice, OnAddButtOnClickListener onAddButtOnClickListener) {
        this.inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this._context = mContext;
        this._onAddButtOnClickListener = onAddButtOnClickListener;
        this._list.add(qnBleDevice);
    }

    @Override
    public int getCount() {
        return _list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.scan_device_list_item_layout, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A new listener is set on every call, so a recycled row's button reports the device for
        // its current position rather than the one it first showed.
        viewHolder.btn_add_devive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener makes the button do nothing.
                if (_onAddButtOnClickListener != null) {
                    _onAddButtOnClickListener.addButtonOnClick(_list.get(position));
                }
            }
        });
        viewHolder.txt_device_name.setText(_list.get(position).getBluetoothName());
        viewHolder.txt_device_mac.setText("MAC:" + _list.get(position).getMac());

        return convertView;
    }

    public interface OnAddButtOnClickListener {
        public void addButtonOnClick(QNBleDevice qnBleDevice);
    }

    public class ViewHolder {

        @BindView(R.id.btn_add_devive)
        Button btn_add_devive;
        @BindView(R.id.txt_device_name)
        TextView txt_device_name;
        @BindView(R.id.txt_device_mac)
        TextView txt_device_mac;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
