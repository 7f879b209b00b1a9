/*
 * Shows one doctor's details for one registration date and lists that day's time slots from the
 * server, letting the user pick a slot for an open appointment form. onCreate fills the header
 * views from the Parcelable "obj" intent extra, then getDate posts the doctor and date keys to
 * UrlManager.GETDOCTORDETAIL. On a response with res 1, the "data" array becomes the activity's
 * list field through Adapter, which draws one row per slot. A row's button calls setValues, which
 * writes the slot into the static AppointmentActivity._activity and closes
 * DepartmentDoctorActivity and this screen. showPayType offers payment choices keyed by
 * regsiter_type before doing the same.
 */
package com.mitano.lancareweb.natives.registration;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitano.lancareweb.ActionSheet;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.entity.RegistrationRecordEntity;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.util.AnimateFirstDisplayListener;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.util.StringUtils;
import com.mitano.lancareweb.widget.CircularImage;
import com.mitano.lancareweb.widget.MineListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class DoctorAppointmentActivity extends BaseActivity {

	/**
	 * Shared library singleton; it is configured in onCreate before any image is shown.
	 */
	ImageLoader imageLoader = ImageLoader.getInstance();
	AnimateFirstDisplayListener display = new AnimateFirstDisplayListener();
	DisplayImageOptions options;
	/**
	 * Set once from the intent; it supplies the request keys, the header texts and, in setValues,
	 * the doctor name and clinic type.
	 */
	RegistrationRecordEntity entity;
	CircularImage img_head;
	TextView txt_user_name;
	TextView txt_dept_name, txt_title, txt_dete, txt_clinic_type;
	MineListView time_list;
	View icon_home_doc;
	/**
	 * Read from the intent extras; only 2 and 3 produce menu entries in showPayType, and any other
	 * value leaves the menu with no items.
	 */
	int regsiter_type = 0;
	LinearLayout ll_about_box;
	String user_id = "";
	/**
	 * Shared by Adapter and setValues; it is assigned only in the Adapter constructor, so it stays
	 * null until a response with res 1 arrives.
	 */
	ArrayList<RegistrationRecordEntity> list;
	ExpandableTextView expand_text_view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctor_appointment_layout);
		// Must run before displayImage below, since the loader needs a configuration before it can
		// show an image.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		// One placeholder drawable covers loading, empty URL and failure, and images are cached
		// both in memory and on disc.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.showImageOnLoading(R.drawable.squer_img)
				.showImageForEmptyUri(R.drawable.squer_img)
				.showImageOnFail(R.drawable.squer_img)
				.cacheOnDisc(true)
				.build();
		// The starting intent must carry this Parcelable and an extras bundle, because both are
		// dereferenced without a null check.
		entity = (RegistrationRecordEntity) getIntent().getParcelableExtra("obj");
		regsiter_type = getIntent().getExtras().getInt("regsiter_type");
		user_id = getIntent().getExtras().getString("user_id");
		img_head = (CircularImage) findViewById(R.id.img_head);
		txt_user_name = (TextView) findViewById(R.id.txt_user_name);
		txt_clinic_type = (TextView) findViewById(R.id.txt_clinic_type);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_dete = (TextView) findViewById(R.id.txt_dete);
		txt_dept_name = (TextView) findViewById(R.id.txt_dept_name);
		icon_home_doc = findViewById(R.id.icon_home_doc);
		ll_about_box = (LinearLayout) findViewById(R.id.ll_about_box);
		expand_text_view = (ExpandableTextView) findViewById(R.id.expand_text_view);
		imageLoader.displayImage(entity.getHeader_pic_url(), img_head, options,
				display);
		txt_user_name.setText(entity.getDoctor_name());
		txt_clinic_type.setText(entity.getDoctor_type());
		txt_title.setText(entity.getDept_name());
		txt_dept_name.setText(entity.getClinic_type());
		time_list = (MineListView) findViewById(R.id.time_list);
		// The marker is shown only for contracted doctors and removed from layout otherwise.
		icon_home_doc.setVisibility(entity.isContracted() ? View.VISIBLE : View.GONE);
		// The weekday string comes from the same date text and is appended with no separator.
		txt_dete.setText(entity.getRegister_date()+StringUtils.getWeekByDateStr(entity.getRegister_date()));
		String about = entity.getAbout();
		// The whole about box is removed when the text is empty, so no blank expandable area
		// appears.
		if(StringUtils.isEmpty(about)){
			ll_about_box.setVisibility(View.GONE);
		}else{
			expand_text_view.setText(about);
			ll_about_box.setVisibility(View.VISIBLE);
		}
		// Runs last so that entity and all views are ready before the callbacks touch time_list.
		getDate();
	}

	/**
	 * Shows a progress dialog and posts the slot query; each callback path closes the dialog
	 * before reporting or rendering.
	 */
	public void getDate() {
		DialogUtil.getInstance().show(this, "正在请求...");
		// These values go in as the post parameters of fh.post, keyed by the doctor, department,
		// hospital, date, record id and current user.
		final AjaxParamsHeaders headers = new AjaxParamsHeaders();
		headers.put("hospital_id", entity.getHospital_id());
		headers.put("register_date", entity.getRegister_date());
		headers.put("dept_no", entity.getDept_no());
		headers.put("doctor_no", entity.getDoctor_no());
		headers.put("id", entity.getId());
		headers.put("user_id", user_id);
		final FinalHttp fh = new FinalHttp();
		// The stored cookie string is sent so the request runs in the same session as the rest of
		// the app.
		fh.addHeader("Cookie", Tool.getCookieString());
		fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
		fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
		// Timeout in milliseconds, so a stalled request fails after 20 seconds and lands in
		// onFailure.
		fh.configTimeout(20000);
		fh.post(UrlManager.GETDOCTORDETAIL, headers, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				DialogUtil.getInstance().close();
				Tool.showToast(DoctorAppointmentActivity.this, "数据请求失败，请检查网络");
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				DialogUtil.getInstance().close();
				try {
					// 当前的cookie
					String tempcookies = Tool.getResponeCookie(fh);

					if (!tempcookies.equals("")) {
						CookieManager cookieManager = CookieManager
								.getInstance();
						cookieManager.setCookie(LCWebApplication.MAIN_URL,
								tempcookies);// cookies是在HttpClient中获得的cookie
					}
					JSONObject jsonObj = new JSONObject(t.toString());
					// A missing or non-numeric "res" throws JSONException and goes to the catch
					// below.
					int res = jsonObj.getInt("res");
					// Only res 1 counts as success; any other value shows the server's "msg" text
					// instead of a list.
					if (res == 1) {
						Gson gson = new Gson();
						// This local list shadows the field; the Adapter constructor is what
						// stores it into the field used by getView and setValues.
						ArrayList<RegistrationRecordEntity> list = gson.fromJson(jsonObj.getString("data"), 
								new TypeToken<ArrayList<RegistrationRecordEntity>>() {}.getType());
						Adapter adapter = new Adapter(list);
						time_list.setAdapter(adapter);
					} else {
						Tool.showToast(DoctorAppointmentActivity.this, jsonObj.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					DialogUtil.getInstance().close();
					Tool.showToast(DoctorAppointmentActivity.this, "数据请求失败，请检查网络");
				}

			}
		});
	}
	
	/**
	 * Holds no list of its own: getCount, getView and setValues all read the outer activity's list
	 * field.
	 */
	class Adapter extends BaseAdapter {
		private LayoutInflater inflater = null;

		public Adapter(ArrayList<RegistrationRecordEntity> list) {
			inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			DoctorAppointmentActivity.this.list = list;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// Row count follows the outer list, replaced each time a new Adapter is built.
			return DoctorAppointmentActivity.this.list.size();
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled: a new row is inflated and its holder tagged only when convertView
			// is null.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.doctor_appointment_item_layout, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Time range is start and end joined by a dash, e.g. hour_start "08:00" and hour_end
			// "08:30" give "08:00-08:30".
			holder.getDiffTime().setText(list.get(position).getHour_start()+"-"+list.get(position).getHour_end());
			holder.getPrice().setText("￥" + list.get(position).getRegister_fee());
			holder.getCount().setText(String.valueOf(list.get(position).getUsed_amount()));
			// A slot whose used_amount is 0 is drawn as full and its button disabled. Both
			// branches set every color, label and enabled state, because a recycled row would
			// otherwise keep the previous slot's look.
			if (list.get(position).getUsed_amount() == 0) {
				holder.getDiffTime().setTextColor(getResources().getColor(R.color.input_text_color));
				holder.getLeft().setTextColor(getResources().getColor(R.color.input_text_color));
				holder.getRight().setTextColor(getResources().getColor(R.color.input_text_color));
				holder.getCount().setTextColor(getResources().getColor(R.color.input_text_color));
				holder.getPrice().setTextColor(getResources().getColor(R.color.input_text_color));
				holder.getBtnAppointment().setTextColor(
						getResources().getColor(R.color.white));
				holder.getBtnAppointment().setBackgroundResource(R.drawable.gray_button_background);
				holder.getBtnAppointment().setText("已满");
				holder.getBtnAppointment().setEnabled(false);
				holder.getBtnAppointment().setFocusable(false);
			} else {
				holder.getBtnAppointment().setBackgroundResource(R.drawable.blue_boder_white_bg_btn);
				holder.getBtnAppointment().setTextColor(getResources().getColor(R.color.top_blue));
				holder.getBtnAppointment().setText("预约");
				holder.getBtnAppointment().setEnabled(true);
				holder.getBtnAppointment().setFocusable(true);
				holder.getDiffTime().setTextColor(getResources().getColor(R.color.icon_orange));
				holder.getLeft().setTextColor(getResources().getColor(R.color.icon_orange));
				holder.getRight().setTextColor(getResources().getColor(R.color.icon_orange));
				holder.getCount().setTextColor(getResources().getColor(R.color.icon_orange));
				holder.getPrice().setTextColor(getResources().getColor(R.color.icon_orange));
			}
			// The listener is set on every bind so it captures this row's position, not that of
			// the row the view was recycled from.
			holder.getBtnAppointment().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					setValues(position);
				
				}
			});
			return convertView;
		}
	}
	
	/**
	 * Copies the chosen slot into AppointmentActivity's static _activity instance, then finishes
	 * DepartmentDoctorActivity and this activity. Both clear their static _activity at destroy;
	 * if either is gone, this activity only finishes. Clinic type and doctor name come from the
	 * intent entity; the other fields come from the row.
	 */
	public void setValues(int position){
		// Either static may already be null once its activity is destroyed; then nothing is
		// written and this screen simply closes.
		if(AppointmentActivity._activity==null||DepartmentDoctorActivity._activity==null){
			finish();
			return;
		}
		DepartmentDoctorActivity._activity.finish();
		// Shown time is date, space, then the range, e.g. date "D" with "08:00" and "08:30" gives
		// "D 08:00-08:30".
		AppointmentActivity._activity.txt_time.setText(list.get(position).getRegister_date()+" "+list.get(position).getHour_start()+"-"+list.get(position).getHour_end());
		AppointmentActivity._activity.txt_price.setText("￥"+list.get(position).getRegister_fee());
		AppointmentActivity._activity.txt_doctor_name.setText(entity.getDoctor_name());
		AppointmentActivity._activity.register_date = list.get(position).getRegister_date();
		AppointmentActivity._activity.hour_start = list.get(position).getHour_start();
		AppointmentActivity._activity.hour_end = list.get(position).getHour_end();
		AppointmentActivity._activity.register_fee = list.get(position).getRegister_fee();
		AppointmentActivity._activity.other_fee = list.get(position).getRegister_order();
		AppointmentActivity._activity.dept_name = list.get(position).getDept_name();
		AppointmentActivity._activity.dept_no = list.get(position).getDept_no();
		AppointmentActivity._activity.doctor_no = list.get(position).getDoctor_no();
		// These two come from the intent entity, while every other value here comes from the
		// chosen row.
		AppointmentActivity._activity.clinic_type = entity.getClinic_type();
		AppointmentActivity._activity.doctor_name = entity.getDoctor_name();
		AppointmentActivity._activity.clinic_fee = list.get(position).getClinic_fee();
		AppointmentActivity._activity.other_fee = list.get(position).getOther_fee();
		AppointmentActivity._activity.time_desc = list.get(position).getTime_desc();
		AppointmentActivity._activity.register_detail_id = list.get(position).getRegister_detail_id();
		finish();
	}
	
	/**
	 * Lets the user choose a payment route for the slot at position, then fills the appointment
	 * form the same way a row button does.
	 */
	public void showPayType(final int position){
		// The theme is applied before the ActionSheet is built so the sheet picks up that style.
		setTheme(R.style.ActionSheetStyleIOS7);
		ActionSheet menu = new ActionSheet(DoctorAppointmentActivity.this);
		menu.setCancelButtonTitle("取消");
		ArrayList<String> list = new ArrayList<String>();
		// Type 2 offers two entries and type 3 offers one.
		if(regsiter_type==2){
			list.add("医保挂号");
			list.add("自费挂号");
		}else if(regsiter_type==3){
			list.add("自费挂号");
		}
		menu.addItems(list);
		menu.setItemClickListener(new ActionSheet.MenuItemClickListener() {
			@Override
			public void onItemClick(int pos, String itemString) {
				// Same guard as setValues: if either static screen is gone, this screen closes and
				// nothing is written.
				if(AppointmentActivity._activity==null||DepartmentDoctorActivity._activity==null){
					DoctorAppointmentActivity.this.finish();
					return;
				}
				DepartmentDoctorActivity._activity.finish();
				// The form's own payment list is cleared and its arrow hidden, since the choice is
				// fixed here.
				AppointmentActivity._activity.pay_type_list.clear();
				AppointmentActivity._activity.img_arrow.setVisibility(View.GONE);
				if(regsiter_type==2){
					// For type 2 the tapped index maps to submit_regsiter_type pos + 1: index 0
					// gives 1 with the first label, index 1 gives 2 with the second.
					AppointmentActivity._activity.txt_pay_type.setText(pos+1==1?"去医院支付":"线上支付");
					AppointmentActivity._activity.submit_regsiter_type = pos+1;
				}else if(regsiter_type==3){
					// Type 3 has a single entry, so submit_regsiter_type is always 2.
					AppointmentActivity._activity.txt_pay_type.setText("线上支付");
					AppointmentActivity._activity.submit_regsiter_type = 2;
				}
				setValues(position);
				DoctorAppointmentActivity.this.finish();
			}
		});
		menu.setCancelableOnTouchMenuOutside(true);
		menu.showMenu();
	}

	/**
	 * Wraps one inflated row; each getter looks its view up on first use and caches it, so later
	 * binds of the same row skip findViewById.
	 */
	public class ViewHolder {

		private View baseView;
		private TextView txt_desc;
		private TextView txt_week;
		private TextView txt_price;
		private TextView txt_diff_time;
		private Button btn_appointment;
		private TextView txt_count;
		private TextView txt_left;
		private TextView txt_right;

		public ViewHolder(View view) {
			baseView = view;
		}

		public TextView getWeek() {
			if (txt_week == null) {
				txt_week = (TextView) baseView.findViewById(R.id.txt_week);
			}
			return txt_week;
		}

		public TextView getDesc() {
			if (txt_desc == null) {
				txt_desc = (TextView) baseView.findViewById(R.id.txt_desc);
			}
			return txt_desc;
		}

		public TextView getDiffTime() {
			if (txt_diff_time == null) {
				txt_diff_time = (TextView) baseView.findViewById(R.id.txt_diff_time);
			}
			return txt_diff_time;
		}

		public TextView getPrice() {
			if (txt_price == null) {
				txt_price = (TextView) baseView.findViewById(R.id.txt_price);
			}
			return txt_price;
		}

		public Button getBtnAppointment() {
			if (btn_appointment == null) {
				btn_appointment = (Button) baseView.findViewById(R.id.btn_appointment);
			}
			return btn_appointment;
		}

		public TextView getCount() {
			if (txt_count == null) {
				txt_count = (TextView) baseView.findViewById(R.id.txt_count);
			}
			return txt_count;
		}

		public TextView getLeft() {
			if (txt_left == null) {
				txt_left = (TextView) baseView.findViewById(R.id.txt_left);
			}
			return txt_left;
		}

		public TextView getRight() {
			if (txt_right == null) {
				txt_right = (TextView) baseView.findViewById(R.id.txt_right);
			}
			return txt_right;
		}
	}
}
