/*
 * Shows a two-level department picker for the hospital passed in the "hospital_id" extra. The
 * department tree is fetched once by POST, top-level departments fill the left list, and the
 * children of the highlighted one fill the right list. Tapping a top-level entry with no children
 * returns that DepartmentEntity under "obj" with result code 102 and finishes. Tapping any child
 * returns it the same way with result code 101. first_position records which top-level entry the
 * right list belongs to, so child clicks can index into that entry's children.
 */
package com.mitano.lancareweb.natives.nursing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

public class SelectNursingDepartmentActivity extends BaseActivity	{
	
	ListView lv_first;
	ListView lv_second;
	/**
	 * Department tree from the server; empty until getDate succeeds, after which onSuccess
	 * replaces it with the parsed list rather than filling it.
	 */
	ArrayList<DepartmentEntity>list;
	
	String hospital_id="";
	Adapter adapter;
	
	/**
	 * Index of the last tapped top-level entry; child clicks read list.get(first_position), so it
	 * must match what the right list shows. It starts at 0, matching the adapter's default
	 * highlight.
	 */
	int first_position=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_department_layout);

		// getExtras() must be non-null here, so the caller has to start this screen with a
		// "hospital_id" extra.
		hospital_id=getIntent().getExtras().getString("hospital_id");
		list=new ArrayList<DepartmentEntity>();
		lv_first=(ListView) findViewById(R.id.lv_first);
		lv_second=(ListView) findViewById(R.id.lv_second);
		
		lv_first.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			{
				first_position=position;
				// Entries with children only expand in the right list; leaf entries are returned
				// directly as the result.
				if(list.get(position).getClild().size()>0)
				{
					// The redraw also rebinds lv_second from getView for the highlighted row, so
					// the child list follows the highlight whenever that row is drawn again.
					adapter.select(position);
					adapter.notifyDataSetChanged();
					lv_second.setAdapter(new AdapterSecond(list.get(position).getClild()));
				}else
				{
					setResult(102, new Intent(SelectNursingDepartmentActivity.this,NursingActivity.class).putExtra("obj",list.get(position)));
					finish();
				}
			}
		});
		
		lv_second.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			{
				// Looks the child up through first_position, because the right list's adapter
				// holds only the children of that top-level entry.
				setResult(101, new Intent(SelectNursingDepartmentActivity.this,NursingActivity.class).putExtra("obj",list.get(first_position).getClild().get(position)));
				finish();
			}
		});
		
		// Until this request succeeds, lv_first has no adapter and no rows, so no click can reach
		// adapter.select while adapter is still null.
		getDate();
	}
	
	public void getDate()
	{
		// The progress dialog is closed on every path of the callback: failure, success and JSON
		// parse error.
		DialogUtil.getInstance().show(this, "正在请求...");
		AjaxParamsHeaders ajaxParams = new AjaxParamsHeaders();
	    ajaxParams.put("hospital_id", hospital_id);
	    ajaxParams.put("care_dept", "1");
	    final FinalHttp fh = new FinalHttp();
		fh.addHeader("Cookie", Tool.getCookieString());
		fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
		fh.configTimeout(20000);
		fh.post(UrlManager.GETDEPARTMENT,ajaxParams, new AjaxCallBack<Object>()
	     {
	         @Override
	         public void onFailure(Throwable t, int errorNo, String strMsg) 
	         {
	             super.onFailure(t,errorNo,strMsg);
	             DialogUtil.getInstance().close();
	             Tool.showToast(SelectNursingDepartmentActivity.this, "数据请求失败，请检查网络");
	         }
	         @Override
	         public void onSuccess(Object string) 
	         {
	             super.onSuccess(string);
	             DialogUtil.getInstance().close();
	             JSONObject jsonObject;
					try 
					{
						// Any cookie the response set is copied into the WebView cookie store for
						// the main URL, so the WebView sees the same cookies.
						if(!Tool.getResponeCookie(fh).equals(""))
				         {
				        	 CookieManager cookieManager = CookieManager.getInstance();
				  			 cookieManager.setCookie(LCWebApplication.MAIN_URL, Tool.getResponeCookie(fh));
				         }
						jsonObject = new JSONObject(string.toString());
						// Only res == 1 counts as success; any other value shows the server's msg
						// text and leaves both lists empty. A missing key throws JSONException,
						// handled below.
						if (jsonObject.getInt("res")==1)
						{
							Gson gson=new Gson();
							list = gson.fromJson(jsonObject.getString("data"), new TypeToken<ArrayList<DepartmentEntity>>() {
							}.getType());
							// A new Adapter starts with _index 0, so the first department is
							// highlighted and, through getView, its children fill the right list
							// on the first layout.
							adapter=new Adapter();
							lv_first.setAdapter(adapter);
						}
						else
						{
							Tool.showToast(SelectNursingDepartmentActivity.this,jsonObject.getString("msg"));
						}
					}catch (JSONException e)
					{
						e.printStackTrace();
						DialogUtil.getInstance().close();
						Tool.showToast(SelectNursingDepartmentActivity.this, "数据请求失败，请检查网络");
					}
	         }
	     });
	}
	
	class Adapter extends BaseAdapter
	{
		private LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		/**
		 * Row currently highlighted; getView paints it in the selected colours and loads its
		 * children into lv_second.
		 */
		int _index=0;
		
		public Adapter()
		{
			notifyDataSetChanged();
		}
		
		public void select(int i)
		{
			_index=i;
		}
		
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			// Clicks read entries from list directly, so getItem and getItemId are not used for
			// selection.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if(convertView == null)
			{
				convertView = inflater.inflate(R.layout.select_department_item_layout, null);
				viewHolder = new ViewHolder(convertView);
				convertView.setTag(viewHolder);
			}else
			{
				viewHolder = (ViewHolder)convertView.getTag();
			}
			
			if(_index==position)
			{
				convertView.setBackgroundResource(R.color.gray_bg);
				viewHolder.getName().setTextColor(getResources().getColor(R.color.top_blue));
				// Binding lv_second here keeps the child list in step with the highlighted row,
				// including the first time rows are drawn after the data arrives.
				lv_second.setAdapter(new AdapterSecond(list.get(position).getClild()));
			}else
			{
				convertView.setBackgroundResource(R.color.white);
				viewHolder.getName().setTextColor(getResources().getColor(R.color.input_text_color));
			}
			
			viewHolder.getName().setText(list.get(position).getDept_name());
			
			return convertView;
		}
	
	}
	
	class AdapterSecond extends BaseAdapter
	{
		private LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		private ArrayList<DepartmentEntity>_list;
		
		/**
		 * Keeps a reference to the given children list; getCount and getView read it directly.
		 */
		public AdapterSecond(ArrayList<DepartmentEntity>list)
		{
			_list=list;
			notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
			return _list.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if(convertView == null)
			{
				convertView = inflater.inflate(R.layout.select_department_item_layout, null);
				viewHolder = new ViewHolder(convertView);
				convertView.setTag(viewHolder);
			}else
			{
				viewHolder = (ViewHolder)convertView.getTag();
			}
			
			viewHolder.getName().setText(_list.get(position).getDept_name());
			
			return convertView;
		}
		
	}
	
	/**
	 * Caches the name TextView of a row view so findViewById runs at most once per row view, even
	 * as rows are recycled.
	 */
	public class ViewHolder 
	{
	    private View baseView;
		public ViewHolder(View v) {
	        this.baseView = v;
	    }
		
	    private TextView txt_name;
	    public TextView getName(){
	        if (txt_name == null) {
	            txt_name = (TextView) baseView.findViewById(R.id.txt_name);
	        }
	        return txt_name;
	    }
	}
}
