/*
 * Base activity for screens built on AppCompatActivity. Analytics run on every pause and resume,
 * and on resume a pending push notification opens DisplayActivity once the user is logged in. It
 * also carries the same launcher-activity helper and result check as BaseActivity. The inner
 * AsyncTask logs in again in the background with the stored credentials, writes the returned user
 * profile and cookies to shared preferences, updates the session value and stamps the time of the
 * refresh.
 */
package com.mitano.lancareweb.natives;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.natives.dao.MethodService;
import com.mitano.lancareweb.natives.entity.ResultEntity;
import com.mitano.lancareweb.natives.newbean.BaseResultBean;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.SingleUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class BaseAppCompatActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void back(View view) {
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unlike BaseActivity, analytics here are not gated on the "user_agreement" preference.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Only login and the notified flag are checked here; NEW_TASK with CLEAR_TOP brings an
        // existing DisplayActivity forward and clears screens stacked above it, and the flag is
        // reset so the notification opens once.
        if (Constant.IsLogin(this) && LCWebApplication.notified) {
            startActivity(new Intent(BaseAppCompatActivity.this, DisplayActivity.class)
                    .putExtra("url", LCWebApplication.notify_url)
                    .setPackage(this.getPackageName()).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
            LCWebApplication.notified = false;
        }
    }

    /**
     * Starts another app's launcher activity by package name, or returns quietly when the package
     * is not installed.
     */
    public void doStartApplicationWithPackageName(String packagename) {

        // 通过包名获取此APP的信息
        PackageInfo packageinfo = null;
        try {
            packageinfo = getPackageManager().getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageinfo == null) {
            return;
        }

        // 创建一个类别为CATEGORY_LAUNCHER的该包名的Intent
        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resolveIntent.setPackage(packageinfo.packageName);

        // 通过getPackageManager()的queryIntentActivities方法遍历
        List<ResolveInfo> resolveinfoList = getPackageManager()
                .queryIntentActivities(resolveIntent, 0);

        // The first launcher entry is taken; an empty result means nothing is started.
        ResolveInfo resolveinfo = resolveinfoList.isEmpty() ? null : resolveinfoList.iterator().next();
        if (resolveinfo != null) {
            // packagename = 参数packname
            String mpackagename = resolveinfo.activityInfo.packageName;
            // 这个就是我们要找的该APP的LAUNCHER的Activity[组织形式：packagename.mainActivityname]
            String mainActivityname = resolveinfo.activityInfo.name;
            // 创建一个ComponentName对象，并封装queryIntentActivities得到的包名和类名
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            ComponentName cn = new ComponentName(mpackagename,
                    mainActivityname);
            // 为intent设置ComponentName
            intent.setComponent(cn);
            startActivity(intent);

        }
    }

    /**
     * True only for a non-null bean whose res is "1"; every other case returns false.
     */
    public boolean checkResult(BaseResultBean baseResultBean) {
        if(baseResultBean == null){
            return false;
        }
        if (baseResultBean.getRes()!=null &&"1".equals(baseResultBean.getRes())){
            return true;
        }
        return false;
    }

    /**
     * Runs the login call off the main thread and applies the result on the main thread; the
     * execute() arguments are not read, because all inputs come from stored preferences.
     */
    class updateTask extends AsyncTask<String, String, ResultEntity> {

        @Override
        protected ResultEntity doInBackground(String... params) {

            // The push user id, account, password and role are all read from local storage, so
            // this only works for a user who logged in before.
            String userid = LCWebApplication
                    .getSystemUserInfo(BaseAppCompatActivity.this);
            String nick_user = Constant.getValue(BaseAppCompatActivity.this,
                    "account");
            String pwd_user = Constant.getValue(BaseAppCompatActivity.this,
                    "user_pass");
            String role = Constant.getValue(BaseAppCompatActivity.this,
                    "user_role");
            List<NameValuePair> list = new ArrayList<NameValuePair>();
            list.add(new BasicNameValuePair("username", nick_user));
            list.add(new BasicNameValuePair("password", pwd_user));
            list.add(new BasicNameValuePair("baidu_push_user_id", userid));
            // Device type is sent as the fixed value "1".
            list.add(new BasicNameValuePair("baidu_push_user_device_type", "1"));
            list.add(new BasicNameValuePair("role", role));
            // Blocking network request, allowed here because doInBackground runs on a worker
            // thread.
            return MethodService.Login(list);
        }

        @Override
        protected void onPostExecute(ResultEntity result) {
            super.onPostExecute(result);
            // On success every profile field from the response goes into one map and is saved in a
            // single call, so the stored user data is replaced together.
            if (result.isCode()) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("user_id", result.getUser().getUserId());
                map.put("session_id", result.getUser().getSessionId());
                map.put("user_role", result.getUser().getRole());
                map.put("rank", result.getUser().getRank());
                map.put("user_name", result.getUser().getUserName());
                map.put("vip", result.getUser().getVip());
                map.put("full_name", result.getUser().getFullName());
                map.put("head_img", result.getUser().getUserImage());
                map.put("totleday", result.getUser().getTotleday());
                map.put("family_doctor_avatar", result.getUser().getFamily_doctor_avatar());
                map.put("family_doctor_name", result.getUser().getFamily_doctor_name());
                map.put("family_doctor_link", result.getUser().getFamily_doctor_link());
                map.put("mealtitle", result.getUser().getMealtitle());
                map.put("mealleftday", result.getUser().getMealleftday());
                map.put("gender", result.getUser().getGender());
                map.put("province_name", result.getUser().getProvinceName());
                map.put("city_name", result.getUser().getCityName());
                map.put("are_name", result.getUser().getAreName());
                map.put("street_name", result.getUser().getStreetName());
                // The cookies are read from SingleUtil after the login response, so the saved
                // values are the ones that request set.
                map.put("cookie", SingleUtil.getInstance().getCookie());
                map.put("allcookie", SingleUtil.getInstance().getAllCookie());
                Constant.editSharedPreferences(map,
                        BaseAppCompatActivity.this);
                // The in-memory session is updated to match the new session id saved just above.
                SingleUtil.getInstance().setSessionValue(result.getUser().getSessionId());
                // "difftime" stores the time in milliseconds when this refresh succeeded.
                Constant.editSharedPreferences("difftime",System.currentTimeMillis(),BaseAppCompatActivity.this);
                System.out.println("时间更新成功!当前时间戳:"+System.currentTimeMillis());
            } else {
                // On failure only a message is printed; stored user data, session and difftime
                // keep their previous values.
                System.out.println("时间更新失败!当前时间戳:"+System.currentTimeMillis());
            }
        }

    }

}
