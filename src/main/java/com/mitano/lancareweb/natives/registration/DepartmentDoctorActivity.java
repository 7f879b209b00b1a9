/*
 * Shows the doctors of one hospital department for a date picked on a calendar, and opens an
 * appointment screen for a doctor who still has open slots. The launching intent supplies the
 * hospital, department, user and service type. Each calendar change builds a zero-padded date and
 * calls getDate, which posts the query and passes the parsed doctors to dispalyList. dispalyList
 * rebuilds or extends the activity's list field, which the inner Adapter reads directly. Rows are
 * bound by ViewHolder, and an empty list shows one MyEmptyHolder placeholder row.
 */
package com.mitano.lancareweb.natives.registration;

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

/**
 * 科室医生
 */
public class DepartmentDoctorActivity extends BaseActivity{
    /**
     * Static handle to the live instance, set in onCreate and cleared in onDestroy.
     */
    public static DepartmentDoctorActivity _activity;
    RecyclerView rv_list;
    LinearLayout headView;
    /**
     * Backing data for the adapter; dispalyList replaces or extends it, and the Adapter indexes
     * into this field rather than keeping its own copy.
     */
    ArrayList<RegistrationRecordEntity> list;
    Adapter adapter;
    /**
     * Sent as current_page; dispalyList uses the value 1 to mean "start a fresh list" and any
     * other value to mean "append".
     */
    int currentPage = 1;
    int pageSize = 100;
    String hospital_id = "";
    String dept_no ="";
    /**
     * Stays empty until the first calendar change, so no request is made before the user picks a
     * day.
     */
    String register_date = "";
    String depart_name = "";
    /**
     * Not sent to the server; only forwarded to DoctorAppointmentActivity when a doctor is tapped.
     */
    int regsiter_type =0 ;
    TextView txt_title,txt_date;
    NCalendar ncalendar;
    ImageLoader imageLoader = ImageLoader.getInstance();
    AnimateFirstDisplayListener display = new AnimateFirstDisplayListener();
    DisplayImageOptions options;
    String user_id = "";
    String service_type = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.department_doctor_layout);
        _activity = this;
        // The shared ImageLoader singleton must be configured before displayImage runs in the
        // adapter.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .showImageOnLoading(R.drawable.squer_img) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.squer_img) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.squer_img) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheOnDisc(true) // 是否缓存到sd卡
                .build();

        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_date = (TextView) findViewById(R.id.txt_date);
        // getExtras() must be non-null here, so this screen has to be started with an intent that
        // carries extras.
        hospital_id = getIntent().getExtras().getString("hospital_id");
        dept_no = getIntent().getExtras().getString("dept_no");
        depart_name = getIntent().getExtras().getString("depart_name");
        regsiter_type = getIntent().getExtras().getInt("regsiter_type");
        user_id = getIntent().getExtras().getString("userid");
        service_type = getIntent().getExtras().getString("service_type");
        txt_title.setText(depart_name);
        headView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.shop_item_layout,null);
        ncalendar = (NCalendar) findViewById(R.id.mine_ncalendar);

        rv_list = (RecyclerView) findViewById(R.id.rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        // A date change always restarts from page 1, so the result replaces what was shown instead
        // of being appended.
        ncalendar.setOnCalendarChangedListener(new OnCalendarChangedListener() {
            @Override
            public void onCalendarChanged(DateTime dateTime) {
                currentPage=1;
                // Pads to two digits so the date reads yyyy-MM-dd: a month of 3 becomes "03",
                // while 12 stays "12".
                String month = dateTime.getMonthOfYear()<10?"0"+dateTime.getMonthOfYear():dateTime.getMonthOfYear()+"";
                String day = dateTime.getDayOfMonth()<10?"0"+dateTime.getDayOfMonth():dateTime.getDayOfMonth()+"";
                register_date =  dateTime.getYear()+"-"+month+"-"+day;
                txt_date.setText(register_date);
                // 日期点击回调，按 年-月-日 重新请求
                getDate();
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Clears the static handle only if it still points to this instance, so a newer instance
        // that already set it keeps its reference.
        if (_activity == this) {
            _activity = null;
        }
        super.onDestroy();
    }

    /**
     * Shows a blocking progress dialog, then posts the paging, hospital, date, department, user
     * and service fields. Both callbacks close the dialog.
     */
    public void getDate(){
        DialogUtil.getInstance().show(DepartmentDoctorActivity.this,"正在请求...");
        AjaxParamsHeaders ajaxParams = new AjaxParamsHeaders();
        ajaxParams.put("page_size", pageSize + "");
        ajaxParams.put("current_page", currentPage + "");
        ajaxParams.put("hospital_id", hospital_id);
        ajaxParams.put("register_date", register_date);
        ajaxParams.put("dept_no",dept_no);
        ajaxParams.put("user_id",user_id);
        ajaxParams.put("service_type",service_type);
        // A new client per request, so the headers added below apply only to this call.
        final FinalHttp fh = new FinalHttp();
        // Sends the stored session cookie and the app's user agent, under both User-Agent and a
        // custom header.
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
        // 20 * 1000 = 20000 ms timeout.
        fh.configTimeout(20*1000);
        fh.post(UrlManager.GETDEPARTMENTDOCTORLIST, ajaxParams,
                new AjaxCallBack<Object>() {
                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        DialogUtil.getInstance().close();
                        Tool.showToast(DepartmentDoctorActivity.this , "数据请求失败，请检查网络");
                    }

                    @Override
                    public void onSuccess(Object result) {
                        super.onSuccess(result);
                        DialogUtil.getInstance().close();
                        try {
                            // Copies any cookie returned by the server into the WebView
                            // CookieManager for MAIN_URL, so web pages share the refreshed
                            // session.
                            if (!Tool.getResponeCookie(fh).equals(""))
                                CookieManager.getInstance().setCookie(LCWebApplication.MAIN_URL, Tool.getResponeCookie(fh));
                            JSONObject object = new JSONObject(result.toString());
                            // A res of 1 marks success, and "data" holds the doctor array parsed
                            // by Gson; any other value shows the server's msg text.
                            if (1 == object.getInt("res")) {
                                ArrayList<RegistrationRecordEntity> list = new Gson().fromJson(object.getString("data"),
                                        new TypeToken<ArrayList<RegistrationRecordEntity>>(){}.getType());
                                dispalyList(list);
                            } else {
                                // This list is the activity field, not a local. With currentPage
                                // at 1, dispalyList then rebuilds an empty adapter, so the
                                // placeholder row appears.
                                list = new ArrayList<RegistrationRecordEntity>();
                                dispalyList(list);
                                Tool.showToast(DepartmentDoctorActivity.this , object.getString("msg"));
                            }
                        } catch (JSONException e) {
                            // A malformed body closes the dialog again and shows the same
                            // network-failure toast as onFailure.
                            e.printStackTrace();
                            DialogUtil.getInstance().close();
                            Tool.showToast(DepartmentDoctorActivity.this , "数据请求失败，请检查网络");
                        }

                    }
                });

    }

    /**
     * On page 1, the field is reset before the new Adapter is built, because the Adapter
     * constructor copies the items into that field. On later pages, an empty result only shows a
     * "no more data" toast and keeps the current rows.
     */
    public void dispalyList(ArrayList<RegistrationRecordEntity> list){
        if (currentPage==1){
            this.list = new ArrayList<RegistrationRecordEntity>();
            adapter = new Adapter(list);
            rv_list.setAdapter(adapter);
        }else{
            if(list.size() == 0){
                Tool.showToast(DepartmentDoctorActivity.this , "没有更多数据了!");
            }else{
                this.list.addAll(list);
                adapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * Renders the activity's list field, switching to a single no-data row when the list is empty.
     */
    class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
        /**
         * View type for the empty placeholder. Normal rows use the default type from super, so the
         * two never collide.
         */
        private static final int VIEW_TYPE = -1;
        /**
         * Appends the given items to the activity's list, which dispalyList must already have
         * reset.
         */
        public Adapter(ArrayList<RegistrationRecordEntity> list) {
            DepartmentDoctorActivity.this.list.addAll(list);
            this.notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Chooses the no-data layout for the placeholder type and the doctor row layout for
            // every other type.
            if (VIEW_TYPE == viewType){
                View view = LayoutInflater.from(DepartmentDoctorActivity.this).inflate(R.layout.no_data_layout , parent, false);
                return new MyEmptyHolder(view);
            }
            View view = LayoutInflater.from(DepartmentDoctorActivity.this).inflate(R.layout.department_doctor_item_layout , parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // The placeholder holder needs no binding, so only doctor rows are filled in.
            if(holder instanceof ViewHolder){
               final ViewHolder viewHolder = (ViewHolder) holder;
                imageLoader.displayImage(list.get(position).getHeader_pic_url(), viewHolder.img_head, options, display);
                viewHolder.txt_doctor_name.setText(list.get(position).getDoctor_name());
                viewHolder.txt_desc.setText("("+list.get(position).getTime_desc()+")");
                viewHolder.txt_clinic_type.setText(list.get(position).getClinic_type());
                viewHolder.txt_price.setText("￥"+list.get(position).getRegister_fee());
                viewHolder.txt_dept_name.setText(list.get(position).getDept_name());
                viewHolder.txt_doctor_type.setText(list.get(position).getDoctor_type());
                String about = list.get(position).getAbout();
                viewHolder.txt_about.setText(about);
                // Hides the whole about section when the doctor has no description, rather than
                // leaving an empty label.
                if(StringUtils.isEmpty(about)){
                    viewHolder.ll_about_box.setVisibility(View.GONE);
                }else{
                    viewHolder.ll_about_box.setVisibility(View.VISIBLE);
                }

                // Open slots, worked out at bind time: a limit of 20 with 15 booked gives 5, and
                // 20 with 20 booked gives 0.
                final int remain = list.get(position).getAppointment_limits()
                        - list.get(position).getAppointment_num();
                viewHolder.icon_home_doc.setVisibility(list.get(position).isContracted()?View.VISIBLE:View.GONE);
                viewHolder.rl_box.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // With 0 or fewer slots, the tap only shows a "fully booked" toast.
                        // Otherwise, the entity at this position is fetched at click time and
                        // passed as "obj".
                        if(remain>0){
                            startActivity(new Intent(DepartmentDoctorActivity.this,DoctorAppointmentActivity.class)
                                    .putExtra("regsiter_type",regsiter_type)
                                    .putExtra("user_id",user_id)
                                    .putExtra("obj",list.get(position)));
                        }else{
                            Tool.showToast(DepartmentDoctorActivity.this,"该医生号源已约满");
                        }
                    }
                });
            }


        }

        @Override
        public int getItemViewType(int position) {
            // An empty list makes position 0 the placeholder type, which matches getItemCount
            // returning 1.
            if(list.size()<=0){
                return VIEW_TYPE;
            }
            return super.getItemViewType(position);
        }

        @Override
        public int getItemCount() {
            // Reports one row for an empty list so the placeholder shows; 3 doctors give 3 rows.
            return list.size()>0?list.size():1;
        }
    }
    public class MyEmptyHolder extends RecyclerView.ViewHolder{

        public MyEmptyHolder(View itemView){
            super(itemView);

        }
    }
    /**
     * Caches the row's views once per inflated row so onBindViewHolder can fill them without
     * repeated lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        CircularImage img_head;
        TextView txt_doctor_name,txt_desc,txt_clinic_type,txt_price, txt_dept_name,txt_doctor_type,txt_about;
        Button btn_appointment;
        LinearLayout ll_about_box;
        View icon_home_doc;
        RelativeLayout rl_box;

        public ViewHolder(View itemView) {
            super(itemView);
            img_head = (CircularImage) itemView.findViewById(R.id.img_head);
            txt_doctor_name = (TextView) itemView.findViewById(R.id.txt_doctor_name);
            txt_desc = (TextView) itemView.findViewById(R.id.txt_desc);
            txt_clinic_type = (TextView) itemView.findViewById(R.id.txt_clinic_type);
            txt_price = (TextView) itemView.findViewById(R.id.txt_price);
            btn_appointment = (Button) itemView.findViewById(R.id.btn_appointment);
            txt_dept_name = (TextView) itemView.findViewById(R.id.txt_dept_name);
            txt_doctor_type = (TextView) itemView.findViewById(R.id.txt_doctor_type);
            txt_about = (TextView) itemView.findViewById(R.id.txt_about);
            ll_about_box = (LinearLayout) itemView.findViewById(R.id.ll_about_box);
            icon_home_doc = itemView.findViewById(R.id.icon_home_doc);
            rl_box = (RelativeLayout)itemView.findViewById(R.id.rl_box);
        }
    }
}
