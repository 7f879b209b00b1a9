/*
 * Offers a choice when adding a family member: cancle opens the member form in add mode, confirm
 * opens the member search, and back closes the screen. The relation, relation type and space id
 * received at start are forwarded to either screen. When the add form returns RESULT_OK, this
 * screen passes the result on and closes. The static _activity points to the current instance
 * while it exists.
 */
package com.mitano.lancareweb.natives.familyserver;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;

/**
 * 兰卡账号
 */

public class ZalvevoAccountActivity extends BaseActivity {


    /**
     * Set in onCreate and cleared in onDestroy, so other code can reach the live instance.
     */
    public static ZalvevoAccountActivity _activity = null;
    private static final int ADD_MEMBER_REQUEST_CODE = 1;

    private Unbinder unbinder;
    private String relationInfo;
    private String relationtype;
    private int spaceId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zalvevo_account);
        unbinder = ButterKnife.bind(this);

        relationInfo = getIntent().getStringExtra("relation");
        relationtype = getIntent().getStringExtra("relationtype");
        // Read under the key "spaceID" but forwarded as "spaceid"; -1 if absent.
        spaceId = getIntent().getIntExtra("spaceID", -1);
        _activity = this;

    }

    @OnClick({R.id.back, R.id.cancle, R.id.confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back: {
                finish();
                break;
            }
            case R.id.cancle: {
                Intent addtion = new Intent(ZalvevoAccountActivity.this, FamilyMemberActivity.class);
                addtion.putExtra("from", "add");
                addtion.putExtra("relation", relationInfo);
                addtion.putExtra("relationtype", relationtype);
                addtion.putExtra("spaceid", spaceId);
                // Started for a result so that a completed addition also closes this screen.
                startActivityForResult(addtion, ADD_MEMBER_REQUEST_CODE);
                break;
            }
            case R.id.confirm: {
                Intent intent = new Intent(ZalvevoAccountActivity.this, SearchMemberActivity.class);
                intent.putExtra("spaceid", spaceId);
                intent.putExtra("relation", relationInfo);
                intent.putExtra("relationtype", relationtype);
                // Started without a result, so this screen stays open when the search returns.
                startActivity(intent);
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent i) {
        super.onActivityResult(requestCode, resultCode, i);
        if(resultCode == RESULT_OK) {
            if(requestCode == ADD_MEMBER_REQUEST_CODE) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        // Clear the reference only if it still points here, so destroying an older instance does
        // not drop a newer one.
        if (_activity == this) {
            _activity = null;
        }
    }
}
