/*
 * Collects a scale user's name, gender, birthday and height and posts them to the server. onCreate
 * reads "buserId" and, when "op" is "edit", prefills the form from the extras. The birthday row
 * opens a date picker that writes a yyyy-MM-dd string into txt_birth. Save validates the form and
 * posts it. On a response with res 1, the scale_reload preference is set when the returned id
 * matches buserId or buserId was "0", and the screen finishes.
 */
package com.mitano.lancareweb.natives.health.scale;

import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.util.StringUtils;
import com.mitano.lancareweb.util.Utils;
import com.mitano.lancareweb.widget.pickerview.TimePickerView;

import java.util.Calendar;
import java.util.Date;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalInformationActivity extends BaseActivity {


    @BindView(R.id.rl_birthday_box)
    RelativeLayout rl_birthday_box;
    @BindView(R.id.txt_birth)
    TextView txt_birth;

    @BindView(R.id.img_man)
    ImageView img_man;

    @BindView(R.id.img_woman)
    ImageView img_woman;

    @BindView(R.id.edit_name)
    EditText edit_name;

    @BindView(R.id.edit_height)
    EditText edit_height;

    @BindView(R.id.btn_save)
    Button btn_save;


    /**
     * Holds "man" or "woman" as set by selectGender. It is sent as "m" for "man" and "f" for any
     * other value.
     */
    String _gender = "man";
    /**
     * When this is still "0" at save time, the id the server returns is handed to
     * ScaleMainActivity.
     */
    String buserId = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_information_layout);

        ButterKnife.bind(this);

        // Extras are read here before the null check below, so an intent with no extras throws at
        // this line.
        buserId = getIntent().getExtras().getString("buserId");

        if(getIntent().getExtras() != null){

            Bundle bundle = getIntent().getExtras();
            String op = bundle.getString("op", "");

            if(op.equals("edit")){

                String name     = getIntent().getExtras().getString("name");
                String gender   = getIntent().getExtras().getString("gender");
                String birthday = getIntent().getExtras().getString("birthday");
                int height      = getIntent().getExtras().getInt("height");

                edit_name.setText(name);

                // A throwaway View carries the tag so that selectGender, which reads only the tag,
                // can set the initial state. For example, gender "f" gives tag "woman" and
                // highlights img_woman.
                View view = new View(this);

                if(gender.equals("m")){
                    view.setTag("man");
                    _gender = "man";
                }else if(gender.equals("f")){
                    view.setTag("woman");
                    _gender = "woman";
                }else{
                    view.setTag("man");
                }
                selectGender(view);

                txt_birth.setText(birthday);

                // A height of 0, which getInt also returns for a missing key, leaves the field
                // empty.
                edit_height.setText(height != 0 ? String.valueOf(height) : "");
            }
        }
    }

    @OnClick({R.id.rl_birthday_box, R.id.btn_save})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.rl_birthday_box:
                birthDayPickerView();
                break;

            case R.id.btn_save:
                addAndUpdate();
                break;
        }
    }

    /**
     * Resets both icons, then highlights one based on the view's tag. Any tag other than "man"
     * highlights the woman icon. The tag must be non-null.
     */
    public void selectGender(View view){

        img_man.setBackgroundResource(R.drawable.icon_relation_noselect);
        img_woman.setBackgroundResource(R.drawable.icon_relation_noselect);

        _gender = view.getTag().toString();

        if(_gender.equals("man")){
            img_man.setBackgroundResource(R.drawable.icon_relation_select);
        }else{
            img_woman.setBackgroundResource(R.drawable.icon_relation_select);
        }
    }

    /**
     * Checks name, birthday and height in that order and stops at the first empty one with a
     * toast, so no request is sent. Otherwise it shows a progress dialog and posts the form with
     * the stored cookie, the app's user agent and a 20000 ms timeout.
     */
    public void addAndUpdate(){

        String name = edit_name.getText().toString();
        String birth = txt_birth.getText().toString();
        String height = edit_height.getText().toString();

        if(StringUtils.isEmpty(name)){
            Utils.showTextToast(PersonalInformationActivity.this, "请输入姓名");
            return;
        }

        if(StringUtils.isEmpty(birth)){
            Utils.showTextToast(PersonalInformationActivity.this, "请选择生日");
            return;
        }

        if(StringUtils.isEmpty(height)){
            Utils.showTextToast(PersonalInformationActivity.this, "请输入身高");
            return;
        }


        DialogUtil.getInstance().show(PersonalInformationActivity.this, "正在请求...");

        final FinalHttp finalHttp = new FinalHttp();

        AjaxParamsHeaders params = new AjaxParamsHeaders();

        params.put("buserId", buserId);
        params.put("fullname", name);
        params.put("gender", _gender.equals("man") ? "m" : "f");
        params.put("birthday", birth);
        params.put("height", height);

        finalHttp.addHeader("Cookie", com.mitano.lancareweb.natives.util.Tool.getCookieString());
        finalHttp.addHeader("User-Agent", LCWebApplication.userAgentValue);
        finalHttp.configTimeout(20000);
        finalHttp.post(UrlManager.BODYFATSECALEADDUPDATE, params, new AjaxCallBack<Object>() {

            @Override
            public void onFailure(Throwable t, int strMsg, String message) {
                super.onFailure(t, strMsg, message);
                // Both callbacks close the dialog first, so it does not stay up after a failure or
                // a parse error.
                DialogUtil.getInstance().close();

                Utils.showTextToast(PersonalInformationActivity.this, "数据请求失败，请检查网络");
            }

            @Override
            public void onSuccess(Object t) {

                super.onSuccess(t);
                DialogUtil.getInstance().close();

                try {

                    // A non-empty response cookie string is copied into the WebView cookie store
                    // for the main URL.
                    if (!Tool.getResponeCookie(finalHttp).equals("")) {
                        CookieManager cookieManager = CookieManager.getInstance();
                        cookieManager.setCookie(LCWebApplication.MAIN_URL, Tool.getResponeCookie(finalHttp));
                    }

                    JSONObject jsonObject = new JSONObject(t.toString());

                    // A missing or non-numeric "res" throws a JSONException, which is caught below
                    // and shown as the network-failure toast. Only 1 counts as success; any other
                    // value shows the server's msg and keeps the screen open.
                    int res = jsonObject.getInt("res");

                    if(res == 1){


                        String _buserId = jsonObject.getString("data");

                        if(_buserId.equals(buserId))
                            Constant.editSharedPreferences("scale_reload", true, PersonalInformationActivity.this);

                        if(buserId.equals("0")){

                            // ScaleMainActivity._activity is dereferenced without a check here, so
                            // it must still be alive when a new user is saved.
                            ScaleMainActivity._activity.buserId = _buserId;

                            Constant.editSharedPreferences("scale_reload", true, PersonalInformationActivity.this);
                        }

                        Utils.showTextToast(PersonalInformationActivity.this, jsonObject.getString("msg"));

                        finish();
                    }else{
                        Utils.showTextToast(PersonalInformationActivity.this, jsonObject.getString("msg"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                    Utils.showTextToast(PersonalInformationActivity.this, "数据请求失败，请检查网络");
                }
            }
        });
    }

    public void birthDayPickerView(){
        TimePickerView pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        //控制时间范围
        Calendar calendar = Calendar.getInstance();
        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        // Calendar.MONTH is zero-based, so 1 is added; in March it yields 3.
        pvTime.setRangeMonth(calendar.get(Calendar.MONTH) + 1);
        pvTime.setRangeEndYear(calendar.get(Calendar.YEAR));
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date) {

                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);

                int year    = calendar.get(Calendar.YEAR);
                int month   = calendar.get(Calendar.MONTH);
                int day     = calendar.get(Calendar.DAY_OF_MONTH);

                // Zero-pads month and day. For example, a picked date of 5 March 2001 gives MONTH
                // 2, so month+1 is 3 and becomes "03"; day 5 becomes "05"; the result is
                // "2001-03-05".
                txt_birth.setText(year + "-" + (month + 1 < 10 ? "0" + (month + 1) : (month + 1)) + "-" + (day < 10 ? "0" + day : day));
            }
        });
        //弹出时间选择器
        pvTime.show();
    }


}
