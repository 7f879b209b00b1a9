/*
 * Switches among three tabs (apply check, apply record and apply blood), each shown by its own
 * fragment in the content container, and restyles the tab text views to mark the selected one.
 * onCreate gets the fragment manager. stateCheck then either adds the first fragment on a fresh
 * start or looks up saved fragments and picks the visible one as mContent. initView then wires the
 * tab clicks. onClick creates a tab's fragment on first use, stores it in the fragments array and
 * calls switchContent, which hides mContent and adds or shows the target. onSaveInstanceState
 * stores each created fragment under the tags key that matches its array index.
 */
package com.mitano.lancareweb.natives.examine;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.BaseFragmentActivity;
import com.mitano.lancareweb.natives.examine.fragment.ApplyBloodFragment;
import com.mitano.lancareweb.natives.examine.fragment.ApplyCheckFragment;
import com.mitano.lancareweb.natives.examine.fragment.ApplyRecordFragment;

public class ThirdPartyExamineActivity extends BaseFragmentActivity implements View.OnClickListener {
    private TextView txt_title_mine, txt_apply_check, txt_apply_record, txt_apply_blood;
    private FragmentManager fm;
    /**
     * The fragment currently shown. switchContent hides it and compares it with the target, so
     * tapping the tab already shown does nothing.
     */
    public Fragment mContent;
    private ApplyCheckFragment applyCheckFragment;
    private ApplyRecordFragment applyRecordFragment;
    private ApplyBloodFragment applyBloodFragment;
    /**
     * Index i here matches index i in fragments. Each entry is both the bundle key used in
     * onSaveInstanceState and stateCheck, and the tag given when switchContent adds that fragment.
     */
    private static final String[] tags = new String[]{
            "FIRST_FRAGMENT",
            "SECOND_FRAGMENT",
            "THIRD_FRAGMENT"
    };
    /**
     * One array per instance of this activity. stateCheck and onClick overwrite its slots.
     */
    private final Fragment[] fragments = new Fragment[3];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third_party_examine);
        // fm must be set before stateCheck uses it, and stateCheck runs before initView so
        // mContent is set before any tap can reach switchContent.
        fm = getSupportFragmentManager();
        stateCheck(savedInstanceState);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        txt_title_mine = (TextView) findViewById(R.id.txt_title_mine);
        txt_apply_check = (TextView) findViewById(R.id.txt_apply_check);
        txt_apply_record = (TextView) findViewById(R.id.txt_apply_record);
        txt_apply_blood = (TextView) findViewById(R.id.txt_apply_blood);
        txt_title_mine.setOnClickListener(this);
        txt_apply_check.setOnClickListener(this);
        txt_apply_record.setOnClickListener(this);
        txt_apply_blood.setOnClickListener(this);
    }

    private void stateCheck(Bundle savedInstanceState) {
        // 初始化 Fragment
        FragmentTransaction ft;
        ft = fm.beginTransaction();
        // On a fresh start only the check fragment is created and added, without a tag. Slots 1
        // and 2 stay null until their tab is first tapped.
        if (savedInstanceState == null) {
            applyCheckFragment = new ApplyCheckFragment();
            mContent = applyCheckFragment;
            fragments[0] = applyCheckFragment;
            ft.add(R.id.content, applyCheckFragment);
            ft.commit();
        } else {
            // getFragment returns null for a key that was not saved, so a tab never opened before
            // saving leaves its slot null and is created again in onClick.
            applyCheckFragment = (ApplyCheckFragment) fm.getFragment(savedInstanceState, tags[0]);
            fragments[0] = applyCheckFragment;
            // After a restore the fragment that was visible before saving stays the visible one.
            mContent = applyCheckFragment;
            ft.commit();

            applyRecordFragment = (ApplyRecordFragment) fm.getFragment(savedInstanceState, tags[1]);
            fragments[1] = applyRecordFragment;

            applyBloodFragment = (ApplyBloodFragment) fm.getFragment(savedInstanceState, tags[2]);
            fragments[2] = applyBloodFragment;

            // Example: if the record fragment was shown before saving, it is the only non-null
            // fragment that is not hidden, so the loop leaves mContent on fragments[1].
            for (Fragment f : fragments)
                if (f != null && !f.isHidden())
                    mContent = f;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only fragments that were created are saved, so a tab never opened has no key in the
        // bundle.
        if (applyCheckFragment != null)
            fm.putFragment(outState, tags[0], applyCheckFragment);
        if (applyRecordFragment != null)
            fm.putFragment(outState, tags[1], applyRecordFragment);
        if (applyBloodFragment != null)
            fm.putFragment(outState, tags[2], applyBloodFragment);
    }

    /**
     * The selected tab gets top_blue text and the examine_shape_bg background, and the other two
     * get white text with no background (0 clears it). A type other than 0, 1 or 2 changes
     * nothing.
     */
    private void setTabType(int type) {
        if (type == 0) {
            txt_apply_check.setTextColor(getResources().getColor(R.color.top_blue));
            txt_apply_check.setBackgroundResource(R.drawable.examine_shape_bg);
            txt_apply_record.setTextColor(Color.parseColor("#ffffff"));
            txt_apply_record.setBackgroundResource(0);
            txt_apply_blood.setTextColor(Color.parseColor("#ffffff"));
            txt_apply_blood.setBackgroundResource(0);
        } else if (type == 1) {
            txt_apply_record.setTextColor(getResources().getColor(R.color.top_blue));
            txt_apply_record.setBackgroundResource(R.drawable.examine_shape_bg);
            txt_apply_check.setTextColor(Color.parseColor("#ffffff"));
            txt_apply_check.setBackgroundResource(0);
            txt_apply_blood.setTextColor(Color.parseColor("#ffffff"));
            txt_apply_blood.setBackgroundResource(0);
        } else if (type == 2) {
            txt_apply_blood.setTextColor(getResources().getColor(R.color.top_blue));
            txt_apply_blood.setBackgroundResource(R.drawable.examine_shape_bg);
            txt_apply_check.setTextColor(Color.parseColor("#ffffff"));
            txt_apply_check.setBackgroundResource(0);
            txt_apply_record.setTextColor(Color.parseColor("#ffffff"));
            txt_apply_record.setBackgroundResource(0);
        }
    }

    public void switchContent(Fragment from, int type) {
        Fragment to = fragments[type];
        // A reference comparison: when the target is already shown, no transaction runs.
        if (mContent != to) {
            mContent = to;
            FragmentTransaction transaction = fm.beginTransaction();
            // Example: the first tap on the record tab after a fresh start finds it not added, so
            // the check fragment is hidden and the record fragment is added under
            // "SECOND_FRAGMENT". Tapping check afterwards finds it already added, so record is
            // hidden and check is shown.
            if (!to.isAdded()) {    // 先判断是否被add过
                transaction.hide(from).add(R.id.content, to, tags[type]).commit(); // 隐藏当前的fragment，add下一个到Activity中
            } else {
                transaction.hide(from).show(to).commit(); // 隐藏当前的fragment，显示下一个
            }
        }
    }

    public void back(View v) {
        finish();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_apply_check:
                // Restyling happens before the switch and regardless of whether the tab is already
                // current.
                setTabType(0);
                // Creating the fragment only when the field is null keeps an existing or restored
                // instance, so its state is reused rather than replaced.
                if (applyCheckFragment == null)
                    applyCheckFragment = new ApplyCheckFragment();
                fragments[0] = applyCheckFragment;
                // mContent is passed as the fragment to hide, and switchContent then updates it to
                // the new one.
                switchContent(mContent, 0);
                break;
            case R.id.txt_apply_record:
                setTabType(1);
                if (applyRecordFragment == null)
                    applyRecordFragment = new ApplyRecordFragment();
                fragments[1] = applyRecordFragment;
                switchContent(mContent, 1);
                break;
            case R.id.txt_apply_blood:
                setTabType(2);
                if (applyBloodFragment == null)
                    applyBloodFragment = new ApplyBloodFragment();
                fragments[2] = applyBloodFragment;
                switchContent(mContent, 2);
                break;
        }
    }

}
