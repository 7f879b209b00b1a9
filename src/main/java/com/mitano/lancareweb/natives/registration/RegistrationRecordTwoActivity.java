/*
 * Shows a paged list of appointment records loaded from the server, with pull-down to reload and
 * pull-up to fetch the next page. getDate posts the paging, status, keyword and filter values,
 * then passes the parsed records to dispalyList, which either replaces the list (page 1) or
 * appends to it. The activity's list field is the single data source: the adapter renders from it
 * and the item-click handler reads from it. Other code can reach the running instance through
 * _activity to call refush or set reloadOnResume, which onResume consumes.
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

/**
 * 预约记录/挂号查询。列表
 */
public class RegistrationRecordTwoActivity extends BaseActivity {

    /**
     * Backing data for both the adapter and item clicks; rebuilt on each first-page load and
     * extended on later pages.
     */
    public ArrayList<RegistrationRecordEntity> list = new ArrayList<RegistrationRecordEntity>();
    PullToRefreshListView registration_record_list;
    RelativeLayout ll_no_data;
    /**
     * 1-based page sent as current_page; rolled back by one when a later page fails, so the next
     * pull-up asks for the same page again.
     */
    int currentPage = 1;
    int pageSize = 10;
    /**
     * Sent as the status filter and forwarded to the result screen; with the value 2 fixed here,
     * every request uses the same status.
     */
    int op = 2;// 请求的状态
    public boolean reloadOnResume = false;
    /**
     * Search filter set by refush(String, int); it stays in effect for later pages and reloads
     * until replaced.
     */
    private String searchKeyWord = "";
    /**
     * Members also send user_id, which narrows the query; decided once in onCreate from the stored
     * rank.
     */
    private boolean isMember = true;
    int homecare_type = 1;


    /**
     * Static handle to the most recently created instance, so code outside this class can trigger
     * reloads.
     */
    public static RegistrationRecordTwoActivity _activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registration_record_layout);
        ll_no_data=(RelativeLayout)findViewById(R.id.ll_no_data);
        no_network= (FrameLayout) findViewById(R.id.no_network);
        _activity = this;
        // The rank value is compared exactly to "member"; any other value, including an empty one,
        // leaves user_id out of requests.
        isMember = Constant.getValue(RegistrationRecordTwoActivity.this, "rank").equals("member");
        registration_record_list = (PullToRefreshListView) findViewById(R.id.registration_record_list);
        registration_record_list.setMode(PullToRefreshBase.Mode.BOTH);
        // Pull-down restarts at page 1; pull-up asks for the next page, and getDate undoes the
        // increment if that request fails.
        registration_record_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                currentPage = 1;
                getDate();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                currentPage++;
                getDate();
            }
        });
        registration_record_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The pull-to-refresh list reports positions shifted by one, so position 1 maps to
                // list index 0.
                RegistrationRecordEntity registrationRecordEntity = list.get((i - 1));//点击要加上偏移的1的
                // url_type 1 opens the native detail screen with the record and its index; 2 opens
                // the record's web address; any other value does nothing.
                switch (registrationRecordEntity.getUrl_type()) {
                    case 1://原生页面
                        startActivity(new Intent(RegistrationRecordTwoActivity.this, AppointmentResultActivity.class).putExtra("obj", list.get((i - 1))).putExtra("apply_id", list.get((i - 1)).getId()).putExtra("position", (i - 1)).putExtra("op", op));
                        break;
                    case 2://h5页面
                        startActivity(new Intent(RegistrationRecordTwoActivity.this, DisplayActivity.class).putExtra("url", registrationRecordEntity.getUrl_address()));
                        break;
                    default:
                        break;
                }

            }
        });
        getDate();
    }

    /**
     * Shows a progress dialog, builds the request from the current paging and filter fields, and
     * posts it; each path through the callbacks closes the dialog and ends the refresh animation.
     */
    public void getDate() {
        DialogUtil.getInstance().show(this, "正在请求...");
        AjaxParamsHeaders ajaxParamsHeaders = new AjaxParamsHeaders();
        ajaxParamsHeaders.put("page_size", "" + pageSize);
        ajaxParamsHeaders.put("current_page", "" + currentPage);
        ajaxParamsHeaders.put("opener_id", com.mitano.lancareweb.natives.util.Constant.getUserId(RegistrationRecordTwoActivity.this));
        String user_id = Constant.getValue(RegistrationRecordTwoActivity.this, "tabTwo");
        // Without this branch the server gets no user_id, which is the non-member case.
        if (isMember)
            ajaxParamsHeaders.put("user_id", user_id);
        ajaxParamsHeaders.put("status", op + "");
        ajaxParamsHeaders.put("keyword", searchKeyWord);
        ajaxParamsHeaders.put("homecare_type", String.valueOf(homecare_type));
        final FinalHttp fh = new FinalHttp();
        // Sends the shared session cookie and app user agent so the server sees the same session
        // as the embedded web pages.
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);

        // 20000 ms, after which the request ends up in onFailure.
        fh.configTimeout(20000);
        fh.post(UrlManager.GETAPPLYLIST, ajaxParamsHeaders, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // Page 1 is never rolled back; for example, a failed pull-up from page 2 to 3
                // leaves currentPage at 2.
                if (currentPage > 1) currentPage--;
                no_network.setVisibility(View.VISIBLE);
                ll_no_data.setVisibility(View.GONE);
                DialogUtil.getInstance().close();
                registration_record_list.onRefreshComplete();
                Tool.showToast(RegistrationRecordTwoActivity.this, "数据请求失败，请检查网络");
            }

            @Override
            public void onSuccess(Object s) {
                super.onSuccess(s);
                DialogUtil.getInstance().close();
                try {
                    // Any cookie the server returns is copied into the WebView cookie store for
                    // the main site, keeping native and web sessions in step.
                    String cookie = Tool.getResponeCookie(fh);
                    if (!cookie.equals("")) {
                        CookieManager cookieManager = CookieManager.getInstance();
                        cookieManager.setCookie(LCWebApplication.MAIN_URL, Tool.getResponeCookie(fh));
                    }
                    JSONObject jsonO = new JSONObject(s.toString());
                    // res equal to 1 means success; the records come as a JSON array under data.
                    if (jsonO.getInt("res") == 1) {
                        Gson gson=new Gson();
                        ll_no_data.setVisibility(View.GONE);
                        no_network.setVisibility(View.GONE);
                        ArrayList<RegistrationRecordEntity> recordList = gson.fromJson(jsonO.getString("data"), new TypeToken<ArrayList<RegistrationRecordEntity>>() {
                        }.getType());
                        dispalyList(recordList);
                    } else {
                        // A non-success answer is shown as an empty page, so page 1 shows the
                        // no-data view and later pages show "no more data", followed by the
                        // server's msg.
                        ArrayList<RegistrationRecordEntity> recordList = new ArrayList<>();
                        dispalyList(recordList);
                        Tool.showToast(RegistrationRecordTwoActivity.this, jsonO.getString("msg"));
                    }
                } catch (JSONException e) {
                    // Malformed JSON is treated like a network failure: page rollback, no-network
                    // view and the same toast.
                    e.printStackTrace();
                    if (currentPage > 1) currentPage--;
                    no_network.setVisibility(View.VISIBLE);
                    ll_no_data.setVisibility(View.GONE);
                    DialogUtil.getInstance().close();
                    registration_record_list.onRefreshComplete();
                    Tool.showToast(RegistrationRecordTwoActivity.this, "数据请求失败，请检查网络");
                }


            }
        });
    }

    /**
     * Applies one page of results to the list. For page 1 it builds a new adapter; for later pages
     * it appends to the existing data.
     */
    public void dispalyList(ArrayList<RegistrationRecordEntity> entityArrayList) {
        // An empty first page shows the no-data view, empties the list and stops here.
        if (currentPage == 1 && entityArrayList.size() == 0) {//如果数据为空
            ll_no_data.setVisibility(View.VISIBLE);
            list.clear();
            if (adapter != null) adapter.notifyDataSetChanged();
            registration_record_list.onRefreshComplete();
            return;
        }
        ll_no_data.setVisibility(View.GONE);
        if (currentPage == 1) {
            // A fresh list must be in place before the adapter is built, because the Adapter
            // constructor adds the new records into this field.
            list = new ArrayList<>();
            adapter = new Adapter(entityArrayList);
            registration_record_list.setAdapter(adapter);
        } else {
            // An empty later page ends paging with a toast and leaves the current rows untouched.
            if (entityArrayList.size() == 0) {
                Tool.showToast(RegistrationRecordTwoActivity.this, "没有更多数据了!");
                registration_record_list.onRefreshComplete();
                return;
            }
            // Example: two pages of 10 already loaded, page 3 returns 10 more, and the list grows
            // from 20 to 30 rows.
            list.addAll(entityArrayList);
            adapter.notifyDataSetChanged();
        }
        registration_record_list.onRefreshComplete();
    }

    public Adapter adapter;
   FrameLayout no_network;

    /**
     * Renders rows straight from the activity's list field, so getCount follows every change made
     * to that field.
     */
    class Adapter extends BaseAdapter {

        private LayoutInflater inflater;

        public Adapter(ArrayList<RegistrationRecordEntity> listD) {
            this.inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Fills the activity's list field rather than keeping its own copy.
            list.addAll(listD);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // Reuses recycled row views; the holder stored in the tag caches that row's child
            // views.
            if (view == null) {
                view = inflater.inflate(R.layout.registration_record_item_layout, null);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();

            }
            holder.getUserName().setText(list.get(i).getUser_name());
            // Status 1 gets the success icon and status 3 the cancelled icon; other statuses set
            // no icon here.
            if (list.get(i).getStatus() == 1) {//1已成功预约
                holder.getResult().setBackgroundResource(R.drawable.appointment_success_icon);
            } else if (list.get(i).getStatus() == 3) {//3已取消
                holder.getResult().setBackgroundResource(R.drawable.appointment_cancel_icon);
            }
            holder.getDepartName().setText(list.get(i).getDept_name());
            // An empty hospital name leaves only the label prefix.
            holder.getHospitalName().setText("就诊医院:" + (!list.get(i).getHospital_name().equals("") ? list.get(i).getHospital_name() : ""));
            // Builds the date text as register date, a space, the weekday derived from that date,
            // then the time description.
            holder.getData().setText(list.get(i).getRegister_date() + " " + StringUtils.getWeekByDateStr(list.get(i).getRegister_date()) + list.get(i).getTime_desc());
            return view;
        }
    }

    /**
     * Looks up each child view on first access and caches it, so each lookup runs once per row
     * view.
     */
    public class ViewHolder {
        private View baseView;
        private TextView txt_user_name;//姓名
        private ImageView img_result;
        private TextView txt_depart_name;//科室名
        private TextView txt_hospital_name;//医院名
        private TextView txt_date;//时间

        public ViewHolder(View baseView) {
            this.baseView = baseView;
        }

        public ImageView getResult() {
            if (img_result == null) {
                img_result = (ImageView) baseView.findViewById(R.id.img_result);
            }
            return img_result;
        }

        public TextView getUserName() {
            if (txt_user_name == null) {
                txt_user_name = (TextView) baseView.findViewById(R.id.txt_user_name);
            }
            return txt_user_name;
        }

        public TextView getDepartName() {
            if (txt_depart_name == null) {
                txt_depart_name = (TextView) baseView.findViewById(R.id.txt_depart_name);
            }
            return txt_depart_name;
        }

        public TextView getHospitalName() {
            if (txt_hospital_name == null) {
                txt_hospital_name = (TextView) baseView.findViewById(R.id.txt_hospital_name);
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

    /**
     * Applies a new keyword and care type and reloads from page 1; later pull-ups keep using these
     * values.
     */
    public void refush(String keyWord, int homecare_type) {
        this.searchKeyWord = keyWord;
        this.homecare_type = homecare_type;
        currentPage = 1;
        getDate();
    }

    /**
     * Reloads page 1 with the current filters; the View parameter is not used.
     */
    public void refush(View view) {
        currentPage = 1;
        getDate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared after one reload, so later resumes skip the reload until something
        // sets it again.
        if (reloadOnResume) {
            currentPage = 1;
            getDate();
            reloadOnResume = false;
        }
    }
}
