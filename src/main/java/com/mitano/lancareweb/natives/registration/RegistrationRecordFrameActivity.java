/*
 * Hosts three record lists as tabs of a TabActivity and drives them from one search box, a
 * family-member picker and a two-item type popup. onCreate settles the type flag in initView
 * before prepareIntent copies it into each tab's intent as homecare_type, then adds the tabs and
 * fires two async posts: one decides whether the type popup's icon shows, the other fills the
 * member list the picker reads. Later changes of tab, search text, member or type all go through
 * refreshData, which calls the static instance of the matching tab activity with the current key
 * and popFlag. The tabOne, tabTwo and tabThree preferences hold the chosen member id and are
 * emptied on a fresh open and on destroy.
 */
package com.mitano.lancareweb.natives.registration;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.entity.FamilyMemberEntity;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.ui.DemoPopupWindow;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.util.EditTextUtil;
import com.mitano.lancareweb.widget.CommonPopWindow;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationRecordFrameActivity extends TabActivity implements CommonPopWindow.ViewClickListener{

	/**
	 * Family members from the last successful member-list response; the whole list is replaced,
	 * not appended to, and it stays empty until that response arrives.
	 */
	ArrayList<FamilyMemberEntity> list = new ArrayList<FamilyMemberEntity>();	
	DemoPopupWindow pw;
	public TextView txt_one, txt_two,txt_three,txt_title;
	public TabHost tabHost;
	public Intent oneIntent, twoIntent,threeIntent;
	public static final String TAB_TAG_ONE = "tab_tag_one";
	public static final String TAB_TAG_TWO = "tab_tag_two";
	public static final String TAB_TAG_THREE = "tab_tag_three";
	
	private int popFlag = 1;// 1：挂号 2:护理 
	private String flag = "";
	
	private Context mContext = this;
	ImageView mRightIv;
	
	private LinearLayout mGuaHaoLayout;
	private Button mGuaHaoBtn;
	private LinearLayout mHuLiLayout;
	private Button mHuLiBtn;
    private EditText record_edit_search;
    private View edit_search_layout;

    /**
     * Number of the tab last chosen through tabSelect, 1 to 3; it starts at 1 to match the first
     * tab added, which the TabHost shows first, and refreshData uses it to pick which tab to
     * reload.
     */
    int _tab = 1;

	/**
	 * True when the stored rank is "member"; members get the member picker and changing titles,
	 * others get the search box and a fixed title.
	 */
	private boolean isMember = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registration_record_frame_layout);
		// initView must run before prepareIntent, because it settles popFlag, which the tab
		// intents copy when they are built.
		initView();
		getRegisterApply();
		prepareIntent();
		setupIntent();

		String value = Constant.getValue(this,"rank");
		// Assigned after initView but before any setTitleText call below, so titles follow the
		// real rank rather than the default true.
		isMember = value.equals("member");

		isOther = getIntent().getExtras().getInt("isOther");
		memberName = getIntent().getExtras().getString("memberName");

		edit_search_layout.setVisibility(isMember?View.GONE:View.VISIBLE);


		// isOther 0 means the screen opens on the user's own records, so any member id left in the
		// three tab preferences is wiped first.
		if (isOther == 0) {
			Constant.editSharedPreferences("tabOne", "", this);
			Constant.editSharedPreferences("tabTwo", "", this);
			Constant.editSharedPreferences("tabThree", "", this);
            setTitleText("预约挂号单");
		}else{
            setTitleText(memberName+"的挂号记录▼");
		}
        getFamilyMemberList();
	}

    private void setTitleText(String title) {
        // Non-members always see the fixed title, whatever text is passed.
        if (isMember)
            txt_title.setText(title);
        else
            txt_title.setText("预约挂号单");
    }

    void initView(){
		try {
			// A user_role of "3" selects type 2 and any other number type 1; a missing or
			// non-numeric role throws, is caught, and leaves popFlag at its default 1.
			if(3 == Integer.parseInt(Constant.getValue(LCWebApplication._context, "user_role"))){
				popFlag = 2;
			}else{
				popFlag = 1;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		String flagExtra = getIntent().getStringExtra("flag");
		// A flag extra of "2" overrides the role and forces type 2; any other value keeps the
		// role's choice.
		if(!TextUtils.isEmpty(flagExtra) && flagExtra.equals("2")){
			popFlag = 2;
		}


		mRightIv = (ImageView)findViewById(R.id.iv_right);
		// Builds a fresh popup on each tap; CommonPopWindow calls back into getChildView on this
		// activity to wire its two items.
		mRightIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				CommonPopWindow.newBuilder()
						.setView(R.layout.layout_reg_pop)
						.setViewOnClickListener(RegistrationRecordFrameActivity.this)
						.build(mContext)
						.showAsDown(mRightIv);
			}
		});

		txt_one = (TextView) findViewById(R.id.txt_one);
		txt_two = (TextView) findViewById(R.id.txt_two);
		txt_three = (TextView) findViewById(R.id.txt_three);
		txt_title = (TextView) findViewById(R.id.txt_title);

        record_edit_search = (EditText) findViewById(R.id.record_edit_search);
        edit_search_layout = findViewById(R.id.edit_search_layout);
        record_edit_search.setOnKeyListener(new EditText.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The key action is not checked, so any event carrying the Enter key code
                // refreshes the current tab with the box's text; returning false leaves normal key
                // handling to the EditText.
                if(keyCode == KeyEvent.KEYCODE_ENTER){
                    String content= EditTextUtil.getText(record_edit_search);

                    refreshData(content);
                }
                return false;
            }
        });
	}
	/*
	清除输入内容
	 */
	public void cleanText(View v){
		record_edit_search.setText("");
	}

	/**
	 * Each intent carries popFlag as it stands now; later type changes reach the tabs only through
	 * the popFlag argument passed to refush.
	 */
	private void prepareIntent() {
		oneIntent = new Intent(this, RegistrationRecordOneActivity.class).putExtra("homecare_type",popFlag);
		twoIntent = new Intent(this, RegistrationRecordTwoActivity.class).putExtra("homecare_type",popFlag);
		threeIntent = new Intent(this, RegistrationRecordThreeActivity.class).putExtra("homecare_type",popFlag);
	}

	private void setupIntent() {
		this.tabHost = getTabHost();
		TabHost localTabHost = this.tabHost;
		
		localTabHost.addTab(localTabHost
				.newTabSpec(TAB_TAG_ONE).setIndicator(TAB_TAG_ONE)
				.setContent(this.oneIntent));
		localTabHost.addTab(localTabHost
				.newTabSpec(TAB_TAG_TWO).setIndicator(TAB_TAG_TWO)
				.setContent(this.twoIntent));
		localTabHost.addTab(localTabHost
				.newTabSpec(TAB_TAG_THREE).setIndicator(TAB_TAG_THREE)
				.setContent(this.threeIntent));
	}

	/**
	 * Takes the tab number from the clicked view's tag, so the tag must parse as an integer or
	 * this throws; a number outside 1 to 3 hides all three labels, stores that number in _tab and
	 * leaves the tab unchanged.
	 */
	public void tabSelect(View v) {
		int tab = Integer.parseInt(v.getTag().toString());
        _tab = tab;

		// All three labels are hidden first so only the chosen one ends up visible.
		txt_one.setVisibility(View.GONE);
		txt_two.setVisibility(View.GONE);
		txt_three.setVisibility(View.GONE);
		
		if (tab == 1) {
			txt_one.setVisibility(View.VISIBLE);
			tabHost.setCurrentTabByTag(TAB_TAG_ONE);

            refreshData(record_edit_search.getText().toString());
		} else if (tab == 2) {
			txt_two.setVisibility(View.VISIBLE);
			tabHost.setCurrentTabByTag(TAB_TAG_TWO);

            refreshData(record_edit_search.getText().toString());
			
		} else if(tab == 3){
			txt_three.setVisibility(View.VISIBLE);
			tabHost.setCurrentTabByTag(TAB_TAG_THREE);

            refreshData(record_edit_search.getText().toString());
		}
	}

	public void showMemberPrompt(View view) {
        // Only members get the picker; for others the tap does nothing.
        if(!isMember)
            return ;
		// The list is filled by the async member request, so a tap before its response arrives, or
		// after a response with an empty data array, lands here.
		if (list.size() == 0) {
			Tool.showToast(this, "您还没有家庭成员");
			return;
		}
		pw = new DemoPopupWindow(this, R.layout.member_pop_layout);
		pw.show(this);

		ListView lv = (ListView) pw.getContentView().findViewById(
				R.id.lv_member);

		// A new adapter per popup reads the current list, so a list replaced since the last popup
		// is shown.
		Adapter adapter = new Adapter();
		lv.setAdapter(adapter);

		Button btn = (Button) pw.getContentView().findViewById(
				R.id.btn_add_member); // 取消
		btn.setText("取消");
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pw.dismiss();
			}
		});
	}

	/**
	 * Only the visible tab is refreshed now. The other two get reloadOnResume set to true. In case 1 that
	 * happens only when tab one exists.
	 */
	private void refreshData(String key) {
		// Any _tab other than 1, 2 or 3 matches no case and nothing is reloaded. Each case passes
		// popFlag so the reloaded tab uses the type last picked in the popup.
		switch (_tab) {
		case 1:
			if (RegistrationRecordOneActivity._activity != null) {
				RegistrationRecordOneActivity._activity.refush(key,popFlag);

                if (RegistrationRecordTwoActivity._activity!=null){
                    RegistrationRecordTwoActivity._activity.reloadOnResume = true;
                }
                if (RegistrationRecordThreeActivity._activity!=null){
                    RegistrationRecordThreeActivity._activity.reloadOnResume = true;
                }
			}
			break;
		case 2:
			if(RegistrationRecordTwoActivity._activity!=null){
				RegistrationRecordTwoActivity._activity.refush(key,popFlag);
                RegistrationRecordOneActivity._activity.reloadOnResume = true;
                if (RegistrationRecordThreeActivity._activity!=null){
                    RegistrationRecordThreeActivity._activity.reloadOnResume = true;
                }
			}
			break;
		case 3:
			if(RegistrationRecordThreeActivity._activity!=null){
				RegistrationRecordThreeActivity._activity.refush(key,popFlag);
                RegistrationRecordOneActivity._activity.reloadOnResume = true;
                if (RegistrationRecordTwoActivity._activity!=null){
                    RegistrationRecordTwoActivity._activity.reloadOnResume = true;
                }
			}
			break;
		}

	}

	/**
	 * Finds the name text and select button on first use and keeps them, so recycled rows skip
	 * repeated lookups.
	 */
	public class ViewHolder {
		private View baseView;
		private Button btn_select;
		private TextView txt_member_name;

		public ViewHolder(View view) {
			baseView = view;
		}

		public TextView getMemberName() {
			if (txt_member_name == null) {
				txt_member_name = (TextView) baseView
						.findViewById(R.id.txt_member_name);
			}
			return txt_member_name;
		}

		public Button getSelectButton() {
			if (btn_select == null) {
				btn_select = (Button) baseView.findViewById(R.id.btn_select);
			}
			return btn_select;
		}
	}

	class Adapter extends BaseAdapter {
		private LayoutInflater inflater;

		public Adapter() {
			inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int arg0) {
			// Items are not served through the adapter; getView and the click handler read list by
			// position directly.
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;

			// Rows are inflated only when no recycled view is offered; a recycled one already
			// carries its holder as its tag.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.member_pop_item_layout, null);
				holder = new ViewHolder(convertView);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.getMemberName().setText(list.get(position).getUser_name());
			// The listener is set again on every bind, so a recycled row always acts on its
			// current position.
			holder.getSelectButton().setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							// Picking the logged-in user's own entry gives the "my records" title;
							// any other entry puts that member's name in the title.
							if (list.get(position).getUser_id()
									.equals(Constant.getUserId(RegistrationRecordFrameActivity.this))) {
								setTitleText("我的挂号记录▼");
							} else {
								setTitleText(list.get(position).getUser_name() + "的挂号记录▼");
							}

							// The same user id goes under all three tab keys, then refreshData("")
							// reloads the visible tab with an empty search key.
							Constant.editSharedPreferences("tabOne", list
									.get(position).getUser_id(),
									RegistrationRecordFrameActivity.this);
							Constant.editSharedPreferences("tabTwo", list
									.get(position).getUser_id(),
									RegistrationRecordFrameActivity.this);
							Constant.editSharedPreferences("tabThree", list
									.get(position).getUser_id(),
									RegistrationRecordFrameActivity.this);
							
                            refreshData("");

							pw.dismiss();
						}
					});
			return convertView;
		}
	}

	public void getFamilyMemberList() {
		AjaxParamsHeaders params = new AjaxParamsHeaders();
		// Sends the logged-in user's id; the cookie and both agent headers are set on the client.
		params.put("user_id", Constant.getUserId(this));
		final FinalHttp fh = new FinalHttp();
		fh.addHeader("Cookie", Tool.getCookieString());
		fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
		fh.addHeader("HTTP_LANCAREAPP_AGENT",
				LCWebApplication.userAgentValue);

		// Same timeout value, 20000, as getRegisterApply uses.
		fh.configTimeout(20000);
		fh.post(UrlManager.GETFAMILYMEMBERLIST,
				params, new AjaxCallBack<Object>() {

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						Tool.showToast(RegistrationRecordFrameActivity.this, "数据请求失败，请检查网络");
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						try {
							// A non-empty response cookie is copied into the WebView CookieManager
							// under MAIN_URL; getResponeCookie is called twice, once to test and
							// once to store.
							if (!Tool.getResponeCookie(fh).equals("")) {
								CookieManager.getInstance().setCookie(
										LCWebApplication.MAIN_URL,
										Tool.getResponeCookie(fh));
							}
							JSONObject obj = new JSONObject(t.toString());
							// Only res 1 replaces the list; other codes keep the old list and show
							// nothing. Malformed JSON or a missing res or data field throws
							// JSONException and shows the failure toast.
							switch (obj.getInt("res")) {
							case 1:
								Gson g = new Gson();
								list = g
										.fromJson(
												obj.getString("data"),
												new TypeToken<ArrayList<FamilyMemberEntity>>() {}.getType());
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Tool.showToast(RegistrationRecordFrameActivity.this, "数据请求失败，请检查网络");
						}

					}
				});
	}

	public void getRegisterApply() {
		AjaxParamsHeaders params = new AjaxParamsHeaders();
		final FinalHttp fh = new FinalHttp();
		fh.addHeader("Cookie", Tool.getCookieString());
		fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
		fh.addHeader("HTTP_LANCAREAPP_AGENT",
				LCWebApplication.userAgentValue);

		fh.configTimeout(20000);
		// Posts an empty parameter set with the same headers as the member request.
		fh.post(UrlManager.REGISTER_APPLY,
				params, new AjaxCallBack<Object>() {

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						Tool.showToast(RegistrationRecordFrameActivity.this, "数据请求失败，请检查网络");
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						try {
							if (!Tool.getResponeCookie(fh).equals("")) {
								CookieManager.getInstance().setCookie(
										LCWebApplication.MAIN_URL,
										Tool.getResponeCookie(fh));
							}
							JSONObject obj = new JSONObject(t.toString());
							switch (obj.getInt("res")) {
							case 1:
								
								// With res 1, a homecare_status of 1 shows the type popup's icon
								// and any other value hides it; other res codes leave the icon as
								// the layout set it.
								if(1 == obj.getInt("homecare_status")){
									mRightIv.setVisibility(View.VISIBLE);
									Log.d("dotdotdot", "【显示】status = 1");
								}else{
									mRightIv.setVisibility(View.GONE);
									Log.d("dotdotdot", "【隐藏】status != 1");
								}
								
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Tool.showToast(RegistrationRecordFrameActivity.this, "数据请求失败，请检查网络");
						}

					}
				});
	}	

	@Override
	protected void onDestroy() {
		// Clears the member ids saved by the picker so the next open starts with no member chosen.
		super.onDestroy();
		Constant.editSharedPreferences("tabOne", "", this);
		Constant.editSharedPreferences("tabTwo", "", this);
		Constant.editSharedPreferences("tabThree", "", this);
	}

	@Override
	public void getChildView(final PopupWindow mPopupWindow, View view, int layoutResId) {
		mGuaHaoLayout = (LinearLayout) view.findViewById(R.id.ll_guahao);
		mGuaHaoBtn = (Button) view.findViewById(R.id.btn_guahao);
		mHuLiLayout = (LinearLayout) view.findViewById(R.id.ll_huli);
		mHuLiBtn = (Button) view.findViewById(R.id.btn_huli);
		// Highlights the item matching the current popFlag as the popup opens.
		turnPopItemStatus();
		mGuaHaoLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				turnPopItemStatus();
				// Picking an item sets the type, reloads the visible tab with the search box's
				// text, then closes the popup; the tab intents keep the type they were built with.
				popFlag = 1;

				refreshData(record_edit_search.getText().toString());

				mPopupWindow.dismiss();
			}
		});

		mHuLiLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				turnPopItemStatus();
				popFlag = 2;

				refreshData(record_edit_search.getText().toString());

				mPopupWindow.dismiss();
			}
		});
	}

	private void turnPopItemStatus() {
		try {
			// A value of 1 highlights the first item and 2 the second, with the other item set
			// transparent; any other value leaves both as they are. Any exception raised here is
			// caught and printed.
			switch (popFlag) {
			case 1:// 挂号
				mGuaHaoBtn.setSelected(true);
				mGuaHaoLayout.setBackgroundColor(getResources().getColor(R.color.color_0a8fd1));
				mHuLiBtn.setSelected(false);
				mHuLiLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
				break;
			case 2:// 护理
				mHuLiBtn.setSelected(true);
				mHuLiLayout.setBackgroundColor(getResources().getColor(R.color.color_0a8fd1));
				mGuaHaoBtn.setSelected(false);
				mGuaHaoLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Closes the screen; the activity's onDestroy then clears the saved member ids.
	 */
	public void back(View v){
		finish();
	}

	/**
	 * Overwritten in onCreate from the launching intent's extras: isOther decides the title and
	 * whether tab preferences are cleared, and memberName goes into the title.
	 */
	int isOther = 0;
	String memberName = "";
}
