/*
 * Shows the details of one signing order and decides what its action button does. onCreate reads
 * the docid, cid and index extras, then getDate posts cid and docid and fills the text views from
 * the OrderEntity in "data". The entity's a_flg is kept in opstate, which opClick uses to pick the
 * next screen. When the contract screen returns result 100, the button switches to its view-only
 * state and SignMealActivity is told which index changed. The no-network overlay is shown when a
 * request fails and hidden when one succeeds; refush repeats the request.
 */
package com.mitano.lancareweb.natives.doctor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.contract.ContractCompleteActivity;
import com.mitano.lancareweb.natives.contract.ContractDisplayActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.entity.OrderEntity;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderPayDisplayActivity extends BaseActivity {

	/**
	 * Read from the extras, sent in the request and forwarded to both contract screens.
	 */
	String cid = "";
	String docid;

	TextView txt_doctor_name;// 签约医生名称
	TextView txt_order_state;// 订单状态
	TextView txt_order_number;// 订单编号
	TextView txt_meal_name;// 套餐名称
	TextView txt_user_name;// 签约人姓名
	TextView txt_mobile_number;// 手机号码
	TextView txt_contract_diff;// 签约时间
	TextView txt_order_data;// 下单时间
	TextView txt_order_money;// 套餐金额
	TextView txt_pay_money;// 付款金额
	TextView txt_fact_money;// 实付金额
	TextView txt_card_coupons_pay;// 优惠使用
	TextView txt_operater_name;

	FrameLayout no_network;

	/**
	 * 0 until data loads, then set from a_flg, and set to 1 after a result of 100; any value other
	 * than 1 or 2 makes opClick do nothing.
	 */
	int opstate = 0;
	/**
	 * Forwarded to the contract display screen; SignMealActivity is later updated with the index
	 * that screen returns.
	 */
	int index = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.order_pay_display_layout);

		docid = getIntent().getExtras().getString("docid");
		cid = getIntent().getExtras().getString("cid");
		index = getIntent().getExtras().getInt("index");

		initView();

		getDate();

	}

	/**
	 * 初始化控件
	 */
	public void initView() {
		txt_doctor_name = (TextView) findViewById(R.id.txt_doctor_name);
		txt_order_state = (TextView) findViewById(R.id.txt_order_state);
		txt_order_number = (TextView) findViewById(R.id.txt_order_number);
		txt_meal_name = (TextView) findViewById(R.id.txt_meal_name);
		txt_user_name = (TextView) findViewById(R.id.txt_user_name);
		txt_mobile_number = (TextView) findViewById(R.id.txt_mobile_number);
		txt_contract_diff = (TextView) findViewById(R.id.txt_contract_diff);
		txt_order_data = (TextView) findViewById(R.id.txt_order_data);
		txt_order_money = (TextView) findViewById(R.id.txt_order_money);
		txt_pay_money = (TextView) findViewById(R.id.txt_pay_money);
		txt_fact_money = (TextView) findViewById(R.id.txt_fact_money);
		txt_card_coupons_pay = (TextView) findViewById(R.id.txt_card_coupons_pay);
		txt_operater_name = (TextView) findViewById(R.id.txt_operater_name);

		no_network = (FrameLayout) findViewById(R.id.no_network);

	}

	/**
	 * 请求数据
	 */

	public void getDate() {
		// Shown on every call, including retries from refush; each callback path closes it.
		DialogUtil.getInstance().show(OrderPayDisplayActivity.this, "正在请求...");

		AjaxParamsHeaders params = new AjaxParamsHeaders();
		params.put("cid", cid);
		params.put("docid", docid);

		final FinalHttp fh = new FinalHttp();
		fh.addHeader("Cookie", Tool.getCookieString());
		fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
		fh.configTimeout(20000);
		fh.post(UrlManager.ORDERCONTRACTDISPLAY, params,
				new AjaxCallBack<Object>() {

					@SuppressWarnings("deprecation")
					@Override
					public void onFailure(Throwable t, int errorNo,
										  String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						DialogUtil.getInstance().close();
						no_network.setVisibility(View.VISIBLE);

						Tool.showToast(OrderPayDisplayActivity.this, "请求失败,请检查网络");
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						// The overlay is hidden before parsing; the catch below shows it again if
						// the body cannot be read.
						no_network.setVisibility(View.GONE);
						DialogUtil.getInstance().close();
						try {
							if (!Tool.getResponeCookie(fh).equals("")) {
								CookieManager.getInstance().setCookie(
										LCWebApplication.MAIN_URL,
										Tool.getResponeCookie(fh));
							}
							JSONObject json = new JSONObject(t.toString());
							// "data" is parsed before "res" is checked; a missing "data" key
							// throws JSONException and lands in the catch.
							OrderEntity entity = new Gson().fromJson(
									json.getString("data"),
									new TypeToken<OrderEntity>() {
									}.getType());
							if (entity != null && json.getInt("res") == 1) {
								txt_doctor_name.setText(entity.getDocname());
								txt_order_state.setText(entity.getOrderstatus());
								txt_order_number.setText(entity.getOrderno());
								txt_meal_name.setText(entity.getMealtitle());
								txt_user_name.setText(entity.getUsername());
								txt_mobile_number.setText(entity.getMobile());
								// Both times are joined with a fixed separator into one text.
								txt_contract_diff.setText(entity.getBegintime()
										+ "至" + entity.getEndtime());
								txt_order_data.setText(entity.getOrdertime());
								txt_order_money.setText(entity.getOrderfee());
								txt_pay_money.setText(entity.getPayfee());
								txt_fact_money.setText(entity.getOrderpay());
								txt_card_coupons_pay.setText(entity
										.getDiscount());
								txt_operater_name.setText(entity.getA_str());
								// Nothing here changes the button text except this field; only
								// onActivityResult sets a new label.
								opstate = entity.getA_flg();
							} else {
								Tool.showToast(OrderPayDisplayActivity.this,
										json.getString("msg"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
							DialogUtil.getInstance().close();
							no_network.setVisibility(View.VISIBLE);
							Tool.showToast(OrderPayDisplayActivity.this,
									"请求失败,请检查网络");
						}
					}
				});

	}

	/**
	 * 重新请求数据
	 * 
	 * @param v
	 */
	public void refush(View v) {
		getDate();
	}

	/**
	 * 跳转到相应的页面
	 * 
	 * @param v
	 */
	public void opClick(View v) {
		switch (opstate) {
			case 1:
				startActivity(new Intent(OrderPayDisplayActivity.this,
						ContractCompleteActivity.class).putExtra("cid", cid)
						.putExtra("docid", docid));
				break;
			case 2:
				// Request code 1 is sent, but onActivityResult checks only the result code.
				startActivityForResult(
						new Intent(OrderPayDisplayActivity.this,
								ContractDisplayActivity.class)
								.putExtra("index", index).putExtra("cid", cid)
								.putExtra("docid", docid).putExtra("op", 1), 1);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A result of 100 must come with an "index" extra, which is read from the returned intent.
		if (resultCode == 100) {
			int index = data.getExtras().getInt("index");
			opstate = 1;
			txt_operater_name.setText("查看协议");
			// The static reference is null when that screen is not alive, and the update is then
			// skipped.
			if (SignMealActivity._activity != null) {
				SignMealActivity._activity.updateData(index);
			}
		}
	}
}
