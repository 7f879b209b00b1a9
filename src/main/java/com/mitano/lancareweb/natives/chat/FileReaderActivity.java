/*
 * Shows a document inside an embedded TbsReaderView, given either a local path or an http(s) URL
 * passed in Intent extras. onCreate reads the extras and routes remote URLs to downLoadFile and
 * local paths straight to loadFile. downLoadFile keeps a cached copy under downloadDir: an
 * existing copy is opened at once, otherwise it downloads with a progress dialog and then calls
 * loadFile on the UI thread. loadFile asks the reader whether the extension is supported and
 * otherwise offers a dialog to open the file with another app. The right button deletes the cached
 * copy named by fulllocation and repeats the same route.
 */
package com.mitano.lancareweb.natives.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.dialog.SelfDialog;
import com.mitano.lancareweb.dialog.UploadProgressDialog;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.entity.ChatEntity;
import com.mitano.lancareweb.natives.util.ChatDBAdapter;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DownloadUtil;
import com.mitano.lancareweb.natives.util.Utils;
import com.mitano.lancareweb.util.StringUtils;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsReaderView;
import com.tencent.smtt.sdk.ValueCallback;

import java.io.File;
import java.io.IOException;

public class FileReaderActivity extends BaseActivity {
	@BindView(R.id.ll_box)
	FrameLayout ll_box;
	TbsReaderView mTbsReaderView;
	@BindView(R.id.back_button)
	LinearLayout back_button;
	@BindView(R.id.right)
	LinearLayout right;
	@BindView(R.id.txt_name)
	TextView txt_name;
	/**
	 * Download cache folder under the external storage root; downLoadFile creates it with mkdir,
	 * which makes only the last level.
	 */
	String downloadDir = Environment.getExternalStorageDirectory() + "/zalvevo";
	String TAG = "FileDisplayActivity";
	String url = "";
	String title = "";
	String fileName = "";
	/**
	 * Set by downLoadFile just before it opens or downloads; onClick deletes this file on reload.
	 */
	String fulllocation;
	/**
	 * Null when launched through the four-argument start; otherwise a successful download stores a
	 * chat file record built from it.
	 */
	ChatEntity chatEntity;
	boolean isReload = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.file_reader_layout);
		ButterKnife.bind(this);
		// Both start overloads always put extras, and missing keys fall back to "".
		url = getIntent().getExtras().getString("url", "");
		title = getIntent().getExtras().getString("title", "");
		fileName = getIntent().getExtras().getString("fileName", "");
		chatEntity = getIntent().getParcelableExtra("chatObj");
		if(!StringUtils.isEmpty(title)){
			txt_name.setText(title);
		}
		// The reader callback only logs the action code.
		mTbsReaderView = new TbsReaderView(this, new TbsReaderView.ReaderCallback(){
			@Override
			public void onCallBackAction(Integer integer, Object o, Object o1) {
				Log.d(TAG, "onCallBackAction: " + integer);
			}
		});
		// The reader fills ll_box completely.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		ll_box.addView(mTbsReaderView,lp);
		if(!StringUtils.isEmpty(url)){
			// Only these two prefixes count as remote; anything else, such as "/sdcard/a.pdf", is
			// treated as a local path.
			if(url.startsWith("http://") || url.startsWith("https://")){
				downLoadFile(url);
			}else {
				loadFile(url);
			}
		}else {
			Utils.showTextToast(FileReaderActivity.this,"文件路径为空无法读取!");
		}
	}

	public static void start(Activity a, String url, String title,String fileName){
		a.startActivity(new Intent(a, FileReaderActivity.class).putExtra("url",url).putExtra("title",title).putExtra("fileName",fileName));
	}

	public static void start(Activity a, String url, String title,String fileName,ChatEntity chatObj){
		a.startActivity(new Intent(a, FileReaderActivity.class).putExtra("url",url).putExtra("title",title).putExtra("fileName",fileName).putExtra("chatObj",chatObj));
	}

	public void loadFile(String fileUrl) {
		// The do/while(false) runs once and lets the empty-path check break straight to the end.
		do {
			if(TextUtils.isEmpty(fileUrl)){
				break;
			}
			// Failure to create the reader's temp folder is only logged; opening still goes ahead.
			File file= new File("/storage/emulated/0/TbsReaderTemp");
			if (!file.exists()) {
				Log.d(TAG, "准备创建/storage/emulated/0/TbsReaderTemp！！");
				if (!file.mkdir()) {
					Log.e(TAG, "创建/storage/emulated/0/TbsReaderTemp失败！！！！！");
				}
			}
			// The type passed is the extension from getFileType, e.g. "pdf" for "/a/b.pdf"; a path
			// without a dot passes "".
			boolean canOpen = mTbsReaderView.preOpen(getFileType(fileUrl), false);
			if (canOpen) {
				Bundle localBundle = new Bundle();
				localBundle.putString("filePath", fileUrl);
				localBundle.putString("tempPath", Environment.getExternalStorageDirectory() + "/" + "TbsReaderTemp");
				mTbsReaderView.openFile(localBundle);
			} else {
				SelfDialog selfDialog = new SelfDialog(FileReaderActivity.this);
				selfDialog.setTitle("温馨提示");
				selfDialog.setMessage("不支持该文件读取。是否使用手机第三方应用打开?");
				selfDialog.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {
					@Override
					public void onYesClick() {
							// Hands the path to QbSdk's outside reader list; the activity finishes
							// once the callback receives a value.
							QbSdk.openFileReaderListWithQBDownload(FileReaderActivity.this, fileUrl, new ValueCallback<String>() {
								@Override
								public void onReceiveValue(String value) {
									finish();
								}
							});
							selfDialog.dismiss();
					}
				});
				selfDialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
					@Override
					public void onNoClick() {
						// Declining closes the activity, since the reader has nothing to show.
						selfDialog.dismiss();
						finish();
					}
				});
				selfDialog.show();
			}
		} while (false);
	}

	public void downLoadFile(String url){
		File dir = new File(downloadDir);
		if (!dir.exists()) {
			dir.mkdir();
		}
		String fileName = new File(url).getName();
		if(!StringUtils.isEmpty(this.fileName)){
			fileName = this.fileName;
		}
		// Rejects any name that resolves outside dir, such as "../x.pdf", before anything is
		// written.
		if(!isInsideDir(dir, new File(dir, fileName))){
			Utils.showTextToast(FileReaderActivity.this,"文件下载失败！");
			return;
		}
		fulllocation = downloadDir + "/" + fileName;
		File fileFullPath = new File(fulllocation);
		// An existing copy is reused without touching the network, so it stays until the right
		// button deletes it.
		if(fileFullPath.exists()){
			loadFile(fulllocation);
		}else {
			final UploadProgressDialog uploadProgressDialog = new UploadProgressDialog(this);
			// Touch and back cannot close the dialog; only its cancel button can, which cancels
			// the DownloadUtil request and leads into onDownloadFailed, where the dialog is
			// dismissed.
			uploadProgressDialog.setCanceledOnTouchOutside(false);
			uploadProgressDialog.setCancelable(false);
			uploadProgressDialog.showCancelButton(true);
			uploadProgressDialog.setButtonName("取消下载");
			uploadProgressDialog.setFileName(fileName);
			uploadProgressDialog.setOnClickCancelListener(new UploadProgressDialog.OnClickCancelListener() {
				@Override
				public void OnClickCancel() {
					DownloadUtil.get().cancelRequest();
				}
			});
			// Success and failure work is posted to mTbsReaderView so the dialog, reader and
			// toasts are handled on the UI thread.
			DownloadUtil.get().download(url, dir.getAbsolutePath(), fileName, new DownloadUtil.OnDownloadListener() {
				@Override
				public void onDownloadSuccess(final File file) {
					// 下载完成进行相关逻辑操作
					mTbsReaderView.post(new Runnable() {
						@Override
						public void run() {
							uploadProgressDialog.dismiss();
							loadFile(file.getAbsolutePath());
							Log.e("File",file.getAbsolutePath());
							if(chatEntity != null){
								// The chat file record is written only after a successful download
								// and only when chatEntity was supplied, tagged with the current
								// user id from Constant.
								ChatDBAdapter.getInstance().saveChatFileMessage(chatEntity.getMessageId(),chatEntity.getToUser(),chatEntity.getFromUser(),chatEntity.getFromUserName(),
										chatEntity.getSessionType(),chatEntity.getContentType(),chatEntity.getCtime(),Constant.getUserId(LCWebApplication.getApp()),chatEntity.getExtjson());
							}
						}
					});
				}

				@Override
				public void onDownloading(final int progress) {
					// Scales the reported progress by 100, e.g. 45 becomes 0.45f.
					uploadProgressDialog.setProgress(progress/100f);
				}

				@Override
				public void onDownloadFailed(final Exception e) {
					// 下载异常进行相关提示操作
					mTbsReaderView.post(new Runnable() {
						@Override
						public void run() {
							uploadProgressDialog.dismiss();
							Log.e("zalvevo",e.getMessage());
							// A message containing "CANCEL" marks a user cancel and picks the
							// cancel toast instead of the failure toast.
							if(e.getMessage().contains("CANCEL")){
								Utils.showTextToast(FileReaderActivity.this,"文件下载已取消!");
							}else {
								Utils.showTextToast(FileReaderActivity.this,"文件下载失败！");
							}
						}
					});
				}
			});
			uploadProgressDialog.show();
		}
	}

	/**
	 * True only when file lies strictly below dir. dir itself or an IOException gives false. The
	 * added separator stops "/x/zalvevo2/a" from matching base "/x/zalvevo".
	 */
	private static boolean isInsideDir(File dir, File file) {
		try {
			String base = dir.getCanonicalPath();
			String path = file.getCanonicalPath();
			return path.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Uses the external cache dir when storage is mounted or not removable, otherwise the internal
	 * cache dir.
	 */
	public String getDiskCacheDir() {
		String cachePath;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				|| !Environment.isExternalStorageRemovable()) {
			cachePath = getExternalCacheDir().getPath();
		} else {
			cachePath = getCacheDir().getPath();
		}
		return cachePath;
	}

	/**
	 * Returns the text after the last '.', or "" for an empty path or one with no dot; "a.tar.gz"
	 * gives "gz".
	 */
	private String getFileType(String paramString) {
		String str = "";

		if (TextUtils.isEmpty(paramString)) {
			Log.d(TAG, "paramString---->null");
			return str;
		}
		Log.d(TAG, "paramString:" + paramString);
		int i = paramString.lastIndexOf('.');
		if (i <= -1) {
			Log.d(TAG, "i <= -1");
			return str;
		}
		str = paramString.substring(i + 1);
		Log.d(TAG, "paramString.substring(i + 1)------>" + str);
		return str;
	}

	@OnClick({R.id.back_button,R.id.right})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.back_button:
				finish();
				break;
			// Reload: for remote files the cached copy is removed first so downLoadFile must fetch
			// again instead of reusing it.
			case R.id.right:
				try {
					isReload = true;
					if(!StringUtils.isEmpty(url)){
						if(url.startsWith("http://") || url.startsWith("https://")){
								File file = new File(fulllocation);
								if(file.exists()){
									file.delete();
								}
								downLoadFile(url);
						}else {
							loadFile(url);
						}
					}else {
						Utils.showTextToast(FileReaderActivity.this,"文件路径为空无法读取!");
					}
				}catch (Exception e){
					Utils.showTextToast(FileReaderActivity.this,"操作异常请重新操作!");
				}
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the reader when the activity is destroyed.
		if (mTbsReaderView != null) {
			mTbsReaderView.onStop();
		}
	}
}
