/*
 * Shows the user's stored signature and lets them draw and upload a new one. onCreate calls
 * getData, which asks the getSign service for the signature URL; an empty URL shows the empty box
 * with a "draw" label, and a non-empty one loads the image with Glide under an "edit" label.
 * Failures reveal no_network, and refush re-runs getData. drawSign opens SignBoardActivity; when
 * onActivityResult receives result code 102, it switches to the image view and calls
 * uploadSignPicture. That method posts the file at LCWebApplication.doctor_sign_url together with
 * the uid and displays the URL the server returns.
 */
package com.mitano.lancareweb.natives.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.SignBoardActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.widget.animation.GlideRoundTransform;
import com.google.gson.JsonObject;
import com.http.RetrofitHttp.HttpHelper;

import java.io.File;
import java.io.FileNotFoundException;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MineSignatureActivity extends BaseActivity {

    LinearLayout ll_sign_box;

    ImageView img_sign;

    Button btn_draw;

    FrameLayout no_network;

    /**
     * Set to true once the sign board reports a saved drawing.
     */
    boolean hasDrawn = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_signature_layout);

        ll_sign_box = (LinearLayout) findViewById(R.id.ll_sign_box);
        img_sign = (ImageView) findViewById(R.id.img_sign);
        btn_draw = (Button) findViewById(R.id.btn_draw);
        no_network = (FrameLayout) findViewById(R.id.no_network);

        // The signature state is loaded as soon as the screen opens.
        getData();
    }

    public void getData() {
        DialogUtil.getInstance().show(this, "数据请求中...");

        HttpHelper.getJsonService().getSign(Constant.getUserId(this)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response == null) {
                    no_network.setVisibility(View.VISIBLE);
                    DialogUtil.getInstance().close();
                    Tool.showToast(MineSignatureActivity.this, "数据请求失败，请检查网络");
                } else {
                    try {
                        // The network error view is hidden before parsing; the catch below shows
                        // it again if parsing fails.
                        no_network.setVisibility(View.GONE);
                        JsonObject object = response.body();
                        // A null body or a missing "res" key throws here and is handled by the
                        // catch as a network error.
                        if (object.get("res").getAsInt() == 1) {
                            DialogUtil.getInstance().close();
                            // A missing or JSON-null "data" gives a null url; TextUtils.isEmpty
                            // treats null and "" alike, so both show the empty drawing box.
                            String url = object.has("data") && !object.get("data").isJsonNull() ? object.get("data").getAsString() : null;
                            if (TextUtils.isEmpty(url)) {
                                ll_sign_box.setVisibility(View.VISIBLE);
                                img_sign.setVisibility(View.GONE);
                                btn_draw.setText("点击绘制");
                            } else {
                                ll_sign_box.setVisibility(View.GONE);
                                img_sign.setVisibility(View.VISIBLE);
                                btn_draw.setText("点击编辑");

                                // The image is centre-cropped and then passed through
                                // GlideRoundTransform with the value 10 before being placed in
                                // img_sign.
                                Glide.with(MineSignatureActivity.this)
                                        .load(url)
                                        .centerCrop()
                                        .transform(new GlideRoundTransform(MineSignatureActivity.this, 10))
                                        .into(img_sign);
                            }
                        } else {
                            DialogUtil.getInstance().close();
                            Tool.showToast(MineSignatureActivity.this, response.body().get("msg").getAsString());
                        }
                    } catch (Exception e) {
                        no_network.setVisibility(View.VISIBLE);
                        DialogUtil.getInstance().close();
                        Tool.showToast(MineSignatureActivity.this, "网络错误，请检查网络");
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                no_network.setVisibility(View.VISIBLE);
                DialogUtil.getInstance().close();
                Tool.showToast(MineSignatureActivity.this, "数据请求失败，请检查网络");
            }
        });
    }

    /**
     * Its View parameter fits a click handler; it simply reloads the signature state.
     */
    public void refush(View v) {
        getData();
    }


    public void drawSign(View v) {
        // Role 1 is passed to the sign board and the request code is 1, but onActivityResult
        // checks only the result code.
        startActivityForResult(new Intent(this, SignBoardActivity.class).putExtra("role", 1), 1);
    }

    public void uploadSignPicture() {
        DialogUtil.getInstance().show(this, "正在上传...");
        AjaxParams params = new AjaxParams();
        try {
            // The upload reads whatever file currently sits at the app-wide doctor_sign_url path.
            File file = new File(LCWebApplication.doctor_sign_url);
            params.put("uid", Constant.getUserId(this));
            params.put("docsign", file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        final FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.configTimeout(20 * 1000);

        fh.post(UrlManager.SAVESIGN, params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);

                // The error message from the HTTP layer is shown when present; otherwise the
                // generic 上传失败 (upload failed) text is shown.
                Tool.showToast(MineSignatureActivity.this, strMsg == null ? "上传失败!" : strMsg);
                DialogUtil.getInstance().close();

            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                try {
                    // Any cookie returned by the server is copied into the WebView cookie store,
                    // as in getData.
                    if (!Tool.getResponeCookie(fh).equals("")) {
                        CookieManager.getInstance().setCookie(LCWebApplication.MAIN_URL, Tool.getResponeCookie(fh));
                    }

                    JSONObject json = new JSONObject(t.toString());
                    // "res" is read as a string and compared with "1", so a numeric 1 from the
                    // server also passes, because getString converts it to text.
                    if (json.getString("res").equalsIgnoreCase("1")) {
                        String url = json.getString("data");
                        Glide.with(MineSignatureActivity.this)
                                .load(url)
                                .centerCrop()
                                .transform(new GlideRoundTransform(MineSignatureActivity.this, 10))
                                .into(img_sign);

                        // The server's "msg" is shown as a long toast in both the success and
                        // failure branches.
                        Toast.makeText(MineSignatureActivity.this, json.getString("msg"), Toast.LENGTH_LONG).show();

                    } else {
                        Toast.makeText(MineSignatureActivity.this, json.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Tool.showToast(MineSignatureActivity.this, "上传失败!");
                }
                // The dialog is closed after both a parsed response and a parse failure.
                DialogUtil.getInstance().close();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 102: the sign board saved a new signature image
        if (resultCode == 102) {
            hasDrawn = true;
            ll_sign_box.setVisibility(View.GONE);
            img_sign.setVisibility(View.VISIBLE);
            btn_draw.setText("点击编辑");
            // The image view is shown before the upload finishes; it receives the new picture only
            // when the server returns its URL.
            uploadSignPicture();
        }
    }

}
