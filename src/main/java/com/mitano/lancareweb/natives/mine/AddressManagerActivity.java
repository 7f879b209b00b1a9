/*
 * Shows the user's saved receiver addresses and lets them add, edit, delete or mark one as
 * default. Loading and deleting go through HttpRequest with request type 1 or 2, and the shared
 * RequestAddress listener dispatches each reply on that type. Setting the default goes through a
 * Retrofit call instead. Each successful change, and each OK result from the insert screen,
 * reloads the whole list rather than patching it. When the launching intent passed refresh "1", it
 * also stores isRoad as true in shared preferences.
 */
package com.mitano.lancareweb.natives.mine;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.dialog.StandardDialog;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.adapter.AddressManagerAdapter;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.entity.ReceiverAddressEntity;
import com.mitano.lancareweb.natives.entity.ReceiverAddressResult;
import com.mitano.lancareweb.natives.http.HttpRequest;
import com.mitano.lancareweb.natives.http.HttpResult;
import com.mitano.lancareweb.natives.http.OnHttpRequestListenerImpl;
import com.mitano.lancareweb.natives.http.ResultCallBack;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.util.GsonUtil;
import com.mitano.lancareweb.util.Logger;
import com.mitano.lancareweb.widget.listitem.TitleLayout;
import com.http.RetrofitHttp.HttpHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import retrofit2.Call;

/**
 * Title：地址管理
 */

public class AddressManagerActivity extends BaseActivity {
    /**
     * These codes tell an add launch from an edit launch, but onActivityResult never checks them,
     * so both lead to the same reload.
     */
    private final int REQUEST_CODE_ADD = 2001;
    private final int REQUEST_CODE_EDIT = 2002;
    private int editPosition = -1, delPosition = -1, defaultPosition = -1;

    private RecyclerView ac_address_manager_list_view;
    private AddressManagerAdapter adapter;
    private List<ReceiverAddressEntity> addressList;
    private View empty_view;
    private RequestAddress requestAddress;
    private Call<HttpResult<String>> call;
    private String refresh = "0"; // 是否有刷新 ： 0 无  1 有
    private String pkid = "0"; // 非 "0" 时随设置默认地址请求一起提交

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_manager);
        initView();
    }

    private void initView() {
        TitleLayout.setBackEvent(this);

        Intent intent =getIntent();
        // Extras only replace the defaults when present, so a caller that passes neither keeps
        // refresh and pkid at "0".
        if(intent.hasExtra("refresh")){
            refresh = intent.getStringExtra("refresh");
        }
        if(intent.hasExtra("pkid")){
            pkid = intent.getStringExtra("pkid");
        }
        ac_address_manager_list_view = findViewById(R.id.ac_address_manager_list_view);
        empty_view = findViewById(R.id.empty_view);

        // The list must exist before setDate and before the first reply arrives, because
        // requestAddressSuccess clears and refills this same instance and then calls
        // notifyDataSetChanged.
        addressList = new ArrayList<ReceiverAddressEntity>();
        adapter = new AddressManagerAdapter(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        ac_address_manager_list_view.setLayoutManager(layoutManager);
        ac_address_manager_list_view.setAdapter(adapter);
        adapter.setDate(addressList);
        // The listener has to be built before requestAddress runs, because that call hands it to
        // requestPost.
        requestAddress = new RequestAddress();

        addListener();
        requestAddress();
    }

    private void addListener() {
        adapter.setOnItemClickListener(new AddressManagerAdapter.OnItemClickListener() {
            @Override
            public void onEditClick(int position) {
                editPosition = position;
                // startModule 2 opens the insert screen in edit mode with the tapped entity. The
                // add button uses 1 and passes no entity.
                startActivityForResult(new Intent(AddressManagerActivity.this, AddressInsertActivity.class)
                                .putExtra("startModule", 2)
                                .putExtra("receiverAddressEntity", (Parcelable) addressList.get(position))
                        , REQUEST_CODE_EDIT);
            }

            @Override
            public void onDeleteClick(final int position) {
                requestDelAddress(position);
            }

            @Override
            public void onCheckClick(final int position) {
                // Tapping the address that is already default sends no request.
                if (!addressList.get(position).isDefault()) {
                    defaultPosition = position;
                    requestSetDefault(addressList.get(position));
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result triggers a refresh, so a cancelled add or edit leaves the list as it
        // is.
        if (resultCode == RESULT_OK) {
            if("1".equals(refresh)) {
                Constant.editSharedPreferences("isRoad",true,this);
            }
            requestAddress();
        }
    }

    /**
     * Only the add button's id is handled here, and any other view falls through the switch doing
     * nothing.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ac_address_manager_add:
                startActivityForResult(new Intent(AddressManagerActivity.this, AddressInsertActivity.class).putExtra("startModule", 1), REQUEST_CODE_ADD);
                break;
        }
    }


    /**
     * The empty view is shown exactly when the last load left the list empty.
     */
    private void updateEmptyViewVisibility() {
        empty_view.setVisibility(addressList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Request type 1 routes the reply through RequestAddress to requestAddressSuccess. The body
     * carries the user id and tab "list".
     */
    private void requestAddress() {
        DialogUtil.getInstance().show(this, "正在加载数据，请稍后...");
        List<NameValuePair> list = new ArrayList<>();
        list.add(new BasicNameValuePair("uid", Constant.getUserId(this)));
        list.add(new BasicNameValuePair("tab", "list"));
        HttpRequest.getInstance().requestPost(1, UrlManager.RECEIVER_ADDRESS, list, requestAddress);
    }


    /**
     * Nothing is sent until the user confirms, and cancelling only dismisses the dialog.
     */
    private void requestDelAddress(final int position) {
        new StandardDialog.Builder(this)
                .setCancleButton("取消")
                .setConfirmButton("确定")
                .setMessage("确定删除吗?")
                .setDialogListener(new StandardDialog.OnDialogClickListener() {
                    @Override
                    public void onConfirmClick(Dialog dialog) {
                        DialogUtil.getInstance().show(AddressManagerActivity.this, "正在处理，请稍后...");
                        delPosition = position;
                        List<NameValuePair> list = new ArrayList<>();
                        list.add(new BasicNameValuePair("uid", Constant.getUserId(AddressManagerActivity.this)));
                        list.add(new BasicNameValuePair("tab", "del"));
                        // The id is read from the current list when the user confirms, not when
                        // the delete icon was tapped.
                        list.add(new BasicNameValuePair("id", addressList.get(position).getId()));
                        // Type 2 posts to the same endpoint with tab "del", and its reply goes to
                        // requestDelSuccess.
                        HttpRequest.getInstance().requestPost(2, UrlManager.RECEIVER_ADDRESS, list, requestAddress);
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancleClick(Dialog dialog) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    /**
     * Unlike list and delete, this posts a map through the Retrofit JSON service. For example,
     * starting with pkid "7" sends both id and pkid "7", while the default "0" sends only id.
     */
    private void requestSetDefault(final ReceiverAddressEntity entity) {
        DialogUtil.getInstance().show(this, "正在保存数据，请稍后...");
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("id", entity.getId());
        if(!"0".equals(pkid)){
            map.put("pkid",pkid);
        }
        call = HttpHelper.getJsonService().setAddressDefault(map);
        call.enqueue(new ResultCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                // Passing a string literal selects the String overload below, which reloads the
                // list. The server's result body is ignored.
                requestSetDefault("");
            }
        });
    }

    private void requestAddressSuccess(String result) {
        // Clearing first means a null parse result leaves the list empty and the empty view shown.
        addressList.clear();
        ReceiverAddressResult receiverAddressResult = GsonUtil.getModle(result, ReceiverAddressResult.class);
        if (receiverAddressResult != null && !receiverAddressResult.getData().isEmpty()) {
            addressList.addAll(receiverAddressResult.getData());
        }
        adapter.notifyDataSetChanged();
        updateEmptyViewVisibility();
    }


    /**
     * The delete reply is not inspected, and the reload shows whatever the server now holds.
     */
    private void requestDelSuccess(String result) {
        requestAddress();
        if("1".equals(refresh)) {
            Constant.editSharedPreferences("isRoad",true,this);
        }
    }

    /**
     * This overload shares its name with the request method above and differs only by parameter
     * type. It does the same reload and isRoad update as a delete.
     */
    private void requestSetDefault(String result) {
        requestAddress();
        if("1".equals(refresh)) {
            Constant.editSharedPreferences("isRoad",true,this);
        }
    }

    /**
     * The type number given to requestPost picks the branch. Type 3 shares the set-default
     * handler.
     */
    class RequestAddress extends OnHttpRequestListenerImpl {
        @Override
        public void onSuccess(String result, int requestType) {
            switch (requestType) {
                case 1: {
                    requestAddressSuccess(result);
                    Logger.LogE(result);
                }
                break;
                case 2: {
                    requestDelSuccess(result);
                    Logger.LogE(result);
                }
                break;
                case 3: {
                    requestSetDefault(result);
                    Logger.LogE(result);
                }
                break;
            }
        }
    }


}
