/*
 * Bridges page JavaScript in a WebView to native features: image picking and camera capture, audio
 * recording and playback, code scanning, page snapshots, file opening, payments and multipart
 * uploads. The picker and capture methods only start activities with request codes. Whichever
 * activity mContext is receives their results, and the upload methods later read file paths from
 * static LCWebApplication fields. Each upload posts on a new thread and sends a Message to
 * myHandler, whose what code (3, 4, 10 or 11) picks how the JSON reply is shown and which page
 * function is called. Action sheets are tagged and answered in onItemClick, which relies on fields
 * set by the earlier JavaScript call.
 */
package com.mitano.lancareweb;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.location.Address;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Toast;

import com.mitano.lancareweb.aliapi.AliPayUtil;
import com.mitano.lancareweb.wxapi.ShareUtil;
import com.mitano.lancareweb.wxapi.WXPayUtil;
import com.zalvevo.sign.image.SignActivity;
import com.unionpay.UPPayAssistEx;
import com.zf.myzxing.CaptureActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.micode.soundrecorder.SoundRecorder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as the click listener for every ActionSheet it opens, so the tag on each sheet
 * decides what an item tap does.
 */
public class WebViewAppInterface implements ActionSheet.MenuItemClickListener {
	/**
	 * Filled by audio_stop from the recorder's media path.
	 */
	private String audioUploadFile; // 本地语音文件地址
	private String soundPath;
	private Uri soundUri;
	private String picPath;
	/**
	 * Starts as the application's shared progress dialog and is replaced by a fresh loading dialog
	 * at the start of each upload; the worker thread dismisses whatever this field holds when it
	 * finishes.
	 */
	public Dialog mainDialog = LCWebApplication._progressDialog;
	private String avatarUploadFile;
	private ImageView info_error_img;
	// 缓存文件夹
	private static final String APP_CACAHE_DIRNAME = "/webcache";
	/**
	 * Cast to MainActivity or BaseWebViewActivity (chosen by LCWebApplication.backVersion)
	 * wherever an activity result is needed; a context of neither type makes those casts throw
	 * ClassCastException.
	 */
	Context mContext;
	/**
	 * The view whose page calls these methods; results go back to it through javascript: URLs.
	 */
	private WebView _webView;
	private static final String TAG = MainActivity.class.getSimpleName();
	public List<Address> locationInfo = new ArrayList<Address>();
	private AlertDialog uploadAvatarAlertDialog;
	private static final String PHOTO_FILE_NAME = "temp_zalvevo_avatar.jpg";
	private static final String PHOTO_FILE_NAME_CreditGrad = null;
	private File tempFile;
	/**
	 * Set by uploadEX and upload_UpdateEX, sent by upload as doc_id and photo_id, and put back to
	 * 0 by handler case 3 once any what-3 reply arrives.
	 */
	private int docID = 0, photoID = 0; // 档案
	/**
	 * Set by upload22 and reset to null by handler case 3, so only the next upload after upload22
	 * carries it.
	 */
	private String type_name;
	
	public static final String KEY_PHOTO_PATH = "photo_path";

	/**
	 * Request codes handed to startActivityForResult so the receiving activity can tell the
	 * results apart; each value is distinct.
	 */
	public static final int OPEN_GPRS_SERVICE = 8;
	public static final int SELECT_PIC_BY_TACK_PHOTO = 1;
	public static final int SELECT_PIC_BY_PICK_PHOTO = 2;
	public static final int WAP_FILECHOOSER_RESULTCODE = 3;
	public static final int SELECT_RECORD_SOUND = 4;
	public static final int PHOTO_REQUEST_CAMERA = 11;// 拍照
	public static final int PHOTO_REQUEST_GALLERY = 12;// 从相册中选择
	public static final int PHOTO_REQUEST_CUT = 13;// 结果
	public static final int ELECTRONIC_SIGN_REQUEST=16;//电子签章
	public static final int PHOTO_REQUEST_CAMERA_CREDITGRAD=17;//信用等级拍照
	public static final int PHOTO_REQUEST_GALLERY_CREDITGRAD=18;//信用等级相册获取
	public static final int SCANNIN_GREQUEST_CODE =19;//二维码扫描请求码
	public static final int SELECT_TXT_BY_PICK_FILE =20;
	public static final int PHOTO_REQUEST_CAMERA_FORASK = 21;// 拍照
	public static final int PHOTO_REQUEST_GALLERY_FORASK = 22;// 从相册中选择
	public static final int PHOTO_REQUEST_GALLERY_FORQUALIFICATION=23;//病历上传相册获取
	public static final int PHOTO_REQUEST_CAMERA_FORQUALIFICATION=24;//	病历上传拍照
	private final String IMAGE_TYPE = "image/*";
	String uploadFile;
	/**
	 * Shared recorder: audio_stop stops it, audio_play plays through it and uploadAudio asks it
	 * for a duration.
	 */
	private AudioRecorder mr = new AudioRecorder("zalvevoAudio");

	private long exitTime = 0;
	/**
	 * Post id of the current question, set by preUploadAskImg and required non-empty by
	 * uploadAskImg.
	 */
	private String tmp_post_id="";
	/**
	 * Index of the image to delete, set by delTempImage; "-1" means none and is restored by
	 * handler case 11.
	 */
	private String tmp_post_img_index="-1";
	/**
	 * Session kept from preUploadAskImg or preUploadQualificationImg; both upload methods send
	 * this field rather than their own session_id argument.
	 */
	private String session_id="";
	/**
	 * Holds the context and view for all later calls; no work is done until page JavaScript calls
	 * a method.
	 */
	public WebViewAppInterface(Context c, WebView webView) {
		mContext = c;
		_webView = webView;
	}

	/*
	 * 以下是APP-JS部分
	 */
	// 弹出头像来源选择菜单
	@JavascriptInterface
	@SuppressWarnings("deprecation")
	public void preUploadUserAvatar(final String object, int position) {
		// The theme is applied to the context before the sheet is built, so the sheet is created
		// under the ActionSheetStyleIOS7 style.
		mContext.setTheme(R.style.ActionSheetStyleIOS7);
		ActionSheet menuView = new ActionSheet(mContext);
		menuView.setCancelButtonTitle("取消");// before add items
		menuView.addItems("从图片库选择", "打开相机");
		menuView.setItemClickListener(this);
		menuView.setCancelableOnTouchMenuOutside(true);
		menuView.showMenu();
		// onItemClick reads this tag: item 0 ("从图片库选择") leads to gallery() and item 1 ("打开相机")
		// leads to camera().
		menuView.setTag("preUploadUserAvatar");
	}
	
	// 弹出询问图片来源选择菜单
	@JavascriptInterface
	@SuppressWarnings("deprecation")
	public void preUploadAskImg(final String object, String session_id) {
		// Stored for uploadAskImg, which runs after the image is picked and can only see these
		// fields.
		this.tmp_post_id=object;
		this.session_id=session_id;
		mContext.setTheme(R.style.ActionSheetStyleIOS7);
		ActionSheet menuView = new ActionSheet(mContext);
		menuView.setCancelButtonTitle("取消");// before add items
		menuView.addItems("从图片库选择", "打开相机");
		menuView.setItemClickListener(this);
		menuView.setCancelableOnTouchMenuOutside(true);
		menuView.showMenu();
		menuView.setTag("preUploadAskImg");
	}
	
	// 上传资格证照片【电子病历】
	@JavascriptInterface
	@SuppressWarnings("deprecation")
	public void preUploadQualificationImg(final String object, String session_id) {
		// Only the session is kept here; the paper type comes later as type_id in
		// uploadQualificationImg.
		this.session_id=session_id;
		mContext.setTheme(R.style.ActionSheetStyleIOS7);
		ActionSheet menuView = new ActionSheet(mContext);
		menuView.setCancelButtonTitle("取消");// before add items
		menuView.addItems("从图片库选择", "打开相机");
		menuView.setItemClickListener(this);
		menuView.setCancelableOnTouchMenuOutside(true);
		menuView.showMenu();
		menuView.setTag("preUploadQualificationImg");
	}
	
	//电子签章
	@JavascriptInterface
	public void electronicSign(){
		 // The signature activity's result comes back under ELECTRONIC_SIGN_REQUEST.
		 Intent signIntent=new Intent();
		 signIntent.setClass(mContext, SignActivity.class);
		 // backVersion picks which activity class the context is cast to; the same pattern repeats
		 // in every method that needs a result.
		 if(LCWebApplication.backVersion){
			 ((MainActivity)mContext).startActivityForResult(signIntent, ELECTRONIC_SIGN_REQUEST);
		 }else{
			 ((BaseWebViewActivity)mContext).startActivityForResult(signIntent, ELECTRONIC_SIGN_REQUEST);
		 }
	}
	//条码扫描
	@JavascriptInterface
	public void qrcodeScan(String tab){
		 Intent intent=new Intent();
		 intent.setClass(mContext, com.zf.myzxing.CaptureActivity.class);
		 // With FLAG_ACTIVITY_CLEAR_TOP, if a scanner activity is already in the task, the
		 // activities above it are cleared instead of stacking a second scanner.
		 intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		 if(LCWebApplication.backVersion){
			 ((MainActivity)mContext).startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
		 }else{
			 ((BaseWebViewActivity)mContext).startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
		 }
	}
	
	@JavascriptInterface
	public void snapShotFromWebview(){
		_webView.setDrawingCacheEnabled(true);  
        
	    // capturePicture records the whole page content, not just the visible part, so the bitmap
	    // matches the full page size.
	    Picture snapShot = _webView.capturePicture();  
	    // ARGB_8888 uses 4 bytes per pixel, so a 1080 by 5000 page needs about 21.6 MB for this
	    // bitmap.
	    Bitmap bmp = Bitmap.createBitmap(snapShot.getWidth(), snapShot.getHeight(), Bitmap.Config.ARGB_8888);
	    Canvas canvas = new Canvas(bmp);  
	    snapShot.draw(canvas);  
	    // Saves the bitmap into the system image store under the title zalvevoSnapShotPhoto with
	    // an empty description.
	    MediaStore.Images.Media.insertImage(mContext.getContentResolver(),bmp, "zalvevoSnapShotPhoto" , "");
	    _webView.setDrawingCacheEnabled(false);  
	    
	    // Asks the media scanner to scan the external storage root so gallery apps pick up the new
	    // image.
	    if(LCWebApplication.backVersion){
	    	((MainActivity)mContext).sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,Uri.parse("file://" + Environment.getExternalStorageDirectory())));  
	    }else{
	    	((BaseWebViewActivity)mContext).sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,Uri.parse("file://" + Environment.getExternalStorageDirectory())));  
	    	
	    }
		
	}
	
	@JavascriptInterface
	public void openQQ(String qq){
		// Builds a chat-app deep link from the given number; the activity start fails if no
		// installed app handles this scheme.
		String url = "mqqwpa://im/chat?chat_type=wpa&uin="+qq;//uin是发送过去的qq号码
        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	// 上传头像
	@JavascriptInterface
	public void uploadUserAvatar(String uname, String pwd) {
		// Both credentials are trimmed; if either is empty after trimming the method returns with
		// no dialog, toast or message.
		Map<String, String> params = new HashMap<String, String>();
		final String strInputUserName = uname.trim();
		final String strInputPassword = pwd.trim();
		params.put("username", strInputUserName);
		params.put("password", strInputPassword);
		CharSequence strDialogBody = mContext.getString(R.string.str_dialog_body);
		if (!strInputUserName.isEmpty() && !strInputPassword.isEmpty()) {
			mainDialog = LCWebApplication.createLoadingDialog(mContext,strDialogBody.toString());
		    mainDialog.show();
		    
		    // The avatar path is read from the application-wide field, so it must already be
		    // filled in by the image result handling before JavaScript calls this.
		    File file = new File(LCWebApplication.avatarUploadFile); 
			final Map<String, File> files = new HashMap<String, File>();
			files.put("img", file);
			try {
				// The network post runs off the calling thread; the reply reaches the page only
				// through myHandler.
				new Thread() {// 开启线程
					@Override
					public void run() {
						Message msg = new Message();
						try {
							// Code 3 sends the reply down the shared document-upload path, which
							// also clears docID, photoID and type_name.
							msg.what = 3;
							String response = UploadUtil.post("http://m.upload-host.example//2/upload_avatar", params, files);
							msg.obj = response;
							myHandler.sendMessage(msg);
						} catch (Exception e) {
							e.printStackTrace();
							// An empty body makes the JSONObject constructor in case 3 throw
							// JSONException, which becomes the generic failure toast.
							msg.obj = "";
							myHandler.sendMessage(msg);
						}
						// Dismiss runs on the worker thread after the message is queued, whatever
						// the outcome.
						mainDialog.dismiss();
					}
				}.start();
			} catch (Exception e) {
				e.printStackTrace();
				mainDialog.dismiss();
			}
		}
	}
	
	@JavascriptInterface
	public void delTempImage(String session_id,final String pos){
		// Remembers which image the page wants removed until the user confirms in the sheet.
		this.tmp_post_img_index=pos;
		mContext.setTheme(R.style.ActionSheetStyleIOS7);
		ActionSheet menuView = new ActionSheet(mContext);
		menuView.setCancelButtonTitle("取消");// before add items
		// A one-item sheet: tapping "删除" (position 0) calls uploadAskImg with tab "del".
		menuView.addItems("删除");
		menuView.setItemClickListener(this);
		menuView.setCancelableOnTouchMenuOutside(true);
		menuView.showMenu();
		menuView.setTag("delTempImage");
	}
	
	@JavascriptInterface
	public void uploadAskImg(String session_id,final String tab) {
		// Parameters come from the stored fields, so preUploadAskImg must have run first; a new
		// image is sent with the index left at "-1" unless a delete is pending.
		Map<String, String> params = new HashMap<String, String>();
		params.put("SESSIONID", this.session_id);
		params.put("tmp_post_id", tmp_post_id);//居民询问的ID
		params.put("tmp_post_img_index", tmp_post_img_index);//居民询问的图片编号
		params.put("tab", tab);
		CharSequence strDialogBody = mContext.getString(R.string.str_dialog_body);
		// Without a stored session or post id the upload is skipped and a retry toast is shown
		// instead.
		if (!"".equals(this.session_id) && !"".equals(tmp_post_id)) {
			mainDialog = LCWebApplication.createLoadingDialog(mContext,strDialogBody.toString());
		    mainDialog.show();
		    
		    
		    // Uses LCWebApplication.uploadFile for both add and delete, so a delete still sends
		    // whatever image path was last stored there.
		    File file = new File(LCWebApplication.uploadFile); 
			final Map<String, File> files = new HashMap<String, File>();
			files.put("img", file);
			Log.e("requestURL-----------------++++++++++++++---------", "http://m.upload-host.example//2/upload_ask");
			try {
				new Thread() {// 开启线程
					@Override
					public void run() {
						Message msg = new Message();
						try {
							// Code 10 makes the handler call create_img_ask; tab "del" switches to
							// 11 so it calls del_img_ask and resets the index.
							msg.what = 10;
							if("del".equals(tab)){
								msg.what = 11;
							}
							String response = UploadUtil.post("http://m.upload-host.example//2/upload_ask", params, files);
							msg.obj = response;
							myHandler.sendMessage(msg);
						} catch (Exception e) {
							msg.obj = "";
							myHandler.sendMessage(msg);
						}
						mainDialog.dismiss();
					}
				}.start();
			} catch (Exception e) {
				e.printStackTrace();
				mainDialog.dismiss();
			}
		}else{
			Toast.makeText(mContext,"系统出错了，刷新重试。", Toast.LENGTH_LONG).show();
		}
	}
	
	@JavascriptInterface
	public void uploadQualificationImg(String session_id,final String tab,String type_id) {
		Map<String, String> params = new HashMap<String, String>();
		// The session comes from the field set by preUploadQualificationImg; the session_id
		// argument is not read.
		params.put("SESSIONID", this.session_id);
		params.put("paper_type", type_id);
		params.put("tab", tab);
		CharSequence strDialogBody = mContext.getString(R.string.str_dialog_body);
		// Both the stored session and type_id must be non-empty, otherwise only the retry toast
		// appears.
		if (!"".equals(this.session_id) && !"".equals(type_id)) {
			mainDialog = LCWebApplication.createLoadingDialog(mContext,strDialogBody.toString());
		    mainDialog.show();
		    
		    
		    File file = new File(LCWebApplication.uploadFile); 
			final Map<String, File> files = new HashMap<String, File>();
			files.put("img", file);
			Log.e("requestURL-----------------++++++++++++++---------", "http://m.upload-host.example//2/upload_qualifications");
			try {
				new Thread() {// 开启线程
					@Override
					public void run() {
						Message msg = new Message();
						try {
							// Uses code 3, so a reply here also clears docID, photoID and
							// type_name before being shown.
							msg.what = 3;
							String response = UploadUtil.post("http://m.upload-host.example//2/upload_qualifications", params, files);
							msg.obj = response;
							myHandler.sendMessage(msg);
						} catch (Exception e) {
							msg.obj = "";
							myHandler.sendMessage(msg);
						}
						mainDialog.dismiss();
					}
				}.start();
			} catch (Exception e) {
				e.printStackTrace();
				mainDialog.dismiss();
			}
		}else{
			Toast.makeText(mContext,"系统出错了，刷新重试。", Toast.LENGTH_LONG).show();
		}
	}
	
	// 打开线上文档
	@JavascriptInterface
	public void openUserDoc(final String object, int position) {
		Intent intent = new Intent();
		intent.putExtra("docurl", object);
		intent.setClass(mContext, UserDocActivity.class);
		mContext.startActivity(intent);
	}
	
	// 打开图片浏览
	@JavascriptInterface
	public void openImage(final String object, int position) {
		Intent intent = new Intent();
		intent.putExtra("image_urls", object);
		intent.putExtra("position", position);
		intent.setClass(mContext, ShowWebImageActivity.class);
		mContext.startActivity(intent);
	}
	
	// 调用录音
	@JavascriptInterface
	public void audio_start() {
		if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
			Intent intent = new Intent();
			intent.setClass(mContext, SoundRecorder.class);
			if(LCWebApplication.backVersion){
				((MainActivity)mContext).startActivityForResult(intent,SELECT_RECORD_SOUND);
			}else{
				((BaseWebViewActivity)mContext).startActivityForResult(intent,SELECT_RECORD_SOUND);
			}
			
		} else {
			Toast.makeText(mContext, "内存卡不存在", Toast.LENGTH_LONG).show();
		}
	}
	
	// 停止录音
	@JavascriptInterface
	public void audio_stop() {
		try {
			mr.stop();
			audioUploadFile=mr.getMediaPath();
		} catch (IOException e) {
			e.printStackTrace();
		} 
	}
	
	// 调用播放语音文件
	@JavascriptInterface
	public void audio_play(String url) {
		mr.play(url);
	}

	// APP停止
	@JavascriptInterface
	public void exit_sys() {
		LCWebApplication.exit();
	}
	
	// 调用图库
	@JavascriptInterface
	public void select_file() {
		Intent getAlbum = new Intent(Intent.ACTION_PICK);
		getAlbum.setType("image/*");
		if(LCWebApplication.backVersion){
			((MainActivity)mContext).startActivityForResult(getAlbum,SELECT_PIC_BY_PICK_PHOTO);
		}else{
			((BaseWebViewActivity)mContext).startActivityForResult(getAlbum,SELECT_PIC_BY_PICK_PHOTO);
		}
		
	}
	
	// 选择文件
	@JavascriptInterface
	public void select_txt() {
		 Intent getAlbum = new Intent(Intent.ACTION_GET_CONTENT); 
		 getAlbum.setType("*/*");
		if(LCWebApplication.backVersion){
			((MainActivity)mContext).startActivityForResult(getAlbum,SELECT_TXT_BY_PICK_FILE);
		}else{
			((BaseWebViewActivity)mContext).startActivityForResult(getAlbum,SELECT_TXT_BY_PICK_FILE);
		}
		
	}
	

	// 调用相机拍照
	@JavascriptInterface
	public void takePhoto() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 判断存储卡是否可用，存储照片文件
		if (hasSdcard()) {
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(Environment
							.getExternalStorageDirectory(),
							PHOTO_FILE_NAME)));
			
		}
		if(LCWebApplication.backVersion){
			((MainActivity)mContext).startActivityForResult(intent,SELECT_PIC_BY_TACK_PHOTO);
		}else{
			((BaseWebViewActivity)mContext).startActivityForResult(intent,SELECT_PIC_BY_TACK_PHOTO);
		}
		
	}

	@JavascriptInterface
	public void upload_UpdateEX(final String title, final String uname,final String pwd,String uid,String id,String phid){
		// Integer.parseInt throws NumberFormatException on non-numeric ids such as "" before
		// anything is uploaded; "12" becomes 12.
		docID = Integer.parseInt(id);
		photoID = Integer.parseInt(phid);
		Toast.makeText(mContext," 续传档案号：" + photoID,Toast.LENGTH_LONG).show();
		// Delegates to upload, which reads docID and photoID from the fields just set.
		upload(title, uname, pwd, uid);
	}
	@JavascriptInterface
	public void uploadEX(final String title, final String uname,final String pwd,String uid,String id){
		// Only docID is set here; photoID keeps its current value, 0 unless an earlier call
		// changed it.
		docID = Integer.parseInt(id);
		Toast.makeText(mContext," 续传档案号：" + docID,Toast.LENGTH_LONG).show();
		upload(title, uname, pwd, uid);
	}

	@JavascriptInterface
	public void upload22(final String title, final String uname,final String pwd,String uid,String type_name){
		// type_name stays in the field until handler case 3 clears it; docID is not changed by
		// this method.
		this.type_name = type_name;
		Toast.makeText(mContext," 续传档案号：" + docID ,Toast.LENGTH_LONG).show();
		upload(title, uname, pwd, uid);
	}

	@JavascriptInterface
	public void upload(final String title, final String uname , final String pwd,String uid) {

		// Fields set by the earlier JavaScript call travel with this request, so the call order
		// from the page matters.
		Map<String, String> params = new HashMap<String, String>();
		final String strInputTitle = title.trim();
		final String strInputUserName = uname.trim();
		final String strInputPassword = pwd.trim();
		// 上传的参数
		params.put("title", strInputTitle);
		params.put("username", strInputUserName);
		params.put("password", strInputPassword);
		params.put("uid", uid);
		// When no id was set these go out as "0", for example doc_id=0 and photo_id=0 on a fresh
		// upload.
		params.put("doc_id",String.valueOf(docID));
		params.put("photo_id",String.valueOf(photoID));
		// type_name is null unless upload22 ran, so the map may hold a null value here.
		params.put("type_name",type_name);
		CharSequence strDialogBody = mContext.getString(R.string.str_dialog_body);
		// Title, user name and password must all be non-empty after trimming, otherwise nothing is
		// sent.
		if (!strInputTitle.isEmpty() && !strInputUserName.isEmpty() && !strInputPassword.isEmpty()) {
			mainDialog = LCWebApplication.createLoadingDialog(mContext,strDialogBody.toString());
		     mainDialog.show();
		    
		    // The file is read from LCWebApplication.uploadFile at call time, whatever image
		    // result filled it last.
		    File file = new File(LCWebApplication.uploadFile); 
			final Map<String, File> files = new HashMap<String, File>();
			files.put("img", file);
			try {
				new Thread() {// 开启线程
					@Override
					public void run() {
						Message msg = new Message();
						try {
							// Code 3 is shared with avatar, qualification, offline and
							// credit-grade uploads, so they all end in the same toast and redirect
							// call.
							msg.what = 3;
							String response = UploadUtil.post("http://m.upload-host.example//2/upload_docs", params, files);
							msg.obj = response;
							myHandler.sendMessage(msg);
						} catch (Exception e) {
							msg.obj = "";
							myHandler.sendMessage(msg);
						}
						mainDialog.dismiss();
					}
				}.start();
			} catch (Exception e) {
				e.printStackTrace();
				mainDialog.dismiss();
			}
		}
	}
	
	@JavascriptInterface
	public void uploadOffline(final String uname,final String pwd) {
		// Same flow as upload, but only the credentials go with the file.
		Map<String, String> params = new HashMap<String, String>();
		final String strInputUserName = uname.trim();
		final String strInputPassword = pwd.trim();
		params.put("username", strInputUserName);
		params.put("password", strInputPassword);
		CharSequence strDialogBody = mContext.getString(R.string.str_dialog_body);
		if (!strInputUserName.isEmpty() && !strInputPassword.isEmpty()) {
			mainDialog = LCWebApplication.createLoadingDialog(mContext,strDialogBody.toString());
		    mainDialog.show();
		    File file = new File(LCWebApplication.uploadFile); 
			final Map<String, File> files = new HashMap<String, File>();
			files.put("img", file);
			try {
				new Thread() {// 开启线程
					@Override
					public void run() {
						Message msg = new Message();
						try {
							msg.what = 3;
							String response = UploadUtil.post("http://m.upload-host.example//2/upload_offline", params, files);
							msg.obj = response;
							myHandler.sendMessage(msg);
						} catch (Exception e) {
							msg.obj = "";
							myHandler.sendMessage(msg);
						}
						mainDialog.dismiss();
					}
				}.start();
			} catch (Exception e) {
				e.printStackTrace();
				mainDialog.dismiss();
			}
		}
	}
	
	// 用户语音上传
	@JavascriptInterface
	public void uploadAudio(String content, String type_bid, final String uname, final String pwd,String is_pub,String askid) {
		Map<String, String> params = new HashMap<String, String>();
		// Content, user name and password are trimmed and all three must be non-empty for the
		// upload to start.
		final String strInputContent = content.trim();
		final String strInputUserName = uname.trim();
		final String strInputPassword = pwd.trim();
		params.put("content", strInputContent);
		params.put("username", strInputUserName);
		params.put("password", strInputPassword);
		params.put("is_pub", is_pub);
		params.put("type_bid", type_bid);
		params.put("api", "android");
		// The duration is measured from LCWebApplication.audioUploadFile before the empty checks
		// and is sent as text, e.g. 12 becomes "12".
		params.put("duration", mr.getDuration(LCWebApplication.audioUploadFile) +"");
		// String.valueOf of a null askid yields the text "null", so the field is never missing
		// from the map.
		params.put("askid", String.valueOf(askid));
		CharSequence strDialogBody = mContext.getString(R.string.str_dialog_body);
		// Only after this check are the dialog shown and the audio file attached.
		if (!strInputContent.isEmpty() && !strInputUserName.isEmpty() && !strInputPassword.isEmpty()) {
			mainDialog = LCWebApplication.createLoadingDialog(mContext,strDialogBody.toString());
		     mainDialog.show();
		    
		    File file = new File(LCWebApplication.audioUploadFile); 
			final Map<String, File> files = new HashMap<String, File>();
			// The recording goes under the multipart field "audio".
			files.put("audio", file);
			try {
				new Thread() {// 开启线程
					@Override
					public void run() {
						Message msg = new Message();
						try {
							String response = UploadUtil.post("http://m.upload-host.example//2/upload_audio", params, files);
							// A successful post with an empty body sends no message, so the page
							// gets no toast and only the dialog is dismissed.
							if(response.equalsIgnoreCase("")==false){
								msg.what = 4;
								msg.obj = response;
								myHandler.sendMessage(msg);
							}
						} catch (Exception e) {
							// A failed post still reaches case 4, where the empty body becomes the
							// generic failure toast.
							msg.what = 4;
							msg.obj = "";
							myHandler.sendMessage(msg);
						}
						mainDialog.dismiss();
					}
				}.start();
			} catch (Exception e) {
				e.printStackTrace();
				mainDialog.dismiss();
			}
		}
	}
	
	// 签约服务电子签名传入
	@JavascriptInterface
	public void signatureForPolicy(final String uname, final String pwd,final String owner_id,final String type,
			final String contractid,final String other) {
		// This toast shows on every call, before the credentials are checked.
		Toast.makeText(mContext, "here", Toast.LENGTH_LONG).show();
		Map<String, String> params = new HashMap<String, String>();
		final String strInputUserName = uname.trim();
		final String strInputPassword = pwd.trim();
		
		params.put("username", strInputUserName);
		params.put("password", strInputPassword);
		params.put("owner_id", owner_id);
		params.put("type", type);
		params.put("contractid", contractid);
		params.put("other", other);
		// The fixed value "android" is sent in the api field.
		params.put("api", "android");
		CharSequence strDialogBody = mContext.getString(R.string.str_dialog_body);
		if (!strInputUserName.isEmpty() && !strInputPassword.isEmpty()) {
			mainDialog = LCWebApplication.createLoadingDialog(mContext,strDialogBody.toString());
		     mainDialog.show();
		    
		    // The signature image path comes from LCWebApplication.signatureUploadFile, which must
		    // be filled before this call.
		    File file = new File(LCWebApplication.signatureUploadFile); 
			final Map<String, File> files = new HashMap<String, File>();
			// The signature image goes under the multipart field "signature".
			files.put("signature", file);
			try {
				new Thread() {// 开启线程
					@Override
					public void run() {
						Message msg = new Message();
						try {
							String response = UploadUtil.post("http://m.upload-host.example//2/upload_policysignature", params, files);
							if(response.equalsIgnoreCase("")==false){
								msg.what = 4;
								msg.obj = response;
								myHandler.sendMessage(msg);
							}
						} catch (Exception e) {
							msg.what = 4;
							msg.obj = "";
							myHandler.sendMessage(msg);
						}
						mainDialog.dismiss();
					}
				}.start();
			} catch (Exception e) {
				e.printStackTrace();
				mainDialog.dismiss();
			}
		}
	}
	
	
	// 用户电子签名上传
	@JavascriptInterface
	public void uploadSignature(String content, String type_bid, final String uname, final String pwd,String is_pub,String askid) {
		Map<String, String> params = new HashMap<String, String>();
		final String strInputContent = content.trim();
		final String strInputUserName = uname.trim();
		final String strInputPassword = pwd.trim();
		params.put("content", strInputContent);
		params.put("username", strInputUserName);
		params.put("password", strInputPassword);
		params.put("is_pub", is_pub);
		params.put("type_bid", type_bid);
		params.put("api", "android");
		// As in uploadAudio, a null askid is sent as the text "null".
		params.put("askid", String.valueOf(askid));
		CharSequence strDialogBody = mContext.getString(R.string.str_dialog_body);
		if (!strInputContent.isEmpty() && !strInputUserName.isEmpty() && !strInputPassword.isEmpty()) {
			mainDialog = LCWebApplication.createLoadingDialog(mContext,strDialogBody.toString());
		     mainDialog.show();
		    
		    File file = new File(LCWebApplication.signatureUploadFile); 
			final Map<String, File> files = new HashMap<String, File>();
			// This upload sends the signature image under the field name "audio".
			files.put("audio", file);
			try {
				new Thread() {// 开启线程
					@Override
					public void run() {
						Message msg = new Message();
						try {
							String response = UploadUtil.post("http://m.upload-host.example//2/upload_signature", params, files);
							// Same rule as the other code-4 uploads: an empty reply produces no
							// message.
							if(response.equalsIgnoreCase("")==false){
								msg.what = 4;
								msg.obj = response;
								myHandler.sendMessage(msg);
							}
						} catch (Exception e) {
							msg.what = 4;
							msg.obj = "";
							myHandler.sendMessage(msg);
						}
						mainDialog.dismiss();
					}
				}.start();
			} catch (Exception e) {
				e.printStackTrace();
				mainDialog.dismiss();
			}
		}
	}
	
	
	// 获取用户信息
	@JavascriptInterface
	public String getUserId() {
		// Refreshes the static user info from the context first, so the returned string is current
		// at the time of the call.
		LCWebApplication.getSystemUserInfo(mContext);
		return LCWebApplication.system_user_info;
	}
		
	/**
	 * The handler is bound to the looper of the thread that builds this object, and it receives
	 * every upload reply posted by the worker threads.
	 */
	@SuppressLint("HandlerLeak")
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) 
		{
		
		// Every reply case expects msg.obj to be a JSON string carrying res, plus id on success or
		// msg on failure.
		super.handleMessage(msg);
		JSONObject jsonObject;
		switch (msg.what) {
			case 2:
				Toast.makeText(mContext,"再按一次退出程序",Toast.LENGTH_SHORT).show();
			break;
			case 3:
				// These are cleared before parsing, so even a failed or unreadable reply ends the
				// doc/photo/type context for the next upload.
				docID = 0;
				photoID = 0;
				type_name = null;
				try {
					// A non-JSON body or a missing res or id key throws JSONException and lands in
					// the catch below.
					jsonObject = new JSONObject(msg.obj.toString());
					// Only res equal to "1" (any case) counts as success; any other value shows
					// the server's msg text.
					if (jsonObject.getString("res").equalsIgnoreCase("1")) {
						// On success the id is shown, then passed to the page's redirect function
						// as a quoted string: an id of abc"d becomes "abc\"d".
						Toast.makeText(mContext,"上传成功！返回值："+ jsonObject.getString("id"),Toast.LENGTH_LONG).show();
						//调用线上url
						_webView.loadUrl("javascript:redirect("+ JSONObject.quote(jsonObject.getString("id")) + ")");
						
					} else {
						Toast.makeText(mContext,"上传失败，稍后重试！返回值："+ jsonObject.getString("msg"),Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					Toast.makeText(mContext,"上传失败，稍后重试。",Toast.LENGTH_LONG).show();
				}
			break;
			case 10:
				try {
					jsonObject = new JSONObject(msg.obj.toString());
					if (jsonObject.getString("res").equalsIgnoreCase("1")) {
						_webView.loadUrl("javascript:create_img_ask("+ JSONObject.quote(jsonObject.getString("id")) + ")");
					} else {
						Toast.makeText(mContext,"上传失败，稍后重试！返回值："+ jsonObject.getString("msg"),Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					Toast.makeText(mContext,"上传失败，稍后重试。",Toast.LENGTH_LONG).show();
				}
			break;
			case 11:
				// Reset before parsing, so the pending delete is cleared whether the delete worked
				// or not.
				tmp_post_img_index="-1";
				try {
					jsonObject = new JSONObject(msg.obj.toString());
					if (jsonObject.getString("res").equalsIgnoreCase("1")) {
						_webView.loadUrl("javascript:del_img_ask("+ JSONObject.quote(jsonObject.getString("id")) + ")");
					} else {
						Toast.makeText(mContext,"删除失败，稍后重试！返回值："+ jsonObject.getString("msg"),Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					Toast.makeText(mContext,"删除失败，稍后重试。",Toast.LENGTH_LONG).show();
				}
			break;
			case 4:
				try {
					jsonObject = new JSONObject(msg.obj.toString());
					// Case 4 passes the id through toJsLiteral, so a numeric id 42 yields
					// redirect(42) and the text a1 yields redirect("a1").
					if (jsonObject.getString("res").equalsIgnoreCase("1")) {
						Toast.makeText(mContext,"上传成功！返回值："+ jsonObject.getString("id"),Toast.LENGTH_LONG).show();
						//调用线上url
						_webView.loadUrl("javascript:redirect("+ toJsLiteral(jsonObject.getString("id")) + ")");
					} else {
						Toast.makeText(mContext,"上传失败，稍后重试！返回值："+ jsonObject.getString("msg"),Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					Toast.makeText(mContext,"上传失败，稍后重试。",Toast.LENGTH_LONG).show();
				}
			break;
			default:
			break;
			}
		}
	};
	
	private static String toJsLiteral(String value) {
		// Numbers are passed bare and all else is JSON-quoted: "-3.5" and "42" match, while "1e5"
		// and " 7" do not and are quoted.
		return value.matches("-?\\d+(\\.\\d+)?") ? value : JSONObject.quote(value);
	}
	
	@JavascriptInterface
	public void reloadurl() {
		// Reloads the URL that LCWebApplication stored as failing; it shows it in a toast and logs
		// it first.
		final String url = LCWebApplication.failingUrl;
		Toast.makeText(mContext,url+"" , Toast.LENGTH_LONG).show();
		Log.e("reloadurl-----------------++++++++++++++---------", url);
		// loadUrl is posted to the view's own thread because these bridge methods are called from
		// a WebView background thread.
		_webView.post(new Runnable() {
			@Override
			public void run() {
				_webView.loadUrl(url);
			}
		});
	}
	//跳转到应用商店
	@JavascriptInterface
	public void checkVersion(){
		// Builds a market details URI from this app's package name for the store app to open.
		String mAddress = "market://details?id="+mContext.getPackageName();
		Intent marketIntent = new Intent(Intent.ACTION_VIEW);        
		marketIntent.setData(Uri.parse(mAddress));
		
		mContext.startActivity(marketIntent);
	}
	
	@JavascriptInterface
    public String getVersion(){
        // Returns JSON with sdk, ver and verName; if a step throws, the fields added before it are
        // still returned, e.g. {} when the package lookup fails.
        JSONObject js = new JSONObject();
        try{
            PackageManager pm = mContext.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(), 0);
            int version = pi.versionCode;
            js.put("sdk", android.os.Build.VERSION.SDK_INT);
            js.put("ver", version);
            js.put("verName", pi.versionName);
        }catch(Exception e){
            e.printStackTrace();
        }
        return js.toString();
    }
	
	//APK升级
	@JavascriptInterface
	public void app_update(String msg){
		// The message is stored on the application before the update manager is created and asked
		// to check.
		LCWebApplication.updateMsg = msg;
		AppUpdateManager mUpdateManager = new AppUpdateManager(mContext);  
		//请求更新  
		mUpdateManager.checkUpdateInfo();  
	}
	
	/**
	 * 从相册获取
	 */
	public void gallery() {
		// 激活系统图库，选择一张图片
		Intent intent = new Intent(Intent.ACTION_PICK);
		// The gallery result returns under PHOTO_REQUEST_GALLERY, which the receiving activity
		// links to the avatar flow.
		intent.setType(IMAGE_TYPE);
		if(LCWebApplication.backVersion){
			((MainActivity)mContext).startActivityForResult(intent,PHOTO_REQUEST_GALLERY);
		}else{
			((BaseWebViewActivity)mContext).startActivityForResult(intent,PHOTO_REQUEST_GALLERY);
		}
		
	}

	/**
	 * 从相机获取
	 */
	public void camera() {
		// 用户点击了从照相机获取
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 判断存储卡是否可用，存储照片文件
		if (hasSdcard()) {
			// All capture methods write to the same temp_zalvevo_avatar.jpg in the storage root,
			// so each capture overwrites the previous one.
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(Environment
							.getExternalStorageDirectory(),
							PHOTO_FILE_NAME)));
			
		}
		// Without external storage no output file is set, so the camera app returns only a small
		// bitmap in the result's data extra.
		if(LCWebApplication.backVersion){
			((MainActivity)mContext).startActivityForResult(intent,PHOTO_REQUEST_CAMERA);
		}else{
			((BaseWebViewActivity)mContext).startActivityForResult(intent,PHOTO_REQUEST_CAMERA);
		}
		
	}
	
	/**
	 * 从相册获取
	 */
	public void galleryForQualification() {
		// 激活系统图库，选择一张图片
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType(IMAGE_TYPE);
		if(LCWebApplication.backVersion){
			((MainActivity)mContext).startActivityForResult(intent,PHOTO_REQUEST_GALLERY_FORQUALIFICATION);
		}else{
			((BaseWebViewActivity)mContext).startActivityForResult(intent,PHOTO_REQUEST_GALLERY_FORQUALIFICATION);
		}
		
	}

	/**
	 * 从相机获取
	 */
	public void cameraForQualification() {
		// 用户点击了从照相机获取
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 判断存储卡是否可用，存储照片文件
		if (hasSdcard()) {
			// The same fixed photo file is shared with the other capture paths; only the request
			// code tells the flows apart.
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(Environment
							.getExternalStorageDirectory(),
							PHOTO_FILE_NAME)));
			
		}
		if(LCWebApplication.backVersion){
			((MainActivity)mContext).startActivityForResult(intent,PHOTO_REQUEST_CAMERA_FORQUALIFICATION);
		}else{
			((BaseWebViewActivity)mContext).startActivityForResult(intent,PHOTO_REQUEST_CAMERA_FORQUALIFICATION);
		}
		
	}
	
	/**
	 * 从相册获取
	 */
	public void galleryForAsk() {
		// 激活系统图库，选择一张图片
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType(IMAGE_TYPE);
		if(LCWebApplication.backVersion){
			((MainActivity)mContext).startActivityForResult(intent,PHOTO_REQUEST_GALLERY_FORASK);
		}else{
			((BaseWebViewActivity)mContext).startActivityForResult(intent,PHOTO_REQUEST_GALLERY_FORASK);
		}
		
	}

	/**
	 * 从相机获取
	 */
	public void cameraForAsk() {
		// 用户点击了从照相机获取
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 判断存储卡是否可用，存储照片文件
		if (hasSdcard()) {
			// Same shared output file as camera() and cameraForQualification().
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(Environment
							.getExternalStorageDirectory(),
							PHOTO_FILE_NAME)));
			
		}
		if(LCWebApplication.backVersion){
			((MainActivity)mContext).startActivityForResult(intent,PHOTO_REQUEST_CAMERA_FORASK);
		}else{
			((BaseWebViewActivity)mContext).startActivityForResult(intent,PHOTO_REQUEST_CAMERA_FORASK);
		}
		
	}

	/*
	 * 判断sdcard是否被挂载
	 */
	private boolean hasSdcard() {
		// True only when external storage state is exactly MEDIA_MOUNTED; read-only or removed
		// storage returns false.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}
	
	

	//信用等级提醒函数
		@JavascriptInterface
		public void preUploadCreditGrad(String flag){ 
			// The flag must match exactly: "gallery" or "camera" start an activity, any other
			// value does nothing, and null throws NullPointerException.
			if(flag.equals("gallery")){ 
				//信用等级图库
				// 激活系统图库，选择一张图片
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setType(IMAGE_TYPE);
				if(LCWebApplication.backVersion){
					((MainActivity)mContext).startActivityForResult(intent,PHOTO_REQUEST_GALLERY_CREDITGRAD);
				}else{
					((BaseWebViewActivity)mContext).startActivityForResult(intent,PHOTO_REQUEST_GALLERY_CREDITGRAD);
				}
			} 
			// A separate if rather than else, though the two flags cannot both match.
			if(flag.equals("camera")){ 
				//信用等级相机
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// 判断存储卡是否可用，存储照片文件
				if (hasSdcard()) {
					// Uses the same fixed output file as the other camera methods.
					intent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(Environment
									.getExternalStorageDirectory(),
									PHOTO_FILE_NAME)));
					
				}
				if(LCWebApplication.backVersion){
					((MainActivity)mContext).startActivityForResult(intent,PHOTO_REQUEST_CAMERA_CREDITGRAD);
				}else{
					((BaseWebViewActivity)mContext).startActivityForResult(intent,PHOTO_REQUEST_CAMERA_CREDITGRAD);
				}
			} 
			
		}
		
		
		//信用等级提交
		@JavascriptInterface
		public void uploadCreditGrad(final String uname,final String pwd) {

			Map<String, String> params = new HashMap<String, String>();
			final String strInputUserName = uname.trim();
			final String strInputPassword = pwd.trim();
			
			params.put("username", strInputUserName);
			params.put("password", strInputPassword);
			CharSequence strDialogBody = mContext.getString(R.string.str_dialog_body);
			if (!strInputUserName.isEmpty() && !strInputPassword.isEmpty()) { 
				mainDialog = LCWebApplication.createLoadingDialog(mContext,strDialogBody.toString());
			     mainDialog.show();
			    
			    // The credit-grade image is read from the same LCWebApplication.uploadFile path as
			    // the other image uploads.
			    File file = new File(LCWebApplication.uploadFile); 
				final Map<String, File> files = new HashMap<String, File>();
				files.put("img", file);
				try {
					new Thread() {// 开启线程
						@Override
						public void run() {
							Message msg = new Message();
							try {
								// Code 3 again, so this also clears docID, photoID and type_name
								// and may call the page's redirect.
								msg.what = 3;
								String response = UploadUtil.post("http://m.upload-host.example//2/upload_creditgrade", params, files);
								msg.obj = response;
								myHandler.sendMessage(msg);
							} catch (Exception e) {
								msg.obj = "";
								myHandler.sendMessage(msg);
							}
							mainDialog.dismiss();
						}
					}.start();
				} catch (Exception e) {
					e.printStackTrace();
					mainDialog.dismiss();
				}
			}
		}
		
	@JavascriptInterface
	public void openFile(String file){
		// Hands the given file reference to the download manager, which starts the download.
		FileDownloadManager fileDownloadManager=new FileDownloadManager(mContext);
		fileDownloadManager.startDownLoadFile(file);
		
	}
	
	/**
	 * Tags are compared by reference; this matches because each setTag call above is given the
	 * same string literal, and Java interns literals.
	 */
	@Override
	public void onItemClick(int itemPosition,String tag) {
		//相册
		if(tag=="preUploadAskImg"){//居民询问
			// Positions follow the addItems order: 0 is the gallery entry and 1 the camera entry.
			if(itemPosition==0){
				galleryForAsk();
			}
			//相机
			if(itemPosition==1){
				cameraForAsk();
			}
		}
		
		if(tag=="preUploadUserAvatar"){//头像
			if(itemPosition==0){
				gallery();
			}
			//相机
			if(itemPosition==1){
				camera();
			}
		}
		
		if(tag=="preUploadQualificationImg"){//资格证
			if(itemPosition==0){
				galleryForQualification();
			}
			//相机
			if(itemPosition==1){
				cameraForQualification();
			}
		}
		// A delete sheet has one item, so position 0 is the only one acted on.
		if("delTempImage"==tag){
			if(itemPosition==0){
				Log.e("pos-----------------++++++++++++++---------", this.tmp_post_img_index);
				// Deletion goes through the upload endpoint with tab "del"; the stored session is
				// used, and the index comes from the field set by delTempImage.
				uploadAskImg(session_id,"del");
			}
		}
	}
	
	//分享操作
		@JavascriptInterface
		public void share(String title,String content,String imageUrl,String titleUrl,String url,String siteUrl ) {
			// All six strings are passed on unchanged to the share helper.
			ShareUtil.share(mContext, title, content, imageUrl, titleUrl, url, siteUrl);
		}
		
	//支付宝支付
	@JavascriptInterface
    public void alipay(final String title, 
    		final String info, 
    		final String price,
    		final String orderNumber){
        // The page's payState('paying') is posted to the view thread before the payment helper is
        // built and started.
        try {
        	//支付前更新状态
        	_webView.post(new Runnable() {
				@Override
				public void run() {
					_webView.loadUrl("javascript:payState('paying')");
				}
			});
        	
            //创建订单信息
            AliPayUtil alipay = new AliPayUtil(mContext, title, info, price, orderNumber);
            
            //获取安全支付结果
            alipay.aliPay();
        } catch (Exception e) {
        }

    }
	
	
	//微信支付
	@JavascriptInterface
	public void wxpay(String notify_url,String out_trade_no,String total_fee,String body){
		// The order carries only body, notify URL, trade number and total fee, all as given by the
		// page.
		Order order = new Order();
		order.setBody(body);order.setNotify_url(notify_url);
		order.setOut_trade_no(out_trade_no);
		order.setTotal_fee(total_fee);
		
		// Built before the try, so only the state post and the payment start are inside it.
		WXPayUtil wxPayUtil = new WXPayUtil(mContext,order);
		try{
			//微信支付前更新状态
			_webView.post(new Runnable() {
				@Override
				public void run() {
					_webView.loadUrl("javascript:payState('paying')");
				}
			});
			
			wxPayUtil.wxpay();
		}catch(Exception e){
		}
	}
	
	//银联支付
	@JavascriptInterface
	public void uppay(String tn){
		try{
			//支付前更新状态
			_webView.post(new Runnable() {
				@Override
				public void run() {
					_webView.loadUrl("javascript:payState('paying')");
				}
			});
			// The static UPPState flag is set to true before the payment SDK is started.
			LCWebApplication.UPPState=true;
			//银联支付
			if(LCWebApplication.backVersion){
				// The activity passed to the SDK is the context cast by backVersion, as in the
				// result-based launches above.
				UPPayAssistEx.startPay((MainActivity)mContext, null, null, tn, "00");
			}else{
				UPPayAssistEx.startPay((BaseWebViewActivity)mContext, null, null, tn, "00");
			}
			
		}catch(Exception e){
		}
	}
	
	//打开网址
	@JavascriptInterface
	public void openBrower(String url){
		// Opens the given URL in DisplayActivity, passed as the "url" extra.
		Intent intent =new Intent(mContext, DisplayActivity.class);
		intent.putExtra("url", url);
		mContext.startActivity(intent);
	}
	
	/**
	 * 测试
	 * 
	 */
	@JavascriptInterface
	public void test(){
		// Calls the page's messageCode function with a fixed number, posted to the view's thread
		// like the other loadUrl calls.
		_webView.post(new Runnable() {
			@Override
			public void run() {
				_webView.loadUrl("javascript:messageCode(123456)");
			}
		});
	}
}
