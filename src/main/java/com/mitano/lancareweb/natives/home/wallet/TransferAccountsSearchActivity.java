/*
 * Shows the members that match a keyword passed in the intent and opens the transfer screen for
 * the one tapped. onCreate binds the views, reads the keyword, sets up the list and then starts
 * the search. The network callback fills the shared data list and sends message 1 (results) or
 * message 2 (nothing found, or an error) to the handler. handlerMessage then shows either the list
 * or the empty view and closes the loading dialog. Item taps read from the same data list the
 * adapter displays.
 */
package com.mitano.lancareweb.natives.home.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.adapter.TransferSearchAdapter;
import com.mitano.lancareweb.natives.adapter.listener.OnItemClickListener;
import com.mitano.lancareweb.natives.entity.TransferMumberEntity;
import com.mitano.lancareweb.natives.http.HttpResult;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.util.HandlerUtils;
import com.mitano.lancareweb.widget.listitem.TitleLayout;
import com.http.RetrofitHttp.HttpHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 *
 * 搜索转账用户结果页面
 */
public class TransferAccountsSearchActivity extends BaseActivity
        implements HandlerUtils.OnReceiveMessageListener, OnItemClickListener {

    /*标题view*/
    @BindView(R.id.title_layout)
    TitleLayout titleLayout;

    /*转账用户列表*/
    @BindView(R.id.transfer_recycle)
    RecyclerView transfer_recycle;

    /*空布局*/
    @BindView(R.id.empty_view)
     TextView empty_view;

    /*查询关键字*/
    private String keyword       = "";
    /*列表数据*/
    private List<TransferMumberEntity> data = new ArrayList<>();
    /*适配器类*/
    private TransferSearchAdapter adapter;

    /**
     * Built with this activity as its listener, so messages sent through it arrive in
     * handlerMessage.
     */
    private HandlerUtils.HandlerHolder handlerHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transfe_accounts_search_layout);
        ButterKnife.bind(this);
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        initTitle();
        // Must run before searchMember, which sends the keyword read here.
        ititIntent();
        initView();
        searchMember();
    }


    private void initView() {
        // The adapter shares the data list itself, so the callback's clear and addAll appear after
        // notifyDataSetChanged without a new adapter.
        adapter = new TransferSearchAdapter(this, data);
        adapter.setOnItemClickListener(this);
        transfer_recycle.setLayoutManager(new LinearLayoutManager(this));
        transfer_recycle.setAdapter(adapter);
    }

    /*查询转账用户*/
    private void searchMember() {
        DialogUtil.showLoadDataDialog(this);
        /*关键字查询转账用户*/
        HttpHelper.getJsonService().searchMember(keyword).enqueue(new Callback<HttpResult<List<TransferMumberEntity>>>() {

            @Override
            public void onResponse(Call<HttpResult<List<TransferMumberEntity>>> call, Response<HttpResult<List<TransferMumberEntity>>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // Only a res of 1 with at least one entry counts as a hit. An empty list,
                    // another res, an unsuccessful HTTP status or a missing body all show the
                    // empty view.
                    if (response.body().getRes() == 1 && response.body().getData() != null
                            && response.body().getData().size() > 0) {
                                data.clear();
                                data.addAll(response.body().getData());
                                // Changing visibility and closing the dialog are left to
                                // handlerMessage rather than done here.
                                handlerHolder.obtainMessage(1).sendToTarget();
                    } else {
                            handlerHolder.obtainMessage(2).sendToTarget();
                    }
                } else {
                    handlerHolder.obtainMessage(2).sendToTarget();
                }
            }

            @Override
            public void onFailure(Call<HttpResult<List<TransferMumberEntity>>> call, Throwable t) {
                // A network or conversion failure also shows the empty view, so the loading dialog
                // is closed on every outcome.
                handlerHolder.obtainMessage(2).sendToTarget();
            }
        });
    }

    private void ititIntent() {
        // Replaces the empty default; getStringExtra gives null when the caller put no "keyword"
        // extra.
        keyword = getIntent().getStringExtra("keyword");
    }

    private void initTitle() {
        TitleLayout.setBackEvent(this);
    }

    @Override
    public void handlerMessage(Message message) {
        switch (message.what) {
            case 1:
                transfer_recycle.setVisibility(View.VISIBLE);
                empty_view.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
                break;
            case 2:
                transfer_recycle.setVisibility(View.GONE);
                empty_view.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        // Runs for every message, including unknown codes, and closes the dialog opened by
        // searchMember.
        DialogUtil.getInstance().close();
    }

    @Override
    public void onItemClick(int position) {
        Intent transfer = new Intent(TransferAccountsSearchActivity.this,
                TransferAccountsActicity.class);
        // A member whose full name is null or empty is passed on under their mobile number
        // instead.
        String username = data.get(position).getFullname();
        transfer.putExtra("username", TextUtils.isEmpty(username) ? data.get(position).getMobile() : username);
        transfer.putExtra("userid", data.get(position).getUid());
        startActivity(transfer);
    }
}
