/*
 * Searches members by a typed query and hands the chosen one back to the calling screen as an
 * activity result. Setup registers the search key, search button, list click and refresh
 * listeners, then loads once; each search goes through loadData, which cancels any pending request
 * before sending a new one. The response either replaces the list adapter when page is 1 or less,
 * or appends to it, with an empty-state view shown when there is nothing to list. A tapped row is
 * returned through the MEMBER_ID and MEMBER_NAME extras, and the activity finishes.
 */
package com.mitano.lancareweb.natives.ddfaoamp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.BaseInitActivity;
import com.mitano.lancareweb.bean.DMemberBean;
import com.mitano.lancareweb.natives.http.HttpResult;
import com.mitano.lancareweb.natives.http.ResultCallBack;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.util.GlideUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.http.RetrofitHttp.HttpHelper;
import com.yolanda.nohttp.Logger;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;

import retrofit2.Call;

/**
 * Serves as its own pull-to-refresh and item-click listener, so those callbacks share the page,
 * queryStr and adapter fields below.
 */
public class DMemberFindActivity extends BaseInitActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {
    @BindView(R.id.d_search_et)
    EditText dMemberFindEt;
    @BindView(R.id.d_search_btn)
    TextView dSearchBtn;
    @BindView(R.id.root_framelayout)
    FrameLayout rootFramelayout;
    @BindView(R.id.d_member_listview)
    PullToRefreshListView dMemberListview;
    @BindView(R.id.empty_view)
    TextView emptyView;
    /**
     * Replaced in init by the caller's MEMBER_ID extra (0 when absent); here it is only logged
     * next to each row's member id.
     */
    private int memberId = -1;
    /**
     * The single in-flight request; kept so a newer search or onDestroy can cancel it.
     */
    private Call<HttpResult<List<DMemberBean>>> call;
    private MemberSearchAdapter memberSearchAdapter;
    /**
     * Decides whether a response replaces the list (1 or less) or is appended to it; reset to 1 by
     * the search button and pull-down, raised by pull-up.
     */
    private int page = 1;
    /**
     * Null until the user searches, so the first load in init sends a null query.
     */
    private String queryStr;
    /**
     * Result extra keys; the caller reads the chosen member's name and id from these after
     * RESULT_OK.
     */
    public static final String MEMBER_NAME = "MEMBER_NAME";
    public static final String MEMBER_ID = "MEMBER_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dmember_find);
        // Setup runs through the base class's checkAndRun rather than directly.
        checkAndRun(new Runnable() {
            @Override
            public void run() {
                init();
            }
        });
    }

    /**
     * Reruns the full init, which registers the listeners again and reloads the list.
     */
    @Override
    protected void responseNetExceptionClickEvent() {
        checkAndRun(new Runnable() {
            @Override
            public void run() {
                init();
            }
        });
    }

    private void init() {
        // Reads the caller's MEMBER_ID with 0 as the default, replacing the -1 the field starts
        // with.
        memberId = getIntent().getIntExtra(MEMBER_ID, 0);
        setTitle(getString(R.string.d_member_search));
        dMemberFindEt.setHint(getString(R.string.d_member_search_hint));
        // Pull gestures are turned off on the list, even though this activity still registers
        // itself as the refresh listener.
        dMemberListview.setMode(PullToRefreshBase.Mode.DISABLED);
        dMemberListview.setOnRefreshListener(this);
        dMemberListview.setOnItemClickListener(this);
        // Lets the keyboard's search or Enter key start a search without pressing the button.
        dMemberFindEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_NULL is reported for the Enter key of a hardware keyboard, so both it and
                // the soft keyboard's search action trigger a search.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_NULL) {
                    queryStr = dMemberFindEt.getText().toString();
                    // The keyboard is hidden only for a non-empty query, but loadData runs either
                    // way, so an empty query is still sent.
                    if (!TextUtils.isEmpty(queryStr)) {
                        InputMethodManager imm = (InputMethodManager) dMemberFindEt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                    loadData();

                    // Returning true consumes the action so the editor does not handle the key
                    // itself.
                    return true;
                }
                return false;
            }
        });
        loadData();
    }

    /**
     * Reads the query and resets page to 1 so the result replaces the current list instead of
     * appending to it.
     */
    @OnClick(R.id.d_search_btn)
    public void doClickEvent(View view) {
        queryStr = dMemberFindEt.getText().toString();
        page = 1;
        loadData();
    }

    /**
     * Positions are shifted by one: position 0 is never accepted, and position n returns item n-1.
     * For example, with 3 members positions 1 to 3 return items 0 to 2, and position 4 is ignored.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position <= memberSearchAdapter.getData().size() && position > 0)
            returnDataBack(memberSearchAdapter.getData().get(position - 1));
    }


    /**
     * Hides the empty and error views and shows a progress dialog before each request, so a stale
     * state is never left on screen while the new request runs.
     */
    private void loadData() {
        emptyView.setVisibility(View.GONE);
        exceptionViewWorker.hidenExceptionView();
        DialogUtil.getInstance().show(this, getString(R.string.str_dialog_body));
        // Cancels the previous request so only the latest query's response updates the list.
        if (call != null) call.cancel();
        // Only queryStr is passed to the service; the page number decides only how the response is
        // applied.
        call = HttpHelper.getJsonService()
                .getDDFAOMembers(queryStr);
        call.enqueue(new ResultCallBack<List<DMemberBean>>() {
            @Override
            public void onSuccess(List<DMemberBean> data) {
                Logger.i("memberFind " + (data == null) + " ");
                if (data != null) {
                    // On the first page a new adapter replaces the old list, and an empty result
                    // shows the empty view.
                    if (page <= 1) {
                        memberSearchAdapter = new MemberSearchAdapter(data);
                        dMemberListview.setAdapter(memberSearchAdapter);
                        if (data.size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                        } else
                            emptyView.setVisibility(View.GONE);
                    } else {
                        // Appending needs an existing adapter; if none exists the new data is
                        // dropped but the refresh still completes.
                        if (memberSearchAdapter != null) {
                            memberSearchAdapter.addData(data);
                            memberSearchAdapter.notifyDataSetChanged();
                        }
                        dMemberListview.onRefreshComplete();
                    }
                } else {
                    // A null body counts as no more data after page 1, and as an empty result on
                    // the first page.
                    if (page > 1)
                        Toast.makeText(DMemberFindActivity.this, getString(R.string.no_more_data), Toast.LENGTH_SHORT).show();
                    else
                        emptyView.setVisibility(View.VISIBLE);
                }
                // Runs on every success path, so the refresh indicator and progress dialog are
                // always closed here.
                dMemberListview.onRefreshComplete();
                DialogUtil.getInstance().close();
            }

            @Override
            public void onFailure(Call<HttpResult<List<DMemberBean>>> call, Throwable t) {
                // A cancelled call is expected after a newer search or onDestroy, so no error is
                // shown for it.
                if (call.isCanceled()) return;
                super.onFailure(call, t);
                // Only timeouts and unknown hosts show the network error view; its retry goes
                // through responseNetExceptionClickEvent.
                if (t instanceof SocketTimeoutException || t instanceof UnknownHostException) exceptionViewWorker.showNetException(DMemberFindActivity.this);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancels the pending request before the views go away; the cancel check in onFailure
        // keeps that from showing an error.
        if (call != null) call.cancel();
        super.onDestroy();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down starts over from page 1, so the response replaces the list.
        page = 1;
        Log.i("a", "onPullDownToRefresh " + page);
        loadData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-up raises the page so the next response is appended.
        page += 1;
        Log.i("a", "onPullUpToRefresh " + page);
        loadData();
    }

    /**
     * Shows members in the order of the list it wraps; addData appends to that same list, so the
     * list passed in must accept additions.
     */
    public class MemberSearchAdapter extends BaseAdapter {
        private List<DMemberBean> lists;

        public MemberSearchAdapter(List<DMemberBean> lists) {
            super();
            this.lists = lists;
        }

        public void addData(List<DMemberBean> lists1) {
            // Changes the backing list without notifying; the caller must call
            // notifyDataSetChanged afterwards.
            lists.addAll(lists1);
        }

        public List<DMemberBean> getData() {
            return lists;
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
            // Every row reports id 0; row selection relies on position, not id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Any exception while filling a row is printed and the row is returned as far as it
            // was filled, so one bad item does not stop the list from drawing.
            try {
                ListHolder listHolder;
                if (convertView == null) {
                    // Inflated without a parent, so the root layout's parameters from XML are not
                    // applied.
                    convertView = LayoutInflater.from(DMemberFindActivity.this).inflate(R.layout.d_member_list_item, null);
                    listHolder = new ListHolder();
                    listHolder.dMemberIcon = convertView.findViewById(R.id.d_member_icon);
                    listHolder.dMemberName = convertView.findViewById(R.id.d_member_name);
                    listHolder.dMemberTel = convertView.findViewById(R.id.d_member_tel);
                    listHolder.dMemberIdnum = convertView.findViewById(R.id.d_member_idnum);
                    listHolder.dMemberArrow = convertView.findViewById(R.id.d_member_arrow);
                    listHolder.dMemberAddr = convertView.findViewById(R.id.d_member_addr);
                    // setTag with a key needs an app resource id as the key, so the holder is
                    // stored under the address view's id.
                    convertView.setTag(R.id.d_member_addr, listHolder);
                } else {
                    listHolder = (ListHolder) convertView.getTag(R.id.d_member_addr);
                }

                DMemberBean bean = lists.get(position);
                GlideUtil.getInstance().loadImageViewToCircle(listHolder.dMemberIcon.getContext(), bean.avatat, listHolder.dMemberIcon);
                setViewData(listHolder.dMemberName, bean.fullname, true);
                setViewData(listHolder.dMemberTel, bean.mobile, false);
                // The id number is formatted only when present; otherwise the empty string makes
                // setViewData hide the row.
                String id_num = TextUtils.isEmpty(bean.id_number) ? "" : getString(R.string.d_id_num_format, bean.id_number);
                setViewData(listHolder.dMemberIdnum, id_num, false);
                Logger.i(bean.member_id + " " + memberId);
                // The arrow is always shown, whatever the member id.
                listHolder.dMemberArrow.setVisibility(View.VISIBLE);
                setViewData(listHolder.dMemberAddr, bean.location, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }

        /**
         * Shows the text, or hides either the TextView or, when showParent is true, its parent, so
         * a label beside the value disappears with it.
         */
        private void setViewData(TextView view, String str, boolean showParent) {
            View v = showParent ? (View) view.getParent() : view;
            // Treats the literal text "null" like an empty value, so such a field is hidden
            // instead of displayed.
            if (!TextUtils.isEmpty(str) && !"null".equals(str)) {
                v.setVisibility(View.VISIBLE);
                view.setText(str);
            } else {
                v.setVisibility(View.GONE);
            }
        }

        private class ListHolder {
            private ImageView dMemberIcon;
            private TextView dMemberName;
            private TextView dMemberTel;
            private TextView dMemberIdnum;
            private TextView dMemberAddr;
            private ImageView dMemberArrow;
        }
    }

    /**
     * Returns the member's id and full name to the caller with RESULT_OK and closes this screen.
     */
    private void returnDataBack(DMemberBean memberBean) {
        Intent intent = new Intent();
        intent.putExtra(MEMBER_ID, memberBean.member_id);
        intent.putExtra(MEMBER_NAME, memberBean.fullname);
        setResult(RESULT_OK, intent);
        finish();
    }
}
