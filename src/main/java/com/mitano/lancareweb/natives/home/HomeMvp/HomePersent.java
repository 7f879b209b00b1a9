/*
 * Presenter that passes a network list request to its HomeModelCase along with the held Activity.
 * Once onDestroy has cleared the model, getNetWorkBWList does nothing.
 */
package com.mitano.lancareweb.natives.home.HomeMvp;

import android.app.Activity;

public class HomePersent {

    private HomeModelCase mHomeModelCase;
    private Activity mActivity;

    public HomePersent(Activity activity, HomeModelCase homeModelCase) {
        this.mActivity = activity;
        this.mHomeModelCase = homeModelCase;
    }

    public void onResume() {
    }

    public void onDestroy() {
        mHomeModelCase = null;
    }

    public void getNetWorkBWList() {
        if(mHomeModelCase!=null){
            mHomeModelCase.getNetWorkBWList(mActivity);
        }
    }
}
