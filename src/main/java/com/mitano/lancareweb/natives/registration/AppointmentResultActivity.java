/*
 * Shows the details of one appointment fetched by apply_id and lets the user pay, check in, switch
 * to the insurance option or cancel it. onCreate reads op, position and apply_id from the intent
 * extras, binds views in initView, wires the pay and record buttons, then calls getData. getData's
 * success handler fills the views from a RegistrationRecordEntity and may start a one-second
 * countdown. changeAppointment, checkIn and cancelOrder each post apply_id with the same cookie
 * and agent headers, and checkIn and cancelOrder refresh through getData on success. Both
 * countdown tasks write btn_pay's text and call cancelOrder when their counter runs out; onDestroy
 * stops them.
 */
package com.mitano.lancareweb.natives.registration;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.dialog.SelfDialog;
import com.mitano.lancareweb.dialog.StandardDialog;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.entity.RegistrationRecordEntity;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.util.AnimateFirstDisplayListener;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.StringUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.util.StringUtils;
import com.mitano.lancareweb.widget.CircularImage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class AppointmentResultActivity extends BaseActivity {

	TextView txt_user_name, txt_depart_name, txt_time,txt_clause,
			txt_outpatient_no, txt_hospita_name, txt_doctor_name, txt_fee,
			txt_pay_way, txt_order_time, txt_cancel_content, txt_state_msg;
	TextView ac_appoint_time;
	CircularImage img_head;
	ImageView img_qcode, img_liucheng;
	LinearLayout ll_cancel;
	LinearLayout ll_box, ll_outpatient_box;
	Button btn_pay;
	String user_id = "";
	ImageLoader imageLoader = ImageLoader.getInstance();
	AnimateFirstDisplayListener display = new AnimateFirstDisplayListener();
	com.nostra13.universalimageloader.core.DisplayImageOptions options;
	FrameLayout no_network;
	ImageView img_icon;
	/**
	 * Set from the "op" extra: 1 makes a successful cancel mark the row in
	 * RegistrationRecordOneActivity's list, 2 makes it remove the row from
	 * RegistrationRecordTwoActivity's list, and other values touch neither.
	 */
	int op = 0;
	/**
	 * Index of this appointment in the list chosen by op, used only after a successful cancel.
	 */
	int position = 0;
	String apply_id = "";
	String pay_url = "";
	/**
	 * Copied from the entity on each load; 3 turns btn_pay into the check-in button, any other
	 * value opens pay_url.
	 */
	int pay_type = 0;
	int cancel_type = 0;
	private boolean isMember = true;
	Timer timer = new Timer();
	TimerTask task;
	/**
	 * Seconds left in the payment countdown, decremented once per tick; onResume reloads while it
	 * is still positive.
	 */
	int _time = 0;
	//签到倒计时
	TimerTask check_task;
	/**
	 * Seconds until the check-in window closes; the check-in button works only while this lies
	 * between 0 and the entity's check_time.
	 */
	int _current_time = 0;
	/**
	 * Seconds until the check-in window opens, i.e. _current_time minus check_time, driving the
	 * "time left" text.
	 */
	int show_current_time = 0;
	Timer check_timer = new Timer();
	/**
	 * Set in onDestroy so a getData response arriving afterwards does not touch the views.
	 */
	boolean isDestroy = false;
	RelativeLayout rl_sign_box;
	/**
	 * Record page URL from the entity; an empty value hides rl_sign_box and makes a tap show a
	 * toast instead.
	 */
	String url = "";
	String medical_insurance_private = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_appointment_result_layout);
		// Non-members get a different time label here and a different layout of the time fields in
		// getData.
		isMember = Constant.getValue(this, "rank").equals("member");
		position = getIntent().getExtras().getInt("position");
		ac_appoint_time = (TextView) findViewById(R.id.ac_appoint_time);
		if (!isMember) {
			ac_appoint_time.setText("就诊时间");
		}
		op = getIntent().getExtras().getInt("op");
		apply_id = getIntent().getExtras().getString("apply_id");
		// Options use the same placeholder drawable while loading, for an empty URI and on
		// failure, and cache in memory and on disc.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.showImageOnLoading(R.drawable.squer_img)
				.showImageForEmptyUri(R.drawable.squer_img)
				.showImageOnFail(R.drawable.squer_img).cacheOnDisc(true)
				.build();
		// initView has to run before the listeners below, since they are attached to views it
		// looks up.
		initView();
		btn_pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pay_type == 3) {
					//签到
					if (!(_current_time >= 0 && _current_time <= entity.getCheck_time())) {
						Tool.showToast(AppointmentResultActivity.this, "签到时间未到,请稍后再试!");
						return;
					}
					new StandardDialog.Builder(AppointmentResultActivity.this).setCancleButton("取消")
							.setConfirmButton("确定")
							.setMessage("请您确保已经到达预约医院，以免耽误您就医，确定签到吗？")
							.setDialogListener(new StandardDialog.OnDialogClickListener() {
								@Override
								public void onConfirmClick(Dialog dialog) {
									checkIn();
									dialog.dismiss();
								}

								@Override
								public void onCancleClick(Dialog dialog) {
									dialog.dismiss();
								}
							}).create().show();
				}else{
					// Every pay_type other than 3 opens the payment page held in pay_url in
					// DisplayActivity.
					startActivity(new Intent(AppointmentResultActivity.this,
							DisplayActivity.class).putExtra("url", pay_url));
				}
			}
		});
		rl_sign_box.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty user_id means getData has not succeeded yet, so the tap is ignored
				// silently.
				if(user_id.equals("")){
					return;
				}
				if(url.equals("")){
					Tool.showToast(AppointmentResultActivity.this, "暂无就诊记录!");
					return;
				}
				startActivity(new Intent(AppointmentResultActivity.this, DisplayActivity.class)
						.putExtra("url", url));
			}
		});
		getData();
	}

	/**
	 * Null until the first successful getData; cancel and the check-in button read it.
	 */
	RegistrationRecordEntity entity;

	// 取消订单
	public void cancel(View v) {
		if (entity == null) {
			return;
		}
		if (StringUtils.isEmpty(entity.getO_id()) && entity.getStatus() == 1) {
			new StandardDialog.Builder(this).setCancleButton("取消")
					.setConfirmButton("确定").setMessage("您确认取消预约吗？")
					.setDialogListener(new StandardDialog.OnDialogClickListener() {

						@Override
						public void onConfirmClick(Dialog dialog) {
							cancelOrder();
							dialog.dismiss();
						}

						@Override
						public void onCancleClick(Dialog dialog) {
							dialog.dismiss();
						}
					}).create().show();
		} else {
			initDialog("在线客服", "详询请拨打电话400-000-0000", null);
		}
	}

	/**
	 * Only non-empty title, message and content are applied, so null leaves the dialog's own
	 * defaults; the dialog cannot be dismissed by back or outside taps, only by its two buttons.
	 */
	private void initDialog(String title, String message, String content) {
		final SelfDialog selfDialog = new SelfDialog(this);
		if (!StringUtils.isEmpty(title)) {
			selfDialog.setTitle(title);
		}
		if (!StringUtils.isEmpty(message)) {
			selfDialog.setMessage(message);
		}
		if (!StringUtils.isEmpty(content)) {
			selfDialog.setContent(content);
		}
		selfDialog.setYesOnclickListener("拨打", new SelfDialog.onYesOnclickListener() {
			@Override
			public void onYesClick() {
				// ACTION_DIAL opens the dialer with the number filled in and does not place the
				// call itself.
				Intent intent = new Intent(Intent.ACTION_DIAL);
				Uri data = Uri.parse("tel:4000000000");
				intent.setData(data);
				startActivity(intent);
				selfDialog.dismiss();
			}
		});
		selfDialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
			@Override
			public void onNoClick() {
				selfDialog.dismiss();
			}
		});
		selfDialog.setCancelable(false);
		selfDialog.show();
	}

	/**
	 * Posts apply_id to the detail endpoint with the session cookie and agent headers and a 20
	 * second timeout, then on success rebuilds every view from the response; it is also the
	 * refresh path after check-in, cancel, payment and onResume.
	 */
	public void getData() {
		DialogUtil.getInstance().show(this, "正在获取数据...");
		AjaxParamsHeaders params = new AjaxParamsHeaders();
		params.put("apply_id", apply_id);
		final FinalHttp fh = new FinalHttp();
		fh.addHeader("Cookie", Tool.getCookieString());
		fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
		fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
		fh.configTimeout(20000);
		fh.post(UrlManager.GETAPPLYDETAIL, params, new AjaxCallBack<Object>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// Failure shows the no_network overlay, which refush's view can use to retry.
				no_network.setVisibility(View.VISIBLE);
				DialogUtil.getInstance().close();
				Tool.showToast(AppointmentResultActivity.this, "数据请求失败，请检查网络");
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				no_network.setVisibility(View.GONE);
				DialogUtil.getInstance().close();
				if (isDestroy) {
					return;
				}
				try {

					// A cookie returned by the server is copied into the WebView cookie store
					// under the main URL.
					if (!Tool.getResponeCookie(fh).equals("")) {
						CookieManager.getInstance().setCookie(
								LCWebApplication.MAIN_URL,
								Tool.getResponeCookie(fh));
					}
					JSONObject jo = new JSONObject(t.toString());

					// Only res 1 carries data; any other value shows the server's msg and leaves
					// the views as they were.
					if (jo.getInt("res") == 1) {
						Gson gson = new Gson();
						entity = gson.fromJson(jo.getString("data"),
								new TypeToken<RegistrationRecordEntity>() {
								}.getType());
						url = entity.getUrl();
						// The service description is HTML; after parsing, setHtmlLinkClick
						// redirects every link in it to the insurance dialog below.
						txt_clause.setText(Html.fromHtml(entity.getService_description()));
						txt_clause.setMovementMethod(LinkMovementMethod.getInstance());
						txt_clause.setText(setHtmlLinkClick(txt_clause.getText(), new ClickableSpan() {
							@Override
							public void onClick(View view) {
								new StandardDialog.Builder(AppointmentResultActivity.this).setCancleButton("取消")
										.setConfirmButton("确定")
										.setMessage(medical_insurance_private)
										.setDialogListener(new StandardDialog.OnDialogClickListener() {
											@Override
											public void onConfirmClick(Dialog dialog) {
												// Confirming starts the insurance request and also
												// reloads the details; the two requests run
												// independently.
												changeAppointment();
												getData();
												dialog.dismiss();
											}

											@Override
											public void onCancleClick(Dialog dialog) {
												dialog.dismiss();
											}
										}).create().show();
							}
						}));

						txt_state_msg.setText(entity.getStatus_msg());
						// The color string comes from the server, so the status text color follows
						// the entity.
						txt_state_msg.setTextColor(Color.parseColor(entity.getIcon_color()));
						medical_insurance_private = entity.getMedical_insurance_private();

						if(url.equals("")){
							rl_sign_box.setVisibility(View.GONE);
						}else{
							rl_sign_box.setVisibility(View.VISIBLE);
						}
						user_id = entity.getUser_id();
						txt_user_name.setText(entity.getUser_name() + "(就诊人)");
						txt_depart_name.setText(entity.getDept_name());
						// Members see the date twice, as "date start至date end", plus the payment
						// name; non-members get a single date with the start and end hours in
						// txt_pay_way and an empty txt_time.
						if (isMember) {
							txt_time.setText(""
									+ entity.getRegister_date() + " "
									+ entity.getHour_start() + "至"
									+ entity.getRegister_date() + " "
									+ entity.getHour_end());
							txt_pay_way.setText(entity.getPay_name());
						} else {
							txt_time.setText("");
							txt_pay_way
									.setText(""
											+ entity.getRegister_date() + " "
											+ entity.getHour_start() + " 至 "
											+ entity.getHour_end());
						}
						txt_hospita_name.setText(entity.getHospital_name());
						txt_doctor_name.setText(entity.getDoctor_name());
						txt_fee.setText("￥ " + entity.getRegister_fee());
						txt_order_time.setText(StringUtil.TimeStampToDate(entity.getInsert_time()));
						if (entity.getStatus() != 1) {
							if (isMember) {
								txt_pay_way.setTextColor(getResources()
										.getColor(R.color.white));
							}
						}
						if (entity.getCancel_flag() == 1) {
							ll_cancel.setVisibility(View.VISIBLE);
						} else {
							ll_cancel.setVisibility(View.GONE);
						}
						if (isMember) {
							// For members with status 1, the box shows for an unpaid order of type
							// 2 or a type 3 booking not yet checked in, hides once checked in, and
							// keeps its previous visibility in any other case.
							if (entity.getStatus() == 1) {
								if (entity.getPay_flag() == 1 && entity.getPay_type() == 2 && entity.getOrders_id() > 0) {
									ll_box.setVisibility(View.VISIBLE);
								} else if (entity.getPay_type() == 3 && entity.getCheck_in() == 0) {
									ll_box.setVisibility(View.VISIBLE);
								}else if(entity.getCheck_in() == 1){
									ll_box.setVisibility(View.GONE);
								}
							} else{
								ll_box.setVisibility(View.GONE);
							}
						} else {
							ll_box.setVisibility(View.GONE);
						}
						pay_url = entity.getPay_url();
						pay_type = entity.getPay_type();

						// Types 1 and 2 get a payment label and the rest a paid label; a running
						// countdown overwrites this text every second.
						if (pay_type == 1 || pay_type == 2) {
							btn_pay.setText("去支付");
						} else {
							btn_pay.setText("已支付");
						}

						if (!StringUtils.isEmpty(entity.getO_id())) {
							ll_outpatient_box.setVisibility(View.VISIBLE);
							txt_outpatient_no.setText(entity.getO_id());
						}
						// The flow image height is a third of the screen width less 60 pixels,
						// e.g. a 1080 pixel wide screen gives (1080 - 60) / 3 = 340.
						int height = (Tool.getDisplay(AppointmentResultActivity.this).getWidth() - 60) / 3;
						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
						img_liucheng.setLayoutParams(params);

						cancel_type = entity.getCancel_type();

						imageLoader.displayImage(entity.getUser_image(),
								img_head, options, display);

						imageLoader.displayImage(entity.getQcode_url(),
								img_qcode, options, display);
						imageLoader.displayImage(entity.getService_pic_url(),
								img_liucheng, options, display);
						imageLoader.displayImage(entity.getIcon_url(), img_icon, options, display);

						// The payment countdown starts only for cancellable type 2 orders with a
						// non-negative count_down; any earlier task is cancelled first so two
						// never tick together.
						if (entity.getCancel_flag() == 1
								&& entity.getPay_type() == 2
								&& entity.getCount_down() >= 0) {
							int count_down = entity.getCount_down();
							if (task != null) {
								task.cancel();
							}
							task = new TimerTask() {
								@Override
								public void run() {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											// When the counter runs out the order is cancelled and
											// the task stops; before that, e.g. _time 125 shows 2
											// minutes 5 seconds and _time 45 shows only 45
											// seconds.
											if (_time <= 0) {
												cancelOrder();
												task.cancel();
											} else {
												int minute = _time / 60;
												int second = _time % 60;
												if (minute == 0) {
													btn_pay.setText("支付剩余"
															+ second + "秒");
												} else {
													btn_pay.setText("支付剩余"
															+ minute + "分"
															+ second + "秒");
												}
											}
											_time--;
										}
									});
								}
							};
							// The countdown starts five seconds below the server's value, e.g.
							// count_down 125 starts at 120, so the cancel fires before the
							// server's own limit.
							_time = count_down - 5;
							timer.schedule(task, 0, 1000);
						}

						// The check-in countdown runs only for type 3 bookings with status 1 that
						// are not yet checked in.
						if(entity.getPay_type() == 3 && entity.getStatus() == 1 && entity.getCheck_in() == 0){
							int current_time = entity.getCurrent_time();
							if (check_task != null) {
								check_task.cancel();
							}
							check_task = new TimerTask() {
								@Override
								public void run() {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											// Once the window is open the button reads as the
											// check-in action, and it keeps that label until
											// _current_time also reaches zero.
											if(show_current_time <= 0){
												btn_pay.setText("签到");
											}
											if (_current_time <= 0) {
												cancelOrder();
												check_task.cancel();
											} else {
												if(show_current_time > 0){
													// Splits the remaining seconds into days, hours,
													// minutes and seconds; e.g. 90061 is 1 day and shows
													// only the day count, while 3725 shows 1 hour 2
													// minutes 5 seconds.
													int day = show_current_time/(24*3600);
													int hour = (show_current_time-day*24*3600)/3600;
													int minute = (show_current_time-day*24*3600-hour*3600)/60;
													int second = show_current_time-day*24*3600-hour*3600-minute*60;
													if (day > 0) {
														btn_pay.setText("距离签到还剩 " + day + " 天");
													} else if (hour > 0 && minute >= 0) {
														btn_pay.setText("距离签到还剩 " + hour + " 小时 "+ minute + " 分 " + second + " 秒");
													} else if (minute > 0 && second >= 0) {
														btn_pay.setText("距离签到还剩 " + minute + " 分 "+ second + " 秒");
													}else{
														btn_pay.setText("距离签到还剩 " + second + " 秒");
													}
												}
											}
											_current_time--;
											show_current_time--;
										}
									});
								}
							};
							_current_time = current_time;
							// E.g. current_time 90000 and check_time 3600 give show_current_time
							// 86400, so the window opens in one day and closes 3600 seconds later.
							show_current_time = current_time - entity.getCheck_time();
							check_timer.schedule(check_task, 0, 1000);
						}
					} else {
						Tool.showToast(AppointmentResultActivity.this, jo.getString("msg"));
					}
				} catch (JSONException e) {
					no_network.setVisibility(View.VISIBLE);
					e.printStackTrace();
					DialogUtil.getInstance().close();
					Tool.showToast(AppointmentResultActivity.this,
							"数据请求失败，请检查网络");
				}
			}

		});
	}

	/**
	 * Requests the insurance variant of this appointment; on res 1 it opens the returned pay_url
	 * in DisplayActivity, otherwise it shows the server's msg.
	 */
	public void changeAppointment() {
		DialogUtil.getInstance().show(this, "正在请求...");
		AjaxParamsHeaders params = new AjaxParamsHeaders();
		params.put("apply_id", apply_id);
		final FinalHttp fh = new FinalHttp();
		fh.addHeader("Cookie", Tool.getCookieString());
		fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
		fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
		fh.configTimeout(20000);
		fh.post(UrlManager.MEDICALINSURANCEPRIVATE, params, new AjaxCallBack<Object>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				DialogUtil.getInstance().close();
				Tool.showToast(AppointmentResultActivity.this, "数据请求失败，请检查网络");
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				DialogUtil.getInstance().close();
				try {
					if (!Tool.getResponeCookie(fh).equals("")) {
						CookieManager.getInstance().setCookie(
								LCWebApplication.MAIN_URL,
								Tool.getResponeCookie(fh));
					}
					JSONObject jo = new JSONObject(t.toString());
					if (jo.getInt("res") == 1) {
						startActivity(new Intent(AppointmentResultActivity.this,
								DisplayActivity.class).putExtra("url", jo.getString("pay_url")));
					}else{
						Tool.showToast(AppointmentResultActivity.this, jo.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					DialogUtil.getInstance().close();
					Tool.showToast(AppointmentResultActivity.this,
							"数据请求失败，请检查网络");
				}
			}

		});
	}

	/**
	 * Posts the check-in; on success the check-in countdown is cancelled before getData reloads,
	 * so the old task cannot later call cancelOrder.
	 */
	public void checkIn() {
		DialogUtil.getInstance().show(this, "正在请求...");
		AjaxParamsHeaders params = new AjaxParamsHeaders();
		params.put("apply_id", apply_id);
		final FinalHttp fh = new FinalHttp();
		fh.addHeader("Cookie", Tool.getCookieString());
		fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
		fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
		fh.configTimeout(20000);
		fh.post(UrlManager.CHECKIN, params, new AjaxCallBack<Object>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				DialogUtil.getInstance().close();
				Tool.showToast(AppointmentResultActivity.this, "数据请求失败，请检查网络");
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				DialogUtil.getInstance().close();
				try {
					if (!Tool.getResponeCookie(fh).equals("")) {
						CookieManager.getInstance().setCookie(
								LCWebApplication.MAIN_URL,
								Tool.getResponeCookie(fh));
					}
					JSONObject jo = new JSONObject(t.toString());
					if (jo.getInt("res") == 1) {
						if(check_task != null){
							check_task.cancel();
						}
						Tool.showToast(AppointmentResultActivity.this, jo.getString("msg"));
						getData();
					}else{
						Tool.showToast(AppointmentResultActivity.this, jo.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					DialogUtil.getInstance().close();
					Tool.showToast(AppointmentResultActivity.this,
							"数据请求失败，请检查网络");
				}
			}

		});
	}

	/**
	 * Turns true only after the server confirms a cancel, so later calls from the countdowns
	 * return at once; failures and parse errors reset it so a retry can go through.
	 */
	boolean isCannelOrder = false;

	// 取消定单
	public void cancelOrder() {
		if (isCannelOrder) {
			return;
		}
		DialogUtil.getInstance().show(this, "正在请求...");
		AjaxParamsHeaders params = new AjaxParamsHeaders();
		params.put("apply_id", apply_id);
		// Unlike the other requests, cancel also sends user_id, which is empty until getData has
		// succeeded.
		params.put("user_id", user_id);

		final FinalHttp fh = new FinalHttp();
		fh.addHeader("Cookie", Tool.getCookieString());
		fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
		fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
		fh.configTimeout(20000);
		fh.post(UrlManager.CANCELREGISTER, params, new AjaxCallBack<Object>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				isCannelOrder = false;
				DialogUtil.getInstance().close();
				Tool.showToast(AppointmentResultActivity.this, "数据请求失败，请检查网络");
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				DialogUtil.getInstance().close();
				try {
					if (!Tool.getResponeCookie(fh).equals("")) {
						CookieManager.getInstance().setCookie(
								LCWebApplication.MAIN_URL,
								Tool.getResponeCookie(fh));
					}
					JSONObject jo = new JSONObject(t.toString());
					if (jo.getInt("res") == 1) {
						isCannelOrder = true;
						// The list activities are reached through their static _activity fields,
						// so they must still exist when a cancel succeeds with op 1 or 2.
						if (op == 1) {
							RegistrationRecordOneActivity._activity.list.get(
									position).setStatus(3);
							RegistrationRecordOneActivity._activity.adapter
									.notifyDataSetChanged();
						}
						if (op == 2) {
							RegistrationRecordTwoActivity._activity.list
									.remove(position);
							RegistrationRecordTwoActivity._activity.adapter
									.notifyDataSetChanged();
						}
						Tool.showToast(AppointmentResultActivity.this, "取消预约成功!");
						// The cancel box is hidden at once, and getData then reloads the entity
						// with its new status.
						ll_cancel.setVisibility(View.GONE);
						getData();
					}else{
						isCannelOrder = false;
						Tool.showToast(AppointmentResultActivity.this, jo.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					isCannelOrder = false;
					DialogUtil.getInstance().close();
					Tool.showToast(AppointmentResultActivity.this,
							"数据请求失败，请检查网络");
				}
			}

		});
	}

	/**
	 * Looks up every view field except ac_appoint_time, which onCreate binds itself before this
	 * runs.
	 */
	public void initView() {
		txt_user_name = (TextView) findViewById(R.id.txt_user_name);
		txt_depart_name = (TextView) findViewById(R.id.txt_depart_name);
		txt_time = (TextView) findViewById(R.id.txt_time);
		txt_hospita_name = (TextView) findViewById(R.id.txt_hospita_name);
		txt_doctor_name = (TextView) findViewById(R.id.txt_doctor_name);
		txt_fee = (TextView) findViewById(R.id.txt_fee);
		txt_pay_way = (TextView) findViewById(R.id.txt_pay_way);
		txt_order_time = (TextView) findViewById(R.id.txt_order_time);
		txt_cancel_content = (TextView) findViewById(R.id.txt_cancel_content);
		txt_state_msg = (TextView) findViewById(R.id.txt_state_msg);
		img_head = (CircularImage) findViewById(R.id.img_head);
		img_qcode = (ImageView) findViewById(R.id.img_qcode);
		img_icon = (ImageView) findViewById(R.id.img_icon);
		img_liucheng = (ImageView) findViewById(R.id.img_liucheng);
		ll_cancel = (LinearLayout) findViewById(R.id.ll_cancel);
		btn_pay = (Button) findViewById(R.id.btn_pay);
		ll_box = (LinearLayout) findViewById(R.id.ll_box);
		no_network = (FrameLayout) findViewById(R.id.no_network);
		txt_outpatient_no = (TextView) findViewById(R.id.txt_outpatient_no);
		ll_outpatient_box = (LinearLayout) findViewById(R.id.ll_outpatient_box);
		rl_sign_box = (RelativeLayout) findViewById(R.id.rl_sign_box);
		txt_clause = (TextView) findViewById(R.id.txt_clause);
	}

	/**
	 * The tasks and both timers are stopped here. A getData response that arrives later is
	 * ignored.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		isDestroy = true;
		timer.cancel();
		check_timer.cancel();
		if (task != null) {
			task.cancel();
		}
		if (check_task != null) {
			check_task.cancel();
		}
	}

	/**
	 * Copies the text, removes all its spans, and puts the one clickableSpan over each range a
	 * URLSpan covered, so every link triggers the same handler instead of opening its address;
	 * e.g. two links give two ranges sharing one span object. Text that is not Spannable returns
	 * null.
	 */
	public SpannableStringBuilder setHtmlLinkClick(CharSequence text, ClickableSpan clickableSpan)// 实现可点击文字里的部分链接
	{
		SpannableStringBuilder spannableStringBuilder;
		if(text instanceof Spannable){
			int end = text.length();
			Spannable spannable = (Spannable) text;
			URLSpan[] urlSpans = spannable.getSpans(0, end, URLSpan.class);
			spannableStringBuilder = new SpannableStringBuilder(text);
			spannableStringBuilder.clearSpans();

			for (URLSpan urlSpan : urlSpans) {
				int start = spannable.getSpanStart(urlSpan);
				int end2 = spannable.getSpanEnd(urlSpan);
				spannableStringBuilder.setSpan(clickableSpan, start, end2,Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			}
			return spannableStringBuilder;
		}
		return null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		boolean is_pay = false;
		// A pay flag saved elsewhere in shared preferences marks a finished payment; it is cleared
		// here so it triggers only one reload.
		if (Constant.getSharedPreferencesValueByKeyBoolean(this, "isPayComplate")) {
			if (task != null) {
				task.cancel();
			}
			Constant.editSharedPreferences("isPayComplate", false, this);
			getData();
			is_pay = true;
		}
		// An active check-in or payment countdown is cancelled and data reloaded, because the
		// server's figures are newer than the local counters after the pause.
		if (_current_time > 0) {
			if (check_task != null) {
				check_task.cancel();
			}
			getData();
		}
		// is_pay skips this branch when the payment branch above has already reloaded.
		if (_time > 0 && !is_pay) {
			if (task != null) {
				task.cancel();
			}
			getData();
		}
	}

	// 重新刷新
	public void refush(View v) {
		getData();
	}
}
