/*
 * Shows up to four chosen photos as a grid of thumbnails, lets the user re-pick them through the
 * album picker or remove them one by one, and posts them all in one multipart request. The shared
 * list mSelectPath is the single source for the grid adapter, the upload, the picker's
 * preselection and the full-screen viewer opened on tap. onActivityResult swaps in the picker's
 * list, and the adapter's delete button removes entries in place. isUploading blocks a second
 * upload until the current one fails.
 */
package com.mitano.lancareweb.natives;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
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

import com.mitano.lancareweb.R;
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

public class JunKangUploadActivity extends BaseActivity {

    /**
     * Static handle to the live instance, set in onCreate and cleared in onDestroy only while it
     * still points at this instance.
     */
    public static JunKangUploadActivity _activity;
    /****************************************选择图片********************************************/

    //启动系统选择相册
    private static int SELECT_PICTURE;
    //启动系统选择
    private static int CASE_CAMERA = 1986;
    /**
     * Replaced wholesale by picker results, so any code holding the old list reference does not
     * see later picks.
     */
    public ArrayList<String> mSelectPath = new ArrayList<String>();
    public Adapter adapter;
    GridView gv_img;
    int selectedMode = 1;
    /**
     * Caps how many photos the picker allows and drives the remaining-count label, for example 4
     * minus 3 chosen gives 1.
     */
    int maxNum = 4;
    DisplayImageOptions options;
    ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Side length in pixels of each square thumbnail, set in onCreate to a quarter of the display
     * width.
     */
    int w = 0;
    TextView txt_upload;
    /**
     * Set before the request starts and cleared only on failure, so after a success the flag stays
     * set until the screen finishes.
     */
    boolean isUploading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jun_kang_upload_layout);
        _activity = this;
        // Runs on every onCreate, so the shared loader is configured before the adapter asks it to
        // display anything.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // Requires the launching intent to carry extras with an "array" list, or this call throws.
        mSelectPath = getIntent().getExtras().getStringArrayList("array");
        txt_upload = (TextView) findViewById(R.id.txt_upload);
        gv_img = (GridView) findViewById(R.id.gv_img);
        // For example, a 1080-pixel-wide display gives thumbnails 270 pixels square.
        w = Tool.getDisplay(this).getWidth() / 4;
        gv_img.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Opens the viewer in mode 4 at the tapped position, passing the current list so
                // the index lines up with the grid.
                startActivity(new Intent(JunKangUploadActivity.this, MultiImageDisplayActivity.class)
                        .putExtra("op", 4)
                        .putExtra("index", position)
                        .putStringArrayListExtra("array", mSelectPath));
            }
        });
        adapter = new Adapter();
        gv_img.setAdapter(adapter);
    }

    /**
     * Click handler wired from the layout; it repeats the empty check so the toast also shows when
     * called from a view.
     */
    public void upload(View v) {
        if (mSelectPath.size() == 0) {
            Tool.showToast(this, "请选择上传的照片!");
            return;
        }
        upload();
    }

    public void upload() {
        // Ignores repeated taps while a request is in flight.
        if (isUploading == true){
            return;
        }
        if (mSelectPath.size() == 0) {
            Tool.showToast(this, "请选择上传的照片!");
            return;
        }
        isUploading = true;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", Constant.getUserId(this));
        // Builds one file per selected path in the same order, each from Tool's compressed copy of
        // the image.
        File[] files = new File[mSelectPath.size()];
        for (int i = 0; i < mSelectPath.size(); i++) {
            files[i] = Tool.getCompressedImgPath(mSelectPath.get(i));
        }
        // Request code 111 comes back to every callback below; the progress dialog opens in
        // onBefore and closes in onAfter.
        MyAsyncHttp.postFile(UrlManager.JUNKANGUPLOADPHOTO, params, files, 111, new JsonCallback() {
            @Override
            public void onBefore(int requestCode) {

                DialogUtil.getInstance().show(JunKangUploadActivity.this, "正在上传...");
            }

            @Override
            public void onAfter(int requestCode) {

                DialogUtil.getInstance().close();
            }

            @Override
            public void onResponse(JSONObject jsonObject, int requestCode) {


                try {
                    // A "res" of 1 means success; the toast joins the server's "msg" with its
                    // "nums" count of stored photos.
                    if (jsonObject.getInt("res") == 1) {
                        Tool.showToast(JunKangUploadActivity.this, jsonObject.getString("msg") + "! 共" + jsonObject.getString("nums") + "张");
                        // Records in shared preferences that this upload has succeeded, then
                        // closes the screen.
                        Constant.editSharedPreferences("isJunKangLoad", true,JunKangUploadActivity.this);
                        finish();
                    } else {
                        isUploading = false;
                        Tool.showToast(JunKangUploadActivity.this, jsonObject.getString("msg"));
                    }

                } catch (Exception e) {
                    isUploading = false;
                    Tool.showToast(JunKangUploadActivity.this, "上传失败,请稍后重试!");
                }
            }

            @Override
            public void onError(Exception e, int requestCode) {

                isUploading = false;
                Tool.showToast(JunKangUploadActivity.this, "上传失败,请稍后重试!");
            }
        });
    }

    public void openAlbum(View v) {
        Intent intent = new Intent(JunKangUploadActivity.this, MultiImageSelectorActivity.class);
        // whether show camera
        intent.putExtra("show_camera", true);
        // max select image amount
        intent.putExtra("max_select_count", maxNum);
        // select mode
        intent.putExtra("select_count_mode", selectedMode);
        // default select images (support array list)
        if (mSelectPath != null && mSelectPath.size() > 0) {
            // Passes the current picks so the picker opens with them already checked.
            intent.putExtra("default_list", mSelectPath);
        }
        startActivityForResult(intent, SELECT_PICTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled picks change nothing; only an OK result with an unknown request code shows the
        // reminder toast.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CASE_CAMERA) {
                // The returned list replaces the old one, so removals made in the picker also take
                // effect here.
                mSelectPath = data.getStringArrayListExtra("select_result");
                adapter.notifyDataSetChanged();
            } else if (requestCode == SELECT_PICTURE) {

                mSelectPath = data.getStringArrayListExtra("select_result");

                adapter.notifyDataSetChanged();
            } else {
                Tool.showToast(JunKangUploadActivity.this, "请选择照片");
            }
        }

    }

    /**
     * Binds each path in mSelectPath to a recycled cell with a thumbnail and a delete box;
     * getCount follows the list size directly, so notifyDataSetChanged is all a list change needs.
     */
    public class Adapter extends BaseAdapter {

        private LayoutInflater inflater;

        public Adapter() {
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mSelectPath.size();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            if (convertView == null) {

                // New cells get a ViewHolder stored as the tag so recycled cells skip the view
                // lookups.
                convertView = inflater.inflate(R.layout.album_item_layout, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Resets the square size on each bind, because a recycled cell may carry any earlier
            // layout.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, w);
            holder.getImage().setLayoutParams(params);

            // Turns the plain file path into a file-scheme URI, which the image loader needs in
            // order to read local storage.
            String uri = ImageDownloader.Scheme.FILE.wrap(mSelectPath.get(position));
            imageLoader.displayImage(uri, holder.getImage(), options);
            holder.getBox().setVisibility(View.VISIBLE);
            holder.getBox().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Removes by the position captured when this cell was bound; the refresh right
                    // after rebinds every cell so positions match the list again.
                    mSelectPath.remove(position);
                    adapter.notifyDataSetChanged();
                    // Updates the remaining count, for example 4 minus 2 left gives 2 more
                    // allowed.
                    txt_upload.setText("继续添加(还可添加" + (maxNum - mSelectPath.size()) + "张)");
                }
            });
            return convertView;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }


    }

    /**
     * Wraps one grid cell and looks up its image and delete box only on first use, then keeps
     * them.
     */
    public class ViewHolder {

        private View baseView;
        private ImageView itemPic;
        private LinearLayout ll_del_box;

        public ViewHolder(View view) {
            this.baseView = view;
        }

        public ImageView getImage() {

            if (itemPic == null) {
                itemPic = (ImageView) baseView.findViewById(R.id.img_item);
            }

            return itemPic;
        }

        public LinearLayout getBox() {
            if (ll_del_box == null) {
                ll_del_box = (LinearLayout) baseView.findViewById(R.id.ll_del_box);
            }
            return ll_del_box;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // onActivityResult runs before onResume when returning from the picker, so this label
        // reflects the newly returned list.
        txt_upload.setText("继续添加(还可添加" + (maxNum - mSelectPath.size()) + "张)");
    }

    @Override
    protected void onDestroy() {
        // Guards against an older instance's late destroy wiping the handle of a newer instance.
        if (_activity == this) {
            _activity = null;
        }
        super.onDestroy();
    }
}
