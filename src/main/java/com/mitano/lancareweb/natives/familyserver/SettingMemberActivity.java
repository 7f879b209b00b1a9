/*
 * Shows a paged list of family members, each with a switch for a doctor visit permission, plus one
 * main switch, and sends switch changes to the server. getData posts the owner id and page number,
 * sets the main switch from the response and passes the parsed members to dispalyList. dispalyList
 * replaces or extends the shared list field that the Adapter reads. Touches on any switch go
 * through onTouch, which picks setMainSwitch or setSingleSwitch by view id; switches change on
 * screen only from server responses. Every request sends the stored cookie string and writes any
 * returned cookie back into the WebView cookie store.
 */
package com.mitano.lancareweb.natives.familyserver;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.familyserver.bean.MemberPermissionBean;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.ImageLoaderUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.util.Utils;
import com.mitano.lancareweb.widget.CircularImage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.suke.widget.SwitchButton;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingMemberActivity extends BaseActivity implements View.OnTouchListener {
    /**
     * 1-based page number sent with each list request; pull-down resets it to 1 and pull-up
     * advances it before the request is sent.
     */
    int currentPage = 1;
    SwitchButton sw_all;
    PullToRefreshListView permission_list;
    Adapter adapter;
    /**
     * Rows currently shown; dispalyList replaces it on page 1 and appends to it on later pages,
     * and both the Adapter and onTouch index into it by row position.
     */
    ArrayList<MemberPermissionBean> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_member_layout);

        sw_all = (SwitchButton) this.findViewById(R.id.sw_all);
        permission_list = (PullToRefreshListView) this.findViewById(R.id.permission_list);
        // BOTH enables pull-down to reload from the first page and pull-up to load the next page.
        permission_list.setMode(PullToRefreshBase.Mode.BOTH);
        permission_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                currentPage = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                currentPage++;
                getData();
            }
        });


        // The main switch and every row switch share this activity as their touch listener, so all
        // of them are routed through onTouch.
        sw_all.setOnTouchListener(this);

        getData();
    }

    /**
     * Returning true for every event stops the SwitchButton from handling the touch itself, so it
     * does not flip locally; its checked state changes only when a later server response calls
     * setChecked. The request is sent once per gesture, on ACTION_UP.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            SwitchButton switchButton = (SwitchButton) v;
            // power sent to the server: 1 turns the permission on, 2 turns it off
            int switch_position;
            // The requested power is the opposite of the current state: a checked switch sends 2
            // and an unchecked one sends 1.
            if (switchButton.isChecked()) {
                switch_position = 2;
            } else {
                switch_position = 1;
            }

            switch (v.getId()) {
                case R.id.sw_all:
                    setMainSwitch(switch_position);
                    break;
                case R.id.sw_child:
                    // The tag is the row position that Adapter.getView stored on the switch; it
                    // indexes list to get that member's user id.
                    int tag = Integer.parseInt(switchButton.getTag().toString());
                    setSingleSwitch(switch_position, list.get(tag).getUser_id(), tag);
                    break;
            }
            return true;
        }

        return true;
    }

    /**
     * Posts owner_id and the current page; on res 1 it sets the main switch from main_switch and
     * hands the parsed members to dispalyList. A loading dialog is shown here and closed in each
     * callback.
     */
    public void getData() {
        DialogUtil.getInstance().show(this, "数据加载中...");
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        params.put("owner_id", Constant.getUserId(this));
        params.put("page", String.valueOf(currentPage));

        final FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.configTimeout(20000);
        fh.post(UrlManager.DOCTORVISIT, params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                DialogUtil.getInstance().close();
                // A pull-up has already advanced the page before this request, so a failure steps
                // it back. For example, page 3 returns to 2, and the next pull-up asks for page 3
                // again.
                if (currentPage > 1) {
                    currentPage--;
                }
                permission_list.onRefreshComplete();
                Utils.showTextToast(SettingMemberActivity.this, "数据请求失败，请检查网络");
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                DialogUtil.getInstance().close();

                try {
                    // A non-empty cookie from the response is copied into the WebView cookie store
                    // for MAIN_URL, so the web pages use the same session.
                    if (!Tool.getResponeCookie(fh).equals("")) {
                        CookieManager.getInstance().setCookie(LCWebApplication.MAIN_URL, Tool.getResponeCookie(fh));
                    }

                    JSONObject jsonObject = new JSONObject(t.toString());
                    if (jsonObject.getInt("res") == 1) {
                        // A main_switch of 1 checks the main switch; any other value unchecks it.
                        if(jsonObject.getInt("main_switch")==1){
                            sw_all.setChecked(true);
                        }else {
                            sw_all.setChecked(false);
                        }

                        Gson gson = new Gson();
                        String dataJson = jsonObject.getString("data");
                        java.lang.reflect.Type type = new TypeToken<ArrayList<MemberPermissionBean>>() {
                        }.getType();
                        // This local list shadows the field; dispalyList decides whether it
                        // replaces or extends the field.
                        ArrayList<MemberPermissionBean> list = gson.fromJson(dataJson, type);

                        dispalyList(list);
                    } else {
                        // Here list is the field: a response with res other than 1 empties the
                        // displayed rows and shows the server's msg.
                        list.clear();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }

                        permission_list.onRefreshComplete();
                        Utils.showTextToast(SettingMemberActivity.this, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    DialogUtil.getInstance().close();
                    permission_list.onRefreshComplete();
                    Utils.showTextToast(SettingMemberActivity.this, "数据请求失败，请检查网络");
                }
            }
        });
    }

    /**
     * Posts the main switch power (1 on, 2 off) for the owner. On success it reloads from page 1,
     * so the main switch and every row are redrawn from server state, because the touch itself
     * changed nothing on screen.
     */
    public void setMainSwitch(int mainSwitch) {
        DialogUtil.getInstance().show(this, "正在执行中...");
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        params.put("owner_id", Constant.getUserId(this));
        params.put("power", String.valueOf(mainSwitch));

        final FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.configTimeout(20000);
        fh.post(UrlManager.SETALLWITCH, params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                DialogUtil.getInstance().close();
                Utils.showTextToast(SettingMemberActivity.this, "数据请求失败，请检查网络");
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                DialogUtil.getInstance().close();

                try {
                    if (!Tool.getResponeCookie(fh).equals("")) {
                        CookieManager.getInstance().setCookie(LCWebApplication.MAIN_URL, Tool.getResponeCookie(fh));
                    }

                    JSONObject jsonObject = new JSONObject(t.toString());
                    if (jsonObject.getInt("res") == 1) {
                        currentPage = 1;
                        getData();
                        Utils.showTextToast(SettingMemberActivity.this, jsonObject.getString("msg"));
                    } else {
                        Tool.showToast(SettingMemberActivity.this,jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    DialogUtil.getInstance().close();
                    Utils.showTextToast(SettingMemberActivity.this, "数据请求失败，请检查网络");
                }
            }
        });
    }

    /**
     * Posts one member's power. On success it updates the main switch from the main_switch value
     * returned with the response and sets only that row's doctor_visit_power instead of reloading
     * the list. The position must still index the same member in list when the response arrives.
     */
    public void setSingleSwitch(int singleSwitch, String user_id, final int position) {
        DialogUtil.getInstance().show(this, "正在执行中...");
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        params.put("owner_id", Constant.getUserId(this));
        params.put("user_id", user_id);
        params.put("power", String.valueOf(singleSwitch));

        final FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.configTimeout(20000);
        fh.post(UrlManager.SETSINFLEWITCH, params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                DialogUtil.getInstance().close();
                Utils.showTextToast(SettingMemberActivity.this, "数据请求失败，请检查网络");
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                DialogUtil.getInstance().close();

                try {
                    if (!Tool.getResponeCookie(fh).equals("")) {
                        CookieManager.getInstance().setCookie(LCWebApplication.MAIN_URL, Tool.getResponeCookie(fh));
                    }

                    JSONObject jsonObject = new JSONObject(t.toString());
                    if (jsonObject.getInt("res") == 1) {
                        if(jsonObject.getInt("main_switch")==1){
                            sw_all.setChecked(true);
                        }else {
                            sw_all.setChecked(false);
                        }

                        // Power 1 is stored as 1 and power 2 as 0, which is the value getView
                        // compares with 1 to draw the row switch.
                        if(singleSwitch==1){
                            list.get(position).setDoctor_visit_power(1);
                        }else {
                            list.get(position).setDoctor_visit_power(0);
                        }
                        adapter.notifyDataSetChanged();
                        Utils.showTextToast(SettingMemberActivity.this, jsonObject.getString("msg"));
                    } else {
                        Utils.showTextToast(SettingMemberActivity.this, jsonObject.getString("msg"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    DialogUtil.getInstance().close();
                    Utils.showTextToast(SettingMemberActivity.this, "数据请求失败，请检查网络");
                }
            }
        });
    }

    /**
     * On page 1 the field is replaced by an empty list and a new Adapter, whose constructor copies
     * the fetched members into it. On later pages an empty result shows the no-more-data toast and
     * leaves the rows unchanged; otherwise the members are appended. Every path ends the
     * pull-to-refresh animation.
     */
    public void dispalyList(ArrayList<MemberPermissionBean> list) {
        if (currentPage == 1) {
            this.list = new ArrayList<MemberPermissionBean>();
            adapter = new Adapter(list);
            permission_list.setAdapter(adapter);
        } else {
            if (list.size() == 0) {
                Utils.showTextToast(SettingMemberActivity.this, "没有更多数据了!");
                permission_list.onRefreshComplete();
                return;
            }

            this.list.addAll(list);
            adapter.notifyDataSetChanged();
        }
        permission_list.onRefreshComplete();
    }


    /**
     * Reads rows from the activity's list field rather than its own copy, so any change to that
     * field followed by notifyDataSetChanged shows on screen.
     */
    class Adapter extends BaseAdapter {
        LayoutInflater inflater;

        public Adapter(ArrayList<MemberPermissionBean> list) {
            inflater = (LayoutInflater) SettingMemberActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The argument is added to the activity's field, which dispalyList has just reset, so
            // on page 1 the field holds exactly this page's members.
            SettingMemberActivity.this.list.addAll(list);
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return SettingMemberActivity.this.list.size();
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
            ViewHolder viewHolder;
            // A null convertView means a new row: it is inflated and given a holder as its tag,
            // while recycled rows reuse the holder already attached.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.setting_member_item_layout, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // This is set on every bind, including recycled views, so each row switch reaches
            // onTouch.
            viewHolder.getSwitchButton().setOnTouchListener(SettingMemberActivity.this);

            ImageLoaderUtil.getInstance().getImageLoader().displayImage(list.get(position).getAvatar(), viewHolder.getUserHead(),
                    ImageLoaderUtil.getInstance().getImageOption(), ImageLoaderUtil.getInstance().getDisplayListener());
            viewHolder.getUserName().setText(list.get(position).getFullname());
            viewHolder.getRelation().setText(list.get(position).getRelation());

            // A power of 1 checks the row switch; 0 or any other value leaves it unchecked.
            if (list.get(position).getDoctor_visit_power() == 1) {
                viewHolder.getSwitchButton().setChecked(true);
            } else {
                viewHolder.getSwitchButton().setChecked(false);
            }

            // The tag is rewritten on each bind because a recycled view may now show a different
            // position; onTouch parses it back as an int.
            viewHolder.getSwitchButton().setTag(position);

            return convertView;
        }

    }

    /**
     * Caches a row's child views, looking each one up with findViewById on first use and reusing
     * it after that; one holder is stored as the tag of each inflated row view.
     */
    public class ViewHolder {
        private TextView txt_user_name;
        private TextView txt_relation;
        private SwitchButton sw_child;
        private CircularImage img_head;

        private View baseView;

        public ViewHolder(View view) {
            baseView = view;
        }

        public CircularImage getUserHead() {
            if (txt_user_name == null) {
                img_head = (CircularImage) baseView.findViewById(R.id.img_head);
            }
            return img_head;
        }

        public TextView getUserName() {
            if (txt_user_name == null) {
                txt_user_name = (TextView) baseView.findViewById(R.id.txt_user_name);
            }
            return txt_user_name;
        }

        public TextView getRelation() {
            if (txt_relation == null) {
                txt_relation = (TextView) baseView.findViewById(R.id.txt_relation);
            }
            return txt_relation;
        }

        public SwitchButton getSwitchButton() {
            if (sw_child == null) {
                sw_child = (SwitchButton) baseView.findViewById(R.id.sw_child);
            }
            return sw_child;
        }
    }
}
