/*
 * Shows a list of blood-collection locations, each with a title and an address, and closes the
 * screen when any row is tapped. initView creates the list and hands that same list object to the
 * adapter. testData then appends four sample entries and notifies the adapter. Because both hold
 * one list, the adapter sees the new rows without being given a new list. The adapter inflates one
 * row layout per new view and caches its two text views in a holder stored as the view's tag.
 */
package com.mitano.lancareweb.natives.examine;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class BloodAddressActivity extends BaseActivity {
    private ListView listView;
    private List<BloodAddressBean> list;
    BloodAddressAdapter bloodAddressAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blood_address);
        initView();

    }

    /**
     * The adapter must be created before testData runs, since testData calls notifyDataSetChanged
     * on it.
     */
    private void initView() {
        list = new ArrayList<>();
        listView = (ListView) findViewById(R.id.listView);
        bloodAddressAdapter = new BloodAddressAdapter(BloodAddressActivity.this, list);
        listView.setAdapter(bloodAddressAdapter);
        testData();
        // Every row, whatever its position, just finishes the activity; the tapped entry is not
        // read or passed on.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                finish();
            }
        });
    }

    /**
     * 测试数据
     */
    private void testData() {
        BloodAddressBean tempBloodAddressInfo = new BloodAddressBean("示例门诊一", "示例省、示例市、示例区、示例路1号");
        list.add(tempBloodAddressInfo);
        tempBloodAddressInfo = new BloodAddressBean("示例门诊二", "示例省、示例市、示例区、示例路1号");
        list.add(tempBloodAddressInfo);
        tempBloodAddressInfo = new BloodAddressBean("示例门诊三", "示例省、示例市、示例区、示例路1号");
        list.add(tempBloodAddressInfo);
        tempBloodAddressInfo = new BloodAddressBean("示例门诊四", "示例省、示例市、示例区、示例路1号");
        list.add(tempBloodAddressInfo);

        // Makes the ListView query getCount again and redraw, since the rows were added after the
        // adapter was attached.
        bloodAddressAdapter.notifyDataSetChanged();
    }


    /**
     * Reads from the list passed in by reference, so additions to the activity's list appear after
     * notifyDataSetChanged.
     */
    class BloodAddressAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<BloodAddressBean> list;

        public BloodAddressAdapter(Context context, List<BloodAddressBean> list) {
            this.list = list;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as the id, so ids run from 0 to size-1 and follow the order of the
            // list.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            BloodAddressBean bloodAddressBean = list.get(position);
            // A holder is built on every call but kept only when a new row is inflated. For a
            // recycled row it is replaced by the holder saved in that row's tag.
            ViewHolder holder = new ViewHolder();
            if (convertView == null) {
                // Inflated with a null parent, so the layout attributes on the row's root are not
                // applied from the ListView.
                convertView = inflater.inflate(R.layout.activity_blood_address_item, null);
                holder.txt_blood_title = (TextView) convertView.findViewById(R.id.txt_blood_title);
                holder.txt_blood_address = (TextView) convertView.findViewById(R.id.txt_blood_address);
                // Storing the holder as the tag lets later calls reuse its views without calling
                // findViewById again.
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.txt_blood_title.setText(bloodAddressBean.getTitle());
            holder.txt_blood_address.setText(bloodAddressBean.getAddress());
            return convertView;
        }

        class ViewHolder {
            private TextView txt_blood_title, txt_blood_address;
        }

    }

    /**
     * 采血地址bean
     */
    class BloodAddressBean {
        public BloodAddressBean(String title, String address) {
            this.title = title;
            this.address = address;
        }

        /**
         * Leaves title and address null until the setters are called.
         */
        public BloodAddressBean() {
        }

        String title, address;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }
}
