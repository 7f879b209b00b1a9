/*
 * Shows a catalog of supported health measuring devices split into three tabs and sends a tapped
 * entry to that device's own screen, web page or mini program page. onCreate builds one
 * DeviceEntity per device, then setTab fills the shared list with the chosen tab's entries and
 * attaches a new Adapter that reads from that same list. The item listener looks up the entry at
 * the tapped position in that list and branches on its tag to start a native activity, open a URL
 * under LCWebApplication.MAIN_URL through DisplayActivity, or show a confirmation dialog that
 * opens a mini program page. The entities and the bound views must exist before setTab runs,
 * because setTab adds those fields to the list and restyles the tab views.
 */
package com.mitano.lancareweb.natives.device;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.dialog.SelfDialog;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.entity.DeviceEntity;
import com.mitano.lancareweb.natives.health.bloodpressure.OmRonBloodPressureActivity;
import com.mitano.lancareweb.natives.health.bloodpressure.SinoCareBloodPressureActivity;
import com.mitano.lancareweb.natives.health.bloodsugar.SinoCareBloodSugarActivity;
import com.mitano.lancareweb.natives.health.bloodsugar.YuYueBloodSugarActivity;
import com.mitano.lancareweb.natives.health.scale.ScaleMainActivity;
import com.mitano.lancareweb.natives.health.melnovel.MelnovelMainActivity;
import com.mitano.lancareweb.natives.shop.YouZhanDetailActivity;
import com.mitano.lancareweb.util.Utils;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Screen listing the devices; the selected tab decides which DeviceEntity objects are shown and
 * can be tapped.
 */
public class DeviceListActivity extends BaseActivity {

    /**
     * ButterKnife fills these view fields in onCreate, so none of them can be used before
     * ButterKnife.bind runs.
     */
    @BindView(R.id.lv_list)
    ListView lv_list;
    @BindView(R.id.btn_pb)
    Button btn_pb;
    @BindView(R.id.btn_bs)
    Button btn_bs;
    @BindView(R.id.btn_other)
    Button btn_other;
    @BindView(R.id.txt_card_pb_line)
    TextView txt_card_pb_line;
    @BindView(R.id.txt_card_bs_line)
    TextView txt_card_bs_line;
    @BindView(R.id.txt_card_other_line)
    TextView txt_card_other_line;
    @BindView(R.id.ll_go_shop)
    LinearLayout ll_go_shop;

    /**
     * One entry per device, each built once in onCreate; setTab copies references to them into
     * list, so a change to a field here shows up in every tab that holds it.
     */
    DeviceEntity kangkang, kangkang_gprs, booldsuger, aiaole_bt, sannuo_bt,
            scale, sannuo_2000, aole_427B, nuofan_4G, jinzhi_gprs, sannuo_3000, cw_286, slx_120,
            tanghushi, tanghushi_he, melnovel_scale, melnovel_ys916d, melnovel_ys916ds, omron_bp73a3t;
    /**
     * Single list used both for drawing rows in Adapter and for the click dispatch, so row
     * positions and tapped positions always refer to the same entries.
     */
    ArrayList<DeviceEntity> list;
    /**
     * User id read from the launching intent and passed on, unchanged, to DeviceDisplayActivity.
     */
    String uid = "";
    /**
     * Tab shown first; it comes from the intent's "type" extra and is 1 when that extra is absent.
     */
    int tabIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_list_layout);
        // Binding must come before setTab, which changes the colour and visibility of the bound
        // buttons and underline views.
        ButterKnife.bind(this);
        // The launching intent is expected to carry extras, since getExtras() is dereferenced
        // directly here and on the next line.
        uid = getIntent().getExtras().getString("uid");
        tabIndex = getIntent().getExtras().getInt("type", 1);
        list = new ArrayList<>();

        // Each tag must match a case in the click switch below, or tapping that entry does
        // nothing; name, content and image only affect how the row looks.
        kangkang = new DeviceEntity();
        kangkang.setName("康康血压上臂式电子血压计(A666B)");
        kangkang.setContent("测量血压和脉搏，蓝牙无线连接");
        kangkang.setTag("kangkang_A666B");
        kangkang.setImage(R.drawable.kangkang);
        tanghushi = new DeviceEntity();
        tanghushi.setName("糖护士手机血糖仪");
        tanghushi.setContent("用于测试新鲜毛细血管全血的血糖值含量");
        tanghushi.setTag("mirelor");
        tanghushi.setImage(R.drawable.mirelor);

        kangkang_gprs = new DeviceEntity();
        kangkang_gprs.setName("康康血压计(A666G)");
        kangkang_gprs.setContent("测量血压和脉搏，GPRS无线连接");
        kangkang_gprs.setTag("kangkang_GPRS");
        kangkang_gprs.setImage(R.drawable.kangkang_gprs);


        scale = new DeviceEntity();
        scale.setName("云康宝体脂秤");
        scale.setContent("测量体脂体重，蓝牙无线连接");
        scale.setTag("ykb");
        scale.setImage(R.drawable.scale_icon);

        booldsuger = new DeviceEntity();
        booldsuger.setName("鱼跃血糖仪(760B)");
        booldsuger.setContent("简单易用，测糖更准");
        booldsuger.setTag("760B");
        booldsuger.setImage(R.drawable.yuwell);

        aiaole_bt = new DeviceEntity();
        aiaole_bt.setName("爱奥乐血压计(A666B)");
        aiaole_bt.setContent("一键测量，蓝牙连接");
        aiaole_bt.setTag("aol_A666B");
        aiaole_bt.setImage(R.drawable.aiaole);

        sannuo_bt = new DeviceEntity();
        sannuo_bt.setName("三诺电子血压计(BA-803/BA-822)");
        sannuo_bt.setContent("一键测量，蓝牙连接");
        sannuo_bt.setTag("ba_803");
        sannuo_bt.setImage(R.drawable.sannuo_ba_803_icon);

        tanghushi_he = new DeviceEntity();
        tanghushi_he.setName("糖护士荷血糖仪");
        tanghushi_he.setContent("家用血糖检测仪，GPRS无线连接");
        tanghushi_he.setTag("thsh_GPRS");
        tanghushi_he.setImage(R.drawable.tanghushihe);

        sannuo_2000 = new DeviceEntity();
        sannuo_2000.setName("三诺血糖仪(臻准2000)");
        sannuo_2000.setContent("电子家用血糖仪");
        sannuo_2000.setTag("sannuo_2000");
        sannuo_2000.setImage(R.drawable.sinocare_2000);

        aole_427B = new DeviceEntity();
        aole_427B.setName("爱奥乐血糖仪(G-427B)");
        aole_427B.setContent("电子家用血糖仪");
        aole_427B.setTag("aole_427B");
        aole_427B.setImage(R.drawable.bioland_bgm);

        nuofan_4G = new DeviceEntity();
        nuofan_4G.setName("诺凡817/三诺BA803血压计（4G版）");
        nuofan_4G.setContent("测量血压和脉搏，GPRS无线连接");
        nuofan_4G.setTag("nuofan_4G");
        nuofan_4G.setImage(R.drawable.nuofan_4g);

        jinzhi_gprs = new DeviceEntity();
        jinzhi_gprs.setName("金智血糖仪");
        jinzhi_gprs.setContent("家用血糖检测仪，GPRS无线连接");
        jinzhi_gprs.setTag("jinzhi_gprs");
        jinzhi_gprs.setImage(R.drawable.jinzhi_gprs);

        sannuo_3000 = new DeviceEntity();
        sannuo_3000.setName("三诺血糖尿酸血酮仪(臻准3000)");
        sannuo_3000.setContent("血糖尿酸血酮检测，蓝牙连接");
        sannuo_3000.setTag("sannuo_3000");
        sannuo_3000.setImage(R.drawable.sinocare_3000);

        cw_286 = new DeviceEntity();
        cw_286.setName("安诺心CW286体重秤");
        cw_286.setContent("家用体重秤，蓝牙无线连接");
        cw_286.setTag("cw_286");
        cw_286.setImage(R.drawable.cw_286);

        slx_120 = new DeviceEntity();
        slx_120.setName("三诺掌越SLX-120血脂血糖仪");
        slx_120.setContent("测量血脂血糖，蓝牙无线连接");
        slx_120.setTag("slx_120");
        slx_120.setImage(R.drawable.slx_120);

        melnovel_scale = new DeviceEntity();
        melnovel_scale.setName("雅斯百合体脂秤");
        melnovel_scale.setContent("测量体脂体重，蓝牙无线连接");
        melnovel_scale.setTag("melnovel_scale");
        melnovel_scale.setImage(R.drawable.melnovel_scale);

        melnovel_ys916d = new DeviceEntity();
        melnovel_ys916d.setName("雅斯血压血糖尿酸血酮仪(916D/917D)");
        melnovel_ys916d.setContent("测量血压和脉搏，蓝牙无线连接");
        melnovel_ys916d.setTag("melnovel_ys916d");
        melnovel_ys916d.setImage(R.drawable.melnovel);

        melnovel_ys916ds = new DeviceEntity();
        melnovel_ys916ds.setName("雅斯血压血糖尿酸血酮仪(916D/917D)");
        melnovel_ys916ds.setContent("测量血压和脉搏，蓝牙无线连接");
        melnovel_ys916ds.setTag("melnovel_ys916ds");
        melnovel_ys916ds.setImage(R.drawable.melnovel);

        omron_bp73a3t = new DeviceEntity();
        omron_bp73a3t.setName("欧姆龙BP73A3T");
        omron_bp73a3t.setContent("大屏易看，蓝牙连接");
        omron_bp73a3t.setTag("omron_bp73a3t");
        omron_bp73a3t.setImage(R.drawable.omron_display_73a3t_icon);

        // Runs only after every entity above exists, because setTab adds these fields to list; if
        // it ran earlier it would add null entries.
        setTab(tabIndex);
        // The position comes from the ListView and indexes the list filled by the most recent
        // setTab, so the same position can mean a different device on another tab.
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Branches on the String tag; a tag with no matching case falls through silently.
                // Example: on tab 3 position 1 is the second entry added there, whose tag leads to
                // the dialog branch.
                switch (list.get(i).getTag()) {
                    case "kangkang_A666B":
                        // Both DeviceDisplayActivity branches use the same screen and differ only
                        // in the "index" extra (0 here, 1 for the other entry), each also carrying
                        // uid.
                        startActivity(new Intent(DeviceListActivity.this, DeviceDisplayActivity.class).putExtra("index", 0).putExtra("uid", uid));
                        break;
                    case "kangkang_GPRS":
                        // Web-based devices open a page whose address is LCWebApplication.MAIN_URL
                        // plus a fixed path.
                        DisplayActivity.start(DeviceListActivity.this, LCWebApplication.MAIN_URL + "kangkangbloodpressuremonitor/controller:kangkangbloodpressuremonitor-index");
                        break;
                    case "thsh_GPRS":
                        DisplayActivity.start(DeviceListActivity.this, LCWebApplication.MAIN_URL + "drursemonitor/controller:drursebloodpressuremonitor-index");
                        break;
                    case "ba_803":
                        startActivity(new Intent(DeviceListActivity.this, SinoCareBloodPressureActivity.class));
                        break;
                    case "mirelor":
                        startActivity(new Intent(DeviceListActivity.this, DeviceDisplayActivity.class).putExtra("index", 1).putExtra("uid", uid));
                        break;
                    case "760B":
                        startActivity(new Intent(DeviceListActivity.this, YuYueBloodSugarActivity.class));
                        break;
                    case "ykb":
                        startActivity(new Intent(DeviceListActivity.this, ScaleMainActivity.class));
                        break;
                    case "aol_A666B":
                        // Opens nothing yet: showDialog asks for confirmation first and only then
                        // passes this page path to Utils.jumpMiniProgram.
                        showDialog("pages/bioland_pressure/index");
                        break;
                    case "aole_427B":
                        showDialog("pages/bioland_sugar/index");
                        break;
                    case "sannuo_2000":
                        startActivity(new Intent(DeviceListActivity.this, SinoCareBloodSugarActivity.class));
                        break;
                    case "jinzhi_gprs":
                        // The page title is percent-encoded as UTF-8 so non-ASCII text can sit in
                        // the query string; encode declares a checked exception, hence the try,
                        // and on failure no page opens.
                        try {
                            DisplayActivity.start(DeviceListActivity.this, LCWebApplication.MAIN_URL + "sino_frontend/controller:sino-glucose?page_title=" + URLEncoder.encode("金智血糖仪", "UTF-8") + "&device_info=sinocare_4G");
                        } catch (Exception e) {
                            // encoding failures are ignored
                        }
                        break;
                    case "nuofan_4G":
                        try {
                            DisplayActivity.start(DeviceListActivity.this, LCWebApplication.MAIN_URL + "sino_frontend/controller:sino-glucose?page_title=" + URLEncoder.encode("诺凡817/三诺BA803血压计（4G版）", "UTF-8") + "&device_info=sinocare_AXD_817");
                        } catch (Exception e) {
                            // encoding failures are ignored
                        }
                        break;

                    case "sannuo_3000":
                        showDialog("pages/sinocare_acid_ketone/index");
                        break;
                    case "cw_286":
                        showDialog("pages/sinocare_bodyscales/index");
                        break;
                    case "slx_120":
                        showDialog("pages/sinocare_SLX/index");
                        break;
                    case "melnovel_ys916d":
                        showDialog("");
                        break;
                    case "melnovel_scale":
                        MelnovelMainActivity.startActivity(DeviceListActivity.this);
                        break;
                    case "melnovel_ys916ds":
                        showDialog("");
                        break;
                    case "omron_bp73a3t":
                        OmRonBloodPressureActivity.startActivity(DeviceListActivity.this);
                        break;
                }
            }
        });
        // Sends this screen's label to Utils.recordPoint once per onCreate, after the list and
        // listener are ready.
        Utils.recordPoint(DeviceListActivity.this, "设备管理");
    }

    /**
     * ButterKnife routes clicks on all four views here; the three buttons select tabs 1, 2 and 3,
     * and the last view opens the shop.
     */
    @OnClick({R.id.btn_pb, R.id.btn_bs, R.id.btn_other, R.id.ll_go_shop})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_pb:
                setTab(1);
                break;
            case R.id.btn_bs:
                setTab(2);
                break;
            case R.id.btn_other:
                setTab(3);
                break;
            case R.id.ll_go_shop:
                Utils.recordPoint(DeviceListActivity.this, "设备列表跳转商城链接");
                // Sends a label to Utils.recordPoint first, then opens the shop page in
                // YouZhanDetailActivity with a fixed address and the extra argument "2".
                YouZhanDetailActivity.start(DeviceListActivity.this, "https://shop.example/v2/tag/devices?shopAutoEnter=1", "2");
                break;
        }
    }

    /**
     * Reads the tab number from the view's tag; the tag must be a numeric string such as "2",
     * otherwise parseInt throws.
     */
    public void selectTab(View view) {
        setTab(Integer.parseInt(view.getTag().toString()));
    }

    /**
     * Rebuilds the visible list for one tab: clears the list, resets all three tab buttons to grey
     * and hides their underlines, then adds the chosen tab's devices and highlights only that tab.
     */
    public void setTab(int index) {
        // Clearing first keeps entries from building up when the user switches tabs, since every
        // branch below only adds.
        list.clear();
        btn_pb.setTextColor(getResources().getColor(R.color.color_aaaaaa));
        btn_bs.setTextColor(getResources().getColor(R.color.color_aaaaaa));
        btn_other.setTextColor(getResources().getColor(R.color.color_aaaaaa));
        // All underlines are hidden here so that only the branch below makes one visible, leaving
        // exactly one tab marked.
        txt_card_pb_line.setVisibility(View.INVISIBLE);
        txt_card_bs_line.setVisibility(View.GONE);
        txt_card_other_line.setVisibility(View.GONE);
        switch (index) {
            // any index other than 2 or 3 shows the blood pressure tab
            case 1:
            // An out-of-range index such as 0 or 7 lands here and shows the same six entries as
            // tab 1.
            default:
                list.add(nuofan_4G);
                list.add(kangkang);
                list.add(kangkang_gprs);
                list.add(aiaole_bt);
                list.add(sannuo_bt);
                list.add(omron_bp73a3t);
                btn_pb.setTextColor(getResources().getColor(R.color.top_blue));
                txt_card_pb_line.setVisibility(View.VISIBLE);
                break;
            case 2:
                list.add(sannuo_2000);
                list.add(jinzhi_gprs);
                list.add(sannuo_3000);
                list.add(slx_120);
                list.add(aole_427B);
                list.add(tanghushi_he);
                list.add(booldsuger);
                list.add(tanghushi);

                btn_bs.setTextColor(getResources().getColor(R.color.top_blue));
                txt_card_bs_line.setVisibility(View.VISIBLE);
                break;
            case 3:
                list.add(scale);
                list.add(cw_286);
                list.add(melnovel_scale);
                btn_other.setTextColor(getResources().getColor(R.color.top_blue));
                txt_card_other_line.setVisibility(View.VISIBLE);
                break;
        }
        // A fresh adapter is set on every switch; it reads list directly, so it shows whatever
        // setTab just added, for example 8 rows after setTab(2) and 3 after setTab(3).
        lv_list.setAdapter(new Adapter());
    }

    /**
     * Row adapter over the activity's list; row count and row contents are both read from list at
     * draw time.
     */
    class Adapter extends BaseAdapter {

        /**
         * Inflater is taken from the activity's system service once, when the adapter is created.
         */
        private LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        public Adapter() {
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates a row only when the ListView has no view to recycle, and stores a
            // ViewHolder in the new view's tag so a recycled view can get it back without new
            // lookups.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.device_list_item_layout, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                // A recycled view always carries the ViewHolder set when it was first inflated, so
                // this cast holds.
                holder = (ViewHolder) convertView.getTag();
            }
            // All three fields are set on every call, so a recycled row never keeps text or an
            // image from the device it showed before.
            holder.getName().setText(list.get(position).getName());
            holder.getContent().setText(list.get(position).getContent());
            // The entity's image is a drawable resource id and is set as the cover view's
            // background.
            holder.getCover().setBackgroundResource(list.get(position).getImage());
            return convertView;
        }

    }

    /**
     * Caches the child views of one row: each getter calls findViewById only the first time and
     * returns the stored view on later calls, so each child is looked up at most once per row
     * view.
     */
    public class ViewHolder {
        public ViewHolder(View baseView) {
            this.baseView = baseView;
        }

        private View baseView;
        private TextView txt_name;
        private TextView txt_content;
        private ImageView img_cover;

        public TextView getName() {
            if (txt_name == null) {
                txt_name = baseView.findViewById(R.id.txt_name);
            }
            return txt_name;
        }

        public TextView getContent() {
            if (txt_content == null) {
                txt_content = baseView.findViewById(R.id.txt_content);
            }
            return txt_content;
        }

        public ImageView getCover() {
            if (img_cover == null) {
                img_cover = baseView.findViewById(R.id.img_cover);
            }
            return img_cover;
        }
    }

    /**
     * Builds a two-button confirmation dialog: the cancel button only closes it, and the confirm
     * button opens the given mini program page and then closes it.
     */
    public void showDialog(String PageUrl) {
        // Declared final because the two anonymous listeners below capture it in order to dismiss
        // the dialog.
        final SelfDialog selfDialog = new SelfDialog(DeviceListActivity.this);
        selfDialog.setTitle("温馨提示");
        selfDialog.setMessage("该设备仅支持蓝卡小程序使用，测量后数据两端自动同步，是否立即打开？");
        selfDialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                selfDialog.dismiss();
            }
        });
        selfDialog.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                // PageUrl is captured by this anonymous listener, so it must stay effectively
                // final; the page opens only when the user presses confirm.
                Utils.jumpMiniProgram(DeviceListActivity.this, PageUrl, 0);
                selfDialog.dismiss();
            }
        });
        // Listeners are set before show, so both buttons work as soon as the dialog appears.
        selfDialog.show();
    }
}
