/*
 * Shows an ad image loaded from a URL with Glide in a 3:4 portrait frame. A tap on the image
 * closes the dialog and then routes by link type. Tapping the close icon or the surrounding root
 * layout only dismisses.
 */
package com.mitano.lancareweb.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.IntentUtil;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.shop.YouZhanDetailActivity;
import com.mitano.lancareweb.natives.util.Util;
import com.mitano.lancareweb.util.StringUtils;
import com.makeramen.roundedimageview.RoundedImageView;

public class AdImageDialog extends DialogBase {
	RoundedImageView image_ad;
	private String _urlString;
	private Activity _activity;
	ImageView img_close;
	private String _linkString;
	private int _linktype;
	private String _scheme_android;

	RelativeLayout rl_root;
	public AdImageDialog(Activity activity, String urlstring, String linkstring,int linktype, String scheme_android ) {
		super(activity);
		_urlString = urlstring;
		_activity = activity;
		_linkString = linkstring;
		_linktype = linktype;
		this._scheme_android=scheme_android;
	}

	@Override
	int getLayoutRes() {
		return R.layout.ad_image_dialog_layout;
	}

	@Override
	void initView() {
		image_ad = (RoundedImageView) findViewById(R.id.image_ad);
		img_close = (ImageView) findViewById(R.id.img_close);
		rl_root=(RelativeLayout) findViewById(R.id.rl_root);
		img_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		
		// The width is the screen width minus 80 dp of margin, and the height is 4/3 of that. For
		// example, 840 px of remaining width gives 840*4/3 = 1120 px.
		int screenWidth = _activity.getResources().getDisplayMetrics().widthPixels - Util.dip2px(_activity,80f) ;
		image_ad.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenWidth * 4 / 3));

		DrawableCrossFadeFactory factory = new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build();
		// 使用Glide加載圖片
		Glide.with(_activity).load(_urlString).transition(DrawableTransitionOptions.with(factory))
				.into(image_ad);

		image_ad.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The dialog closes first on every tap, whatever the link type and even when
				// nothing is opened afterwards.
				dismiss();
				if (_linktype == 1) {// 加载H5界面
					if (StringUtils.isEmpty(_linkString)) {
						return;
					}
					if (_linkString.contains("youzan.com")) {// 加载有赞H5界面
						YouZhanDetailActivity.start(_activity, _linkString, "2");
					} else if (_linkString.startsWith("http://") || _linkString.startsWith("https://")) {
						DisplayActivity.start(_activity, _linkString);
					}
				} else if (_linktype == 2) {// 跳转
					try {
						IntentUtil.jumpBrowser(mActivity, _scheme_android);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
		
		rl_root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
	}

	@Override
	int getAnimStyle() {
		return 0;
	}
}
