/*
 * Shows a list of contract records passed in through the launching intent and lets the user pick
 * one, open its contract page in the web display screen, or restart signing after the server
 * cancels an unpaid order. The adapter binds each ContractEntity to a row through a ViewHolder
 * that looks up its views lazily. Row taps and a successful cancel request both finish with result
 * code 100 and the record under "obj". Confirming bothNo returns 101, and the back button or back
 * key returns 102; both carry the "type" extra read in onCreate. Network calls send the stored
 * cookie string and user agent, copy any response cookie into the WebView CookieManager, and then
 * read the JSON "res" field.
 */
package com.mitano.lancareweb.natives.contract;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.dialog.SelfDialog;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.entity.ContractEntity;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.ui.MineListView;
import com.mitano.lancareweb.natives.util.AnimateFirstDisplayListener;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.widget.CircularImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

public class FamilySignContractResultActivity extends BaseActivity{

    /**
     * Shared loader singleton; onCreate initialises it before the list can request any avatar.
     */
    ImageLoader imageLoader=ImageLoader.getInstance();
    DisplayImageOptions options;
    /**
     * One listener instance is passed to every avatar load in getView.
     */
    AnimateFirstDisplayListener display=new AnimateFirstDisplayListener();

    MineListView lv_result;

    /**
     * Records read from the "list" intent extra; the adapter and every click callback index it by
     * row position, so its order is the row order.
     */
    ArrayList<ContractEntity> list;

    String user_no;

    String user_mobile="";

    /**
     * The "type" extra; 1 selects the phone-number message in bothNo, and the value is echoed back
     * with result codes 101 and 102.
     */
    int type=0;
    /**
     * Position of the last row whose continue control was tapped; -1 until one is tapped.
     */
    int index=-1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_sign_contract_result_layout);
        // The loader must be initialised before displayImage is called in getView, which can
        // happen once the adapter is attached below.
        imageLoader.init(ImageLoaderConfiguration.createDefault(FamilySignContractResultActivity.this));
        // The same placeholder drawable covers loading, an empty URI and a failed load, and images
        // are cached in memory and on disk.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .showImageOnLoading(R.drawable.squer_img)
                .showImageForEmptyUri(R.drawable.squer_img)
                .showImageOnFail(R.drawable.squer_img)
                .cacheOnDisc(true)
                .build();
        list=getIntent().getParcelableArrayListExtra("list");

        lv_result=(MineListView)findViewById(R.id.lv_result);
        // The adapter reads only list, so attaching it before the other extras are read has no
        // effect on the rows.
        lv_result.setAdapter(new Adapter());



        // getString with a default yields an empty string when a key is missing.
        if(getIntent().getExtras()!=null){
            user_no=getIntent().getExtras().getString("user_no","");
            user_mobile=getIntent().getExtras().getString("user_mobile","");
        }
        // getInt returns 0 when "type" is absent, which bothNo treats like any non-1 value.
        type=getIntent().getExtras().getInt("type");
    }

    /**
     * The View parameter gives the signature that a layout onClick attribute requires; it opens
     * ProspectusActivity without extras.
     */
    public void prospectus(View v){
        Intent aintent=new Intent(FamilySignContractResultActivity.this,ProspectusActivity.class);
        startActivity(aintent);
    }


    /**
     * Rows are bound straight from list by position; the click callbacks capture that position
     * instead of going through getItem or getItemId.
     */
    class Adapter extends BaseAdapter {
        private LayoutInflater inflater;
        public Adapter(){
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        public int getCount() {
            return list.size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        /**
         * Recycled rows reuse the ViewHolder stored in their tag, so the view lookups happen only
         * once per inflated row.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder=null;
            if(convertView==null){
                convertView=inflater.inflate(R.layout.sign_contract_result_item_layout,null);
                holder=new ViewHolder(convertView);
                convertView.setTag(holder);
            }else{
                holder=(ViewHolder)convertView.getTag();
            }


            holder.getUserName().setText(list.get(position).getFullname());
            // An empty mobile, ID number or address is shown as the fixed placeholder text instead
            // of a blank field.
            if(list.get(position).getMobile().equals("")) {
                holder.getUserMobile().setText("暂未填写");
            }else{
                holder.getUserMobile().setText(list.get(position).getMobile());

            }
            if(list.get(position).getCitizen_id_number().equals("")) {
                holder.getIdentity().setText("暂未填写");
            }else{
                holder.getIdentity().setText(list.get(position).getCitizen_id_number());

            }

            if(list.get(position).getFulllocation().equals("")) {
                holder.getUserAddress().setText("暂未填写");
            }else{
                holder.getUserAddress().setText(list.get(position).getFulllocation());
            }

            // Only the exact value "m" gets the male icon; any other gender string, including an
            // empty one, gets the female icon.
            if(list.get(position).getGender().equals("m")){
                holder.getUserSex().setBackgroundResource(R.drawable.sign_male_icon);
            }else{
                holder.getUserSex().setBackgroundResource(R.drawable.sign_female_icon);
            }

            // Listeners are replaced on every bind, so a recycled row always acts on its current
            // position.
            holder.getGoOn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    index=position;
                    // The page URL is MAIN_URL followed by "contract/oid:" and the record's cid,
                    // for example cid 42 gives MAIN_URL + "contract/oid:42".
                    startActivity(new Intent(FamilySignContractResultActivity.this,DisplayActivity.class).putExtra("url",LCWebApplication.MAIN_URL+"contract/oid:"+list.get(position).getCid()));
                }
            });

            holder.getResign().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog cannot be cancelled, so only its two buttons close it.
                    AlertDialog.Builder builder = new AlertDialog.Builder(FamilySignContractResultActivity.this,R.style.Theme_DeviceDefault_Dialog);
                    builder.setTitle("提示");
                    builder.setMessage("重新签约后将取消之前未支付订单,您是否确认此操作?");
                    builder.setCancelable(false);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The logged-in user's id is sent as docid, the record's id as userid,
                            // and its cid converted to a string; the position is kept so the
                            // record can be returned on success.
                            CancelOrder(Constant.getUserId(FamilySignContractResultActivity.this),list.get(position).getId(), list.get(position).getCid()+"", position);
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }
            });
            // Loads the avatar URL into the circular image, using the placeholder from options
            // while loading, on failure, or for an empty URI.
            imageLoader.displayImage(list.get(position).getAvatar(),holder.getUserHead(),options,display);


            holder.getUserState().setText(list.get(position).getUpgrade_flg_str());
            holder.getTypeName().setText(list.get(position).getUpgrade_flg_button());
            // getType turns the record's icon code into a drawable resource.
            holder.getType().setBackgroundResource(getType(list.get(position).getUpgrade_flg_icon()));

            // Tapping the row returns the record to the caller with result code 100 and closes
            // this screen.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setResult(100,new Intent(FamilySignContractResultActivity.this,FamilySignContractActivity.class).putExtra("obj",list.get(position)));
                    finish();
                }
            });
            return convertView;
        }

    }

    /**
     * Shows a progress dialog, posts docid, userid and cid to the cancel endpoint with a 20 second
     * timeout, and closes the dialog on both failure and success before acting on the reply.
     */
    public void CancelOrder(String docid,String userid,String cid,final int pos){
        DialogUtil.getInstance().show(this,"正在请求...");
        AjaxParamsHeaders params=new AjaxParamsHeaders();
        params.put("docid",docid);
        params.put("userid",userid);
        params.put("cid",cid);
        final FinalHttp fh=new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.configTimeout(20000);
        fh.post(UrlManager.CANCELORDER,params,new AjaxCallBack<Object>() {

            @Override
            public void onFailure(Throwable t, int errorNo,
                                  String strMsg) {
                // A transport failure only closes the dialog and shows the network error toast;
                // the screen stays open.
                super.onFailure(t, errorNo, strMsg);
                DialogUtil.getInstance().close();
                Tool.showToast(FamilySignContractResultActivity.this,"网络错误，请检查网络!");
            }


            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                DialogUtil.getInstance().close();
                try{
                    // A non-empty cookie from the response is stored for MAIN_URL so that later
                    // web pages share the session.
                    String string=Tool
                            .getResponeCookie(fh);
                    if (!string.equals("")) {
                        CookieManager cookieManager = CookieManager
                                .getInstance();
                        cookieManager.setCookie(LCWebApplication.MAIN_URL,
                                Tool.getResponeCookie(fh));
                    }

                    JSONObject json=new JSONObject(t.toString());
                    // Only res equal to 1 returns the record at pos with result code 100 and
                    // finishes; any other value shows the server's msg and keeps the screen open.
                    if(json.getInt("res")==1){

                        Tool.showToast(FamilySignContractResultActivity.this,json.getString("msg"));

                        setResult(100,new Intent(FamilySignContractResultActivity.this,FamilySignContractActivity.class).putExtra("obj",list.get(pos)));
                        finish();
                    }else{
                        Tool.showToast(FamilySignContractResultActivity.this,json.getString("msg"));
                    }
                }catch(Exception e){
                    Tool.showToast(FamilySignContractResultActivity.this,"网络错误，请检查网络!");
                    return;
                }

            }

        });
    }

    /**
     * Follows the same request pattern as CancelOrder, sending only docid and userid, and updates
     * the given button and label in place instead of finishing the screen.
     */
    public void Activate(String docid,String userid,final Button activate,final TextView txt_lab){
        DialogUtil.getInstance().show(FamilySignContractResultActivity.this,"正在请求...");
        AjaxParamsHeaders params=new AjaxParamsHeaders();
        params.put("docid",docid);
        params.put("userid",userid);
        final FinalHttp fh=new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.configTimeout(20000);
        fh.post(UrlManager.ACTIVATE,params,new AjaxCallBack<Object>() {

            @Override
            public void onFailure(Throwable t, int errorNo,
                                  String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                DialogUtil.getInstance().close();
                Tool.showToast(FamilySignContractResultActivity.this,"网络错误，请检查网络!");
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                DialogUtil.getInstance().close();
                try{
                    String string=Tool
                            .getResponeCookie(fh);
                    if (!string.equals("")) {
                        CookieManager cookieManager = CookieManager
                                .getInstance();
                        cookieManager.setCookie(LCWebApplication.MAIN_URL,
                                Tool.getResponeCookie(fh));
                    }

                    JSONObject json=new JSONObject(t.toString());
                    // Both outcomes set the label from upgrade_flg_str and toast msg; they differ
                    // only in the button text, which becomes the activated text on res 1 and empty
                    // otherwise.
                    if(json.getInt("res")==1){
                        activate.setText("已激活");
                        txt_lab.setText(json.getString("upgrade_flg_str"));
                        Tool.showToast(FamilySignContractResultActivity.this,json.getString("msg"));
                    }else{
                        activate.setText("");
                        txt_lab.setText(json.getString("upgrade_flg_str"));
                        Tool.showToast(FamilySignContractResultActivity.this,json.getString("msg"));
                    }
                }catch(Exception e){
                    Tool.showToast(FamilySignContractResultActivity.this,"网络错误，请检查网络!");
                    return;
                }

            }

        });
    }


    /**
     * The View parameter matches the layout onClick signature; type 1 picks the phone-number
     * warning and any other value picks the ID-number warning.
     */
    public void bothNo(View view){
        String title="";

        if(type==1){
            title="手机号经过验证后，将以此号码新注册一个用户，原用户的该号码将无效，您确定进行此操作吗？";
        }else{
            title="请确认本证件号是否为用户本人号码，使用后将以此号码新注册一个用户，原用户的该号码将无效，您确定进行此操作吗？";
        }

        final SelfDialog dialog=new SelfDialog(FamilySignContractResultActivity.this);
        dialog.setTitle("提示");
        dialog.setMessage(title);
        // Confirming returns result code 101 with the type and closes both the dialog and the
        // screen; cancelling only closes the dialog.
        dialog.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                Intent aintent=new Intent();
                aintent.putExtra("type",type);
                setResult(101,aintent);
                dialog.dismiss();
                finish();
            }
        });
        dialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void back(View v){
        Intent aintent=new Intent();
        aintent.putExtra("type",type);
        setResult(102,aintent);
        finish();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Releasing the back key returns the same result as the back button
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction()==KeyEvent.ACTION_UP) {
            Intent aintent=new Intent();
            aintent.putExtra("type",type);
            setResult(102,aintent);
            finish();
        }
        // The event still goes to the superclass after finish, and key-down events pass through
        // unchanged.
        return super.dispatchKeyEvent(event);
    }

    // Maps an upgrade flag icon code to its drawable; unknown codes use the first icon
    public int getType(int cur_type){
        // This local type shadows the activity's type field, so the mapping never changes the
        // field; for example code 1 gives sign_type_two and code 5 falls back to sign_type_one.
        int type=R.drawable.sign_type_one;
        switch(cur_type){
            case 0:
                type=R.drawable.sign_type_one;
                break;
            case 1:
                type=R.drawable.sign_type_two;
                break;
            case 2:
                type=R.drawable.sign_type_three;
                break;
        }
        return type;
    }

    /**
     * Holds one inflated row; each getter finds its view by id on first use and returns the cached
     * reference afterwards, so the row view must contain every id that is asked for.
     */
    public class ViewHolder{
        private View baseView;

        private TextView txt_user_name;

        private TextView txt_user_mobile;

        private TextView txt_identity;

        private TextView txt_user_address;

        private TextView txt_user_state;

        private TextView txt_type_name;

        private ImageView img_user_sex;

        private ImageView img_type;

        private CircularImage img_user;

        private TextView txt_no_sign_msg;

        private LinearLayout ll_sign_state_box;

        private LinearLayout ll_go_on;

        private LinearLayout ll_box;

        private LinearLayout ll_resign;

        private Button btn_activate;

        public ViewHolder(View base){
            // Only the row view is stored here; child views are looked up later, when their
            // getters are first called.
            this.baseView=base;

        }

        public TextView getUserName(){
            if(txt_user_name==null){
                txt_user_name=(TextView)baseView.findViewById(R.id.txt_user_name);
            }
            return txt_user_name;
        }

        public TextView getUserMobile(){
            if(txt_user_mobile==null){
                txt_user_mobile=(TextView)baseView.findViewById(R.id.txt_user_mobile);
            }
            return txt_user_mobile;
        }

        public TextView getIdentity(){
            if(txt_identity==null){
                txt_identity=(TextView)baseView.findViewById(R.id.txt_identity);
            }
            return txt_identity;
        }

        public TextView getUserAddress(){
            if(txt_user_address==null){
                txt_user_address=(TextView)baseView.findViewById(R.id.txt_user_address);
            }
            return txt_user_address;
        }

        public TextView getUserState(){
            if(txt_user_state==null){
                txt_user_state=(TextView)baseView.findViewById(R.id.txt_user_state);
            }
            return txt_user_state;
        }

        public TextView getTypeName(){
            if(txt_type_name==null){
                txt_type_name=(TextView)baseView.findViewById(R.id.txt_type_name);
            }
            return txt_type_name;
        }

        public ImageView getUserSex(){
            if(img_user_sex==null){
                img_user_sex=(ImageView)baseView.findViewById(R.id.img_user_sex);
            }
            return img_user_sex;
        }

        public ImageView getType(){
            if(img_type==null){
                img_type=(ImageView)baseView.findViewById(R.id.img_type);
            }
            return img_type;
        }

        public CircularImage getUserHead(){
            if(img_user==null){
                img_user=(CircularImage) baseView.findViewById(R.id.img_user);
            }
            return img_user;
        }

        public TextView getNoSignMsg(){
            if(txt_no_sign_msg==null){
                txt_no_sign_msg=(TextView) baseView.findViewById(R.id.txt_no_sign_msg);
            }
            return txt_no_sign_msg;
        }

        public Button getActivate(){
            if(btn_activate==null){
                btn_activate=(Button) baseView.findViewById(R.id.btn_activate);
            }
            return btn_activate;
        }

        public LinearLayout getSignStateBox(){
            if(ll_sign_state_box==null){
                ll_sign_state_box=(LinearLayout) baseView.findViewById(R.id.ll_sign_state_box);
            }
            return ll_sign_state_box;
        }

        public LinearLayout getBox(){
            if(ll_box==null){
                ll_box=(LinearLayout) baseView.findViewById(R.id.ll_box);
            }
            return ll_box;
        }

        public LinearLayout getGoOn(){
            if(ll_go_on==null){
                ll_go_on=(LinearLayout) baseView.findViewById(R.id.ll_go_on);
            }
            return ll_go_on;
        }

        public LinearLayout getResign(){
            if(ll_resign==null){
                ll_resign=(LinearLayout) baseView.findViewById(R.id.ll_resign);
            }
            return ll_resign;
        }
    }
}
