/*
 * Shows member records in a pull-to-refresh list inside a fragment. onCreateView inflates the
 * layout, and the list field is bound from that view. The time string given to newInstance travels
 * in the arguments and is read back in onCreate. onViewCreated hands init to checkAndRun, and init
 * enables pulling at both ends and makes the first loadData call. Each load parses the same fixed
 * JSON into a DMemberRecordsBean, and the page counter decides whether that list replaces the
 * adapter or is appended to it. Pulling down or calling refreshFragment resets to page 1, while
 * pulling up moves to the next page.
 */
package com.mitano.lancareweb.natives.ddfaoamp;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.BaseInitFragment;
import com.mitano.lancareweb.bean.DMemberRecordsBean;
import com.mitano.lancareweb.bean.DRecordListBean;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import retrofit2.Call;

/**
 * Implements OnRefreshListener2 so pull-down and pull-up arrive as separate callbacks, each mapped
 * to its own page change below.
 */
public class DMemberRecordsFragment extends BaseInitFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {
    @BindView(R.id.record_listview)
    PullToRefreshListView mRecordListview;

    /**
     * 1-based page counter, read only by the page <= 1 test in loadData, so any value above 1
     * means append. It is reset to 1 by pull-down and refreshFragment and raised by one on each
     * pull-up, with no upper bound.
     */
    private int page = 1;
    private MemeberRecordsAdapter memeberRecordsAdapter;


    /**
     * Time string taken from the arguments and replaced by refreshFragment; loadData does not read
     * it.
     */
    private String mParamsTimeStr;
    public static final String PARAMS_TIME = "PARAMS_TIME";

    private Call<DRecordListBean> call;

    public DMemberRecordsFragment() {
    }

    /**
     * The time goes into the argument bundle rather than a field so it is still there when the
     * system recreates the fragment; onCreate reads it back under the same key.
     */
    public static DMemberRecordsFragment newInstance(String paramsTime) {
        DMemberRecordsFragment fragment = new DMemberRecordsFragment();
        Bundle args = new Bundle();
        args.putString(PARAMS_TIME, paramsTime);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are null when the empty constructor is used directly, and mParamsTimeStr then
        // stays null.
        if (getArguments() != null) {
            mParamsTimeStr = getArguments().getString(PARAMS_TIME);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_d_member_records, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // init uses mRecordListview, so it is deferred until the view exists; whether and when it
        // runs is up to checkAndRun in the base class.
        checkAndRun(new Runnable() {
            @Override
            public void run() {
                init();
            }
        });
    }

    private void init() {
        // Mode BOTH enables both pull directions, which is what makes onPullDownToRefresh and
        // onPullUpToRefresh fire.
        mRecordListview.setMode(PullToRefreshBase.Mode.BOTH);
        mRecordListview.setOnRefreshListener(this);

        loadData();
    }

    /**
     * The host calls this to reload with a new date. A null or empty time is ignored and leaves
     * the list untouched. The page is reset to 1 here, so the reload replaces the list rather
     * than appending to it.
     */
    public void refreshFragment(String time) {

        // Any exception from the reload is caught and printed, so the previous list stays on
        // screen.
        try {
            if (!TextUtils.isEmpty(time)) {
                mParamsTimeStr = time;
                page = 1;
                loadData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void loadData() {
        // The loading dialog is opened and then closed at the end of this same call, because the
        // parsing below runs synchronously.
        DialogUtil.getInstance().show(getActivity(), getString(R.string.str_dialog_body));

        // Fixed sample data parsed locally
        DMemberRecordsBean dMemberRecordsBean = new Gson().fromJson("{\n" +
                "    \"res\": 1,\n" +
                "    \"msg\": \"查询成功\",\n" +
                "    \"data\": [\n" +
                "        {\n" +
                "            \"apply_id\": \"998\",\n" +
                "            \"check_obj\": \"1\",\n" +
                "            \"check_obj_text\": \"AMP检查\",\n" +
                "            \"time\": \"11:15-11:30\",\n" +
                "            \"text\": \"未检查\",\n" +
                "            \"text_status\": 1\n" +
                "        },\n" +
                "        {\n" +
                "            \"apply_id\": \"999\",\n" +
                "            \"check_obj\": \"1\",\n" +
                "            \"check_obj_text\": \"AMP检查\",\n" +
                "            \"time\": \"11:15-11:30\",\n" +
                "            \"text\": \"未检查\",\n" +
                "            \"text_status\": 1\n" +
                "        },\n" +
                "        {\n" +
                "            \"apply_id\": \"999\",\n" +
                "            \"check_obj\": \"1\",\n" +
                "            \"check_obj_text\": \"AMP检查\",\n" +
                "            \"time\": \"11:15-11:30\",\n" +
                "            \"text\": \"未检查\",\n" +
                "            \"text_status\": 1\n" +
                "        },\n" +
                "        {\n" +
                "            \"apply_id\": \"999\",\n" +
                "            \"check_obj\": \"1\",\n" +
                "            \"check_obj_text\": \"AMP检查\",\n" +
                "            \"time\": \"11:15-11:30\",\n" +
                "            \"text\": \"未检查\",\n" +
                "            \"text_status\": 1\n" +
                "        },\n" +
                "        {\n" +
                "            \"apply_id\": \"999\",\n" +
                "            \"check_obj\": \"1\",\n" +
                "            \"check_obj_text\": \"AMP检查\",\n" +
                "            \"time\": \"11:15-11:30\",\n" +
                "            \"text\": \"未检查\",\n" +
                "            \"text_status\": 1\n" +
                "        },\n" +
                "        {\n" +
                "            \"apply_id\": \"999\",\n" +
                "            \"check_obj\": \"1\",\n" +
                "            \"check_obj_text\": \"AMP检查\",\n" +
                "            \"time\": \"11:15-11:30\",\n" +
                "            \"text\": \"未检查\",\n" +
                "            \"text_status\": 1\n" +
                "        },\n" +
                "        {\n" +
                "            \"apply_id\": \"999\",\n" +
                "            \"check_obj\": \"1\",\n" +
                "            \"check_obj_text\": \"AMP检查\",\n" +
                "            \"time\": \"11:15-11:30\",\n" +
                "            \"text\": \"未检查\",\n" +
                "            \"text_status\": 1\n" +
                "        },\n" +
                "        {\n" +
                "            \"apply_id\": \"999\",\n" +
                "            \"check_obj\": \"1\",\n" +
                "            \"check_obj_text\": \"AMP检查\",\n" +
                "            \"time\": \"11:15-11:30\",\n" +
                "            \"text\": \"未检查\",\n" +
                "            \"text_status\": 1\n" +
                "        },\n" +
                "        {\n" +
                "            \"apply_id\": \"999\",\n" +
                "            \"check_obj\": \"1\",\n" +
                "            \"check_obj_text\": \"AMP检查\",\n" +
                "            \"time\": \"11:15-11:30\",\n" +
                "            \"text\": \"未检查\",\n" +
                "            \"text_status\": 1\n" +
                "        },\n" +
                "        {\n" +
                "            \"apply_id\": \"999\",\n" +
                "            \"check_obj\": \"1\",\n" +
                "            \"check_obj_text\": \"AMP检查\",\n" +
                "            \"time\": \"11:15-11:30\",\n" +
                "            \"text\": \"未检查\",\n" +
                "            \"text_status\": 1\n" +
                "        },\n" +
                "        {\n" +
                "            \"apply_id\": \"999\",\n" +
                "            \"check_obj\": \"1\",\n" +
                "            \"check_obj_text\": \"AMP检查\",\n" +
                "            \"time\": \"11:15-11:30\",\n" +
                "            \"text\": \"未检查\",\n" +
                "            \"text_status\": 1\n" +
                "        }\n" +
                "    ]\n" +
                "} ", DMemberRecordsBean.class);
        // On page 1 a new adapter is built around the freshly parsed list, and earlier rows are
        // dropped. Later pages append to the existing adapter. For example, after the first load
        // one pull-up sets page to 2, and the same parsed entries are appended, doubling the row
        // count.
        if (page <= 1) {
            memeberRecordsAdapter = new MemeberRecordsAdapter(dMemberRecordsBean.data);
            mRecordListview.setAdapter(memeberRecordsAdapter);
        } else {
            // If no adapter has been built yet, the parsed data for a later page is discarded.
            if (memeberRecordsAdapter != null) {
                memeberRecordsAdapter.addData(dMemberRecordsBean.data);
                memeberRecordsAdapter.notifyDataSetChanged();
            }
        }
        // Ends the pull animation in either direction; on the first load from init no pull is in
        // progress.
        mRecordListview.onRefreshComplete();
        DialogUtil.getInstance().close();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting to the first page makes the following load replace the list instead of
        // appending.
        page = 1;
        Log.i("a", "onPullDownToRefresh " + page);
        loadData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Raising the page makes loadData take its append branch.
        page++;
        Log.i("a", "onPullUpToRefresh " + page);
        loadData();
    }

    /**
     * Keeps the list it is given and grows that same list in place. As an inner class, it uses the
     * fragment's getActivity() to inflate rows.
     */
    public class MemeberRecordsAdapter extends BaseAdapter {
        private List<DMemberRecordsBean.DataBean> lists;

        public MemeberRecordsAdapter(List<DMemberRecordsBean.DataBean> lists) {
            this.lists = lists;
        }

        /**
         * The list is mutated directly, so the caller must then call notifyDataSetChanged, as
         * loadData does.
         */
        public void addData(List<DMemberRecordsBean.DataBean> data) {
            this.lists.addAll(data);
        }

        @Override
        public int getCount() {
            return lists.size();
        }

        @Override
        public Object getItem(int position) {
            return lists.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so ids do not tell rows apart.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            try {
                ListHolder listHolder = null;
                // A new row inflates the item layout and caches its child views in a ListHolder. A
                // recycled row gets its holder back from the tag, so findViewById runs once per
                // row view, not once per bind.
                if (convertView == null) {
                    convertView = LayoutInflater.from(getActivity()).inflate(R.layout.d_mem_record_list_item, null);

                    listHolder = new ListHolder();
                    listHolder.recordItemTimeS = (TextView) convertView.findViewById(R.id.record_item_time_s);
                    listHolder.recordItemTimeE = (TextView) convertView.findViewById(R.id.record_item_time_e);
                    listHolder.recordItemType = (TextView) convertView.findViewById(R.id.record_item_type);
                    listHolder.recordItemStateBtn = (TextView) convertView.findViewById(R.id.record_item_state_btn);
                    listHolder.recordItemArrow = (ImageView) convertView.findViewById(R.id.record_item_arrow);
                    // The holder is stored under a keyed tag that uses a view id as the key. The
                    // getTag call in the else branch must use the same key.
                    convertView.setTag(R.id.record_item_time_s, listHolder);
                } else {
                    listHolder = (ListHolder) convertView.getTag(R.id.record_item_time_s);
                }

                DMemberRecordsBean.DataBean dataBean = lists.get(position);
                // The time is a "start-end" pair. For example, "11:15-11:30" gives "11:15" for the
                // start view and "11:30" for the end view. Without a "-", arr has one element, and
                // reading arr[1] throws into the catch below.
                String[] arr = dataBean.time.split("-");
                listHolder.recordItemTimeS.setText(arr[0]);
                listHolder.recordItemTimeE.setText(arr[1]);
                listHolder.recordItemType.setText(dataBean.check_obj_text);
                listHolder.recordItemStateBtn.setText(dataBean.text_status);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }

        /**
         * Holds one row's child views, looked up once when the row is inflated.
         */
        private class ListHolder {
            private TextView recordItemTimeS;
            private TextView recordItemTimeE;
            private TextView recordItemType;
            private TextView recordItemUsername;
            private TextView recordItemStateBtn;
            private ImageView recordItemArrow;

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
