/*
 * Shows one doctor's details and bookable time slots for a nursing appointment, then writes the
 * chosen slot back into the open NursingActivity. onCreate fills the header from the
 * RegistrationRecordEntity passed as the "obj" extra. getDate then posts that entity's keys to the
 * doctor-detail endpoint and, on success, replaces the shared list and binds it through Adapter.
 * Each row's button calls setValues with its position, which copies that list entry and the header
 * entity into the static NursingActivity._activity and closes this screen and
 * DepartmentNursingDoctorActivity._activity. showPayType sets a payment route before making the
 * same copy.
 */
package com.mitano.lancareweb.natives.nursing;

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

public class DoctorNursingActivity extends BaseActivity {
	CircularImage img_head;
	TextView txt_user_name, txt_clinic_type, txt_title, txt_dept_name,
			txt_dete;
	MineListView time_list;
	ImageLoader imageLoader = ImageLoader.getInstance();
	AnimateFirstDisplayListener display = new AnimateFirstDisplayListener();
	DisplayImageOptions options;
	/**
	 * Header record from the "obj" extra. Its ids key the request in getDate, and setValues copies
	 * its doctor name and clinic type whichever slot is picked.
	 */
	RegistrationRecordEntity entity;
	/**
	 * Slots from the last successful getDate; null until then. Adapter row positions, and the
	 * position given to setValues and showPayType, all index into this list.
	 */
	ArrayList<RegistrationRecordEntity> list;
	View icon_home_doc;
	LinearLayout ll_about_box;
	ExpandableTextView expand_text_view;
	/**
	 * Read from the "regsiter_type" extra. showPayType offers two payment items when it is 2, one
	 * when it is 3, and none otherwise.
	 */
	int regsiter_type = 0;	
	/**
	 * Read from the "user_id" extra and sent as the user_id request parameter in getDate.
	 */
	String user_id = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctor_appointment_layout);
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.showImageOnLoading(R.drawable.squer_img)
				.showImageForEmptyUri(R.drawable.squer_img)
				.showImageOnFail(R.drawable.squer_img).cacheOnDisc(true)
				.build();
		// The extras must hold "obj". Every header view and the request below read from this
		// entity, so without it the first getter call fails.
		entity = getIntent().getParcelableExtra("obj");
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
		imageLoader.displayImage(entity.getHeader_pic_url(), img_head, options, display);
		txt_user_name.setText(entity.getDoctor_name());
		txt_clinic_type.setText(entity.getDoctor_type());
		// As bound here, the title view shows the department name and the department view shows
		// the clinic type.
		txt_title.setText(entity.getDept_name());
		txt_dept_name.setText(entity.getClinic_type());
		time_list = (MineListView) findViewById(R.id.time_list);
		// The home-doctor icon is shown only for contracted doctors and removed from layout
		// otherwise.
		icon_home_doc.setVisibility(entity.isContracted() ? View.VISIBLE : View.GONE);
		// The date text is followed directly, with no separator, by the weekday string
		// getWeekByDateStr gives for the same date.
		txt_dete.setText(entity.getRegister_date()+StringUtils.getWeekByDateStr(entity.getRegister_date()));
		String doctor_desc = entity.getAbout();
		// An empty about text hides the whole about box rather than showing an empty expandable
		// view.
		if(StringUtils.isEmpty(doctor_desc)){
			ll_about_box.setVisibility(View.GONE);
		}else{
			expand_text_view.setText(doctor_desc);;
			ll_about_box.setVisibility(View.VISIBLE);
		}
		// The slot request starts only after the header is bound, and it reads the same entity.
		getDate();
	}

	public void getDate() {
		// The progress dialog stays up until one of the callbacks closes it.
		DialogUtil.getInstance().show(this, "正在请求...");
		AjaxParamsHeaders params = new AjaxParamsHeaders();
		params.put("hospital_id", entity.getHospital_id());
		params.put("register_date", entity.getRegister_date());
		params.put("dept_no", entity.getDept_no());
		params.put("doctor_no", entity.getDoctor_no());
		params.put("id", entity.getId());
		params.put("user_id", user_id);
		// The client is final so onSuccess can read the cookies this request received.
		final FinalHttp fh = new FinalHttp();
		// Sends the app's stored cookie string, plus the app user agent in both the standard
		// header and the custom agent header.
		fh.addHeader("Cookie", Tool.getCookieString());
		fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
		fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
		// A 20 × 1000 = 20,000 ms timeout; expiry is reported through onFailure.
		fh.configTimeout(20 * 1000);
		fh.post(UrlManager.GETDOCTORDETAIL, params, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				DialogUtil.getInstance().close();
				Tool.showToast(DoctorNursingActivity.this, "数据请求失败，请检查网络");

			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				DialogUtil.getInstance().close();
				try {
					// A non-empty response cookie is copied into the WebView CookieManager for
					// MAIN_URL, so web pages share the session this request got.
					if (!Tool.getResponeCookie(fh).equals("")) {
						CookieManager.getInstance().setCookie(LCWebApplication.MAIN_URL, Tool.getResponeCookie(fh));
					}
					JSONObject json = new JSONObject(t.toString());
					// A res of 1 means success, and "data" is then a JSON array parsed into a
					// fresh list. Any other value shows the server's msg as a toast and keeps the
					// old list.
					if (json.getInt("res") == 1) {
						Gson gson = new Gson();
						list = gson.fromJson(json.getString("data"),
								new TypeToken<ArrayList<RegistrationRecordEntity>>() {
								}.getType());
						// A new Adapter is built for each successful response, and its constructor
						// also stores the list on the activity.
						Adapter adapter = new Adapter(list);
						time_list.setAdapter(adapter);
					} else {
						Tool.showToast(DoctorNursingActivity.this, json.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					DialogUtil.getInstance().close();
					Tool.showToast(DoctorNursingActivity.this, "数据请求失败，请检查网络");

				}
			}
		});
	}

	/**
	 * Copies the chosen slot and this doctor's details straight into the fields of the open
	 * NursingActivity instance, then closes this screen and the doctor list. NursingActivity clears
	 * its static _activity at destroy; if it is gone, this activity only finishes. The position
	 * must index the list most recently loaded by getDate().
	 */
	public void setValues(int position) {
		if (NursingActivity._activity == null) {
			finish();
			return;
		}
		DepartmentNursingDoctorActivity._activity.finish();
		// The shown time is "date start-end": a start of 08:00 and an end of 09:00 give "<register
		// date> 08:00-09:00".
		NursingActivity._activity
				.txt_time
				.setText(list.get(position).getRegister_date()
						+ " "
						+ list.get(position)
								.getHour_start() + "-" + list.get(position)
								.getHour_end());
		// The price is the slot's register fee with a yuan sign in front.
		NursingActivity._activity.txt_price.setText("￥"
				+ list.get(position).getRegister_fee());
		NursingActivity._activity.txt_doctor_name.setText(entity
				.getDoctor_name());
		NursingActivity._activity.register_date = list.get(position)
				.getRegister_date();
		NursingActivity._activity.hour_start = list.get(position)
				.getHour_start();
		NursingActivity._activity.hour_end = list.get(position)
				.getHour_end();
		NursingActivity._activity.register_fee = list
				.get(position).getRegister_fee();
		NursingActivity._activity.other_fee = list
				.get(position).getRegister_order();
		NursingActivity._activity.dept_name = list
				.get(position).getDept_name();
		NursingActivity._activity.dept_no = list.get(position)
				.getDept_no();
		NursingActivity._activity.doctor_no = list
				.get(position).getDoctor_no();
		// Clinic type and doctor name come from the header entity, not from the chosen slot.
		NursingActivity._activity.clinic_type = entity
				.getClinic_type();
		NursingActivity._activity.doctor_name = entity
				.getDoctor_name();
		NursingActivity._activity.clinic_fee = list
				.get(position).getClinic_fee();
		NursingActivity._activity.other_fee = list
				.get(position).getOther_fee();
		NursingActivity._activity.time_desc = list
				.get(position).getTime_desc();
		
		NursingActivity._activity.register_detail_id = list.get(position).getRegister_detail_id();
		finish();
	}

	//submit_regsiter_type: 1-去医院支付，2-线上支付
	public void showPayType(final int position){
		// The ActionSheet style is applied to this activity's theme before the sheet is built from
		// the activity.
		setTheme(R.style.ActionSheetStyleIOS7);
		ActionSheet as = new ActionSheet(DoctorNursingActivity.this);
		as.setCancelButtonTitle("取消");
		ArrayList<String> payType = new ArrayList<String>();
 		// With regsiter_type 2 the sheet holds items at positions 0 and 1, and with 3 it holds one
 		// at position 0. Any other value gives an empty sheet with only the cancel button.
 		if(regsiter_type == 2){
			payType.add("医保挂号");
			payType.add("自费挂号");
		}else if(regsiter_type == 3){
			payType.add("自费挂号");
		}
		as.addItems(payType);
		as.setItemClickListener(new ActionSheet.MenuItemClickListener() {
			@Override
			public void onItemClick(int itemPosition, String itemTitle) {
				// The same guard as in setValues: without an open NursingActivity nothing is
				// written.
				if (NursingActivity._activity == null) {
					DoctorNursingActivity.this.finish();
					return;
				}
				DepartmentNursingDoctorActivity._activity.finish();
				// Empties NursingActivity's pay_type_list and hides its arrow, so the payment
				// route stays fixed to the one picked here.
				NursingActivity._activity.pay_type_list.clear();
				NursingActivity._activity.img_arrow.setVisibility(View.GONE);
				if(regsiter_type == 2){
					// The item position maps to the submit type by adding one. Position 0 gives 1
					// and the hospital label; position 1 gives 2 and the online label.
					NursingActivity._activity.txt_pay_type.setText(itemPosition + 1 == 1 ? "去医院支付" : "线上支付");
					NursingActivity._activity.submit_regsiter_type = itemPosition + 1;
				}else if(regsiter_type == 3){
					// The single item always means online payment, so the submit type is 2.
					NursingActivity._activity.txt_pay_type.setText("线上支付");
					NursingActivity._activity.submit_regsiter_type = 2;
				}
				// The slot values are copied after the payment route, so both reach
				// NursingActivity from one click.
				setValues(position);
				finish();
			}
		});
		as.setCancelableOnTouchMenuOutside(true);
		as.showMenu();
	}
	
	/**
	 * Binds each slot in the activity's list to a row. getItem and getItemId carry no data, so
	 * rows are reached only by position.
	 */
	class Adapter extends BaseAdapter {
		private LayoutInflater inflater;

		public Adapter(ArrayList<RegistrationRecordEntity> list) {
			inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The adapter and the activity read the same list field, and the constructor writes it
			// so the two hold the same slots.
			DoctorNursingActivity.this.list = list;
			this.notifyDataSetChanged();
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled: a new view gets a ViewHolder stored in its tag, and a reused view
			// hands that holder back.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.doctor_appointment_item_layout, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.getWeek().setText(StringUtils.getWeekByDateStr(list.get(position).getRegister_date()));
			// The time description is wrapped in parentheses after the weekday.
			holder.getDesc().setText("("+list.get(position).getTime_desc()+")");
			holder.getDiffTime().setText(
					list.get(position).getHour_start() + "-"
							+ list.get(position).getHour_end());
			holder.getPrice().setText(
					"￥" + list.get(position).getRegister_fee());
			holder.getCount().setText(
					String.valueOf(list.get(position).getUsed_amount()));
			// A used_amount of 0 renders the slot as full: the numbers turn gray, and the button
			// gets the gray background, the full label and is disabled. Both branches set every
			// color and button state, so a recycled row keeps nothing from the slot it showed
			// before.
			if (list.get(position).getUsed_amount() == 0) {
				holder.getDiffTime().setTextColor(
						getResources()
								.getColor(R.color.input_text_color));
				holder.getLeft().setTextColor(
						getResources()
								.getColor(R.color.input_text_color));
				holder.getRight().setTextColor(
						getResources()
								.getColor(R.color.input_text_color));
				holder.getCount().setTextColor(
						getResources()
								.getColor(R.color.input_text_color));
				holder.getPrice().setTextColor(
						getResources()
								.getColor(R.color.input_text_color));
				holder.getBtnAppointment().setTextColor(
						getResources().getColor(R.color.white));
				holder.getBtnAppointment().setBackgroundResource(
						R.drawable.gray_button_background);
				holder.getBtnAppointment().setText("已满");
				holder.getBtnAppointment().setEnabled(false);
				holder.getBtnAppointment().setFocusable(false);
			} else {
				holder.getBtnAppointment().setBackgroundResource(
						R.drawable.blue_boder_white_bg_btn);
				holder.getBtnAppointment().setTextColor(
						getResources().getColor(R.color.top_blue));
				holder.getBtnAppointment().setText("预约");
				holder.getBtnAppointment().setEnabled(true);
				holder.getBtnAppointment().setFocusable(true);

				holder.getDiffTime().setTextColor(
						getResources()
								.getColor(R.color.icon_orange));
				holder.getLeft().setTextColor(
						getResources()
								.getColor(R.color.icon_orange));
				holder.getRight().setTextColor(
						getResources()
								.getColor(R.color.icon_orange));
				holder.getCount().setTextColor(
						getResources()
								.getColor(R.color.icon_orange));
				holder.getPrice().setTextColor(
						getResources()
								.getColor(R.color.icon_orange));
			}
			// The listener is replaced on every bind so it captures this row's position. A click
			// copies the slot through setValues directly, without showPayType.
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
	 * Caches a row's child views, looking each one up in the row only on first access and reusing
	 * it afterwards.
	 */
	public class ViewHolder {
		private View baseView;
		private TextView txt_week, txt_desc, txt_diff_time, txt_price,txt_count, txt_left, txt_right;
		private Button btn_appointment;

		public ViewHolder(View view) {
			this.baseView = view;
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
				txt_diff_time = (TextView) baseView
						.findViewById(R.id.txt_diff_time);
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
				btn_appointment = (Button) baseView
						.findViewById(R.id.btn_appointment);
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
