/*
 * Hosts four tabs in a TabActivity. onCreate finds the custom tab bar views, builds one intent per
 * tab (a timeline screen and three web pages shown in DisplayActivity, built from the main URL and
 * often the user id), adds them in that order and opens tab one. tabSelect reads a tag of 1 to 4,
 * resets all tab styling, highlights the chosen tab, hides the separators beside it and switches
 * the TabHost. openAlbum starts the multi-image picker, and onActivityResult forwards the chosen
 * paths to the upload screen.
 */
package com.mitano.lancareweb.natives.archives;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.SearchActivity;
import com.mitano.lancareweb.natives.home.UploadArchivesActivity;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.album.MultiImageSelectorActivity;

import java.util.ArrayList;

public class ArchiveFrameActivity extends TabActivity {


    public TabHost tabHost;
    /**
     * Points at the most recently created instance; it is set in onCreate and cleared in
     * onDestroy.
     */
    public static ArchiveFrameActivity _activity;

    public static final String TAB_TAG_ONE = "tab_tag_one";
    public static final String TAB_TAG_TWO = "tab_tag_two";
    public static final String TAB_TAG_THREE = "tab_tag_three";
    public static final String TAB_TAG_FOUR = "tab_tag_four";
    /**
     * Request code passed by openAlbum and matched in onActivityResult for the picker result.
     */
    private static int SELECT_PICTURE = 0;
    private static int CASE_CAMERA = 1988;
    public Intent oneIntent, twoIntent,threeIntent,fourIntent;
    LinearLayout ll_tab_one, ll_tab_two, ll_tab_three, ll_tab_four;
    TextView txt_tab_one_title, txt_tab_two_title, txt_tab_three_title, txt_tab_four_title;
    /**
     * Separator n is handled as lying between tab n and tab n+1: tabSelect hides the ones touching
     * the chosen tab.
     */
    TextView txt_cut_one, txt_cut_two, txt_cut_three;

    public ArrayList<String> mSelectPath = new ArrayList<>();
    /**
     * Sent to the picker as select_count_mode and max_select_count, so at most 8 images can be
     * chosen.
     */
    int selectedMode = 1;
    int maxNum = 8;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.archive_frame_layout);
        _activity = this;
        initView();
        // setupIntent passes these four intents to setContent, so prepareIntent must run first.
        prepareIntent();
        setupIntent();
    }

    @Override
    protected void onDestroy() {
        // Clears the static reference only if it still points here, so a newer instance created
        // before this one is destroyed stays reachable.
        if (_activity == this) {
            _activity = null;
        }
        super.onDestroy();
    }

    public void initView() {
        ll_tab_one = (LinearLayout) findViewById(R.id.ll_tab_one);
        ll_tab_two = (LinearLayout) findViewById(R.id.ll_tab_two);
        ll_tab_three = (LinearLayout) findViewById(R.id.ll_tab_three);
        ll_tab_four = (LinearLayout) findViewById(R.id.ll_tab_four);
        txt_tab_one_title = (TextView) findViewById(R.id.txt_tab_one_title);
        txt_tab_two_title = (TextView) findViewById(R.id.txt_tab_two_title);
        txt_tab_three_title = (TextView) findViewById(R.id.txt_tab_three_title);
        txt_tab_four_title = (TextView) findViewById(R.id.txt_tab_four_title);
        txt_cut_one = (TextView) findViewById(R.id.txt_cut_one);
        txt_cut_two = (TextView) findViewById(R.id.txt_cut_two);
        txt_cut_three = (TextView) findViewById(R.id.txt_cut_three);
    }

    private void prepareIntent() {
        // Tab one receives the user id as the "id" extra, while the three web tabs carry it inside
        // the URL where they use it.
        oneIntent = new Intent(this, TimeLineActivity.class).putExtra("id", Constant.getUserId(this));
        twoIntent = new Intent(this, DisplayActivity.class).putExtra("titlebar",1)
            .putExtra("url", LCWebApplication.MAIN_URL + "settings/healthstate_app/id:"+Constant.getUserId(this));;
        threeIntent  = new Intent(this, DisplayActivity.class).putExtra("titlebar",1)
                .putExtra("url",LCWebApplication.MAIN_URL+"datacurve");
        fourIntent  = new Intent(this,DisplayActivity.class).putExtra("titlebar",1)
                .putExtra("url",LCWebApplication.MAIN_URL+"settings/healthtype/t:app/id:"+Constant.getUserId(this));
    }

    private void setupIntent() {
        this.tabHost = getTabHost();

        TabHost.TabSpec spec;

        // The indicator only reuses the tag text; this class switches tabs by calling
        // setCurrentTabByTag with these tags.
        spec = tabHost.newTabSpec(TAB_TAG_ONE).setIndicator(TAB_TAG_ONE)
                .setContent(oneIntent);
        tabHost.addTab(spec);

        spec = tabHost.newTabSpec(TAB_TAG_TWO).setIndicator(TAB_TAG_TWO)
                .setContent(twoIntent);
        tabHost.addTab(spec);

        spec = tabHost.newTabSpec(TAB_TAG_THREE).setIndicator(TAB_TAG_THREE)
                .setContent(threeIntent);
        tabHost.addTab(spec);

        spec = tabHost.newTabSpec(TAB_TAG_FOUR).setIndicator(TAB_TAG_FOUR)
                .setContent(fourIntent);
        tabHost.addTab(spec);

        // Selecting the tab here does not call tabSelect, so the tab bar keeps the styling defined
        // in the layout until the first tabSelect call.
        tabHost.setCurrentTabByTag(TAB_TAG_ONE);
    }


    public void tabSelect(View v) {
        // The view's tag must be a numeric string: a non-numeric tag makes parseInt throw, and a
        // number outside 1 to 4 resets all styling but leaves the current tab unchanged.
        int currentId = Integer.parseInt(v.getTag().toString());

        ll_tab_one.setBackgroundResource(R.drawable.transparent);
        ll_tab_two.setBackgroundResource(R.drawable.transparent);
        ll_tab_three.setBackgroundResource(R.drawable.transparent);
        ll_tab_four.setBackgroundResource(R.drawable.transparent);

        txt_tab_one_title.setTextColor(getResources().getColor(R.color.white));
        txt_tab_two_title.setTextColor(getResources().getColor(R.color.white));
        txt_tab_three_title.setTextColor(getResources().getColor(R.color.white));
        txt_tab_four_title.setTextColor(getResources().getColor(R.color.white));

        txt_cut_one.setVisibility(View.VISIBLE);
        txt_cut_two.setVisibility(View.VISIBLE);
        txt_cut_three.setVisibility(View.VISIBLE);

        // Example: tag "2" hides separators one and two, the ones on either side of tab two, gives
        // tab two the white dot and blue title, and shows TAB_TAG_TWO.
        if (currentId == 1) {
            txt_cut_one.setVisibility(View.INVISIBLE);

            ll_tab_one.setBackgroundResource(R.drawable.white_dot);
            txt_tab_one_title.setTextColor(getResources().getColor(R.color.top_blue));
            tabHost.setCurrentTabByTag(TAB_TAG_ONE);
        } else if (currentId == 2) {
            txt_cut_one.setVisibility(View.INVISIBLE);
            txt_cut_two.setVisibility(View.INVISIBLE);

            ll_tab_two.setBackgroundResource(R.drawable.white_dot);
            txt_tab_two_title.setTextColor(getResources().getColor(R.color.top_blue));
            tabHost.setCurrentTabByTag(TAB_TAG_TWO);
        } else if (currentId == 3) {
            txt_cut_two.setVisibility(View.INVISIBLE);
            txt_cut_three.setVisibility(View.INVISIBLE);

            ll_tab_three.setBackgroundResource(R.drawable.white_dot);
            txt_tab_three_title.setTextColor(getResources().getColor(R.color.top_blue));
            tabHost.setCurrentTabByTag(TAB_TAG_THREE);
        } else if (currentId == 4) {
            txt_cut_three.setVisibility(View.INVISIBLE);

            ll_tab_four.setBackgroundResource(R.drawable.white_dot);
            txt_tab_four_title.setTextColor(getResources().getColor(R.color.top_blue));
            tabHost.setCurrentTabByTag(TAB_TAG_FOUR);
        }
    }

    /**
     * Wraps the number in a throwaway View whose tag is the number as text (2 becomes "2"), so
     * code can select a tab through the same path as a click.
     */
    public void tabSelect(int id) {
        View fake = new View(this);
        fake.setTag(id+"");
        tabSelect(fake);
    }

    /**
     * 打开相册上传
     */
    public void openAlbum(View view){
        mSelectPath = new ArrayList<>();
        Intent intent = new Intent(this, MultiImageSelectorActivity.class);
        // 是否显示拍摄图片
        intent.putExtra("show_camera", true);
        // 最大可选择图片数量
        intent.putExtra("max_select_count", maxNum);
        // 选择模式
        intent.putExtra("select_count_mode", selectedMode);
        // 默认选择
        if (mSelectPath != null && mSelectPath.size()>0){
            intent.putExtra("default_list", mSelectPath);
        }
        // The picker's result returns to onActivityResult under SELECT_PICTURE.
        startActivityForResult(intent, SELECT_PICTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK, such as a cancelled picker, are ignored.
        if (resultCode == RESULT_OK) {
            // This branch forwards the list without a size check and without the "op" extra that
            // the album branch sets.
            if (requestCode == CASE_CAMERA){
                // 获取返回的图片列表
                mSelectPath = data.getStringArrayListExtra("select_result");
                Intent intent = new Intent(this, UploadArchivesActivity.class);
                intent.putStringArrayListExtra("array",mSelectPath);
                startActivity(intent);

            } else if (requestCode == SELECT_PICTURE){//相册回调
                // 获取返回的图片列表
                mSelectPath = data.getStringArrayListExtra("select_result");
                // The upload screen opens only when at least one path came back, and it gets "op"
                // set to 1.
                if (mSelectPath.size()>0) {
                    Intent intent = new Intent(this, UploadArchivesActivity.class);
                    intent.putExtra("op", 1);
                    intent.putStringArrayListExtra("array", mSelectPath);
                    startActivity(intent);
                }
            }
        }
    }


    public void search(View view) {
        // Opens the search screen with "type" set to the string "2".
        startActivity(new Intent(this, SearchActivity.class).putExtra("type","2"));
    }
    public void back(View view) {
        finish();
    }
}
