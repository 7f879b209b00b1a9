/*
 * Hosts a check-project screen with a drawer. The main frame shows a CheckProjectFragment and the
 * drawer's NavigationView holds a CheckMenuFragment. onCreate inflates the layout, and initView
 * then finds the views and sets the click listeners. After that, switchContent adds both
 * fragments. The floating button opens the drawer from its start edge, and tapping the title calls
 * showPop on the list fragment, which is why that fragment is kept in a field.
 */
package com.mitano.lancareweb.natives.examine;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseAppCompatActivity;
import com.mitano.lancareweb.natives.examine.fragment.CheckMenuFragment;
import com.mitano.lancareweb.natives.examine.fragment.CheckProjectFragment;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;

/**
 * 检查项目界面
 */

public class CheckProjectActivity extends BaseAppCompatActivity implements View.OnClickListener {
    private FloatingActionButton fab;
    private NavigationView navigation_view;
    private DrawerLayout drawer;
    private TextView txt_title_mine;
    private CheckProjectFragment listFragment;
    FrameLayout frame_content;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_project);
        initView();
        // Must run after initView, because switchContent reads navigation_view to get the drawer's
        // container id.
        switchContent();
    }

    private void initView() {
        txt_title_mine = (TextView) findViewById(R.id.txt_title_mine);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        navigation_view = (NavigationView) findViewById(R.id.navigation_view);
        drawer = (DrawerLayout) findViewById(R.id.drawer);
        txt_title_mine.setOnClickListener(this);
        fab.setOnClickListener(this);
    }

    /**
     * Runs two separate transactions on the same support fragment manager. The second uses the
     * NavigationView's own id as its container, so the menu fragment is placed inside the drawer
     * view.
     */
    private void switchContent() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Kept in listFragment because onClick later calls showPop on this same instance.
        listFragment = new CheckProjectFragment();
        transaction.add(R.id.frame_content, listFragment);
        transaction.commit();

        FragmentManager fragmentManager_content = getSupportFragmentManager();
        FragmentTransaction transaction_content = fragmentManager_content.beginTransaction();
        CheckMenuFragment fragment = new CheckMenuFragment();
        transaction_content.add(navigation_view.getId(), fragment);
        transaction_content.commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab:
                // START opens the drawer from the left or right edge depending on the layout
                // direction.
                drawer.openDrawer(Gravity.START);
                break;

            case R.id.txt_title_mine:
                // Relies on switchContent having already created listFragment in onCreate.
                listFragment.showPop();
                break;
        }
    }
}
