/*
 * Asks the user to confirm forwarding a chat message to a session, showing the target session and
 * a preview of the message. The layout id comes from getLayoutRes and the views are filled in
 * initView, both overrides of DialogBase: the header from the SessionBean, the preview from the
 * ChatEntity's content type and extjson. The send button hands the same ChatEntity back through
 * OnClickButtonListener; only the cancel button dismisses the dialog here.
 */
package com.mitano.lancareweb.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.chat.adapter.entity.ExtJsonBean;
import com.mitano.lancareweb.natives.chat.adapter.entity.SessionBean;
import com.mitano.lancareweb.natives.entity.ChatEntity;
import com.mitano.lancareweb.natives.util.ImageLoaderUtil;
import com.mitano.lancareweb.natives.util.Util;
import com.mitano.lancareweb.util.StringUtils;
import com.mitano.lancareweb.widget.groupimageview.NineGridImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 转发之前的消息确定
 */
public class SendFileDialog extends DialogBase implements View.OnClickListener {

    SessionBean _bean;
    ChatEntity _entity;
    Activity _actvity;
    OnClickButtonListener mOnClickButtonListener;

    public SendFileDialog(Activity activity, SessionBean bean, ChatEntity entity) {
        super(activity);
        _actvity = activity;
        _bean = bean;
        _entity = entity;
    }

    public void setOnClickButtonListener(OnClickButtonListener onClickButtonListener) {
        mOnClickButtonListener = onClickButtonListener;
    }

    String extjson;

    @Override
    void initView() {

        TextView userName = (TextView) findViewById(R.id.txt_user_name);
        TextView title = (TextView) findViewById(R.id.txt_file_name);
        LinearLayout groupBox = (LinearLayout) findViewById(R.id.ll_group_box);
        RelativeLayout videoBox = (RelativeLayout) findViewById(R.id.rl_video_box);
        ImageView imgHead = (ImageView) findViewById(R.id.img_head);
        ImageView videoCover = (ImageView) findViewById(R.id.video_cover);
        ImageView imgCover = (ImageView) findViewById(R.id.img_cover);
        NineGridImageView groupImg = (NineGridImageView) findViewById(R.id.groupImage);

        userName.setText(_bean.getSessionname());
        // Session type 1 shows a single avatar with 8 dp rounded corners; any other type shows a
        // grid built from the comma-separated group head image addresses.
        if (_bean.getSessiontype() == 1) {
            imgHead.setVisibility(View.VISIBLE);
            ImageLoaderUtil.getInstance().getImageLoader().displayImage(_bean.getAvatar(), imgHead, ImageLoaderUtil.getInstance().getImageRound(Util.dip2px(_actvity, 8.0F)), ImageLoaderUtil.getInstance().getDisplayListener());
        } else {
            groupBox.setVisibility(View.VISIBLE);
            groupImg.setImagesData(getUrls(_bean.getGroupheadimgs()));
        }
        // extjson is parsed only for video and file messages; images load straight from the
        // resource url, and other content types leave every preview view in its layout state.
        extjson = _entity.getExtjson();
        switch (_entity.getContentType()) {
            // image
            case 3:
                imgCover.setVisibility(View.VISIBLE);
                // Loads with a crossfade, full disk caching and the same square drawable as
                // placeholder and error image, so a failed load still shows a box.
                Glide.with(_actvity).load(_entity.getResouceurl()).dontAnimate()
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .error(R.drawable.squer_img)
                        .placeholder(R.drawable.squer_img).into(imgCover);

                break;
            // video
            case 10:
                try {
                    // Any exception from parsing or loading is caught and ignored; if it happens
                    // before setVisibility, the video box stays in its layout state.
                    if (!StringUtils.isEmpty(extjson)) {
                        Gson gson = new Gson();
                        ExtJsonBean jsonBean = gson.fromJson(extjson, new TypeToken<ExtJsonBean>() {
                        }.getType());
                        videoBox.setVisibility(View.VISIBLE);
                        Glide.with(_actvity).load(jsonBean.getFirstPath()).dontAnimate()
                                .transition(DrawableTransitionOptions.withCrossFade())
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .error(R.drawable.squer_img)
                                .placeholder(R.drawable.squer_img).into(videoCover);
                    }
                } catch (Exception e) {
                }
                break;
            // file
            case 11:
                // Only the file name from extjson is shown, after a fixed label prefix; with empty
                // extjson the title keeps its layout text.
                if (!StringUtils.isEmpty(extjson)) {
                    Gson gson = new Gson();
                    ExtJsonBean jsonBean = gson.fromJson(extjson, new TypeToken<ExtJsonBean>() {
                    }.getType());
                    title.setText("[文件]" + jsonBean.getFileName());
                }
                break;

        }
        Button btnCancel = (Button) findViewById(R.id.btn_cancel);
        Button btnSend = (Button) findViewById(R.id.btn_send);
        btnCancel.setOnClickListener(this);
        btnSend.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            // Send does not dismiss; the listener receives the entity and decides whether to close
            // the dialog.
            case R.id.btn_send:
                if (mOnClickButtonListener != null) {
                    mOnClickButtonListener.send(_entity);
                }
                break;
        }
    }

    @Override
    int getAnimStyle() {
        return 0;
    }

    @Override
    int getLayoutRes() {
        return R.layout.send_file_dialog;
    }

    /**
     * 获取组头像地址
     */
    public List<String> getUrls(String str) {
        // Splits on commas with no trimming, so "a, b" yields "a" and " b"; the result is a new
        // ArrayList that can grow or shrink. str must not be null, because split is called on it
        // directly.
        List<String> mUrlList = null;
        String group = str;
        String[] arr = group.split(",");
        mUrlList = new ArrayList<>(Arrays.asList(arr));
        return mUrlList;
    }


    public interface OnClickButtonListener {

        void cancel();

        void send(ChatEntity entity);

    }


}
