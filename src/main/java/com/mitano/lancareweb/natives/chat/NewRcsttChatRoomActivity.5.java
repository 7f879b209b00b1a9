package com.mitano.lancareweb.natives.chat;

import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.mitano.lancareweb.ActionSheet;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.dialog.GroupUserCodeDialog;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.FrameActivity;
import com.mitano.lancareweb.natives.chat.adapter.ChatAdapter;
import com.mitano.lancareweb.natives.chat.adapter.CirclePeopleAdapter;
import com.mitano.lancareweb.natives.chat.adapter.WraptLinearLayoutManager;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.entity.ChatEntity;
import com.mitano.lancareweb.natives.entity.User;
import com.mitano.lancareweb.natives.pharmacy.bean.eventbus.EventBusShopBean;
import com.mitano.lancareweb.natives.pharmacy.net.PharmacyNetManager;
import com.mitano.lancareweb.natives.service.ReadStateChangeListener;
import com.mitano.lancareweb.natives.service.WebSocketListener;
import com.mitano.lancareweb.natives.service.WebSocketService;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.ui.AudioRecordButtonC;
import com.mitano.lancareweb.natives.util.ChatDBAdapter;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.NetworkChecker;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.util.PermissionUtils;
import com.mitano.lancareweb.util.StringUtils;
import com.mitano.lancareweb.widget.AidChatMenuPopupWindow;
import com.mitano.lancareweb.widget.kpswitch.util.KPSwitchConflictUtil;
import com.mitano.lancareweb.widget.kpswitch.util.KeyboardUtil;
import com.mitano.lancareweb.widget.kpswitch.widget.KPSwitchPanelLinearLayout;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.UUID;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import org.json.JSONException;
import org.json.JSONObject;

public class NewRcsttChatRoomActivity extends BaseActivity implements
		AudioRecordButtonC.AudioRecordFinishListener,
		WebSocketListener, TextWatcher, CirclePeopleAdapter.OnDeleteOnclickListenter,
		View.OnClickListener, View.OnTouchListener, PlayLocalMusicController.PlayMusicCompleteListener,
		View.OnFocusChangeListener, ReadStateChangeListener,
		AidChatMenuPopupWindow.OnChatMenuItemClickedListener, PermissionUtils.PermissionCheckCallBack, ActionSheet.MenuItemClickListener {

	public Handler uiHandler;
	private WraptLinearLayoutManager LinearLayoutManager;
	Button btn_send;
	RecyclerView chat_list;
	ImageView img_change;
	LinearLayout ll_edit_box;
	ImageView btn_close_more;
	EditText edit_message;
	AudioRecordButtonC btn_rcd;
	RecyclerView recyle_circle_people;
	private ChatAdapter adapter;
	ArrayList<ChatEntity> list = new ArrayList<ChatEntity>();
	int pageIndex;
	String userId;
	String currentUserId;
	String currentUserName;
	String userName;
	int chatType;
	float second;
	String sendContent;
	int sessionType;
	SwipeRefreshLayout sl_box;
	String currentPlayID;

	int currentPlayPosition;

	int backHome;           //判断是否返回首页

	String qoute_content;
	String qoute_id;
	TextView txt_quote_content;
	private RelativeLayout rl_quote_box;

	ChatEntity _tempChatEntity;// 存储数据库变量
	boolean isadd;// 是否是添加
	int index;
	private Map<String, ChatEntity> sendList;
	private ArrayList<ChatEntity> faildList;

	private AidChatMenuPopupWindow mPopupWindow;// 菜单栏
	View currentPlayView;// 记录当前播放动画view

	private KPSwitchPanelLinearLayout mPanelLayout;

	private void initPanel() {
		mPanelLayout = (KPSwitchPanelLinearLayout) this.findViewById(R.id.panel_layout);
		mPanelLayout.setIgnoreRecommendHeight(true);
		KeyboardUtil.attach(this, mPanelLayout, new KeyboardUtil.OnKeyboardShowingListener() {

			@Override
			public void onKeyboardShowing(boolean isShowing) {
				Log.e("baoshan", "isShowing:" + isShowing);
			}
		});

		KPSwitchConflictUtil.attach(mPanelLayout, btn_close_more,
				edit_message, new KPSwitchConflictUtil.SwitchClickListener() {
					@Override
					public void onClickSwitch(boolean switchToPanel) {
						// Opening the panel forces text mode, so the edit box is visible behind
						// it.
						if (switchToPanel) {
							edit_message.clearFocus();

							img_change.setImageResource(R.drawable.chat_voice_icon);
							ll_edit_box.setVisibility(View.VISIBLE);
							btn_rcd.setVisibility(View.GONE);
						} else {
							edit_message.requestFocus();
						}
					}
				});

	}

	private ArrayList<User> circlePeopleList;

	void isShowDialog(String id) {
		AjaxParamsHeaders todosPagerParams = new AjaxParamsHeaders();
		todosPagerParams.put("groupId", userId);
		todosPagerParams.put("user_id", id);
		final FinalHttp fh = new FinalHttp();
		fh.addHeader("Cookie", Tool.getCookieString());
		fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
		fh.configTimeout(20000);
		fh.post(UrlManager.GROUPUSERINFO, todosPagerParams,
				new AjaxCallBack<Object>() {
					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						DialogUtil.getInstance().close();
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						try {
							// A non-empty response cookie is copied into the WebView cookie store
							// for the main URL.
							if (!Tool.getResponeCookie(fh).equals("")) {
								// 存储cookies
								CookieManager.getInstance().setCookie(
										LCWebApplication.MAIN_URL,
										Tool.getResponeCookie(fh));
							}
							JSONObject jsonObject = new JSONObject(t.toString());
							String res = jsonObject.getString("res");
							// The dialog is shown only when res is "1"; other results do nothing.
							if (res.equalsIgnoreCase("1")) {
								JSONObject dataObject = jsonObject.
										getJSONObject("data");
								String doctor_name = dataObject.optString("doctor_name");
								String doctor_avatar = dataObject.
										optString("doctor_avatar");
								String doctor_department = dataObject.optString("doctor_department");
								String doctor_positional = dataObject.optString("doctor_positional");
								String top_group_title = dataObject.optString("top_group_title");
								String doctor_organization_prefix = dataObject.optString("doctor_organization_prefix");
								String doctor_qrcode = dataObject.optString("doctor_qrcode");

								new GroupUserCodeDialog(NewRcsttChatRoomActivity.this, doctor_avatar, doctor_name,
										doctor_department, doctor_positional, top_group_title, doctor_qrcode, doctor_organization_prefix).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
		);
	}

	String fullnickname, nickname_open;

	/**
	 * 获取当前城市是否开通药房
	 */
	private void getIsOpenPharmacy() {
		PharmacyNetManager.getInstance().isOpenMedicine(Constant.getValue(this, "city_code"), new PharmacyNetManager.IsOpenPharmacyListener() {
			@Override
			public void isOpenListener(boolean success, List<EventBusShopBean> medicineList) {//是否开通了药房 true 开通，
				// On success shop_id is rewritten, otherwise cleared. open_pharmacy is written in
				// both cases.
				if (success) {
					String shopId = splitShopId(medicineList).toString();
					Constant.editSharedPreferences("shop_id", shopId, NewRcsttChatRoomActivity.this);
				} else {
					Constant.editSharedPreferences("shop_id", "", NewRcsttChatRoomActivity.this);
				}
				Constant.editSharedPreferences("open_pharmacy", success, NewRcsttChatRoomActivity.this);//是否开通 true ，有药房 ，否则 没有
			}
		});

	}

	/**
	 * switch button
	 */
	public void changeMode(View view) {
		// Switching to voice hides panel and keyboard and drops the draft text.
		if (ll_edit_box.getVisibility() == View.VISIBLE) {
			edit_message.clearFocus();
			ll_edit_box.setVisibility(View.GONE);
			btn_rcd.setVisibility(View.VISIBLE);
			img_change.setImageResource(R.drawable.chat_keyboard_icon);
			KPSwitchConflictUtil.hidePanelAndKeyboard(mPanelLayout);
			recyle_circle_people.setVisibility(View.GONE);
			edit_message.setText("");
		} else {
			btn_rcd.setVisibility(View.GONE);
			ll_edit_box.setVisibility(View.VISIBLE);
			// The member list is shown again only if it already holds people.
			if (circlePeopleList.size() > 0) {
				recyle_circle_people.setVisibility(View.VISIBLE);
			}
			img_change.setImageResource(R.drawable.chat_voice_icon);
			KPSwitchConflictUtil.showKeyboard(mPanelLayout, edit_message);
		}
	}

	/**
	 * 发送消息
	 **/
	public void sendMessage(View view) {
		// Only exactly empty text is refused; whitespace-only text is sent.
		if (edit_message.getText().toString().equals("")) {
			Tool.showToast(this, "请输入发送内容!");
			return;
		}
		// Type 1 is plain text, with no file, links or entity.
		upLoadFile(0, "", 1, edit_message.getText().toString(), "", "",
				null, "");
		edit_message.getText().clear();
		recyle_circle_people.setVisibility(View.GONE);
		rl_quote_box.setVisibility(View.GONE);
		DialogUtil.getInstance().close();
	}

	@Override
	public void onTextMessage(final ChatEntity chat) {
		if (chat != null && !"say".equals(chat.getType()) && !"send_to_group".equals(chat.getType())) {// 不是文本消息直接返回
			return;
		}
		// Drops messages whose id was already seen, except withdrawal notices (content type 5),
		// which reuse an existing id to replace that message.
		if (ChatDBAdapter.getInstance().getMessageIdList().get(chat.getMessageId()) != null
				&& chat.getContentType() != 5) {// 判断消息不是撤回更新的消息||是否已经获取到消息
			return;
		}
		// Only messages for this session id and session type go further; all others are ignored
		// here.
		if (chat.getSenssionId().equals(userId)
				&& chat.getSessionType() == sessionType) {// 同一个发送人的消息
			// A missing id gets a random lowercase UUID, so the id lookups below always have a
			// key.
			if (chat.getMessageId() == null || chat.getMessageId().equals("")) {
				String messageId = UUID.randomUUID().toString().toLowerCase();
				chat.setMessageId(messageId);
			}
			// Marks only the first matching local entry as failed and keeps it in faildList.
			if (chat.getIsFail() == 1) {//判断是否是发送失败的消息
				if (chat.getContentType() != 5) {
					for (ChatEntity model : list) {
						if (model.getMessageId().equals(chat.getMessageId())) {
							model.setIsFail(1);
							faildList.add(model);
							break;
						}
					}
				}

			} else {
				// The withdrawn message may be the one playing, so playback and the adapter's play
				// id are cleared.
				if (chat.getContentType() == 5) {    //消息撤回后通知更新
					checkChatEntityAndRemove(chat);
					PlayLocalMusicController.getInstance().stopMediaPlayer();
					currentPlayID = "";
					adapter.setCurrentPlayID("");
				} else {
					// The id is registered before the add, so a second delivery of the same
					// message is not appended twice.
					if (ChatDBAdapter.getInstance().getMessageIdList().get(chat.getMessageId()) == null) {//消息未获取过
						ChatDBAdapter.getInstance().addMessageIDList(chat.getMessageId(), chat.getMessageId());

						// Text with a link is shown as image plus text (type 101).
						if (chat.getContentType() == 1 && !TextUtils.isEmpty(chat.getUrl_link())) {
							chat.setContentType(101);//image+文本
						}
						list.add(chat);
					}

				}
			}

			// The list is changed on the calling thread; adapter and scroll updates run on the UI
			// thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (mPopupWindow != null) {
						mPopupWindow.dismiss();
					}
					stopPlayingAnimation();

					// isadd and index come from checkChatEntityAndRemove; an index of 0 is read as
					// "nothing replaced". Both are reset after use so the next message starts
					// clean.
					isadd = chat.getContentType() == 5 && (index != 0) ? true : false;
					if (isadd) {
						adapter.notifyItemChanged(index);
						chat_list.scrollToPosition(index);
						isadd = false;
						index = 0;
					} else {
						adapter.notifyItemInserted((list.size() - 1));
						if (checkIsLastVisiviable(chat)) {
							chat_list.scrollToPosition(list.size() - 1);
						}
					}
				}
			});
		}
	}

	/**
	 * Call this after the new item is appended: last visible == size - 2 means the user was at the
	 * bottom. Example: 10 items with position 9 visible, add one, size 11, 11 - 2 = 9, so it
	 * scrolls to 10.
	 */
	public boolean checkIsLastVisiviable(ChatEntity entity) {
		return LinearLayoutManager.findLastVisibleItemPosition() == list.size() - 2 ? true : false;
	}

	/**
	 * Replaces every entry whose id matches and that is not already a withdrawal notice, and
	 * records its position in index with isadd set for the UI step. ArrayList.set is not a
	 * structural change, so the iterator keeps going after it.
	 */
	public void checkChatEntityAndRemove(ChatEntity entity) {
		if (ChatDBAdapter.getInstance().getMessageIdList().containsKey(entity.getMessageId())) {
			synchronized (list) {
				ListIterator<ChatEntity> iterator = list.listIterator();
				while (iterator.hasNext()) {
					ChatEntity model = iterator.next();
					if (entity.getMessageId().equals(model.getMessageId()) && model.getContentType() != 5) {
						index = list.indexOf(model);
						list.set(index, entity);
						isadd = true;
					}
				}
			}
		}
	}

	@Override
	public void onClose(int code, String reason) {
		// Reconnects only when a network is present; otherwise the socket stays closed.
		if (NetworkChecker.isNetworkConnected(getApplicationContext())) {
			String mUserId = Constant.getValue(getApplicationContext(), "user_id");
			String mUserName = Constant.getValue(getApplicationContext(), "full_name");
			WebSocketService mWebSocketService = WebSocketService.getChartWebSocket(mUserId, mUserName);
			// open websocket
			mWebSocketService.open_websocket(mUserName, mUserId);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
								  int after) {
		Log.e("baoshan", "beforeTextChanged:" + s.toString());
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		// The member list opens only in group sessions (type 2), when the trimmed text ends in '@'
		// and characters were added. Deleting back to an '@' does not reopen it.
		int len = s.toString().trim().length();
		char lastChar = 0;
		if (len > 0 && sessionType == 2) {
			lastChar = s.toString().trim().charAt(len - 1);
			if (lastChar == '@') {
				if (count > 0)
					getCirclePeopleList();
			}
		}
		Log.e("baoshan", "onTextChanged:" + s.toString() + ",start:" + start
				+ ",before:" + before + ",count:" + count + ",lastChar:" + lastChar);
	}


	@Override
	public void afterTextChanged(Editable s) {
		// An empty or blank draft shows the more button in place of send.
		if (edit_message.getText().toString().trim().length() == 0) {
			btn_close_more.setVisibility(View.VISIBLE);
			btn_send.setVisibility(View.GONE);
		} else {
			btn_send.setVisibility(View.VISIBLE);
			btn_close_more.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_button:
				KPSwitchConflictUtil.hidePanelAndKeyboard(mPanelLayout);
			// Unread count and @-me marks are cleared before the read state is sent.
			ChatDBAdapter.getInstance().cleanSessionUnReadNumber(currentUserId, userId, sessionType);
			deleteAtme();
			sendReadState();
			// With backHome 0 this screen closes. Otherwise FrameActivity is started and this
			// screen stays open.
			if (backHome == 0) {
				finish();
			} else {
				Intent in = new Intent(this, FrameActivity.class);
				startActivity(in);
			}
			break;
			case R.id.n_btn_call_button:
				KPSwitchConflictUtil.hidePanelAndKeyboard(mPanelLayout);
				showPhonePrompt();
				break;
			case R.id.set_button:
				if (sessionType == 2) {
					startActivity(new Intent(NewRcsttChatRoomActivity.this, GroupSetActivity.class)
							.putExtra("gid", userId)
							.putExtra("gName", userName)
							.putExtra("fullnickname", fullnickname)
							.putExtra("nickname_open", nickname_open));
				} else {
					KPSwitchConflictUtil.hidePanelAndKeyboard(mPanelLayout);
					startActivity(new Intent(NewRcsttChatRoomActivity.this,
							SingleChatSettingActivity.class).putExtra("mid", userId));
				}
				break;
			case R.id.img_del:
				txt_quote_content.setText("");
				qoute_id = "";
				qoute_content = "";
				rl_quote_box.setVisibility(View.GONE);
				break;
		}
	}

	public void dispalyList(ArrayList<ChatEntity> tempList) {
		sl_box.setRefreshing(false);
		// On the first page an empty or null result leaves the list as it is. Later pages always
		// refresh and scroll to the end.
		if (pageIndex == 0) {
			if (tempList != null) {
				// 如果返回数据为空，暂时不处理
				if (tempList.size() > 0) {
					adapter.notifyDataSetChanged();
					chat_list.scrollToPosition(list.size() - 1);
				}
			}
		} else {
			adapter.notifyDataSetChanged();
			chat_list.scrollToPosition(list.size() - 1);
		}
		// The refresh rebinds rows, so the playing animation is started again on the saved view.
		if (currentPlayView != null) {
			startPlayAnimation(currentPlayPosition, currentPlayView);
		}
	}

	/*send audio*/
	@Override
	public void onFinish(float seconds, String filePath) {
		second = seconds;
		upLoadFile(seconds, filePath, 2, "", "", "", null, "");
	}

	public void upLoadFile(final float seconds, final String filePathStr,
						   final int contentType, final String contenText,
						   final String links, final String imgurl, final ChatEntity chatEntity, final String extjson) {
		Log.e("baoshan", "upLoadFile start");
		// Withdrawal shows a waiting dialog; sendMessage closes it on that path.
		if (contentType == 5) {//消息撤回--添加dialog等待
			DialogUtil.getInstance().show(this, "撤回中...");
		}
		// The clientmsgid keys sendList, tying a server reply to its pending entity.
		String uuid = UUID.randomUUID().toString().toLowerCase();
		// New message: a local entity is built, shown at once and kept under its uuid. Resend: the
		// given entity gets a fresh uuid. Withdrawal: it is only registered, with no UI message
		// posted.
		if (contentType != 5 && chatEntity == null) {
			ChatEntity entity = makeUnSendMessage(seconds, filePathStr, contentType, contenText, links, imgurl, extjson);
			_tempChatEntity = entity;
			sendList.put(uuid, entity);
			list.add(entity);
			uiHandler.obtainMessage(2, entity).sendToTarget();

		} else if (contentType != 5 && chatEntity != null) {
			chatEntity.setClientmsgid(uuid);
			sendList.put(uuid, chatEntity);
			uiHandler.obtainMessage(4, chatEntity).sendToTarget();
		} else if (contentType == 5 && chatEntity != null) {

			chatEntity.setClientmsgid(uuid);
			sendList.put(uuid, chatEntity);
		}

		new Thread(new Runnable() {
			@Override
			public void run() {
				AjaxParamsHeaders params = new AjaxParamsHeaders();
				chatType = contentType;
				sendContent = contenText;
				String mfilePathStr = filePathStr;
				File mFile = null;
				if (!TextUtils.isEmpty(mfilePathStr)) {
					// A path with no dot gets ".jpg" added, e.g. "/x/abc" becomes "/x/abc.jpg",
					// and the File uses the new path.
					if (!mfilePathStr.contains(".")) {
						mfilePathStr += ".jpg";
					}

					mFile = new File(mfilePathStr);
				}
				try {
					if (contentType == 5) {
						params.put("id", chatEntity.getMessageId());
						params.put("ctime", String.valueOf(chatEntity.getCtime()));
					}
					// Content defaults to "", so the key is always sent.
					params.put("content", "");
					if (!TextUtils.isEmpty(contenText)) {
						params.put("content", contenText);
					}
					params.put("uid", Constant.getUserId(NewRcsttChatRoomActivity.this));
					params.put("receiver_id", currentUserId);
					params.put("links", links);
					params.put("imgurl", imgurl);
					params.put("is_pub", "0");
					params.put("type_bid", "0");
					params.put("api", "android");
					// Milliseconds as float text, e.g. 2.5 s gives "2500.0"; audio_length keeps
					// seconds, "2.5".
					params.put("duration", seconds * 1000 + "");
					params.put("askid", "0");
					params.put("img", "");
					params.put("filepath", mfilePathStr);
					params.put("from_client_id", currentUserId);
					params.put("from_client_name", currentUserName);
					params.put("to_client_id", userId);
					params.put("sessiontype", sessionType + "");
					params.put("to_client_name", userName);
					params.put("audio_length", seconds + "");
					params.put("clientmsgid", uuid);
					// A file is attached only to non-withdrawal requests, and filepath is then the
					// possibly extended path.
					if (mFile != null && contentType != 5) {
						params.put("img", mFile);
						params.put("filepath", mfilePathStr);
					}
					params.put("contenttype", contentType + "");
					if (contentType == 10 || contentType == 11) {
						params.put("extjson", extjson);
					}
					// _tempChatEntity is the entity last built by this method. For text whose
					// extend holds "atusers", its content replaces contenText.
					if (_tempChatEntity != null && !StringUtils.isEmpty(_tempChatEntity.getExtend())) {
						if (contentType == 1) {
							if (!StringUtils.isEmpty(_tempChatEntity.getExtend())) {
								params.put("extend", _tempChatEntity.getExtend());
								if (_tempChatEntity.getExtend().contains("atusers")) {
									params.put("content", _tempChatEntity.getContent());
								}
							}

						}
					}

				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}

				long mfilesize = 0;
				if (mFile != null) {
					mfilesize = mFile.length();
				}
				FinalHttp finalHttp = new FinalHttp();
				finalHttp.configTimeout(20000);// 20秒超时
				Log.e("baoshan", "contentType:[" + contentType + "]" + mfilesize);
				// request type 5 for ordinary messages, 10 for withdrawing one
				getDataFromServer(params, UrlManager.CHATROOM, contentType != 5 ? 5 : 10, contentType, uuid);
			}

		}).start();

	}


}
