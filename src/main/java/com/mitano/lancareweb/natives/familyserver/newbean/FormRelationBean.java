/*
 * Bundles the three views of one place in the family diagram so they can be passed and updated
 * together; the constructor sets all three, and the setters can swap any of them later.
 */
package com.mitano.lancareweb.natives.familyserver.newbean;

import android.widget.ImageView;
import android.widget.TextView;

// 家庭图谱中一个成员位置的视图: 头像, 名称, "我"标记
public class FormRelationBean {
    private ImageView mImageView;
    private TextView mTextView;
    /**
     * The "me" marker view, kept apart from the avatar in mImageView.
     */
    private ImageView me;

    public FormRelationBean(ImageView mImageView, TextView mTextView, ImageView me) {
        this.mImageView = mImageView;
        this.mTextView = mTextView;
        this.me = me;
    }

    public ImageView getmImageView() {
        return mImageView;
    }

    public void setmImageView(ImageView mImageView) {
        this.mImageView = mImageView;
    }

    public TextView getmTextView() {
        return mTextView;
    }

    public void setmTextView(TextView mTextView) {
        this.mTextView = mTextView;
    }

    public ImageView getMe() {
        return me;
    }

    public void setMe(ImageView me) {
        this.me = me;
    }
}
