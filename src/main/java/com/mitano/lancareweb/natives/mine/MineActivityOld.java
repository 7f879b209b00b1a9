/*
 * Shows the signed-in user's profile page and routes its menu taps to web pages or native screens.
 * Each onResume reads stored preference values (name, avatar, gender, rank, membership level,
 * address, family-doctor package) and sets the matching text and visibility. It also starts two
 * background requests whose results update badges on the HomeActivity and FrameActivity static
 * instances. Changing the avatar is a chain of calls: updateHead opens a menu, onItemClick
 * launches the gallery or camera, onActivityResult passes the picture to crop, and the crop result
 * reaches uploadImage, which posts the compressed file and stores the returned name. Switching
 * role sets preference flags and opens the sign-out page.
 */
package com.mitano.lancareweb.natives.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.mitano.lancareweb.ActionSheet;
import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.dialog.SelfDialog;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.FrameActivity;
import com.mitano.lancareweb.natives.dao.MethodService;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.entity.MessageEntity;
import com.mitano.lancareweb.natives.entity.ResultEntity;
import com.mitano.lancareweb.natives.home.HomeActivity;
import com.mitano.lancareweb.natives.membersystem.MemberClubActivity;
import com.mitano.lancareweb.natives.outpatientpay.OutpatientPayListActivity;
import com.mitano.lancareweb.natives.registration.RegistrationRecordFrameActivity;
import com.mitano.lancareweb.natives.util.AnimateFirstDisplayListener;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.util.GlideUtil;
import com.mitano.lancareweb.util.Logger;
import com.mitano.lancareweb.util.StringUtils;
import com.mitano.lancareweb.util.Utils;
import com.mitano.lancareweb.widget.CircularImage;
import com.mitano.lancareweb.wxapi.ShareUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description:我的
 */
public class MineActivityOld extends BaseActivity implements ActionSheet.MenuItemClickListener {

    /**
     * View references filled by initView; they stay null until onCreate has called it, so onResume
     * and the async tasks depend on that order.
     */
    CircularImage img_head;
    TextView txt_user_name, txt_new_order, txt_identity;
    ImageView img_sex, level_member;
    TextView txt_address;
    TextView txt_home_doctor_name, txt_one, txt_two;
    TextView out_patient_pay;
    LinearLayout ll_family_doctor;
    RelativeLayout rl_change_role,reg_layout;

    TextView txt_meal, txt_meal_state;

    /**
     * Set to the current instance in onCreate and cleared in onDestroy, so it refers to whichever
     * instance was created most recently while that instance exists.
     */
    public static MineActivityOld _activity;
    /**
     * The three request codes must stay distinct, because onActivityResult tells the gallery,
     * camera and crop results apart only by these values.
     */
    public static final int PHOTO_REQUEST_CAMERA = 11;
    public static final int PHOTO_REQUEST_GALLERY = 12;
    public static final int PHOTO_REQUEST_CUT = 13;
    /**
     * Used as a directory name under external storage, where crop() asks the cropper to write its
     * output.
     */
    public static final String KEY_PHOTO_PATH = "photo_path";
    /**
     * The same file name is used for the camera capture in the storage root and for the crop
     * output inside the photo_path directory.
     */
    private static final String PHOTO_FILE_NAME = "temp_zalvevo_avatar.jpg";//图片名称

    /**
     * Set in onActivityResult just before uploadImage runs, because uploadImage compresses
     * whatever file this points to.
     */
    private File tempFile;

    ImageLoader imageLoader = ImageLoader.getInstance();

    DisplayImageOptions options;
    DisplayImageOptions option;

    AnimateFirstDisplayListener display = new AnimateFirstDisplayListener();

    String role = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_layout);
        _activity = this;
        // The image loader is initialised with a default configuration on every create, before any
        // display options are used.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        // options caches in memory and on disk and shows the default head image while loading, for
        // an empty URI and on failure; option caches only in memory and decodes as RGB_565, which
        // takes 2 bytes per pixel instead of 4.
        options = new DisplayImageOptions.Builder().cacheInMemory(true).showImageOnLoading(R.drawable.default_user_head)
                .showImageForEmptyUri(R.drawable.default_user_head).showImageOnFail(R.drawable.default_user_head).cacheOnDisc(true)
                .build();
        option = new DisplayImageOptions.Builder().cacheInMemory(true).showImageOnLoading(R.drawable.default_user_head)
                .showImageForEmptyUri(R.drawable.default_user_head).bitmapConfig(Bitmap.Config.RGB_565).build();
        // Must follow setContentView, since findViewById only searches the layout inflated there.
        initView();
        Utils.recordPoint(this, "我的");
    }

    @Override
    protected void onDestroy() {
        // Cleared only when it still points at this instance, so destroying an older instance does
        // not wipe a newer one that has already replaced it.
        if (_activity == this)
            _activity = null;
        super.onDestroy();
    }

    public void toMemberSystem(View view) {
        //打开会员体系
        startActivity(new Intent(this, MemberClubActivity.class));
    }

    // 打开二维码
    public void qcode(View view) {
        startActivity(new Intent(this, MineQrCoderActivity.class).putExtra("op", 1));
    }

    /**
     * @Title: initView
     */
    public void initView() {
        img_head = (CircularImage) findViewById(R.id.img_head);
        txt_user_name = (TextView) findViewById(R.id.txt_user_name);
        img_sex = (ImageView) findViewById(R.id.img_sex);
        level_member = (ImageView) findViewById(R.id.level_member);
        txt_address = (TextView) findViewById(R.id.txt_address);
        txt_home_doctor_name = (TextView) findViewById(R.id.txt_home_doctor_name);
        txt_meal = (TextView) findViewById(R.id.txt_meal);
        txt_meal_state = (TextView) findViewById(R.id.txt_meal_state);
        txt_one = (TextView) findViewById(R.id.txt_one);
        txt_two = (TextView) findViewById(R.id.txt_two);
        out_patient_pay = (TextView) findViewById(R.id.out_patient_pay);
        txt_new_order = (TextView) findViewById(R.id.txt_new_order);
        txt_identity = (TextView) findViewById(R.id.txt_identity);
        ll_family_doctor = (LinearLayout) findViewById(R.id.ll_family_doctor);
        rl_change_role = findViewById(R.id.rl_change_role);
        reg_layout = findViewById(R.id.reg_layout);
    }

    /**
     * Each clickable view must carry a tag that parses as an integer; tags with no case here (such
     * as 12 to 14) do nothing.
     */
    public void go(View v) {
        switch (Integer.parseInt(v.getTag().toString())) {
            case 1: // 我的余额
                startActivity(new Intent(this, DisplayActivity.class).putExtra("url", LCWebApplication.MAIN_URL + "settings/finance"));
                break;
            case 2: // 我的积分
                startActivity(new Intent(this, DisplayActivity.class).putExtra("url", LCWebApplication.MAIN_URL + "settings/score"));
                break;
            case 3:
                startActivity(new Intent(this, DisplayActivity.class).putExtra("url", LCWebApplication.MAIN_URL + "settings/orders"));
                break;
            case 4:
                ShareUtil.share(this);
                break;
            case 5:
                showNoticeDialog();
                break;
            case 6:
                changeRole();
                break;
            case 7: // 基本设置
                startActivity(new Intent(this, SettingActivity.class));
                break;
            case 8:
                startActivity(new Intent(this, DisplayActivity.class).putExtra("url", LCWebApplication.MAIN_URL + "settings/contractorders"));
                break;
            // For user id 42 and city_code 1100 this opens MAIN_URL +
            // "activechangetrains/uid:42/cid:1100".
            case 9:
                startActivity(new Intent(this, DisplayActivity.class).putExtra("url",
                        LCWebApplication.MAIN_URL + "activechangetrains/" + "uid:" + Constant.getUserId(this) + "/cid:" + Constant.getValue(this, "city_code")));
                break;
            case 10:
                startActivity(new Intent(this, RegistrationRecordFrameActivity.class).putExtra("memberName", "").putExtra("isOther", 0));
                break;
            case 11:
                startActivity(new Intent(this, ProposalActivity.class));
                break;
            case 15:
                startActivity(new Intent(this, OutpatientPayListActivity.class));
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume rather than once, so the page shows the latest stored values
        // each time it returns to the foreground; the order badge is updated later, when the task
        // finishes.
        new NewOrderTask().execute();
        txt_user_name.setText(Constant.getValue(this, "full_name"));
        // The avatar URL is MAIN_URL + "i/avatars/" + the stored head_img, the same form
        // uploadImage uses after a successful upload.
        GlideUtil.getInstance().loadImageViewToCircle(this,LCWebApplication.MAIN_URL + "i/avatars/" + Constant.getValue(this, "head_img"),img_head);
        // Only "m" and "f" show a gender icon; any other stored value hides it.
        if (Constant.getValue(this, "gender").equals("m")) {
            img_sex.setVisibility(View.VISIBLE);
            img_sex.setBackgroundResource(R.drawable.male_icon);
        } else if (Constant.getValue(this, "gender").equals("f")) {
            img_sex.setVisibility(View.VISIBLE);
            img_sex.setBackgroundResource(R.drawable.female_icon);
        } else
            img_sex.setVisibility(View.GONE);
        // For members, the first level hides the outpatient-pay entry and the next three show it,
        // and any level not listed hides both the badge and that entry; non-members lose the
        // badge, reg_layout and outpatient pay.
        if (Constant.getValue(this, "rank").equals("member")) {
            reg_layout.setVisibility(View.VISIBLE);
            if (Constant.getValue(this, "level").equals("普通会员")) {
                level_member.setVisibility(View.VISIBLE);
                level_member.setBackgroundResource(R.drawable.mine_normal_member);
                out_patient_pay.setVisibility(View.GONE);
            } else if (Constant.getValue(this, "level").equals("银卡会员")) {
                level_member.setVisibility(View.VISIBLE);
                level_member.setBackgroundResource(R.drawable.mine_sliver_member);
                out_patient_pay.setVisibility(View.VISIBLE);
            } else if (Constant.getValue(this, "level").equals("金卡会员")) {
                level_member.setVisibility(View.VISIBLE);
                level_member.setBackgroundResource(R.drawable.mine_gold_member);
                out_patient_pay.setVisibility(View.VISIBLE);
            } else if (Constant.getValue(this, "level").equalsIgnoreCase("vip会员")) {
                level_member.setVisibility(View.VISIBLE);
                level_member.setBackgroundResource(R.drawable.mine_vip_member);
                out_patient_pay.setVisibility(View.VISIBLE);
            } else {
                level_member.setVisibility(View.GONE);
                out_patient_pay.setVisibility(View.GONE);
            }

            // 设置详细地址与会员的垂直位置
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(txt_address.getLayoutParams());
            layoutParams.setMargins(0, 0, 0, 0);
            txt_address.setLayoutParams(layoutParams);
        } else {

            // 设置详细地址与会员的垂直位置
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(txt_address.getLayoutParams());
            layoutParams.setMargins(0, 5, 0, 0);
            txt_address.setLayoutParams(layoutParams);

            level_member.setVisibility(View.GONE);
            reg_layout.setVisibility(View.GONE);
            out_patient_pay.setVisibility(View.GONE);
        }

        //没有二级密码时隐藏切换角色
        if (Constant.getValue(this, "second_pass").equals("")) {
            rl_change_role.setVisibility(View.GONE);
        } else {
            rl_change_role.setVisibility(View.VISIBLE);
        }


        // 是否有新消息
        new MessageCountTask().execute();

        // The four address parts are joined with no separator between them.
        txt_address.setText(
                Constant.getValue(this, "province_name") + Constant.getValue(this, "city_name") + Constant.getValue(this, "are_name") + Constant.getValue(this, "street_name"));

        // user_role must parse as an integer: 0 hides the family-doctor block, and any other value
        // shows it with the doctor name and package title.
        if (Constant.getSharedPreferencesValueByKeyString(this, "rank").equals("member")) {
            if (Integer.parseInt(Constant.getValue(this, "user_role")) == 0) {
                ll_family_doctor.setVisibility(View.GONE);
            } else {
                ll_family_doctor.setVisibility(View.VISIBLE);
                txt_home_doctor_name.setText(Constant.getValue(this, "family_doctor_name")); // 家庭医生名字号
                txt_meal.setText(Constant.getValue(this, "mealtitle"));

                // A remaining-day count of exactly "0" hides both detail lines and the whole block
                // again, even though user_role was non-zero.
                if (Constant.getValue(this, "mealleftday").equals("0")) { // 没有套餐
                    txt_one.setVisibility(View.GONE);
                    txt_two.setVisibility(View.GONE);
                    ll_family_doctor.setVisibility(View.GONE);
                } else {
                    txt_one.setVisibility(View.VISIBLE);
                    txt_two.setVisibility(View.VISIBLE);
                    txt_meal_state.setText(Constant.getValue(this, "mealleftday"));
                }
            }
            // The switch label names the other role, so members are offered the doctor role and
            // everyone else the member role.
            txt_identity.setText("切换成医生");
        } else {
            txt_identity.setText("切换成会员");
            ll_family_doctor.setVisibility(View.GONE);
        }
    }

    /**
     * Asks the server for the message count with uid, all=1 and the stored role; onPostExecute
     * runs on the UI thread and swaps HomeActivity's message icon, so a count above 0 shows the
     * "has messages" icon.
     */
    class MessageCountTask extends AsyncTask<String, String, MessageEntity> {
        @Override
        protected MessageEntity doInBackground(String... arg0) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("uid", Constant.getUserId(MineActivityOld.this)));
            params.add(new BasicNameValuePair("all", "1")); // 1: all 其他 不是all
            params.add(new BasicNameValuePair("role", Constant.getValue(MineActivityOld.this, "user_role")));
            return MethodService.getMessageCount(params);
        }

        @Override
        protected void onPostExecute(MessageEntity object) {
            super.onPostExecute(object);

            if (object.getData() > 0) {
                // HomeActivity's static instance may be null when no HomeActivity exists, so the
                // icon is only touched when it is set.
                if (HomeActivity._activity != null) {
                    HomeActivity._activity.img_message.setBackgroundResource(R.drawable.message_have_icon);
                }
            } else {
                if (HomeActivity._activity != null) {
                    HomeActivity._activity.img_message.setBackgroundResource(R.drawable.message_icon);
                }
            }
        }
    }

    /**
     * @Title: changeRole
     * @Description: 角色转换
     */
    public void changeRole() {
        // The logout flag and the two preference flags are written before the sign-out page opens,
        // so they are already stored when that page and the later screens run.
        LCWebApplication.isHandLoginOut = true;

        Constant.editSharedPreferences("isShowDialog",true,this);
        Constant.editSharedPreferences("changeRole",true,this);
        List<String> list_id = new ArrayList<>();
        list_id.add(Tool.getUserRoleTag(Constant.getValue(this, "rank")));

        // The role change works by opening the web sign-out URL inside DisplayActivity.
        startActivity(new Intent(this, DisplayActivity.class).putExtra("url", LCWebApplication.MAIN_URL + "signout"));
    }

    /**
     * 基本信息
     *
     * @param v
     */
    public void baseInfo(View v) {
        startActivity(new Intent(this, BaseInfoActivity.class));
    }

    /**
     * @Title: showNoticeDialog
     * @Description: 在线客服拨号提示
     */
    public void showNoticeDialog() {
        String content = "是否拨打电话400-000-0000?";
        initDialog("在线客服", content, null);
    }

    /**
     * Description: dialog生成器
     *
     * @param title
     * @param message
     * @param content
     */
    private void initDialog(String title, String message, String content) {
        // Title, message and content are set only when StringUtils.isEmpty reports them non-empty;
        // showNoticeDialog passes null content, so only title and message appear.
        final SelfDialog selfDialog = new SelfDialog(this);
        if (!StringUtils.isEmpty(title))
            selfDialog.setTitle(title);
        if (!StringUtils.isEmpty(message))
            selfDialog.setMessage(message);
        if (!StringUtils.isEmpty(content))
            selfDialog.setContent(content);
        selfDialog.setYesOnclickListener("拨打", new SelfDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {

                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call itself, so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:4000000000");
                intent.setData(data);
                startActivity(intent);

                selfDialog.dismiss();
            }
        });
        selfDialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                selfDialog.dismiss();
            }
        });
        // Not cancelable, so the back key or a touch outside does not close it and only the two
        // buttons dismiss it.
        selfDialog.setCancelable(false);
        selfDialog.show();
    }

    /**
     * @Title: updateHead
     * @Description: 更换头像
     */
    public void updateHead(View view) {
        // The theme is set before the ActionSheet is built so that the sheet picks up this style.
        setTheme(R.style.ActionSheetStyleIOS7);
        ActionSheet menu = new ActionSheet(this);
        menu.setCancelButtonTitle("取消");
        // Item 0 is the gallery; onItemClick treats every other position as the camera.
        menu.addItems("从图片库选择", "打开相机");
        menu.setItemClickListener(this);
        menu.setCancelableOnTouchMenuOutside(true);
        menu.showMenu();
    }

    @Override
    public void onItemClick(int itemPosition, String itemText) {
        if (itemPosition == 0) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
        } else {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera is told to write the full-size photo to this file in the external storage
            // root.
            File file = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME);
            Uri imgUri = null;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                imgUri = Uri.fromFile(file);
            } else {
                /**临时权限 7.0需要这样写**/
                imgUri = FileProvider.getUriForFile(this, "com.mitano.lancareweb.fileprovider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
            startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK, such as a cancelled pick or capture, are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PHOTO_REQUEST_GALLERY:
                    if (data != null)
                        crop(data.getData());
                    break;
                case PHOTO_REQUEST_CAMERA:
                    // The camera result carries the photo in the file named in EXTRA_OUTPUT, so
                    // the same path from onItemClick is rebuilt instead of reading data.
                    if (hasSdcard()) {
                        tempFile = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME);
                        crop(Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? Uri.fromFile(tempFile)
                                : FileProvider.getUriForFile(this, "com.mitano.lancareweb.fileprovider", tempFile));
                    } else {
                        Toast.makeText(MineActivityOld.this, "未找到存储卡，无法存储照片！", Toast.LENGTH_LONG).show();
                    }
                    break;

                case PHOTO_REQUEST_CUT:
                    try {
                        // Points tempFile at <external
                        // storage>/photo_path/temp_zalvevo_avatar.jpg, the output path crop()
                        // requested, then starts the upload; any exception is only logged.
                        String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + KEY_PHOTO_PATH;
                        tempFile = new File(filePath, PHOTO_FILE_NAME);
                        uploadImage();
                    } catch (Exception err) {
                        Logger.LogE("PHOTO_REQUEST_CUT", err.toString());
                    }
                    break;
            }
        }
    }

    private void crop(Uri uri) {
        // The crop request grants read access to the source Uri, because camera images arrive as
        // FileProvider content Uris on API 24 and later.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // 设置裁剪
        intent.putExtra("crop", "true");
        // The output directory is created if missing, but only when storage is mounted; otherwise
        // no output Uri is set.
        if (hasSdcard()){
            String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + KEY_PHOTO_PATH;
            File f = new File(filePath);
            if(!f.exists()){
                f.mkdirs();
            }
            intent.putExtra("output", Uri.fromFile(new File(filePath, PHOTO_FILE_NAME)));
        }
        // aspectX , aspectY :宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX , outputY : 裁剪图片宽高
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("noFaceDetection", true); // no face detection
        // return-data false asks for the result in the output file rather than as a bitmap in the
        // result Intent.
        intent.putExtra("return-data", false);
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    /**
     * @Title: uploadImage
     * @Description: 上传头像
     */
    public void uploadImage() {
        // The progress dialog opened here is closed on the early return below, in onFailure and at
        // the end of onSuccess.
        DialogUtil.getInstance().show(this, "上传中...");
        AjaxParams params = new AjaxParams();
        try {
            params.put("uid", Constant.getUserId(this));
            // If the file cannot be opened, the upload fails here and nothing is posted.
            params.put("img", Tool.CompressImage(tempFile));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Tool.showToast(this, "上传失败!");
            DialogUtil.getInstance().close();
            return;
        }

        // The request sends the stored cookie string and the app user agent, with a 20 * 1000 =
        // 20000 ms timeout.
        final FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.configTimeout(20 * 1000);
        fh.post(UrlManager.UPLOADACATAR, params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                Tool.showToast(MineActivityOld.this, strMsg == null ? "上传失败!" : strMsg);
                DialogUtil.getInstance().close();
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                try {
                    // A non-empty response cookie is copied into the WebView CookieManager for
                    // MAIN_URL, so web pages loaded from that address get it too.
                    if (!Tool.getResponeCookie(fh).equals(""))
                        CookieManager.getInstance().setCookie(LCWebApplication.MAIN_URL, Tool.getResponeCookie(fh));
                    JSONObject object = new JSONObject(t.toString());
                    // A "res" value of "1" counts as success; head_img is stored only when the
                    // response has "url", so the next onResume builds the avatar URL from the new
                    // name.
                    if (object.getString("res").equalsIgnoreCase("1")) {
                        String url_head = "";
                        if (object.has("url")) {
                            url_head = LCWebApplication.MAIN_URL + "i/avatars/" + object.getString("url");
                            Constant.editSharedPreferences("head_img", object.getString("url"), MineActivityOld.this);
                        }
                        GlideUtil.getInstance().loadImageViewToCircle(MineActivityOld.this,url_head,img_head);
                        Toast.makeText(MineActivityOld.this, "上传成功！", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(MineActivityOld.this, "上传失败！", Toast.LENGTH_LONG).show();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(MineActivityOld.this, "上传失败！", Toast.LENGTH_LONG).show();
                }
                DialogUtil.getInstance().close();
            }
        });
    }

    /**
     * Returns true only for the MEDIA_MOUNTED state, so read-only or removed storage returns
     * false.
     */
    private boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    public void message(View v) {

    }

    /**
     * Asks for the new-order count with uid, order=1 and the stored role; on success the message
     * text must parse as an integer, for example "3" becomes setMessageCount(3) and shows the
     * badge, while a null or failed result sets the count to 0 and hides it.
     */
    class NewOrderTask extends AsyncTask<String, String, ResultEntity> {
        @Override
        protected ResultEntity doInBackground(String... arg0) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("uid", Constant.getUserId(MineActivityOld.this)));
            params.add(new BasicNameValuePair("order", "1")); // 1:order 其他 不是order
            params.add(new BasicNameValuePair("role", Constant.getValue(MineActivityOld.this, "user_role")));
            return MethodService.getNewOrder(params);
        }

        @Override
        protected void onPostExecute(ResultEntity object) {
            super.onPostExecute(object);
            if (object != null && object.isCode()) {
                if (FrameActivity._activity != null)
                    FrameActivity._activity.setMessageCount(Integer.parseInt(object.getMsg()));
                txt_new_order.setVisibility(View.VISIBLE);
            } else {
                if (FrameActivity._activity != null)
                    FrameActivity._activity.setMessageCount(0);
                txt_new_order.setVisibility(View.GONE);
            }
        }

    }
}
