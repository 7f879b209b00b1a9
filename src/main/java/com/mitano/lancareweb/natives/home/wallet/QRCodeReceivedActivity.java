/*
 * Shows a payment QR code image loaded from the server and lets the user attach a price to it.
 * onCreate keeps the screen on, binds the views and asks for a code with type 0 and no price.
 * Tapping the price button does one of two things. If no price is showing, it opens
 * EditPriceActivity. If a price is showing, it clears it and asks again for the plain code. A
 * price that comes back through onActivityResult is sent with type 1, and isShowPrice records
 * which of the two states the button is in.
 */
package com.mitano.lancareweb.natives.home.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.entity.GatheringEntity;
import com.mitano.lancareweb.natives.http.HttpResult;
import com.mitano.lancareweb.natives.util.Util;
import com.mitano.lancareweb.widget.listitem.TitleLayout;
import com.http.RetrofitHttp.HttpHelper;

import java.text.DecimalFormat;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 二维码收款
 **/
public class QRCodeReceivedActivity extends BaseActivity {

    @BindView(R.id.ac_setting_price)
    TextView ac_setting_price;
    @BindView(R.id.ac_qr_code_price)
    TextView ac_qr_code_price;
    @BindView(R.id.payment_code_image)
    ImageView payment_code_image;
    private boolean isShowPrice;
    /**
     * Request code for EditPriceActivity; onActivityResult only handles results that carry it.
     */
    private final int EDIT_PRICE = 10001;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code_received);
        // The window flag keeps the screen from turning off while this activity is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Util.setLight(this, 255);
        init();
        getQrcode(0, 0);
    }


    /**
     * 生成二维码
     */
    private void getQrcode(int type, float price) {
        // The image changes only when the HTTP call succeeds, the body is present, res is 1 and
        // data is non-null. Any other outcome, including onFailure, leaves the previous image:
        // the user is told, and a price asked for (type 1) is taken back from the label.
        HttpHelper.getJsonService().getQrcode(type, price).enqueue(new Callback<HttpResult<GatheringEntity>>() {
            @Override
            public void onResponse(@NonNull Call<HttpResult<GatheringEntity>> call, @NonNull Response<HttpResult<GatheringEntity>> response) {
                if (response.isSuccessful() && response.body() != null && response.body().getRes() == 1 && response.body().getData() != null) {
                    String url = response.body().getData().getImageurl();
                    // Glide's into must be called on the main thread, which runOnUiThread ensures.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Glide.with(QRCodeReceivedActivity.this).load(url).skipMemoryCache(true).into(payment_code_image);
                        }
                    });
                } else {
                    // Answers without a usable code go through onFailure, so they get the same
                    // toast and price reset as network errors.
                    onFailure(call, new IllegalStateException("no code in the answer"));
                }
            }

            @Override
            public void onFailure(@NonNull Call<HttpResult<GatheringEntity>> call, @NonNull Throwable t) {
                if (type == 1) {
                    switchPriceVisibility(false);
                }
                Toast.makeText(QRCodeReceivedActivity.this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void init() {
        ButterKnife.bind(this);
        TitleLayout.setBackEvent(this);
        switchPriceVisibility(false);

    }

    /**
     * true shows the price label and sets the button text to clear_price; false hides the label
     * and sets the button text to setting_price.
     */
    private void switchPriceVisibility(boolean flag) {
        isShowPrice = flag;
        ac_qr_code_price.setVisibility(flag ? View.VISIBLE : View.GONE);
        ac_setting_price.setText(flag ? getString(R.string.clear_price) : getString(R.string.setting_price));
    }

    @OnClick({R.id.ac_setting_price, R.id.ac_check_received})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ac_setting_price:
                // With a price showing, the tap removes it and fetches the plain code again.
                // Otherwise it asks for a new price.
                if (isShowPrice) {
                    switchPriceVisibility(false);
                    getQrcode(0, 0);
                } else {
                    nextActivity();
                }
                break;
            case R.id.ac_check_received:
                // Type 3 is read by TradingRecodeActivity as its starting filter.
                startActivity(new Intent(this, TradingRecodeActivity.class).putExtra("type", 3));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case EDIT_PRICE:
                    // EditPriceActivity returns the price as text under "resultDate", and
                    // parseFloat turns it into the number sent to the server.
                    String date = data.getStringExtra("resultDate");
                    float price = Float.parseFloat(date);
                    ac_qr_code_price.setText("￥" + formatPrice(price));
                    // The label is shown right after the request is queued. The callback runs
                    // later, so a failure hides it again through onFailure.
                    getQrcode(1, price);
                    switchPriceVisibility(true);
                    break;
                default:
                    break;
            }
        }
    }

    private String formatPrice(float price) {
        // The pattern "0.00" always gives two decimals and at least one integer digit, e.g. 5
        // becomes "5.00" and 0.5 becomes "0.50".
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        return decimalFormat.format(price);
    }


    /**
     * Passes the screen title and waits for the result under EDIT_PRICE.
     */
    public void nextActivity() {
        Intent intent = new Intent(this, EditPriceActivity.class);
        intent.putExtra("title", getString(R.string.qr_code_received));
        startActivityForResult(intent, EDIT_PRICE);
    }

}
