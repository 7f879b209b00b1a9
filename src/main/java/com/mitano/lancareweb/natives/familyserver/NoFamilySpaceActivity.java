/*
 * Shows a screen for users without a family space; its create button opens FamilySpaceActivity.
 */
package com.mitano.lancareweb.natives.familyserver;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;

/**
 * 没有家庭空间
 */

public class NoFamilySpaceActivity extends BaseActivity {


    @BindView(R.id.btn_create)
    Button btn_create;

    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.no_family_space_layout);
        unbinder = ButterKnife.bind(this);

    }

    @OnClick(R.id.btn_create)
    public void onClick (View view)
    {
        // This screen is not finished, so returning from the create screen comes back here.
        startActivity(new Intent(this,FamilySpaceActivity.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the bound button and its click listener.
        unbinder.unbind();
    }
}
