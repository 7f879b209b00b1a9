/*
 * Shows a grid of up to four chosen image paths, lets the user open the album picker or remove an
 * image, and uploads all of them as compressed files together with the user and doctor ids.
 * mSelectPath is the shared state. It arrives in the launching intent, is replaced by picker
 * results, is edited by each cell's delete box, and is read by the adapter and by upload. The
 * isUploading flag stops a second request while one is pending. A successful response stores the
 * "isRoad" preference and closes the screen.
 */
package com.mitano.lancareweb.natives.doctor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.MultiImageDisplayActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.natives.util.album.MultiImageSelectorActivity;
import com.http.JsonCallback;
import com.http.MyAsyncHttp;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class DoctorUploadArchivesActivity extends BaseActivity {

	/**
	 * Both request codes are handled the same way in onActivityResult; openAlbum sends
	 * SELECT_PICTURE.
	 */
	private static int CASE_CAMERA = 1986;
	private static int SELECT_PICTURE = 0;
	/**
	 * Holds the instance created most recently, from onCreate until its onDestroy.
	 */
	public static DoctorUploadArchivesActivity _activity;
	String userId;
	GridView gv_img;
	public ArrayList<String> mSelectPath = new ArrayList<String>(); // 图片跳转路径
	int selectedMode = 1; // 图片选择模式
	int maxNum = 4; // 图片选择数量
	public Adapter adapter;
	TextView txt_upload;
	ImageLoader imageLoader = ImageLoader.getInstance(); // 图片加载工具
	DisplayImageOptions options;
	/**
	 * A quarter of the screen width, so each cell is square and four fit across the grid.
	 */
	int itemWidth = 0;
	String docId = "";
	/**
	 * Cleared only on failure; after success the activity finishes, so it stays true.
	 */
	boolean isUploading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctor_upload_archives_layout);
		userId = LCWebApplication.userId;
		docId = LCWebApplication.docId;
		_activity = this;

		imageLoader.init(ImageLoaderConfiguration.createDefault(this)); // 初始化图片加载工具
		// Caches decoded thumbnails in memory and decodes them as RGB_565, at two bytes per pixel
		// instead of four.
		options = new DisplayImageOptions.Builder().cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		// The launching intent must supply the "array" list of paths; later code calls size() on
		// it with no null check.
		mSelectPath = getIntent().getExtras().getStringArrayList("array");

		txt_upload = (TextView) findViewById(R.id.txt_upload);
		gv_img = (GridView) findViewById(R.id.gv_img);
		// Example: on a 1080-pixel-wide screen each cell is 270 by 270 pixels.
		itemWidth = Tool.getDisplay(this).getWidth() / 4;

		gv_img.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Opens the viewer at the tapped index with the whole list; op 3 is passed on as
				// it is.
				startActivity(new Intent(DoctorUploadArchivesActivity.this, MultiImageDisplayActivity.class)
						.putExtra("op", 3).putExtra("index", position)
						.putStringArrayListExtra("array", mSelectPath));
			}
		});

		adapter = new Adapter();
		gv_img.setAdapter(adapter);
    }

	/**
	 * Click entry point: with no image chosen it shows a toast and stops, otherwise it calls
	 * upload().
	 */
	public void upload(View v){
    	if(mSelectPath.size() == 0){
    		Tool.showToast(this, "请选择上传的照片!");
    		return;
    	}
    	upload();
    }
    
    /**
     * Sends every selected image in one file post with uid and docid fields; request id 111 is
     * passed to each callback.
     */
    public void upload(){
    	// A second tap while a request is pending is ignored.
    	if(isUploading){
    		return;
    	}
    	isUploading = true;
    	HashMap<String, String> map = new HashMap<String, String>();
    	map.put("uid", userId);
    	map.put("docid", docId);
    	File[] fileArr = new File[mSelectPath.size()];
    	for(int i = 0 ; i < mSelectPath.size() ; i ++){
    		// Each path becomes the File returned by Tool.getCompressedImgPath, keeping the grid
    		// order.
    		fileArr[i] = Tool.getCompressedImgPath(mSelectPath.get(i));
    	}
    	MyAsyncHttp.postFile(UrlManager.DOCTORUPLOADMULTIPHOTO, map, fileArr, 111, new JsonCallback() {
    		
    		@Override
    		public void onBefore(int requestId) {
    			DialogUtil.getInstance().show(DoctorUploadArchivesActivity.this, "正在上传...");
    		}
    		
    		@Override
    		public void onAfter(int requestId) {
    			DialogUtil.getInstance().close();
    		}
    		
    		@Override
            public void onResponse(JSONObject response, int requestId) {
    			try {
    				// A res of 1 means success; for example, msg "ok" and nums "3" make the toast
    				// "ok! 共3张".
    				if (response.getInt("res") == 1) {
    					Tool.showToast(DoctorUploadArchivesActivity.this,response.getString("msg") + "! 共" + response.getString("nums") + "张");
    					Constant.editSharedPreferences("isRoad", true, DoctorUploadArchivesActivity.this);
    					finish();
    				} else {
    					isUploading = false;
    					Tool.showToast(DoctorUploadArchivesActivity.this, response.getString("msg"));
    				}
    			} catch (Exception e) {
    				isUploading = false;
    				Tool.showToast(DoctorUploadArchivesActivity.this, "上传失败,请稍后重试!");
    			}
            }
    		
    		@Override
    		public void onError(Exception e, int requestId) {
    			// String.valueOf turns a null message into text, so logging always receives a
    			// string.
    			Log.e("DoctorUploadArchives", String.valueOf(e.getMessage()));
    			isUploading = false;
    			Tool.showToast(DoctorUploadArchivesActivity.this, "上传失败,请稍后重试!");
    		}
    	});
    	
    }
	
	/**
	 * 打开相册
	 * 
	 * @param v
	 */
	public void openAlbum(View v) {
		Intent intent = new Intent(this, MultiImageSelectorActivity.class);
		// 是否显示调用相机拍照
		intent.putExtra("show_camera", true);
		// 最大图片选择数量
		intent.putExtra("max_select_count", maxNum);
		// 设置模式
		intent.putExtra("select_count_mode", selectedMode);
		// 默认选择
		if (mSelectPath != null && mSelectPath.size() > 0) {
			// Passing the current selection keeps those images marked; the result then replaces
			// mSelectPath instead of adding to it.
			intent.putExtra("default_list", mSelectPath);
		}
		startActivityForResult(intent, SELECT_PICTURE);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled pick leaves the current selection unchanged.
		if (resultCode == RESULT_OK) {
			if (requestCode == CASE_CAMERA) {
				mSelectPath = data.getStringArrayListExtra("select_result");
				adapter.notifyDataSetChanged();
			} else if (requestCode == SELECT_PICTURE) {
				mSelectPath = data.getStringArrayListExtra("select_result");
				adapter.notifyDataSetChanged();
			} else {
				Tool.showToast(this, "请选择照片");
			}
		}
	}

	protected void onResume() {
		super.onResume();
		// Shows the remaining slots, for example 4 - 1 = 3. It also runs after a return from the
		// picker, because onActivityResult is delivered before onResume.
		txt_upload.setText("继续添加(还可添加" + (maxNum - mSelectPath.size()) + "张)");
	}

	@Override
	protected void onDestroy() {
		// Clears the static reference only if no newer instance has replaced it.
		if (_activity == this) {
			_activity = null;
		}
		super.onDestroy();
	}

	public class Adapter extends BaseAdapter {
		/**
		 * Calls the outer activity's getSystemService, so the adapter has to be built after
		 * onCreate has started, as it is here.
		 */
		private LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		public Adapter() {
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// The count reads mSelectPath each time, so changing the list and calling
			// notifyDataSetChanged is enough to refresh the grid.
			return mSelectPath.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				// A new cell keeps its ViewHolder in its tag; a recycled cell reuses it, so the
				// view lookups run once per cell.
				convertView = inflater.inflate(R.layout.album_item_layout, null);
				viewHolder = new ViewHolder(convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// Set on every bind so that recycled cells also get the square size.
			RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(itemWidth, itemWidth);
			viewHolder.getImage().setLayoutParams(l);

			String path = mSelectPath.get(position);
			// Adds the file scheme so the image loader reads the path from local storage.
			path = ImageDownloader.Scheme.FILE.wrap(path);
			imageLoader.displayImage(path, viewHolder.getImage(), options);

			viewHolder.getBox().setVisibility(View.VISIBLE);
			// A new listener is set on every bind, so a recycled cell's delete box removes its
			// current position.
			viewHolder.getBox().setOnClickListener(new View.OnClickListener(){
				public void onClick(View arg0) {
					// Removing an item moves later items down one index; notifyDataSetChanged
					// rebinds the cells so their captured positions match again.
					mSelectPath.remove(position);
					adapter.notifyDataSetChanged();
					// The label is updated here because deleting an image does not trigger
					// onResume.
					txt_upload.setText("继续添加(还可添加" + (maxNum - mSelectPath.size()) + "张)");
				}
			});

			return convertView;
		}
	}

	/**
	 * Finds the image and the delete box the first time each is asked for and keeps them, one
	 * holder per inflated cell.
	 */
	public class ViewHolder {

		private View baseView;
		private ImageView itemPic;
		private LinearLayout ll_del_box;

		public ViewHolder(View baseView) {
			this.baseView = baseView;
		}

		public ImageView getImage() {
			if (itemPic == null) {
				itemPic = (ImageView) baseView.findViewById(R.id.img_item);
			}
			return itemPic;
		}
		
		public LinearLayout getBox(){
			if (ll_del_box == null) {
				ll_del_box = (LinearLayout) baseView.findViewById(R.id.ll_del_box);
			}
			return ll_del_box;
		}
	}

}
