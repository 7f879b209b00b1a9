/*
 * Shows one coupon passed in through Intent extras and sets up a single action button whose label
 * and click behaviour depend on the quantity, rob, op, type and is_active extras. onCreate reads
 * the extras, posts a view-logging request, fills the views and then picks a button branch. For an
 * unclaimed coupon the button calls getthiscoupon, which on success fires the static callback and
 * rewires the button to the use action. The use action opens DisplayActivity on the doctors page
 * for contract coupons, returns RESULT_OK for mall coupons, or otherwise calls receivePoints,
 * which closes the screen when the server answers res 1. The static callback is shared by every
 * instance and is set through setCallback.
 */
package com.mitano.lancareweb.natives.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.entity.ReceivePointsEntity;
import com.mitano.lancareweb.natives.util.AnimateFirstDisplayListener;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.StringUtil;
import com.mitano.lancareweb.util.GsonUtil;
import com.mitano.lancareweb.util.StringUtils;
import com.http.JsonCallback;
import com.http.MyAsyncHttp;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponDisplay extends BaseActivity {
    String title;
    private TextView btn_use_immediately;
    TextView txt_title, txt_end_time, txt_explains, txt_cbalance;
    /**
     * Each of these is filled in onCreate from the Intent extra of the same name; rob and quantity
     * are read after the views are set up.
     */
    String explains, coupon_img, id, endtime, is_active, quantity, rob, couno, type, cardCost, balance,
            balanceSur, url;
    ImageView img_coupon;
    /**
     * op picks the state of a claimed coupon: 1, 2 and 3 are special cases, and any other value,
     * including the default 0 when the extra is absent, gives the use button.
     */
    int limituser, op;
    ImageLoader imageLoader = ImageLoader.getInstance();
    AnimateFirstDisplayListener display;
    DisplayImageOptions options;
    /**
     * Five backgrounds, picked by a random index from 0 to 4. The first two entries are the same,
     * so yellow comes up with a probability of 2 in 5.
     */
    int[] color = {R.drawable.yellow_bg, R.drawable.yellow_bg, R.drawable.pinck_bg, R.drawable.blue_bg,
            R.drawable.purple_bg};

    /**
     * Notified after getthiscoupon gets a successful claim response.
     */
    public interface Callback {
        void call();
    }

    /**
     * Static, so one listener is shared by all CouponDisplay instances and stays set until
     * setCallback replaces it.
     */
    static Callback callback = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coupon_display_layout);

        // The loader is initialised with the default configuration before any displayImage call.
        // The options cache in memory and on disk, round the corners with radius 10, and use
        // coupon_ad while loading, for an empty URI and on failure.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .showImageOnLoading(R.drawable.coupon_ad).showImageForEmptyUri(R.drawable.coupon_ad)
                .displayer(new RoundedBitmapDisplayer(10)).showImageOnFail(R.drawable.coupon_ad)
                .cacheOnDisc(true).build();
        endtime = getIntent().getStringExtra("endtime");
        couno = getIntent().getStringExtra("couno");
        type = getIntent().getStringExtra("type");
        cardCost = getIntent().getStringExtra("cardCost");
        balanceSur = getIntent().getStringExtra("balanceSur");
        balance = getIntent().getStringExtra("balance");
        limituser = getIntent().getIntExtra("limituser", 0);
        id = getIntent().getStringExtra("id");
        op = getIntent().getIntExtra("op", 0);
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        is_active = getIntent().getStringExtra("is_active");
        explains = getIntent().getStringExtra("explains");
        coupon_img = getIntent().getStringExtra("coupon_img");
        // Fired before the views are filled. Its onBefore shows the loading dialog, and its
        // onAfter closes it.
        coupons_rob_look(id);  //调用来记录浏览用户数据
        // 随机选取一种背景色
        int theNum = (int) (Math.random() * (4 - 0 + 1)) + 0;
        LinearLayout ll_box = (LinearLayout) findViewById(R.id.ll_box);
        ll_box.setBackgroundResource(color[theNum]);

        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title.setText(title);

        txt_end_time = (TextView) findViewById(R.id.txt_end_time);
        // endtime is passed through StringUtil.TimeStampToYear before it is shown.
        txt_end_time.setText("有效期至 : " + StringUtil.TimeStampToYear(endtime));

        txt_explains = (TextView) findViewById(R.id.txt_explains);
        txt_cbalance = (TextView) findViewById(R.id.txt_cbalance);
        txt_cbalance.setText(balance);

        // explains holds HTML markup, which is rendered through Html.fromHtml.
        txt_explains.setText(Html.fromHtml(explains));

        img_coupon = (ImageView) findViewById(R.id.img_coupon);
        btn_use_immediately = (TextView) findViewById(R.id.btn_use_immediately);
        imageLoader.displayImage(coupon_img, img_coupon, options, display);

        rob = getIntent().getStringExtra("rob");
        quantity = getIntent().getStringExtra("quantity");

        // The coupon counts as sold out when the parsed quantity is below 1, for example "0". An
        // empty or null quantity skips the check, and a non-numeric value makes Integer.parseInt
        // throw.
        if (!StringUtils.isEmpty(quantity) && Integer.parseInt(quantity) < 1) {
            btn_use_immediately.setText("已抢光");
            btn_use_immediately.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else {
            // rob equal to "1" selects the op-dependent states. Any other value, including null,
            // shows the claim button.
            if ("1".equals(rob)) {
                if (op == 1) {
                    btn_use_immediately.setText("已使用");
                    btn_use_immediately.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                } else if (op == 2) {
                    btn_use_immediately.setText("已过期");
                    btn_use_immediately.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });

                } else if (op == 3) {
                    // op 3 removes the button from the layout and attaches no listener.
                    btn_use_immediately.setVisibility(View.GONE);

                } else {
                    // For hsyk the button keeps its layout space but is hidden. It still gets the
                    // label and listener below.
                    if ("hsyk".equals(type)) {
                        btn_use_immediately.setVisibility(View.INVISIBLE);
                    } else {
                        btn_use_immediately.setVisibility(View.VISIBLE);
                    }


                    btn_use_immediately.setText("立即使用");
                    btn_use_immediately.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Contract coupons open DisplayActivity at MAIN_URL + "doctors" and
                            // leave this screen open.
                            if ("contract".equals(type)) {
                                startActivity(new Intent(CouponDisplay.this, DisplayActivity.class)
                                                .putExtra("url", LCWebApplication.MAIN_URL + "doctors"
                                                )
                                );

                            } else if ("mall".equals(type)) {
                                // Mall coupons report RESULT_OK to the caller and close this
                                // screen.
                                setResult(RESULT_OK);
                                finish();

                            } else {
                                // Other types claim points only when is_active is exactly "1";
                                // otherwise the click does nothing.
                                if ("1".equals(is_active)) {
                                    receivePoints(Constant.getUserId(CouponDisplay.this), id);
                                }

                            }
                        }
                    });
                }
            } else {
                btn_use_immediately.setText("立即领取");
                btn_use_immediately.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getthiscoupon(id);
                    }
                });
            }
        }
    }

    /**
     * Posts rob_id with request id 111. The response is only logged and errors are only printed,
     * so the outcome never changes what the screen shows.
     */
    private void coupons_rob_look(String rob_id) {
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("rob_id", rob_id);
        MyAsyncHttp.post(UrlManager.COUPONS_ROB_LOOK, maps, 111, new JsonCallback() {
            @Override
            public void onBefore(int id) {
                DialogUtil.getInstance().show(CouponDisplay.this, "加载中。。。");
            }

            @Override
            public void onAfter(int id) {
                DialogUtil.getInstance().close();
            }

            @Override
            public void onResponse(JSONObject jsonObject, int id) {
                Log.i("zalvevo", jsonObject.toString());
            }

            @Override
            public void onError(Exception exception, int id) {
                exception.printStackTrace();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the shared loading dialog so it is not left on screen if the view-logging request
        // has not finished when the activity goes away.
        DialogUtil.getInstance().close();
    }

    /**
     * Sends the coupon id and the current user id. A res of 1, 2 or 3 counts as success; any other
     * res, an error or a JSON exception leaves the claim button as it was.
     */
    private void getthiscoupon(String id) {
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("id", id);
        maps.put("uid", Constant.getUserId(this));
        // Keeps a reference to the activity for the Toast shown inside the anonymous callback.
        final Activity activityCache = this;
        MyAsyncHttp.post(UrlManager.GETRECEIVECOUPON, maps, 1, new JsonCallback() {
            @Override
            public void onBefore(int id) {
            }

            @Override
            public void onAfter(int id) {
            }

            @Override
            public void onError(Exception exception, int id) {
                Toast.makeText(activityCache, "网络错误请检查网络", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(JSONObject jsonObject, int id) {
                Log.e("onResponse: ", jsonObject.toString());
                try {
                    int res = jsonObject.getInt("res");
                    // For example, res 2 rewires the button, while res 0 changes nothing.
                    if (res == 1 || res == 2 || res == 3) {
                        // The null check covers the case where setCallback was never called. The
                        // listener runs before the button is relabelled.
                        if (callback != null) {
                            callback.call();
                        }
                        btn_use_immediately.setText("立即使用");
                        // Contract and mall act as in the initial use button. Other types claim
                        // points on click only when is_active is exactly "1".
                        btn_use_immediately.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if ("contract".equals(type)) {
                                    startActivity(new Intent(CouponDisplay.this, DisplayActivity.class)
                                                    .putExtra("url", LCWebApplication.MAIN_URL + "/doctors"
                                                    )
                                    );
                                } else if ("mall".equals(type)) {
                                    setResult(RESULT_OK);
                                    finish();

                                } else if ("1".equals(is_active)) {
                                    // The qualified field is needed because the callback's id
                                    // parameter shadows the coupon id field.
                                    receivePoints(Constant.getUserId(CouponDisplay.this), CouponDisplay.this.id);
                                }
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Replaces the static listener for every instance; passing null turns the notification off.
     */
    public static void setCallback(Callback mcallback) {
        callback = mcallback;
    }

    /**
     * 领取赠送积分
     */
    public void receivePoints(String uid, String id) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", uid);
        params.put("asrId", id);
        // Posts userId and asrId; the true flag and the 111 request id are handed to MyAsyncHttp
        // as they stand.
        MyAsyncHttp.post(UrlManager.GET_SROCE_FOR_KAQUAN_URL, params, true, 111, new JsonCallback() {
            @Override
            public void onBefore(int id) {

            }

            @Override
            public void onAfter(int id) {
            }

            @Override
            public void onResponse(JSONObject jsonObject, int id) {

                // The response is parsed into ReceivePointsEntity. res 1 shows the server message
                // and closes the screen; any other value shows a generic failure toast and keeps
                // the screen open.
                ReceivePointsEntity result = GsonUtil.getModle(jsonObject.toString(),

                        ReceivePointsEntity.class);
                int res = result.getRes();
                if (1 == res) {
                    Toast.makeText(CouponDisplay.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(CouponDisplay.this, "领取失败！请稍后再试~~", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onError(Exception exception, int id) {
                // On a network error the screen stays open, so the user can tap again.
                exception.printStackTrace();
                Toast.makeText(CouponDisplay.this, "网络错误请检查网络", Toast.LENGTH_SHORT).show();
            }
        });
    }

}
