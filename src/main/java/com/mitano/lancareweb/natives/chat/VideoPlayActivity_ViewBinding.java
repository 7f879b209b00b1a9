/*
 * ButterKnife view binding for VideoPlayActivity. The constructor looks up the player and both
 * buttons in the source view, assigns them to the activity's fields, and routes clicks on both
 * buttons to onViewClicked through DebouncingOnClickListener. unbind clears the fields and
 * listeners, and it can run only once.
 */
package com.mitano.lancareweb.natives.chat;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class VideoPlayActivity_ViewBinding implements Unbinder {
    private VideoPlayActivity target;

    /**
     * Kept so that unbind can remove the click listeners it installed.
     */
    private View backButtonView;

    private View moreButtonView;

    /**
     * Uses the window's decor view as the root, so it only finds views after setContentView, which
     * onCreate calls before ButterKnife.bind.
     */
    public VideoPlayActivity_ViewBinding(VideoPlayActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public VideoPlayActivity_ViewBinding(final VideoPlayActivity target, View source) {
        this.target = target;

        View view;
        // The required lookups throw if the id is missing from the layout, and the error message
        // names the field.
        target.detail_player = Utils.findRequiredViewAsType(source, R.id.detail_player, "field 'detail_player'", StandardGSYVideoPlayer.class);
        view = Utils.findRequiredView(source, R.id.back_button, "field 'back_button' and method 'onViewClicked'");
        target.back_button = Utils.castView(view, R.id.back_button, "field 'back_button'", LinearLayout.class);
        backButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.more_button, "field 'more_button' and method 'onViewClicked'");
        target.more_button = Utils.castView(view, R.id.more_button, "field 'more_button'", LinearLayout.class);
        moreButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        VideoPlayActivity target = this.target;
        // target is cleared first, so a second unbind call throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.detail_player = null;
        target.back_button = null;
        target.more_button = null;

        backButtonView.setOnClickListener(null);
        backButtonView = null;
        moreButtonView.setOnClickListener(null);
        moreButtonView = null;
    }
}
