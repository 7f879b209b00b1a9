/*
 * Hosts a WebView page and bridges it to native Android screens. A subclass must call initWebView
 * before the activity resumes, because onCreate does not set up _webView and both onResume and
 * onActivityResult use it. initWebView sets the WebView options, the JavaScript bridge, and the
 * page, chrome and download clients. When a native screen returns (scanner, signature, GPS, sound,
 * camera, gallery, file pick, crop or payment), onActivityResult stores the chosen path in
 * LCWebApplication static fields and calls a page JavaScript function with the file name. onResume
 * acts on one-shot flags in the same static fields, and myHandler turns upload replies into toasts
 * and page redirects.
 */
package com.mitano.lancareweb;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.location.Address;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseWebViewActivity extends Activity {

	private Intent intentLocationService;
	/**
	 * Stays null until initWebView runs, and every result handler and onResume dereferences it.
	 */
	public WebView _webView;
	/**
	 * Reassigned by doPhoto and by the camera and crop branches, so it always holds the last fixed
	 * temp file built.
	 */
	private File tempFile;
	/**
	 * The last picked content URI; the file-pick branch falls back to its raw path.
	 */
	private Uri photoUri;
	public List<Address> locationInfo = new ArrayList<Address>();
	/**
	 * Resolved path of the latest pick or photo, shared by the file, gallery and camera branches.
	 */
	private String picPath = "";
	private int docID = 0;
	public static final String KEY_PHOTO_PATH = "photo_path";
	/**
	 * The same name is used for the camera capture at the storage root and for the crop output
	 * inside the KEY_PHOTO_PATH folder.
	 */
	private static final String PHOTO_FILE_NAME = "temp_zalvevo_avatar.jpg";
	private static final String TAG = BaseWebViewActivity.class.getSimpleName();
	@SuppressWarnings("unused")
	private String avatarUploadFile;

	private Uri soundUri;
	private String soundPath;
	private ImageView info_error_img;
	private long exitTime = 0;
	private int OPEN_GPRS_SERVICE = 999;
	/**
	 * Passed unchanged to MyWebViewClient by initSetting.
	 */
	private int pageTag = 0;
	/**
	 * Built while the activity is constructed, so it is bound to the main looper and its toasts
	 * and loadUrl calls run on the UI thread. Cases 3 and 4 expect msg.obj to be JSON with "res"
	 * and "id"; for example, {"res":"1","id":"42"} shows a success toast and loads
	 * javascript:redirect(42), with the id inserted unquoted.
	 */
	@SuppressLint("HandlerLeak")
	Handler myHandler = new Handler() {
		@SuppressLint("HandlerLeak")
		public void handleMessage(Message msg) {
			JSONObject jsonobj = null;
			super.handleMessage(msg);
			switch (msg.what) {
			case 2:
				Toast.makeText(BaseWebViewActivity.this, "再按一次退出程序",
						Toast.LENGTH_SHORT).show();
				break;
			case 3:
				// Cleared before parsing, so case 3 resets docID whether the upload succeeded or
				// not.
				docID = 0;
				try {
					jsonobj = new JSONObject(msg.obj.toString());
					if (jsonobj.getString("res").equalsIgnoreCase("1")) {
						Toast.makeText(BaseWebViewActivity.this,
								"上传成功！返回值：" + jsonobj.getString("id"),
								Toast.LENGTH_LONG).show();
						_webView.loadUrl("javascript:redirect("
								+ jsonobj.getString("id") + ")");
					} else {
						Toast.makeText(BaseWebViewActivity.this,
								"上传失败，稍后重试！返回值：" + jsonobj.getString("id"),
								Toast.LENGTH_LONG).show();
					}

				} catch (JSONException e6) {
					Toast.makeText(BaseWebViewActivity.this,
							"上传失败，稍后重试。", Toast.LENGTH_LONG).show();
				}

				break;
			// Same handling as case 3, except that docID is left untouched.
			case 4:
				try {
					jsonobj = new JSONObject(msg.obj.toString());
					if (jsonobj.getString("res").equalsIgnoreCase("1")) {
						Toast.makeText(BaseWebViewActivity.this,
								"上传成功！返回值：" + jsonobj.getString("id"),
								Toast.LENGTH_LONG).show();
						_webView.loadUrl("javascript:redirect("
								+ jsonobj.getString("id") + ")");
					} else {
						Toast.makeText(BaseWebViewActivity.this,
								"上传失败，稍后重试！返回值：" + jsonobj.getString("id"),
								Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					Toast.makeText(BaseWebViewActivity.this,
							"上传失败，稍后重试。", Toast.LENGTH_LONG).show();
				}
				break;
			default:
				break;
			}
		};
	};

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Only the super call happens here; WebView setup waits for the subclass's initWebView
		// call.
		super.onCreate(savedInstanceState);
	}

	public void initWebView(WebView _webView, int Tag) {
		this._webView = _webView;
		this.pageTag = Tag;
		initSetting();
	}

	void initSetting() {

		WebSettings webSettings = _webView.getSettings();
		// Tag the user agent so the web pages can recognise the app
		String ua = webSettings.getUserAgentString();
		// Replaces every occurrence of "Android" in the default user agent, so page scripts and
		// servers see the extra marker.
		String ualc = ua.replace("Android", "ZALVEVO Android");
		webSettings.setUserAgentString(ualc);
		webSettings.setDisplayZoomControls(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setAppCacheEnabled(true);
		// Pick the default zoom from the screen density
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int density = dm.densityDpi;
		// Densities other than 120, 160 and 240 dpi keep MEDIUM; for example, 320 dpi falls to the
		// default branch.
		ZoomDensity zoomDensity = ZoomDensity.MEDIUM;
		switch (density) {
		case 120:
			zoomDensity = ZoomDensity.CLOSE;
			break;
		case 160:
			zoomDensity = ZoomDensity.MEDIUM;
			break;
		case 240:
			zoomDensity = ZoomDensity.FAR;
			break;
		default:
			break;
		}
		webSettings.setDefaultZoom(zoomDensity);
		webSettings.setGeolocationEnabled(true);
		webSettings.setDomStorageEnabled(true);
		_webView.setDownloadListener(new MyWebViewDownLoadListener());
		// Page scripts reach this object as window.ZalveVoWeb, and the screens it starts report
		// back through onActivityResult.
		_webView.addJavascriptInterface(new WebViewAppInterface(this, _webView), "ZalveVoWeb");
		_webView.setWebViewClient(new MyWebViewClient(this, _webView, pageTag));
		_webView.setWebChromeClient(new MyWebChromeClient(new WebChromeClient(), BaseWebViewActivity.this) {
			public void onGeolocationPermissionsShowPrompt(String origin,
					GeolocationPermissions.Callback callback) {
				// Grants location to every origin without a prompt; the false third argument means
				// the grant is not remembered.
				callback.invoke(origin, true, false);
				super.onGeolocationPermissionsShowPrompt(origin, callback);
			}

			// Results come back to onActivityResult under WAP_FILECHOOSER_RESULTCODE; the two
			// overloads below ignore accept type and capture and delegate here.
			public void openFileChooser(ValueCallback<Uri> uploadMsg) {
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("*/*");
				startActivityForResult(Intent.createChooser(i, "选择图片源"), WebViewAppInterface.WAP_FILECHOOSER_RESULTCODE);
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg,
					String acceptType) {
				openFileChooser(uploadMsg);
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg,
					String acceptType, String capture) {
				openFileChooser(uploadMsg);
			}
		});
		_webView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View arg0) {
				// Consuming the long press stops the WebView's default long-press behaviour, such
				// as text selection.
				return true;
			}
		});

	}

	/**
	 * The first four branches handle both OK and cancelled results; the later request-code
	 * branches need RESULT_OK. Any result no earlier branch takes, including a cancelled result
	 * for those later codes, reaches the payment check at the end when its intent carries extras.
	 */
	@Override
	@TargetApi(Build.VERSION_CODES.KITKAT)
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == WebViewAppInterface.SCANNIN_GREQUEST_CODE) {
			if (resultCode == Activity.RESULT_OK) {
				Bundle bundle = intent.getExtras();
				try {
					// The scanned text is appended unencoded to the page URL; an exception here,
					// such as a missing bundle, shows the unsupported-code toast.
					String str = bundle.getString("result");

					String url = "http://m.webapp.example//qrcode/scan/" + "url:"
							+ str;
					_webView.loadUrl(url);
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(BaseWebViewActivity.this, "不支持此类二维码。",
							Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(BaseWebViewActivity.this, "用户取消了扫一扫。",
						Toast.LENGTH_LONG).show();
			}
		} else if (requestCode == WebViewAppInterface.ELECTRONIC_SIGN_REQUEST) {
			if (resultCode == Activity.RESULT_OK) {
				String signPath = intent.getStringExtra("signPath");
				// The full path is kept for a later upload, while the page receives it escaped by
				// jsString.
				LCWebApplication.signatureUploadFile = signPath;
				_webView.loadUrl("javascript:finish_sign_img("
						+ jsString(LCWebApplication.signatureUploadFile) + ")");
			} else {
				Toast.makeText(BaseWebViewActivity.this, "取消了电子签名。",
						Toast.LENGTH_LONG).show();
			}
		} else if (requestCode == WebViewAppInterface.OPEN_GPRS_SERVICE) {
			if (resultCode == Activity.RESULT_OK) {
				// Location tracking starts only when the user comes back from GPS settings with
				// RESULT_OK.
				location();
			} else {
				Toast.makeText(BaseWebViewActivity.this, "取消了GPS设定。",
						Toast.LENGTH_LONG).show();
			}
		} else if (requestCode == WebViewAppInterface.SELECT_RECORD_SOUND) {
			if (resultCode == Activity.RESULT_OK) {
				doSound(requestCode, intent);

			} else {
				Toast.makeText(BaseWebViewActivity.this, "取消了语音。",
						Toast.LENGTH_LONG).show();
			}

		}
		else if (resultCode == Activity.RESULT_OK && (requestCode == WebViewAppInterface.SELECT_PIC_BY_TACK_PHOTO || requestCode == WebViewAppInterface.PHOTO_REQUEST_CAMERA_CREDITGRAD || requestCode == WebViewAppInterface.PHOTO_REQUEST_CAMERA_FORASK || requestCode == WebViewAppInterface.PHOTO_REQUEST_CAMERA_FORQUALIFICATION)) {
			// All four camera request codes are handled alike, because doPhoto ignores the code.
			doPhoto(requestCode, intent);
		}
		else if (resultCode == Activity.RESULT_OK && requestCode == WebViewAppInterface.SELECT_TXT_BY_PICK_FILE) {
			if (intent != null) {
				photoUri = intent.getData();
				picPath = ""; // no earlier pick's path for a file the media store does not list
				try {
					if (Build.VERSION.SDK_INT >= 19) {
						// A media document ID has the form type:id, so "image:57" splits to "57".
						// An ID without a colon throws here, which sends the code to the fallback
						// queries below.
						String wholeID = DocumentsContract.getDocumentId(intent.getData());
						String id = wholeID.split(":")[1];
						String[] column = { MediaStore.Images.Media.DATA };
						String sel = MediaStore.Images.Media._ID + "=?";
						Cursor cursor = getBaseContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, column, sel, new String[] { id }, null);
						int columnIndex = cursor.getColumnIndex(column[0]);
						// If no row matches, picPath stays empty and is replaced with the URI path
						// below.
						if (cursor.moveToFirst()) {
							picPath = cursor.getString(columnIndex);
						}
						cursor.close();
					} else {
						String[] proj = { MediaStore.Images.Media.DATA };
						@SuppressWarnings("deprecation")
						Cursor cursor = getBaseContext().getContentResolver().query(intent.getData(), proj, null, null, null);
						int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						cursor.moveToFirst();
						picPath = cursor.getString(column_index);
						cursor.close();
					}

				} catch (Exception e) {
					// Fall back to a direct query, then to the raw URI path
					try {
						String[] proj = { MediaStore.Images.Media.DATA };
						Cursor cursor = getBaseContext().getContentResolver().query(intent.getData(), proj, null, null, null);
						int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						cursor.moveToFirst();
						picPath = cursor.getString(column_index);
						cursor.close();
					} catch (Exception ex) {
						picPath = photoUri.getPath();
					}
				}
				// Catches lookups that returned a null or empty path, not just those that threw.
				if (picPath == null || picPath.isEmpty()) {
					picPath = photoUri.getPath();
				}
				// This is a case-sensitive suffix match against LCWebApplication.fileExt;
				// "/sdcard/a.pdf" matches "pdf", but "A.PDF" matches only if the uppercase form is
				// listed.
				boolean suportEtx = false;
				for (int i = 0; i < LCWebApplication.fileExt.length; i++) {
					if (picPath.endsWith("." + LCWebApplication.fileExt[i])) {
						suportEtx = true;
						break;
					}
				}
				if (suportEtx) {
					// A path without "/" gives lastIndexOf -1, so the whole path becomes the file
					// name.
					String fileName = picPath.substring(picPath.lastIndexOf("/") + 1);
					LCWebApplication.uploadFile = picPath;
					_webView.loadUrl("javascript:finish_select_img(" + jsString(fileName) + ")");
				} else {
					Toast.makeText(BaseWebViewActivity.this, "支持的文件类型：gif,jpg,png,xls,xlsx,xlsm,pdf," + "zip,mht,tif,xps,doc,docx,docm,txt", Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(BaseWebViewActivity.this, "选择文件出错", Toast.LENGTH_LONG).show();
			}
		} else if (resultCode == Activity.RESULT_OK && (requestCode == WebViewAppInterface.SELECT_PIC_BY_PICK_PHOTO || requestCode == WebViewAppInterface.PHOTO_REQUEST_GALLERY_CREDITGRAD || requestCode == WebViewAppInterface.PHOTO_REQUEST_GALLERY_FORASK || requestCode == WebViewAppInterface.PHOTO_REQUEST_GALLERY_FORQUALIFICATION)) {
			if (intent != null) {
				photoUri = intent.getData();
				if (photoUri != null) {
					try {
						photoUri = intent.getData();
						Log.e("Lostinai", photoUri.getPath());
						String[] proj = { MediaStore.Images.Media.DATA };
						Cursor cursor = getBaseContext().getContentResolver().query(photoUri, proj, null, null, null);
						if (cursor != null) {
							int column_index = cursor.getColumnIndexOrThrow(proj[0]);
							cursor.moveToFirst();
							picPath = cursor.getString(column_index);
							cursor.close();
							LCWebApplication.uploadFile = picPath;
							String fileName = picPath.substring(picPath.lastIndexOf("/") + 1);
							_webView.loadUrl("javascript:finish_select_img(" + jsString(fileName) + ")");
						} else {
							Toast.makeText(BaseWebViewActivity.this, "选择图片文件出错", Toast.LENGTH_LONG).show();
						}
					} catch (Exception e) {
						Log.e("Lostinai", e.toString());
					}
				} else {
					Toast.makeText(BaseWebViewActivity.this, "选择图片文件出错", Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(BaseWebViewActivity.this, "选择图片文件出错", Toast.LENGTH_LONG).show();
			}
		}
		else if (resultCode == Activity.RESULT_OK && requestCode == WebViewAppInterface.PHOTO_REQUEST_GALLERY) {
			if (intent != null) {
				Uri uri = intent.getData();
				// The picked image goes to crop(), and its output returns as PHOTO_REQUEST_CUT.
				crop(uri);
			}
		} else if (resultCode == Activity.RESULT_OK && requestCode == WebViewAppInterface.PHOTO_REQUEST_CAMERA) {

			if (hasSdcard()) {
				tempFile = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME);
				crop(Build.VERSION.SDK_INT < 24 ? Uri.fromFile(tempFile)
						: androidx.core.content.FileProvider.getUriForFile(this, "com.mitano.lancareweb.fileprovider", tempFile));
			} else {
				Toast.makeText(BaseWebViewActivity.this, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
			}
		} else if (resultCode == Activity.RESULT_OK && requestCode == WebViewAppInterface.PHOTO_REQUEST_CUT) {
			// Cropped avatar written by crop()
			try {
				// Rebuilds the same path crop() asked the crop screen to write to, the
				// KEY_PHOTO_PATH folder plus PHOTO_FILE_NAME.
				String fileName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + KEY_PHOTO_PATH;
				tempFile = new File(fileName, PHOTO_FILE_NAME);
				LCWebApplication.avatarUploadFile = tempFile.getPath();
				String avatarFileName = LCWebApplication.avatarUploadFile.substring(LCWebApplication.avatarUploadFile.lastIndexOf("/") + 1);
				_webView.loadUrl("javascript:finish_select_avatar('" + avatarFileName + "')");
				Log.e("fileName = ", avatarFileName);
			} catch (Exception e) {
				Log.e("PHOTO_REQUEST_CUT", e.toString());
			}
		} else if (intent != null && intent.getExtras() != null) {
			// Result of the payment plugin
			String str = intent.getExtras().getString("pay_result");
			// Matching ignores case: success reports 'success', while fail (after a toast) and
			// cancel both report 'cancel'. Any other value does nothing. Each branch clears
			// UPPState, so the onResume that follows this callback does not send a second cancel.
			if (str != null) {
				if (str.equalsIgnoreCase("success")) {
					LCWebApplication.UPPState = false;
					// Posting runs the script after the current UI-thread work finishes.
					_webView.post(new Runnable() {
						public void run() {
							_webView.loadUrl("javascript:payState('success')");
						}
					});
				} else if (str.equalsIgnoreCase("fail")) {
					LCWebApplication.UPPState = false;
					String tips = "支付失败！";
					Toast.makeText(BaseWebViewActivity.this, tips,
							Toast.LENGTH_LONG).show();
					_webView.post(new Runnable() {
						public void run() {
							_webView.loadUrl("javascript:payState('cancel')");
						}
					});
				} else if (str.equalsIgnoreCase("cancel")) {
					LCWebApplication.UPPState = false;
					_webView.post(new Runnable() {
						public void run() {
							_webView.loadUrl("javascript:payState('cancel')");
						}
					});
				}
			}
		}
	}

	/**
	 * Ignores both arguments and always uses the fixed temp file; since PHOTO_FILE_NAME ends in
	 * ".jpg", the extension check passes.
	 */
	private void doPhoto(int requestCode, Intent data) {
		try {
			tempFile = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME);
			picPath = tempFile.getPath();
			if (picPath != null && (picPath.endsWith(".png") || picPath.endsWith(".PNG") || picPath.endsWith(".jpg") || picPath.endsWith(".JPG"))) {
				LCWebApplication.uploadFile = picPath;
				String fileName = picPath.substring(picPath.lastIndexOf("/") + 1);
				_webView.loadUrl("javascript:finish_select_camera('" + fileName + "')");
			} else {
				Toast.makeText(BaseWebViewActivity.this, "选择图片文件不正确", Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			Log.e("SELECT_PIC_BY_TACK_PHOTO", e.toString());
		}
	}

	private void doSound(int requestCode, Intent data) {
		soundUri = data.getData();
		// The "_data" column name is shared across MediaStore tables, so the Images constant also
		// works for audio URIs.
		String[] proj = { MediaStore.Images.Media.DATA };
		@SuppressWarnings("deprecation")
		Cursor cursor = getBaseContext().getContentResolver().query(soundUri, proj, null, null, null);
		if (cursor != null) {
			int column_index = cursor.getColumnIndexOrThrow(proj[0]);
			cursor.moveToFirst();
			soundPath = cursor.getString(column_index);
		}
		Log.i(TAG, "soundPath = " + soundPath);
		if (soundPath != null) {
			// The full path is kept for upload, while the page receives only the file name escaped
			// by jsString.
			LCWebApplication.audioUploadFile = soundPath;

			String fileName = soundPath.substring(soundPath.lastIndexOf("/") + 1);
			_webView.loadUrl("javascript:finish_select_sound(" + jsString(fileName) + ")");
		} else {
			Toast.makeText(BaseWebViewActivity.this, "选择语音文件不存在。", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Consumes three one-shot flags in order (go back, open the notified URL, report an unfinished
	 * payment), clearing each one so it fires once.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (LCWebApplication.wxgoback) {
			LCWebApplication.wxgoback = false;
			_webView.goBack();
		}
		if (LCWebApplication.notified) {
			_webView.loadUrl(LCWebApplication.notify_url);
			LCWebApplication.notify_url="";
			LCWebApplication.notified=false;
		}
		// If the flag is still set here, no payment result cleared it in onActivityResult, so the
		// page is told the payment was cancelled.
		if (LCWebApplication.UPPState) {
			LCWebApplication.UPPState = false;
			_webView.post(new Runnable() {
				public void run() {
					_webView.loadUrl("javascript:payState('cancel')");
				}
			});
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding any items.
		return true;
	}

	private void openGPSSettings() {
		LocationManager alm = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
		// Starts location only if the GPS provider is already on; otherwise it just shows a toast.
		if (alm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
			location();
			return;
		}
		Toast.makeText(this, "请开启GPS！", Toast.LENGTH_SHORT).show();
	}

	/**
	 * An empty body swallows the back key, so it neither finishes the activity nor navigates the
	 * WebView.
	 */
	@Override
	public void onBackPressed() {
	}

	private class LocationBroadcastReceiver extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			// Writes the broadcast's location text into the shared userInfo as the city name.
			if (intent.getAction().equals(Common.LOCATION_ACTION)) {
				String location = intent.getStringExtra(Common.LOCATION);
				LCWebApplication.userInfo.setCityName(location);
			}
		}
	}


	private void location() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Common.LOCATION_ACTION);
		LocationBroadcastReceiver locationBroadcastReceiver = new LocationBroadcastReceiver();
		// The receiver is registered before the service starts, so the first location broadcast is
		// not missed. Each call registers a new receiver instance.
		registerReceiver(locationBroadcastReceiver, intentFilter);

		intentLocationService = new Intent();
		intentLocationService.setClass(this, LocationSvc.class);
		startService(intentLocationService);

	}

	/**
	 * Requests a 1:1, 300x300 JPEG crop. return-data false means the result is the output file
	 * rather than a bitmap in the extras. When storage is not mounted, no output extra is set.
	 */
	private void crop(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.putExtra("crop", "true");
		if (hasSdcard()) {
			File file = null;

			String fileName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + KEY_PHOTO_PATH;
			file = new File(fileName);

			if (!file.exists()) {
				// Creates the KEY_PHOTO_PATH folder so the crop screen has a place to write its
				// output.
				file.mkdirs();
			}
			intent.putExtra("output", Uri.fromFile(new File(fileName, PHOTO_FILE_NAME)));

		}
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("outputFormat", "JPEG");

		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", false);
		startActivityForResult(intent, WebViewAppInterface.PHOTO_REQUEST_CUT);
	}

	/**
	 * Only MEDIA_MOUNTED counts as available; read-only storage returns false.
	 */
	private boolean hasSdcard() {
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	private static String jsString(String value) {
		StringBuilder sb = new StringBuilder("'");
		if (value != null) {
			for (int i = 0; i < value.length(); i++) {
				char c = value.charAt(i);
				if (Character.isLetterOrDigit(c) || c == '.' || c == '_' || c == '-') {
					sb.append(c);
				} else {
					sb.append(String.format("\\u%04x", (int) c));
				}
			}
		}
		return sb.append('\'').toString();
	}



	/**
	 * Hands each download URL to whichever app handles ACTION_VIEW, instead of downloading it
	 * inside the WebView.
	 */
	private class MyWebViewDownLoadListener implements DownloadListener {
		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			BaseWebViewActivity.this.startActivity(intent);
		}
	}
}
