/*
 * Shows a paged pull-to-refresh list of registration records with status 3, fetched from the
 * apply-list endpoint. onCreate wires the pull gestures and row clicks and loads page 1. getDate
 * posts the current page, keyword, care type and user filters, and its callback hands the parsed
 * page to dispalyList. dispalyList either rebuilds the rows from a first page or appends a later
 * page to the list field that Adapter reads for every row. currentPage is shared state that
 * callers set before getDate, and a static reference to the live instance is cleared in onDestroy.
 */
package com.mitano.lancareweb.natives.registration;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.entity.RegistrationRecordEntity;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationRecordThreeActivity extends BaseActivity {

	/**
	 * Set in onCreate to the newest instance and cleared in onDestroy; being public and static, it
	 * lets other classes call refush or set reloadOnResume on that instance.
	 */
	public static RegistrationRecordThreeActivity _activity;
	/**
	 * Rows that Adapter shows; getView and row clicks index into it, and dispalyList replaces it
	 * or appends to it.
	 */
	ArrayList<RegistrationRecordEntity> list = new ArrayList<RegistrationRecordEntity>();
	PullToRefreshListView registration_record_list;
	Adapter adapter;
	RelativeLayout ll_no_data;
	FrameLayout no_network;

	/**
	 * currentPage is 1-based and sent as current_page; pageSize is the page length sent as
	 * page_size.
	 */
	int currentPage = 1, pageSize = 10;

	int op = 3; // 请求的状态值
	public boolean reloadOnResume = false;// 为true时，onResume 会重新加载第一页
	/**
	 * Sent as the keyword filter; it stays empty until refush(String, int) sets it.
	 */
	private String searchKeyWord = "";
	/**
	 * Set in onCreate from the stored rank; only members send a user_id filter.
	 */
	private boolean isMember = true;
	/**
	 * Sent as homecare_type; it is not read from the intent here, so it stays 1 until
	 * refush(String, int) changes it.
	 */
	int homecare_type = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registration_record_layout);
		ll_no_data = (RelativeLayout) findViewById(R.id.ll_no_data);
		no_network = (FrameLayout) findViewById(R.id.no_network);
		_activity = this;
		isMember = Constant.getValue(this, "rank").equals("member");
		registration_record_list = (PullToRefreshListView) findViewById(R.id.registration_record_list);
		// BOTH enables pull-down to reload page 1 and pull-up to load the next page.
		registration_record_list.setMode(PullToRefreshBase.Mode.BOTH);
		registration_record_list
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

					@Override
					public void onPullDownToRefresh(PullToRefreshBase refreshView) {
						currentPage = 1;
						getDate();
					}

					@Override
					public void onPullUpToRefresh(PullToRefreshBase refreshView) {
						// Advances before the request; onFailure steps it back, so a failed pull
						// from page 4 to 5 leaves it at 4 for the next try.
						currentPage++;
						getDate();

					}
				});
		registration_record_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The clicked position runs one ahead of the data index, so position 1 maps to
				// list.get(0).
				RegistrationRecordEntity entity = list.get(position - 1);
				// url_type picks the target: 1 opens the native result screen with the record, its
				// id, its index and op; 2 opens the record's URL in DisplayActivity; any other
				// value does nothing.
				switch (entity.getUrl_type()) {
					case 1:
						startActivity(new Intent(RegistrationRecordThreeActivity.this,
								AppointmentResultActivity.class).putExtra("obj",
								list.get(position - 1)).putExtra("apply_id",
								list.get(position - 1).getId()).putExtra("position", position - 1).putExtra("op", op));

						break;
					case 2:
						startActivity(new Intent(RegistrationRecordThreeActivity.this,
								DisplayActivity.class).putExtra("url", entity.getUrl_address()));
						break;
				}

			}
		});
		// Initial load of page 1, made once the list and its listeners are set up.
		getDate();

	}

	/**
	 * Posts one page request for currentPage and routes the reply to dispalyList; a progress
	 * dialog stays up until one of the callbacks closes it.
	 */
	public void getDate() {
		DialogUtil.getInstance().show(this, "正在请求...");
		AjaxParamsHeaders params = new AjaxParamsHeaders();
		params.put("page_size", pageSize + "");
		params.put("current_page", currentPage + "");
		params.put("opener_id", Constant.getUserId(RegistrationRecordThreeActivity.this));
		// user_id comes from the stored tabThree value and is sent only for members; opener_id is
		// always the logged-in user.
		String family = Constant.getValue(this, "tabThree");
		if (isMember) {
			params.put("user_id", family);
		}
		// status is op, which is 3 on this screen, so only records with that status are listed.
		params.put("status", op + "");
		params.put("keyword",searchKeyWord);
		params.put("homecare_type", String.valueOf(homecare_type));
		final FinalHttp http = new FinalHttp();
		// The stored cookie and both agent headers go with every request, and the timeout is 20000
		// ms.
		http.addHeader("Cookie", Tool.getCookieString());
		http.addHeader("User-Agent", LCWebApplication.userAgentValue);
		http.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
		// 设置超时时间
		http.configTimeout(20000);
		http.post(UrlManager.GETAPPLYLIST, params,
				new AjaxCallBack<Object>() {

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						// Undoes the page advance from a pull-up so the next pull-up asks for the
						// same page again; page 1 is never decremented.
						if (currentPage > 1) {
							currentPage--;
						}
						registration_record_list.onRefreshComplete();
						no_network.setVisibility(View.VISIBLE);
						ll_no_data.setVisibility(View.GONE);
						DialogUtil.getInstance().close();
						Tool.showToast(RegistrationRecordThreeActivity.this, "数据请求失败，请检查网络");
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						DialogUtil.getInstance().close();
						try {
							// A cookie returned with the response is copied into the WebView
							// CookieManager for MAIN_URL, so later WebView requests to that URL
							// send it.
							if (!Tool.getResponeCookie(http).equals("")) {
								CookieManager cookieManager = CookieManager
										.getInstance();
								cookieManager.setCookie(LCWebApplication.MAIN_URL, Tool.getResponeCookie(http));
							}
							JSONObject json = new JSONObject(t.toString());

							// res 1 means success, with the page in data, which Gson parses into
							// entities.
							if (json.getInt("res") == 1) {
								Gson gson = new Gson();
								ll_no_data.setVisibility(View.GONE);
								no_network.setVisibility(View.GONE);

								ArrayList<RegistrationRecordEntity> list = gson
										.fromJson(
												json.getString("data"),
												new TypeToken<ArrayList<RegistrationRecordEntity>>() {
												}.getType());

								dispalyList(list);

							} else {
								// Any other res is handled as an empty page: page 1 then shows the
								// no-data view and a later page the no-more-data toast, followed
								// by the server's msg.
								ArrayList<RegistrationRecordEntity> list = new ArrayList<RegistrationRecordEntity>();
								dispalyList(list);
								Tool.showToast(RegistrationRecordThreeActivity.this,
										json.getString("msg"));
							}

						} catch (JSONException e) {
							// A reply that is not valid JSON is shown the same way as a network
							// failure.
							e.printStackTrace();
							no_network.setVisibility(View.VISIBLE);
							ll_no_data.setVisibility(View.GONE);
							DialogUtil.getInstance().close();
							Tool.showToast(RegistrationRecordThreeActivity.this, "数据请求失败，请检查网络");
						}
					}
				});

	}

	/*
	 * 显示数据
	 */
	public void dispalyList(ArrayList<RegistrationRecordEntity> list) {
		// An empty first page clears the shown rows and shows the no-data view.
		if (currentPage == 1 && list.size() == 0) {
			// Clearing in place and notifying keeps any existing adapter in step; adapter is null
			// only before the first non-empty page.
			this.list.clear();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			ll_no_data.setVisibility(View.VISIBLE);
			registration_record_list.onRefreshComplete();
			return;
		}
		ll_no_data.setVisibility(View.GONE);
		if (currentPage == 1) {
			// Replaced before the Adapter is built, because its constructor copies the page into
			// this.list; the list argument passed on is the parameter, not the field.
			this.list = new ArrayList<RegistrationRecordEntity>();
			adapter = new Adapter(list);
			registration_record_list.setAdapter((BaseAdapter)adapter);
		} else {
			// An empty later page leaves the rows already shown as they are.
			if (list.size() == 0) {
				Tool.showToast(this, "没有更多数据了!");
				registration_record_list.onRefreshComplete();
				return;
			}
			// Appends the page after the rows already shown and redraws the list.
			this.list.addAll(list);
			adapter.notifyDataSetChanged();
		}
		registration_record_list.onRefreshComplete();
	}


	/**
	 * Reloads page 1 with a new keyword and care type, which stay in effect for later pulls and
	 * reloads.
	 */
	public void refush(String keyword, int homecare_type){
		this.searchKeyWord = keyword;
		this.homecare_type = homecare_type;
		currentPage = 1;
		getDate();
	}

	/**
	 * Reloads page 1 with the current filters; the View parameter matches the signature Android
	 * uses for click handlers named in layout XML.
	 */
	public void refush(View v){
		currentPage = 1;
		getDate();
	}

	/**
	 * Renders rows straight from the activity's list field, so any change to that field shows
	 * after notifyDataSetChanged.
	 */
	class Adapter extends BaseAdapter {
		private LayoutInflater inflater;

		public Adapter(ArrayList<RegistrationRecordEntity> list) {
			inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Copies the page into the activity's list, so dispalyList must replace that list
			// first or rows would repeat.
			RegistrationRecordThreeActivity.this.list.addAll(list);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return RegistrationRecordThreeActivity.this.list.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// A recycled row view arrives with its ViewHolder in the tag; otherwise a new row is
			// inflated and tagged.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.registration_record_item_layout, null);
				viewHolder = new ViewHolder(convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.getUserName().setText(list.get(position).getUser_name());
			// Status 1 shows the success icon and status 3 the cancel icon; other values set no
			// background.
			if (list.get(position).getStatus() == 1) {
				viewHolder.getResult().setBackgroundResource(
						R.drawable.appointment_success_icon);
			} else if(list.get(position).getStatus() == 3){
                viewHolder.getResult().setBackgroundResource(
                        R.drawable.appointment_cancel_icon);
            }
			viewHolder.getDepartName().setText(
					list.get(position).getDept_name());
			// The hospital name follows a fixed label; an empty name leaves the label on its own.
			viewHolder.getHospitalName().setText(
					"就诊医院:"
							+ (list.get(position).getHospital_name().equals(
									"") ? "" : list.get(position)
									.getHospital_name()));
			// Builds the date line from the register date, a space, the weekday that StringUtils
			// derives from that date, then time_desc with no separator.
			String date = list.get(position).getRegister_date()
					+ " "
					+ StringUtils.getWeekByDateStr(list.get(position)
							.getRegister_date())
					+ list.get(position).getTime_desc();
			viewHolder.getData().setText(date);
			return convertView;
		}
	}

	/**
	 * Wraps one row view and looks up each child view on first use, caching it for later binds of
	 * the same row.
	 */
	public class ViewHolder {
		private View baseView;
		private TextView txt_user_name, txt_depart_name, txt_hospital_name,
				txt_date;
		private ImageView img_result;

		public ViewHolder(View baseView) {
			this.baseView = baseView;
		}

		public ImageView getResult() {
			if (img_result == null) {
				img_result = (ImageView) baseView
						.findViewById(R.id.img_result);
			}
			return img_result;
		}

		public TextView getUserName() {
			if (txt_user_name == null) {
				txt_user_name = (TextView) baseView
						.findViewById(R.id.txt_user_name);
			}
			return txt_user_name;
		}

		public TextView getDepartName() {
			if (txt_depart_name == null) {
				txt_depart_name = (TextView) baseView
						.findViewById(R.id.txt_depart_name);
			}
			return txt_depart_name;
		}

		public TextView getHospitalName() {
			if (txt_hospital_name == null) {
				txt_hospital_name = (TextView) baseView
						.findViewById(R.id.txt_hospital_name);
			}
			return txt_hospital_name;
		}

		public TextView getData() {
			if (txt_date == null) {
				txt_date = (TextView) baseView.findViewById(R.id.txt_date);
			}
			return txt_date;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// reloadOnResume is public so another screen can ask for a page 1 reload on return. It is cleared
		// after one reload.
		if(reloadOnResume){
			currentPage = 1;
			getDate();
			reloadOnResume = false;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static reference only while it still points here, so a newer instance that
		// has already replaced it keeps its entry.
		if (_activity == this) {
			_activity = null;
		}
	}
}
