/*
 * Shows the user's archive groups in a pull-to-refresh list, showing any cached copy first and
 * then replacing it with data fetched from the server. The title bar, the views and the cache are
 * set up in that order, because the cache step fills the adapter and list that initView builds. A
 * pull starts a request keyed by the current user id, and so does a non-empty cache at start. On
 * destroy, the adapter's list is written back to the cache and the pending request is cancelled.
 */
package com.mitano.lancareweb.natives.newactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.IntentUtil;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.BaseTitleActivity;
import com.mitano.lancareweb.dialog.CallDialog;
import com.mitano.lancareweb.natives.newadapter.MyArchivesAdapter;
import com.mitano.lancareweb.natives.newbean.ArchivesGroupBean;
import com.mitano.lancareweb.natives.newbean.ArchivesGroupResult;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.simplecache.ArchivesCache;
import com.mitano.lancareweb.util.PermissionUtils;
import com.mitano.lancareweb.util.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.http.RetrofitHttp.HttpHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 功能：我的档案
 */

public class MyArchivesActivity extends BaseTitleActivity implements PermissionUtils.PermissionCheckCallBack {

    private PullToRefreshListView myarchives_list;
    private MyArchivesAdapter adapter;

    private RelativeLayout myarchives_call;
    private CallDialog callDialog;
    /**
     * Holds only the most recent request, which is the one onDestroy cancels.
     */
    private Call<ArchivesGroupResult> call;
    private ArchivesCache archivesCache;

    public static void start(Activity mActivity) {
        Intent intent = new Intent(mActivity, MyArchivesActivity.class);
        mActivity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myarchives_layout);
        initTitle();
        initView();
        initCache();
        Utils.recordPoint(MyArchivesActivity.this, "我的档案");
    }

    private void initCache() {
        archivesCache = new ArchivesCache();
        List<ArchivesGroupBean> list = archivesCache.getCacheData(this);
        // With cached groups, the list is shown at once and refreshed quietly in the background;
        // with none, the list is put into its refreshing state so the user sees it loading.
        if (list != null && list.size() != 0) {
            set2List(list);
            getNetInfo();
        } else {
            myarchives_list.setRefreshing();
        }
    }

    private void initTitle() {
        setTitle(getString(R.string.my_archives));
        getToolbar().setRightText(getString(R.string.my_archives_up));
        getToolbar().setRightBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.recordPoint(MyArchivesActivity.this, "我的档案_上传档案");
                // The upload page is a web page opened in DisplayActivity, and its address is the
                // application's base URL plus a fixed path.
                DisplayActivity.start(MyArchivesActivity.this, LCWebApplication.MAIN_URL + "settings/user-docs-add/fileType:self/point_api_id:LK_M_000322");
            }
        });
    }

    private void initView() {
        myarchives_call = findViewById(R.id.myarchives_call);
        myarchives_list = findViewById(R.id.myarchives_list);
        adapter = new MyArchivesAdapter(new ArrayList<ArchivesGroupBean>(), this);
        myarchives_list.getRefreshableView().setAdapter(adapter);
        myarchives_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        myarchives_list.setDisableScrollingWhileRefreshing(true);
        myarchives_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getNetInfo();
            }
        });
        myarchives_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.recordPoint(MyArchivesActivity.this, "我的档案_电话联系家庭医生");
                callDo();
            }
        });
    }

    private void set2List(List<ArchivesGroupBean> list) {
        // Null or empty input leaves the current rows in place, so an empty server reply does not
        // clear cached data already on screen.
        if (list == null || list.size() == 0) return;
        adapter.setList(list);
        adapter.notifyDataSetChanged();
    }

    private void getNetInfo() {
        call = HttpHelper.getJsonService().getMyArchives(Constant.getUserId(this));
        call.enqueue(new Callback<ArchivesGroupResult>() {
            @Override
            public void onResponse(Call<ArchivesGroupResult> call, Response<ArchivesGroupResult> response) {
                // The refresh indicator is stopped before any check, so it ends on every path: an
                // HTTP error, a body that checkResult rejects, a success or a failure.
                stopListRefreshing();
                if (!response.isSuccessful()) {
                    return;
                }

                ArchivesGroupResult result = response.body();
                if (!checkResult(result)) {
                    return;
                }

                set2List(result.getData());
            }

            @Override
            public void onFailure(Call<ArchivesGroupResult> call, Throwable t) {
                stopListRefreshing();
            }
        });
    }

    @Override
    protected void responseNetExceptionClickEvent() {

    }

    private void stopListRefreshing() {
        myarchives_list.onRefreshComplete();
    }

    private void setCacheIn() {
        if (adapter == null) {
            return;
        }
        // Writing the adapter's current list means the next visit starts from what was last shown,
        // including any server data.
        if (adapter.getList() != null) {
            archivesCache.setCacheData(this, adapter.getList());
        }
    }

    private void callDo() {
        // A new dialog is built on each tap; confirm dials the number held in the phone string
        // resource, and cancel does nothing.
        callDialog = new CallDialog(this, new CallDialog.CallListener() {
            @Override
            public void confirm() {
                IntentUtil.callPhone(MyArchivesActivity.this, getString(R.string.phone));
            }

            @Override
            public void cancel() {

            }
        });
        callDialog.show();
    }

    @Override
    public void onUserHasAlreadyTurnedDown(String... permissions) {

    }

    @Override
    public void onUserHasAlreadyTurnedDownAndDontAsk(final String... permission) {
        // The Handler uses the looper of the calling thread, and the permission message appears
        // after a 1000 ms delay.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                com.mitano.lancareweb.natives.util.Utils.showPermissionMessage(MyArchivesActivity.this, permission);
            }
        }, 1000);
    }

    @Override
    public void onHasPermission() {

    }

    @Override
    protected void onDestroy() {
        // The cache is saved before the request is cancelled and before super.onDestroy runs.
        setCacheIn();
        if (call != null) {
            call.cancel();
        }
        if (callDialog != null) {
            callDialog.onDestory();
        }
        super.onDestroy();
    }
}
