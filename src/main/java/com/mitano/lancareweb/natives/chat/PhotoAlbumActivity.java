/*
 * Shows the images of one chat session as a photo album grid, grouped by date, with a header row
 * for each group. onResume starts a background thread that reads image records from ChatDBAdapter,
 * sorts them and builds photoList. The thread then appends entries for the failed image URLs
 * passed in the intent, dated with the current month. When it is done, the thread posts message 0,
 * and handlerMessage copies photoList into shownList, the list the adapter displays. Tapping a
 * cell opens PhotoViewActivity with that entry's URL, the same session and the same failed-URL
 * list.
 */
package com.mitano.lancareweb.natives.chat;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.chat.adapter.PhotoAlbumAdapter;
import com.mitano.lancareweb.natives.entity.ChatEntity;
import com.mitano.lancareweb.natives.entity.PhotographBean;
import com.mitano.lancareweb.natives.util.ChatDBAdapter;
import com.mitano.lancareweb.natives.util.ChatListCompare;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DateUtil;
import com.mitano.lancareweb.util.HandlerUtils;
import com.mitano.lancareweb.widget.SpaceItemDecoration;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class PhotoAlbumActivity extends BaseActivity implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener, PhotoAlbumAdapter.PhotoAlbumOnItemClickListener {

    @BindView(R.id.back_button)
    LinearLayout back_button;
    @BindView(R.id.album_recycleview)
    RecyclerView album_recycleview;
    @BindView(R.id.txt_layout)
    TextView txt_layout;
    /**
     * Captured once in onCreate. The scroll header compares against this moment, not against the
     * time of scrolling.
     */
    private Date date;
    /**
     * Built on the background thread. Type 1 entries are group headers and type 2 entries are
     * photos.
     */
    private List<PhotographBean> photoList = new ArrayList<>();
    // The list the adapter shows. It changes only on the main thread, in handlerMessage.
    private List<PhotographBean> shownList = new ArrayList<>();
    private PhotoAlbumAdapter adaper;
    /**
     * Failed image URLs from the intent extra "all_FAIL_image". This is null when the extra is
     * absent.
     */
    private List<String> failUrlList;
    private List<ChatEntity> urlList;
    private HandlerUtils.HandlerHolder handlerholder;
    /**
     * The current month as "yyyy-MM". It is used as the date of every failed-image entry.
     */
    private String nowTime;
    private String sessionid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_album_layout);
        ButterKnife.bind(this);
        handlerholder = new HandlerUtils.HandlerHolder(this);

        date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");//获取本月时间
        nowTime = sdf.format(date);
        sessionid = getIntent().getStringExtra("session");
        failUrlList = getIntent().getStringArrayListExtra("all_FAIL_image");
        initRecycleView();
        back_button.setOnClickListener(this);

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Clearing before the rebuild keeps a return to this screen from appending the same
        // entries a second time.
        photoList.clear();
        buildPhotoAlbumData();
    }

    private void initRecycleView() {
        adaper = new PhotoAlbumAdapter(PhotoAlbumActivity.this, shownList);
        // Four columns per row.
        final GridLayoutManager manager = new GridLayoutManager(this, 4);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int type = adaper.getItemViewType(position);
                // Header entries (type 1) take all 4 spans, so each date group starts on its own
                // full-width row. Photo entries take one cell.
                if (type == 1) {
                    return 4;
                } else {
                    return 1;
                }

            }
        });

        album_recycleview.setLayoutManager(manager);
        album_recycleview.setAdapter(adaper);
        int space = getResources().getDimensionPixelSize(R.dimen.recycle_item_margin);
        album_recycleview.addItemDecoration(new SpaceItemDecoration(space));
        adaper.setListener(this);

        album_recycleview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //当RecycleView滚动状态停止时隐藏头部布局
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    txt_layout.setVisibility(View.GONE);
                } else {
                    txt_layout.setVisibility(View.VISIBLE);
                }


            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof GridLayoutManager) {
                    int firstVisibleItemPosition = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
                    // The header text follows the first visible entry's date. If that date equals
                    // today's date as formatted by DateUtil.timeToDate_, the text reads "本月".
                    // Otherwise the first two "-"-separated parts are shown as year followed by
                    // "年" and month followed by "月".
                    if (shownList.get(firstVisibleItemPosition) instanceof PhotographBean) {
                        String userDate = DateUtil.timeToDate_(date.getTime());
                        String bigdate = shownList.get(firstVisibleItemPosition).getDate();
                        if (userDate.equals(bigdate)) {
                            txt_layout.setText("本月");
                        } else {
                            String day[] = bigdate.split("-");
                            txt_layout.setText(day[0] + "年" + day[1] + "月");
                        }

                    }

                }
            }
        });
    }

    private void buildPhotoAlbumData() {


        // The database read and building photoList run off the main thread. The adapter's list is
        // filled from photoList and refreshed only when message 0 reaches handlerMessage.
        new Thread(new Runnable() {
            @Override
            public void run() {
                urlList = ChatDBAdapter.getInstance().getAllImageUrl(Constant.getUserId(PhotoAlbumActivity.this), sessionid, 3);
                ChatListCompare chatListCompare = new ChatListCompare();
                Collections.sort(urlList, chatListCompare);
                // A header is inserted before the first record and before each record whose date
                // string differs from the previous record's. For example, date strings A, A, B
                // give header A, photo, photo, header B, photo. Each header reuses the URL of the
                // record that opens its group.
                for (int i = 0; i < urlList.size(); i++) {
                    if (i == 0) {
                        buildPhotoAlbumTitleType(urlList.get(i));
                        buildPhotoAlbumViewType(urlList.get(i));
                    } else {
                        String preday = DateUtil.timeToDate_(urlList.get(i - 1).getCtime());
                        String nowday = DateUtil.timeToDate_(urlList.get(i).getCtime());
                        if (nowday.equals(preday)) {
                            buildPhotoAlbumViewType(urlList.get(i));
                        } else {

                            buildPhotoAlbumTitleType(urlList.get(i));
                            buildPhotoAlbumViewType(urlList.get(i));
                        }
                    }
                }
                if (failUrlList != null) {
                    for (int i = 0; i < failUrlList.size(); i++) {
                        // Failed images join the last group when its date already equals nowTime.
                        // Otherwise the first failed URL gets a header dated nowTime, after which
                        // this check succeeds and the remaining URLs are added as photos.
                        if (!photoList.isEmpty() && photoList.get(photoList.size() - 1).getDate().equals(nowTime)) {
                            buildFailPhotoAlbumViewType(failUrlList.get(i));
                        } else {
                            if (i == 0) {
                                buildFailPhotoAlbumTitleType(failUrlList.get(i));
                                buildFailPhotoAlbumViewType(failUrlList.get(i));
                            } else {
                                buildFailPhotoAlbumViewType(failUrlList.get(i));
                            }
                        }

                    }
                }

                // Posted after all entries are built, so the copy into shownList happens on the
                // main thread once photoList is complete for this run.
                handlerholder.obtainMessage(0).sendToTarget();

            }
        }).start();
    }

    /*创建title*/
    public void buildPhotoAlbumTitleType(ChatEntity chatEntity) {
        // Header entry for a database record: type 1, dated by the record's ctime and carrying its
        // resource URL.
        PhotographBean photographBean = new PhotographBean();
        String time = DateUtil.timeToDate_(chatEntity.getCtime());
        photographBean.setDate(time);
        photographBean.setUrl(chatEntity.getResouceurl());
        photographBean.setType(1);
        photoList.add(photographBean);
    }

    /**
     * Like the header builder for records, but for a failed URL and dated with nowTime.
     */
    public void buildFailPhotoAlbumTitleType(String failurl) {
        PhotographBean photographBean = new PhotographBean();
        photographBean.setDate(nowTime);
        photographBean.setUrl(failurl);
        photographBean.setType(1);
        photoList.add(photographBean);
    }

    /**
     * Photo entry (type 2) dated by the record's ctime, so it falls under the header with the
     * matching date.
     */
    public void buildPhotoAlbumViewType(ChatEntity chatEntity) {
        PhotographBean photographBean = new PhotographBean();
        String day = DateUtil.timeToDate_(chatEntity.getCtime());
        photographBean.setDate(day);
        photographBean.setUrl(chatEntity.getResouceurl());
        photographBean.setType(2);
        photoList.add(photographBean);
    }

    /**
     * Photo entry for a failed URL, always dated with nowTime.
     */
    public void buildFailPhotoAlbumViewType(String failUrl) {
        PhotographBean photographBean = new PhotographBean();
        photographBean.setDate(nowTime);
        photographBean.setUrl(failUrl);
        photographBean.setType(2);
        photoList.add(photographBean);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        photoList.clear();


    }

    @Override
    public void handlerMessage(Message msg) {
        if (msg.what == 0) {
            // Replaces the adapter's contents with the latest build as a whole, then redraws every
            // item.
            shownList.clear();
            shownList.addAll(photoList);
            adaper.notifyDataSetChanged();
        }

    }


    @Override
    public void onItemOnclick(int position) {
        Intent toPhotoview = new Intent(PhotoAlbumActivity.this, PhotoViewActivity.class);
        // position indexes shownList, and title entries are counted in it.
        toPhotoview.putExtra("select_url", shownList.get(position).getUrl());
        toPhotoview.putExtra("session", sessionid);
        // The cast holds because this list came from getStringArrayListExtra, which returns an
        // ArrayList.
        toPhotoview.putStringArrayListExtra("all_FAIL_image", (ArrayList<String>) failUrlList);
        toPhotoview.putExtra("more", true);
        startActivity(toPhotoview);
    }
}
