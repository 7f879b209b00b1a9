package com.mitano.lancareweb.natives.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.chat.groupheader.GroupView;
import com.mitano.lancareweb.natives.entity.GroupInfoEntity;
import com.mitano.lancareweb.natives.entity.SessionEntity;
import com.mitano.lancareweb.natives.util.AnimateFirstDisplayListener;
import com.mitano.lancareweb.natives.util.ChatDBAdapter;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DateUtil;
import com.mitano.lancareweb.natives.util.ImageLoaderUtil;
import com.mitano.lancareweb.util.StringUtils;
import com.mitano.lancareweb.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.DiscCacheUtil;
import com.nostra13.universalimageloader.utils.L;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SessionAdapter extends BaseAdapter {
    private final String TAG = this.getClass().getSimpleName();
    private LayoutInflater mInflater;
    private ArrayList<SessionEntity> list;
    ImageLoader imageLoader = ImageLoader.getInstance();
    AnimateFirstDisplayListener display = new AnimateFirstDisplayListener();
    private GroupView mGroupView;
    Activity activity;
    private Context mContext;
    private int headerSize;

    public SessionAdapter(Activity activity, ArrayList<SessionEntity> list) {
        this.activity = activity;
        this.list = list;
        if (activity != null) {
            Log.e("SessionAdapter", "activity NOT NULL");
        } else {
            Log.e("SessionAdapter", "activity  NULL");

        }
        // Both the inflater and mContext come from the activity passed in.
        mInflater = activity.getLayoutInflater();
        this.mContext = activity;
        ImageLoaderConfiguration config = ImageLoaderConfiguration
                .createDefault(activity);
        imageLoader.init(config);
        L.disableLogging();
        // These options are used only for group header images. The default head is shown while
        // loading, for an empty URI and on failure, and results are cached in memory and on disc.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .showImageOnLoading(R.drawable.default_user_head)
                .showImageForEmptyUri(R.drawable.default_user_head)
                .showImageOnFail(R.drawable.default_user_head).cacheOnDisc(true)
                .build();
    }

    Timer timer;

    /**
     * After cancel the timer field stays non-null, so addTask never schedules a new timer.
     */
    public void cancel() {
        if (timer != null) {
            timer.cancel();
        }

    }

    DisplayImageOptions options;


    /**
     * Only counts pending refreshes. refreshtask turns them into a single redraw.
     */
    public void refresh() {
        completecount++;
    }

    /**
     * Runs on the timer thread. It resets the count and posts notifyDataSetChanged to the UI
     * thread, so e.g. five refresh calls within one 10 s period give one redraw.
     */
    TimerTask refreshtask = new TimerTask() {
        @Override
        public void run() {
            if (completecount > 0) {
                completecount = 0;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        notifyDataSetChanged();
                    }
                });

            }
        }
    };

    /**
     * These fields are volatile because they are written on the UI thread and read on the timer
     * thread.
     */
    volatile int completecount;
    public volatile int scrollState = 0;
    public volatile int firstVisibleItem = 0;
    public volatile int lastVisibleItem = 0;

    /**
     * Starts the timer only while the list is idle (scrollState 0) and idx is within the visible
     * range. It is created once, first fires after 3000 ms, then every 10000 ms.
     */
    private void addTask(String url, int idx) {
        if (scrollState == 0
                && idx >= firstVisibleItem
                && idx <= lastVisibleItem) {
            if (timer == null) {
                timer = new Timer(true);
                timer.schedule(refreshtask, 3000, 10000);
            }
        }

    }

    @Override
    public int getCount() {
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so it changes when the list is reordered.
        return position;
    }

    @Override
    public void notifyDataSetChanged() {

        super.notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder_session holder = null;
        final SessionEntity sessionItem = list.get(position);
        String url = sessionItem.getAvatar();
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_session_item, null);
            holder = new ViewHolder_session();
            holder.sessionname = (TextView) convertView
                    .findViewById(R.id.sessionroleText);
            holder.sessioncontent = (TextView) convertView
                    .findViewById(R.id.chatcontent);
            holder.msgnum = (TextView) convertView
                    .findViewById(R.id.sessionnumtext);
            holder.sessionTime = (TextView) convertView
                    .findViewById(R.id.sessiontime);
            holder.iv = (ImageView) convertView.findViewById(R.id.sessionImage);
            holder.groupHeader = (GroupView) convertView.findViewById(R.id.groupImage);

            holder.txt_circle_me = (TextView) convertView
                    .findViewById(R.id.txt_circle_me);
            holder.chat_session_layout = ((RelativeLayout) convertView
                    .findViewById(R.id.chat_session_layout));

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder_session) convertView.getTag();
        }
        holder.sessionname.setText(sessionItem.getSessionName());
        // Preview text by chat type. Types 1 and 6 and any unknown type show the raw content; 2,
        // 3, 4, 10 and 11 show fixed labels.
        if (sessionItem.getChatType() == 1) {
            String content = sessionItem.getContent();
            holder.sessioncontent.setText(
                    content);
        } else if (sessionItem.getChatType() == 2) {
            holder.sessioncontent.setText("[语音]");
        } else if (sessionItem.getChatType() == 3) {
            holder.sessioncontent.setText("[图片]");
        } else if (sessionItem.getChatType() == 4) {
            holder.sessioncontent.setText("[开药信息]");

        } else if (sessionItem.getChatType() == 5) {
            String revokeStr = "";
            // A recall by the current user reads as "you recalled"; others show the sender's name.
            // An empty senderId leaves the preview empty.
            if (!TextUtils.isEmpty(sessionItem.getSenderId()) && sessionItem.getSenderId().equals(Constant.getUserId(mContext))) {
                revokeStr = "您撤回一条消息";
            } else if (!TextUtils.isEmpty(sessionItem.getSenderId()) && !sessionItem.getSenderId().equals(Constant.getUserId(mContext))) {
                revokeStr = sessionItem.getSenderName() + "撤回一条消息";
            }
            holder.sessioncontent.setText(revokeStr);
        } else if (sessionItem.getChatType() == 6) {
            holder.sessioncontent.setText(sessionItem.getContent());
        } else if (sessionItem.getChatType() == 7) {
            holder.sessioncontent.setText(mContext.getResources().getString(R.string.session_public_txt));
        } else if (sessionItem.getChatType() == 10) {
            holder.sessioncontent.setText("[视频]");
        } else if (sessionItem.getChatType() == 11) {
            holder.sessioncontent.setText("[文件]");
        } else {
            holder.sessioncontent.setText(sessionItem.getContent());
        }
        // The badge is hidden for zero or negative counts.
        if (sessionItem.getUnreadmsg() > 0) {
            holder.msgnum.setText(sessionItem.getUnreadmsg() + "");
            holder.msgnum
                    .setVisibility(View.VISIBLE);
        } else {
            holder.msgnum
                    .setVisibility(View.GONE);
        }

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(sessionItem.getLastTime());
        String showtime = DateUtil.getCurrentShowTime(null, cal, true);
        holder.sessionTime.setText(showtime);


        // Rows are recycled, so the group header is reset on every bind before deciding what to
        // show.
        holder.groupHeader.setVisibility(View.GONE);

        // Type 2 sessions show a collage built from comma-separated URLs, or the default head when
        // there are none.
        if (sessionItem.getSessiontType() == 2) {
            if (!StringUtils.isEmpty(sessionItem.getGroupheadimgs())) {
                holder.iv.setVisibility(View.GONE);
                holder.groupHeader.setVisibility(View.VISIBLE);
                holder.groupHeader.setImageBitmaps(getGroupHeader(sessionItem.getGroupheadimgs()));
            } else {
                holder.iv.setVisibility(View.VISIBLE);
                holder.groupHeader.setVisibility(View.GONE);
                holder.iv.setImageResource(R.drawable.default_user_head);
            }
        } else {
            holder.iv.setVisibility(View.VISIBLE);
            imageLoader.displayImage(url, holder.iv, ImageLoaderUtil.getInstance().getImageOption()
                    , ImageLoaderUtil.getInstance().getDisplayListener());
        }

        // This database lookup runs on every bind. Its result is only used for the group name when
        // the row is clicked.
        final GroupInfoEntity groupByGroupId = ChatDBAdapter.getInstance().getGroupByGroupId(Constant.getUserId(LCWebApplication.getApp()), sessionItem.getSessionId());


        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Utils.recordPoint(LCWebApplication.getApp(), "消息_即时消息");
                final Intent it = new Intent(LCWebApplication.getApp(),
                        NewRcsttChatRoomActivity.class);
                String userName = "";
                // entity is read by position at click time, while sessionItem was captured at bind
                // time. They differ if the list changed in between.
                final SessionEntity entity = list.get(position);

                // Group sessions prefer the stored group name and fall back to the session name.
                if (sessionItem.getSessiontType() == 2) {
                    if (groupByGroupId != null && groupByGroupId.getGroupName() != null) {
                        userName = groupByGroupId.getGroupName();
                    } else {
                        userName = entity.getSessionName();
                    }
                } else {
                    userName = entity.getSessionName();
                }
                String finalUsername = userName;
                // 置空未读消息数
                sessionItem.setUnreadmsg(0);
                // Clears "@me" both on the entity and in the application's set, because the row
                // shows the tag when either is set.
                if (entity.getSessiontType() == 2) {
                    entity.setAtme(0);
                    LCWebApplication.getApp().removeAtMe(entity.getSessionId());
                }
                notifyDataSetChanged();
                // Needed because the chat is started from the application context, not an
                // activity.
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // Every outcome of isExecute opens the same chat, so the check only delays the
                // navigation.
                if (entity.getSessiontType() == 1) {
                    LCWebApplication.getApp().isExecute((Activity) mContext, entity.getSessionId(), 4, new LCWebApplication.isDisplayFrom() {
                        @Override
                        public void error() {
                            LCWebApplication.getApp().startActivity(
                                    it.putExtra("userName", finalUsername)
                                            .putExtra("uid", entity.getSessionId())
                                            .putExtra("sessiontype",
                                                    entity.getSessiontType()));
                        }

                        @Override
                        public void success(boolean bean) {
                            LCWebApplication.getApp().startActivity(
                                    it.putExtra("userName", finalUsername)
                                            .putExtra("uid", entity.getSessionId())
                                            .putExtra("sessiontype",
                                                    entity.getSessiontType()));
                        }

                        @Override
                        public void exception(String msg) {
                            LCWebApplication.getApp().startActivity(
                                    it.putExtra("userName", finalUsername)
                                            .putExtra("uid", entity.getSessionId())
                                            .putExtra("sessiontype",
                                                    entity.getSessiontType()));
                        }
                    });

                } else {
                    LCWebApplication.getApp().startActivity(
                            it.putExtra("userName", userName)
                                    .putExtra("uid", entity.getSessionId())
                                    .putExtra("sessiontype",
                                            entity.getSessiontType()));
                }
            }
        });

        // Hidden first so recycled rows never keep a stale tag. Only group sessions can show it.
        holder.txt_circle_me.setVisibility(View.GONE);
        if (sessionItem.getSessiontType() == 2) {
            if (sessionItem.getAtme() == 1) {
                holder.txt_circle_me.setVisibility(View.VISIBLE);
                holder.txt_circle_me.setText("[有人@我]");
            } else if (LCWebApplication.getApp().isAtMe(sessionItem.getSessionId())) {
                holder.txt_circle_me.setVisibility(View.VISIBLE);
                holder.txt_circle_me.setText("[有人@我]");
            } else {
                holder.txt_circle_me.setVisibility(View.GONE);
            }
        }

        // Pinned sessions use a separate background.
        if (sessionItem.isTop()) {
            //如果是置顶
            holder.chat_session_layout.setBackgroundResource(R.drawable.item_selector_bg1);
        } else {
            holder.chat_session_layout.setBackgroundResource(R.drawable.item_selector_bg);
        }

        return convertView;
    }

    /**
     * 获取群头像
     */
    private List<Bitmap> getGroupHeader(String headers) {
        // Empty entries are skipped, e.g. "a,,b" gives two bitmaps. Each load into a throwaway
        // ImageView only fills the disc cache. This bind reads whatever is cached now and uses the
        // default head otherwise, so fresh images appear on a later bind.
        List<Bitmap> bitmaps = new ArrayList<>();
        String[] headUrlArr = headers.split(",");
        for (String headUrl : headUrlArr) {
            if (!StringUtils.isEmpty(headUrl)) {
                ImageView imageView = new ImageView(mContext);
                imageLoader.displayImage(headUrl, imageView, options, display);
                Bitmap discCacheImage = getDiscCacheImage(headUrl);
                if (discCacheImage != null) {
                    bitmaps.add(discCacheImage);
                } else {
                    bitmaps.add(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.default_user_head));

                }
            }
        }

        return bitmaps;
    }

    /**
     * 获取图片缓存 的bitmap
     */
    public Bitmap getDiscCacheImage(String uri) {
        // When the image is not cached no file is found, and the exception path returns null.
        File discCache = DiscCacheUtil.findInCache(uri, imageLoader.getDiscCache());
        try {
            return BitmapFactory.decodeFile(discCache.getPath());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    static class ViewHolder_session {
        TextView sessionname;
        TextView sessioncontent;
        TextView msgnum;
        TextView sessionTime;
        ImageView iv;
        ImageView stateview;
        ImageView ivblock;
        TextView txt_circle_me;
        RelativeLayout chat_session_layout;
        GroupView groupHeader;
    }

}
