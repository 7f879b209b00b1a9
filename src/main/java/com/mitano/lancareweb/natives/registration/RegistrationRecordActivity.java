/*
 * Shows a paged list of registration records from the server, filtered by the status passed in as
 * the "op" extra. Pulling down reloads page 1 and pulling up asks for the next page. getDate posts
 * the paging parameters, and on a good reply dispalyList replaces or extends the shared list field
 * that the inner Adapter renders through ViewHolder. currentPage is moved before each request and
 * stepped back when a later page fails or the server reports an error. Tapping a row opens
 * AppointmentResultActivity with that row's record.
 */
package com.mitano.lancareweb.natives.registration;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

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
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationRecordActivity extends BaseActivity {

	PullToRefreshListView registration_record_list;
	Adapter adapter;
	/**
	 * Caches the child views of one row; each getter calls findViewById only on first use and
	 * reuses the result, so a recycled row skips repeated lookups.
	 */
	public class ViewHolder {

		private View baseView;
		private ImageView img_result;
		private TextView txt_user_name, txt_depart_name, txt_hospital_name,
				txt_date;

		public ViewHolder(View v) {
			this.baseView = v;
		}

		public ImageView getResult() {
			if (img_result == null) {
				img_result = (ImageView) baseView.findViewById(R.id.img_result);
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
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registration_record_layout);
		// The launching Intent must carry extras with "op", because this value is sent as "status"
		// on every request.
		op = getIntent().getExtras().getInt("op");
		registration_record_list = (PullToRefreshListView) findViewById(R.id.registration_record_list);
		// BOTH turns on both gestures, which the listener below maps to a reload and to the next
		// page.
		registration_record_list.setMode(Mode.BOTH);
		registration_record_list
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Resetting to 1 is what makes dispalyList replace the rows instead of
						// appending.
						currentPage = 1;
						getDate();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Advanced before the request; if loading page 3 fails, getDate steps it
						// back to 2, so the next pull-up asks for page 3 again.
						currentPage++;
						getDate();
					}

				});
		registration_record_list
				.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// the list has a header row, so positions start at 1
						startActivity(new Intent(RegistrationRecordActivity.this,AppointmentResultActivity.class).putExtra("obj", list.get(position-1)));
					}
				});
		getDate();
	}

	/**
	 * Backing data shared with the adapter; it stays null until the first page reply arrives.
	 */
	ArrayList<RegistrationRecordEntity> list;
	int currentPage = 1;
	int pageSize = 10;
	int op = 0;

	/**
	 * Shows a blocking progress dialog, then posts one page request; every reply path closes the
	 * dialog and calls onRefreshComplete to stop the pull indicator.
	 */
	public void getDate() {
		DialogUtil.getInstance().show(RegistrationRecordActivity.this,
				"正在请求...");
		AjaxParamsHeaders params = new AjaxParamsHeaders();
		params.put("page_size", "" + pageSize);
		params.put("current_page", "" + currentPage);
		params.put("opener_id", Constant.getUserId(this));
		params.put("user_id", Constant.getUserId(this));
		params.put("status", "" + op);

		final FinalHttp fh = new FinalHttp();

		fh.addHeader("Cookie", Tool.getCookieString());
		fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
		fh.configTimeout(20000);
		fh.post(UrlManager.GETAPPLYLIST, params, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				DialogUtil.getInstance().close();
				// Only pages after the first are rolled back, so a failed first load leaves
				// currentPage at 1.
				if (currentPage > 1) currentPage--;
				registration_record_list.onRefreshComplete();
				Tool.showToast(RegistrationRecordActivity.this, "数据请求失败，请检查网络");
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);

				DialogUtil.getInstance().close();
				try {
					// A cookie returned with this response is copied into the WebView
					// CookieManager for the main URL, so the web pages share the session; an empty
					// string means none came back.
					if (!Tool.getResponeCookie(fh).equals("")) {
						CookieManager.getInstance().setCookie(
								LCWebApplication.MAIN_URL,
								Tool.getResponeCookie(fh));
					}

					JSONObject j = new JSONObject(t.toString());
					// res 1 means success, with the records as a JSON array string under "data";
					// any other value shows the server's "msg" text and rolls the page back as a
					// failure does.
					if (j.getInt("res") == 1) {
						// This local list shadows the field and holds only the page just received.
						ArrayList<RegistrationRecordEntity> list = new Gson()
								.fromJson(
										j.getString("data"),
										new TypeToken<ArrayList<RegistrationRecordEntity>>() {
										}.getType());
						dispalyList(list);
					} else {
						if (currentPage > 1) currentPage--;
						registration_record_list.onRefreshComplete();
						Tool.showToast(RegistrationRecordActivity.this,
								j.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					if (currentPage > 1) currentPage--;
					registration_record_list.onRefreshComplete();
					DialogUtil.getInstance().close();
					Tool.showToast(RegistrationRecordActivity.this, "数据请求失败，请检查网络");
				}
			}

		});

	}

	/**
	 * Page 1 rebuilds the list and adapter; a later page is appended, while an empty later page
	 * keeps the existing rows and shows a no-more-data toast.
	 */
	public void dispalyList(ArrayList<RegistrationRecordEntity> list) {

		if (currentPage == 1) {
			// A fresh empty field list is needed first, because the Adapter constructor adds the
			// received page into it; the list passed on the next line is the parameter, not the
			// field.
			this.list = new ArrayList<RegistrationRecordEntity>();
			adapter = new Adapter(list);
			registration_record_list.setAdapter(adapter);
		} else {
			if (list.size() == 0) {
				Tool.showToast(RegistrationRecordActivity.this, "没有更多数据了!");
				registration_record_list.onRefreshComplete();
				return;
			} else {
				this.list.addAll(list);
				adapter.notifyDataSetChanged();
			}

		}
		registration_record_list.onRefreshComplete();
	}

	/**
	 * Reads the activity's list field directly, so appends made by dispalyList show after
	 * notifyDataSetChanged.
	 */
	class Adapter extends BaseAdapter {
		private LayoutInflater inflater = (LayoutInflater) RegistrationRecordActivity.this
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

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

		/**
		 * Fills the outer field from the given page, which is why dispalyList must assign that
		 * field before constructing the adapter.
		 */
		public Adapter(ArrayList<RegistrationRecordEntity> list) {
			RegistrationRecordActivity.this.list.addAll(list);
			notifyDataSetChanged();

		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			final ViewHolder mViewHolder;
			// A null v means no recycled row is available, so one is inflated and its ViewHolder
			// stored as the tag for later reuse.
			if (v == null) {
				v = inflater.inflate(
						R.layout.registration_record_item_layout, null);
				mViewHolder = new ViewHolder(v);
				v.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) v.getTag();
			}
			mViewHolder.getUserName().setText(list.get(position).getUser_name());
			// Status 1 shows the success icon and 3 the cancel icon; other values clear the
			// background, since a recycled row may still carry its previous record's icon.
			if (list.get(position).getStatus() == 1) {
				mViewHolder.getResult().setBackgroundResource(
						R.drawable.appointment_success_icon);
			}else if(list.get(position).getStatus() == 3){
				mViewHolder.getResult().setBackgroundResource(
						R.drawable.appointment_cancel_icon);
			}else{
				mViewHolder.getResult().setBackgroundResource(0);
			}
			mViewHolder.getDepartName().setText(
					list.get(position).getDept_name());
			mViewHolder.getHospitalName().setText(
					"就诊医院:"
							+ (list.get(position).getHospital_name().equals("") ? ""
									: list.get(position).getHospital_name()));
			// Joins register_date, a space, the weekday that StringUtils derives from that same
			// date string, then time_desc with no separator.
			mViewHolder.getData().setText(
					list.get(position).getRegister_date()
							+ " "
							+ StringUtils.getWeekByDateStr(list.get(position)
									.getRegister_date())
							+ list.get(position).getTime_desc());
			return v;
		}

	}

}
