/*
 * Shows a switch for each runtime permission in reqs and two more for the GPS state and overlay
 * drawing. A switch is on when its permission is granted. The switches never toggle themselves. A
 * touch opens the relevant system settings screen or an overlay request, and onResume reads every
 * state again when the user returns. The number of denied permissions is written to shared
 * preferences under UNAGREEPERMISSION on touch and resume and reset to 0 in onDestroy. unAgreeList
 * holds the denied set at create, and onResume compares against it.
 */
package com.mitano.lancareweb.natives.mine;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.GpsUtil;
import com.mitano.lancareweb.util.PermissionUtils;
import com.mitano.lancareweb.util.Utils;
import com.suke.widget.SwitchButton;
import com.tencent.qcloud.tuicore.permission.PermissionRequester;

import java.util.ArrayList;
import java.util.List;

public class PermissionManagerActivity extends BaseActivity implements View.OnTouchListener {
    @BindView(R.id.sw_camera)
    SwitchButton sw_camera;
    @BindView(R.id.sw_album)
    SwitchButton sw_album;
    @BindView(R.id.sw_storage)
    SwitchButton sw_storage;
    @BindView(R.id.sw_location)
    SwitchButton sw_location;
    @BindView(R.id.sw_mic)
    SwitchButton sw_mic;
    @BindView(R.id.sw_phone_state)
    SwitchButton sw_phone_state;
    @BindView(R.id.sw_gps)
    SwitchButton sw_gps;
    @BindView(R.id.sw_float)
    SwitchButton sw_float;
    /**
     * Storage, camera, microphone and coarse location are checked. WRITE_EXTERNAL_STORAGE drives
     * both the album and the storage switches.
     */
    String[] reqs = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * Baseline of permissions still denied when the screen was created. It is filled once in
     * onCreate and never updated.
     */
    List<String> unAgreeList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.permission_manager_layout);
        ButterKnife.bind(this);
        sw_camera.setOnTouchListener(this);
        sw_album.setOnTouchListener(this);
        sw_storage.setOnTouchListener(this);
        sw_location.setOnTouchListener(this);
        sw_mic.setOnTouchListener(this);
        sw_gps.setOnTouchListener(this);
        sw_float.setOnTouchListener(this);

        // Gets the subset of reqs that is not granted. setPermission turns a switch off exactly
        // when its permission appears in this list.
        unAgreeList = PermissionUtils.checkMorePermissions(PermissionManagerActivity.this, reqs);
    }



    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // GPS and overlay touches are handled first and return early, so they do not rewrite
            // the stored denied count.
            if(v.getId()==R.id.sw_gps){
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
                return true;
            }else if(v.getId()==R.id.sw_float){
                //悬浮窗
                PermissionRequester requester = PermissionRequester.newInstance("PermissionOverlayWindows","PermissionStartActivityFromBackground");
                requester.request();
                return true;
            }
            List<String> list = PermissionUtils.checkMorePermissions(this, reqs);
            // The denied count is saved before the app settings page is opened, so the stored
            // value reflects the state before the user changes anything.
            Constant.editSharedPreferences(Constant.UNAGREEPERMISSION, list.size(), this);
            PermissionUtils.toAppSetting(PermissionManagerActivity.this);
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("zalvevo","onResume");
        List<String> list = PermissionUtils.checkMorePermissions(PermissionManagerActivity.this, reqs);
        Constant.editSharedPreferences(Constant.UNAGREEPERMISSION, list.size(), this);
        // The screen closes when more permissions are denied now than at create. For example, with
        // 1 denied at create and camera also revoked in settings, 2 > 1 and finish() is called.
        // The switches below are still updated because finish() does not return early.
        if (unAgreeList.size() < list.size()) {
            finish();
        }
        setPermission(list);
        if(GpsUtil.isOPen(this)){
            sw_gps.setChecked(true);
        }else{
            sw_gps.setChecked(false);
        }
        if(Utils.canReallyDrawOverlays(this)){
            sw_float.setChecked(true);
        }else{
            sw_float.setChecked(false);
        }
    }

    /**
     * Switch state is derived only from membership in list, so passing an empty list turns all
     * four permission switches on.
     */
    public void setPermission(List<String> list) {
        if (list.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            sw_album.setChecked(false);
            sw_storage.setChecked(false);
        } else{
            sw_album.setChecked(true);
            sw_storage.setChecked(true);
        }
        if (list.contains(Manifest.permission.CAMERA)){
            sw_camera.setChecked(false);
        } else{
            sw_camera.setChecked(true);
        }

        if (list.contains(Manifest.permission.RECORD_AUDIO)){
            sw_mic.setChecked(false);
        } else{
            sw_mic.setChecked(true);
        }

        if (list.contains(Manifest.permission.ACCESS_COARSE_LOCATION)){
            sw_location.setChecked(false);
        } else{
            sw_location.setChecked(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The stored denied count goes back to 0 when this screen is destroyed.
        Constant.editSharedPreferences(Constant.UNAGREEPERMISSION, 0, this);
    }

}
