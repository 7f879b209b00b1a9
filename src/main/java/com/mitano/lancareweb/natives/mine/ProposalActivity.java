/*
 * Runs a feedback screen: it loads feedback categories from the server, lets the user pick a
 * category and one of its sub-tags, type a message, attach up to four images and post everything
 * as a multipart request. getDate fills feedback and installs TypeAdapter. A category tap sets pid
 * and sons and rebuilds the tag row through selectTag, which sets sid. Picker results from
 * onActivityResult land in mSelectPath and in list, which ImageAdapter draws with an "add"
 * sentinel tile. submit then reads pid, sid, the content, the mobile number and mSelectPath, and
 * onDestroy cancels the upload through the shared request flag 112.
 */
package com.mitano.lancareweb.natives.mine;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.bean.PermissionDialogBean;
import com.mitano.lancareweb.dialog.PermissionDialog;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.MultiImageDisplayActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.entity.FeedBackEntity;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.ui.CCFlowLayout;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.natives.util.album.MultiImageSelectorActivity;
import com.mitano.lancareweb.util.PermissionUtils;
import com.mitano.lancareweb.util.Utils;
import com.mitano.lancareweb.widget.MyGrideView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.http.JsonCallback;
import com.http.MyAsyncHttp;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class ProposalActivity extends BaseActivity implements
		View.OnTouchListener {

	/**
	 * Request code handled in onActivityResult exactly like SELECT_PICTURE.
	 */
	private static int CASE_CAMERA = 1986;
	/**
	 * Never assigned, so it holds 0; it is both the request code used to launch the picker and the
	 * one matched in onActivityResult.
	 */
	private static int SELECT_PICTURE;
	/**
	 * Image paths returned by the picker, without the "add" sentinel; submit uploads them, and the
	 * picker receives them as default_list so earlier choices stay checked.
	 */
	public ArrayList<String> mSelectPath = new ArrayList<String>();
	MyGrideView gv_image;
	/**
	 * Sent to the picker as select_count_mode and max_select_count; maxNum 4 matches the grid
	 * rules that hide the add tile at four images.
	 */
	int selectedMode = 1;
	int maxNum = 4;
	/**
	 * Backing list for gv_image: the picked paths, plus the literal "add" at index 0 while fewer
	 * than four images are shown; ImageAdapter draws that entry as the add button.
	 */
	public ArrayList<String> list = new ArrayList<>();
	ImageAdapter imageAdapter;
	DisplayImageOptions options;
	ImageLoader imageLoader = ImageLoader.getInstance();
	MyGrideView gv_type;
	EditText edit_content;
	EditText edit_mobile;
	TextView txt_explain;
	TextView txt_count;

	/**
	 * Categories parsed in getDate; null until that request succeeds, and TypeAdapter reads it for
	 * its rows.
	 */
	ArrayList<FeedBackEntity> feedback;
	/**
	 * Sub-tags of the chosen category, rebuilt into tag_layout by selectTag.
	 */
	ArrayList<FeedBackEntity> sons;

	CCFlowLayout tag_layout;

	/**
	 * An empty pid means no category is chosen and blocks submit; sid may stay empty and is then
	 * sent empty.
	 */
	String pid = "";
	String sid = "";
	/**
	 * Index in sons of the highlighted tag, or -1 when none is highlighted; it is separate from
	 * TypeAdapter's own select.
	 */
	int select = -1;
	int MAX_NUM = 200;// 最多输入的字数
	TypeAdapter typeAdapter;

	boolean success = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_proposal_layout);
		// The loader must be initialised before ImageAdapter calls displayImage.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.displayer(new RoundedBitmapDisplayer(10))
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// Views must be bound before adapters and listeners are attached below.
		initView();
		// The grid starts with only the add tile.
		list.add("add");
		imageAdapter = new ImageAdapter();
		gv_image.setAdapter(imageAdapter);
		gv_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				if (typeAdapter != null) {
					typeAdapter.selectType(position);
					typeAdapter.notifyDataSetChanged();
				}
				// Switching category clears the earlier tag choice so a stale sid from another
				// category is never sent.
				select = -1;
				pid = feedback.get(position).getPid();
				sons = feedback.get(position).getSons();
				sid = "";
				selectTag(sons);
			}
		});
		edit_content.addTextChangedListener(watcher);
		edit_content.setOnTouchListener(ProposalActivity.this);
		// With a stored number the field is locked and shows a masked copy; submit sends the
		// stored number, not this masked text.
		if (!TextUtils.isEmpty(Constant.getValue(ProposalActivity.this,
				"mobile"))) {
			edit_mobile.setEnabled(false);
			edit_mobile.setText(getMobileString(Constant.getValue(
					ProposalActivity.this, "mobile")));
		}
		// Category data arrives asynchronously; gv_type stays empty until it does.
		getDate();
	}

	// 显示手机号  隐去4位
	public String getMobileString(String mobile) {
		// Characters at indexes 3 to 6 become asterisks, e.g. "13812345678" gives "138****5678"
		// and "1234567" gives "123****"; inputs of six characters or fewer yield "".
		if(!TextUtils.isEmpty(mobile) && mobile.length() > 6){
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < mobile.length(); i++) {
				char c = mobile.charAt(i);
				if (i >= 3 && i <= 6) {
					sb.append('*');
				} else {
					sb.append(c);
				}
			}
			return sb.toString();
		}
		else {
			return "";
		}
	}

	/**
	 * Rebuilds every tag view on each call, so a tag click redraws the whole row with the new
	 * highlight instead of updating one view.
	 */
	public void selectTag(ArrayList<FeedBackEntity> list){
		tag_layout.removeAllViews();
		for(int i = 0;i<list.size();i++){
			LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.tag_item_layout,null);
			TextView txt_tag = (TextView)linearLayout.findViewById(R.id.txt_tag);
			txt_tag.setText(list.get(i).getName());
			// The index stored as the tag is read back on click to set select.
			txt_tag.setTag(i);
			if(select==i){
				txt_tag.setTextColor(getResources().getColor(R.color.white));
				txt_tag.setBackgroundResource(R.drawable.helf_round_blue_no_boder_bg);
			}
			else{
				txt_tag.setTextColor(getResources().getColor(R.color.dark_black_color));
				txt_tag.setBackgroundResource(R.drawable.helf_round_white_gray_boder_bg);
			}
			final int temp = i;
			txt_tag.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					sid = list.get(temp).getSid();
					select = Integer.parseInt(v.getTag().toString());
					// Redraws from sons, which is the list passed in when this is reached from a
					// category tap.
					selectTag(sons);
				}
			});
			tag_layout.addView(linearLayout);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// While the message box can still scroll, the parent is told not to intercept touches so
		// the text scrolls inside the enclosing scroll container; ACTION_UP hands control back.
		if (v.getId() == R.id.edit_content) {
			if (canVerticalScroll(edit_content)) {
				v.getParent().requestDisallowInterceptTouchEvent(true);
				if (event.getAction() == MotionEvent.ACTION_UP) {
					v.getParent().requestDisallowInterceptTouchEvent(false);
				}
			}

		}
		// Returning false lets the EditText still handle the event itself.
		return false;
	}

	private boolean canVerticalScroll(EditText editText) {
		// 滚动的距离
		int scrollY = editText.getScrollY();
		// 控件内容的总高度
		int scrollRange = editText.getLayout().getHeight();
		// 控件实际显示的高度
		int scrollExtent = editText.getHeight()
				- editText.getCompoundPaddingTop()
				- editText.getCompoundPaddingBottom();
		// 控件内容总高度与实际显示高度的差值
		int scrollDifference = scrollRange - scrollExtent;
		// A difference of 0 means the content fits exactly. With content 500 and visible 300 the
		// difference is 200, and any scrollY gives true; with content 200 and visible 300 it is
		// -100, and scrollY 0 gives false.
		if (scrollDifference == 0) {
			return false;
		}
		return (scrollY > 0) || (scrollY < scrollDifference - 1);
	}

	TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
			Log.i("onTextChanged", s.toString());
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
			Log.i("beforeTextChanged", s.toString());
		}

		@Override
		public void afterTextChanged(Editable s) {
			Log.i("afterTextChanged", s.toString());
			int number = s.length();
			// The counter shows the current character count after every edit.
			txt_count.setText(String.valueOf(number));
		}
	};
	boolean isSubmitting = false;

	public void submit(View view) {
		// Prevents a second upload while one is pending; the flag is reset only on failure, since
		// success finishes the screen.
		if (isSubmitting)
			return;
		if (pid.equals("")) {
			Tool.showToast(this, "请您选择问题类型");
			return;
		}
		// Spaces are stripped before counting, so "  abc def  " counts as 6 characters and is
		// rejected.
		if (edit_content.getText().toString().trim()
				.replaceAll(" ", "").length() < 10) {
			Tool.showToast(this, "最少输入10个汉字");
			return;
		}
		isSubmitting = true;
		DialogUtil.getInstance().show(this, "正在提交...");
		Map<String, String> params = new HashMap<>();
		params.put("content", edit_content.getText().toString().trim());
		params.put("pid", pid);
		params.put("sid", sid);
		params.put(
				"mobile",
				Constant.getValue(ProposalActivity.this, "mobile").equals("") ?
						edit_mobile.getText().toString().trim() :
						Constant.getValue(ProposalActivity.this, "mobile").trim());
		// Files stays null when no image was picked; each slot lines up with mSelectPath, and an
		// "add" entry leaves its slot null.
		File[] files = null;
		if (mSelectPath.size() > 0) {
			files = new File[mSelectPath.size()];
			for (int i = 0; i < mSelectPath.size(); i++) {
				if (!mSelectPath.get(i).equals("add")) {
					files[i] = Tool.getCompressedImgPath(mSelectPath.get(i));
				}
			}
		}

		// Flag 112 tags this request so onDestroy can cancel it.
		MyAsyncHttp.postFile(UrlManager.DOFEEDBACK, params, files, 112, new JsonCallback() {
			@Override
			public void onBefore(int flag) {

			}

			@Override
			public void onAfter(int flag) {
				DialogUtil.getInstance().close();

			}

			@Override
			public void onResponse(JSONObject response, int flag) {
				try {
					// On success the screen is replaced by the feedback list.
					if (response.getInt("res") == 1) {
						Tool.showToast(ProposalActivity.this, "提交成功");
						startActivity(new Intent(ProposalActivity.this,
								ProposalListActivity.class));
						finish();
					} else {
						isSubmitting = false;
						Tool.showToast(ProposalActivity.this,
								response.getString("msg"));
					}
				} catch (Exception e) {
					isSubmitting = false;
					Tool.showToast(ProposalActivity.this, "提交失败,请稍后重试!");
				}

			}

			@Override
			public void onError(Exception e, int flag) {
				isSubmitting = false;
				Tool.showToast(ProposalActivity.this, "提交失败,请稍后重试!");

			}
		});

	}

	public void closeBox(View v) {
		// Stores a flag under isfeedbackshow in shared preferences; this class does not read it
		// back.
		Constant.editSharedPreferences("isfeedbackshow", true, this);
	}

	/**
	 * Draws list: real paths as thumbnails with a delete box, and the "add" sentinel as the picker
	 * button.
	 */
	class ImageAdapter extends BaseAdapter {

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		public ImageAdapter() {

			notifyDataSetChanged();

		}

		public Object getItem(int position) {
			return list.get(position);
		}

		public int getCount() {
			return list.size();
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(final int position, View convertView,
							ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.activity_album_item_layout, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Every branch sets all three views because recycled rows may carry the other state.
			if (!list.get(position).equals("add")) {
				holder.getDelBox().setVisibility(View.VISIBLE);
				holder.getImage().setVisibility(View.VISIBLE);
				holder.getAddBox().setVisibility(View.GONE);
				// Paths are local files, so they are wrapped with the file scheme for the image
				// loader.
				String imageUrl = ImageDownloader.Scheme.FILE.wrap(list
						.get(position));
				imageLoader.displayImage(imageUrl, holder.getImage(), options);
			} else {
				holder.getAddBox().setVisibility(View.VISIBLE);
				holder.getImage().setVisibility(View.GONE);
				holder.getDelBox().setVisibility(View.GONE);
			}

			holder.getAddBox().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// On Android 11 and later all-files access is required before the picker
					// opens; earlier versions check WRITE_EXTERNAL_STORAGE instead and, when it is
					// missing, first show an explanation dialog, requesting the permission only
					// after the user taps know.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
						if (!Environment.isExternalStorageManager()) {
							Utils.filesAccessPermission(ProposalActivity.this, "读取相册时需要该权限，如不授予权限可能会影响图片存储使用，不影响其它功能使用。");
							return;
						}
					} else {
						final String[] reqs = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
						// When judgePermission returns true, a permission message is shown and the
						// picker is not opened.
						if (PermissionUtils.judgePermission(ProposalActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							com.mitano.lancareweb.natives.util.Utils.showPermissionMessage(ProposalActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
							return;
						} else {
							List<String> unauthorizedPermissions = PermissionUtils.checkMorePermissions(ProposalActivity.this, reqs);
							if (!unauthorizedPermissions.isEmpty()) {
								ArrayList<PermissionDialogBean> lists = new ArrayList<>();
								if (unauthorizedPermissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
									lists.add(new PermissionDialogBean(R.drawable.storage_permission, "存储权限", "存储照片时需要该权限，如不授予权限可能会影响图片存储使用，不影响其它功能使用。"));
								}
								final PermissionDialog permissionDialog = new PermissionDialog(ProposalActivity.this, lists);
								permissionDialog.setCancelable(false);
								permissionDialog.setCanceledOnTouchOutside(false);
								permissionDialog.setOnClickButtonListener(new PermissionDialog.OnClickButtonListener() {
									@Override
									public void know() {
										permissionDialog.dismiss();
										// Request code 0 is used for this permission request.
										PermissionUtils.requestMorePermissions(ProposalActivity.this, reqs, 0);
									}
								});
								permissionDialog.show();
								return;
							}
						}
					}

					Intent intent = new Intent(ProposalActivity.this,
							MultiImageSelectorActivity.class);
					// whether show camera
					intent.putExtra("show_camera",
							true);
					// max select image amount
					intent.putExtra(
							"max_select_count",
							maxNum);
					// select mode
					intent.putExtra(
							"select_count_mode",
							selectedMode);
					// default select images (support array list)
					if (mSelectPath != null && mSelectPath.size() > 0) {
						// Passing the current selection lets the picker show those images as
						// already checked.
						intent.putExtra(
								"default_list",
								mSelectPath);
					}

					startActivityForResult(intent, SELECT_PICTURE);
				}
			});
			holder.getImage().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ArrayList<String> paths = new ArrayList<>();
					// Only the tapped image is passed, so the viewer opens at index 0.
					paths.add(list.get(position));
					startActivity(new Intent(ProposalActivity.this,
							MultiImageDisplayActivity.class).putExtra("op", 5)
							.putExtra("index", 0).putStringArrayListExtra(
									"array", paths));
				}
			});
			holder.getDelBox().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The path is removed from both list and mSelectPath so the grid and the
					// upload stay in step.
					String path = list.get(position);
					list.remove(path);
					// Example: four images with no add tile, delete one, leaving three; the add
					// tile returns at index 0. When the tile is already present nothing else
					// changes.
					if (!list.contains("add")
							&& (list.size() - 1) < 4) {
						list.add(0, "add");
					} else if (list.size() - 1 > 3) {
						list.remove("add");
					}
					mSelectPath.remove(path);
					imageAdapter.notifyDataSetChanged();
				}
			});

			return convertView;
		}

	}

	/**
	 * Used by both adapters; each getter looks its view up once and caches it, so a layout without
	 * that id yields null.
	 */
	public class ViewHolder {
		private View baseView;
		private ImageView itemPic;
		private ImageView img_radio;
		private TextView txt_type_name;
		private TextView txt_tag;
		private LinearLayout ll_del_box;
		private LinearLayout ll_add_box;
		private RelativeLayout rl_box;

		public ViewHolder(View baseView) {
			this.baseView = baseView;
		}

		public ImageView getImage() {
			if (itemPic == null) {
				itemPic = (ImageView) baseView.findViewById(R.id.img_item);
			}
			return itemPic;
		}

		public ImageView getRadio() {
			if (img_radio == null) {
				img_radio = (ImageView) baseView.findViewById(R.id.img_radio);
			}
			return img_radio;
		}

		public TextView getTypeName() {
			if (txt_type_name == null) {
				txt_type_name = (TextView) baseView
						.findViewById(R.id.txt_type_name);
			}
			return txt_type_name;
		}

		public TextView getTag() {
			if (txt_tag == null) {
				txt_tag = (TextView) baseView.findViewById(R.id.txt_tag);
			}
			return txt_tag;
		}

		public LinearLayout getDelBox() {
			if (ll_del_box == null) {
				ll_del_box = (LinearLayout) baseView.findViewById(R.id.ll_del_box);
			}
			return ll_del_box;
		}

		public LinearLayout getAddBox() {
			if (ll_add_box == null) {
				ll_add_box = (LinearLayout) baseView.findViewById(R.id.ll_add_box);
			}
			return ll_add_box;
		}

		public RelativeLayout getRlBox() {
			if (rl_box == null) {
				rl_box = (RelativeLayout) baseView.findViewById(R.id.rl_box);
			}
			return rl_box;
		}
	}

	/**
	 * Lists the categories in feedback and marks the row whose index equals its own select with
	 * the "on" icon.
	 */
	class TypeAdapter extends BaseAdapter {

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		int select = -1;

		public TypeAdapter() {

		}

		public void selectType(int position) {
			this.select = position;
		}

		@Override
		public int getCount() {
			// Only created after feedback is parsed, so feedback is non-null here.
			return feedback.size();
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
		public View getView(final int position, View convertView,
							ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.feed_back_item_layout,
						null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.getTypeName().setText(feedback.get(position).getName());
			if (position == select) {
				holder.getRadio().setBackgroundResource(
						R.drawable.choose_on_icon);
			} else {
				holder.getRadio().setBackgroundResource(
						R.drawable.choose_off_icon);
			}
			return convertView;
		}
	}

	private void initView() {
		gv_image = (MyGrideView) findViewById(R.id.gv_image);
		gv_type = (MyGrideView) findViewById(R.id.gv_type);
		edit_content = (EditText) findViewById(R.id.edit_content);
		edit_mobile = (EditText) findViewById(R.id.edit_mobile);
		txt_explain = (TextView) findViewById(R.id.txt_explain);
		txt_count = (TextView) findViewById(R.id.txt_count);
		tag_layout = (CCFlowLayout) findViewById(R.id.tag_layout);
	}

	public void goProposalListActivity(View view) {
		// Flag is set and cleared within this same call around startActivity.
		if (success) {
			return;
		}
		success = true;
		startActivity(new Intent(this, ProposalListActivity.class));
		success = false;
	}

	public void getDate() {
		AjaxParamsHeaders params = new AjaxParamsHeaders();
		// The user id is sent together with the cookie and user agent headers; requests time out
		// after 20 seconds.
		params.put("uid", Constant.getUserId(this));
		final FinalHttp fh = new FinalHttp();
		fh.addHeader("Cookie", Tool.getCookieString());
		fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
		fh.addHeader("HTTP_LANCAREAPP_AGENT",
				LCWebApplication.userAgentValue);
		fh.configTimeout(20000);
		fh.post(UrlManager.FEEDBACK, params, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				DialogUtil.getInstance().close();
				Tool.showToast(ProposalActivity.this, "数据请求失败，请检查网络");
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				DialogUtil.getInstance().close();
				try {
					// A cookie returned by this request is copied into the WebView cookie store
					// for MAIN_URL.
					if (!Tool.getResponeCookie(fh).equals(
							"")) {
						CookieManager cm = CookieManager.getInstance();
						cm.setCookie(LCWebApplication.MAIN_URL,
								Tool.getResponeCookie(fh));
					}
					JSONObject object = new JSONObject(t.toString());
					if (object.getInt("res") == 1) {
						Gson gson = new Gson();
						// typelist arrives as a JSON string and Gson maps it to FeedBackEntity
						// objects.
						feedback = gson.fromJson(
								object.getJSONObject("data").getString(
										"typelist"),
								new TypeToken<ArrayList<FeedBackEntity>>() {
								}.getType());
						txt_explain.setText(object.getJSONObject("data")
								.getString("notice"));
						// A fresh adapter means no category starts highlighted.
						typeAdapter = new TypeAdapter();
						gv_type.setAdapter(typeAdapter);

					} else {
						Tool.showToast(ProposalActivity.this,
								object.getString("msg"));
					}
				} catch (JSONException e) {
					// Malformed JSON is only logged; the screen keeps an empty category grid.
					e.printStackTrace();
				}

			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are ignored, leaving the previous selection in place.
		if (resultCode == RESULT_OK) {
			// 获取返回的图片列表
			if (requestCode == CASE_CAMERA) {
				this.mSelectPath = data
						.getStringArrayListExtra("select_result");
				list.clear();
				// Four picked images (the maximum) fill the grid, so no add tile is shown; with
				// three or fewer the add tile goes first. Removing "add" right after clear() has
				// no effect.
				if (mSelectPath.size() > 3) {
					list.remove("add");
					list.addAll(mSelectPath);
				} else {
					list.add(0, "add");
					list.addAll(mSelectPath);

				}
				imageAdapter.notifyDataSetChanged();

			} else if (requestCode == SELECT_PICTURE) {
				this.mSelectPath = data
						.getStringArrayListExtra("select_result");
				list.clear();
				if (mSelectPath.size() > 3) {
					list.remove("add");
					list.addAll(mSelectPath);
				} else {
					list.add(0, "add");
					list.addAll(mSelectPath);

				}

				// An empty result refreshes the grid too: list then holds just the add tile.
				imageAdapter.notifyDataSetChanged();

			} else {
                Tool.showToast(this,"请选择照片");
			}

		}
	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the pending submit request tagged 112 in submit.
		MyAsyncHttp.stopHttpBySign(112);
	}
}
