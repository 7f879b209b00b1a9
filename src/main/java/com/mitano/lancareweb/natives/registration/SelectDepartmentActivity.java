/*
 * Shows a hospital's departments as two lists and returns the chosen one to the caller. getDate
 * posts the hospital id to the department endpoint with the session cookie and user agent, parses
 * the "data" array with Gson into list and only then creates the first-level Adapter. That adapter
 * tracks the selected row and, when drawing it, fills the second list with that row's children. A
 * first-level row without children is returned with result code 102; a child row is returned with
 * result code 101, located through first_position.
 */
package com.mitano.lancareweb.natives.registration;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.entity.DepartmentEntity;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *	科室选择
 */
public class SelectDepartmentActivity extends BaseActivity {


	/**
	 *	第一级别科室列表
	 */
	ListView lv_first;
	/**
	 *	第二级别科室列表
	 */
	ListView lv_second;
	/**
	 *	医院id
	 */
	String hospital_id = "";
	/**
	 *	科室数据
	 */
	ArrayList<DepartmentEntity> list;
	/**
	 *	第一级别科室自定义适配器
	 */
	Adapter adapter;
	
	/**
	 * Caches the name TextView so findViewById runs once per row view, not on every rebind.
	 */
	public class ViewHolder{
		public ViewHolder(View view) {
			baseView = view;
		}
		
		private View baseView;
		private TextView txt_name;

		public TextView getName() {
			if (txt_name == null) {
				txt_name = (TextView) baseView
						.findViewById(R.id.txt_name);
			}
			return txt_name;
		}
	}
	
	/**
	 *	第二级别科室自定义适配器
	 */
	class AdapterSecond extends BaseAdapter{
		private LayoutInflater inflater = (LayoutInflater) SelectDepartmentActivity.this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		private ArrayList<DepartmentEntity> _list;
		
	    public AdapterSecond(ArrayList<DepartmentEntity> list) {
	    	// Keeps the given list itself; the second list shows exactly the children of one
	    	// first-level entry.
	    	_list = list;
	        notifyDataSetChanged();
	    }
	    
		@Override
		public int getCount() {
			return _list.size();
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
		public View getView(int position, View arg1, ViewGroup arg2) {
			View view;
			ViewHolder holder;
			
			// Rows are inflated only when the ListView offers no recycled view; a recycled one
			// already carries its holder in the tag.
			if (arg1 == null) {
				view = inflater.inflate(R.layout.select_department_item_layout, null);
				holder = new ViewHolder(view);
				view.setTag(holder);

			} else {
				view = arg1;
				holder = (ViewHolder) view.getTag();

			}
			
			holder.getName().setText(_list.get(position).getDept_name());
			
			return view;
		}
		
	}
	
	class Adapter extends BaseAdapter{
		
		private LayoutInflater inflater = (LayoutInflater) SelectDepartmentActivity.this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		/**
		 * Row index drawn highlighted; starts at 0 so the first department and its children show
		 * as soon as the data loads.
		 */
		int _index = 0;
		
	    public Adapter() {
	        notifyDataSetChanged();
	    }
	    
	    public void select(int index) {
	        _index = index;
	    }

		@Override
		public int getCount() {
			// Reads the activity's list field on each call, which onSuccess sets before this
			// adapter is created.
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
		public View getView(final int position, View arg1, ViewGroup arg2) {
			View view;
			ViewHolder holder;
			
			if (arg1 == null) {
				view = inflater.inflate(R.layout.select_department_item_layout, null);
				holder = new ViewHolder(view);
				view.setTag(holder);

			} else {
				view = arg1;
				holder = (ViewHolder) view.getTag();

			}
			
			// Besides highlighting, drawing the selected row rebinds the second list to that row's
			// children; e.g. with three departments and _index 0, the first row's children appear
			// without any tap.
			if (_index == position) {
				view.setBackgroundResource(R.color.gray_bg);
				holder.getName().setTextColor(getResources().getColor(R.color.top_blue));
				lv_second.setAdapter(new AdapterSecond(list.get(position).getClild()));
			}else {
				view.setBackgroundResource(R.color.white);
				holder.getName().setTextColor(getResources().getColor(R.color.input_text_color));
			}
			
			holder.getName().setText(list.get(position).getDept_name());
			
			
			return view;
		}
		
	}

	/**
	 *	第一级别科室item点击的position
	 */
	int first_position = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_department_layout);
		
		// Expects the starting Intent to carry a "hospital_id" string extra.
		hospital_id = getIntent().getExtras().getString("hospital_id");
		
		list = new ArrayList<DepartmentEntity>();
		
		lv_first = (ListView)findViewById(R.id.lv_first);
		lv_second = (ListView)findViewById(R.id.lv_second);
		
		lv_first.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Saved so the second-level click handler knows whose children it is showing.
				first_position = position;
				 // Example: tapping row 2 whose entry has four children highlights row 2 and lists
				 // those four; tapping an entry with an empty child list ends the screen with that
				 // entry instead.
				 if (list.get(position).getClild().size() > 0) {//有二级科室
					 adapter.select(position);
					 adapter.notifyDataSetChanged();
					 lv_second.setAdapter(new AdapterSecond(list.get(position).getClild()));
				}else {//无二级科室
					  setResult(102, new Intent(SelectDepartmentActivity.this, AppointmentActivity.class)
					  .putExtra("obj",list.get(position)));
					  finish();
				}
				
			}
		});
		
		lv_second.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				setResult(101, new Intent(SelectDepartmentActivity.this, AppointmentActivity.class)
				  .putExtra("obj",(Parcelable)list.get(first_position).getClild().get(position)));
				finish();
			}
		});
		
		getDate();
	}
	
	
	public void getDate(){
		DialogUtil.getInstance().show(this, "正在请求...");
		final AjaxParamsHeaders params = new AjaxParamsHeaders();
		params.put("hospital_id", hospital_id);
		final FinalHttp fh = new FinalHttp();
		// The stored cookie string is sent so the request runs in the same session.
		fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent",LCWebApplication.userAgentValue);
        // 20000 ms, i.e. a 20 second timeout.
        fh.configTimeout(20000);
		fh.post(UrlManager.GETDEPARTMENT, params, new AjaxCallBack<Object>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				DialogUtil.getInstance().close();
				Tool.showToast(SelectDepartmentActivity.this, "数据请求失败，请检查网络");
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				DialogUtil.getInstance().close();
				try {
					// A non-empty cookie string from the reply is copied into the WebView
					// CookieManager under MAIN_URL, so web pages share the session.
					if (!Tool.getResponeCookie(fh).equals("")) {
						CookieManager cookieManager =	CookieManager.getInstance();
						cookieManager.setCookie(LCWebApplication.MAIN_URL, Tool.getResponeCookie(fh));
					}
					JSONObject json = new JSONObject(t.toString());
					// Only res == 1 replaces list and builds the adapter; otherwise the server's
					// "msg" text is shown as a toast and the lists stay empty.
					if (json.getInt("res") == 1) {
						Gson gson = new Gson();
						list = gson.fromJson(json.getString("data"), new TypeToken<ArrayList<DepartmentEntity>>() {
						}.getType());
						adapter = new Adapter(); 
						lv_first.setAdapter(adapter);
					}else {
						Tool.showToast(SelectDepartmentActivity.this, json.getString("msg"));
					}
				} catch (JSONException e) {
					// Malformed JSON or a missing key lands here and shows the same
					// network-failure toast as onFailure.
					e.printStackTrace();
					DialogUtil.getInstance().close();
					Tool.showToast(SelectDepartmentActivity.this, "数据请求失败，请检查网络");
				}
				
			}
		});
	}
	
	

}
