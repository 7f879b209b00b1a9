/*
 * Shows the user's member list from the server, sorted by initial letter, with a side letter bar
 * that jumps to each letter, and a search mode that shows matches in a second list. initData sends
 * the search box text with the request. An empty query sends the data to initList, which assigns
 * initials, sorts and indexes mList; a non-empty query fills resultList. Either branch then posts
 * a message to handlerHolder, and handlerMessage swaps the visible views and refreshes the
 * matching adapter. Tapping an entry in either list returns it to the caller through setResult and
 * closes the screen.
 */
package com.mitano.lancareweb.natives.registration;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.chat.AssociatorActivity;
import com.mitano.lancareweb.natives.entity.AssociatorEntity;
import com.mitano.lancareweb.natives.entity.ContractEntity;
import com.mitano.lancareweb.natives.http.HttpResult;
import com.mitano.lancareweb.natives.registration.adapter.MineMemberListAdapter;
import com.mitano.lancareweb.natives.registration.adapter.MineMemberResultAdapter;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.MyFristCharListView;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.util.CompressFileUitls;
import com.mitano.lancareweb.util.HandlerUtils;
import com.mitano.lancareweb.util.StringUtils;
import com.mitano.lancareweb.widget.listitem.TitleLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.http.RetrofitHttp.HttpHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the handler listener so that messages posted through handlerHolder reach
 * handlerMessage, and implements both adapter click interfaces so that taps in the full list and
 * in the search list land in OnitemClick and OnitemClickResutl.
 */
public class MineMemberListActivity extends BaseActivity implements HandlerUtils.OnReceiveMessageListener, MineMemberListAdapter.ItemOnclickListenter, MineMemberResultAdapter.ItemOnclickListenter {
    @BindView(R.id.edit_search)
    EditText edit_search;
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    @BindView(R.id.recycler_view_result)
    RecyclerView recycler_view_result;
    @BindView(R.id.letter_listView)
    MyFristCharListView letter_listView;
    @BindView(R.id.data_relayout)
    RelativeLayout data_relayout;
    @BindView(R.id.no_network)
    FrameLayout no_network;
    @BindView(R.id.tv_noresult)
    TextView tv_noresult;
    @BindView(R.id.img_nonoresult)
    ImageView img_nonoresult;
    TextView overlay;
    private MineMemberListAdapter mimeListAdater;
    private LinearLayoutManager mimeListLayoutManager;
    private MineMemberResultAdapter resultAdapter;
    /**
     * Backs mimeListAdater and is changed only in place (clear/addAll), never reassigned, because
     * this object is the one handed to the adapter in initAdapter; OnitemClick indexes it by
     * adapter position.
     */
    private List<ContractEntity> mList = new ArrayList<>();
    private List<ContractEntity> resultList = new ArrayList<>();
    /**
     * Set in onCreate and cleared in onDestroy only while it still points at this instance, so
     * destroying an older instance does not wipe a newer one.
     */
    public static MineMemberListActivity _activity;
    private HandlerUtils.HandlerHolder handlerHolder;
    /**
     * Maps each initial letter to the position of its first entry in the sorted mList; built by
     * initList and read by the letter bar.
     */
    HashMap<String, Integer> alphaIndexer;
    OverlayThread overlayThread;
    /**
     * Remembers the flag of the last initData call; on FAIL a true value also empties mList.
     */
    private boolean isSelect;
    private final int SUCCESS = 1;
    private final int SEARCHE_SUCCESS = 2;
    private final int FAIL = 3;

    /**
     * Orders entries by their initial, with "#" after every letter; for initials B, #, A the
     * sorted order is A, B, #. It calls equals on getPinyin, so each entry must have one, which
     * initList guarantees by setting it for all.
     */
    Comparator comparator = new Comparator<ContractEntity>() {

        @Override
        public int compare(ContractEntity o1, ContractEntity o2) {
            String s1 = o1.getPinyin();
            String s2 = o2.getPinyin();
            if (s1.equals("#") && s2.equals("#"))
                return 0;
            if (s1.equals("#"))
                return 1;
            if (s2.equals("#"))
                return -1;
            return s1.compareTo(s2);
        }
    };

    /**
     * ButterKnife.bind must run before the init calls because they use the bound views, and
     * initView must create handlerHolder and alphaIndexer before initData's callbacks can use
     * them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_member_list);
        _activity = this;
        ButterKnife.bind(this);
        TitleLayout.setBackEvent(this);
        initOverlay();
        initAdapter();
        initView();
        initData(false);
    }


    /**
     * The search text is read once into s, so the callback chooses between full list and search
     * results by the text sent, not by whatever is typed when the reply arrives. The loading
     * dialog opened here is closed in both callbacks.
     */
    public void initData(final boolean isSelect) {
        this.isSelect = isSelect;
        final String s = edit_search.getText().toString();
        DialogUtil.getInstance().show(this, "数据加载中,请稍后...");
        HttpHelper.getJsonService().getAllConmpress(Constant.getUserId(this), s).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                DialogUtil.getInstance().close();
                data_relayout.setVisibility(View.VISIBLE);
                no_network.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    ResponseBody responseBody = response.body();
                    try {
                        // The body is compressed; once uncompressed it is JSON with a numeric
                        // "res" and a "data" array of entities.
                        String str = CompressFileUitls.uncompressFile(responseBody.bytes());
                        if (!TextUtils.isEmpty(str)) {
                            JSONObject object = new JSONObject(str);
                            int res = object.getInt("res");
                            // A res of 1 marks success; any other value shows a toast and posts
                            // FAIL.
                            if (res == 1) {
                                ArrayList<ContractEntity> arrayList = new Gson().fromJson(object.getString("data"), new TypeToken<ArrayList<ContractEntity>>() {
                                }.getType());
                                // A null or empty array posts FAIL, so the no-result views appear
                                // instead of an empty list.
                                if (arrayList != null && arrayList.size() > 0) {
                                    if (TextUtils.isEmpty(s)) {
                                        initList(arrayList);
                                    } else {
                                        resultList.clear();
                                        resultList.addAll(arrayList);
                                        handlerHolder.obtainMessage(SEARCHE_SUCCESS).sendToTarget();
                                    }
                                } else {
                                    handlerHolder.obtainMessage(FAIL).sendToTarget();
                                }
                            } else { //数据请求失败
                                Tool.showToast(MineMemberListActivity.this, "数据请求失败，请检查网络");
                                handlerHolder.obtainMessage(FAIL).sendToTarget();
                            }
                        } else {
                            handlerHolder.obtainMessage(FAIL).sendToTarget();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Tool.showToast(MineMemberListActivity.this, "数据请求失败，请检查网络");
                    handlerHolder.obtainMessage(FAIL).sendToTarget();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                data_relayout.setVisibility(View.GONE);
                no_network.setVisibility(View.VISIBLE);
                DialogUtil.getInstance().close();
                Tool.showToast(MineMemberListActivity.this, "数据请求失败，请检查网络");
            }
        });
    }

    /**
     * Replaces mList with the new data and gives each entry an initial: a null or empty fullname
     * gives "#", and otherwise StringUtils.getFirstLetter decides. An all-digit or empty result
     * gives "#", and anything else is upper-cased, so "z" becomes "Z" and "7" becomes "#".
     */
    private void initList(ArrayList<ContractEntity> list) {
        mList.clear();
        mList.addAll(list);
        String str;
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getFullname() == null) {
                str = "#";
            } else {
                str = mList.get(i).getFullname();
            }
            if (TextUtils.isEmpty(str)) {
                mList.get(i).setPinyin("#");
                continue;
            }
            String pinyin = StringUtils.getFirstLetter(str);
            if (!TextUtils.isEmpty(pinyin)) {
                if (pinyin.matches("[0-9]+")) {
                    mList.get(i).setPinyin("#");
                } else {
                    mList.get(i).setPinyin(pinyin.toUpperCase());
                }
            } else {
                mList.get(i).setPinyin("#");
            }
        }
        // Sorting must come before indexing, because the index below assumes entries with the same
        // initial sit next to each other.
        Collections.sort(mList, comparator);
        // first list position of each initial letter
        alphaIndexer.clear();
        // position moves only when a letter is seen for the first time, so later entries re-put
        // the same value; for initials A, A, B, # the map is A→0, B→2, #→3.
        int position = 0;
        for (int i = 0; i < mList.size(); i++) {
            if (!alphaIndexer.containsKey(mList.get(i).getPinyin())) {
                position = i;
            }
            alphaIndexer.put(mList.get(i).getPinyin(), position);
        }
        // The adapter refresh happens in handlerMessage on SUCCESS, not here.
        handlerHolder.obtainMessage(SUCCESS).sendToTarget();
    }

    /**
     * Two vertical lists, each with its own layout manager; mimeListLayoutManager is kept in a
     * field so the letter bar can scroll the full list.
     */
    private void initAdapter() {
        mimeListLayoutManager = new LinearLayoutManager(this);
        mimeListLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mimeListAdater = new MineMemberListAdapter(this, mList);
        recycler_view.setLayoutManager(mimeListLayoutManager);
        recycler_view.setAdapter(mimeListAdater);
        mimeListAdater.setOnItemOnclickListenter(this);

        LinearLayoutManager resultMangaer = new LinearLayoutManager((this));
        resultMangaer.setOrientation(RecyclerView.VERTICAL);
        resultAdapter = new MineMemberResultAdapter(resultList, this);
        recycler_view_result.setLayoutManager(resultMangaer);
        recycler_view_result.setAdapter(resultAdapter);
        resultAdapter.setOnItemOnclickListenter(this);
    }

    private void initView() {
        letter_listView.setOnTouchingLetterChangedListener(new LetterListViewListener());
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        alphaIndexer = new HashMap<String, Integer>();
        overlayThread = new OverlayThread();
        // Clearing the box restores the full list and drops old search results, while typing only
        // hides the full list; the search request itself is sent from the Enter key listener
        // below.
        edit_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString() == null || "".equals(s.toString())) {
                    recycler_view.setVisibility(View.VISIBLE);
                    recycler_view_result.setVisibility(View.GONE);
                    tv_noresult.setVisibility(View.GONE);
                    img_nonoresult.setVisibility(View.GONE);
                    resultList.clear();
                } else {
                    recycler_view.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edit_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER)
                    initData(false);
                // Returning false leaves the key event to the EditText's normal handling.
                return false;
            }
        });
    }

    /**
     * The letter overlay is added straight to the window, not to the layout, and it is flagged not
     * focusable and not touchable so it never takes input. If addView throws, the overlay stays
     * unattached, which is why onDestroy checks getParent before removing it.
     */
    private void initOverlay() {
        overlay = (TextView) LayoutInflater.from(this).inflate(R.layout.overlay, null);
        overlay.setVisibility(View.INVISIBLE);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSLUCENT);
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        try {
            windowManager.addView(overlay, lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void back(View v) {
        finish();
    }

    /**
     * Runs initData again with whatever text is in the search box.
     */
    public void refush(View v) {
        initData(false);
    }


    /**
     * Emptying the text fires the watcher, which brings back the full list and hides the search
     * views.
     */
    public void cleanText(View v) {
        edit_search.setText("");
    }

    @Override
    protected void onDestroy() {
        // The overlay is removed only if it was attached to the window.
        if (overlay != null && overlay.getParent() != null) {
            ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).removeViewImmediate(overlay);
        }
        if (_activity == this) {
            _activity = null;
        }
        super.onDestroy();
    }

    boolean isScroll = false;

    /**
     * Each touch shows the letter and restarts the one-second hide timer, so dragging across
     * letters keeps the overlay visible. A letter with no entries in alphaIndexer leaves the list
     * where it is; otherwise that letter's first entry is scrolled to the top.
     */
    private class LetterListViewListener implements MyFristCharListView.OnTouchingLetterChangedListener {

        @Override
        public void onTouchingLetterChanged(String s) {
            isScroll = false;
            overlay.setText(s);
            overlay.setVisibility(View.VISIBLE);
            handlerHolder.removeCallbacks(overlayThread);
            handlerHolder.postDelayed(overlayThread, 1000);
            if (alphaIndexer.get(s) != null) {
                int position = alphaIndexer.get(s);
                mimeListLayoutManager.scrollToPositionWithOffset(position, 0);
            }
        }
    }

    /**
     * A Runnable posted on handlerHolder, not a thread; it runs on that handler's thread.
     */
    private class OverlayThread implements Runnable {

        @Override
        public void run() {
            overlay.setVisibility(View.GONE);
        }
    }


    /**
     * SUCCESS shows the full list, and SEARCHE_SUCCESS shows the results list (the watcher has
     * already hidden the full list once text was typed). FAIL hides both lists behind the
     * no-result views and empties mList when isSelect is set or the search box is empty. The
     * dialog is closed again for every message.
     */
    @Override
    public void handlerMessage(Message message) {
        switch (message.what) {
            case SUCCESS://列表
                resultList.clear();
                tv_noresult.setVisibility(View.GONE);
                img_nonoresult.setVisibility(View.GONE);
                recycler_view_result.setVisibility(View.GONE);
                recycler_view.setVisibility(View.VISIBLE);
                mimeListAdater.notifyDataSetChanged();
                break;
            case SEARCHE_SUCCESS://搜索
                tv_noresult.setVisibility(View.GONE);
                img_nonoresult.setVisibility(View.GONE);
                recycler_view_result.setVisibility(View.VISIBLE);
                resultAdapter.notifyDataSetChanged();
                break;
            case FAIL:
                resultList.clear();
                tv_noresult.setVisibility(View.VISIBLE);
                img_nonoresult.setVisibility(View.VISIBLE);
                recycler_view.setVisibility(View.GONE);
                recycler_view_result.setVisibility(View.GONE);
                if (isSelect) {
                    mList.clear();
                }
                if (TextUtils.isEmpty(edit_search.getText().toString())) {
                    mList.clear();
                }
                break;
        }
        DialogUtil.getInstance().close();
    }

    @Override
    public void OnitemClick(int position) {
        // The position indexes mList in the same sorted order the adapter shows, and the chosen
        // entity goes back under the "resultDate" extra.
        setResult(Activity.RESULT_OK, new Intent().putExtra("resultDate", mList.get(position)));
        finish();
    }

    @Override
    public void OnitemClickResutl(int position) {
        // The same as OnitemClick, but indexes resultList for taps in the search results.
        setResult(Activity.RESULT_OK, new Intent().putExtra("resultDate", resultList.get(position)));
        finish();
    }

    /**
     * Fetches the details for the entity's id and opens AssociatorActivity only when res is 1. The
     * avatar is copied from the list entry onto the fetched data first. Failed or unsuccessful
     * responses do nothing.
     */
    private void getAssociatorData(final ContractEntity entity) {

        final String id = entity.getId();
        HttpHelper.getJsonService().getUserinfo(id, Constant.getUserId(MineMemberListActivity.this)).enqueue(new Callback<HttpResult<AssociatorEntity>>() {
            @Override
            public void onResponse(Call<HttpResult<AssociatorEntity>> call, Response<HttpResult<AssociatorEntity>> response) {
                if (response.isSuccessful()) {
                    HttpResult<AssociatorEntity> httpResult = response.body();
                    if (httpResult.getRes() == 1) {
                        AssociatorEntity entityData = httpResult.getData();
                        entityData.setAvater(entity.getAvatar());
                        startActivity(new Intent(MineMemberListActivity.this, AssociatorActivity.class)
                                .putExtra("entity", entityData)
                                .putExtra("uid", id)
                                .putExtra("from", true)
                                .putExtra("sessiontype", 2));
                    }
                }
            }

            @Override
            public void onFailure(Call<HttpResult<AssociatorEntity>> call, Throwable t) {

            }
        });
    }
}
