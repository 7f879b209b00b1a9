/*
 * Shows a paged, pull-to-refresh list of contract orders for one user, fetched from
 * UrlManager.MEMBERCONTRACTERSORDERLIST with the doctor id from Constant and the userid extra.
 * getDate posts the current page, and its callback parses the JSON reply and hands the entries to
 * dispalyList, which either replaces or appends to the shared list field that Adapter reads.
 * currentPage moves before each request and steps back when a later page fails or comes back
 * empty, so it tracks the last page actually shown. Tapping a row opens OrderPayDisplayActivity;
 * tapping its box opens ContractDisplayActivity, whose resultCode 100 clears that row's flag.
 */
package com.mitano.lancareweb.natives.doctor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.contract.ContractDisplayActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.entity.ContractOrderEntity;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签约套餐
 */
public class SignMealActivity extends BaseActivity {
	PullToRefreshListView meal_list;
	ArrayList<ContractOrderEntity> list;
	/**
	 * Static handle to the live instance, set in onCreate and cleared in onDestroy only while it
	 * still points to this one.
	 */
	public static SignMealActivity _activity;
	Adapter adapter;
	RelativeLayout ll_no_data;
	FrameLayout no_network;
	/**
	 * 1-based page index sent as pageIndex; pull-down and refush reset it to 1, and pull-up
	 * advances it.
	 */
	int currentPage = 1;
	int pageSize = 20;
	/**
	 * Id of the user whose orders are listed, read from the launching Intent's "userid" extra.
	 */
	String userid = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sign_meal_layout);
		_activity = this;

		DialogUtil.getInstance().show(this, "正在请求...");
		// getExtras() is used without a check, so the Intent must carry extras; a missing "userid"
		// key leaves the value null.
		userid = getIntent().getExtras().getString("userid");// 用户id
		meal_list = (PullToRefreshListView) findViewById(R.id.meal_list);
		// BOTH turns on the pull-down gesture (reload from page 1) and the pull-up gesture (next
		// page), which the listener below handles.
		meal_list.setMode(PullToRefreshBase.Mode.BOTH);
		meal_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				currentPage = 1;
				getDate();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// Reverted when the request fails or the page comes back empty.
				currentPage++;
				getDate();
			}
		});

		ll_no_data = (RelativeLayout) findViewById(R.id.ll_no_data);
		no_network = (FrameLayout) findViewById(R.id.no_network);
		getDate();
	}

	public void getDate() {
		AjaxParamsHeaders params = new AjaxParamsHeaders();
		// docid comes from Constant for the current user and userid from the Intent; page number
		// and size are sent as strings.
		params.put("docid", Constant.getUserId(this));
		params.put("userid", userid);
		params.put("pageIndex", currentPage + "");
		params.put("pageSize", pageSize + "");
		// A new FinalHttp is made for each call, so the cookie read in onSuccess comes from this
		// request's client.
		final FinalHttp fh = new FinalHttp();
		fh.addHeader("Cookie", Tool.getCookieString());
		fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
		// The timeout is given in milliseconds, so each request waits up to 20 seconds.
		fh.configTimeout(20000);
		fh.post(UrlManager.MEMBERCONTRACTERSORDERLIST, params,
				new AjaxCallBack<Object>() {
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						// Step back from a page that never loaded, so the next pull-up asks for it
						// again; page 1 is never lowered to 0.
						if (currentPage > 1) {
							currentPage--;
						}
						// onRefreshComplete is called on every exit path, or the pull indicator
						// would keep spinning.
						meal_list.onRefreshComplete();
						DialogUtil.getInstance().close();
						no_network.setVisibility(View.VISIBLE);
						Tool.showToast(SignMealActivity.this, "数据请求失败，请检查网络");
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						DialogUtil.getInstance().close();
						no_network.setVisibility(View.GONE);
						try {
							// Any cookie the server sets is copied into the WebView CookieManager
							// for MAIN_URL, so WebView requests to that URL carry it.
							String cookie = Tool.getResponeCookie(fh);
							if (!cookie.equals("")) {
								CookieManager.getInstance()
								.setCookie(LCWebApplication.MAIN_URL,
										Tool.getResponeCookie(fh));
							}
							JSONObject json = new JSONObject(t.toString());
							// res == 1 means success with the order array in data; any other value
							// shows the server's msg text and undoes the page step.
							if (json.getInt("res") == 1) {
								Gson gson = new Gson();
								ArrayList<ContractOrderEntity> relist = gson
										.fromJson(
												json.getString("data"),
												new TypeToken<ArrayList<ContractOrderEntity>>() {
												}.getType());
								
								dispalyList(relist);
								
							} else {
								if (currentPage > 1) {
									currentPage--;
								}
								meal_list.onRefreshComplete();
								Tool.showToast(SignMealActivity.this, json.getString("msg"));
							}

						} catch (JSONException e) {
							e.printStackTrace();
							if (currentPage > 1) {
								currentPage--;
							}
							meal_list.onRefreshComplete();
							no_network.setVisibility(View.VISIBLE);
							Tool.showToast(SignMealActivity.this, "数据请求失败，请检查网络");
						}
					}
				});
	}

	public void refush(View v) {
		// Unlike pull-down, this reload also shows the blocking progress dialog, which the getDate
		// callbacks close.
		DialogUtil.getInstance().show(this, "正在请求...");
		currentPage = 1;
		getDate();
	}

	/**
	 * Four cases: page 1 and empty clears any old rows and shows ll_no_data; page 1 with rows
	 * builds a new list and Adapter; a later empty page steps currentPage back and shows a toast;
	 * a later page with rows is appended. For example, with pages 1 and 2 shown (40 rows), a
	 * pull-up asks for page 3; an empty reply sets currentPage back to 2 and the 40 rows stay.
	 */
	public void dispalyList(ArrayList<ContractOrderEntity> result) {
		if (currentPage == 1 && result.size() == 0) {
			if (list != null) {
				list.clear();
				adapter.notifyDataSetChanged();
			}
			ll_no_data.setVisibility(View.VISIBLE);
			meal_list.onRefreshComplete();
		} else {
			ll_no_data.setVisibility(View.GONE);
			if (currentPage == 1) {
				// list must be assigned before new Adapter(result), because the Adapter
				// constructor copies result into this outer field.
				list = new ArrayList<ContractOrderEntity>();
				adapter = new Adapter(result);
				meal_list.setAdapter(adapter);
			} else {
				if (result.size() == 0) {
					currentPage--;
					Tool.showToast(this, "没有更多数据了!");
					meal_list.onRefreshComplete();
					return;
				} else {
					list.addAll(result);
					adapter.notifyDataSetChanged();
				}
			}
			meal_list.onRefreshComplete();
		}
	}

	/**
	 * Reads rows straight from the activity's list field, so appending to list and calling
	 * notifyDataSetChanged is enough to show a new page.
	 */
	class Adapter extends BaseAdapter {

		private LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		public Adapter(ArrayList<ContractOrderEntity> mList) {
			list.addAll(mList);
			notifyDataSetChanged();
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
		public View getView(final int position, View bview, ViewGroup parent) {

			View v = bview;
			ViewHolder holder;
			if (v == null) {
				// A row is inflated only when no recycled view is offered; otherwise the
				// ViewHolder stored in its tag is reused.
				v = inflater.inflate(R.layout.sign_meal_item_layout, null);
				holder = new ViewHolder(v);
				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}
			holder.getMealName().setText(list.get(position).getTitle());
			holder.getMealTime().setText(
					list.get(position).getBegintime() + "至"
							+ list.get(position).getEndtime());
			holder.getMealPrice().setText(list.get(position).getOrderfee());
			holder.getMealState().setText(
					"(" + list.get(position).getStatus_str() + ")");
			// Listeners are set again on every bind, so a recycled row opens the order at its
			// current position, not the one it first showed.
			v.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent mIntent = new Intent(SignMealActivity.this,
							OrderPayDisplayActivity.class);
					mIntent.putExtra("index", position);
					mIntent.putExtra("cid", list.get(position).getContractid());
					mIntent.putExtra("docid", Constant.getUserId(SignMealActivity.this));
					startActivity(mIntent);
				}
			});
			// Both branches are needed, because a recycled row keeps the visibility it had for its
			// previous item.
			if (list.get(position).getHasretroactive() == 1) {
				holder.getBuQianBox().setVisibility(View.VISIBLE);
			} else {
				holder.getBuQianBox().setVisibility(View.GONE);
			}
			holder.getBuQianBox().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent mIntent = new Intent(SignMealActivity.this,
							ContractDisplayActivity.class);
					mIntent.putExtra("op", 0);
					mIntent.putExtra("index", position);
					mIntent.putExtra("docid", Constant.getUserId(SignMealActivity.this));
					mIntent.putExtra("cid", list.get(position).getContractid());
					// Request code 1; onActivityResult acts on resultCode 100 and uses the index
					// sent here to find the row.
					startActivityForResult(mIntent, 1);
				}
			});
			return v;
		}
	}

	/**
	 * Holds one row's view and finds each child view on first access, caching it so later binds
	 * skip findViewById.
	 */
	public class ViewHolder {

		private View baseView;
		private TextView txt_meal_name;
		private TextView txt_meal_time;
		private TextView txt_meal_price;
		private TextView txt_meal_state;
		private LinearLayout ll_buqian;

		public ViewHolder(View view) {
			baseView = view;
		}

		public TextView getMealName() {
			if (txt_meal_name == null) {
				txt_meal_name = (TextView) baseView
						.findViewById(R.id.txt_meal_name);
			}
			return txt_meal_name;
		}

		public TextView getMealTime() {
			if (txt_meal_time == null) {
				txt_meal_time = (TextView) baseView
						.findViewById(R.id.txt_meal_time);
			}
			return txt_meal_time;
		}
		
		public TextView getMealPrice() {
			if (txt_meal_price == null) {
				txt_meal_price = (TextView) baseView
						.findViewById(R.id.txt_meal_price);
			}
			return txt_meal_price;
		}
		
		public TextView getMealState() {
			if (txt_meal_state == null) {
				txt_meal_state = (TextView) baseView
						.findViewById(R.id.txt_meal_state);
			}
			return txt_meal_state;
		}
		
		public LinearLayout getBuQianBox() {
			if (ll_buqian == null) {
				ll_buqian = (LinearLayout) baseView
						.findViewById(R.id.ll_buqian);
			}
			return ll_buqian;
		}
	}

	/**
	 * 处理签名后的回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only resultCode 100 is handled, whatever the requestCode; data must carry an in-range
		// "index", and that row gets hasretroactive 0 so its box hides.
		if (resultCode == 100) {
			int index= data.getExtras().getInt("index");
			list.get(index).setHasretroactive(0);
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Makes the same update as the resultCode 100 branch, with the index given directly; list and
	 * adapter must already exist.
	 */
	public void updateData(int index){
		list.get(index).setHasretroactive(0);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		// The check stops an older instance from clearing _activity after a newer instance has
		// already replaced it.
		if (_activity == this) {
			_activity = null;
		}
		super.onDestroy();
	}
}
