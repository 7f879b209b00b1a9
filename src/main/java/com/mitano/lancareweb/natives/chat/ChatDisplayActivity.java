/*
 * Shows a paged conversation between the signed-in user and one other user, and lets the user send
 * text or recorded voice messages to that person. MessageTask fetches a page through MethodService
 * and passes it to dispalyList. Page 1 rebuilds the adapter, and later pages are inserted at the
 * top. The shared list field is read by MessageAdapter and appended to after each successful send,
 * so the new message shows without a reload. A Timer re-fetches page 1 every ten seconds while no
 * older page is loaded, and onDestroy stops it and releases the MediaPlayer.
 */
package com.mitano.lancareweb.natives.chat;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.dao.MethodService;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.entity.ChatEntity;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.ui.AudioRecordButtonC;
import com.mitano.lancareweb.natives.util.AnimateFirstDisplayListener;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.StringUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 两种格式的聊天显示 分左右用listview 来进行 
 * 
 */
public class ChatDisplayActivity extends BaseActivity implements AudioRecordButtonC.AudioRecordFinishListener {
	/**
	 * Backing data for MessageAdapter, oldest message first. dispalyList replaces it on page 1 and
	 * prepends to it on later pages, and the send callbacks append to it.
	 */
	ArrayList<ChatEntity> list = new ArrayList<ChatEntity>();
	PullToRefreshListView chat_list;
	MessageAdapter adapter;
	ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	AnimateFirstDisplayListener display = new AnimateFirstDisplayListener();
	MediaPlayer mMediaPlayer = new MediaPlayer();
	int pageSize = 10;
	/**
	 * One-based page counter shared by the pull-to-refresh listener, the timer and MessageTask. It
	 * rises by one for each pull and falls back by one when a pull returns nothing.
	 */
	int pageIndex = 1;
	String userId = "";
	String userName = "";
	 /**
	  * The timer thread only schedules work. The task itself hops to the UI thread before it
	  * touches pageIndex or starts MessageTask.
	  */
	 Timer timer = new Timer();
	 TimerTask timeTask;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_display_layout);
		// 长期亮屏
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		options = new DisplayImageOptions.Builder().cacheInMemory(true).showImageOnLoading(R.drawable.squer_img)
				.showImageForEmptyUri(R.drawable.squer_img).showImageOnFail(R.drawable.squer_img).cacheOnDisc(true)
				.build();
		// The uid extra names the other party in the conversation. When there are no extras, both
		// values stay empty strings.
		if (getIntent().getExtras() != null) {
			userId = getIntent().getExtras().getString("uid");
			userName = getIntent().getExtras().getString("userName");
		}
		txt_patient_name = (TextView) findViewById(R.id.txt_patient_name);
		txt_patient_name.setText(userName);
		btn_rcd = (AudioRecordButtonC) findViewById(R.id.btn_rcd);
		btn_bottom = (RelativeLayout) findViewById(R.id.btn_bottom);
		edit_message = (EditText) findViewById(R.id.edit_message);
		img_change = (ImageView) findViewById(R.id.img_change);
		chat_list = (PullToRefreshListView) findViewById(R.id.chat_list);
		// Only pulling from the top is enabled, and each pull asks the server for the next older
		// page.
		chat_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		chat_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				pageIndex++;
				new MessageTask().execute();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			}

		});
		// 录音按钮回调方法
		btn_rcd.setAudioRecordFinishListener(this);
		// 十秒刷新一次列表
		timeTask=new TimerTask() {
		  @Override
		  public void run() {
		    runOnUiThread(new Runnable() {
		        @Override
		        public void run() {
		        	// While any older page is loaded (pageIndex > 1), the periodic refresh is
		        	// skipped, so it cannot throw away the history the user scrolled back to.
		        	if (pageIndex > 1) {
		        		return;
		        	}
		        	pageIndex=1;
		    		new MessageTask().execute();
		        }
		   });
		  }


		};
		// A delay of 0 makes the first page load at once, and then every 10 000 ms after that.
		timer.schedule(timeTask, 0, 10*1000);
	}

	/**
	 * 切换模式
	 * 
	 * @param view
	 */
	public void changeMode(View view) {
		// Toggles between voice input (record button shown, text bar hidden, keyboard closed) and
		// text input. The icon shows the mode that a tap will switch to.
		if (btn_bottom.getVisibility() == View.VISIBLE) {
			img_change.setBackgroundResource(R.drawable.chat_keyboard_icon);
			btn_rcd.setVisibility(View.VISIBLE);
			btn_bottom.setVisibility(View.GONE);
			Tool.closeKeybord(edit_message, ChatDisplayActivity.this);
		} else {
			img_change.setBackgroundResource(R.drawable.chat_voice_icon);
			btn_rcd.setVisibility(View.GONE);
			btn_bottom.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 发送消息
	 * 
	 * @param view
	 */
	public void sendMessage(View view) {
		// An empty text field sends nothing. Whitespace-only text is not caught here and is sent.
		if (edit_message.getText().toString().equals("")) {
			Tool.showToast(this, "请输入发送内容!");
			return;
		}
		DialogUtil.getInstance().show(this, "发送中...");
		AjaxParamsHeaders params = new AjaxParamsHeaders();
		params.put("content", edit_message.getText().toString());
		// The stored login name and password are sent with every message, along with the current
		// user id as uid and the conversation partner as receiver_id.
		params.put("username",Constant.getValue(ChatDisplayActivity.this, "user_name"));
		params.put("password",Constant.getValue(ChatDisplayActivity.this, "user_pass"));
		params.put("uid", Constant.getUserId(ChatDisplayActivity.this));
		params.put("receiver_id", userId);
		params.put("is_pub", "0");
		params.put("type_bid", "0");
		params.put("api", "android");
		params.put("askid", String.valueOf(0));
		// http固件
		FinalHttp fh = new FinalHttp();
		// 添加头信息
		fh.addHeader("Cookie", Tool.getCookieString());
		fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
		// Timeout is 20 000 ms.
		fh.configTimeout(20 * 1000);
		fh.post(UrlManager.ASKDOCTOR, params, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				DialogUtil.getInstance().close();
				Tool.showToast(ChatDisplayActivity.this, "数据请求失败，请检查网络");
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				JSONObject jsonObject;
				try {
					// Copies any cookie the server returned into the WebView CookieManager for
					// MAIN_URL, so later requests share the same session.
					if(!Tool.getResponeCookie(fh).equals("")){
						CookieManager.getInstance().setCookie(LCWebApplication.MAIN_URL, Tool.getResponeCookie(fh));
					}
					DialogUtil.getInstance().close();
					jsonObject = new JSONObject(t.toString());
					// Only res equal to "1" counts as success. Any other value shows the server's
					// msg text, and a missing key falls into the JSONException catch with nothing
					// shown.
					if (jsonObject.getString("res").equalsIgnoreCase("1")) {
						Tool.showToast(ChatDisplayActivity.this, "发送成功!");
						ChatEntity menteEntity = new ChatEntity();
						menteEntity.setContent(edit_message.getText().toString());
						menteEntity.setUserImageUrl(LCWebApplication.MAIN_URL + "i/avatars/"
								+ Constant.getValue(ChatDisplayActivity.this, "head_img"));
						menteEntity.setAudioUrl("");
						String time=StringUtil.getNowTime(StringUtil.getNowTime("yyyy-MM-dd  H:m:s"));
						
						menteEntity.setTime(time);
						menteEntity.setIsAudio(0);
						// isMe = 1 makes getItemViewType pick the right-hand layout. The entry is
						// built from the text still in the field, which is cleared only
						// afterwards.
						menteEntity.setIsMe(1);
						list.add(menteEntity);
						adapter.notifyDataSetChanged();
						edit_message.getText().clear();
					} else {
						Tool.showToast(ChatDisplayActivity.this, jsonObject.getString("msg"));
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				DialogUtil.getInstance().close();
			}
		});
	}

	/**
	 * Fetches one page of the conversation off the main thread, then hands it to dispalyList on
	 * the main thread.
	 */
	class MessageTask extends AsyncTask<String, String, ArrayList<ChatEntity>> {

		@Override
		protected ArrayList<ChatEntity> doInBackground(String... params) {
			List<NameValuePair> valuePair = new ArrayList<NameValuePair>();
			// docId is the signed-in user and userId is the conversation partner. The page is
			// chosen by the current pageIndex and pageSize (10).
			valuePair.add(new BasicNameValuePair("docId", Constant.getUserId(ChatDisplayActivity.this)));
			valuePair.add(new BasicNameValuePair("userId", userId));
			valuePair.add(new BasicNameValuePair("pageIndex", "" + pageIndex));
			valuePair.add(new BasicNameValuePair("pageSize", "" + pageSize));
			return MethodService.getInstance().getChatList(valuePair);
		}

		@Override
		protected void onPostExecute(ArrayList<ChatEntity> result) {
			super.onPostExecute(result);
			// An empty older page undoes the increment from the pull. For example, a pull that
			// moves pageIndex to 3 and returns nothing sets it back to 2. An empty page 1 still
			// goes on to dispalyList and clears the list.
			if (result.size() == 0) {
				if (pageIndex > 1) {
					Tool.showToast(ChatDisplayActivity.this, "没有更多数据");
					pageIndex--;
					chat_list.onRefreshComplete();
					return;
				}
			}
			dispalyList(result);
		}
	}

	/**
	 * 显示聊天列表
	 * 
	 * @param result
	 */
	public void dispalyList(ArrayList<ChatEntity> result) {
		// Page 1 starts a fresh list, and the MessageAdapter constructor copies result into it.
		// The adapter reads the outer list field, so it sees the new list.
		if (pageIndex == 1) {
			list=new ArrayList<ChatEntity>();
			adapter = new MessageAdapter(result);
			chat_list.setAdapter(adapter);
			chat_list.getRefreshableView().setSelection(130);
		} else {
			// Older messages go in at index 0, keeping the list in oldest-first order above what
			// is already shown.
			list.addAll(0, result);
			adapter.notifyDataSetChanged();
		}
		chat_list.onRefreshComplete();
	}

	// 发送语音消息
	@Override
	public void onFinish(float seconds, String filePath) {
		float duration = seconds;

		DialogUtil.getInstance().show(this, "发送中...");
		AjaxParamsHeaders params = new AjaxParamsHeaders();
		File file = new File(filePath);
		try {
			params.put("content", "");
			params.put("uid", Constant.getUserId(ChatDisplayActivity.this));
			params.put("receiver_id", userId);
			params.put("is_pub", "0");
			params.put("type_bid", "0");
			params.put("api", "android");
			// Seconds are converted to milliseconds as a float string. For example, 3.5 s is sent
			// as "3500.0".
			params.put("duration", "" + duration*1000);
			params.put("askid", "0");
			// The recorded file is uploaded under the img key. If the file cannot be opened, the
			// exception is only printed and the request is still posted.
			params.put("img", file);

		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		// http固件
		FinalHttp fh = new FinalHttp();
		// 添加头信息
		fh.addHeader("Cookie", Tool.getCookieString());
		fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
		fh.configTimeout(20 * 1000);
		fh.post(UrlManager.ASKDOCTOR, params, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				DialogUtil.getInstance().close();
				Tool.showToast(ChatDisplayActivity.this, "数据请求失败，请检查网络");

			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				try {
					if(!Tool.getResponeCookie(fh).equals("")){
						CookieManager.getInstance().setCookie(LCWebApplication.MAIN_URL, Tool.getResponeCookie(fh));
					}
					DialogUtil.getInstance().close();
					JSONObject jsonObject = new JSONObject(t.toString());
					if (jsonObject.getString("res").equalsIgnoreCase("1")) {
						Tool.showToast(ChatDisplayActivity.this, "发送成功!");
						ChatEntity menteEntity = new ChatEntity();
						menteEntity.setIsMe(1);
						menteEntity.setIsAudio(1);
						menteEntity.setContent("这是一段语音内容");
						menteEntity.setTime(StringUtil.getNowTime("yyyy-MM-dd  H:m:s"));
						// The local entry keeps whole seconds, so 3.5 s is shown as 3.
						menteEntity.setAudioDuration("" + (int) duration);
						menteEntity.setUserImageUrl(LCWebApplication.MAIN_URL + "i/avatars/"
								+ Constant.getValue(ChatDisplayActivity.this, "head_img"));
						// Playback of this entry uses the server's audioUrl from the response, not
						// the local file path.
						menteEntity.setAudioUrl(jsonObject.getString("audioUrl"));
						list.add(menteEntity);
						adapter.notifyDataSetChanged();
					} else {
						Tool.showToast(ChatDisplayActivity.this, jsonObject.getString("msg"));
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				DialogUtil.getInstance().close();
			}
		});
	}

	public void playMusic(String url) {

		try {
			// reset() returns the player to its idle state, which setDataSource requires. Stopping
			// first ends any clip that is still playing.
			if (mMediaPlayer.isPlaying()) {
				mMediaPlayer.stop();
			}
			mMediaPlayer.reset();

			mMediaPlayer.setDataSource(url);

			// Preparation runs in the background. Playback starts only in onPrepared, registered
			// below.
			mMediaPlayer.prepareAsync();
			// 当前音乐播放完成之后执行
			mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {

					mp.stop();

				}
			});
			// 通过异步的方式装载媒体资源
			mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer mp) {

					if (mp.isPlaying()) {
						mp.stop();
					} else {
						mp.start();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Renders list with two row layouts: right-hand rows for the user's own messages and left-hand
	 * rows for the other party's.
	 */
	public class MessageAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public MessageAdapter(ArrayList<ChatEntity> result) {
			// Fills the outer list field rather than keeping its own copy, so later additions to
			// list show after notifyDataSetChanged.
			list.addAll(result);
			notifyDataSetChanged();
			inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return list.size();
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
		public int getViewTypeCount() {
			// Two view types keep recycled rows from being reused across the left and right
			// layouts.
			return 2;
		}

		public int getItemViewType(int position) {
			if (list.get(position).getIsMe() == 1) {
				return 1;
			} else {
				return 0;
			}
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				if (getItemViewType(position) == 1) {
					convertView = inflater.inflate(R.layout.message_right_item_layout, null);
				} else {
					convertView = inflater.inflate(R.layout.message_left_item_layout, null);
				}
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.getContent().setText(list.get(position).getContent());
			// Alpha ranges from 0 to 255, so 80 gives the timestamp background about 31% opacity.
			holder.getTime().getBackground().setAlpha(80);
			holder.getTime().setText(list.get(position).getTime());
			if (list.get(position).getIsAudio() == 1) {
				// Appends two apostrophes to the duration, so 3 is displayed as 3''.
				holder.getDuration().setText(Html.fromHtml(list.get(position).getAudioDuration() + "&apos;&apos;"));
			} else {
				holder.getDuration().setText("");
			}
			// 播放语音
			holder.getAudioBox().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// The row is read again when clicked, so the position refers to whatever the
					// list holds at that moment. Text rows ignore the tap.
					if (list.get(position).getIsAudio() == 1) {
						playMusic(list.get(position).getAudioUrl());
					}
				}
			});
			imageLoader.displayImage(list.get(position).getUserImageUrl(), holder.getUser_head(), options, display);
			return convertView;
		}
	}

	/**
	 * Looks up each child view on first access and then caches it, so each row searches its layout
	 * at most once per view.
	 */
	public class ViewHolder {
		private View baseView;
		private ImageView user_head;
		private TextView txt_content;
		private TextView txt_audio_duration;
		private TextView txt_time;
		private LinearLayout ll_part;

		public ViewHolder(View view) {
			baseView = view;
		}

		public ImageView getUser_head() {
			user_head = user_head == null ? (ImageView) baseView.findViewById(R.id.user_head) : user_head;
			return user_head;
		}

		public TextView getContent() {
			txt_content = txt_content == null ? (TextView) baseView.findViewById(R.id.txt_content) : txt_content;
			return txt_content;
		}

		public TextView getDuration() {
			txt_audio_duration = txt_audio_duration == null ? (TextView) baseView.findViewById(R.id.txt_audio_duration)
					: txt_audio_duration;
			return txt_audio_duration;
		}

		public TextView getTime() {
			txt_time = txt_time == null ? (TextView) baseView.findViewById(R.id.txt_time)
					: txt_time;
			return txt_time;
		}
		public LinearLayout getAudioBox() {
			ll_part = ll_part == null ? (LinearLayout) baseView.findViewById(R.id.ll_part)
					: ll_part;
			return ll_part;
		}
	}

	AudioRecordButtonC btn_rcd;
	RelativeLayout btn_bottom;
	TextView txt_patient_name;
	EditText edit_message;
	ImageView img_change;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops future refreshes. The timer thread would otherwise keep starting MessageTask after
		// the screen is gone.
		if(timeTask!=null){
			timeTask.cancel();
		}
		timer.cancel();
		mMediaPlayer.release();
	}
}
