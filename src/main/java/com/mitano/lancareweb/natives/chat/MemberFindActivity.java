/*
 * Searches the members of one chat group by keyword and lists the matches, each row opening that
 * member's profile screen. The group id and query arrive as intent extras. init posts them to the
 * group-user search endpoint, and the JSON reply is parsed with Gson and handed to dispalyList,
 * which either replaces the list (page 1) or appends to it. The progress dialog opened in onCreate
 * is closed by whichever request callback runs. memberLists is shared by dispalyList, the adapter
 * and onItemClick, so a row position always indexes that same list.
 */
package com.mitano.lancareweb.natives.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.BaseInitActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.entity.GroupMemberEntity;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.util.AnimateFirstDisplayListener;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.natives.util.Utils;
import com.mitano.lancareweb.widget.CircularImage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberFindActivity extends BaseInitActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Intent extra key for the search keywords, read in init; a missing or empty value becomes "".
     */
    public static final String QUERY_STR = "QUERY_STR";

    /**
     * Intent extra key for the group id, sent as the "gid" request parameter.
     */
    public static final String MEMBER_GROUP_ID = "MEMBER_GROUP_ID";

    private String mGroupId;

    private String mQueryStr;

    private String mUserId;

    @BindView(R.id.img_nonoresult)
    ImageView img_nonoresult;

    @BindView(R.id.member_listview)
    PullToRefreshListView member_listview;

    private MemberFindAdapter memberFindAdapter;
    /**
     * Page counter: 1 means the next result replaces the list, and higher values append to it. It
     * is not sent to the server; only dispalyList reads it.
     */
    int currentPage = 1;
    int pageSize = 20;

    private List<GroupMemberEntity> memberLists = new ArrayList<GroupMemberEntity>();

    private LinearLayout backButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_find);
        // Closed in onFailure or onSuccess of the search request.
        DialogUtil.getInstance().show(this, "正在请求...");
        backButton = (LinearLayout) findViewById(R.id.back_button);
        backButton.setOnClickListener(MemberFindActivity.this);

        checkAndRun(new Runnable() {
            @Override
            public void run() {
                init();

            }
        });

    }

    private void init() {
        setTitle(getString(R.string.member_find_title));
        mUserId = Constant.getUserId(MemberFindActivity.this);
        mGroupId = getIntent().getStringExtra(MEMBER_GROUP_ID);
        mQueryStr = getIntent().getStringExtra(QUERY_STR);
        // Turns null into "" so the "keywords" parameter always carries a string.
        mQueryStr = TextUtils.isEmpty(mQueryStr) ? "" : mQueryStr;
        // With pulling disabled, gestures do not fire the refresh listener below; the first page
        // comes from the direct call at the end of init.
        member_listview.setMode(PullToRefreshBase.Mode.DISABLED);
        member_listview.setOnItemClickListener(MemberFindActivity.this);
        member_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Resetting to 1 makes dispalyList rebuild the list and adapter instead of
                // appending.
                currentPage = 1;
                getGroupMemberListData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // Switches to append mode; an empty reply then shows the no-more-data toast.
                currentPage++;
                getGroupMemberListData();
            }
        });

        getGroupMemberListData();
    }

    // 查询聊天群组成员列表
    private void getGroupMemberListData() {

        // Only gid and keywords are posted, so every page request sends the same body.
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        params.put("gid", mGroupId);
        params.put("keywords", mQueryStr);
        // Each request gets a new client carrying the saved cookie string, the app user agent and
        // a 20-second timeout.
        final FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.configTimeout(20000);
        fh.post(UrlManager.GROUPUSERSEARCH, params, new AjaxCallBack<Object>() {

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {

                super.onFailure(t, errorNo, strMsg);
                member_listview.onRefreshComplete();
                DialogUtil.getInstance().close();
                // Any transport failure replaces the list with the no-result image.
                img_nonoresult.setVisibility(View.VISIBLE);
                member_listview.setVisibility(View.GONE);
                Utils.showTextToast(MemberFindActivity.this, "数据请求失败，请检查网络");

            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                DialogUtil.getInstance().close();
                img_nonoresult.setVisibility(View.GONE);
                try {
                    // A non-empty cookie from the response is copied into the WebView cookie store
                    // for MAIN_URL.
                    if (!Tool.getResponeCookie(fh).equals("")) {
                        CookieManager.getInstance().setCookie(
                                LCWebApplication.MAIN_URL, Tool.getResponeCookie(fh));
                    }
                    JSONObject jobj = new JSONObject(t.toString());
                    // res == 1 means success, with the member array under "data". Any other value
                    // leaves the list unchanged and shows the server's "msg".
                    if (jobj.getInt("res") == 1) {
                        Gson gson = new Gson();
                        // The TypeToken keeps the generic element type, so Gson builds
                        // GroupMemberEntity objects rather than maps.
                        ArrayList<GroupMemberEntity> nameEntityList = gson.fromJson(jobj.getString("data"), new TypeToken<ArrayList<GroupMemberEntity>>() {
                        }.getType());
                        dispalyList(nameEntityList);
                    } else {
                        member_listview.onRefreshComplete();
                        Utils.showTextToast(MemberFindActivity.this,
                                jobj.getString("msg"));
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON, or that lacks "res", is handled like a
                    // network failure.
                    e.printStackTrace();
                    member_listview.onRefreshComplete();
                    img_nonoresult.setVisibility(View.VISIBLE);
                    member_listview.setVisibility(View.GONE);
                    Utils.showTextToast(MemberFindActivity.this, "数据请求失败，请检查网络");
                }

            }
        });

    }

    /**
     * Merges one page of results into memberLists according to currentPage. Example: page 1 brings
     * 20 members and creates a new adapter. A pull-up to page 2 that brings 5 members appends
     * them, so the list holds 25 and the adapter is only notified.
     */
    public void dispalyList(final ArrayList<GroupMemberEntity> listData) {

        // An empty first page shows the no-result image and returns early, before
        // onRefreshComplete.
        if (currentPage == 1 && listData.size() == 0) {
            img_nonoresult.setVisibility(View.VISIBLE);
            return;
        } else {
            img_nonoresult.setVisibility(View.GONE);
        }
        if (currentPage == 1) {
            // A fresh list and adapter drop every row from earlier searches.
            memberLists = new ArrayList<GroupMemberEntity>();
            memberLists.addAll(listData);
            memberFindAdapter = new MemberFindAdapter(MemberFindActivity.this, memberLists);
            member_listview.setAdapter(memberFindAdapter);
        } else {
            // An empty later page ends paging with a toast and leaves the existing rows in place.
            if (listData.size() == 0) {
                Utils.showTextToast(MemberFindActivity.this, "没有更多数据了!");
                member_listview.onRefreshComplete();
                return;
            } else {
                memberLists.addAll(listData);
                memberFindAdapter.notifyDataSetChanged();
            }
        }
        member_listview.onRefreshComplete();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The pull-to-refresh list counts its header view as position 0, so position 1 maps to
        // memberLists index 0.
        GroupMemberEntity member = memberLists.get(position - 1);
        Intent intent = new Intent(MemberFindActivity.this, MemberSetActivity.class);
        Bundle bundle = new Bundle();
        // These extra keys match the ones MemberSetActivity reads.
        bundle.putString("uid", member.getId());
        bundle.putString("userName", member.getName());
        bundle.putString("gid", member.getGroupId());
        intent.putExtras(bundle);
        startActivity(intent);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_button) {
            finish();
        }
    }

    /**
     * Adapter over the list it is given. It keeps that reference, so rows appended to memberLists
     * appear after notifyDataSetChanged.
     */
    public class MemberFindAdapter extends BaseAdapter {
        private List<GroupMemberEntity> lists;
        ImageLoader imageLoader = ImageLoader.getInstance();
        AnimateFirstDisplayListener display = new AnimateFirstDisplayListener();
        DisplayImageOptions options;

        public MemberFindAdapter(Context c, List<GroupMemberEntity> lists) {
            // Sets up the shared ImageLoader with the default configuration before any row
            // requests an image.
            imageLoader.init(ImageLoaderConfiguration.createDefault(c.getApplicationContext()));
            // The default head is shown while loading or for an empty URL, and squer_img when a
            // load fails; images are cached in memory and on disk.
            options = new DisplayImageOptions.Builder() //
                    .cacheInMemory(true)//
                    .showImageOnLoading(R.drawable.default_user_head)//
                    .showImageForEmptyUri(R.drawable.default_user_head)//
                    .showImageOnFail(R.drawable.squer_img)//
                    .cacheOnDisc(true)//
                    .build();
            this.lists = lists;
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
            // Every row reports id 0; onItemClick relies on position instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ListHolder holder;
            // Rows are recycled: a view is inflated only when none is passed in, and its holder is
            // stored as a tag under member_find_item_info for reuse.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.member_find_list_item, null);
                holder = new ListHolder();
                holder.memberFindItemUserhead = (CircularImage) convertView
                        .findViewById(R.id.member_find_item_userhead);
                holder.memberFindItemName = (TextView) convertView
                        .findViewById(R.id.member_find_item_name);
                holder.memberFindItemMobile = (TextView) convertView
                        .findViewById(R.id.member_find_item_mobile);
                convertView.setTag(R.id.member_find_item_info, holder);
            } else {
                holder = (ListHolder) convertView.getTag(R.id.member_find_item_info);
            }

            GroupMemberEntity entity = lists.get(position);
            holder.memberFindItemName.setText(entity.getName());
            holder.memberFindItemMobile.setText(entity.getMobile());
            // 下载显示图片
            imageLoader.displayImage(entity.getHeader(), holder.memberFindItemUserhead, options, display);
            return convertView;
        }

        private class ListHolder {
            private CircularImage memberFindItemUserhead;
            private TextView memberFindItemName;
            private TextView memberFindItemMobile;
        }
    }

    /**
     * Overrides the base-class hook with no action.
     */
    @Override
    protected void responseNetExceptionClickEvent() {

    }
}
