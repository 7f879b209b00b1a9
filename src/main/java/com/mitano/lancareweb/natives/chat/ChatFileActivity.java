/*
 * Lists the user's chat files from the local database (ChatDBAdapter) in pages of 50 and lets the
 * user pick one file to forward. Pulling up loads the next page after a 500 ms delay on the main
 * thread and appends it through the adapter. Tapping an item stores its index, content type and
 * JSON. The send button passes the type and JSON to NewRcsttChatRoomActivity's Retransmission and
 * closes the screen.
 */
package com.mitano.lancareweb.natives.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.chat.adapter.ChatFileAdapter;
import com.mitano.lancareweb.natives.entity.ChatEntity;
import com.mitano.lancareweb.natives.ui.StateButton;
import com.mitano.lancareweb.natives.util.ChatDBAdapter;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class ChatFileActivity extends AppCompatActivity {
    @BindView(R.id.back_button)
    LinearLayout back_button;
    @BindView(R.id.img_nonoresult)
    ImageView img_nonoresult;
    @BindView(R.id.file_list)
    PullToRefreshListView file_list;
    ChatFileAdapter adapter;
    int pageIndex = 1, pageSize = 50;
    /**
     * -1 means no file is chosen yet, and the send button refuses to act until an item click sets
     * a non-negative index.
     */
    int index = -1;
    @BindView(R.id.btn_send)
    StateButton btn_send;
    int contentType = 0;
    String extJson = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_file_layout);
        ButterKnife.bind(this);
        // Only pull-up is enabled, so the pull-down handler that resets pageIndex is never
        // triggered by the user.
        file_list.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
        file_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                pageIndex = 1;
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                pageIndex++;
                // The Handler is created on the main thread, so the database read and list update
                // run there 500 ms after the pull.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ArrayList<ChatEntity> result = ChatDBAdapter.getInstance().getChatFileById(Constant.getUserId(ChatFileActivity.this), pageSize, pageIndex);
                        dispalyList(result);
                    }
                }, 500);
            }
        });
        ArrayList<ChatEntity> result = ChatDBAdapter.getInstance().getChatFileById(Constant.getUserId(ChatFileActivity.this), pageSize, pageIndex);
        dispalyList(result);
    }

    public void dispalyList(ArrayList<ChatEntity> result) {
        // An empty first page shows the no-result image and leaves adapter null. Later pages
        // assume an adapter already exists.
        if (pageIndex == 1) {
            if (result.size() == 0) {
                img_nonoresult.setVisibility(View.VISIBLE);
            } else {
                adapter = new ChatFileAdapter(ChatFileActivity.this, result);
                file_list.setAdapter(adapter);
                img_nonoresult.setVisibility(View.GONE);
                file_list.setVisibility(View.VISIBLE);
                adapter.setOnItemClickListener(new ChatFileAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int clickIndex, int type, String json) {
                        // The type and JSON saved here are what the send button forwards.
                        index = clickIndex;
                        adapter.setSelectIndex(clickIndex);
                        contentType = type;
                        extJson = json;
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        } else {
            // An empty later page only shows a toast. pageIndex keeps its increased value, so the
            // next pull asks for the page after it.
            if (result.size() == 0 && pageIndex > 1) {
                Utils.showTextToast(ChatFileActivity.this, "没有更多数据");
                file_list.onRefreshComplete();
            } else {
                adapter.addList(result);
            }
            img_nonoresult.setVisibility(View.GONE);
        }
        file_list.onRefreshComplete();
    }

    @OnClick({R.id.btn_send, R.id.back_button})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_button:
                finish();
                break;
            case R.id.btn_send:
                if (index < 0) {
                    Utils.showTextToast(this, "请选择发送的文件!");
                    return;
                }
                NewRcsttChatRoomActivity.getInstance().Retransmission(contentType, extJson, null);
                finish();
                break;
        }
    }

    public static void start(Activity context) {
        Intent intent = new Intent(context, ChatFileActivity.class);
        context.startActivity(intent);
    }
}
