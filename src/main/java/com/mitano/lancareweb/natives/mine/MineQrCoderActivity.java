/*
 * Shows a member card in one of two modes: the signed-in user's own avatar, name and QR code, or
 * another member's profile fetched from the server. onCreate builds the shared imageLoader,
 * options and display objects first, then reads the "op" extra to choose a mode. Mode 1 reads
 * stored values through Constant.getValue and starts CreateQRImage, which shows a progress view,
 * encodes the user id off the main thread and places the bitmap. The other mode reads the "userId"
 * extra and calls getData, which posts it and fills the text views from the parsed User. A touch
 * released on the activity closes it.
 */
package com.mitano.lancareweb.natives.mine;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.entity.User;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.util.AnimateFirstDisplayListener;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.natives.util.ZXingUtils;
import com.mitano.lancareweb.widget.CircularImage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class MineQrCoderActivity extends BaseActivity {

    ImageView img_qcode;

    LinearLayout ll_info;

    CircularImage img_head;

    TextView txt_name;

    TextView txt_sex;

    TextView txt_age;

    TextView txt_mobile;

    TextView txt_id_no;

    /**
     * Process-wide loader instance; it must be initialised in onCreate before either mode calls
     * displayImage.
     */
    ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;
    AnimateFirstDisplayListener display = new AnimateFirstDisplayListener();

    private View load_img_progress;

    /**
     * Stays empty in QR mode; only the other-member mode fills it, and getData sends it as "uid".
     */
    String userId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_qr_coder_layout);

        // Must run before the displayImage calls in both branches, because the loader is used by
        // the QR mode below and by the getData callback.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        // The default head drawable covers loading, an empty URI and a failed load, so the avatar
        // view is never blank; results are cached in memory and on disk.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .showImageOnLoading(R.drawable.default_user_head)
                .showImageForEmptyUri(R.drawable.default_user_head)
                .showImageOnFail(R.drawable.default_user_head)
                .cacheOnDisc(true)
                .build();

        img_head = (CircularImage) findViewById(R.id.img_head);
        img_qcode = (ImageView) findViewById(R.id.img_qcode);
        txt_name = (TextView) findViewById(R.id.txt_name);
        load_img_progress = findViewById(R.id.load_img_progress);

        txt_sex = (TextView) findViewById(R.id.txt_sex);
        txt_age = (TextView) findViewById(R.id.txt_age);
        txt_mobile = (TextView) findViewById(R.id.txt_mobile);
        txt_id_no = (TextView) findViewById(R.id.txt_id_no);
        ll_info = (LinearLayout) findViewById(R.id.ll_info);


        // op == 1: show the current user's own QR code; otherwise show another member's info
        if (getIntent().getExtras().getInt("op") == 1) {
            ll_info.setVisibility(View.GONE);
            img_qcode.setVisibility(View.VISIBLE);

            // The avatar URL is MAIN_URL + "i/avatars/" + the stored file name, e.g. a stored
            // head_img of "a.png" loads MAIN_URL + "i/avatars/a.png".
            imageLoader.displayImage(LCWebApplication.MAIN_URL + "i/avatars/" + Constant.getValue(this, "head_img"), img_head,
                    options, display);
            // An empty stored name is replaced by the placeholder text "暂无姓名" (no name yet).
            txt_name.setText(Constant.getValue(this, "full_name").equals("") ? "暂无姓名" : Constant.getValue(this, "full_name"));

            new CreateQRImage().execute();
        } else {

            ll_info.setVisibility(View.VISIBLE);
            img_qcode.setVisibility(View.GONE);

            // The second argument makes a missing extra fall back to an empty id.
            userId = getIntent().getExtras().getString("userId", "");

            getData();
        }

    }

    /**
     * Posts userId to QRCODEMEMBERINFO under a blocking progress dialog and fills the info views
     * from the "data" object when "res" is 1; each outcome closes the dialog first.
     */
    public void getData() {
        DialogUtil.getInstance().show(this, "数据请求中...");

        AjaxParamsHeaders params = new AjaxParamsHeaders();
        params.put("uid", userId);
        final FinalHttp fh = new FinalHttp();
        // The cookie and user-agent headers let the request share the session and identity of the
        // app's web pages; the timeout is 20 × 1000 ms = 20 seconds.
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.configTimeout(20 * 1000);
        fh.post(UrlManager.QRCODEMEMBERINFO, params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                DialogUtil.getInstance().close();
                Tool.showToast(MineQrCoderActivity.this, "数据请求失败!");
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                DialogUtil.getInstance().close();
                try {

                    // Any cookie the server returns is copied into the WebView CookieManager for
                    // MAIN_URL so that web pages see the refreshed session.
                    if (!Tool.getResponeCookie(fh).equals("")) {
                        CookieManager.getInstance().setCookie(LCWebApplication.MAIN_URL, Tool.getResponeCookie(fh));
                    }

                    JSONObject object = new JSONObject(t.toString());
                    // Only "res" equal to 1 counts as success; any other value shows the server's
                    // "msg" text instead.
                    if (object.getInt("res") == 1) {
                        User user = new Gson().fromJson(object.getString("data"),
                                new TypeToken<User>() {
                                }.getType());


                        imageLoader.displayImage(LCWebApplication.MAIN_URL + "i/avatars/" + user.getAvatar(), img_head,
                                options, display);
                        txt_name.setText(user.getFullname().equals("") ? "暂无姓名" : user.getFullname());
                        // Gender mapping: "f" gives 女 (female), "m" gives 男 (male), and any other
                        // value gives 未设置 (not set).
                        String sex = user.getGender().equals("f") ? "女" : user.getGender().equals("m") ? "男" : "未设置";
                        txt_sex.setText("性别 :" + sex);
                        // Each empty field is shown as 暂未填写 (not filled in) rather than an empty
                        // label.
                        txt_age.setText("年龄 : " + (user.getAge().equals("") ? "暂未填写" : user.getAge()));
                        txt_mobile.setText("手机 : " + (user.getMobile().equals("") ? "暂未填写" : user.getMobile()));
                        txt_id_no.setText("身份证 : " + (!user.getCitizen_id_number().equals("") ? user.getCitizen_id_number() : "暂未填写"));

                    } else {
                        Tool.showToast(MineQrCoderActivity.this, object.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Tool.showToast(MineQrCoderActivity.this, "数据请求失败!");
                }

            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Only touches that no child view consumed reach this method, so lifting the finger on
        // such an area closes the screen.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            finish();
        }

        return super.onTouchEvent(event);
    }

    /**
     * Encodes the QR bitmap on a background thread so the 1240-pixel render does not block the UI;
     * the progress view is visible from onPreExecute until onPostExecute.
     */
    class CreateQRImage extends AsyncTask<Void, Void, Bitmap> {

        @Override
        protected void onPreExecute() {
            load_img_progress.setVisibility(View.VISIBLE);

        }

        @Override
        protected Bitmap doInBackground(Void... params) {

            // The encoded text is "zalvevo_member_" plus the current user id, rendered at 1240 x
            // 1240 pixels.
            Bitmap mBitmap = ZXingUtils.createQRImage(
                    "zalvevo_member_" + Constant.getUserId(MineQrCoderActivity.this), 1240, 1240);
            return mBitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            load_img_progress.setVisibility(View.GONE);
            // Runs on the main thread, so it can hide the progress view and set the bitmap
            // directly.
            img_qcode.setImageBitmap(result);
        }

    }
}
