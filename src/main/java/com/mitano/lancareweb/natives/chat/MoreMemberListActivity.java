/*
 * Shows a grid of every member of one group, with the member count in the title. onCreate reads
 * the group id from extras, binds an empty adapter and calls getGroupMemberListDate, whose reply
 * replaces members and refreshes the grid. Tapping another member's cell opens that member's
 * profile and closes this screen. Tapping a head image fetches that user's details and shows them
 * in a code dialog. loadMemberList fills the grid from the local chat database instead of the
 * network.
 */
package com.mitano.lancareweb.natives.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.dialog.GroupUserCodeDialog;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.dao.MethodService;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.entity.GroupMemberEntity;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.util.ChatDBAdapter;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class MoreMemberListActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

	private GridView memberGridView;
	private TextView titleTextView;
	private LinearLayout backButton;
	private String groupId, groupName;
	private String currentUserId;
	/**
	 * Each load replaces this list as a whole rather than changing it in place, so the new list is
	 * always handed to the adapter through setData.
	 */
	private ArrayList<GroupMemberEntity> members = new ArrayList<GroupMemberEntity>();
	GroupMemberAdpter adpter;
	int pageSize = 10;
	int pageIndex = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.moremember);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		if (getIntent().getExtras() != null) {
			// 群id
			groupId = getIntent().getExtras().getString("gid");
			groupName = getIntent().getExtras().getString("gName");
		}
		currentUserId = Constant.getUserId(this);
		memberGridView = (GridView) findViewById(R.id.showallphoto_myGrid);
		titleTextView = (TextView) findViewById(R.id.txt_patient_name);
		backButton = (LinearLayout) findViewById(R.id.back_button);
		// Starts empty; the grid fills once a load result reaches setData.
		adpter = new GroupMemberAdpter(this, members);
		memberGridView.setAdapter(adpter);
		// The adapter passes the member id of a tapped head image, and isShowDialog looks that id
		// up.
		adpter.setOnClickHeadImageListener(new GroupMemberAdpter.OnClickHeadImageListener() {
			@Override
			public void OnClick(String id) {
				isShowDialog(id);
			}
		});
		memberGridView.setOnItemClickListener(this);
		backButton.setOnClickListener(this);
		getGroupMemberListDate();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (members != null) {
			GroupMemberEntity entity = members.get(position);
			// Tapping your own entry does nothing; the profile opens only when the tapped id
			// differs from the current user id.
			if (currentUserId != null && entity != null && entity.getId() != null) {
				if (!entity.getId().equals(currentUserId)) {
					Intent intent = new Intent(MoreMemberListActivity.this, MemberSetActivity.class);
					intent.putExtra("gid", groupId);
					intent.putExtra("uid", entity.getId());
					intent.putExtra("userName", entity.getName());
					startActivity(intent);
					// Closes the grid, so going back from the profile skips this screen.
					finish();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back_button) {
			finish();
		}
	}

	/**
	 * Reloads members from the local chat database on a worker thread, then sets the adapter data
	 * and the title on the UI thread. The title count is members.size(), for example "(12)" for
	 * twelve stored members.
	 */
	private void loadMemberList() {
		// The adapter learns of the new list only after the reload finishes.
		members.clear();
		new Thread(new Runnable() {
			@Override
			public void run() {
				members = ChatDBAdapter.getInstance().getGroupMemberList(currentUserId, groupId, -1);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						adpter.setData(members);
						adpter.notifyDataSetChanged();
						titleTextView.setText(getResources().getString(R.string.chat_group_title_txt)
								+ "(" + members.size() + ")");
					}
				});
			}
		}).start();
	}
	
	/**
	 * Posts uid, gid and more=1 to the group member list endpoint, with a loading dialog, cookie
	 * and user-agent headers and a 20-second timeout.
	 */
	public void getGroupMemberListDate() {
		DialogUtil.getInstance().show(this, "数据加载中...");
		AjaxParamsHeaders params = new AjaxParamsHeaders();
		params.put("uid", Constant.getUserId(this));
		params.put("gid", groupId);
		params.put("more", "1");

		final FinalHttp fh = new FinalHttp();
		fh.addHeader("Cookie", Tool.getCookieString());
		fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
		// The user-agent value is also sent under this extra header name for this endpoint.
		fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
		fh.configTimeout(20000);
		fh.post(UrlManager.GROUPMEMBERLIST, params, new AjaxCallBack<Object>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				DialogUtil.getInstance().close();
				Tool.showToast(MoreMemberListActivity.this, "数据请求失败，请检查网络");
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				DialogUtil.getInstance().close();
				try {
					// A non-empty cookie from the response is copied into the WebView cookie store
					// for MAIN_URL.
					if (!Tool.getResponeCookie(fh).equals("")) {
						CookieManager.getInstance().setCookie(
								LCWebApplication.MAIN_URL, Tool.getResponeCookie(fh));
					}
					JSONObject jobj = new JSONObject(t.toString());
					// Any res other than 1 only closes the dialog; the grid and title stay
					// unchanged.
					if (jobj.getInt("res") == 1) {
						// The whole response text, not just a "data" field, is handed to the
						// parser.
						members = MethodService.getInstance().parserGroupMemberListJson(t.toString());
						adpter.setData(members);
						adpter.notifyDataSetChanged();
						// The title count is the server's "usernum", not the size of the parsed
						// list. optString yields "" when the field is absent, so the title then
						// ends in "()".
						String userNum = jobj.optString("usernum");
						titleTextView.setText(getResources().getString(R.string.chat_group_title_txt)
								+ "(" + userNum + ")");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					DialogUtil.getInstance().close();
					Tool.showToast(MoreMemberListActivity.this, "数据请求失败，请检查网络");
				}
			}
		});
	}

	/**
	 * Fetches one member's details and, when res is "1", shows them in a GroupUserCodeDialog. No
	 * loading dialog is opened here, and other outcomes show nothing.
	 */
	void isShowDialog(String userId) {
		AjaxParamsHeaders params = new AjaxParamsHeaders();
		params.put("groupId", groupId);
		params.put("user_id", userId);
		final FinalHttp fh = new FinalHttp();
		fh.addHeader("Cookie", Tool.getCookieString());
		fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
		fh.configTimeout(20000);
		fh.post(UrlManager.GROUPUSERINFO, params, new AjaxCallBack<Object>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				DialogUtil.getInstance().close();
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				try {
					if (!Tool.getResponeCookie(fh).equals("")) {
						CookieManager.getInstance().setCookie(LCWebApplication.MAIN_URL, Tool.getResponeCookie(fh));
					}
					JSONObject jobj = new JSONObject(t.toString());
					// "res" is compared as text, so both a numeric 1 and a string "1" in the JSON
					// pass.
					if (jobj.getString("res").equalsIgnoreCase("1")) {
						JSONObject data = jobj.getJSONObject("data");
						// optString gives "" for each missing field, so the dialog still opens,
						// with blanks.
						String doctor_name = data.optString("doctor_name");
						String doctor_avatar = data.optString("doctor_avatar");
						String doctor_department = data.optString("doctor_department");
						String doctor_positional = data.optString("doctor_positional");
						String top_group_title = data.optString("top_group_title");
						String doctor_organization_prefix = data.optString("doctor_organization_prefix");
						String doctor_qrcode = data.optString("doctor_qrcode");
						// Argument order: avatar, name, department, position, group title, QR
						// code, then organization prefix.
						GroupUserCodeDialog groupUserCodeDialog = new GroupUserCodeDialog(MoreMemberListActivity.this,
								doctor_avatar, doctor_name, doctor_department, doctor_positional, top_group_title,
								doctor_qrcode, doctor_organization_prefix);
						groupUserCodeDialog.show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

}
