/*
 * Collects one manual blood pressure reading and posts it to the server. The measurement time
 * starts as now and is changed through BloodFragmentDialog, which calls back choiceDate and
 * choiceTime; each callback updates the shared Calendar and refreshes the two labels. submit
 * checks the typed values and the time, then upload sends them with a checksum. Either callback
 * closes the progress dialog. On success it copies any response cookie into the WebView cookie
 * store, and on status 1 it opens the returned page and finishes.
 */
package com.mitano.lancareweb.natives.bloodpressure;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.EditText;
import android.widget.TextView;

import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.StringUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.natives.util.Utils;
import com.mitano.lancareweb.widget.listitem.TitleLayout;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Calendar;
import java.util.Locale;

/**
 * 手动录入血压: 收缩压、舒张压、心率和测量时间, 上传后打开结果页
 */
public class InputBloodPressureActivity extends BaseActivity implements BloodFragmentDialog.ChoiceDate {

    /**
     * Sent as both the serial and the device name, and included in the checksum.
     */
    private static final String SERIAL = "manual_input";

    private EditText edit_sbp, edit_dbp, edit_pulse;
    private TextView txt_measure_date, txt_measure_time;
    /**
     * Shared by the pickers, the labels and the upload; it starts at the current time.
     */
    private final Calendar measureTime = Calendar.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.input_blood_pressure_layout);
        ((TitleLayout) findViewById(R.id.title_layout)).setTitle("录入血压");
        TitleLayout.setBackEvent(this);
        edit_sbp = (EditText) findViewById(R.id.edit_sbp);
        edit_dbp = (EditText) findViewById(R.id.edit_dbp);
        edit_pulse = (EditText) findViewById(R.id.edit_pulse);
        txt_measure_date = (TextView) findViewById(R.id.txt_measure_date);
        txt_measure_time = (TextView) findViewById(R.id.txt_measure_time);
        txt_measure_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPicker("date");
            }
        });
        txt_measure_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPicker("time");
            }
        });
        findViewById(R.id.btn_blood_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        showMeasureTime();
    }

    /** tag "date" 选日期, "time" 选时间 */
    private void showPicker(String tag) {
        BloodFragmentDialog dialog = new BloodFragmentDialog();
        dialog.setChoiceDate(this);
        Bundle chosen = new Bundle(); // 所选日期：选时间时，今天的小时不超过现在
        chosen.putInt("year", measureTime.get(Calendar.YEAR));
        // Calendar months start at 0, so the dialog receives 1 to 12 and choiceDate subtracts 1
        // again. March is stored as 2 and sent as 3.
        chosen.putInt("month", measureTime.get(Calendar.MONTH) + 1);
        chosen.putInt("day", measureTime.get(Calendar.DAY_OF_MONTH));
        dialog.setArguments(chosen);
        // The tag tells the dialog whether to pick the date or the time.
        dialog.show(getFragmentManager(), tag);
    }

    private void showMeasureTime() {
        txt_measure_date.setText(String.format(Locale.CHINA, "%d-%02d-%02d", measureTime.get(Calendar.YEAR),
                measureTime.get(Calendar.MONTH) + 1, measureTime.get(Calendar.DAY_OF_MONTH)));
        txt_measure_time.setText(String.format(Locale.CHINA, "%02d:%02d", measureTime.get(Calendar.HOUR_OF_DAY),
                measureTime.get(Calendar.MINUTE)));
    }

    @Override
    public void choiceDate(int year, int month, int day) {
        // Only year, month and day change; the hour and minute already chosen are kept.
        measureTime.set(year, month - 1, day);
        showMeasureTime();
    }

    @Override
    public void choiceTime(int hour, int minute) {
        measureTime.set(Calendar.HOUR_OF_DAY, hour);
        measureTime.set(Calendar.MINUTE, minute);
        showMeasureTime();
    }

    /**
     * Returns -1 for blank text or text that is not an int, including numbers beyond the int
     * range, so the caller can treat every bad entry the same way.
     */
    private static int parse(EditText editText) {
        String text = editText.getText().toString().trim();
        if (TextUtils.isEmpty(text))
            return -1;
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private void submit() {
        int sbp = parse(edit_sbp);
        int dbp = parse(edit_dbp);
        int pulse = parse(edit_pulse);
        // Zero and negative values are rejected as well as unparsable ones.
        if (sbp <= 0 || dbp <= 0 || pulse <= 0) {
            Utils.showTextToast(this, "请完整填写收缩压、舒张压和心率");
            return;
        }
        // Equal values are rejected too: 120 over 120 fails, while 120 over 80 passes.
        if (dbp >= sbp) {
            Utils.showTextToast(this, "舒张压应低于收缩压");
            return;
        }
        // A date or time later than now is refused.
        if (measureTime.getTimeInMillis() > System.currentTimeMillis()) {
            Utils.showTextToast(this, "测量时间不能晚于当前时间");
            return;
        }
        upload(sbp, dbp, pulse);
    }

    private void upload(int sbp, int dbp, int pulse) {
        DialogUtil.getInstance().show(this, "数据上传中...");
        AjaxParamsHeaders param = new AjaxParamsHeaders();
        String uid = Constant.getUserId(this);
        // Whole seconds since the epoch; integer division drops the milliseconds.
        String checkTime = measureTime.getTimeInMillis() / 1000 + "";
        // MD5 of the user id, time, the three values and the serial, joined in this order, plus a
        // fixed suffix. The same values are sent below, so changing any of them or their order
        // changes the digest.
        String crc = StringUtil.md5(uid + checkTime + sbp + dbp + pulse + SERIAL + "lancare2016");
        param.put("uid", uid);
        param.put("checkTime", checkTime);
        param.put("sbp", sbp + "");
        param.put("dbp", dbp + "");
        param.put("pulse", pulse + "");
        param.put("serial", SERIAL);
        param.put("deviceName", SERIAL);
        param.put("guid", "zalvevo2016");
        param.put("crc", crc);
        final FinalHttp finalHttp = new FinalHttp();
        finalHttp.addHeader("Cookie", Tool.getCookieString());
        finalHttp.addHeader("User-Agent", LCWebApplication.userAgentValue);
        // 20 seconds.
        finalHttp.configTimeout(20 * 1000);
        finalHttp.post(UrlManager.KANGKANG, param, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                DialogUtil.getInstance().close();
                Utils.showTextToast(InputBloodPressureActivity.this, "上传失败!,请检查网络!");
            }

            @Override
            public void onSuccess(Object obj) {
                super.onSuccess(obj);
                DialogUtil.getInstance().close();
                try {
                    // A cookie returned by this request is copied into the WebView cookie store
                    // under the main site URL, so the WebView sends it as well.
                    if (!Tool.getResponeCookie(finalHttp).equals("")) {
                        CookieManager.getInstance().setCookie(LCWebApplication.MAIN_URL, Tool.getResponeCookie(finalHttp));
                    }
                    JSONObject jsonObject = new JSONObject(obj.toString());
                    // A missing statusCode or statusMsg, or a body that is not JSON, throws
                    // JSONException and ends in the generic failure toast.
                    if (jsonObject.getInt("statusCode") == 1) {
                        Utils.showTextToast(InputBloodPressureActivity.this, "数据上传成功!");
                        // optString gives an empty string when the response has no url.
                        DisplayActivity.start(InputBloodPressureActivity.this, jsonObject.optString("url"));
                        finish();
                    } else {
                        Utils.showTextToast(InputBloodPressureActivity.this, jsonObject.getString("statusMsg"));
                    }
                } catch (JSONException e) {
                    Utils.showTextToast(InputBloodPressureActivity.this, "上传失败!");
                }
            }
        });
    }
}
