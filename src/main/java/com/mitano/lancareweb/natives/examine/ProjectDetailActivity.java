/*
 * Shows a list of service titles under a header row and closes the screen when any row or the
 * header is tapped. initView builds the list, gives that same list object to the adapter, and adds
 * a header inflated from its own layout. testData then appends four sample titles and notifies the
 * adapter. Each row shows only its title in one text view, cached in a holder stored as the row's
 * tag.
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

public class ProjectDetailActivity extends BaseActivity {
    private ListView listView;
    private List<BloodAddressBean> list;
    BloodAddressAdapter bloodAddressAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_detail);
        initView();

    }

    private void initView() {
        list = new ArrayList<>();
        listView = (ListView) findViewById(R.id.listView);
        bloodAddressAdapter = new BloodAddressAdapter(ProjectDetailActivity.this, list);
        listView.setAdapter(bloodAddressAdapter);
        // Inflated with a null parent, so the header root's layout attributes are not applied from
        // the ListView.
        View view = LayoutInflater.from(this).inflate(R.layout.project_detail_item_head, null);
        // Added with the one-argument addHeaderView, so the header is selectable and is position 0
        // in onItemClick. Positions passed to the adapter's getView still start at the first list
        // entry.
        listView.addHeaderView(view);
        testData();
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
        BloodAddressBean tempBloodAddressInfo = new BloodAddressBean("示例门诊一");
        list.add(tempBloodAddressInfo);
        tempBloodAddressInfo = new BloodAddressBean("示例门诊二");
        list.add(tempBloodAddressInfo);
        tempBloodAddressInfo = new BloodAddressBean("示例门诊三");
        list.add(tempBloodAddressInfo);
        tempBloodAddressInfo = new BloodAddressBean("示例门诊四");
        list.add(tempBloodAddressInfo);

        // Needed because the entries are added after the adapter was attached to the ListView.
        bloodAddressAdapter.notifyDataSetChanged();
    }


    /**
     * Follows the same pattern as BloodAddressActivity's adapter, except that each row binds only
     * the title, to txt_content.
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
            // Uses the position as the id, so ids run from 0 to size-1 within the list, not
            // counting the header.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            BloodAddressBean bloodAddressBean = list.get(position);
            // A fresh holder is built each call but kept only for a newly inflated row. A recycled
            // row's saved holder replaces it.
            ViewHolder holder = new ViewHolder();
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.project_detail_item, null);
                holder.txt_content = (TextView) convertView.findViewById(R.id.txt_content);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.txt_content.setText(bloodAddressBean.getTitle());
            return convertView;
        }

        class ViewHolder {
            private TextView txt_content;
        }

    }

    /**
     * 服务bean
     */
    class BloodAddressBean {
        public BloodAddressBean(String title) {
            this.title = title;
        }

        /**
         * Leaves title null until setTitle is called.
         */
        public BloodAddressBean() {
        }

        String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

    }
}
