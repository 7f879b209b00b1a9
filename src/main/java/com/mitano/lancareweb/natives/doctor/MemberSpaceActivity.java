/*
 * Shows a doctor the profile and service menu of one member. onCreate reads the member id, binds
 * the views and posts a request. On success, the JSON "data" object is parsed into a
 * MemberSpaceEntity, the header is filled and the menu grid gets an Adapter. The handler is then
 * told to start a worker thread that calls a SOAP health-info service and keeps its first result
 * property in queryResult. Each menu click is routed by the item's url field: fixed labels open
 * native screens or an external app that receives queryResult, and any other value opens as a web
 * page in DisplayActivity.
 */
package com.mitano.lancareweb.natives.doctor;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.chat.ChatDisplayActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.device.DeviceListActivity;
import com.mitano.lancareweb.natives.entity.MemberInfoEntity;
import com.mitano.lancareweb.natives.entity.MemberSpaceEntity;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.util.AnimateFirstDisplayListener;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.widget.CircularImage;
import com.mitano.lancareweb.widget.MyGrideView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mitazo.health.ui.HandeDevicesListActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.IOException;
import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class MemberSpaceActivity extends BaseActivity {

	CircularImage img_user;// 头像
	TextView txt_user_name;// 姓名
	TextView txt_user_mobile;// 号码
	TextView txt_user_address;// 地址
	ImageView img_huzhu;// 是否为户主
	MyGrideView gv_menu;// 空间item菜单

	/**
	 * Built once in onCreate and shared by the avatar and every grid icon, so all images use the
	 * same placeholder and caching setup.
	 */
	DisplayImageOptions options;
	ImageLoader imageLoader = ImageLoader.getInstance();
	AnimateFirstDisplayListener display = new AnimateFirstDisplayListener();

	/**
	 * Taken from the "userId" extra; sent as "userid" in the request and forwarded as "uid" to the
	 * native screens opened from the menu.
	 */
	String userid = "";
	/**
	 * Stays empty until the request succeeds; a click that needs it before then sends an empty
	 * age.
	 */
	String age = "";

	/**
	 * These four are copied from the entity on success and handed to getMemberInfo; the last two
	 * are also forwarded to the external app.
	 */
	private String membermobile;// 会员的手机号码
	private String membercardnum;//会员身份证号码
	private String doccardnum;//医生编号
	private String docmobile;//医生手机号

	private static final String WSDL = "http://203.0.113.1:12100/PHforAppService.asmx";
	private static final String targetNameSpace = "http://tempuri.org/";
	private String soapAction = targetNameSpace + "QueryHealthInfo";
	private String methodName = "QueryHealthInfo";
	/**
	 * One envelope is reused for every SOAP call and built for SOAP 1.2.
	 */
	private SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
			SoapEnvelope.VER12);

	private MemberSpaceEntity entity;

	/**
	 * Written by the worker thread and read on the main thread when a menu item is clicked; null
	 * until the SOAP call returns at least one property.
	 */
	private String queryResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_space_layout);
		// The dialog opens before any request is made, and each response path of getDate closes
		// it.
		DialogUtil.getInstance().show(this, "正在请求...");

		// The loader must be initialised before displayImage is first called, which happens only
		// after getDate succeeds.
		imageLoader.init(ImageLoaderConfiguration
				.createDefault(MemberSpaceActivity.this));
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.showImageOnLoading(R.drawable.squer_img)
				.showImageForEmptyUri(R.drawable.squer_img)
				.showImageOnFail(R.drawable.squer_img).cacheOnDisc(true)
				.build();
		display = new AnimateFirstDisplayListener();

		// The launching intent must carry extras, or getExtras() returns null and this line
		// throws.
		userid = getIntent().getExtras().getString("userId");

		intView();
		getDate();
	}

	public void intView() {
		img_user = (CircularImage) findViewById(R.id.img_user);
		txt_user_name = (TextView) findViewById(R.id.txt_user_name);
		txt_user_mobile = (TextView) findViewById(R.id.txt_user_mobile);
		txt_user_address = (TextView) findViewById(R.id.txt_user_address);
		img_huzhu = (ImageView) findViewById(R.id.img_huzhu);
		gv_menu = (MyGrideView) findViewById(R.id.gv_menu);
	}

	/**
	 *  空间首页
	 * @param v
     */
	public void spaceHome(View v) {

		// Builds the page address from the member id; an id of 42 gives MAIN_URL +
		// "settings/updatemember/id:42".
		startActivity(new Intent(MemberSpaceActivity.this,
				DisplayActivity.class).putExtra("url",
						LCWebApplication.MAIN_URL + "settings/updatemember/id:"
								+ userid));
	}

	/**
	 *  request新接口
	 */
	public void getDate() {

		AjaxParamsHeaders params = new AjaxParamsHeaders();
		params.put("userid", userid);
		params.put("ispad", "0");
		// The logged-in doctor's id goes along with the member id.
		params.put("docid", Constant.getUserId(MemberSpaceActivity.this));

		final FinalHttp fh = new FinalHttp();
		fh.addHeader("Cookie", Tool.getCookieString());
		fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
		// Timeout in milliseconds, 20 seconds.
		fh.configTimeout(20000);
		fh.post(UrlManager.MEMBERSPACE, params, new AjaxCallBack<Object>() {

			@SuppressWarnings("deprecation")
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				DialogUtil.getInstance().close();
				Tool.showToast(MemberSpaceActivity.this, "数据请求失败，请检查网络");
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				DialogUtil.getInstance().close();
				try {
					// A non-empty response cookie is stored in the WebView cookie store for
					// MAIN_URL, so WebView requests to that address send it.
					if (!Tool.getResponeCookie(fh).equals("")) {
						CookieManager.getInstance().setCookie(
								LCWebApplication.MAIN_URL,
								Tool.getResponeCookie(fh));
					}
					JSONObject json = new JSONObject(t.toString());
					// Only res == 1 counts as success; any other value shows the server's "msg"
					// text.
					if (json.getInt("res") == 1) {
						Gson gson = new Gson();
						entity = gson.fromJson(json.getString("data"),
								new TypeToken<MemberSpaceEntity>() {
								}.getType());

						membermobile = entity.getFullmobile();
						membercardnum = entity.getMembercardnum();
						doccardnum = entity.getDoccardnum();
						docmobile = entity.getDocmobile();

						txt_user_name.setText(entity.getFullname());
						txt_user_mobile.setText(entity.getFullmobile());
						txt_user_address.setText(entity.getMylocation());

						age = entity.getAge();

						imageLoader.displayImage(entity.getAvatar(), img_user,
								options, display);

						// The owner badge is only ever made visible here and never hidden again.
						if (entity.getIshomeowner() == 1) {
							img_huzhu.setVisibility(View.VISIBLE);
						}

						gv_menu.setAdapter(new Adapter(entity.getMenu()));

						// The SOAP query cannot run on the main thread, where Android forbids
						// network calls, so the handler starts a worker for it.
						handler.sendEmptyMessage(0);//发送获取健康信息的消息

					} else {
						DialogUtil.getInstance().close();
						Tool.showToast(MemberSpaceActivity.this,
								json.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					DialogUtil.getInstance().close();
					Tool.showToast(MemberSpaceActivity.this, "数据请求失败，请检查网络");
				}
			}
		});
	}

	/**
	 *
	 * 子线程获取健康信息
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Only message 0 is acted on; each one starts a new worker thread.
			if (msg.what == 0) {
				new Thread(new Runnable() {
					public void run() {
						getMemberInfo(membermobile, membercardnum, doccardnum, docmobile);
					}
				}).start();
			}

		}

	};

	/**
	 * 获取健康信息
	 *
	 * @param tel
	 */
	public void getMemberInfo(String tel, String idcard, String doccardnum, String docmobile) {

		// The request carries only the phone and ID-card numbers; the two doctor values are just
		// written back to the fields.
		SoapObject request = new SoapObject(targetNameSpace, methodName);
		request.addProperty("tel", tel);
		request.addProperty("idcard", idcard);
		this.doccardnum = doccardnum;
		this.docmobile = docmobile;
		envelope.bodyOut = request;
		// 设置是否调用的是.Net开发的WebService
		envelope.dotNet = true;
		// 等价于envelope.bodyOut = soapOject;
		envelope.setOutputSoapObject(request);
		HttpTransportSE localHttpTransportSE = new HttpTransportSE(
				WSDL);

		try {
			// A blocking call; it runs on the worker thread.
			localHttpTransportSE.call(soapAction, envelope);

			// 服务返回 SOAP Fault 时 bodyIn 不是 SoapObject，此时没有健康信息
			SoapObject result = envelope.bodyIn instanceof SoapObject ? (SoapObject) envelope.bodyIn : null;
			// Only the first property is kept. On a fault, an empty result or an IO or parse
			// error, queryResult keeps its old value.
			if (result != null && result.getPropertyCount() > 0) {
				queryResult = result.getProperty(0).toString();

			}

		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
	}

	/**
	 * getItem returns null and getItemId returns 0, so clicks are handled by a listener set on
	 * each row view, not by the grid.
	 */
	class Adapter extends BaseAdapter {
		private ArrayList<MemberInfoEntity> list;
		private LayoutInflater inflater;
		private String docNumber;
		private String docMober;

		public Adapter(ArrayList<MemberInfoEntity> l) {

			super();
			this.list = l;
			inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final View view;
			final ViewHolder holder;
			// A recycled row reuses its ViewHolder from the view tag; only a new row is inflated
			// and tagged.
			if (convertView == null) {
				view = inflater.inflate(R.layout.member_space_item_layout, null);
				holder = new ViewHolder(view);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder)view.getTag();
			}
			imageLoader.displayImage(list.get(position).getIcon(), holder.getIcon(), options, display);
			holder.getTitle().setText(list.get(position).getTitle());
			holder.getContent().setText(list.get(position).getFutitle());
			// The listener is replaced on every bind, so it acts on the position now shown in this
			// view.
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// A usable value of 2 blocks the item and shows the item's own message instead
					// of opening anything.
					if (list.get(position).getUsable() == 2) {
						Tool.showToast(MemberSpaceActivity.this, list.get(position).getUsablemsg());
					} else {
						// The url field is first compared with fixed labels; a value that matches
						// none of them is treated as a web address.
						if (list.get(position).getUrl().equals("设备管理")) {

							startActivity(new Intent(MemberSpaceActivity.this, DeviceListActivity.class).putExtra("uid", userid));
						} else {
							if (list.get(position).getUrl().equals("线上咨询")) {
								startActivity(new Intent(MemberSpaceActivity.this, ChatDisplayActivity.class).putExtra("uid", userid).putExtra("userName", txt_user_name.getText().toString()));
							} else if(list.get(position).getUrl().equals("先德医疗")){
								Intent handeIntent = new Intent(MemberSpaceActivity.this,HandeDevicesListActivity.class);
									handeIntent.putExtra("uid",userid);
									handeIntent.putExtra("tall","");
									handeIntent.putExtra("weight","");
									handeIntent.putExtra("gender","");
									handeIntent.putExtra("url", LCWebApplication.MAIN_URL);
								// The placeholder text for an unset age is turned into an empty
								// string before it is sent.
								if (age.equals("暂未填写")) {
									handeIntent.putExtra("age", "");
								} else {
									handeIntent.putExtra("age", age);
								}
								startActivity(handeIntent);
							} else if (list.get(position).getUrl().equals("盖睿工作站")) {
								//盖睿数据
								try {
									// A null result becomes "", which JSONArray rejects, so the
									// catch below opens the item as a web page.
									JSONArray jsonArray = new JSONArray(queryResult == null ? "" : queryResult);
									for (int i = 0; i < jsonArray.length(); i++) {
										JSONObject object = (JSONObject) jsonArray.get(i);
										// Remaps the Sex code for the receiving app: 2 becomes 1,
										// 1 becomes 0, other values stay as they are, and a
										// missing key is written as -1.
										int code = object.optInt("Sex", -1);
										if (code == 2) {
											code = 1;
										} else if (code == 1) {
											code = 0;
										}
										object.put("Sex", code);
									}

									Intent intent = new Intent();
									intent.putExtra("doctorMobile", docmobile);
									intent.putExtra("doctorCardId", doccardnum);
									intent.putExtra("queryResult", jsonArray.toString());
									// The explicit component belongs to another application, so
									// the intent is started in a new task.
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									intent.setComponent(new ComponentName(
											"com.garvarel.launcher",
											"com.garvarel.launcher.login.LauncherLogin"));
									startActivity(intent);
								} catch (JSONException e) {
									e.printStackTrace();
									// 健康信息未取到或无法解析时按普通链接打开
									startActivity(new Intent(MemberSpaceActivity.this, DisplayActivity.class).putExtra("url", list.get(position).getUrl()));
								}
							} else {
								startActivity(new Intent(MemberSpaceActivity.this, DisplayActivity.class).putExtra("url", list.get(position).getUrl()));
							}
						}
					}
				}
			});
			return view;
		}

	}

	/**
	 * Each getter runs findViewById on the row the first time it is called and then returns the
	 * cached child.
	 */
	public class ViewHolder {
		private View baseView;
		private ImageView img_icon;
		private TextView txt_title;
		private TextView txt_content;

		public ViewHolder(View baseView) {
			super();
			this.baseView = baseView;
		}

		public ImageView getIcon() {
			if (img_icon == null) {
				img_icon = (ImageView) baseView.findViewById(R.id.img_icon);
			}
			return img_icon;
		}

		public TextView getTitle() {
			if (txt_title == null) {
				txt_title = (TextView) baseView.findViewById(R.id.txt_title);
			}
			return txt_title;
		}

		public TextView getContent() {
			if (txt_content == null) {
				txt_content = (TextView) baseView.findViewById(R.id.txt_content);
			}
			return txt_content;
		}
	}
}
