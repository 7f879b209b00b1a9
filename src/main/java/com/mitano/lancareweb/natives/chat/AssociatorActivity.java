/*
 * Shows a profile screen for one chat contact. The contact is an AssociatorEntity passed in the
 * launching Intent, and the screen shows its name, a circular avatar with a blurred copy, gender,
 * birth date, location, and a three-column grid of its comma-separated user_crowd values. onCreate
 * binds the views first, then initIntent fills the fields, and initRecycleview runs after it
 * because it reads the entity stored there. The back button only closes the screen. The start-chat
 * button also only closes it when the session type is 1; otherwise it finishes the current chat
 * room instance and opens a private chat (session type 1) for the same uid.
 */
package com.mitano.lancareweb.natives.chat;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.adapter.AssociatesAdapter;
import com.mitano.lancareweb.natives.entity.AssociatorEntity;
import com.mitano.lancareweb.widget.RoundImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class AssociatorActivity extends BaseActivity implements View.OnClickListener {


    @BindView(R.id.associate_head)
    ImageView associate_head;
    @BindView(R.id.associate_name)
    TextView associate_name;
    @BindView(R.id.sex_txt)
    TextView sex_txt;
    @BindView(R.id.date_txt)
    TextView date_txt;
    @BindView(R.id.address_txt)
    TextView address_txt;
    @BindView(R.id.associate_recycle)
    RecyclerView associate_recycle;
    @BindView(R.id.start_chat)
    Button start_chat;
    @BindView(R.id.back_button)
    LinearLayout back_button;
    @BindView(R.id.pic_head_big)
    RoundImageView pic_head_big;
    @BindView(R.id.associate_head_bg)
    ImageView associate_head_bg;
    @BindView(R.id.user_code_lay)
    RelativeLayout user_code_lay;
    /**
     * Set from the "entity" extra in initIntent; every later step dereferences it, so callers are
     * expected to pass it.
     */
    private AssociatorEntity associatorEntity;
    /**
     * Taken from the "uid" extra and forwarded unchanged as the "uid" extra when a private chat is
     * opened.
     */
    private String uid;
    /**
     * Taken from the "sessiontype" extra, defaulting to 1; 1 is the value this screen itself
     * passes when it opens a private chat.
     */
    private int sessinType;
    /**
     * Starts as an empty list so the grid has data even when user_crowd is empty; initRecycleview
     * may replace it with a fixed-size Arrays.asList view.
     */
    private List<String> mData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_associator);
        // Runs after setContentView so each @BindView field resolves against the inflated layout
        // before initIntent writes to those views.
        ButterKnife.bind(this);
        initIntent();
        initRecycleview();
        initOnclickListenr();


    }

    private void initOnclickListenr() {
        back_button.setOnClickListener(this);
        start_chat.setOnClickListener(this);
    }

    private void initIntent() {
        associatorEntity = (AssociatorEntity) getIntent().getSerializableExtra("entity");

        uid = getIntent().getStringExtra("uid");
        sessinType = getIntent().getIntExtra("sessiontype", 1);
        // TextUtils.isEmpty is true for both null and "", so in either case the name view keeps
        // its layout text.
        if (!TextUtils.isEmpty(associatorEntity.getFullname())) {
            associate_name.setText(associatorEntity.getFullname());
        }
        if (!TextUtils.isEmpty(associatorEntity.getAvater())) {
            // 加载圆形头像
            Glide.with(AssociatorActivity.this).load(associatorEntity.getAvater()).placeholder(R.drawable.default_user_head)
                    .apply(RequestOptions.circleCropTransform()).into(associate_head);
            // 加载高斯模糊
            ViewTarget target = new ViewTarget<RoundImageView, Drawable>(pic_head_big) {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    view.setImageDrawable(resource.getCurrent());
                }
            };
            // Loads the same avatar a second time with radius 14 and sampling 1; dontAnimate skips
            // the fade-in so the blurred image appears at once.
            Glide.with(AssociatorActivity.this)
                    .load(associatorEntity.getAvater())
                    .dontAnimate()
                    .apply(RequestOptions.bitmapTransform(new BlurTransformation(14, 1)))
                    .into(target);
        }

        // These three fields are checked only for null, so an empty string still replaces the
        // layout text with nothing.
        if (associatorEntity.getGender() != null) {
            sex_txt.setText(associatorEntity.getGender());
        }
        if (associatorEntity.getBirthdate() != null) {
            date_txt.setText(associatorEntity.getBirthdate());
        }
        if (associatorEntity.getLocation() != null) {
            address_txt.setText(associatorEntity.getLocation());
        }
    }

    /**
     * Splits user_crowd on commas, so "a,b,c,d" gives four cells in two grid rows of three.
     * Trailing empty parts are dropped by split, so ",," yields an empty list and the section is
     * hidden.
     */
    private void initRecycleview() {

        if (!TextUtils.isEmpty(associatorEntity.getUser_crowd())) {
            mData = Arrays.asList(associatorEntity.getUser_crowd().split(","));
        }
        // Only the surrounding layout is hidden; the adapter is still attached with the empty list
        // below.
        if (mData.isEmpty()) {
            user_code_lay.setVisibility(View.GONE);
        }
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        associate_recycle.setLayoutManager(layoutManager);
        AssociatesAdapter adapter = new AssociatesAdapter(mData, this);
        associate_recycle.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_button:
                //关闭
                finish();
                break;
            case R.id.start_chat:
                //点击进入私聊
                //如果是群聊界面
                if (sessinType != 1) {
                    //关闭群聊
                    NewRcsttChatRoomActivity.getInstance().finish();
                    //进入私聊
                    startActivity(new Intent(this, NewRcsttChatRoomActivity.class)
                            .putExtra("uid", uid)
                            .putExtra("userName", associatorEntity.getFullname())
                            .putExtra("sessiontype", 1)
                            .putExtra("from", true));

                    finish();
                } else {
                    // With session type 1, pressing start chat only closes this screen.
                    finish();
                }


                break;
        }
    }
}
