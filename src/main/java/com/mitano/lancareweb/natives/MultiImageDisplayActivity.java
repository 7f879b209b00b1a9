/*
 * Shows a full-screen, swipeable set of local image files whose paths and start index come from
 * the launching Intent. The "op" extra names the screen that opened this one, and deleteImage
 * removes the current picture both here and from that screen's lists. Pages are built by
 * ImagePagerAdapter, which loads each file through Universal Image Loader and tells the
 * ImageShowViewPager which TouchImageView is current. MyPageChangeListener keeps the "n/total"
 * counter in step with swipes.
 */
package com.mitano.lancareweb.natives;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.doctor.DoctorUploadArchivesActivity;
import com.mitano.lancareweb.natives.home.UploadArchivesActivity;
import com.mitano.lancareweb.natives.ui.ImageShowViewPager;
import com.mitano.lancareweb.natives.ui.TouchImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.ArrayList;

public class MultiImageDisplayActivity extends BaseActivity{

	DisplayImageOptions options;
	ImageShowViewPager image_vp;
	/**
	 * Zero-based index of the page in view, first taken from the "index" extra.
	 */
	private int			currentItem	= 0;					// 当前页面
	ArrayList<String> array;
	ImageLoader imageLoader = ImageLoader.getInstance();
	ImagePagerAdapter ImageAdapter;
	TextView txt_num;
	LinearLayout ll_del_box;
	
	//1、上传档案页面来的 2、跟帖页面来的 3、医生上传档案页面来的 4、JunKang上传页面来的 5、显示大图不做任何操作
	int op = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.multi_image_display_layout);
		
		op = getIntent().getExtras().getInt("op");
		
		// Sets up the shared loader with default settings on each creation of this screen.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		// Decoded images are cached in memory as RGB_565, two bytes per pixel, half the size of
		// ARGB_8888.
		options = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
		txt_num = (TextView) findViewById(R.id.txt_num);
		ll_del_box = (LinearLayout) findViewById(R.id.ll_del_box);
		
		image_vp = (ImageShowViewPager) findViewById(R.id.image_vp);
		array = getIntent().getExtras().getStringArrayList("array");
		currentItem = getIntent().getExtras().getInt("index");
		ImageAdapter = new ImagePagerAdapter(MultiImageDisplayActivity.this);
		image_vp.setAdapter(ImageAdapter);
		image_vp.setCurrentItem(currentItem);
		image_vp.setOnPageChangeListener(new MyPageChangeListener());
		// The counter is one-based: index 0 of 3 images shows "1/3".
		txt_num.setText((currentItem+1)+"/"+array.size());
		
		if(op ==5){
			ll_del_box.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Removes the page in view. The caller's lists and this array are cut at the same index, so
	 * they must hold the same images in the same order. Any op other than 1 to 4 does nothing.
	 */
	public void deleteImage(View view){
		
		if(op ==1){
			if(UploadArchivesActivity._activity != null && !UploadArchivesActivity._activity.mSelectPath.isEmpty()){
				// The caller's list is changed first and its adapter told, so its thumbnails match
				// what is left here.
				UploadArchivesActivity._activity.mSelectPath.remove(image_vp.getCurrentItem());
				UploadArchivesActivity._activity.adapter.notifyDataSetChanged();
				array.remove(image_vp.getCurrentItem());
				// Setting the adapter again rebuilds every page; the default getItemPosition
				// returns POSITION_UNCHANGED, so notifying a change alone would keep stale pages.
				image_vp.setAdapter(ImageAdapter);
				// After a delete the pager jumps to the last image left, not to the neighbour of
				// the deleted one.
				image_vp.setCurrentItem(array.size()-1);
				if(array.size()==1){
					txt_num.setText("1/1");
				}
				// When no images are left, the screen closes.
				if(array.isEmpty()){
					finish();
				}
			}
		}else if(op ==2)
		{
			if(ReplyActivity._activity != null && !ReplyActivity._activity.list.isEmpty()){
				
				// The reply screen keeps both paths and a display list, so both lose the same
				// index before its image count is refreshed.
				ReplyActivity._activity.mSelectPath.remove(image_vp.getCurrentItem());
				ReplyActivity._activity.list.remove(image_vp.getCurrentItem());
				ReplyActivity._activity.changeImageCount();
				array.remove(image_vp.getCurrentItem());
				image_vp.setAdapter(ImageAdapter);
				image_vp.setCurrentItem(array.size()-1);
				if(array.size()==1){
					txt_num.setText("1/1");
				}
				if(array.isEmpty()){
					finish();
				}
			}
			
		}else if (op ==3) {
			//DoctorUploadArchivesActivity
			if(DoctorUploadArchivesActivity._activity != null && DoctorUploadArchivesActivity._activity.mSelectPath.size()>0){
				DoctorUploadArchivesActivity._activity.mSelectPath.remove(image_vp.getCurrentItem());
				DoctorUploadArchivesActivity._activity.adapter.notifyDataSetChanged();
				array.remove(image_vp.getCurrentItem());
				image_vp.setAdapter(ImageAdapter);
				image_vp.setCurrentItem(array.size()-1);
				if(array.size()==1){
					txt_num.setText("1/1");
				}
				if(array.isEmpty()){
					finish();
				}
			}
		}else if (op ==4) {
			//JunKangUploadActivity
			if(JunKangUploadActivity._activity != null && !JunKangUploadActivity._activity.mSelectPath.isEmpty()){
				JunKangUploadActivity._activity.mSelectPath.remove(image_vp.getCurrentItem());
				JunKangUploadActivity._activity.adapter.notifyDataSetChanged();
				array.remove(image_vp.getCurrentItem());
				image_vp.setAdapter(ImageAdapter);
				image_vp.setCurrentItem(array.size()-1);
				if(array.size()==1){
					txt_num.setText("1/1");
				}
				if(array.isEmpty()){
					finish();
				}
			}
		}
	}
	
	/**
	 * Each page inflates its own layout, and destroyItem removes it. Pages are matched to keys by
	 * identity because instantiateItem returns the inflated view itself.
	 */
	class ImagePagerAdapter extends PagerAdapter {
		LayoutInflater	inflater	= null;
		TouchImageView full_image;
		ProgressBar progress;
		TextView progress_text;
		TextView retry;

		public ImagePagerAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}
		
		@Override
		public int getCount() {
			return array.size();
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = inflater.inflate(R.layout.details_imageshow_item, null);
			full_image = (TouchImageView)view.findViewById(R.id.full_image);
			final String uri = ImageDownloader.Scheme.FILE.wrap(array.get(position));
			imageLoader.displayImage(uri, full_image, options);
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		
		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			// Gives the pager the TouchImageView of the page now shown; the cast sits in a try so
			// a page without that view only logs the error.
			super.setPrimaryItem(container, position, object);
			// 记录主要的（当前的）View
			try {
				((ImageShowViewPager)container).mCurrentView = ((TouchImageView)((View)object).findViewById(R.id.full_image));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		private int	oldPosition	= 0;

		@Override
		public void onPageSelected(int position) {
			currentItem	= position;
			oldPosition	= position;
			txt_num.setText((currentItem+1)+"/"+array.size());
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
		}
	}
}
