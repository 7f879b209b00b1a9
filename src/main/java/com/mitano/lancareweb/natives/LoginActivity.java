/*
 * Runs the password login screen. Login checks that both fields are filled, then posts the
 * MD5-hashed password through MethodService.Login on a worker thread. A Handler bound to the main
 * thread receives the ResultEntity, copies the user's profile into shared preferences, and opens
 * or refreshes FrameActivity. onResume either replays a stored login when the isReLogin flag is
 * set or runs changeRole when the changeRole flag is set, in both cases reusing the account and
 * hashes saved by an earlier login. onCreate also starts a Retrofit version check, and
 * activityTask can load a clickable cover image for the located city. Static _activity fields on
 * this and other screens let these flows refresh or close those screens directly.
 */
package com.mitano.lancareweb.natives;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.bean.VersionInfo;
import com.mitano.lancareweb.location.LocationBean;
import com.mitano.lancareweb.natives.dao.MethodService;
import com.mitano.lancareweb.natives.entity.ResultEntity;
import com.mitano.lancareweb.natives.home.HomeActivity;
import com.mitano.lancareweb.natives.mine.MineV2Activity;
import com.mitano.lancareweb.natives.mine.FindPassActivity;
import com.mitano.lancareweb.natives.mine.SettingActivity;
import com.mitano.lancareweb.natives.update.MultiModeUpgradeActivity;
import com.mitano.lancareweb.natives.util.AnimateFirstDisplayListener;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.MobileHelper;
import com.mitano.lancareweb.natives.util.SingleUtil;
import com.mitano.lancareweb.natives.util.StringUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.util.Utils;
import com.mitano.lancareweb.util.ZhuGeUtil;
import com.http.RetrofitHttp.HttpHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends BaseActivity {

    EditText edit_user_account;
    EditText edit_user_pass;
    LinearLayout ll_account_clean;
    LinearLayout ll_pass_clean;
    ImageView img_eye;
    /**
     * Stays null until afterGetCity runs; activityTask sends whatever value it holds at that
     * moment.
     */
    String currentCity;
    ImageView img_cover;
    /**
     * Shared Universal Image Loader singleton; onCreate must init it before activityTask calls
     * displayImage.
     */
    ImageLoader imageLoader = ImageLoader.getInstance();
    AnimateFirstDisplayListener display = new AnimateFirstDisplayListener();
    DisplayImageOptions options;
    /**
     * City code found for currentCity; it is empty until afterGetCity finds a match, and
     * activityTask sends it even when empty.
     */
    String code = "";
    ListView lv_history;
    /**
     * Set in onCreate and cleared in onDestroy only while it still points at that instance, so a
     * newer login screen keeps its reference.
     */
    public static LoginActivity _activity;
    private String pwd = "PASSWORD_PLACEHOLDER";

    /**
     * Takes the located city, trims it, looks up its code and stores both in preferences before
     * starting activityTask. A null city name throws at the first equals call. The length check
     * repeats the empty check, so any non-empty name loses its last character, e.g. "AbcX" becomes
     * "Abc".
     */
    private void afterGetCity(LocationBean bean) {
        currentCity = bean.getCity();
        if (!currentCity.equals("") && currentCity.length() > 0) {
            // drop the last character of the city name
            currentCity = currentCity.substring(0, currentCity.length() - 1);
        }
        // An empty code from Tool.getCityCode leaves the stored city_code preference unchanged.
        code = Tool.getCityCode(this, currentCity);
        if (!code.equals("")) {
            Constant.editSharedPreferences("city_code", code, getApplicationContext());
        }
        if (!currentCity.equals("")) {
            LCWebApplication.userInfo.setCityName(currentCity);
            Constant.editSharedPreferences("current_city_name", currentCity, getApplicationContext());
        }
        // Started only after currentCity and code are assigned, because doInBackground reads both
        // fields from a background thread.
        new activityTask().execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_layout);
        // Must run before any displayImage call; activityTask relies on it.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        // These options are kept in a field and reused for the cover image in activityTask.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)//设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)//设置下载的图片是否缓存在SD卡中
                .build(); // 创建配置过得DisplayImageOption对象
        // Published before the views are looked up, so other screens can reach this instance as
        // soon as onCreate starts.
        _activity = this;
        edit_user_account = (EditText) findViewById(R.id.edit_user_account);
        edit_user_pass = (EditText) findViewById(R.id.edit_user_pass);
        ll_account_clean = (LinearLayout) findViewById(R.id.ll_account_clean);
        ll_pass_clean = (LinearLayout) findViewById(R.id.ll_pass_clean);
        img_eye = (ImageView) findViewById(R.id.img_eye);
        img_cover = (ImageView) findViewById(R.id.img_cover);
        lv_history = (ListView) findViewById(R.id.lv_history);
        // Removes spaces as they are typed or pasted. Example: "ab c" splits into "ab" and "c" and
        // is rewritten as "abc". setText fires this listener again, but the new text has no space,
        // so the nesting stops after one level. The cursor moves to start, the offset where the
        // edit began.
        edit_user_account.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(" ")) {
                    String[] parts = s.toString().split(" ");
                    String withoutSpaces = "";
                    for (int i = 0; i < parts.length; i++) {
                        withoutSpaces += parts[i];
                    }
                    edit_user_account.setText(withoutSpaces);
                    edit_user_account.setSelection(start);
                }

                // Reads the field rather than s, so the clear button follows the text after spaces
                // were removed.
                if (edit_user_account.getText().length() > 0) {
                    ll_account_clean.setVisibility(View.VISIBLE);
                } else {
                    ll_account_clean.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Unlike the account field, spaces are kept here; this watcher only shows or hides the
        // clear button.
        edit_user_pass.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (edit_user_pass.getText().length() > 0) {
                    ll_pass_clean.setVisibility(View.VISIBLE);
                } else {
                    ll_pass_clean.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Prefills the account saved by the last successful login and puts the cursor at its end.
        if (!Constant.getValue(LoginActivity.this, "account").equals("")) {
            edit_user_account.setText(Constant.getValue(this, "account"));
            edit_user_account.setSelection(Constant.getValue(this, "account").length());
        }
        // Runs the version check on every create; onPause cancels it if it is still pending.
        updateVersion();
    }


    /**
     * Sends the city name, the city code and Utils.getCountList entries to
     * MethodService.getActivity; the String arguments passed to execute are ignored.
     */
    class activityTask extends AsyncTask<String, String, ResultEntity> {

        @Override
        protected ResultEntity doInBackground(String... strings) {
            List params = new ArrayList();
            params.add(new BasicNameValuePair("cityName", currentCity));
            params.add(new BasicNameValuePair("cityCode", code));
            params.addAll(Utils.getCountList("选择普通登录"));
            return MethodService.getActivity(params);
        }

        @Override
        protected void onPostExecute(final ResultEntity result) {
            super.onPostExecute(result);
            // The cover is shown only for a non-null, non-empty URL. The result itself must not be
            // null, or this line throws.
            if (result.getCover() != null && !result.getCover().equals("")) {
                imageLoader.displayImage(result.getCover(), img_cover, options, display);
                img_cover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the linked page in DisplayActivity with titlebar extra 2 and the
                        // result's url.
                        startActivity(new Intent(LoginActivity.this, DisplayActivity.class).putExtra("titlebar", 2).putExtra("url", result.getUrl()));
                    }
                });
                // The cover height is 30/80 of the screen width in integer math. For example, a
                // width of 1080 gives 30*1080/80 = 405 pixels.
                int wight = Tool.getDisplay(LoginActivity.this).getWidth();
                int height = 30 * wight / 80;
                RelativeLayout.LayoutParams rparas = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                // Pins the cover to the bottom and assumes img_cover's parent is a RelativeLayout,
                // since RelativeLayout params are set on it.
                rparas.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                img_cover.setLayoutParams(rparas);
            }
        }
    }

    public void goMessageLogin(View view) {
        startActivity(new Intent(this, MessageLoginActivity.class));
    }

    public void test(View view) {
        startActivity(new Intent(this, TestActivity.class));
    }

    /**
     * Fills lv_history with every mobile number that MobileHelper returns; the adapter's count is
     * the list size.
     */
    public void displayMobile(View view) {
        MobileHelper helper = MobileHelper.getInstance(this);
        ArrayList<String> arrays = helper.getAllMobile();
        lv_history.setAdapter(new Adapter(arrays));
    }

    /**
     * Empty checks use the raw text, so a password made only of spaces passes. The Handler is
     * created here on the main thread, so handleMessage runs on the UI thread even though the
     * request runs on the worker thread started below.
     */
    public void Login(View view) {
        if (edit_user_account.getText().toString().equals("")) {
            Tool.showToast(LoginActivity.this, "请输入账号");
            return;
        }
        if (edit_user_pass.getText().toString().equals("")) {
            Tool.showToast(LoginActivity.this, "请输入密码");
            return;
        }
        DialogUtil.getInstance().show(this, "登录中...");
        Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                ResultEntity result = (ResultEntity) msg.obj;
                // Cleared on every reply, success or failure; onResume reads this flag to decide
                // whether to replay a stored login.
                LCWebApplication.isHandLoginOut = false;
                if (result.isCode()) {
                    Utils.recordPoint(LoginActivity.this, "App-普通登录成功");
                    Constant.editSharedPreferences("isRoad", true, LoginActivity.this);
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("user_id", result.getUser().getUserId());
                    map.put("vip", result.getUser().getVip());
                    map.put("session_id", result.getUser().getSessionId());
                    // The stored role is the server's role when it is 0 or 1; any other integer is
                    // stored as "2", e.g. 5 becomes "2". A non-numeric role throws
                    // NumberFormatException.
                    if (Integer.parseInt(result.getUser().getRole()) == 0) {
                        map.put("user_role", result.getUser().getRole());
                    } else if (Integer.parseInt(result.getUser().getRole()) == 1) {
                        map.put("user_role", result.getUser().getRole());
                    } else {
                        map.put("user_role", "2");
                    }
                    map.put("rank", result.getUser().getRank());
                    map.put("user_name", result.getUser().getUserName());
                    map.put("full_name", result.getUser().getFullName());
                    // Saved trimmed; onCreate uses it to prefill the field and onResume sends it
                    // when replaying the login.
                    map.put("account", edit_user_account.getText().toString().trim());
                    map.put("head_img", result.getUser().getUserImage());
                    // Stores the same MD5 hash that was sent to the server, so onResume can replay
                    // the login without the plain password.
                    map.put("user_pass", StringUtil.md5(edit_user_pass.getText().toString()));
                    // The server's user password becomes second_pass, which changeRole later sends
                    // as password1 and then moves into user_pass.
                    map.put("second_pass", result.getUser().getUserPass());
                    map.put("totleday", result.getUser().getTotleday());
                    map.put("family_doctor_avatar", result.getUser().getFamily_doctor_avatar());
                    map.put("family_doctor_name", result.getUser().getFamily_doctor_name());
                    map.put("family_doctor_link", result.getUser().getFamily_doctor_link());
                    map.put("family_doctor_id", result.getUser().getFamily_doctor_id());
                    map.put("mealtitle", result.getUser().getMealtitle());
                    map.put("mealleftday", result.getUser().getMealleftday());
                    map.put("gender", result.getUser().getGender());
                    map.put("province_name", result.getUser().getProvinceName());
                    map.put("city_name", result.getUser().getCityName());
                    map.put("are_name", result.getUser().getAreName());
                    map.put("street_name", result.getUser().getStreetName());
                    map.put("cookie", SingleUtil.getInstance().getCookie());
                    map.put("allcookie", SingleUtil.getInstance().getAllCookie());
                    map.put("mobile", result.getUser().getUserMobile());
                    // level is added only when non-null, whereas onResume and changeRole store it
                    // unconditionally.
                    if (result.getUser().getLevel() != null) {
                        map.put("level", result.getUser().getLevel());
                    }
                    map.put("baidu_push_user_id", LCWebApplication.userInfo.getUserId());
                    // The whole profile map is written before the difftime timestamp of this
                    // login.
                    Constant.editSharedPreferences(map, LoginActivity.this);
                    Constant.editSharedPreferences("difftime", System.currentTimeMillis(), LoginActivity.this);
                    Tool.showToast(LoginActivity.this, "登录成功!");
                    // If the main frame already exists, the home screen is refreshed and the main
                    // tab selected instead of starting a second frame; isShowDialog is set only on
                    // this path.
                    if (FrameActivity._activity != null) {
                        Constant.editSharedPreferences("isShowDialog", true, LoginActivity.this);
                        HomeActivity._activity.refush();
                        FrameActivity._activity.selectTab(R.id.radio_main);
                    } else {
                        startActivity(new Intent(LoginActivity.this, FrameActivity.class));
                    }
                    List<String> tag = new ArrayList<String>();
                    tag.add(Tool.getUserRoleTag(Constant.getValue(LoginActivity.this, "rank")));
                    DialogUtil.getInstance().close();
                    // Finishes after navigating so the frame is shown, with the custom transition
                    // applied straight after finish.
                    finish();
                    overridePendingTransition(R.anim.actshowout, R.anim.actshowback);
                    ZhuGeUtil.getInstance().distinguishUser(LoginActivity.this, result.getUser().getUserId(), result.getUser());
                } else {
                    Utils.recordPoint(LoginActivity.this, "App-普通登录失败");
                    DialogUtil.getInstance().close();
                    Tool.showToast(LoginActivity.this, result.getMsg());
                }
            }
        };
        // Reads the EditTexts and the clicked view from this worker thread. A fresh UUID is sent
        // as newsessioncode on each attempt. The result goes to the main thread in msg.obj, and a
        // null result would throw at isCode in handleMessage.
        new Thread() {
            @Override
            public void run() {
                super.run();
                Message msg = new Message();
                // This local code shadows the city-code field; it holds the value sent as the push
                // user id.
                String code = LCWebApplication.getSystemUserInfo(LoginActivity.this);
                List params = new ArrayList();
                params.add(new BasicNameValuePair("username", edit_user_account.getText().toString()));
                params.add(new BasicNameValuePair("password", StringUtil.md5(edit_user_pass.getText().toString())));
                params.add(new BasicNameValuePair("baidu_push_user_id", code));
                params.add(new BasicNameValuePair("baidu_push_user_device_type", "1"));
                // The role sent is the clicked button's tag, so that view must carry a tag or
                // toString throws.
                params.add(new BasicNameValuePair("role", view.getTag().toString()));
                params.add(new BasicNameValuePair("host", Tool.getDevelopmentEnvironment()));
                params.add(new BasicNameValuePair("from_type", "1"));
                String random = UUID.randomUUID().toString();
                params.add(new BasicNameValuePair("newsessioncode", random));
                params.addAll(Utils.getCountList("App-普通登录请求点击登录按钮"));
                ResultEntity result = MethodService.Login(params);
                msg.obj = result;
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Dispatches on the clicked view's numeric tag: 1 clears the account, 2 clears the password, 3
     * toggles visibility, 4 opens password recovery, 5 opens registration. Other numbers do
     * nothing, and a non-numeric tag throws.
     */
    public void op(View view) {
        switch (Integer.parseInt(view.getTag().toString())) {
            case 1:
                edit_user_account.setText("");
                break;
            case 2:
                edit_user_pass.setText("");
                break;
            case 3:
                // Only the exact text-password type counts as hidden. Any other input type falls
                // to the else branch and becomes hidden, with the matching eye icon.
                if (edit_user_pass.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                    edit_user_pass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    img_eye.setBackgroundResource(R.drawable.pwd_show);
                } else {
                    edit_user_pass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    img_eye.setBackgroundResource(R.drawable.pwd_hide);
                }
                // Puts the cursor back at the end of the password after the input type changes.
                Editable etable = edit_user_pass.getText();
                Selection.setSelection(etable, etable.length());
                break;
            case 4:
                startActivity(new Intent(this, FindPassActivity.class));
                break;
            case 5:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
        }
    }

    /**
     * Closes the settings, frame and mine screens when they exist, logging any exception, and then
     * finishes this screen.
     */
    public void LoginBack(View view) {
        try {
            if (SettingActivity._activity != null) {
                SettingActivity._activity.finish();
            }
            if (FrameActivity._activity != null) {
                FrameActivity._activity.finish();
            }
            if (MineV2Activity._activity != null) {
                MineV2Activity._activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    /**
     * On back key release, closes the same screens as LoginBack and then calls System.exit(0).
     * That call does not return, so finish and the super call run only for other keys and for
     * key-down events.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                try {
                    if (SettingActivity._activity != null) {
                        SettingActivity._activity.finish();
                    }
                    if (FrameActivity._activity != null) {
                        FrameActivity._activity.finish();
                    }
                    if (MineV2Activity._activity != null) {
                        MineV2Activity._activity.finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                System.exit(0);
                finish();
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Kept so onPause can cancel a version request that is still in flight.
     */
    private Call<VersionInfo> versionInfoCall;

    /**
     * Sends "android" and the installed version code. The upgrade screen opens when res is 1 and
     * mustup is 1, or when mustup is 0 and the server's versionName differs from the saved
     * "versioncode" value. For example, mustup 0 with an equal saved name does nothing. Other
     * mustup values and request failures are ignored.
     */
    public void updateVersion() {
        versionInfoCall = HttpHelper.getJsonService().getVersionInfo("android", String.valueOf(Tool.getAppVersionCode(this)));
        versionInfoCall.enqueue(new Callback<VersionInfo>() {
            @Override
            public void onResponse(Call<VersionInfo> call, Response<VersionInfo> response) {
                if (response.isSuccessful()) {
                    VersionInfo versionInfo = response.body();
                    if (versionInfo != null && versionInfo.getRes() == 1) {
                        if (versionInfo.getMustup() == 1) {
                            // The VersionInfo goes through the Intent extra, so it must be
                            // Serializable or Parcelable.
                            startActivity(new Intent(LoginActivity.this, MultiModeUpgradeActivity.class).putExtra("version", versionInfo));
                        } else if (versionInfo.getMustup() == 0 && !versionInfo.getVersionName().equals(Constant.getSharedPreferencesValueByKeyString(LoginActivity.this, "versioncode"))) {
                            startActivity(new Intent(LoginActivity.this, MultiModeUpgradeActivity.class).putExtra("version", versionInfo));
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<VersionInfo> call, Throwable t) {
            }
        });
    }

    /**
     * Backs lv_history with the list passed in; getCount is its size, getItem returns null and
     * every item id is 0.
     */
    class Adapter extends BaseAdapter {
        private ArrayList<String> _array;

        public Adapter(ArrayList<String> _array) {
            this._array = _array;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return _array.size();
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
            return null;
        }
    }

    /**
     * Cancelling makes Retrofit report to onFailure, which does nothing, so no upgrade screen
     * starts after the screen is paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (versionInfoCall != null) {
            versionInfoCall.cancel();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroy() {
        if (_activity == this) {
            _activity = null;
        }
        super.onDestroy();
    }

    /**
     * Empties the cookieString preference on every resume before any automatic login runs.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Constant.editSharedPreferences("cookieString", "", this);
        // Replays a stored login only when isReLogin is set and isHandLoginOut is false. The flag
        // is cleared first, so resuming again while the request is pending does not start a second
        // one.
        if (Constant.getSharedPreferencesValueByKeyBoolean(this, "isReLogin")) {
            if (!LCWebApplication.isHandLoginOut) {
                Constant.editSharedPreferences("isReLogin", false, this);
                LCWebApplication.isHandLoginOut = false;
                // Shows the dialog that cannot be dismissed by touch, so the user cannot interact
                // until the reply arrives.
                DialogUtil.getInstance().showNoTouch(this, "登录中...");
                Handler handler = new Handler() {
                    public void handleMessage(Message msg) {
                        ResultEntity result = (ResultEntity) msg.obj;
                        if (result.isCode()) {
                            Utils.recordPoint(LoginActivity.this, "App-普通登录成功");
                            Constant.editSharedPreferences("isRoad", true, LoginActivity.this);
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("user_id", result.getUser().getUserId());
                            map.put("vip", result.getUser().getVip());
                            map.put("session_id", result.getUser().getSessionId());
                            if (Integer.parseInt(result.getUser().getRole()) == 0) {
                                map.put("user_role", result.getUser().getRole());
                            } else if (Integer.parseInt(result.getUser().getRole()) == 1) {
                                map.put("user_role", result.getUser().getRole());
                            } else {
                                map.put("user_role", "2");
                            }
                            map.put("rank", result.getUser().getRank());
                            map.put("user_name", result.getUser().getUserName());
                            map.put("full_name", result.getUser().getFullName());
                            // Takes the account from the field, which onCreate prefilled from the
                            // saved account.
                            map.put("account", edit_user_account.getText().toString().trim());
                            map.put("head_img", result.getUser().getUserImage());
                            // Keeps the stored hash, since this replay sends that hash rather than
                            // rehashing typed text.
                            map.put("user_pass", Constant.getValue(LoginActivity.this, "user_pass"));
                            map.put("second_pass", result.getUser().getUserPass());
                            map.put("totleday", result.getUser().getTotleday());
                            map.put("family_doctor_avatar", result.getUser().getFamily_doctor_avatar());
                            map.put("family_doctor_name", result.getUser().getFamily_doctor_name());
                            map.put("family_doctor_link", result.getUser().getFamily_doctor_link());
                            map.put("family_doctor_id", result.getUser().getFamily_doctor_id());
                            map.put("mealtitle", result.getUser().getMealtitle());
                            map.put("mealleftday", result.getUser().getMealleftday());
                            map.put("gender", result.getUser().getGender());
                            map.put("province_name", result.getUser().getProvinceName());
                            map.put("city_name", result.getUser().getCityName());
                            map.put("are_name", result.getUser().getAreName());
                            map.put("street_name", result.getUser().getStreetName());
                            map.put("cookie", SingleUtil.getInstance().getCookie());
                            map.put("allcookie", SingleUtil.getInstance().getAllCookie());
                            // level is stored even when null here, unlike in Login.
                            map.put("level", result.getUser().getLevel());
                            map.put("mobile", result.getUser().getUserMobile());
                            map.put("baidu_push_user_id", LCWebApplication.userInfo.getUserId());
                            Constant.editSharedPreferences(map, LoginActivity.this);
                            Constant.editSharedPreferences("difftime", System.currentTimeMillis(), LoginActivity.this);
                            Tool.showToast(LoginActivity.this, "登录成功!");
                            List<String> tag = new ArrayList<String>();
                            tag.add(Tool.getUserRoleTag(Constant.getValue(LoginActivity.this, "rank")));
                            DialogUtil.getInstance().close();
                            // On success this path only finishes, leaving whatever screen is
                            // beneath; it does not start or refresh FrameActivity.
                            finish();
                            overridePendingTransition(R.anim.actshowout, R.anim.actshowback);
                        } else {
                            Utils.recordPoint(LoginActivity.this, "App-普通登录失败");
                            DialogUtil.getInstance().close();
                            Tool.showToast(LoginActivity.this, result.getMsg());
                        }
                    }
                };
                // Sends the saved account, the saved MD5 user_pass and the saved user_role ("0",
                // "1" or "2" under the mapping in Login). The locals name and pass are read but
                // the parameters read the preferences again.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        Message msg = new Message();
                        String code = LCWebApplication.getSystemUserInfo(LoginActivity.this);
                        List<NameValuePair> params = new ArrayList<NameValuePair>();
                        String name = Constant.getValue(LoginActivity.this, "account");
                        String pass = Constant.getValue(LoginActivity.this, "user_pass");
                        params.add(new BasicNameValuePair("username", Constant.getValue(LoginActivity.this, "account")));
                        params.add(new BasicNameValuePair("password", Constant.getValue(LoginActivity.this, "user_pass")));
                        params.add(new BasicNameValuePair("baidu_push_user_id", code));
                        params.add(new BasicNameValuePair("baidu_push_user_device_type", "1"));
                        params.add(new BasicNameValuePair("role", Constant.getValue(LoginActivity.this, "user_role")));
                        params.add(new BasicNameValuePair("host", Tool.getDevelopmentEnvironment()));
                        params.add(new BasicNameValuePair("from_type", "1"));
                        String random = UUID.randomUUID().toString();
                        params.add(new BasicNameValuePair("newsessioncode", random));
                        ResultEntity result = MethodService.Login(params);
                        msg.obj = result;
                        handler.sendMessage(msg);
                    }
                }.start();
            }
        }
        // A pending role switch takes priority and returns early, so Constant.loginOut is skipped.
        // Otherwise loginOut runs on every resume, even right after the relogin thread starts;
        // that thread's reply arrives later through its Handler.
        if (Constant.getSharedPreferencesValueByKeyBoolean(this, "changeRole")) {
            changeRole();
            return;
        }
        Constant.loginOut(this);
    }

    /**
     * Logs in again with the stored mobile, user_pass and second_pass plus the current SESSIONID,
     * asking for the other role. The reply is handled on the main thread as in Login.
     */
    public void changeRole() {
        DialogUtil.getInstance().showNoTouch(this, "身份切换中...");
        Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                ResultEntity result = (ResultEntity) msg.obj;
                LCWebApplication.isHandLoginOut = false;
                if (result.isCode()) {
                    Constant.editSharedPreferences("isRoad", true, LoginActivity.this);
                    // changeRole is cleared on both success and failure, so the next onResume does
                    // not start another switch.
                    Constant.editSharedPreferences("changeRole", false, LoginActivity.this);
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("user_id", result.getUser().getUserId());
                    map.put("vip", result.getUser().getVip());
                    map.put("session_id", result.getUser().getSessionId());
                    if (Integer.parseInt(result.getUser().getRole()) == 0) {
                        map.put("user_role", result.getUser().getRole());
                    } else if (Integer.parseInt(result.getUser().getRole()) == 1) {
                        map.put("user_role", result.getUser().getRole());
                    } else {
                        map.put("user_role", "2");
                    }
                    map.put("rank", result.getUser().getRank());
                    map.put("user_name", result.getUser().getUserName());
                    map.put("full_name", result.getUser().getFullName());
                    map.put("head_img", result.getUser().getUserImage());
                    // The passwords rotate: with user_pass=A and second_pass=B stored, a
                    // successful switch leaves user_pass=B and second_pass set to the server's new
                    // value. account and mobile are not rewritten.
                    map.put("user_pass", Constant.getValue(LoginActivity.this, "second_pass"));
                    map.put("second_pass", result.getUser().getUserPass());
                    map.put("totleday", result.getUser().getTotleday());
                    map.put("family_doctor_avatar", result.getUser().getFamily_doctor_avatar());
                    map.put("family_doctor_name", result.getUser().getFamily_doctor_name());
                    map.put("family_doctor_link", result.getUser().getFamily_doctor_link());
                    map.put("family_doctor_id", result.getUser().getFamily_doctor_id());
                    map.put("mealtitle", result.getUser().getMealtitle());
                    map.put("mealleftday", result.getUser().getMealleftday());
                    map.put("gender", result.getUser().getGender());
                    map.put("province_name", result.getUser().getProvinceName());
                    map.put("city_name", result.getUser().getCityName());
                    map.put("are_name", result.getUser().getAreName());
                    map.put("street_name", result.getUser().getStreetName());
                    map.put("level", result.getUser().getLevel());
                    map.put("cookie", SingleUtil.getInstance().getCookie());
                    map.put("allcookie", SingleUtil.getInstance().getAllCookie());
                    Constant.editSharedPreferences(map, LoginActivity.this);
                    Constant.editSharedPreferences("difftime", System.currentTimeMillis(), LoginActivity.this);
                    Tool.showToast(LoginActivity.this, "身份切换成功!");
                    // Same frame handling as Login, except isShowDialog is not set here.
                    if (FrameActivity._activity != null) {
                        HomeActivity._activity.refush();
                        FrameActivity._activity.selectTab(R.id.radio_main);
                    } else {
                        startActivity(new Intent(LoginActivity.this, FrameActivity.class));
                    }
                    List<String> tag = new ArrayList<String>();
                    tag.add(Tool.getUserRoleTag(Constant.getValue(LoginActivity.this, "rank")));
                    DialogUtil.getInstance().close();
                    finish();
                    overridePendingTransition(R.anim.actshowout, R.anim.actshowback);
                } else {
                    DialogUtil.getInstance().close();
                    Tool.showToast(LoginActivity.this, result.getMsg());
                    Constant.editSharedPreferences("changeRole", false, LoginActivity.this);
                }
            }
        };
        new Thread() {
            @Override
            public void run() {
                super.run();
                Message msg = new Message();
                String code = LCWebApplication.getSystemUserInfo(LoginActivity.this);
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("username", Constant.getValue(LoginActivity.this, "mobile")));
                params.add(new BasicNameValuePair("password", Constant.getValue(LoginActivity.this, "user_pass")));
                params.add(new BasicNameValuePair("password1", Constant.getValue(LoginActivity.this, "second_pass")));
                params.add(new BasicNameValuePair("baidu_push_user_id", code));
                params.add(new BasicNameValuePair("baidu_push_user_device_type", "1"));
                params.add(new BasicNameValuePair("from_type", "1"));
                // A stored rank of "member" asks for role "2"; any other rank, including an empty
                // one, asks for "0".
                String role = Constant.getValue(LoginActivity.this, "rank").equals("member") ? "2" : "0";
                params.add(new BasicNameValuePair("role", role));
                params.add(new BasicNameValuePair("host", Tool.getDevelopmentEnvironment()));
                params.add(new BasicNameValuePair("SESSIONID", Constant.getSession(LoginActivity.this)));
                String random = UUID.randomUUID().toString();
                params.add(new BasicNameValuePair("newsessioncode", random));
                ResultEntity result = MethodService.Login(params);
                msg.obj = result;
                handler.sendMessage(msg);
            }
        }.start();
    }
}
