/*
 * Shows a paged promotional dialog. Each ActivityEntity becomes one inflated page, with an image,
 * a styled title, HTML content, a styled action button and a close area, plus one indicator dot.
 * initView finds the pager and dot container and builds the pages. setList can replace the list
 * later, but rebuilds only once those views exist. The PagerAdapter serves the prebuilt page
 * views, and PageChangeListener keeps currentItems and the highlighted dot in step with the
 * visible page. The action button reads currentItems when it is clicked.
 */
package com.mitano.lancareweb.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.entity.ActivityEntity;
import com.mitano.lancareweb.natives.ui.StateButton;
import com.mitano.lancareweb.natives.util.AnimateFirstDisplayListener;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.natives.util.Util;
import com.mitano.lancareweb.widget.MyViewPager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

public class ActivityDialog extends DialogBase{
	MyViewPager vp_banner;
	LinearLayout dot_box_middle;
	List<ActivityEntity> banners = new ArrayList<ActivityEntity>();
	List<View> _view = new ArrayList<View>();
	private List<View> dots = new ArrayList<View>();		
	ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;	
	AnimateFirstDisplayListener display=new AnimateFirstDisplayListener();
	/**
	 * Index of the visible page. The action button of every page reads this rather than its own
	 * loop index, so a click acts on whichever banner is showing.
	 */
	int currentItems = 0;
	LayoutInflater inflater;
	Activity _activity;
	public ActivityDialog(Activity activity) {
		super(activity);
		imageLoader.init(ImageLoaderConfiguration.createDefault(activity));
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.showImageOnLoading(R.drawable.squer_img)
		.showImageForEmptyUri(R.drawable.squer_img)
		.showImageOnFail(R.drawable.squer_img)
		.cacheOnDisc(true)
		.build();
		inflater = (LayoutInflater) activity
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		_activity = activity;
	}
	
	public void setList(List<ActivityEntity> banners) {
		this.banners = banners;
		
		
		// Before initView runs, dot_box_middle is null, so the list is only stored and initView
		// builds it later. After that, a new list rebuilds the pages at once.
		if(dot_box_middle != null)
		setViewPageAdapter();
	}
	
	@Override
	int getLayoutRes() {
		return R.layout.activity_dialog;
	}

	@Override
	void initView() {
		vp_banner = (MyViewPager) findViewById(R.id.vp_banner);
		dot_box_middle = (LinearLayout)findViewById(R.id.dot_box_middle);
		setViewPageAdapter();
	}
	
	public void setViewPageAdapter() {
		// Clearing the views, dots and currentItems first lets this run again for a new list
		// without leftover pages or dots. The new PageChangeListener set below also starts from
		// old position 0.
		dot_box_middle.removeAllViews();
		_view.clear();
		dots.clear();
		currentItems = 0;
		// The image height keeps a 84:22 width-to-height ratio against the display width. For a
		// 1080 px wide display it is 1080*22/84 = 282 px after integer division.
		int height=Tool.getDisplay(_activity).getWidth()*22/84;
		for (int i = 0; i < banners.size(); i++) {
			LinearLayout item = (LinearLayout) LayoutInflater.from(_activity).inflate(R.layout.activity_dialog_layout, null);
			ImageView img = (ImageView) item.findViewById(R.id.img_banner);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
			img.setLayoutParams(layoutParams);
			TextView txt_title = (TextView) item.findViewById(R.id.txt_title);
			txt_title.setText(banners.get(i).getTitle());
			txt_title.setTextSize(banners.get(i).getTitle_size());
			// Color.parseColor throws IllegalArgumentException on text it cannot parse, so each
			// colour field of every entity must hold a valid colour string.
			txt_title.setTextColor(Color.parseColor(banners.get(i).getTitle_colour()));
			TextView txt_content = (TextView) item.findViewById(R.id.txt_content);
			txt_content.setText(Html.fromHtml(banners.get(i).getContent()));
			txt_content.setTextSize(banners.get(i).getContent_size());
			txt_content.setTextColor(Color.parseColor(banners.get(i).getContent_colour()));
			StateButton stateButton = (StateButton) item.findViewById(R.id.btn_sure);
			stateButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					// An empty href only closes the dialog. Otherwise the URL is passed to
					// DisplayActivity under the "url" extra, and then the dialog closes.
					if(banners.get(currentItems).getHref_url().equals("")){
						ActivityDialog.this.dismiss();
					}else{
						_activity.startActivity(new Intent(_activity, DisplayActivity.class)
						.putExtra("url", banners.get(currentItems).getHref_url()));
						ActivityDialog.this.dismiss();
					}
				}
			});
			stateButton.setText(banners.get(i).getHref());
			stateButton.setTextSize(banners.get(i).getHref_size());
			stateButton.setTextColor(Color.parseColor(banners.get(i).getHref_colour()));
			stateButton.setRadius(Util.dip2px(mActivity,banners.get(i).getButton_radian()));
			stateButton.setNormalStrokeColor(Color.parseColor(banners.get(i).getButton_border_colour()));
			stateButton.setNormalBackgroundColor(Color.parseColor(banners.get(i).getButton_bgcolour()));
			stateButton.setPressedBackgroundColor(Color.parseColor(banners.get(i).getButton_bgcolour()));
			stateButton.setNormalStrokeWidth(banners.get(i).getButton_border_width());
			LinearLayout ll_close = (LinearLayout) item.findViewById(R.id.ll_close);
			ll_close.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					ActivityDialog.this.dismiss();
				}
			});
			imageLoader.displayImage(banners.get(i).getImg(),img,options,display);
			LinearLayout dot = (LinearLayout) LayoutInflater.from(_activity).inflate(R.layout.red_dot_view_layout, null);
			ImageView dot_view=(ImageView) dot.findViewById(R.id.dot_view);
			// Only the first dot gets the selected drawable up front, matching page 0, which the
			// pager shows first after setAdapter.
			if(i == 0) {
				dot_view.setBackgroundResource(R.drawable.red_dot_s_icon);
			}
			_view.add(item);
			dots.add(dot_view);
			dot_box_middle.addView(dot);
		}		
		vp_banner.setAdapter(new Adapter());
		vp_banner.setOnPageChangeListener(new PageChangeListener());
	}

	public class Adapter extends PagerAdapter{

		@Override
		public int getCount() {
			return _view.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		
		/**
		 * Pages are built once in setViewPageAdapter, so this only attaches the stored view for
		 * the position and returns it as the page key. isViewFromObject then matches it by
		 * identity. If an exception is thrown, it is printed and null is returned.
		 */
		public Object instantiateItem(View container, int position) {  
			View view = null;
			try {
				view = _view.get(position);
				((ViewPager) container).addView(_view.get(position));
			} catch (Exception e) {
				e.printStackTrace();
			}
		    return view;  
		}
		
		/**
		 * Detaches the page but keeps it in _view, so the same view can be attached again when the
		 * user pages back.
		 */
		public void destroyItem(View container, int position, Object object) {  
			 ((ViewPager)container).removeView((View)object);  
		} 
		
	}
	
	private class PageChangeListener implements ViewPager.OnPageChangeListener {
		private int oldPosition = 0;
		
		public void onPageSelected(int position) {
			currentItems = position;
			// Unmarks the previous dot before marking the new one. For example, moving from page 0
			// to page 2 resets dot 0 and selects dot 2.
			dots.get(oldPosition).setBackgroundResource(R.drawable.red_dot_n_icon);
			dots.get(position).setBackgroundResource(R.drawable.red_dot_s_icon);
			oldPosition = position;
		}
		public void onPageScrollStateChanged(int state) {
		}
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}
	}

	@Override
	int getAnimStyle() {
		return 0;
	}
}
