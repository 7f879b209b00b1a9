/*
 * Shows one chat-group member's profile. The name comes from the "userName" extra, while mobile
 * and avatar come from the local chat database record found by current user id, "gid" and "uid". A
 * static reference to a chat-room activity can be set through setContext and is cleared when this
 * screen is destroyed.
 */
package com.mitano.lancareweb.natives.chat;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.entity.GroupMemberEntity;
import com.mitano.lancareweb.natives.util.AnimateFirstDisplayListener;
import com.mitano.lancareweb.natives.util.ChatDBAdapter;
import com.mitano.lancareweb.natives.util.Constant;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.L;

public class MemberSetActivity extends BaseActivity implements View.OnClickListener {

	private TextView titleTextView;
	private LinearLayout backButton;
	private String userId, userName = "",groupId;
	/**
	 * Static, so it outlives any one instance until onDestroy clears it or setContext replaces it.
	 */
	private static NewRcsttChatRoomActivity temContext;
	private RelativeLayout recvgroup;
	private TextView nameTextView;
	private TextView moreText;
	private TextView mobileTextView;
	private ImageView headerImageView;
	private ImageView sexImageView;
	private String currentId;
	private String currentName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.memberset);
		// Keeps the screen on while this activity is in front.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		if (getIntent().getExtras() != null) {
			userId = getIntent().getExtras().getString("uid");
			userName = getIntent().getExtras().getString("userName");
			// Falls back to "" when the group id extra is absent, unlike uid and userName.
			groupId = getIntent().getExtras().getString("gid","");
		}
		titleTextView = (TextView) findViewById(R.id.txt_patient_name);
		backButton = (LinearLayout) findViewById(R.id.back_button);

		recvgroup = (RelativeLayout) findViewById(R.id.recvgroup);
		nameTextView = (TextView) findViewById(R.id.name);

		mobileTextView = (TextView) findViewById(R.id.user_mobile);
		sexImageView = (ImageView) findViewById(R.id.member_sex);
		headerImageView = (ImageView) findViewById(R.id.user_head);

		headerImageView.setOnClickListener(this);
		recvgroup.setOnClickListener(this);
		backButton.setOnClickListener(this);
		// The same name fills both the title bar and the profile name field.
		titleTextView.setText(userName);
		nameTextView.setText(userName);
		currentId = Constant.getUserId(this);
		currentName = Constant.getValue(this, "full_name");
		ImageLoader imageLoader = ImageLoader.getInstance();
		DisplayImageOptions options;
		AnimateFirstDisplayListener display = new AnimateFirstDisplayListener();
		// Returns null when no matching member is stored; mobile and avatar then stay as the
		// layout defines them.
		GroupMemberEntity member = ChatDBAdapter.getInstance().getGroupMember(currentId, groupId, userId);
		// The ImageLoader must be initialized before displayImage is called; library logging is
		// switched off right after.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		L.disableLogging();
		// The default head is shown while loading or for an empty URL, and squer_img when loading
		// fails; memory and disk caching are on.
		options = new DisplayImageOptions.Builder() //
				.cacheInMemory(true)//
				.showImageOnLoading(R.drawable.default_user_head)//
				.showImageForEmptyUri(R.drawable.default_user_head)//
				.showImageOnFail(R.drawable.squer_img)//
				.cacheOnDisc(true)//
				.build();
		if (member != null) {
			mobileTextView.setText(member.getMobile());
			if (TextUtils.isEmpty(member.getSex())) {
				
			}else if(member.getSex().equals("m")){
				
			}else if(member.getSex().equals("f")){
				
			}
			imageLoader.displayImage(member.getHeader(), headerImageView,
					options, display);
		}
	}
	
	@Override
	public void onClick(View v) {
		// Only the back button has an action here, although the header image and the recvgroup row
		// also deliver their clicks to this method.
		if (v.getId() == R.id.back_button) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// Clears the static reference so it no longer holds the chat-room activity after this
		// screen closes.
		temContext = null;
		super.onDestroy();
	}

	public static void setContext(NewRcsttChatRoomActivity context) {
		temContext = context;
	}

}
