/*
 * Keeps one getMemberRecordsList request live at a time: loadData cancels the stored call before
 * starting a new one. Each request sends the current time, status, searchKey and page together, so
 * all four fields must be set before loadData runs. The page to ask for comes from pull gestures
 * and reFreshData. The response callback uses the page that request asked for to decide between
 * replacing and appending rows, or giving the page back after a failure. Adapter rows are read
 * straight from records, which only the callbacks change.
 */
package com.mitano.lancareweb.natives.ddfaoamp;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.http.RetrofitHttp.HttpHelper;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.bean.DRecordListBean;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Check appointments of one date, filtered by state and search text (reFreshData), PAGE_SIZE per
 * page: pulling down reloads page 1, pulling up appends the next page. A row opens the
 * appointment's detail; the host reloads when the detail returns RESULT_OK.
 */
public class DRecordsFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2<ListView> {
    public static final String PARAMS_TIME = "PARAMS_TIME";
    /**
     * Sent as the page size on every request. A page that comes back with no data appends nothing
     * and leaves page advanced.
     */
    private static final int PAGE_SIZE = 10;
    /** Same request code as DQueryRecordsActivity's detail request, so it reloads on return. */
    private static final int REQUEST_CODE_DETAIL = 1002;

    private PullToRefreshListView mRecordListview;
    private final List<DRecordListBean.DataBean> records = new ArrayList<>();
    private RecordsAdapter adapter;
    private String time;
    /**
     * Never null: reFreshData maps a null filter to the empty string, so each request always
     * carries a string for status and searchKey.
     */
    private String status = "";
    private String searchKey = "";
    /**
     * The 1-based page of the latest request. onPullUpToRefresh advances it before loading, and a
     * failed load past the first page steps it back.
     */
    private int page = 1;
    /**
     * The request in flight. It is kept so a new load or onDestroyView can cancel it, and so
     * onFailure can tell its own callbacks from those of calls it has replaced.
     */
    private Call<DRecordListBean> call;

    public DRecordsFragment() {
    }

    /**
     * The date travels in the arguments Bundle, which the system restores when it recreates the
     * fragment; onCreate reads it back from there.
     */
    public static DRecordsFragment newInstance(String paramsTime) {
        DRecordsFragment fragment = new DRecordsFragment();
        Bundle args = new Bundle();
        args.putString(PARAMS_TIME, paramsTime);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            time = getArguments().getString(PARAMS_TIME);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_d_records, container, false);
        mRecordListview = (PullToRefreshListView) view.findViewById(R.id.record_listview);
        mRecordListview.setMode(PullToRefreshBase.Mode.BOTH);
        mRecordListview.setOnRefreshListener(this);
        adapter = new RecordsAdapter();
        mRecordListview.setAdapter(adapter);
        mRecordListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The item is read through the parent and checked by type, so a row that is not a
                // record does nothing instead of indexing records with a shifted position.
                Object item = parent.getItemAtPosition(position);
                if (item instanceof DRecordListBean.DataBean) {
                    Intent intent = new Intent(getActivity(), DExplainDetailActivity.class);
                    intent.putExtra(DExplainDetailActivity.APPLY_ID, ((DRecordListBean.DataBean) item).apply_id);
                    // Started from the activity rather than the fragment, so the activity's
                    // onActivityResult receives REQUEST_CODE_DETAIL unchanged.
                    getActivity().startActivityForResult(intent, REQUEST_CODE_DETAIL);
                }
            }
        });
        // The first page loads as soon as the view exists; mRecordListview is already set above,
        // so the guard in loadData passes.
        loadData();
        return view;
    }

    /** Reloads from page 1 with the date, state ("" or a state index) and search text. */
    public void reFreshData(String time, String type, String searchContent) {
        // An empty time keeps the current date, so a caller can change only the filters.
        if (!TextUtils.isEmpty(time)) {
            this.time = time;
        }
        this.status = type == null ? "" : type;
        this.searchKey = searchContent == null ? "" : searchContent;
        // Any filter change restarts at page 1, so the callback replaces the old rows instead of
        // appending to them.
        page = 1;
        loadData();
    }

    private void loadData() {
        // Called before onCreateView or after detach, there is no list to fill, so the load is
        // skipped.
        if (getActivity() == null || mRecordListview == null) {
            return;
        }
        // A cancelled call is reported through onFailure, and the c != call check there ignores it
        // once call points to the new request.
        if (call != null) {
            call.cancel();
        }
        DialogUtil.getInstance().show(getActivity(), getString(R.string.str_dialog_body));
        // Captured because page can change before the response arrives; the callback judges clear,
        // append and rollback by the page this request actually asked for.
        final int requestPage = page;
        call = HttpHelper.getJsonService().getMemberRecordsList(time, status, searchKey, PAGE_SIZE, requestPage);
        call.enqueue(new Callback<DRecordListBean>() {
            @Override
            public void onResponse(Call<DRecordListBean> c, Response<DRecordListBean> response) {
                DialogUtil.getInstance().close();
                mRecordListview.onRefreshComplete();
                DRecordListBean bean = response.body();
                // res 1 is the success code. On any other value, or a null body, a page past the
                // first is given back: a failed page 3 sets page to 2, so the next pull-up asks
                // for 3 again. The server's msg is toasted when a body exists.
                if (bean == null || bean.res != 1) {
                    if (requestPage > 1) {
                        page = requestPage - 1;
                    }
                    if (bean != null && getActivity() != null) {
                        Tool.showToast(getActivity(), bean.msg);
                    }
                    return;
                }
                // Page 1 replaces the rows, and later pages append to them.
                if (requestPage <= 1) {
                    records.clear();
                }
                if (bean.data != null) {
                    records.addAll(bean.data);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<DRecordListBean> c, Throwable t) {
                // A call that loadData has already replaced must not close the dialog or change
                // page on behalf of the newer request.
                if (c != call) {
                    return;
                }
                DialogUtil.getInstance().close();
                mRecordListview.onRefreshComplete();
                if (requestPage > 1) {
                    page = requestPage - 1;
                }
                // A cancelled call, such as one stopped in onDestroyView, raises no toast; only
                // real failures do.
                if (!c.isCanceled() && getActivity() != null) {
                    Tool.showToast(getActivity(), "网络请求失败");
                }
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        page = 1;
        loadData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        page++;
        loadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the pending request when the view goes away; its failure callback still runs but
        // shows no toast because the call is cancelled.
        if (call != null) {
            call.cancel();
        }
    }

    private class RecordsAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return records.size();
        }

        @Override
        public Object getItem(int position) {
            return records.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids are not stable across reloads.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // Recycled rows reuse the Holder stored in their tag, so findViewById runs once per
            // inflated row.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.d_mem_record_list_item, parent, false);
                holder = new Holder();
                holder.timeS = (TextView) convertView.findViewById(R.id.record_item_time_s);
                holder.timeE = (TextView) convertView.findViewById(R.id.record_item_time_e);
                holder.type = (TextView) convertView.findViewById(R.id.record_item_type);
                holder.state = (TextView) convertView.findViewById(R.id.record_item_state_btn);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            DRecordListBean.DataBean bean = records.get(position);
            // time reads "start-end", e.g. "11:15-11:30".
            String[] arr = bean.time == null ? new String[0] : bean.time.split("-");
            // A time with no dash, such as "11:15", splits into one element and leaves the end
            // field blank. A null time gives an empty array and leaves both fields blank.
            holder.timeS.setText(arr.length > 0 ? arr[0] : "");
            holder.timeE.setText(arr.length > 1 ? arr[1] : "");
            holder.type.setText(bean.check_obj_text);
            holder.state.setText(bean.text);
            return convertView;
        }
    }

    /**
     * Holds one row's four text views and rides on the row through setTag.
     */
    private static class Holder {
        TextView timeS;
        TextView timeE;
        TextView type;
        TextView state;
    }
}
