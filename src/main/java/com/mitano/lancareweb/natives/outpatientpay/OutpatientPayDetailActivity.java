/*
 * Shows one outpatient order loaded from the server, lets the user apply points as a deduction,
 * and starts payment for the rest. Every resume reloads the order, by order number or by the
 * appointment keys regKey and createId; both paths end in handlerOrderDetail, which replaces bean
 * and redraws the screen, then calls toggleUserScore to redraw the points controls. The points
 * toggle posts to the server and may receive a new order number, which setOrderNum copies back
 * into order_no. Paying posts a prepay request and hands the response to PayUtil; the flag
 * isLoadable skips one resume reload after that, while payment results arriving over EventBus
 * trigger a reload.
 */
package com.mitano.lancareweb.natives.outpatientpay;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.aliapi.PayUtil;
import com.mitano.lancareweb.dialog.CDialog;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.adapter.OutpatientPayAdapter;
import com.mitano.lancareweb.natives.entity.OutpatientListBean;
import com.mitano.lancareweb.natives.http.HttpRequest;
import com.mitano.lancareweb.natives.http.OnHttpRequestListenerImpl;
import com.mitano.lancareweb.natives.util.CheckUtil;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.util.EditTextUtil;
import com.mitano.lancareweb.util.GsonUtil;
import com.mitano.lancareweb.util.SoftInputUtil;
import com.mitano.lancareweb.util.Utils;
import com.mitano.lancareweb.widget.listitem.KeyValueItem;
import com.mitano.lancareweb.widget.listitem.TitleLayout;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class OutpatientPayDetailActivity extends BaseActivity {

	@BindView(R.id.item_outpatient_order_num)
	KeyValueItem item_outpatient_order_num;
	@BindView(R.id.item_outpatient_date)
	TextView item_outpatient_date;
	@BindView(R.id.item_outpatient_total)
	TextView item_outpatient_total;
	@BindView(R.id.item_outpatient_info_list)
	RecyclerView item_outpatient_info_list;
	@BindView(R.id.item_outpatient_bottom_layout)
	View item_outpatient_bottom_layout;

	@BindView(R.id.ac_outpatient_detail_score)
	TextView ac_outpatient_detail_score;
	@BindView(R.id.ac_outpatient_integral)
	EditText ac_outpatient_integral;
	@BindView(R.id.ac_outpatient_integral_use)
	TextView ac_outpatient_integral_use;
	@BindView(R.id.ac_outpatient_arrow_right)
	ImageView ac_outpatient_arrow_right;
	@BindView(R.id.ac_outpatient_deduction)
	TextView ac_outpatient_deduction;
	// 积分使用提示
	@BindView(R.id.ac_outpatient_integral_hint)
	TextView ac_outpatient_integral_hint;

	@BindView(R.id.ac_outpatient_refund)
	View ac_outpatient_refund;
	@BindView(R.id.ac_outpatient_integral_layout)
	View ac_outpatient_integral_layout;
	@BindView(R.id.ac_outpatient_pay_layout)
	View ac_outpatient_pay_layout;
	@BindView(R.id.ac_outpatient_recharge_lien)
	View ac_outpatient_recharge_lien;
	@BindView(R.id.ac_outpatient_recharge_price)
	TextView ac_outpatient_recharge_price;

	/**
	 * Starts as the intent's order id and is overwritten by setOrderNum on each load, so later
	 * detail and points requests use the server's current number.
	 */
	private String order_no;
	/**
	 * When non-empty, every reload uses the appointment endpoint instead of the order-number
	 * endpoint.
	 */
	private String regKey;
	private String createId;
	private OutpatientListBean bean;
	private OutpatientPayAdapter.ItemOutpatientPayAdapter adapter;
	/**
	 * Points amount last chosen with the arrows or the toggle, kept as text; toggleUserScore
	 * formats it into the hint and colours it.
	 */
	private String userScore = "0";
	private ChoosePayType choosePayType;
	/**
	 * Cleared just before handing off to payment so the next onResume skips one reload, then set
	 * back to true by onResumeLoadData.
	 */
	private boolean isLoadable = true;

	@Override
	protected void onCreate(Bundle state) {
		super.onCreate(state);
		setContentView(R.layout.activity_outpatient_pay);
		init();
		// Registered after init so event handlers can rely on bound views; unregistered in
		// onDestroy.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		onResumeLoadData();
	}

	/**
	 * Either branch shows the progress dialog and ends in handlerOrderDetail; when isLoadable is
	 * false nothing is requested, only the flag is reset.
	 */
	private void onResumeLoadData() {
		if (isLoadable) {
			if (TextUtils.isEmpty(regKey)) {
				requestOrderDetail();
			} else {
				requestOrderFromAppoint(regKey, createId);
			}
		} else {
			isLoadable = true;
		}
	}

	/**
	 * Handles payment SDK responses; errCode 0 is the SDK's success code, and the reload runs only
	 * while this screen is in the foreground.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void handlerPayResultForWei(BaseResp resp) {
		if (Utils.isForeground(this, getClass().getName())) {
			if (resp.errCode == 0) {
				onResumeLoadData();
			}
		}
	}

	/**
	 * Receives every String event posted to the bus; only one carrying this activity's class name,
	 * while it is in the foreground, causes a reload.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void handlerPayResultForAli(String className) {
		if (className.equals(getClass().getName())) {
			if (Utils.isForeground(this, getClass().getName())) {
				onResumeLoadData();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	private void init() {
		ButterKnife.bind(this);
		TitleLayout.setBackEvent(this);
		// The chooser is bound to the root view and is queried for the selected pay type only when
		// the pay button is pressed.
		choosePayType = ChoosePayType.listener(getWindow().getDecorView().getRootView());

		adapter = new OutpatientPayAdapter.ItemOutpatientPayAdapter(this);
		item_outpatient_info_list.setAdapter(adapter);
		item_outpatient_info_list.setLayoutManager(new LinearLayoutManager(this));
		item_outpatient_bottom_layout.setVisibility(View.GONE);
		Intent intent = getIntent();
		// Without an intent the keys stay null and the editor listener below is never attached.
		if (CheckUtil.checkIsNull(intent)) {
			return;
		}
		order_no = intent.getStringExtra("outpatientOrderId");
		regKey = intent.getStringExtra("regKey");
		createId = intent.getStringExtra("createId");

		// Returning true consumes every editor action, not only Done.
		ac_outpatient_integral.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Returning true consumes every editor action, not only Done.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					//当积分输入完成，隐藏键盘并格式化积分
					ac_outpatient_integral.setFocusable(false);
					SoftInputUtil.hideSoftInput(ac_outpatient_integral.getContext(), ac_outpatient_integral);
					String userIntegral = getUserIntegral();
					if (!TextUtils.isEmpty(userIntegral)) {
						// Normalises the entry through Float, so typing 12 shows 12.0, matching
						// the format used by the arrows and the default value.
						ac_outpatient_integral.setText("" + Float.parseFloat(userIntegral));
					}
				}
				return true;
			}
		});
	}

	@OnClick({R.id.ac_outpatient_pay, R.id.ac_outpatient_refund, R.id.ac_outpatient_arrow_left,
			R.id.ac_outpatient_arrow_right, R.id.ac_outpatient_integral_use, R.id.ac_outpatient_recharge})
	public void onClick(View view) {
		switch (view.getId()) {
			// pay
			case R.id.ac_outpatient_pay: // 去支付
				// The pay type is read at click time, so changing the choice before pressing pay
				// takes effect.
				requestOrderInfo(choosePayType.getPayType());
				break;
			case R.id.ac_outpatient_refund: // 退款
				showAlertDialog("如需退款操作，请拨打400-000-0000");
				break;
			// integral_use
			case R.id.ac_outpatient_arrow_left: // 积分减
				changeIntegral(false);
				break;
			case R.id.ac_outpatient_arrow_right: // 积分加
				changeIntegral(true);
				break;
			case R.id.ac_outpatient_integral_use: // 积分切换
				requestUserScore();
				break;
			case R.id.ac_outpatient_recharge: // 充值中心
				// Nothing happens until an order has loaded.
				if (CheckUtil.checkIsNull(bean)) {
					return;
				}
				startActivity(new Intent(this, AccountRechargeActivity.class)
						.putExtra("rechargeOrderId", bean.getOrderno()));
				break;
			default:
				break;
		}
	}

	/**
	 * 积分按钮的功能开放
	 * true：是
	 * false：否
	 */
	private boolean changeIntegralEnable() {
		if (CheckUtil.checkIsNull(bean)) {
			return false;
		}
		// True only when the order reports a point count above zero.
		return !(bean.getScoreCount() <= 0);
	}

	public String getUserIntegral() {
		String userIntegral = EditTextUtil.getText(ac_outpatient_integral);
		// Empty input becomes "0" so callers can pass the result to Float.parseFloat and
		// BigDecimal without a parse failure.
		return TextUtils.isEmpty(userIntegral) ? "0" : userIntegral;
	}

	/**
	 * 积分加减
	 */
	private void changeIntegral(boolean eventFlag) {
		// The arrows do nothing while points are applied; the amount can change only after
		// cancelling.
		if (CheckUtil.checkIsNull(bean) || bean.isUserScore()) {
			// 使用不可点
			return;
		}

		if (!changeIntegralEnable()) {
			// 积分为0不可点
			return;
		}

		// Steps by one through BigDecimal, so 12.5 becomes 13.5 or 11.5 without float drift in the
		// addition.
		float score = new BigDecimal(getUserIntegral()).add(new BigDecimal(eventFlag ? 1 : -1)).floatValue();
		// 实际可使用的最大积分
		float maxScore = Math.min(bean.getAmount(), Float.parseFloat(bean.getScoreAmount()));
		// The cap is the smaller of order amount and remaining points, never above 1000; amount 80
		// with 1500 points gives 80, amount 2000 with 1500 points gives 1000.
		if (maxScore >= 1000) {
			maxScore = 1000;
		}

		// Clamps to the range zero to maxScore; 0.5 stepped down gives -0.5, which becomes 0.
		if (score >= maxScore) {
			score = maxScore;
		} else if (score <= 0) {
			score = 0;
		}
		ac_outpatient_integral.setText("" + score);
		// Recorded locally only; the server learns the amount when the toggle is pressed.
		userScore = "" + score;
	}

	private void showAlertDialog(String msg) {
		CDialog.Builder builder = new CDialog.Builder(this);
		builder.title("提示")
				.message(msg)
				.setOnConfirmListener("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// ACTION_DIAL opens the dialer with the number filled in and does
								// not place the call itself.
								Intent intent = new Intent(Intent.ACTION_DIAL);
								Uri data = Uri.parse("tel:4000000000");
								intent.setData(data);
								startActivity(intent);
								dialog.dismiss();
							}
						})
				.setOnCancelListener("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).create().show();
	}

	/**
	 * 切换积分的使用状态
	 */
	private void toggleUserScore() {

		// While points are applied the button offers cancelling and is drawn unselected; otherwise
		// it offers using and is drawn selected.
		ac_outpatient_integral_use.setText(bean.isUserScore() ? "取消使用" : "使用");
		ac_outpatient_integral_use.setSelected(!bean.isUserScore());
		String oldHintText = getString(R.string.use_integral_hint, userScore);
		// Finds the first occurrence of the points value in the formatted hint and colours that
		// many characters red.
		int integerStart = oldHintText.indexOf(userScore);
		SpannableStringBuilder builder = new SpannableStringBuilder(oldHintText);
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_f53838));
		builder.setSpan(colorSpan, integerStart, integerStart + userScore.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ac_outpatient_integral_hint.setText(builder);

		EditTextUtil.setEditable(ac_outpatient_integral, !bean.isUserScore());
		// 设置最大值和输入小数位数（实际最大积分值）
		float maxScore = Math.min(bean.getAmount(), Float.parseFloat(bean.getScoreAmount()));
		if (maxScore >= 1000) {
			maxScore = 1000;
		}
		EditTextUtil.setAfterPoint2Filter(ac_outpatient_integral, maxScore);

		float integral = Float.parseFloat(getUserIntegral());
		float price = bean.getAmount();
		if (bean != null) {
			if (bean.isUserScore()) {
				// Payable price is amount minus entered points, computed through BigDecimal
				// strings; amount 80.0 with 12.5 points gives 67.5, and any negative result is
				// shown as 0.
				price = new BigDecimal(bean.getAmount() + "").subtract(new BigDecimal(getUserIntegral())).floatValue();
				if (price < 0) {
					price = 0;
				}
				ac_outpatient_deduction.setText("已抵扣￥" + integral);
				ac_outpatient_deduction.setVisibility(View.VISIBLE);
				ac_outpatient_recharge_lien.setVisibility(View.VISIBLE);
				ac_outpatient_integral_use.setTextColor(getResources().getColor(R.color.top_blue));
				ac_outpatient_arrow_right.setImageResource(R.mipmap.icon_add_gray);
			} else {
				ac_outpatient_deduction.setVisibility(View.GONE);
				ac_outpatient_recharge_lien.setVisibility(View.GONE);
				ac_outpatient_integral_use.setTextColor(getResources().getColor(R.color.white));
				ac_outpatient_arrow_right.setImageResource(R.mipmap.icon_add);
			}
		}

		ac_outpatient_recharge_price.setText("￥" + price);

		// With no points available, the toggle, the input field and the plus arrow are all
		// disabled whatever the applied state.
		if (!changeIntegralEnable()) {
			ac_outpatient_integral_use.setSelected(false);
			ac_outpatient_integral_use.setTextColor(getResources().getColor(R.color.top_blue));
			ac_outpatient_integral_use.setClickable(false);
			// 设置为不可编辑
			EditTextUtil.setEditable(ac_outpatient_integral, false);
			ac_outpatient_arrow_right.setImageResource(R.mipmap.icon_add_gray);
		} else {
			ac_outpatient_integral_use.setClickable(true);
			EditTextUtil.setEditable(ac_outpatient_integral, !bean.isUserScore());
		}
	}

	private void requestUserScore() {
		if (!changeIntegralEnable()) {
			return;
		}
		// Target state: the opposite of what the order currently has.
		final boolean useScore = !bean.isUserScore();
		userScore = useScore ? getUserIntegral() : "0";
		// Enabling with zero or negative points stops here without a request, though userScore has
		// already been set above.
		if (useScore && Float.parseFloat(getUserIntegral()) <= 0) {
			// 开启使用积分但实付积分为0则结束执行
			return;
		}

		String url = LCWebApplication.MAIN_URL + "/payment/zhenhou/score/scoreUse";
		DialogUtil.getInstance().show(this, getString(R.string.str_dialog_body));
		List<BasicNameValuePair> values = new ArrayList<>();
		values.add(new BasicNameValuePair("orderno", order_no));
		values.add(new BasicNameValuePair("score", userScore));
		// The server flag is inverted: "0" applies points and "1" cancels them, the same encoding
		// as isScore in the prepay request.
		values.add(new BasicNameValuePair("isUse", useScore ? "0" : "1"));
		HttpRequest.getInstance().requestPost(url, values, new OnHttpRequestListenerImpl() {
			@Override
			public void onSuccess(String result) {
				try {
					String data = getDataFromObject(result);
					JSONObject json = new JSONObject(data);
					if (json.has("orderno")) {
						// 订单号切换的
						String number = json.getString("orderno");
						bean.setOrderno(number);
					}

					// 设置订单显示
					setOrderNum();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs even when the response JSON fails to parse, so the local applied state
				// flips on any success callback.
				bean.setUseScore(useScore);
				toggleUserScore();
			}
		});
	}

	/**
	 * 获取订单详情
	 */
	private void requestOrderDetail() {
		String url = LCWebApplication.MAIN_URL + "payment/zhenhou/orders/get_order_detail";
		DialogUtil.getInstance().show(this, getString(R.string.str_dialog_body));
		List<BasicNameValuePair> values = new ArrayList<BasicNameValuePair>();
		values.add(new BasicNameValuePair("order_no", order_no));
		HttpRequest.getInstance().requestPost(url, values, new OnHttpRequestListenerImpl() {
			@Override
			public void onSuccess(String result) {
				String data = getDataFromObject(result);
				handlerOrderDetail(data);
			}
		});
	}

	/**
	 * 根据预约信息获取订单
	 */
	private void requestOrderFromAppoint(String regKey, String createId) {
		// Loads the order by appointment keys; the response goes through the same handler as an
		// order-number load.
		String url = LCWebApplication.MAIN_URL + "/payment/zhenhou/orders/payButton";
		DialogUtil.getInstance().show(this, getString(R.string.str_dialog_body));
		List<BasicNameValuePair> values = new ArrayList<BasicNameValuePair>();
		values.add(new BasicNameValuePair("regKey", regKey));
		// The server expects this key exactly as written.
		values.add(new BasicNameValuePair("creatId", createId));
		HttpRequest.getInstance().requestPost(url, values, new OnHttpRequestListenerImpl() {
			@Override
			public void onSuccess(String result) {
				String data = getDataFromObject(result);
				handlerOrderDetail(data);
			}
		});
	}

	/**
	 * 设置订单显示
	 */
	private void setOrderNum() {
		String orderNumStr = "订单号：" + bean.getOrderno();
		order_no = bean.getOrderno();
		item_outpatient_order_num.setKeyAndValue(orderNumStr, bean.getStatustr());
		// Status 0 shows the status text in red; every other status uses grey.
		if (bean.getStatus() == 0) {
			item_outpatient_order_num.setValueTextColor(R.color.color_f53838);
		} else {
			item_outpatient_order_num.setValueTextColor(R.color.color_757575);
		}
	}

	private void handlerOrderDetail(String result) {
		// Replaces the whole order on every load; the order number, labels and points state are
		// all redrawn from it.
		bean = GsonUtil.getModle(result, OutpatientListBean.class);
		setOrderNum();

		item_outpatient_date.setText(getResources().getString(R.string.create_order_time, bean.getInsertdateStr()));
		item_outpatient_total.setText(getResources().getString(R.string.outpatient_info_total, bean.getListcount(),
				"" + bean.getAmount()));

		String maxScoreStr = "(剩余 " + bean.getScoreAmount() + ")";
		ac_outpatient_detail_score.setText(maxScoreStr);
		// With points applied the field shows the server's used count; otherwise it is prefilled
		// with the cap, e.g. amount 80 and 1500 points prefill 80.0.
		if (bean.isUserScore()) {
			ac_outpatient_integral.setText(bean.getUseScoreCount());
		} else {
			// 默认填入实际最大积分值
			float maxScore = Math.min(bean.getAmount(), Float.parseFloat(bean.getScoreAmount()));
			if (maxScore >= 1000) {
				maxScore = 1000;
			}
			ac_outpatient_integral.setText("" + maxScore);
		}

		// A paid order hides the points and pay sections and offers only the refund entry.
		if (bean.isPaid()) {
			// 退款
			ac_outpatient_integral_layout.setVisibility(View.GONE);
			ac_outpatient_pay_layout.setVisibility(View.GONE);
			ac_outpatient_refund.setVisibility(View.VISIBLE);
		} else {
			// 支付
			ac_outpatient_refund.setVisibility(View.GONE);
			ac_outpatient_pay_layout.setVisibility(View.VISIBLE);
		}
		adapter.setData(bean.getItem_list());

		// 切换
		toggleUserScore();
	}

	private void requestOrderInfo(final int payType) {
		if (CheckUtil.checkIsNull(bean)) {
			return;
		}
		String url = LCWebApplication.MAIN_URL + "payment/zhenhou/app/pay/prepay";
		DialogUtil.getInstance().show(this, getString(R.string.str_dialog_body));
		List<BasicNameValuePair> values = new ArrayList<BasicNameValuePair>();

		String opaytype = "", isScore = "";
		// Pay type 1 selects "alipay"; any other value selects "wxpay".
		opaytype = payType == 1 ? "alipay" : "wxpay";
		isScore = bean.isUserScore() ? "0" : "1";

		// The entered points are sent only when applied; otherwise the score is "0".
		String score = bean.isUserScore() ? EditTextUtil.getText(ac_outpatient_integral) : "0";
		values.add(new BasicNameValuePair("orderno", bean.getOrderno()));
		values.add(new BasicNameValuePair("amount", "" + bean.getAmount()));
		values.add(new BasicNameValuePair("score", score));
		// 根据支付方式修改值
		values.add(new BasicNameValuePair("paytype", opaytype));
		values.add(new BasicNameValuePair("orderType", "1"));
		values.add(new BasicNameValuePair("isScore", isScore));
		values.add(new BasicNameValuePair("ys_app", "android"));
		HttpRequest.getInstance().requestPost(url, values, new OnHttpRequestListenerImpl() {
			@Override
			public void onSuccess(String result) {
				String data = getDataFromObject(result);
				// A payScore other than "0" reloads the order instead of paying; a missing field
				// or unparseable data reads as "0" and goes on to payment.
				if (!getPayScore(data).equals("0")) {
					onResumeLoadData();
				} else {
					// Set before handing off so the resume on returning from the payment screen
					// does not reload; the EventBus handlers reload instead.
					isLoadable = false;
					PayUtil.create(payType).pay(OutpatientPayDetailActivity.this, data, bean.getNowxalert());
				}
			}
		});
	}

	/**
	 * Returns the payScore field as text, or "0" when the field is absent or the data is not a
	 * JSON object.
	 */
	private String getPayScore(String result) {
		String payScore = "0";
		try {
			JSONObject json = new JSONObject(result);
			if (json.has("payScore")) {
				payScore = json.getString("payScore");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return payScore;
	}

	/**
	 * One-button notice dialog whose confirm only dismisses it.
	 */
	private void showDialog(String msg) {
		CDialog.Builder builder = new CDialog.Builder(this);
		builder.title("提示").message(msg).setOnConfirmListener("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).create().show();
	}

	/**
	 * Passes only the appointment keys and no order id, so onResume loads the order through the
	 * appointment endpoint.
	 */
	public static void startFromAppoint(Context context, String regKey, String createId) {
		context.startActivity(new Intent(context, OutpatientPayDetailActivity.class)
				.putExtra("regKey", regKey).putExtra("createId", createId));
	}

}
