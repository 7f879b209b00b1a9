package com.mitano.lancareweb.natives.chat;
import android.content.Intent;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import com.mitano.lancareweb.ActionSheet;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.bean.DoctorBean;
import com.mitano.lancareweb.bean.GroupUserBean;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.chat.adapter.CirclePeopleAdapter;
import com.mitano.lancareweb.natives.chat.adapter.ColumnAdapter;
import com.mitano.lancareweb.natives.chat.adapter.DoctorListAdater;
import com.mitano.lancareweb.natives.chat.adapter.MineDoctorListAdapter;
import com.mitano.lancareweb.natives.chat.adapter.entity.MiddleTipBean;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.entity.ChatEntity;
import com.mitano.lancareweb.natives.entity.ChatPublicEntity;
import com.mitano.lancareweb.natives.entity.User;
import com.mitano.lancareweb.natives.http.HttpResult;
import com.mitano.lancareweb.natives.service.ReadStateChangeListener;
import com.mitano.lancareweb.natives.service.WebSocketListener;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.ui.AudioRecordButtonC;
import com.mitano.lancareweb.natives.ui.DemoPopupWindow;
import com.mitano.lancareweb.natives.util.ChatDBAdapter;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.ImageLoaderUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.util.PermissionUtils;
import com.mitano.lancareweb.util.StringUtils;
import com.mitano.lancareweb.util.Utils;
import com.mitano.lancareweb.widget.AidChatMenuPopupWindow;
import com.mitano.lancareweb.widget.CenterLayoutManager;
import com.mitano.lancareweb.widget.recyclerview.GalleryItemDecoration;
import com.mitano.lancareweb.widget.recyclerview.HIndicators;
import com.mitano.lancareweb.widget.recyclerview.MySnapHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.http.RetrofitHttp.HttpHelper;
import java.util.ArrayList;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Chat room screen. userId holds the group id that is sent as groupid or gid in requests, and
 * currentUserId is stored as the owner id of saved group notices.
 */
public class NewRcsttChatRoomActivity extends BaseActivity implements
		View.OnTouchListener, AudioRecordButtonC.AudioRecordFinishListener,
		WebSocketListener, TextWatcher, CirclePeopleAdapter.OnDeleteOnclickListenter,
		View.OnClickListener, PlayLocalMusicController.PlayMusicCompleteListener, View.OnFocusChangeListener,
		ReadStateChangeListener, AidChatMenuPopupWindow.OnChatMenuItemClickedListener,
		PermissionUtils.PermissionCheckCallBack, ActionSheet.MenuItemClickListener{

	EditText edit_message;
	LinearLayout ll_edit_box;
	AudioRecordButtonC btn_rcd;
	RecyclerView recyle_circle_people;
	private CirclePeopleAdapter circlePeopleAdapter;
	/**
	 * These are the pending @-mention targets shown as chips above the edit box. Each user name is
	 * stored with a leading "@".
	 */
	private ArrayList<User> circlePeopleList;
	DemoPopupWindow pw;

	RecyclerView p_recycle;
	HIndicators hIndicator;
	MineDoctorListAdapter doctorListAdapter;
	LinearLayout ll_p_box;
	RelativeLayout ll_banner_box;
	ImageView img_banner;
	ImageButton ib_close;
	ImageButton igb_checkin;

	ColumnAdapter columnAdapter;

	ImageView img_change;

	String url;
	ArrayList<ChatEntity> list = new ArrayList<>();
	String userId;
	String currentUserId;

	/**
	 * This fills the horizontal doctor strip. Clicking a doctor leaves this room and opens a chat
	 * with that doctor.
	 */
	public void initDoctorRecycle(ArrayList<DoctorBean> doctorBeans) {
		CenterLayoutManager centerLayoutManager = new CenterLayoutManager(this,0,false);
		MySnapHelper helper2 = new MySnapHelper();
		PagerSnapHelper helper1 = new PagerSnapHelper();
		LinearSnapHelper helper3 = new LinearSnapHelper();
		helper1.attachToRecyclerView(p_recycle);
		p_recycle.addItemDecoration(new GalleryItemDecoration(10,10));
		p_recycle.setLayoutManager(centerLayoutManager);
		hIndicator.bindRecyclerView(p_recycle);
		doctorListAdapter = new MineDoctorListAdapter(this,doctorBeans);
		// The adapter receives the group id of this room.
		doctorListAdapter.setGroupId(userId);
		p_recycle.setAdapter(doctorListAdapter);
		doctorListAdapter.setOnItemOnclickListenter(new MineDoctorListAdapter.OnItemOnclickListenter() {
			@Override
			public void onItemOnclick(int position, final DoctorBean bean) {

				// The current room is finished before the new one is opened, and goIM repeats this
				// check.
				if(NewRcsttChatRoomActivity.getInstance() !=null){
					deleteAtme();
					NewRcsttChatRoomActivity.getInstance().finish();
				}


					// All three outcomes of isExecute call goIM, so the chat opens whether the
					// check succeeds, fails or throws.
					LCWebApplication.getApp().isExecute(NewRcsttChatRoomActivity.this, bean.getId(), 2, new LCWebApplication.isDisplayFrom() {
						@Override
						public void error() {
							goIM(bean.getId(),bean.getFullname());
						}

						@Override
						public void success(boolean display) {
							goIM(bean.getId(),bean.getFullname());
						}

						@Override
						public void exception(String warringStr) {
							goIM(bean.getId(),bean.getFullname());
						}
					});

			}
		});
	}



	/**
	 * This opens the chat room for id, labelled with fullname, after finishing any current
	 * instance.
	 */
	public void goIM(String id, String fullname) {
		if(getInstance() !=null){
			deleteAtme();
			NewRcsttChatRoomActivity.getInstance().finish();
		}
		// The intent targets this same class. Finishing the current instance first makes the room
		// for id start fresh, and CLEAR_TOP removes any activities above an existing instance in
		// the task.
		Intent intent = new Intent(LCWebApplication.getApp(),NewRcsttChatRoomActivity.class);
		intent.putExtra("uid",id);
		intent.putExtra("userName",fullname);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	public void circlePeople(ChatEntity chatEntity) {
		// Only other users can be @-mentioned. Nothing checks for duplicates, so picking the same
		// user twice adds two chips.
		if(!chatEntity.getFromUser().equals(Constant.getUserId(NewRcsttChatRoomActivity.this))){
			recyle_circle_people.setVisibility(View.VISIBLE);
			btn_rcd.setVisibility(View.GONE);
			ll_edit_box.setVisibility(View.VISIBLE);
			img_change.setImageResource(R.drawable.chat_voice_icon);
			edit_message.requestFocus();
			User user = new User();
			user.setUserId(chatEntity.getFromUser());
			user.setUserName("@" + chatEntity.getFromUserName());
			circlePeopleList.add(user);
			circlePeopleAdapter.notifyDataSetChanged();
			recyle_circle_people.scrollToPosition(circlePeopleList.size()-1);
		}
	}

	/**
	 * This adds every user in atUser as a chip and switches the input to text mode, the same as
	 * circlePeople does for a single user.
	 */
	public void multipleCirclePeople(ArrayList<User> atUser) {
		recyle_circle_people.setVisibility(View.VISIBLE);
		btn_rcd.setVisibility(View.GONE);
		ll_edit_box.setVisibility(View.VISIBLE);
		img_change.setImageResource(R.drawable.chat_voice_icon);
		edit_message.requestFocus();
		for (User users:atUser) {
			circlePeopleList.add(users);
		}
		circlePeopleAdapter.notifyDataSetChanged();
		recyle_circle_people.scrollToPosition(circlePeopleList.size()-1);
	}

	@Override
	public void onDeleteOnclick(int position) {
		circlePeopleList.remove(position);
		circlePeopleAdapter.notifyDataSetChanged();
	}



	public void showDoctorPopupWindow(final ArrayList<GroupUserBean> doctorList){
		// The popup is built once and reused. The adapter and listeners below are set again on
		// every call, so each call shows the latest doctorList.
		if(pw == null){
			pw = new DemoPopupWindow(this, R.layout.doctor_popup_window_layout);
			pw.setMask(true);
			pw.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
			// The popup and the activity window both use ADJUST_PAN, so the keyboard pans the
			// content instead of resizing it.
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		}

		// This avoids showing the same popup twice when the list is requested while it is already
		// open.
		if(!pw.isShowing()){
			pw.show(this);
		}
		ListView listView = (ListView)pw.getContentView().findViewById(R.id.lv_people);
		Button btn_cancel = (Button)pw.getContentView().findViewById(R.id.btn_cancel);
		Button btn_sure = (Button)pw.getContentView().findViewById(R.id.btn_sure);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pw.dismiss();
			}
		});

		// Confirm only dismisses the popup. A pick takes effect as soon as an item is clicked.
		btn_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pw.dismiss();
			}
		});
		DoctorListAdater doctorListAdater = new DoctorListAdater(NewRcsttChatRoomActivity.this, doctorList);
		listView.setAdapter(doctorListAdater);
		listView.setOnItemClickListener((parent, view, position, id) -> {

			GroupUserBean groupUserBean = doctorList.get(position);
			ChatEntity chatEntity = new ChatEntity();
			chatEntity.setFromUser(groupUserBean.getUserid());
			chatEntity.setFromUserName(groupUserBean.getFullname());
			// circlePeople adds nobody when the picked user is the current user. The trailing
			// character below is still removed in that case.
			circlePeople(chatEntity);
			String string = edit_message.getText().toString();

			// Drop the last typed character (the "@" that opened this picker)
			if (string.length() > 0) {
				int i = string.length() - 1;
				edit_message.setText(string.substring(0, i));
				edit_message.setSelection(i);
			}
			pw.dismiss();
		});


	}

	/**
	 * This loads the group member list and shows it in the @-mention picker. The loading dialog is
	 * closed on every path.
	 */
	public void getCirclePeopleList() {

		DialogUtil.showLoadDataDialog(this, "数据请求中...");
		FinalHttp fh = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("groupid", userId);
		fh.addHeader("Cookie", Tool.getCookieString());
		fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
		fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
		// The timeout is 20000 ms, which is 20 seconds.
		fh.configTimeout(20000);
		fh.post(UrlManager.MANAGERLIST, params,new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo,
								  String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				DialogUtil.getInstance().close();
				Utils.showTextToast(NewRcsttChatRoomActivity.this, "数据错误,请检查您的网络!");
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				try {
					DialogUtil.getInstance().close();
					JSONObject response = new JSONObject(t.toString());
					// res == 1 means success. Any other value shows the server's msg.
					int res = response.getInt("res");
					if(res == 1){
						ArrayList<GroupUserBean> doctorList = new Gson().fromJson(response.getString("data"), new TypeToken<ArrayList<GroupUserBean>>(){}.getType());
						showDoctorPopupWindow(doctorList);
					}else {
						Utils.showTextToast(NewRcsttChatRoomActivity.this, response.optString("msg"));
					}


				} catch (Exception e) {
					e.printStackTrace();
					DialogUtil.getInstance().close();
					Utils.showTextToast(NewRcsttChatRoomActivity.this, "数据错误,请检查您的网络!");
				}
			}
		});

	}

	/**
	 * This loads the doctors tied to groupid into the horizontal strip. A failure leaves the strip
	 * unchanged.
	 */
	private void getgroupowner(String groupid) {
		FinalHttp fh = new FinalHttp();
		fh.addHeader("Cookie", Tool.getCookieString());
		fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
		fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
		fh.configTimeout(20000);
		AjaxParamsHeaders params = new AjaxParamsHeaders();
		params.put("gid", groupid);
		fh.post(UrlManager.GETGROUPOWNER, params,new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo,
								  String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onSuccess(Object t) {
				try {
					// 保存cookie信息
					if (!Tool.getResponeCookie(fh).equals("")) {
						CookieManager.getInstance().setCookie(LCWebApplication.MAIN_URL, Tool.getResponeCookie(fh));

					}
					JSONObject response = new JSONObject(t.toString());
					int res = response.getInt("res");
					if(res == 1) {
						ArrayList<DoctorBean> doctorBeans = new Gson().fromJson(response.getString("data"), new TypeToken<ArrayList<DoctorBean>>(){}.getType());
						// An empty list hides the doctor strip. The page indicator is shown only
						// when there is more than one doctor to page through.
						if(doctorBeans.size()>0){
							initDoctorRecycle(doctorBeans);
							if(doctorBeans.size() == 1){
								hIndicator.setVisibility(View.GONE);
							}else {
								hIndicator.setVisibility(View.VISIBLE);
							}
							ll_p_box.setVisibility(View.VISIBLE);
						}else {
							ll_p_box.setVisibility(View.GONE);
						}

					}
				} catch (Exception e) {

				}
			}


		});
	}


	ArrayList<MiddleTipBean> middleTipList;
	private void getGroupPublicData(String groupid) {
		Call<HttpResult<ChatPublicEntity>> publicEntity = HttpHelper.getJsonService().getNotice(groupid);
		publicEntity.enqueue(new Callback<HttpResult<ChatPublicEntity>>() {
			@Override
			public void onResponse(Call<HttpResult<ChatPublicEntity>> call, Response<HttpResult<ChatPublicEntity>> response) {
				if (response.isSuccessful()) {
					HttpResult<ChatPublicEntity> body = response.body();
					if (body != null && body.getData() != null) {
						ChatPublicEntity entity = body.getData();
						// The group id and the current user id are stored with the notice before
						// it is saved.
						entity.setGid(groupid);
						entity.setOwerid(currentUserId);
						if (body.getRes() == 1) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
								}
							});
						}
						// The notice is saved for any res other than 0, not only for 1.
						if (body.getRes() != 0) {
							ChatDBAdapter.getInstance().saveChatgroupPublicEntity(entity);
						}
					}
				}
			}


			@Override
			public void onFailure(Call<HttpResult<ChatPublicEntity>> call, Throwable t) {
			}
		});
	}

	public void getGroupNoticeToDo(String id, int position) {
		DialogUtil.getInstance().show(this,"正在执行...");
		AjaxParamsHeaders params = new AjaxParamsHeaders();
		params.put("gid", userId);
		params.put("id", id);

		FinalHttp fh = new FinalHttp();
		fh.addHeader("Cookie", Tool.getCookieString());
		fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
		fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
		fh.configTimeout(20000);
		fh.post(UrlManager.GROUPTODONOTICETODO, params,new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo,
								  String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				DialogUtil.getInstance().close();
				com.mitano.lancareweb.natives.util.Utils.showTextToast(NewRcsttChatRoomActivity.this, "数据请求失败，请检查网络");
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				// The dialog is closed before parsing, so every success path leaves it closed.
				DialogUtil.getInstance().close();
				try {
					// 保存cookie信息
					if (!Tool.getResponeCookie(fh).equals("")) {
						CookieManager.getInstance().setCookie(LCWebApplication.MAIN_URL, Tool.getResponeCookie(fh));

					}
					JSONObject response = new JSONObject(t.toString());
					int res = response.getInt("res");
					// On success the handled tip is removed from the list and the returned url is
					// opened.
					if(res == 1){

						// position must still be this tip's current index in middleTipList when
						// the reply arrives, because removing it shifts every later tip down by
						// one.
						middleTipList.remove(position);
						if(columnAdapter != null){
							columnAdapter.notifyDataSetChanged();
						}
						com.mitano.lancareweb.natives.util.Utils.showTextToast(NewRcsttChatRoomActivity.this, response.getString("msg"));
						locationToWebView(response.getString("url"));
					}else {
						com.mitano.lancareweb.natives.util.Utils.showTextToast(NewRcsttChatRoomActivity.this, response.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					com.mitano.lancareweb.natives.util.Utils.showTextToast(NewRcsttChatRoomActivity.this, "数据请求失败，请检查网络");
					DialogUtil.getInstance().close();
				}
			}


		});
	}

	/**
	 * This loads the check-in button state and the banner ad for this group. Both click targets
	 * are read from the same response.
	 */
	public void getGroupNotice( ){
		AjaxParamsHeaders params = new AjaxParamsHeaders();
		params.put("gid", userId);

		FinalHttp fh = new FinalHttp();
		fh.addHeader("Cookie", Tool.getCookieString());
		fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
		fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
		fh.configTimeout(20000);
		fh.post(UrlManager.GROUPTODONOTICE, params,new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo,
								  String strMsg) {
				super.onFailure(t, errorNo, strMsg);

			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				DialogUtil.getInstance().close();
				try {
					// 保存cookie信息
					if (!Tool.getResponeCookie(fh).equals("")) {
						CookieManager.getInstance().setCookie(LCWebApplication.MAIN_URL, Tool.getResponeCookie(fh));

					}
					JSONObject response = new JSONObject(t.toString());
					int res = response.getInt("res");
					if(res == 1){
						JSONObject data = response.getJSONObject("data");
						if(data.getInt("hassignin") == 1){//1显示 0隐藏
							igb_checkin.setVisibility(View.VISIBLE);
						}else {
							igb_checkin.setVisibility(View.GONE);
						}

						// This local url shadows the field of the same name, and the field stays
						// unchanged. The click listener captures this value, and an empty url
						// makes the click do nothing.
						String url = data.getString("signinurl");
						igb_checkin.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if(!StringUtils.isEmpty(url)){
									locationToWebView(url);
								}
							}
						});

						if(data.getInt("hasad") == 1){//1显示 0隐藏
							String adtourl = data.getString("adtourl");
							String adimgurl = data.getString("adimgurl");
							ll_banner_box.setVisibility(View.VISIBLE);
							img_banner.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									if(!StringUtils.isEmpty(adtourl)){
										locationToWebView(adtourl);
									}
								}
							});
							// The banner spans the screen width minus 10 px on each side, and its
							// height keeps the 71:16 ratio with integer division. For example, a
							// 1080 px wide screen gives width 1060 and height 1060 * 16 / 71 =
							// 238, rounded down from 238.87.
							int width = (getResources().getDisplayMetrics().widthPixels-10*2) ;

							// Banner keeps a 71:16 aspect ratio
							int ha = width * 16 /71;

							RelativeLayout.LayoutParams rl_ps = new RelativeLayout.LayoutParams(
									RelativeLayout.LayoutParams.MATCH_PARENT, (int) ha);
							img_banner.setLayoutParams(rl_ps);
							ImageLoaderUtil.getInstance().getImageLoader().displayImage(adimgurl, img_banner, ImageLoaderUtil.getInstance().getImageRound(8), ImageLoaderUtil.getInstance().getDisplayListener());
							ib_close.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Closing only hides the banner. The next response with hasad
									// = 1 shows it again.
									ll_banner_box.setVisibility(View.GONE);
								}
							});
						}else {
							ll_banner_box.setVisibility(View.GONE);
						}

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}


		});
	}


}
