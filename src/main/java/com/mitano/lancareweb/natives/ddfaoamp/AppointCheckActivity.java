/*
 * Books an accompanied check. The user fixes a member, a check type, a check point, a date and a
 * slot, and submit then posts them as JSON. State lives in memberId, checkType, checkPoint,
 * checkDate and scheduleId. Choosing a type clears the point and the slot and reloads both lists,
 * and changing the date clears the slot and reloads the slots. In doctor mode the member comes
 * back from DMemberFindActivity through onActivityResult; otherwise it is the signed-in user from
 * Constant.
 */
package com.mitano.lancareweb.natives.ddfaoamp;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.http.RetrofitHttp.HttpHelper;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.adapter.CheckTypeListAdapter;
import com.mitano.lancareweb.natives.adapter.SelectAddressAdapter;
import com.mitano.lancareweb.natives.adapter.SelectTimeAdapter;
import com.mitano.lancareweb.natives.entity.CheckAddressEntity;
import com.mitano.lancareweb.natives.entity.ExpertWorkTimeEntity;
import com.mitano.lancareweb.natives.entity.SelectTypeEntity;
import com.mitano.lancareweb.natives.http.ResultCallBack;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.widget.listitem.TitleLayout;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 陪检预约: 选择待检人员(医生端)、检查项目、检查地点、日期和专家时段后提交预约
 */
public class AppointCheckActivity extends BaseActivity {

    /**
     * Intent extra key; true puts the screen in doctor mode, where the member must be picked.
     */
    private static final String FROM_DOCTOR = "from_doctor";
    /**
     * Matched in onActivityResult to recognise the member picker's result.
     */
    private static final int REQUEST_MEMBER = 1;

    private boolean fromDoctor;
    /**
     * 0 means no member, and submit refuses it; parseInt also yields 0 for any id that is not a
     * number.
     */
    private int memberId;
    private SelectTypeEntity checkType;
    private CheckAddressEntity checkPoint;
    /**
     * Built by setCheckDate and sent with the slot request.
     */
    private String checkDate;
    /**
     * Null until a slot is picked; cleared whenever the type or the date changes, because slots
     * depend on both.
     */
    private String scheduleId;

    private TextView txt_check_member, txt_check_type, txt_check_point, txt_check_date, txt_check_time;
    private RecyclerView rv_check_type, rv_check_point;
    private ListView lv_check_time;
    private CheckTypeListAdapter typeAdapter;
    private SelectAddressAdapter pointAdapter;
    private SelectTimeAdapter timeAdapter;

    /** 医生端: 先选择待检人员 */
    public static void startAppointCheckFormDoctor(Activity activity) {
        activity.startActivity(new Intent(activity, AppointCheckActivity.class).putExtra(FROM_DOCTOR, true));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appoint_check_layout);
        ((TitleLayout) findViewById(R.id.title_layout)).setTitle("陪检预约");
        TitleLayout.setBackEvent(this);
        // A missing extra reads as false, so a plain launch runs in non-doctor mode.
        fromDoctor = getIntent().getBooleanExtra(FROM_DOCTOR, false);
        txt_check_member = (TextView) findViewById(R.id.txt_check_member);
        txt_check_type = (TextView) findViewById(R.id.txt_check_type);
        txt_check_point = (TextView) findViewById(R.id.txt_check_point);
        txt_check_date = (TextView) findViewById(R.id.txt_check_date);
        txt_check_time = (TextView) findViewById(R.id.txt_check_time);
        rv_check_type = (RecyclerView) findViewById(R.id.rv_check_type);
        rv_check_point = (RecyclerView) findViewById(R.id.rv_check_point);
        lv_check_time = (ListView) findViewById(R.id.lv_check_time);

        if (fromDoctor) {
            txt_check_member.setText("请选择待检人员");
            txt_check_member.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the current memberId along; the chosen member comes back in
                    // onActivityResult under REQUEST_MEMBER.
                    startActivityForResult(new Intent(AppointCheckActivity.this, DMemberFindActivity.class)
                            .putExtra(DMemberFindActivity.MEMBER_ID, memberId), REQUEST_MEMBER);
                }
            });
        } else {
            // In non-doctor mode the member is the signed-in user, and the label never becomes
            // clickable.
            memberId = parseInt(Constant.getUserId(this));
            txt_check_member.setText(Constant.getValue(this, "full_name"));
        }

        typeAdapter = new CheckTypeListAdapter(this);
        rv_check_type.setLayoutManager(new LinearLayoutManager(this));
        rv_check_type.setAdapter(typeAdapter);
        typeAdapter.setOnItemClickListener(new CheckTypeListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(SelectTypeEntity item) {
                // Setting checkType first matters: loadCheckPoints reads it directly, and
                // loadWorkTimes returns early while it is null. The old point and slot are cleared
                // because they belonged to the previous type.
                checkType = item;
                txt_check_type.setText(item.getCheck_name());
                rv_check_type.setVisibility(View.GONE);
                checkPoint = null;
                txt_check_point.setText("请选择检查地点");
                scheduleId = null;
                txt_check_time.setText("请选择时段");
                loadCheckPoints();
                loadWorkTimes();
            }
        });
        pointAdapter = new SelectAddressAdapter(this);
        rv_check_point.setLayoutManager(new LinearLayoutManager(this));
        rv_check_point.setAdapter(pointAdapter);
        pointAdapter.setOnItemClickListener(new SelectAddressAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(CheckAddressEntity item) {
                // A point choice changes nothing else; slots are requested by member, type and
                // date only.
                checkPoint = item;
                txt_check_point.setText(item.getTitle());
                rv_check_point.setVisibility(View.GONE);
            }
        });
        timeAdapter = new SelectTimeAdapter(this);
        lv_check_time.setAdapter(timeAdapter);
        timeAdapter.setOnItemClickListener(new SelectTimeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String scheduleid, String time) {
                // The slot's display text is also what submit sends as check_date_time, read back
                // from txt_check_time.
                scheduleId = scheduleid;
                txt_check_time.setText(time);
            }
        });
        txt_check_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rv_check_type.setVisibility(View.VISIBLE);
            }
        });
        txt_check_point.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Points are loaded only after a type is chosen, so without one the list would
                // have nothing to show.
                if (checkType == null) {
                    Tool.showToast(AppointCheckActivity.this, "请先选择检查项目");
                    return;
                }
                rv_check_point.setVisibility(View.VISIBLE);
            }
        });
        txt_check_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDate();
            }
        });
        findViewById(R.id.btn_appoint_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        Calendar today = Calendar.getInstance();
        // Defaults to today; no slots load yet, because checkType is still null here.
        setCheckDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        loadCheckTypes();
    }

    /**
     * Turns text into an int, or 0 when it is not a number: "12" gives 12, while "abc" or null
     * gives 0.
     */
    private static int parseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void setCheckDate(int year, int month, int day) {
        // Months arrive 0-based from Calendar and from the date picker, hence month + 1; the month
        // and day are zero-padded to two digits.
        checkDate = String.format(Locale.CHINA, "%d-%02d-%02d", year, month + 1, day);
        txt_check_date.setText(checkDate);
        // Any chosen slot was for the old date, so it is dropped; callers reload the slots
        // themselves once a type is set.
        scheduleId = null;
        txt_check_time.setText("请选择时段");
    }

    private void pickDate() {
        Calendar now = Calendar.getInstance();
        // The dialog always opens on today, not on the currently chosen checkDate.
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                setCheckDate(year, month, dayOfMonth);
                loadWorkTimes();
            }
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        // Days before today cannot be picked, while today itself stays selectable.
        dialog.getDatePicker().setMinDate(now.getTimeInMillis() - 1000);
        dialog.show();
    }

    private void loadCheckTypes() {
        // Fills the type list once, at start-up.
        HttpHelper.getJsonService().getDDFAOCheckTypeList().enqueue(new ResultCallBack<List<SelectTypeEntity>>() {
            @Override
            public void onSuccess(List<SelectTypeEntity> data) {
                typeAdapter.setData(data);
            }
        });
    }

    private void loadCheckPoints() {
        // Reads checkType without a null check, so this runs only after a type is chosen; the
        // point list opens itself when the points arrive.
        HttpHelper.getJsonService().getDDFAOCheckPointList(checkType.getId(), checkType.getCheck_name())
                .enqueue(new ResultCallBack<List<CheckAddressEntity>>() {
                    @Override
                    public void onSuccess(List<CheckAddressEntity> data) {
                        pointAdapter.setData(data);
                        rv_check_point.setVisibility(View.VISIBLE);
                    }
                });
    }

    /** 所选项目在所选日期可预约的专家时段 */
    private void loadWorkTimes() {
        if (checkType == null)
            return;
        // Sent with the current memberId, which in doctor mode stays 0 until a member is picked,
        // and with the type id parsed to an int.
        HttpHelper.getJsonService().getDDFAOExpertWorkList(memberId, parseInt(checkType.getId()), checkDate)
                .enqueue(new ResultCallBack<List<ExpertWorkTimeEntity>>() {
                    @Override
                    public void onSuccess(List<ExpertWorkTimeEntity> data) {
                        timeAdapter.setData(data);
                    }
                });
    }

    private void submit() {
        // The checks run in this order, and the first failure shows its message and stops, so only
        // one message appears per tap.
        if (memberId == 0) {
            Tool.showToast(this, "请选择待检人员");
            return;
        }
        if (checkType == null || checkPoint == null) {
            Tool.showToast(this, "请选择检查项目和检查地点");
            return;
        }
        if (TextUtils.isEmpty(scheduleId)) {
            Tool.showToast(this, "请选择预约时段");
            return;
        }
        // check_point carries the point's title rather than an id, and check_date_time is the slot
        // text shown on screen, not checkDate.
        JSONObject json = new JSONObject();
        try {
            json.put("member_id", memberId);
            json.put("check_obj", checkType.getId());
            json.put("check_point", checkPoint.getTitle());
            json.put("schedule_id", scheduleId);
            json.put("check_date_time", txt_check_time.getText().toString());
        } catch (JSONException e) {
            // If building the JSON fails, nothing is sent and no message is shown.
            return;
        }
        // The body is sent as UTF-8 JSON text.
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json.toString());
        HttpHelper.getJsonService().getDDFAOSaveAppointment(body).enqueue(new ResultCallBack<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> data) {
                Tool.showToast(AppointCheckActivity.this, "预约成功");
                // RESULT_OK tells a caller that started this screen for a result that the booking
                // went through, before the screen closes.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, a different request code or a missing Intent leaves the current
        // member untouched.
        if (requestCode == REQUEST_MEMBER && resultCode == RESULT_OK && data != null) {
            Bundle extras = data.getExtras();
            // extras.get returns an Object, so String.valueOf handles both an int id and a String
            // id; a missing key gives "null", which parseInt turns into 0.
            memberId = extras == null ? 0 : parseInt(String.valueOf(extras.get(DMemberFindActivity.MEMBER_ID)));
            txt_check_member.setText(data.getStringExtra(DMemberFindActivity.MEMBER_NAME));
            // Slots are reloaded for the new member; without a type this returns at once.
            loadWorkTimes();
        }
    }
}
