/*
 * Collects a written reply (with up to four picked photos) or a recorded voice reply for the
 * question whose id arrives in the "ask_id" extra, and posts it to the server. A photo grid is
 * backed by list, which mirrors mSelectPath plus a trailing placeholder entry that is drawn as the
 * add-picture tile while fewer than four photos are chosen. Tapping that tile runs take(), which
 * clears storage and camera permissions before opening the multi-image picker; the picker's result
 * flows through onActivityResult into Default(), which rebuilds the grid. upload() sends the text
 * and compressed photos, and onFinish() sends a finished audio recording; each shows a progress
 * dialog, stores "isRoad" as true on success and closes the screen.
 */
package com.mitano.lancareweb.natives;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.bean.PermissionDialogBean;
import com.mitano.lancareweb.dialog.PermissionDialog;
import com.mitano.lancareweb.dialog.SelfDialog;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.ui.AudioRecordButtonT;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.natives.util.Utils;
import com.mitano.lancareweb.natives.util.album.MultiImageSelectorActivity;
import com.mitano.lancareweb.util.PermissionUtils;
import com.mitano.lancareweb.widget.MyGrideView;
import com.http.JsonCallback;
import com.http.MyAsyncHttp;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.csdn.roundview.RoundLinearLayout;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class ReplyActivity extends BaseActivity implements AudioRecordButtonT.AudioRecordFinishListener {

    /**
     * Never assigned, so it holds Java's default 0 and the picker is started with request code 0.
     */
    private static int SELECT_PICTURE;
    /**
     * Second request code accepted by onActivityResult; a result with this code is handled exactly
     * like a picker result.
     */
    private static int CASE_CAMERA = 1986;

    /**
     * Static handle to the live instance, set in onCreate and cleared in onDestroy only when it
     * still points at that same instance.
     */
    public static ReplyActivity _activity;

    EditText edit_content;
    TextView txt_title;
    MyGrideView gv_photo;
    RoundLinearLayout ll_send;

    /**
     * Absolute file paths of the chosen photos; passed back to the picker as the preselection and
     * used as the upload list.
     */
    ArrayList<String> mSelectPath = new ArrayList<>();
    int selectedMode = 1;
    int maxNum = 4;
    /**
     * Grid contents: each selected path, followed by the placeholder entry whenever fewer than
     * four are chosen.
     */
    ArrayList<String> list = new ArrayList<>();
    ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;
    /**
     * Side length in pixels of each grid tile; for a 1080-pixel-wide display it is 1080/4 - 20 =
     * 250.
     */
    int w = 0;
    /**
     * Question id sent as "ask_id" with text replies and as "askid" with voice replies; stays
     * empty when the extra is missing.
     */
    String ask_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reply_layout);
        ask_id = getIntent().getExtras().getString("ask_id","");
        edit_content = (EditText)findViewById(R.id.edit_content);
        txt_title = (TextView)findViewById(R.id.txt_title);
        ll_send = (RoundLinearLayout)findViewById(R.id.ll_send);
        _activity = this;

        //单个图片的宽度
        w = Tool.getDisplay(this).getWidth()/4 - 20;

        // The shared loader must be initialised before the grid's adapter calls displayImage.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        options = new DisplayImageOptions.Builder()
                // 设置下载的图片是否缓存在内存中
                .cacheInMemory(true)
                // 设置图片采用RGB_565解码
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        gv_photo = (MyGrideView)findViewById(R.id.gv_photo);

        gv_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The placeholder tile handles its own clicks through take(), so grid clicks on it
                // are ignored here.
                if(list.get(position).equals("deult_img")){
                    return;
                }
                // Opens the viewer on the tapped photo; photos come first in list, so the grid
                // position is also the index into mSelectPath.
                startActivity(new Intent(ReplyActivity.this,MultiImageDisplayActivity.class)
                        .putExtra("op",2)
                        .putExtra("index",position)
                        .putStringArrayListExtra("array",mSelectPath));
            }
        });

        ll_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upload(v);
            }
        });

        // Starts the grid with only the add-picture tile.
        list.add("deult_img");
        gv_photo.setAdapter(new Adapter());
    }

    /**
     * Runs every permission gate in turn and returns early at the first one that is not met; only
     * when all pass does it open the picker.
     */
    public void take(View v){
        boolean checkPermission;
        String[] reqs;
        // From Android 11 on, storage is gated by all-files access rather than a runtime
        // permission, so only the camera is requested in reqs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
            reqs = new String[]{Manifest.permission.CAMERA};
            // Without all-files access the user is sent to the system settings page for this
            // package and the picker is not opened on this tap.
            if (!Environment.isExternalStorageManager()){

                SelfDialog dialog = new SelfDialog(this);
                dialog.setTitle("温馨提示");
                dialog.setMessage("存储照片时需要存储权限，如不授予权限可能会影响图片存储使用，不影响其它功能使用。");
                dialog.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                        intent.setData(Uri.parse("package:"+LCWebApplication.getApp().getPackageName()));
                        startActivity(intent);
                        dialog.dismiss();
                    }
                });
                dialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        dialog.dismiss();
                    }
                });
                dialog.show();

                return;
            }
        }else {
            // Below Android 11 the storage and camera permissions are requested together.
            reqs = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA};
            // When PermissionUtils.judgePermission reports true, a permission message is shown and
            // the method stops before any request is made.
            checkPermission = PermissionUtils.judgePermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if(checkPermission &&  Build.VERSION.SDK_INT <= 30){
                Utils.showPermissionMessage(this,Manifest.permission.WRITE_EXTERNAL_STORAGE);
                return;
            }
        }
        // The same judgePermission gate is applied to the camera on every Android version.
        checkPermission = PermissionUtils.judgePermission(this,Manifest.permission.CAMERA);
        if(checkPermission){
            Utils.showPermissionMessage(this,Manifest.permission.CAMERA);
            return;
        }
        // reqs is filtered through checkMorePermissions; an empty result lets execution fall
        // through to the picker.
        List<String> permissions = PermissionUtils.checkMorePermissions(this,reqs);
        // On HarmonyOS, when Utils.getPermissionDialogIsShow approves, a permission message
        // replaces the explanation dialog and no request is made.
        if(com.mitano.lancareweb.util.Utils.isHarmonyOs() && !permissions.isEmpty() && Utils.getPermissionDialogIsShow(permissions)){
            Utils.showPermissionMessage(this,permissions.toArray(new String[permissions.size()]));
            return;
        }
        // Builds one explanation row per permission that is still returned: storage (Android 11
        // and lower) and camera.
        if(!permissions.isEmpty()){
            ArrayList<PermissionDialogBean> permissionDialogBeans = new ArrayList<>();
            if(permissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE) && Build.VERSION.SDK_INT <= 30){
                permissionDialogBeans.add(new PermissionDialogBean(R.drawable.storage_permission,"存储权限","存储照片时需要该权限，如不授予权限可能会影响图片存储使用，不影响其它功能使用。"));
            }
            if(permissions.contains(Manifest.permission.CAMERA)){
                permissionDialogBeans.add(new PermissionDialogBean(R.drawable.camera_permission,"相机权限","拍照上传需要相机权限，如不授予权限将不能使用此功能，不影响其它功能使用。"));
            }
            PermissionDialog permissionDialog = new PermissionDialog(this,permissionDialogBeans);
            permissionDialog.setCancelable(false);
            permissionDialog.setCanceledOnTouchOutside(false);
            // The dialog cannot be cancelled, so the acknowledge button is the only way out; it
            // dismisses and requests reqs with request code 0.
            permissionDialog.setOnClickButtonListener(new PermissionDialog.OnClickButtonListener() {
                @Override
                public void know() {
                    permissionDialog.dismiss();
                    PermissionUtils.requestMorePermissions(ReplyActivity.this,reqs,0);
                }
            });
            permissionDialog.show();
            return;
        }
        // Picker is configured for camera capture, at most maxNum (4) images and mode 1.
        Intent intent = new Intent(this, MultiImageSelectorActivity.class);
        intent.putExtra("show_camera", true);
        intent.putExtra("max_select_count", maxNum);
        intent.putExtra("select_count_mode", selectedMode);
        // Passing the current paths preselects them, so the picker returns the whole new selection
        // rather than extra photos.
        if(mSelectPath != null && !mSelectPath.isEmpty())
            intent.putExtra("default_list", mSelectPath);
        startActivityForResult(intent, SELECT_PICTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored and leave the selection and grid unchanged.
        if(resultCode == RESULT_OK){
            if (requestCode == CASE_CAMERA) {
                mSelectPath = data.getStringArrayListExtra("select_result");
                Default();
            }else if(requestCode == SELECT_PICTURE){
                // The selection is replaced and the grid is rebuilt, even when no path came back.
                mSelectPath = data.getStringArrayListExtra("select_result");
                Default();
            }else{
                // Any successful result with an unrecognised request code only shows a prompt to
                // choose photos.
                Tool.showToast(this, "请选择照片");
            }
        }
    }

    /**
     * Rebuilds list from mSelectPath: with 2 paths the grid shows 3 tiles (two photos plus the add
     * tile); with 4 it shows 4 photos and no add tile.
     */
    public void Default(){

        if(mSelectPath.size() < 4){
            list.clear();
            list.addAll(mSelectPath);
            list.add("deult_img");
        }else {
            list.clear();
            list.addAll(mSelectPath);
        }
        gv_photo.setAdapter(new Adapter());

    }

    /**
     * Puts the add tile back if it is absent and redraws; list's photo entries are left as they
     * are.
     */
    public void changeImageCount() {
        if (!list.contains("deult_img"))
            list.add("deult_img");
        gv_photo.setAdapter(new Adapter());
    }

    /**
     * Text is required, photos are optional; an empty mSelectPath sends an empty file array.
     */
    public void upload(View v){
        // Whitespace-only content counts as empty and nothing is sent.
        if(edit_content.getText().toString().trim().isEmpty()){
            Utils.showTextToast(this, "当前追问问题描述不能为空，请输入述内容后提交!");
            return;
        }
        DialogUtil.getInstance().show(this,"正在提交...");
        HashMap<String,String> param = new HashMap<String, String>();
        param.put("tab","reply");
        param.put("content",edit_content.getText().toString().trim());
        param.put("ask_id",ask_id);
        param.put("post_temp_id","");
        param.put("uid", Constant.getUserId(this));
        //图片路径
        File[] file = new File[mSelectPath.size()];
        // Each selected path is replaced by the file returned from Tool.getCompressedImgPath,
        // keeping the order of mSelectPath.
        for (int i = 0; i < mSelectPath.size();i++){
            file[i] = Tool.getCompressedImgPath(mSelectPath.get(i));
        }

        // 111 is the request id handed back to every callback below.
        MyAsyncHttp.postFile(UrlManager.ASKREPLY, param, file, 111, new JsonCallback() {

            @Override
            public void onBefore(int requestId) {

            }

            @Override
            public void onAfter(int requestId) {
                // Runs after the request completes, so the progress dialog is closed whether the
                // response succeeded or failed.
                DialogUtil.getInstance().close();
            }

            @Override
            public void onError(Exception e, int requestId) {
                Tool.showToast(ReplyActivity.this,"发送失败!请稍后重试");
            }

            @Override
            public void onResponse(JSONObject object, int requestId) {
                try{
                    // Only res == 1 counts as success: the flag is saved, the server's msg is
                    // shown and the screen finishes; any other value only shows msg.
                    if(object.getInt("res") == 1){
                        Constant.editSharedPreferences("isRoad",true, ReplyActivity.this);
                        Utils.showTextToast(ReplyActivity.this, object.getString("msg"));

                        DialogUtil.getInstance().close();
                        finish();
                    }else {
                        DialogUtil.getInstance().close();
                        Utils.showTextToast(ReplyActivity.this, object.getString("msg"));
                    }
                }catch (Exception e){
                    DialogUtil.getInstance().close();
                    Utils.showTextToast(ReplyActivity.this, "发送失败!请稍后重试");
                }
            }
        });
    }

    /**
     * Grid adapter reading the outer list directly; a new instance is set on the grid after every
     * change to list.
     */
    class Adapter extends BaseAdapter{
        private LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        public Adapter(){
            this.notifyDataSetChanged();
        }

        @Override
        public Object getItem(int position) {
            // Items are never looked up through the adapter; getView reads list by position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder vh;
            if(convertView == null){
                convertView = inflater.inflate(R.layout.album_item_layout, null);
                vh= new ViewHolder(convertView);
                convertView.setTag(vh);
            }else{
                vh = (ViewHolder) convertView.getTag();
            }
            // Each tile is forced to w by w so four fit across the row.
            RelativeLayout.LayoutParams LayoutParams = new RelativeLayout.LayoutParams(w, w);
            vh.getImage().setLayoutParams(LayoutParams);
            // The placeholder tile gets the add-picture background and opens the permission and
            // picker flow when tapped.
            if(list.get(position).equals("deult_img")){
                vh.getImage().setBackgroundResource(R.drawable.add_pic);
                vh.getImage().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        take(v);
                    }
                });
            }else {
                // Plain file paths are wrapped in the file scheme so ImageLoader reads them from
                // local storage, cached in memory as RGB_565.
                String uri = ImageDownloader.Scheme.FILE.wrap(list.get(position));
                imageLoader.displayImage(uri, vh.getImage(), options);
            }
            return convertView;
        }

    }

    /**
     * Caches the tile's ImageView after the first findViewById so recycled views skip the lookup.
     */
    public class ViewHolder{
        private View baseView;
        private ImageView itemPic;
        public ViewHolder(View v) {
            this.baseView = v;
        }
        public ImageView getImage(){
            if(itemPic == null)
                itemPic = (ImageView)baseView.findViewById(R.id.img_item);
            return itemPic;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The title depends on the stored "rank"; "member" gets the follow-up-question title,
        // every other value gets the reply title.
        if(Constant.getSharedPreferencesValueByKeyString(this, "rank").equals("member")){
            txt_title.setText("我要追问");
        }else {
            txt_title.setText("我要回复");
        }
    }

    @Override
    protected void onDestroy() {
        // A newer instance may already have replaced the static handle, so it is cleared only when
        // it still refers to this one.
        if (_activity == this) {
            _activity = null;
        }
        super.onDestroy();
    }

    /**
     * Callback from the record button with the finished recording; uploads it as the "img" file of
     * a voice reply through FinalHttp.
     */
    @Override
    public void onFinish(float seconds, String filePath) {
        DialogUtil.getInstance().show(this, "发送中...");
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        final File file = new File(filePath);
        try {
            params.put("content","这是一段语音咨询");
            params.put("is_pub","0");
            params.put("api","android");
            // Duration is sent in milliseconds as a float string: 3.5 seconds becomes "3500.0".
            params.put("duration","" + (seconds * 1000f));
            params.put("type_bid","0");
            params.put("askid",ask_id);
            // If the recording file cannot be opened, the exception is only printed and the
            // request is still posted.
            params.put("img",file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        final FinalHttp fh = new FinalHttp();
        // 添加一个cookie
        fh.addHeader("Cookie", Tool.getCookieString());
        //添加一个user-agent
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        // The request carries the app's cookie and user-agent headers and times out after 20000
        // ms.
        fh.configTimeout(20000);
        fh.post(UrlManager.RRPLYAUDIO, params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                DialogUtil.getInstance().close();
                Tool.showToast(ReplyActivity.this,"回复失败,请重试");
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                String text = "回复";
                if(Constant.getSharedPreferencesValueByKeyString(ReplyActivity.this, "rank").equals("member")){
                    text = "追问";
                }else {
                    text = "回复";
                }
                try {
                    // A non-empty cookie from the response is copied into the WebView cookie store
                    // for the main URL.
                    if(!Tool.getResponeCookie(fh).equals(""))
                        CookieManager.getInstance().setCookie(LCWebApplication.MAIN_URL, Tool.getResponeCookie(fh));
                    DialogUtil.getInstance().close();
                    JSONObject json = new JSONObject(t.toString());
                    // res is compared as text, case-insensitively, with "1"; other values show the
                    // server's msg.
                    if(json.getString("res").equalsIgnoreCase("1")){
                        Constant.editSharedPreferences("isRoad",true, ReplyActivity.this);
                        Tool.showToast(ReplyActivity.this,text + "成功!");
                        // On success the local recording is deleted before the screen closes.
                        file.delete();
                        finish();
                    }
                    else{
                        Tool.showToast(ReplyActivity.this, json.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Tool.showToast(ReplyActivity.this,"回复失败,请重试");
                }

                // Closes the progress dialog again on every path, including after a parse failure.
                DialogUtil.getInstance().close();
            }
        });
    }
}
