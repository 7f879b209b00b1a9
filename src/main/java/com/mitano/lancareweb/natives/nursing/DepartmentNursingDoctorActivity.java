/*
 * Lists the doctors of one hospital department who offer nursing appointments on a date the user
 * picks, and lets the user go on to booking when a doctor has slots left. onCreate reads the
 * hospital, department, type and user from the launching intent and wires the calendar. Each date
 * change builds a yyyy-MM-dd string and calls getDate, which posts the query and hands the parsed
 * doctors to dispalyList. dispalyList and the inner Adapter share the activity's list field, and
 * the adapter draws a single placeholder row while that list is empty.
 */
package com.mitano.lancareweb.natives.nursing;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.necer.ncalendar.calendar.NCalendar;
import com.necer.ncalendar.listener.OnCalendarChangedListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

public class DepartmentNursingDoctorActivity extends BaseActivity{
    /**
     * Static handle to the most recently created instance, assigned in onCreate.
     */
    public static DepartmentNursingDoctorActivity _activity;
    LinearLayout headView;
    RecyclerView rv_list;
    Adapter adapter;
    ArrayList<RegistrationRecordEntity> list;
    /**
     * Page counter sent with each request; dispalyList replaces the rows when it is 1 and appends
     * them otherwise.
     */
    int currentPage = 1;
    int pageSize = 100;
    NCalendar ncalendar;
    String hospital_id = "";
    String dept_no = "";
    String register_date = "";
    String depart_name = "";
    /**
     * Appointment type read from the intent and forwarded unchanged to the booking screen.
     */
    int regsiter_type = 0;
    TextView txt_title;
    TextView txt_date;
    ImageLoader imageLoader = ImageLoader.getInstance();
    AnimateFirstDisplayListener display = new AnimateFirstDisplayListener();
    DisplayImageOptions options;
    String user_id = "";
    String service_type="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.department_doctor_layout);
        _activity = DepartmentNursingDoctorActivity.this;
        // The shared image loader is initialised here, before any row binds. The options show one
        // placeholder drawable while loading, for empty URLs and on failure, and cache images in
        // memory and on disc.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .showImageOnLoading(R.drawable.squer_img)
                .showImageForEmptyUri(R.drawable.squer_img)
                .showImageOnFail(R.drawable.squer_img)
                .cacheOnDisc(true)
                .build();
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_date = (TextView) findViewById(R.id.txt_date);
        // getExtras is dereferenced directly, so this screen must be started with an extras
        // bundle; a missing string extra reads as null and a missing int as 0.
        hospital_id = getIntent().getExtras().getString("hospital_id");
        dept_no = getIntent().getExtras().getString("dept_no");
        depart_name = getIntent().getExtras().getString("depart_name");
        regsiter_type = getIntent().getExtras().getInt("regsiter_type");
        user_id = getIntent().getExtras().getString("userid");
        service_type=getIntent().getExtras().getString("service_type");
        txt_title.setText(depart_name);
        headView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.shop_item_layout, null);
        ncalendar = (NCalendar) findViewById(R.id.mine_ncalendar);
        rv_list = (RecyclerView)findViewById(R.id.rv_list);
        LinearLayoutManager lay = new LinearLayoutManager(this);
        rv_list.setLayoutManager(lay);

        // The doctor list is fetched only from this listener, so every request carries the date
        // set here.
        ncalendar.setOnCalendarChangedListener(new OnCalendarChangedListener() {
            @Override
            public void onCalendarChanged(final DateTime dateTime) {
                currentPage = 1;
                // Month and day are zero-padded to two digits, so month 3 and day 15 give "03" and
                // "15", forming a yyyy-MM-dd date for both the server and the date label.
                String month = dateTime.getMonthOfYear()<10?"0"+dateTime.getMonthOfYear():""+dateTime.getMonthOfYear();
                String day = dateTime.getDayOfMonth()<10?"0"+dateTime.getDayOfMonth():""+dateTime.getDayOfMonth();
                register_date = dateTime.getYear() + "-" + month + "-" + day;
                txt_date.setText(register_date);
                getDate();
            }
        });
    }
    public void getDate(){
        // The progress dialog stays up for the whole request and is closed in every callback path.
        DialogUtil.getInstance().show(this, "正在请求...");
        AjaxParamsHeaders param = new AjaxParamsHeaders();
        param.put("page_size",pageSize+"");
        param.put("current_page",""+currentPage);
        param.put("hospital_id",hospital_id);
        param.put("register_date",register_date);
        param.put("dept_no",dept_no);
        param.put("user_id",user_id);
        param.put("service_type",service_type);
        final FinalHttp fh = new FinalHttp();
        // The session cookie and the app user agent are attached so the server sees the same
        // session as the app's web pages; the timeout is 20000 ms.
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
        fh.configTimeout(20000);
        fh.post(UrlManager.GETDEPARTMENTDOCTORLIST, param, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                DialogUtil.getInstance().close();
                Tool.showToast(DepartmentNursingDoctorActivity.this,"数据请求失败，请检查网络");
            }

            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                DialogUtil.getInstance().close();
                try {
                    // A cookie returned by this call is copied into the WebView cookie store for
                    // the main site, keeping the native and web sessions in step; an empty string
                    // means none came back.
                    if (!Tool.getResponeCookie(fh).equals("")) {
                        CookieManager.getInstance().setCookie(LCWebApplication.MAIN_URL, Tool.getResponeCookie(fh));
                    }
                    JSONObject jo = new JSONObject(o.toString());
                    int res = jo.getInt("res");
                    // res 1 means success with a JSON array under data. Any other value clears the
                    // rows, which brings up the placeholder, and shows the server's msg.
                    if(res==1){
                        ArrayList<RegistrationRecordEntity> list = (ArrayList<RegistrationRecordEntity>) new Gson().fromJson(jo.getString("data"),
                                new TypeToken<ArrayList<RegistrationRecordEntity>>() {
                                }.getType());
                        dispalyList(list);
                    }else {
                        // This list is the activity field, because the local list above exists
                        // only inside the success branch.
                        list = new ArrayList<>();
                        dispalyList(list);
                        Tool.showToast(DepartmentNursingDoctorActivity.this,jo.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    DialogUtil.getInstance().close();
                    Tool.showToast(DepartmentNursingDoctorActivity.this,"数据请求失败，请检查网络");
                }
            }
        });
    }
    public void dispalyList(ArrayList<RegistrationRecordEntity> list) {
        // On page 1 the field is replaced with a new empty list before the Adapter is built,
        // because the Adapter constructor adds the fetched rows into that field.
        if (currentPage == 1) {
            this.list = new ArrayList<>();
            adapter = new Adapter(list);
            rv_list.setAdapter(adapter);
        } else {
            // An empty later page only shows a no-more-data notice and leaves the adapter
            // unchanged.
            if (list.size() == 0) {
                Tool.showToast(DepartmentNursingDoctorActivity.this, "没有更多数据了!");
                return;
            } else {
                this.list.addAll(list);
                adapter.notifyDataSetChanged();
            }
        }
    }


    class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
        /**
         * View type of the placeholder row; -1 stays distinct from the default type 0 that doctor
         * rows get.
         */
        private static final int VIEW_TYPE=-1;
        public Adapter(ArrayList<RegistrationRecordEntity> ls){
            // list here is the activity's field, not the constructor parameter.
            list.addAll(ls);
            notifyDataSetChanged();
        }
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view=null;
            if(VIEW_TYPE==viewType){
                view=LayoutInflater.from(DepartmentNursingDoctorActivity.this).inflate(R.layout.no_data_layout,parent,false);
                return new MyEmptyHolder(view);
            }
            view=LayoutInflater.from(DepartmentNursingDoctorActivity.this).inflate(R.layout.department_doctor_item_layout,parent,false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            // The placeholder holder carries no data, so only doctor rows are bound.
            if(holder instanceof ViewHolder){
                ViewHolder h = (ViewHolder)holder;
                imageLoader.displayImage(list.get(position).getHeader_pic_url(),h.img_head,options,display);
                h.txt_doctor_name.setText(list.get(position).getDoctor_name());
                h.txt_desc.setText("(" + list.get(position).getTime_desc() + ")");
                h.txt_clinic_type.setText(list.get(position).getClinic_type());
                h.txt_price.setText("￥" + list.get(position).getRegister_fee());
                h.txt_dept_name.setText(list.get(position).getDept_name());
                h.txt_doctor_type.setText(list.get(position).getDoctor_type());
                String about = list.get(position).getAbout();
                h.txt_about.setText(about);
                if(StringUtils.isEmpty(about)){
                    h.ll_about_box.setVisibility(View.GONE);
                }else {
                    h.ll_about_box.setVisibility(View.VISIBLE);
                }
                // Remaining slots are appointment_limits minus appointment_num, taken at bind
                // time. For example, 20 and 20 give 0, so a tap shows the fully-booked toast
                // instead of opening booking.
                final int remain = list.get(position).getAppointment_limits() - list.get(position).getAppointment_num();
                h.icon_home_doc.setVisibility(list.get(position).isContracted()?View.VISIBLE:View.GONE);
                h.rl_box.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (remain > 0) {
                            // The record travels as the obj extra, so RegistrationRecordEntity has
                            // to be Serializable or Parcelable for putExtra to accept it.
                            startActivity(new Intent(DepartmentNursingDoctorActivity.this, DoctorNursingActivity.class).putExtra("regsiter_type", regsiter_type).putExtra("user_id", user_id).putExtra("obj",list.get(position)));
                        } else {
                            Tool.showToast(DepartmentNursingDoctorActivity.this, "该医生号源已约满");
                        }
                    }
                });
            }

        }

        @Override
        public int getItemViewType(int position) {
            // An empty list maps every position to the placeholder type.
            if(list.size()<=0){
                return VIEW_TYPE;
            }
            return super.getItemViewType(position);
        }

        @Override
        public int getItemCount() {
            // Reports one row when the list is empty so the placeholder gets drawn: 0 doctors give
            // a count of 1, and 5 doctors give 5.
            return list.size()>0?list.size():1;
        }
    }
    public class MyEmptyHolder extends RecyclerView.ViewHolder{

        public MyEmptyHolder(View itemView) {
            super(itemView);
        }
    }
    /**
     * Caches the child views of one doctor row. btn_appointment is looked up, but taps are handled
     * on rl_box.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        CircularImage img_head;
        TextView txt_doctor_name;
        TextView txt_desc;
        TextView txt_clinic_type;
        TextView txt_price;
        Button btn_appointment;
        View icon_home_doc;
        RelativeLayout rl_box;
        TextView txt_dept_name;
        TextView txt_doctor_type;
        TextView txt_about;
        LinearLayout ll_about_box;
        public ViewHolder(View itemView) {
            super(itemView);
            img_head = (CircularImage)itemView.findViewById(R.id.img_head);
            txt_doctor_name = (TextView)itemView.findViewById(R.id.txt_doctor_name);
            txt_desc = (TextView)itemView.findViewById(R.id.txt_desc);
            txt_clinic_type = (TextView)itemView.findViewById(R.id.txt_clinic_type);
            txt_price = (TextView)itemView.findViewById(R.id.txt_price);
            btn_appointment = (Button)itemView.findViewById(R.id.btn_appointment);
            icon_home_doc = itemView.findViewById(R.id.icon_home_doc);
            rl_box = (RelativeLayout)itemView.findViewById(R.id.rl_box);
            txt_dept_name = (TextView) itemView.findViewById(R.id.txt_dept_name);
            txt_doctor_type = (TextView) itemView.findViewById(R.id.txt_doctor_type);
            txt_about = (TextView) itemView.findViewById(R.id.txt_about);
            ll_about_box = (LinearLayout) itemView.findViewById(R.id.ll_about_box);
            icon_home_doc = itemView.findViewById(R.id.icon_home_doc);
            rl_box = (RelativeLayout)itemView.findViewById(R.id.rl_box);
        }
    }
}
