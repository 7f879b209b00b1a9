/*
 * Lists the hospitals of one city from GETHOSPITAL and returns the tapped one to the caller as
 * "obj" with resultCode 100. The city comes from the "cityCode"/"cityName" extras, from a Baidu
 * location fix, or from SelectCityTempActivity. city_id is the shared state: empty means no city
 * is known yet, and refush and onResume then start location again. Location starts only when no
 * city was passed in, stops after its first callback or when the screen is hidden, and onResume
 * restarts it if it was running and still no city is known.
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.dialog.SelfDialog;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.entity.HospitalEntity;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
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
 * 预约挂号选择医院: 按城市列出医院, 选中后以 resultCode 100 返回 "obj"(HospitalEntity)
 */
public class SelectHospitalActivity extends BaseActivity
{
	LocationClient mLocationClient;
	TextView txt_city;
	PullToRefreshListView hospital_list;
	/**
	 * The rows shown; dispalyList gives it a fresh list filled by the adapter's constructor.
	 */
	ArrayList<HospitalEntity>list;
	
	RelativeLayout ll_no_data;
	FrameLayout no_network;
	
	/**
	 * 1-based page sent as current_page with pageSize rows per page.
	 */
	int currentPage=1;
	int pageSize=10;
	String city_id="";
	/**
	 * Records in onStop whether location was still running, so onResume knows to restart it.
	 */
	boolean locationStopped=false;
	
	Adapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_hospital_layout);
		ll_no_data=(RelativeLayout) findViewById(R.id.ll_no_data);
		no_network=(FrameLayout) findViewById(R.id.no_network);
		txt_city=(TextView) findViewById(R.id.txt_city);
		hospital_list=(PullToRefreshListView) findViewById(R.id.hospital_list);
		// Pulling is disabled, so the refresh handlers below are not triggered by the user.
		hospital_list.setMode(PullToRefreshBase.Mode.DISABLED);
		hospital_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
		{
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				currentPage=1;
				getDate();
			}

			@Override 
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				currentPage++;
				getDate();
			}
		});
		
		hospital_list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id)
			{
				// position counts the list header, hence the offset
				setResult(100, new Intent(SelectHospitalActivity.this,AppointmentActivity.class).putExtra("obj",list.get(position-1)));
				finish();
			}
		});
		
		try 
		{
			mLocationClient = new LocationClient(getApplicationContext());
		} catch (Exception e) 
		{
		}
        // Options are set before the client is started, so the first fix uses them.
        initLocationOption();
        mLocationClient.registerLocationListener(new BDLocationListener() 
        {
        	@Override
            public void onReceiveLocation(BDLocation location) 
            {
            	// A fix counts only if it carries a city name.
            	if ((location != null)&&(location.getCity()!=null))
				{
					txt_city.setText(location.getCity());
					// Drops the last character before looking up the code, so a 3-character name
					// is looked up by its first 2.
					String cityName = location.getCity().substring(0, location.getCity().length() - 1);
					city_id=Tool.getCityCode(SelectHospitalActivity.this, cityName);
					getDate();
					// Stopping after the first fix means one query per location start.
					mLocationClient.stop();
				}else
				{
					// Without a city the list shows no data and the dialog offers the city picker.
					ll_no_data.setVisibility(View.VISIBLE);
					no_network.setVisibility(View.GONE);
					txt_city.setText("选择城市");
					mLocationClient.stop();
					final SelfDialog dialog = new SelfDialog(SelectHospitalActivity.this);
			        dialog.setTitle("定位失败");
			        dialog.setMessage("定位失败，请检查权限是否设置或者网络异常");
			        dialog.setYesOnclickListener("切换城市", new SelfDialog.onYesOnclickListener() 
			        {
			        	@Override
			        	public void onYesClick() 
			        	{
			        		// The picker result comes back through onActivityResult with
			        		// resultCode 100.
			        		startActivityForResult(new Intent(SelectHospitalActivity.this,SelectCityTempActivity.class).putExtra("op",2),1);
			        		dialog.dismiss();
			        	}
			        });
			   		dialog.setNoOnclickListener("取消",new SelfDialog.onNoOnclickListener() 
			   		{
			   			@Override
			   			public void onNoClick() 
			   			{
			   				dialog.dismiss();
			   			}
			   		});
			   		dialog.show();
				}
			}
        });
        
        // 从城市选择页进入时直接按传入的城市查询, 否则先定位
        String cityCode = getIntent().getStringExtra("cityCode");
        if (cityCode != null && !cityCode.equals("")) {
        	city_id = cityCode;
        	txt_city.setText(getIntent().getStringExtra("cityName"));
        	getDate();
        } else {
        	// The location listener loads the list once a city is found.
        	mLocationClient.start();
        }
	}
	
	/**
	 * 初始化地图设置操作
	 */
	public void initLocationOption() 
	{
		LocationClientOption option = new LocationClientOption();
	    option.setOpenGps(true);// 打开gps
	    option.setCoorType("bd09ll"); // 设置坐标类型
	  	option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
	  	option.setAddrType("all");
	  	mLocationClient.setLocOption(option);
	}
	
	public void getCityList(View v)
	{
		// Same request as the dialog's button; onActivityResult checks only the result code.
		startActivityForResult(new Intent(SelectHospitalActivity.this,SelectCityTempActivity.class).putExtra("op",2),1);
	}
	
	public void getDate()
	{
		// Each callback path closes this progress dialog.
		DialogUtil.getInstance().show(this, "正在请求...");
		AjaxParamsHeaders ajaxParams = new AjaxParamsHeaders();
	    ajaxParams.put("page_size", pageSize+"");
	    ajaxParams.put("current_page", currentPage+"");
	    ajaxParams.put("city_id", city_id);
	    final FinalHttp fh = new FinalHttp();
		// Sends the stored cookie and the app's agent string under two header names.
		fh.addHeader("Cookie", Tool.getCookieString());
		fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
		fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
		// 20000 ms, i.e. 20 seconds.
		fh.configTimeout(20000);
		fh.post(UrlManager.GETHOSPITAL,ajaxParams, new AjaxCallBack<Object>()
	     {
	         @Override
	         public void onFailure(Throwable t, int errorNo, String strMsg) 
	         {
	             super.onFailure(t,errorNo,strMsg);
	             // A network failure shows the no-network view instead of the no-data view.
	             ll_no_data.setVisibility(View.GONE);
	             no_network.setVisibility(View.VISIBLE);
	             DialogUtil.getInstance().close();
	             Tool.showToast(SelectHospitalActivity.this, "数据请求失败，请检查网络");
	         }
	         @Override
	         public void onSuccess(Object string) 
	         {
	             super.onSuccess(string);
	        	 ll_no_data.setVisibility(View.GONE);
	             no_network.setVisibility(View.GONE);
	             DialogUtil.getInstance().close();
	             JSONObject jsonObject;
					try 
					{
						// A cookie returned with the response is copied into the WebView cookie
						// store for MAIN_URL.
						if(!Tool.getResponeCookie(fh).equals(""))
				         {
				        	 CookieManager cookieManager = CookieManager.getInstance();
				  			 cookieManager.setCookie(LCWebApplication.MAIN_URL, Tool.getResponeCookie(fh));
				         }
						jsonObject = new JSONObject(string.toString());
						// res 1 carries the hospitals as a JSON array in "data"; any other res
						// shows the no-data view and the server's msg.
						if (jsonObject.getInt("res")==1)
						{
							Gson gson=new Gson();
							ArrayList<HospitalEntity>list2 = gson.fromJson(jsonObject.getString("data"), new TypeToken<ArrayList<HospitalEntity>>() {
							}.getType());
							 dispalyList(list2);
						}
						else
						{
							ll_no_data.setVisibility(View.VISIBLE);
				             no_network.setVisibility(View.GONE);
							Tool.showToast(SelectHospitalActivity.this,jsonObject.getString("msg"));
						}
					} catch (JSONException e) 
					{
						ll_no_data.setVisibility(View.GONE);
			            no_network.setVisibility(View.VISIBLE);
						e.printStackTrace();
						DialogUtil.getInstance().close();
						Tool.showToast(SelectHospitalActivity.this, "数据请求失败，请检查网络");
					}
	         }
	     });
	}

	public void dispalyList(ArrayList<HospitalEntity>list2)
	{
		// An empty page shows the no-data view and, as below, replaces the previous rows.
		if(list2.size()==0)
		{
			ll_no_data.setVisibility(View.VISIBLE);
            no_network.setVisibility(View.GONE);
		}
		
		// The adapter constructor copies list2 into this fresh list, which getCount, getView and
		// the click handler all index.
		list=new ArrayList<HospitalEntity>();
		adapter=new Adapter(list2);
		hospital_list.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onActivityResult, so a city picked meanwhile is not replaced by a later fix.
		if (locationStopped && city_id.equals("")) {
			mLocationClient.start();
		}
		// Cleared so a later resume without a new stop does not restart location.
		locationStopped=false;
	}

	@Override
	protected void onStop() {
		// Location updates stop whenever the screen is hidden and start again in onResume while
		// no city is known. onDestroy stops the client only if it is still started.
		locationStopped=mLocationClient.isStarted();
		// Stops updates while the screen is hidden; onResume decides whether to resume them.
		mLocationClient.stop();
		super.onStop();
	}
	
	@Override
	 public void onDestroy()
	{
	   // Stops the client only if onStop left it running.
	   if(mLocationClient != null && mLocationClient.isStarted())
	   {
		   mLocationClient.stop();
	   }
	   super.onDestroy();
	}
	
	public void refush(View v)
	{
		// With no city known a reload needs a location fix first; otherwise it asks again for page
		// 1.
		if(city_id.equals("")){
			mLocationClient.start();
		}else{
			currentPage=1;
			getDate();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only resultCode 100 is handled, and its data must hold the "cityCode" and "cityName"
		// extras.
		if(resultCode==100)
		{
			String cityCode=data.getExtras().getString("cityCode");
			String cityName=data.getExtras().getString("cityName");
			txt_city.setText(cityName);
			city_id=cityCode;
			getDate();
		}
	}
	
	class Adapter extends BaseAdapter
	{
		private LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		public Adapter(ArrayList<HospitalEntity>list2)
		{
			// Fills the outer list, so dispalyList must assign list before it creates the adapter.
			list.addAll(list2);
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if(convertView == null)
			{
				convertView = inflater.inflate(R.layout.select_hospita_iteml_layout, null);
				viewHolder = new ViewHolder(convertView);
				convertView.setTag(viewHolder);
			}else
			{
				viewHolder = (ViewHolder)convertView.getTag();
			}
			
			viewHolder.getHospitaName().setText(list.get(position).getHospital_name());
			String address;
			// An empty address shows the placeholder "暂无地址".
			if(list.get(position).getAddress().equals(""))
			{
				address="暂无地址";
			}else
			{
				address=list.get(position).getAddress();
			}
			viewHolder.getHospitaAddress().setText("地址:"+address);
			
			// A power of "0" hides the third line; any other value shows the hospital's message
			// there.
			if(list.get(position).getPower().equals("0"))
			{
				viewHolder.getTxtHosspitaPower().setVisibility(View.GONE);
			}else
			{
				viewHolder.getTxtHosspitaPower().setVisibility(View.VISIBLE);
				viewHolder.getTxtHosspitaPower().setText(list.get(position).getMessage());
			}
			return convertView;
		}
	}
	
	/**
	 * Looks each text view up on first use and caches it with the row view.
	 */
	public class ViewHolder 
	{
	    private View baseView;
		public ViewHolder(View v) {
	        this.baseView = v;
	    }
		
	    private TextView txt_hospita_name;
	    public TextView getHospitaName(){
	        if (txt_hospita_name == null) {
	        	txt_hospita_name = (TextView) baseView.findViewById(R.id.txt_hospita_name);
	        }
	        return  txt_hospita_name;
	    }
	    
	    private TextView txt_hospita_address;
	    public TextView getHospitaAddress(){
	        if (txt_hospita_address == null) {
	        	txt_hospita_address = (TextView) baseView.findViewById(R.id.txt_hospita_address);
	        }
	        return  txt_hospita_address;
	        
	    }
	    
	    private TextView txt_hospita_power;
	    public TextView getTxtHosspitaPower(){
	        if (txt_hospita_power == null) {
		        	txt_hospita_power = (TextView) baseView.findViewById(R.id.txt_hospita_power);
		        }
		        return  txt_hospita_power;
	     }
	}
}
