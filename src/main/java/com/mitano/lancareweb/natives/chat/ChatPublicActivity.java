/*
 * Shows a group's notice from the local database and, when opened with isedit, lets the user edit
 * it and send it to the server. onCreate reads gid and isedit from the intent and queues the
 * database read on handlerHolder. The result returns as a LOAD_SUCCESS or LOAD_FAIL message that
 * fills the views in handlerMessage. edit_bt works as a two-state toggle. The first click unlocks
 * the text field. The second click trims the text and either asks for confirmation through the
 * shared PromptBoxDialog or, for empty text, submits at once. A successful submit saves the notice
 * locally and closes the screen.
 */
package com.mitano.lancareweb.natives.chat;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.dialog.PromptBoxDialog;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.entity.ChatPublicEntity;
import com.mitano.lancareweb.natives.http.HttpResult;
import com.mitano.lancareweb.natives.util.ChatDBAdapter;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.util.HandlerUtils;
import com.mitano.lancareweb.util.SoftInputUtil;
import com.mitano.lancareweb.util.StringUtils;
import com.http.RetrofitHttp.HttpHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 群公告编辑和浏览页面
 *
 */
public class ChatPublicActivity extends BaseActivity implements View.OnClickListener,
		HandlerUtils.OnReceiveMessageListener, PromptBoxDialog.MonClickListener {

	@BindView(R.id.edit_bt)
	TextView edit_bt;
	@BindView(R.id.back_button)
	LinearLayout back_button;
	@BindView(R.id.user_image)
	ImageView user_image;
	@BindView(R.id.public_txt_name)
	TextView public_txt_name;
	@BindView(R.id.public_txt_time)
	TextView public_txt_time;
	@BindView(R.id.chat_public_content)
	EditText chat_public_content;
	private ChatPublicEntity chatPublicEntit;
	private String gid;
	private boolean isEdit;
	/**
	 * The baseline for change detection is "A" plus the loaded notice. It stays "" if loading
	 * fails.
	 */
	private String oldText = "";
	private static final int LOAD_SUCCESS = 1;
	private static final int LOAD_FAIL = 2;
	private HandlerUtils.HandlerHolder handlerHolder;
	/**
	 * Set to true by a submit click and to false by back. onCancle reads it so that cancelling the
	 * submit prompt keeps the screen open.
	 */
	boolean subFlag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_public_layout);
		ButterKnife.bind(this);
		// The handler must exist before loadLocalChatPublicEntity, which posts to it.
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		initIntent();
		loadLocalChatPublicEntity();
		edit_bt.setOnClickListener(this);
		back_button.setOnClickListener(this);
		PromptBoxDialog.getInstance().setMonClickListener(this);
		// In view mode the button is hidden. In edit mode it shows the edit label. In both modes
		// the text stays locked until edit_bt is clicked.
		if (!isEdit) {
			edit_bt.setVisibility(View.INVISIBLE);
			chat_public_content.setFocusable(false);
			chat_public_content.setEnabled(false);
		} else {
			edit_bt.setText(getResources().getString(R.string.chat_public_edit_txt_edit));
			edit_bt.setFocusable(true);
			edit_bt.setEnabled(true);
			chat_public_content.setFocusable(false);
			chat_public_content.setEnabled(false);
			edit_bt.setTextColor(getResources().getColor(R.color.white));
		}
		chat_public_content.setCursorVisible(false);
		chat_public_content.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				chat_public_content.setCursorVisible(true);
			}
		});
		chat_public_content.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable arg0) {
				// While the button still shows the edit label, nothing has been unlocked for
				// editing, so changes such as the setText from loading are ignored.
				if (edit_bt.getText().toString()
						.equals(getResources().getString(R.string.chat_public_edit_txt_edit))) {
					return;
				}
				// The "A" prefix means trim removes only trailing whitespace. With the notice
				// "hi", typing "hi  " matches and disables submit, but " hi" differs and enables
				// it.
				String newText = "A" + chat_public_content.getText().toString();
				if (!oldText.trim().equals(newText.trim())) {
					edit_bt.setFocusable(true);
					edit_bt.setEnabled(true);
					edit_bt.setTextColor(getResources().getColor(R.color.white));
				} else {
					edit_bt.setFocusable(false);
					edit_bt.setEnabled(false);
					edit_bt.setTextColor(getResources().getColor(R.color.hint_color));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}
		});
	}

	private void loadLocalChatPublicEntity() {
		handlerHolder.post(new Runnable() {
			@Override
			public void run() {
				// Runs when handlerHolder processes the posted runnable. The message sent
				// afterwards is handled in handlerMessage.
				chatPublicEntit = ChatDBAdapter.getInstance().getChatPubilcEntity(
						Constant.getUserId(ChatPublicActivity.this), gid);
				if (chatPublicEntit != null) {
					handlerHolder
							.obtainMessage(LOAD_SUCCESS)
							.sendToTarget();
				} else {
					handlerHolder
							.obtainMessage(LOAD_FAIL)
							.sendToTarget();
				}
			}

		});
	}

	private void initIntent() {
		gid = getIntent().getStringExtra("gid");
		isEdit = getIntent().getBooleanExtra("isedit", false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_button:
				subFlag = false;
				dissSoft();
				finish();
				break;
			case R.id.edit_bt:
				// The button's label is the only mode flag. The edit label switches to the submit
				// label and unlocks the field. Submit stays disabled until the text watcher sees a
				// change.
				if (edit_bt.getText().toString().equals(getResources().getString(R.string.chat_public_edit_txt_edit))) {
					edit_bt.setText(getResources().getString(R.string.chat_public_edit_txt_sub));
					edit_bt.setFocusable(false);
					edit_bt.setEnabled(false);
					chat_public_content.setFocusable(true);
					chat_public_content.setFocusableInTouchMode(true);
					chat_public_content.requestFocus();
					chat_public_content.setEnabled(true);
					edit_bt.setTextColor(getResources().getColor(R.color.hint_color));
					chat_public_content.setCursorVisible(true);
					SoftInputUtil.showSoftInput(this, chat_public_content);
					// Puts the cursor at the end of the existing notice.
					Selection.setSelection(chat_public_content.getText(), chat_public_content.getText().length());
				} else {
					dissSoft();
					subFlag = true;
					String content = chat_public_content.getText().toString();
					content = "A" + content;
					// Writes the text back with trailing whitespace removed. This setText also
					// reruns the text watcher.
					splitSpecial(content, chat_public_content.getText().toString());
					// Non-empty text must be confirmed first, through onSure. Empty text is sent
					// directly, which clears the notice.
					if (!TextUtils.isEmpty(chat_public_content.getText().toString())) {
						showDialog();
					} else {
						submitPublicTxt();
					}
				}
				break;
		}
	}

	private void submitPublicTxt() {
		final String txt = chat_public_content.getText().toString();
		// The loading dialog appears only for non-empty text, but both callbacks close it
		// regardless.
		if (!TextUtils.isEmpty(txt)) {
			DialogUtil.getInstance().show(this, getResources().getString(R.string.upload_txt_loading));
		}
		final String unicodetxt = StringUtils.utf8ToUnicode(txt, true);
		HttpHelper.getJsonService().updatenotice(unicodetxt, gid).enqueue(new Callback<HttpResult>() {
			@Override
			public void onResponse(Call<HttpResult> call, Response<HttpResult> response) {
				DialogUtil.getInstance().close();
				if (response.isSuccessful()) {
					HttpResult httpResult = response.body();
					// A res of 1 means success. A null body or another res shows the server
					// message or a save-failed toast, and the screen stays open.
					if (httpResult != null && httpResult.getRes() == 1) {
						if (!TextUtils.isEmpty(txt)) {
							Toast.makeText(ChatPublicActivity.this, httpResult.getMsg(), Toast.LENGTH_SHORT).show();
						}
						// Stores the converted form that was sent. handlerMessage decodes it with
						// unicodeToUtf8 on the next load.
						chatPublicEntit.setNotice(unicodetxt);
						ChatDBAdapter.getInstance().saveChatgroupPublicEntity(chatPublicEntit);
						setResult(0);
						finish();
					} else {
						Toast.makeText(ChatPublicActivity.this, httpResult != null ? httpResult.getMsg()
								: getResources().getString(R.string.save_fail), Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(ChatPublicActivity.this, getResources().getString(R.string.save_fail), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(Call<HttpResult> call, Throwable t) {
				DialogUtil.getInstance().close();
				Toast.makeText(ChatPublicActivity.this, getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void handlerMessage(Message msg) {
		switch (msg.what) {
			case LOAD_SUCCESS:
				// skipMemoryCache makes Glide skip its in-memory cache, so an avatar changed at
				// the same URL is fetched again.
				Glide.with(this)
						.load(chatPublicEntit.getOwneravatar())
						.skipMemoryCache(true)
						.error(R.drawable.default_user_head).into(user_image);
				public_txt_name.setText(chatPublicEntit.getOwnername());
				public_txt_time.setText(chatPublicEntit.getNoticetimestr());
				String content = StringUtils.unicodeToUtf8(chatPublicEntit.getNotice());
				// Sets the baseline the text watcher compares against, with the same "A" prefix it
				// adds.
				oldText = "A" + content;
				chat_public_content.setText(content);
				break;
			case LOAD_FAIL:
				public_txt_name.setText("");
				public_txt_time.setText("");
				chat_public_content.setText("");
				// With nothing loaded there is no entity to update, so editing is hidden.
				edit_bt.setVisibility(View.INVISIBLE);
				break;
			default:
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dissSoft();
			subFlag = false;
			finish();
			return true;
		}
		// Other keys are reported as unhandled.
		return false;
	}

	public void showDialog() {
		String okText = getResources().getString(R.string.ok_2);
		String tipText = getResources().getString(R.string.upload_txt_tip);
		PromptBoxDialog.getInstance().show(this, tipText, okText, 2);
	}

	/**
	 * 去掉首字符前缀后回填输入框，内容全为空白时清空输入框
	 *
	 * @param param 带前缀的内容
	 * @param str 原始内容
	 */
	public void splitSpecial(String param, String str) {
		// Example: "  hello  " becomes "A  hello  ", which trims to "A  hello", and dropping the
		// first character gives "  hello". Text that is only whitespace is cleared instead.
		if (TextUtils.isEmpty(str.trim())) {
			chat_public_content.setText("");
		} else {
			param = param.trim();
			param = param.substring(1, param.length());
			chat_public_content.setText(param);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// PromptBoxDialog is a shared instance, so only the foreground screen registers for its
		// callbacks. The listener is set again here and cleared in onPause.
		PromptBoxDialog.getInstance().setMonClickListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		PromptBoxDialog.getInstance().setMonClickListener(null);
	}
	public void dissSoft(){
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(chat_public_content.getWindowToken(), 0);
	}

	@Override
	public void onSure() {
		submitPublicTxt();
	}

	@Override
	public void onCancle() {
		 // The prompt is shown only after subFlag is set, so cancelling it returns to editing
		 // rather than closing.
		 if(!subFlag){
			 finish();
		 }
	}
}
