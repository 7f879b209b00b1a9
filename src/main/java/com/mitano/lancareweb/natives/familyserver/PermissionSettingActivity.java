/*
 * Shows a family-space member's permissions as seven switches, lets the user change them, and lets
 * the user leave or dissolve the space. onCreate binds the views and wires the listeners, then
 * getSetting loads the current flags, the ishomeowner value and the visibility of the
 * member-settings box from the server. A tap on a switch goes from onTouch to changeSetting, which
 * posts the new value and flips the switch only after the reply. The requestInFlight flag allows
 * one such request at a time. The ishomeowner value decides the exit button text, the dialog
 * message, and whether confirming calls exitFamilySpace or signOutFamily.
 */
package com.mitano.lancareweb.natives.familyserver;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.dialog.StandardDialog;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.familyserver.newbean.PermissionBean;
import com.mitano.lancareweb.natives.http.HttpResult;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.natives.util.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.http.RetrofitHttp.HttpHelper;
import com.suke.widget.SwitchButton;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles its own switch touches and the member-settings box click; the exit button gets a
 * separate anonymous listener in initView.
 */
public class PermissionSettingActivity extends BaseActivity implements View.OnTouchListener, View.OnClickListener
{
	/**
	 * In onTouch these switches, in order, send type codes "2", "4", "6", "7", "8", "9" and "10".
	 * getSetting sets them from the visit, register, modify, inocu, referral, view_report and chs
	 * powers.
	 */
	private SwitchButton sw_one, sw_two, sw_three, sw_four, sw_five, sw_six, sw_seven;
	private TextView exitFamily;
	private int spaceid;
	/**
	 * Set at the start of changeSetting and cleared by each of its callbacks. While it is true,
	 * further switch taps are dropped, not queued.
	 */
	boolean requestInFlight = false;
	/**
	 * 1 selects the dissolve path and 2 the leave path. It stays 0 until getSetting succeeds; at 0
	 * the exit dialog shows an empty message and confirming only dismisses it.
	 */
	private int ishomeowner;
	private Call<HttpResult<String>> callResult;
	private RelativeLayout person_data;
	FrameLayout no_network;
	RelativeLayout ll_homeowner_permission_box;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.permission_setting_layout);
		initView();
		// getExtras() must be non-null here. If the key is absent, getInt returns 0, and that
		// value is sent as spaceid.
		spaceid = getIntent().getExtras().getInt("spaceid");
		// Listeners are attached after initView because the switch fields are null before
		// findViewById fills them.
		sw_one.setOnTouchListener(this);
		sw_two.setOnTouchListener(this);
		sw_three.setOnTouchListener(this);
		sw_four.setOnTouchListener(this);
		sw_five.setOnTouchListener(this);
		sw_six.setOnTouchListener(this);
		sw_seven.setOnTouchListener(this);
		ll_homeowner_permission_box.setOnClickListener(this);
		getSetting();

	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// Only the release acts. The method returns true for every event, so the switch never
		// handles the touch itself. Its checked state therefore changes only through setChecked in
		// changeSetting's callbacks.
		if (event.getAction() == MotionEvent.ACTION_UP)
		{
			// value is the requested state: a switch that is currently checked asks for 2 (off),
			// an unchecked one asks for 1 (on). For example, tapping a checked sw_three sends type
			// "6" with value 2, and on success the switch becomes unchecked.
			int value = 1;
			switch (v.getId())
			{

			case R.id.sw_one:
				if (((SwitchButton) v).isChecked())
				{
					value = 2;
				} else
				{
					value = 1;
				}
				changeSetting(((SwitchButton) v), "2", value);
				break;
			case R.id.sw_two:
				if (((SwitchButton) v).isChecked())
				{
					value = 2;
				} else
				{
					value = 1;
				}
				changeSetting(((SwitchButton) v), "4", value);
				break;
			case R.id.sw_three:
				if (((SwitchButton) v).isChecked())
				{
					value = 2;
				} else
				{
					value = 1;
				}

				changeSetting(((SwitchButton) v), "6", value);
				break;
			case R.id.sw_four:
				if (((SwitchButton) v).isChecked())
				{
					value = 2;
				} else
				{
					value = 1;
				}
				changeSetting(((SwitchButton) v), "7", value);
				break;
			case R.id.sw_five:
				if (((SwitchButton) v).isChecked())
				{
					value = 2;
				} else
				{
					value = 1;
				}
				changeSetting(((SwitchButton) v), "8", value);
				break;
			case R.id.sw_six:
				if (((SwitchButton) v).isChecked())
				{
					value = 2;
				} else
				{
					value = 1;
				}
				changeSetting(((SwitchButton) v), "9", value);
				break;
			case R.id.sw_seven:
				if (((SwitchButton) v).isChecked())
				{
					value = 2;
				} else
				{
					value = 1;
				}
				changeSetting(((SwitchButton) v), "10", value);
				break;
			}

		}

		return true;
	}

	@Override
	public void onClick(View v) {
		// Starts SettingMemberActivity with no extras; this screen stays on the back stack.
		Intent intent = new Intent(this, SettingMemberActivity.class);
		startActivity(intent);

	}

	public void initView()
	{
		exitFamily = (TextView) findViewById(R.id.exit_family);
		sw_one = (SwitchButton) findViewById(R.id.sw_one);
		sw_two = (SwitchButton) findViewById(R.id.sw_two);
		sw_three = (SwitchButton) findViewById(R.id.sw_three);
		sw_four = (SwitchButton) findViewById(R.id.sw_four);
		sw_five = (SwitchButton) findViewById(R.id.sw_five);
		sw_six = (SwitchButton) findViewById(R.id.sw_six);
		sw_seven = (SwitchButton) findViewById(R.id.sw_seven);
		person_data = (RelativeLayout) findViewById(R.id.person_data);
		no_network = (FrameLayout) findViewById(R.id.no_network);
		ll_homeowner_permission_box = (RelativeLayout) findViewById(R.id.ll_homeowner_permission_box);
		// The message is chosen from ishomeowner at click time, so it reflects the latest
		// getSetting result.
		exitFamily.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				String title = "";
				if(ishomeowner == 1){
					title = "您是否确定解散家庭空间?";
				}else if(ishomeowner == 2){
					title = "您是否确定退出家庭空间?";
				}
				initDialog("确定","取消",title);
			}
		});

	}

	/**
	 * With 1, person_data is hidden and the button reads as dissolve. With 2, person_data is shown
	 * and the button reads as leave. Any other value leaves both views as they were.
	 */
	private void checkExitFamily()
	{
		if (ishomeowner == 1)
		{
			person_data.setVisibility(View.GONE);
			exitFamily.setText("解散家庭");
		} else if (ishomeowner == 2)
		{
			person_data.setVisibility(View.VISIBLE);
			exitFamily.setText("退出家庭");

		}
	}

	/**
	 * 解散
	 */
	private void exitFamilySpace(){
		DialogUtil.getInstance().show(this, "正在解散...");
		// Sends the id read with Constant.getValue under "user_id", unlike the other requests,
		// which use Constant.getUserId. No spaceid is sent.
		callResult = HttpHelper.getJsonService().exitFamilySpace(Constant.getValue(this, "user_id"));
		callResult.enqueue(new Callback<HttpResult<String>>() {
			@Override
			public void onResponse(Call<HttpResult<String>> call, Response<HttpResult<String>> response) {
				DialogUtil.getInstance().close();
				HttpResult<String> body = response.body();
				// Retrofit's body() is null for a non-2xx status, so that case only shows a toast.
				if(body == null){
					Utils.showTextToast(LCWebApplication._context,"网络请求失败");
					return;
				}
				// res 1 sets RESULT_OK and finishes so the caller can react. res 0 shows the
				// server message. Any other res leaves the screen unchanged.
				if(body.getRes() == 1){
					setResult(Activity.RESULT_OK);
					finish();
				}else if(body.getRes() == 0){
					//提示错误信息
					Tool.showToast(PermissionSettingActivity.this,body.getMsg());
				}
			}

			@Override
			public void onFailure(Call<HttpResult<String>> call, Throwable t) {
				DialogUtil.getInstance().close();
				Tool.showToast(PermissionSettingActivity.this,"网络错误");
			}
		});
	}

	/**
	 * 退出
	 */
	private void signOutFamily(){
		DialogUtil.getInstance().show(PermissionSettingActivity.this, "正在退出...");
		AjaxParamsHeaders aph = new AjaxParamsHeaders();
		aph.put("uid", Constant.getUserId(PermissionSettingActivity.this));
		FinalHttp fh = new FinalHttp();
		fh.addHeader("Cookie", Tool.getCookieString());
		fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
		fh.configTimeout(20000);
		// Same res handling as exitFamilySpace, but sent through FinalHttp. A failure here only
		// closes the progress dialog without a message, and a JSON error is only printed.
		fh.post(UrlManager.DELETE_FAMILY_MEMBER, aph, new AjaxCallBack<Object>(){
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				DialogUtil.getInstance().close();
			}
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				DialogUtil.getInstance().close();
				try {
					JSONObject json = new JSONObject(t.toString());
					if(json.getInt("res") == 1){
						setResult(Activity.RESULT_OK);
						finish();
					}else if(json.getInt("res") == 0){
						//提示错误信息
						Tool.showToast(PermissionSettingActivity.this,json.optString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}


	/**
	 * 设置
	 */
	public void changeSetting(final SwitchButton swButton, String type, final int value)
	{
		// Returns early without touching the switch, which is fine because onTouch never toggled
		// it.
		if (requestInFlight)
		{
			return;
		}
		requestInFlight = true;
		// The no-touch progress dialog keeps the user from tapping other switches while the
		// request runs.
		DialogUtil.getInstance().showNoTouch(PermissionSettingActivity.this, "正在设置...");
		AjaxParamsHeaders aph = new AjaxParamsHeaders();
		aph.put("uid", Constant.getUserId(PermissionSettingActivity.this));
		aph.put("spaceid", spaceid + "");
		// mid carries the same user id as uid.
		aph.put("mid", Constant.getUserId(PermissionSettingActivity.this));
		aph.put("type", type);
		aph.put("value", value + "");
		final FinalHttp fh = new FinalHttp();
		fh.addHeader("Cookie", Tool.getCookieString());
		fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
		// The user-agent value is sent twice: as the standard header and as HTTP_LANCAREAPP_AGENT.
		fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
		fh.configTimeout(20000);
		fh.post(UrlManager.SETAUTH, aph, new AjaxCallBack<Object>()
		{
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg)
			{
				super.onFailure(t, errorNo, strMsg);
				requestInFlight = false;
				// Restores the state from before the tap. For example, value 2 was sent because
				// the switch was checked, so it goes back to checked.
				if (value == 2)
				{
					swButton.setChecked(true);
				} else
				{
					swButton.setChecked(false);
				}
				DialogUtil.getInstance().close();
				Tool.showToast(PermissionSettingActivity.this, "数据请求失败，请检查网络");
			}

			@Override
			public void onSuccess(Object t)
			{
				super.onSuccess(t);
				DialogUtil.getInstance().close();
				try
				{
					// Copies any cookie set by the response into the WebView CookieManager for
					// MAIN_URL, so web pages read the same cookie as these native requests. An
					// empty string means no cookie to copy.
					String getCookie = Tool.getResponeCookie(fh);
					if (!getCookie.equals(""))
					{
						CookieManager cookieManager = CookieManager.getInstance();
						cookieManager.setCookie(LCWebApplication.MAIN_URL, Tool.getResponeCookie(fh));
					}
					// Cleared before parsing; the JSON error branch clears it again, so no path
					// leaves it set.
					requestInFlight = false;
					JSONObject json = new JSONObject(t.toString());
					// res 1 applies the requested state (value 2 becomes unchecked, value 1
					// becomes checked). Any other res restores the previous state. Both show the
					// server's msg.
					if (json.getInt("res") == 1)
					{
						if (value == 2)
						{
							swButton.setChecked(false);
						} else
						{
							swButton.setChecked(true);
						}
						Tool.showToast(PermissionSettingActivity.this, json.getString("msg"));
					} else
					{
						if (value == 2)
						{
							swButton.setChecked(true);
						} else
						{
							swButton.setChecked(false);
						}
						Tool.showToast(PermissionSettingActivity.this, json.getString("msg"));
					}

				} catch (JSONException e)
				{
					e.printStackTrace();

					// A malformed reply is treated like a network failure: the switch reverts, the
					// flag is cleared and the same error toast appears.
					if (value == 2)
					{
						swButton.setChecked(true);
					} else
					{
						swButton.setChecked(false);
					}
					requestInFlight = false;
					DialogUtil.getInstance().close();
					Tool.showToast(PermissionSettingActivity.this, "数据请求失败，请检查网络");
				}
			}
		});
	}

	/**
	 * Loads the current permissions; called from onCreate and again from refush.
	 */
	public void getSetting()
	{
		DialogUtil.getInstance().showNoTouch(PermissionSettingActivity.this, "设置获取中...");
		AjaxParamsHeaders aph = new AjaxParamsHeaders();
		aph.put("uid", Constant.getUserId(PermissionSettingActivity.this));
		final FinalHttp fh = new FinalHttp();
		fh.addHeader("Cookie", Tool.getCookieString());
		fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
		fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
		fh.configTimeout(20000);
		fh.post(UrlManager.GETAUTH, aph, new AjaxCallBack<Object>()
		{
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg)
			{
				super.onFailure(t, errorNo, strMsg);
				// The no-network panel stays visible until a later successful reply hides it.
				no_network.setVisibility(View.VISIBLE);
				DialogUtil.getInstance().close();
				Tool.showToast(PermissionSettingActivity.this, "数据请求失败，请检查网络");
			}

			@Override
			public void onSuccess(Object t)
			{
				super.onSuccess(t);
				no_network.setVisibility(View.GONE);
				DialogUtil.getInstance().close();
				try
				{
					String getCookie = Tool.getResponeCookie(fh);
					if (!getCookie.equals(""))
					{
						CookieManager cookieManager = CookieManager.getInstance();
						cookieManager.setCookie(LCWebApplication.MAIN_URL, Tool.getResponeCookie(fh));
					}
					JSONObject json = new JSONObject(t.toString());
					if (json.getInt("res") == 1)
					{
						Gson gson = new Gson();
						// The data field is read as a JSON string and parsed by Gson into
						// PermissionBean. If data or res is missing, getString or getInt throws
						// JSONException and the no-network path runs.
						PermissionBean permissionBean = gson.fromJson(json.getString("data"), new TypeToken<PermissionBean>()
						{
						}.getType());
						if (permissionBean != null)
						{
							ishomeowner = permissionBean.getIshomeowner();
							// For each power, a value of 1 checks its switch and any other value
							// unchecks it.
							if (permissionBean.getVisit_power() == 1)
							{
								sw_one.setChecked(true);
							} else
							{
								sw_one.setChecked(false);
							}
							if (permissionBean.getRegister_power() == 1)
							{
								sw_two.setChecked(true);
							} else
							{
								sw_two.setChecked(false);
							}
							if (permissionBean.getModify_power() == 1)
							{
								sw_three.setChecked(true);
							} else
							{
								sw_three.setChecked(false);
							}
							if (permissionBean.getInocu_power() == 1)
							{
								sw_four.setChecked(true);
							} else
							{
								sw_four.setChecked(false);
							}
							if (permissionBean.getReferral_power() == 1)
							{
								sw_five.setChecked(true);
							} else
							{
								sw_five.setChecked(false);
							}
							if (permissionBean.getView_report() == 1)
							{
								sw_six.setChecked(true);
							} else
							{
								sw_six.setChecked(false);
							}
							// seeDoc decides whether the box that opens SettingMemberActivity is
							// shown at all.
							if(permissionBean.getSeeDoc() == 1){
								ll_homeowner_permission_box.setVisibility(View.VISIBLE);
							}else{
								ll_homeowner_permission_box.setVisibility(View.GONE);
							}
							if(permissionBean.getChs_power() == 1){
								sw_seven.setChecked(true);
							}else{
								sw_seven.setChecked(false);
							}
							// Runs after ishomeowner has been set from the bean so the exit button
							// matches it.
							checkExitFamily();
						}
					} else
					{
						// When res is not 1, only a toast appears; the switches and ishomeowner
						// keep their earlier values.
						Tool.showToast(PermissionSettingActivity.this, json.getString("msg"));
					}

				} catch (JSONException e)
				{
					no_network.setVisibility(View.VISIBLE);
					DialogUtil.getInstance().close();
					Tool.showToast(PermissionSettingActivity.this, "数据请求失败，请检查网络");
				}
			}
		});
	}
    /**
     * Builds a confirm/cancel dialog. Both buttons dismiss it, and confirm first starts the action
     * chosen by ishomeowner.
     */
    private void initDialog(String ok, String cancle,String msg) {
        new StandardDialog.Builder(this)
                .setCancleButton(cancle)
                .setConfirmButton(ok)
                .setMessage(msg)
                .setDialogListener(new StandardDialog.OnDialogClickListener() {

                    @Override
                    public void onConfirmClick(Dialog dialog) {
                        // ishomeowner is read when confirm is pressed, not when the dialog was
                        // built.
                        if (ishomeowner == 1) {
                           exitFamilySpace();
                        } else if (ishomeowner == 2) {
                            signOutFamily();
                        }
                        dialog.dismiss();
                    }
                    @Override
                    public void onCancleClick(Dialog dialog) {
                        dialog.dismiss();

                    }
                }).create().show();
    }
	/**
	 * 网络访问点击刷新
	 */
	public void refush(View v){
		// Reloads everything through getSetting; a successful reply hides the no-network panel
		// again.
		getSetting();
	}
}
