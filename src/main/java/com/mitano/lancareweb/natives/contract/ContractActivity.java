/*
 * Shows a service contract for on-device signing and submits it. onCreate fills the views from
 * Intent extras, then getData posts the package and doctor ids, shows the contract text, and
 * shows, hides or relabels rows according to the server's tipdata flags. It also loads the
 * doctor's stored signature. openSignBoard starts SignBoardActivity, and onActivityResult turns
 * result codes 101 (user) and 102 (doctor) into the isSgin and docSgin flags and preview bitmaps.
 * sure needs both flags, then posts the form, the three radio choices kept by the select*Part
 * handlers, and the signature files. Cookies from each response are copied into the WebView
 * CookieManager.
 */
package com.mitano.lancareweb.natives.contract;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.SignBoardActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.entity.ProtocolTextEntity;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.util.ActivityManagerUtils;
import com.mitano.lancareweb.natives.util.AnimateFirstDisplayListener;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.FileNotFoundException;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * Activity state is shared between the two network callbacks and the click handlers named by the
 * layout (openSignBoard, sure, selectOnePart, selectTwoPart, selectThreePart), each of which reads
 * its choice from the clicked view's tag.
 */
public class ContractActivity extends BaseActivity{

	/*签约*/

	TextView txt_meal_name,txt_jia_name,txt_yi_name,txt_identity,txt_address,txt_contract_diff,txt_jia_sign_date,txt_yi_sign_date,txt_content;
	ImageView img_doctor_sign,img_contract_user_sgin,img_one_agree,img_one_unagree,img_two_agree,img_two_unagree,img_three_one,img_three_two,img_three_three,img_three_four;
	EditText edit_mobile,edit_guarder_one,edit_guarder_two,edit_guarder_three,edit_guarder_one_mobile,edit_guarder_two_mobile,edit_guarder_three_mobile;
	LinearLayout ll_sign,ll_bottom,ll_doctor_sign,ll_jia_box,ll_yi_box,ll_mobile_box,ll_id_num_box,ll_address_box,ll_ask_three_box;
	TextView txt_jia_lab,txt_yi_lab,txt_lab_mobile,txt_id_no_lab,txt_address_lab,txt_ask_one,txt_ask_two,txt_ask_three,txt_contract_title,txt_expiry_lab;
	ScrollView sl_box;
	/**
	 * declaration_one, declaration_two and declaration_three start as "1", "1" and "配偶", so a
	 * submit made without touching the radio groups sends those values; they are changed only by
	 * the select*Part handlers.
	 */
	String m_id = "",gender = "",userId = "" ,c_id="",end_time="",bagin_time="",ntroducer_mobile="",declaration_one = "1",declaration_two = "1",declaration_three = "配偶",protocols_1_79="";
	Button btn_sure;


	/**
	 * Filled from the launching Intent in onCreate and sent unchanged as form fields in sure.
	 */
	String provinceid,cityid,areaid,streetid,villageid,communityid; //省，市，县(区)，街道，村，小区

	/**
	 * Shared ImageLoader instance, initialised in onCreate before any displayImage call.
	 */
	ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	AnimateFirstDisplayListener display = new AnimateFirstDisplayListener();

	/**
	 * Read from the extras; it changes only the submit button's label, and the submit request is
	 * the same either way.
	 */
	int ispay = 0;

	//签名板
	boolean isSgin = false; //用户是否已经签名
	/**
	 * True once a doctor signature exists, either returned by the server as paper_url or captured
	 * with result code 102; sure refuses to submit while it is false.
	 */
	boolean docSgin = false; //医生是否签名
	/**
	 * Holds the server's paper_url; while it is empty, openSignBoard allows role 1 and sure
	 * uploads the local doctor signature file as docimg.
	 */
	String singn = "";

	/**
	 * The supplementary-terms box is shown only when the contract HTML contains an element with id
	 * protocols_1_79, and its text is sent back under that key.
	 */
	LinearLayout ll_additional_box;
	EditText edit_additional;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.contract_layout);
		ActivityManagerUtils.getInstance().addActivity(this);

		// Initialised with the default configuration every time the activity is created. options
		// then uses the squer_img drawable for the loading, empty-URI and failure states, and
		// caches in memory and on disc.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.showImageOnLoading(R.drawable.squer_img).
						showImageForEmptyUri(R.drawable.squer_img).
						showImageOnFail(R.drawable.squer_img).cacheOnDisc(true)
				.build();

		// Must run before the extras are written into the views below, because those fields stay
		// null until findViewById assigns them.
		initView();

		// Every value comes from the launching Intent's extras bundle under fixed keys. Both the
		// party-A and party-B date labels show original_bagin_time, while bagin_time and end_time
		// are only sent back in sure.
		userId = this.getIntent().getExtras().getString("userId");
		end_time = this.getIntent().getExtras().getString("end_time");
		bagin_time = this.getIntent().getExtras().getString("bagin_time");
		m_id = this.getIntent().getExtras().getString("m_id");

		c_id = this.getIntent().getExtras().getString("c_id");
		gender = this.getIntent().getExtras().getString("gender");
		ntroducer_mobile = this.getIntent().getExtras().getString("ntroducer_mobile");
		txt_meal_name.setText(this.getIntent().getExtras().getString("meal_name"));
		txt_jia_name.setText(this.getIntent().getExtras().getString("jia_name"));
		edit_mobile.setText(this.getIntent().getExtras().getString("full_mobile"));
		txt_yi_name.setText(this.getIntent().getExtras().getString("user_name"));
		txt_identity.setText(this.getIntent().getExtras().getString("full_id_no"));
		txt_address.setText(this.getIntent().getExtras().getString("address"));
		txt_contract_diff.setText(this.getIntent().getExtras().getString("diff_data"));
		txt_jia_sign_date.setText(this.getIntent().getExtras().getString("original_bagin_time"));
		txt_yi_sign_date.setText(this.getIntent().getExtras().getString("original_bagin_time"));

		provinceid = this.getIntent().getExtras().getString("provinceid");
		cityid = this.getIntent().getExtras().getString("cityid");
		areaid = this.getIntent().getExtras().getString("areaid");
		streetid = this.getIntent().getExtras().getString("streetid");
		villageid = this.getIntent().getExtras().getString("villageid");
		communityid = this.getIntent().getExtras().getString("communityid");

		// Bundle.getInt returns 0 for a missing key, so an absent ispay gives the "完成" label.
		ispay = this.getIntent().getExtras().getInt("ispay");
		//ispay  == 1 支付 其他完成
		if(ispay == 1){
			btn_sure.setText("支付");
		}else{
			btn_sure.setText("完成");
		}
		// A prefilled mobile number becomes read-only: removing the key listener blocks typing,
		// and the white background makes the field look like plain text.
		if(!edit_mobile.getText().toString().equals("")){
			edit_mobile.setKeyListener(null);
			edit_mobile.setBackgroundColor(getResources().getColor(R.color.white));
		}
		// Asynchronous; the contract text, labels and doctor signature appear only when its
		// callback succeeds.
		getData();

	}

	/**
	 * Binds every view field once; it must precede any use of those fields.
	 */
	public void initView(){
		txt_meal_name = (TextView)findViewById(R.id.txt_meal_name);
		txt_jia_name = (TextView)findViewById(R.id.txt_jia_name);
		txt_yi_name = (TextView)findViewById(R.id.txt_yi_name);
		txt_identity = (TextView)findViewById(R.id.txt_identity);
		txt_address = (TextView)findViewById(R.id.txt_address);
		txt_contract_diff = (TextView)findViewById(R.id.txt_contract_diff);
		txt_jia_sign_date = (TextView)findViewById(R.id.txt_jia_sign_date);
		txt_yi_sign_date = (TextView)findViewById(R.id.txt_yi_sign_date);
		txt_content = (TextView)findViewById(R.id.txt_content);
		img_doctor_sign = (ImageView)findViewById(R.id.img_doctor_sign);
		edit_mobile = (EditText)findViewById(R.id.edit_mobile);
		img_contract_user_sgin = (ImageView)findViewById(R.id.img_contract_user_sgin);
		edit_guarder_one = (EditText)findViewById(R.id.edit_guarder_one);
		edit_guarder_two = (EditText)findViewById(R.id.edit_guarder_two);
		edit_guarder_three = (EditText)findViewById(R.id.edit_guarder_three);
		edit_guarder_one_mobile = (EditText)findViewById(R.id.edit_guarder_one_mobile);
		edit_guarder_two_mobile = (EditText)findViewById(R.id.edit_guarder_two_mobile);
		edit_guarder_three_mobile = (EditText)findViewById(R.id.edit_guarder_three_mobile);
		img_one_agree = (ImageView)findViewById(R.id.img_one_agree);
		img_one_unagree= (ImageView)findViewById(R.id.img_one_unagree);
		img_two_agree = (ImageView)findViewById(R.id.img_two_agree);
		img_two_unagree= (ImageView)findViewById(R.id.img_two_unagree);
		img_three_one = (ImageView)findViewById(R.id.img_three_one);
		img_three_two = (ImageView)findViewById(R.id.img_three_two);
		img_three_three = (ImageView)findViewById(R.id.img_three_three);
		img_three_four= (ImageView)findViewById(R.id.img_three_four);
		ll_sign = (LinearLayout)findViewById(R.id.ll_sign);
		sl_box = (ScrollView)findViewById(R.id.sl_box);
		ll_bottom = (LinearLayout)findViewById(R.id.ll_bottom);
		ll_doctor_sign = (LinearLayout)findViewById(R.id.ll_doctor_sign);
		btn_sure = (Button)findViewById(R.id.btn_sure);

		ll_additional_box = (LinearLayout)findViewById(R.id.ll_additional_box);
		edit_additional = (EditText)findViewById(R.id.edit_additional);

		ll_jia_box = (LinearLayout)findViewById(R.id.ll_jia_box);
		ll_yi_box = (LinearLayout)findViewById(R.id.ll_yi_box);
		ll_mobile_box = (LinearLayout)findViewById(R.id.ll_mobile_box);
		ll_id_num_box = (LinearLayout)findViewById(R.id.ll_id_num_box);
		ll_address_box = (LinearLayout)findViewById(R.id.ll_address_box);
		ll_ask_three_box = (LinearLayout)findViewById(R.id.ll_ask_three_box);

		txt_jia_lab = (TextView)findViewById(R.id.txt_jia_lab);
		txt_yi_lab = (TextView)findViewById(R.id.txt_yi_lab);
		txt_lab_mobile = (TextView)findViewById(R.id.txt_lab_mobile);
		txt_id_no_lab = (TextView)findViewById(R.id.txt_id_no_lab);
		txt_address_lab = (TextView)findViewById(R.id.txt_address_lab);
		txt_ask_one = (TextView)findViewById(R.id.txt_ask_one);
		txt_ask_two = (TextView)findViewById(R.id.txt_ask_two);
		txt_ask_three = (TextView)findViewById(R.id.txt_ask_three);
		txt_contract_title = (TextView)findViewById(R.id.txt_contract_title);
		txt_expiry_lab = (TextView)findViewById(R.id.txt_expiry_lab);
	}

	//获取数据
	public void getData(){
		// The progress dialog opened here is closed at the start of both callbacks.
		DialogUtil.getInstance().show(this,"正在请求...");
		AjaxParamsHeaders ajaxParams = new AjaxParamsHeaders();
		ajaxParams.put("packageid", m_id);
		ajaxParams.put("docId", Constant.getUserId(this));

		// A new client is built for each request, with the stored cookie string and the app user
		// agent sent both as User-Agent and as the custom HTTP_LANCAREAPP_AGENT header.
		final FinalHttp fh = new FinalHttp();
		fh.addHeader("Cookie", Tool.getCookieString());
		fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
		fh.addHeader("HTTP_LANCAREAPP_AGENT",LCWebApplication.userAgentValue);
		// Timeout of 1000*20 = 20000 ms.
		fh.configTimeout(1000*20);
		fh.post(UrlManager.SIGNCONTRACTOMLINE,ajaxParams, new AjaxCallBack<Object>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				DialogUtil.getInstance().close();
				Tool.showToast(ContractActivity.this,"请求失败,请检查网络");

			}

			@Override
			public void onSuccess(Object data) {
				super.onSuccess(data);
				DialogUtil.getInstance().close();
				try {
					// Any cookie returned by the response is written to the WebView CookieManager
					// for MAIN_URL, so later web pages share this session.
					if(!Tool.getResponeCookie(fh).equals("")){
						CookieManager cm = CookieManager.getInstance();
						cm.setCookie(LCWebApplication.MAIN_URL, Tool.getResponeCookie(fh)); //设置cookie
					}
					JSONObject jobj = new JSONObject(data.toString());
					// A res other than 1 is ignored without a message: the content stays empty and
					// only the scroll step after the try block runs.
					if(jobj.getInt("res") == 1){

						String body = jobj.getString("body");
						// The HTML body is shown as plain text with double newlines collapsed.
						// Java replace works on non-overlapping pairs, so "\n\n\n" becomes "\n\n"
						// and "a\n\nb" becomes "a\nb".
						txt_content.setText(Html.fromHtml(body).toString().replace("\n\n","\n"));


						// The same HTML is parsed again with Jsoup only to find the protocols_1_79
						// element and take its value attribute.
						Document doc = Jsoup.parse(body);
						Element el = doc.getElementById("protocols_1_79");
						if(el != null){
							ll_additional_box.setVisibility(View.VISIBLE);
							String value = el.attr("value");
							if(value != null && value.length() > 0){
								edit_additional.setText(value);
								// Selecting the whole prefilled value means the first keystroke
								// replaces it.
								edit_additional.setSelection(0,value.length());
							}
						}

						String tipData =  jobj.getString("tipdata");

						Gson gson = new Gson();
						// tipdata is itself a JSON string. Each section getter used below is
						// dereferenced without a null check; an ishow of 1 shows the row with
						// showname as its label, and any other value hides it.
						ProtocolTextEntity protocol = gson.fromJson(tipData, new TypeToken<ProtocolTextEntity>() {
						}.getType());
						if(protocol != null){
							if(protocol.getFirstname().getIshow() == 1) {
								txt_jia_lab.setText(protocol.getFirstname().getShowname());
								ll_jia_box.setVisibility(View.VISIBLE);
							}else{
								ll_jia_box.setVisibility(View.GONE);
							}

							if(protocol.getSecondname().getIshow() == 1) {
								txt_yi_lab.setText(protocol.getSecondname().getShowname());
								ll_yi_box.setVisibility(View.VISIBLE);
							}else{
								ll_yi_box.setVisibility(View.GONE);
							}

							if(protocol.getSecondtel().getIshow() == 1) {
								txt_lab_mobile.setText(protocol.getSecondtel().getShowname());
								ll_mobile_box.setVisibility(View.VISIBLE);
							}else{
								ll_mobile_box.setVisibility(View.GONE);
							}

							if(protocol.getSecondcard().getIshow() == 1) {
								txt_id_no_lab.setText(protocol.getSecondcard().getShowname());
								ll_id_num_box.setVisibility(View.VISIBLE);
							}else{
								ll_id_num_box.setVisibility(View.GONE);
							}

							if(protocol.getSecondaddr().getIshow() == 1) {
								txt_address_lab.setText(protocol.getSecondaddr().getShowname());
								ll_address_box.setVisibility(View.VISIBLE);
							}else{
								ll_address_box.setVisibility(View.GONE);
							}

							// ask1 and ask2 are always relabelled, with no ishow check.
							txt_ask_one.setText(protocol.getAsk1().getShowname());
							txt_ask_two.setText(protocol.getAsk2().getShowname());
							if(protocol.getAsk3().getIshow() == 1) {
								ll_ask_three_box.setVisibility(View.VISIBLE);
								txt_ask_three.setText(protocol.getAsk3().getShowname());
							}else{
								ll_ask_three_box.setVisibility(View.GONE);
							}

							//ask4 ask5, ask6, agreementtitle
							if(protocol.getAsk4().getIshow() == 1) {
								// ask4 to ask6 only replace the guardian fields' hints when
								// flagged; the fields themselves stay visible either way.
								edit_guarder_one.setHint(protocol.getAsk4().getShowname());
							}

							if(protocol.getAsk5().getIshow() == 1) {
								edit_guarder_two.setHint(protocol.getAsk5().getShowname());
							}

							if(protocol.getAsk6().getIshow() == 1) {
								edit_guarder_three.setHint(protocol.getAsk6().getShowname());
							}

							// The title is replaced only when flagged; otherwise the layout's own
							// text remains.
							if(protocol.getAgreementtitle().getIshow() == 1) {
								txt_contract_title.setText(protocol.getAgreementtitle().getShowname());
							}

							// The duration flag toggles both the label and the contract-period
							// text filled from diff_data.
							if(protocol.getDuration().getIshow() == 1) {
								txt_expiry_lab.setVisibility(View.VISIBLE);
								txt_contract_diff.setVisibility(View.VISIBLE);
								txt_expiry_lab.setText(protocol.getDuration().getShowname());
							}else{
								txt_expiry_lab.setVisibility(View.GONE);
								txt_contract_diff.setVisibility(View.GONE);
							}
						}


						// An empty paper_url shows the squer_img placeholder through
						// showImageForEmptyUri.
						imageLoader.displayImage(jobj.getString("paper_url"), img_doctor_sign, options, display);
						singn = jobj.getString("paper_url");
						// An empty URL means no stored doctor signature, so the doctor-signing row
						// is shown and the doctor must sign on the device.
						if(jobj.getString("paper_url").equals("")){
							docSgin = false;
							ll_doctor_sign.setVisibility(View.VISIBLE);
						}else{
							docSgin = true;
							ll_doctor_sign.setVisibility(View.GONE);
						}

					}
				} catch (JSONException e) {
					// A JSONException, including a missing key such as tipdata or paper_url,
					// disables the submit button for the rest of this screen. Views already
					// updated before the failing key keep their new values.
					e.printStackTrace();
					btn_sure.setEnabled(false);
					Tool.showToast(ContractActivity.this, "网络错误，请检查网络!");
				}
				// Runs whatever the outcome above. Posting defers fullScroll until after the
				// pending layout pass, so it scrolls to the bottom of the content as it was just
				// measured.
				if(!edit_mobile.getText().toString().equals("")){
				   new Handler().post(new Runnable(){
			            public void run() {
			            	sl_box.fullScroll(ScrollView.FOCUS_DOWN);
			            }
			        });
				}
			}

		});
	}

	/**
	 * The view tag must be a numeric string, or parseInt throws. Role 1 opens the board only while
	 * singn is empty; any other role always opens it. Request code 1 is not checked on return;
	 * only the result code matters.
	 */
	public void openSignBoard(View v){
		int role = Integer.parseInt(v.getTag().toString());
		if(singn.equals("") || role != 1){
			startActivityForResult(new Intent(this,SignBoardActivity.class).putExtra("role", role), 1);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 101 means the user's signature was saved at user_sign_url.
		if(resultCode == 101){
			isSgin = true;
			ll_sign.setVisibility(View.GONE);
			BitmapFactory.Options options = new BitmapFactory.Options();
			// inSampleSize 2 halves each side: an 800x400 signature decodes as 400x200, a quarter
			// of the pixels.
			options.inSampleSize = 2; //图片宽高都为原来的二分之一，即图片大小为原来的大小的四分之一
			Bitmap bit = BitmapFactory.decodeFile(LCWebApplication.user_sign_url, options);
			img_contract_user_sgin.setImageBitmap(bit);
			// Focus moves to the bottom bar before the deferred scroll to the bottom.
			ll_bottom.setFocusable(true);
			ll_bottom.setFocusableInTouchMode(true);
			ll_bottom.requestFocus();

			new Handler().post(new Runnable(){
				public void run() {
					sl_box.fullScroll(ScrollView.FOCUS_DOWN);
				}
			});
		}
		// 102 means the doctor's signature was saved at doctor_sign_url; it is handled like 101
		// but sets docSgin and hides the doctor-signing row.
		if(resultCode == 102){
			docSgin = true;
			ll_doctor_sign.setVisibility(View.GONE);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 2; //图片宽高都为原来的二分之一，即图片大小为原来的大小的四分之一
			Bitmap bit = BitmapFactory.decodeFile(LCWebApplication.doctor_sign_url,options);
			img_doctor_sign.setImageBitmap(bit);

			ll_bottom.setFocusable(true);
			ll_bottom.setFocusableInTouchMode(true);
			ll_bottom.requestFocus();

			new Handler().post(new Runnable(){
				public void run() {
					sl_box.fullScroll(ScrollView.FOCUS_DOWN);
				}
			});

		}
	}




	/**
	 * The doctor's signature is checked first, so with neither signature present only the doctor
	 * prompt appears.
	 */
	public void sure(View v){

		if(!docSgin){
			Tool.showToast(ContractActivity.this, "请医生签名!");
			return;
		}
		if(!isSgin){
			Tool.showToast(ContractActivity.this, "请用户签名!");
			return;
		}

		// Disabled to stop a second submit while the request is pending; it is re-enabled on
		// failure, on a res other than 1, on a JSONException and after success.
		btn_sure.setEnabled(false);
		DialogUtil.getInstance().show(this,"正在请求...");
		AjaxParamsHeaders ajaxParams = new AjaxParamsHeaders();
		// The user's signature file is always attached as img.
		File file = new File(LCWebApplication.user_sign_url);
		try {
			ajaxParams.put("userId", userId);
			ajaxParams.put("groupId", c_id);
			ajaxParams.put("docId", Constant.getUserId(this));

			ajaxParams.put("packageid", m_id);

			ajaxParams.put("fullname", txt_yi_name.getText().toString().trim());
			// The mobile number travels under protocols_2_16. step "3", isService "0" and
			// saveService "1" are fixed values.
			ajaxParams.put("protocols_2_16", edit_mobile.getText().toString().trim());
			ajaxParams.put("step", "3");
			ajaxParams.put("isService", "0");
			ajaxParams.put("address", txt_address.getText().toString());

			ajaxParams.put("introducer_mobile", ntroducer_mobile);
			ajaxParams.put("end_time", end_time);
			ajaxParams.put("bagin_time", bagin_time);
			ajaxParams.put("saveService", "1");

			// Party A's name and the package name go back under protocols_1_21 and protocols_1_38.
			ajaxParams.put("protocols_1_21", txt_jia_name.getText().toString());
			ajaxParams.put("protocols_1_38", txt_meal_name.getText().toString());

			ajaxParams.put("declaration_one", declaration_one);
			ajaxParams.put("declaration_two", declaration_two);
			ajaxParams.put("declaration_three", declaration_three);

			ajaxParams.put("guarder_one", edit_guarder_one.getText().toString().trim());
			ajaxParams.put("guarder_one_mobile", edit_guarder_one_mobile.getText().toString().trim());
			ajaxParams.put("guarder_two", edit_guarder_two.getText().toString().trim());
			ajaxParams.put("guarder_two_mobile", edit_guarder_two_mobile.getText().toString().trim());
			ajaxParams.put("guarder_three", edit_guarder_three.getText().toString().trim());
			ajaxParams.put("guarder_three_mobile", edit_guarder_three_mobile.getText().toString().trim());
			ajaxParams.put("gender", gender);

			ajaxParams.put("provinceid", provinceid);
			ajaxParams.put("cityid", cityid);
			ajaxParams.put("areaid", areaid);
			ajaxParams.put("streetid", streetid);
			ajaxParams.put("villageid", villageid);
			ajaxParams.put("communityid", communityid);

			ajaxParams.put("protocols_1_79", edit_additional.getText().toString().trim());

			ajaxParams.put("img", file);
			// docimg is uploaded only when the server had no stored doctor signature, the same
			// condition under which openSignBoard lets role 1 sign.
			if(singn.equals("")){
				File del = new File(LCWebApplication.doctor_sign_url);
				ajaxParams.put("docimg", del);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			btn_sure.setEnabled(true);
		}

		final FinalHttp fh = new FinalHttp();
		fh.addHeader("Cookie", Tool.getCookieString());
		fh.addHeader("User-Agent",LCWebApplication.userAgentValue);
		fh.addHeader("HTTP_LANCAREAPP_AGENT",LCWebApplication.userAgentValue);
		fh.configTimeout(1000*20);
		fh.post(UrlManager.SIGNCONTRACT,ajaxParams, new AjaxCallBack<Object>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				btn_sure.setEnabled(true);
				DialogUtil.getInstance().close();
				Tool.showToast(ContractActivity.this, "请求失败,请检查网络");
			}

			@Override
			public void onSuccess(Object data) {
				super.onSuccess(data);
				DialogUtil.getInstance().close();
				try {
					if(!Tool.getResponeCookie(fh).equals("")){
						CookieManager cm = CookieManager.getInstance();
						cm.setCookie(LCWebApplication.MAIN_URL, Tool.getResponeCookie(fh)); //设置cookie
					}
					JSONObject jobj = new JSONObject(data.toString());

					// On success a positive orderId opens the web payment page; for example, oid
					// 57 loads MAIN_URL + "contract/oid:57". Otherwise only a success toast is
					// shown.
					if(jobj.getInt("res") == 1){
						//进入支付信息
						int oid = jobj.getInt("orderId");
						if(oid > 0){
							startActivity(new Intent(ContractActivity.this , DisplayActivity.class).putExtra("url", LCWebApplication.MAIN_URL+"contract/oid:"+oid));
						}else{
							Tool.showToast(ContractActivity.this, "签约成功!");
						}
						btn_sure.setEnabled(true);
						// Closes the activities registered through
						// ActivityManagerUtils.addActivity, this one included.
						ActivityManagerUtils.getInstance().exit();
					}else{
						btn_sure.setEnabled(true);
						// The server's msg is shown as-is; if it is missing, getString throws and
						// the generic network toast appears instead.
						Tool.showToast(ContractActivity.this,jobj.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					btn_sure.setEnabled(true);
					Tool.showToast(ContractActivity.this, "网络错误，请检查网络!");
				}



			}

		});
	}
	/**
	 * Both images are reset before one is checked, so only one option ever looks selected. Tag 1
	 * stores "1", and any other tag stores "2".
	 */
	public void selectOnePart(View v){
		int role = Integer.parseInt(v.getTag().toString());
		img_one_agree.setBackgroundResource(R.drawable.radio_no_checked);
		img_one_unagree.setBackgroundResource(R.drawable.radio_no_checked);
		if(role == 1){
			img_one_agree.setBackgroundResource(R.drawable.radio_checked);
			declaration_one = "1";
		}else{
			img_one_unagree.setBackgroundResource(R.drawable.radio_checked);
			declaration_one = "2";
		}
	}

	/**
	 * Same rule as selectOnePart, applied to declaration_two.
	 */
	public void selectTwoPart(View v){
		int role = Integer.parseInt(v.getTag().toString());
		img_two_agree.setBackgroundResource(R.drawable.radio_no_checked);
		img_two_unagree.setBackgroundResource(R.drawable.radio_no_checked);
		if(role == 1){
			img_two_agree.setBackgroundResource(R.drawable.radio_checked);
			declaration_two = "1";
		}else{
			img_two_unagree.setBackgroundResource(R.drawable.radio_checked);
			declaration_two = "2";
		}
	}

	/**
	 * Tags 1 to 4 map to spouse, parents, children and other. Any other tag clears all four images
	 * but keeps the previous declaration_three value.
	 */
	public void selectThreePart(View v){
		int role = Integer.parseInt(v.getTag().toString());
		img_three_one.setBackgroundResource(R.drawable.radio_no_checked);
		img_three_two.setBackgroundResource(R.drawable.radio_no_checked);
		img_three_three.setBackgroundResource(R.drawable.radio_no_checked);
		img_three_four.setBackgroundResource(R.drawable.radio_no_checked);
		switch (role){
			case 1:
				img_three_one.setBackgroundResource(R.drawable.radio_checked);
				declaration_three = "配偶";
				break;
			case 2:
				img_three_two.setBackgroundResource(R.drawable.radio_checked);
				declaration_three = "父母";
				break;
			case 3:
				img_three_three.setBackgroundResource(R.drawable.radio_checked);
				declaration_three = "儿女";
				break;
			case 4:
				img_three_four.setBackgroundResource(R.drawable.radio_checked);
				declaration_three = "其他";
				break;
		}
	}
}
