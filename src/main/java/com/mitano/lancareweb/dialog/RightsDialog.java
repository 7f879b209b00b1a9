/*
 * Shows a member right's title, a subtitle made of the title plus a fixed suffix, and its
 * introduction text, all taken from the RightsBean given at construction. ButterKnife binds the
 * views and the click handler in initView, and onDestory releases that binding before the base
 * class's own cleanup. Both the main button and the close button only dismiss the dialog.
 */
package com.mitano.lancareweb.dialog;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.membersystem.newbean.MemberClubBean;

public class RightsDialog extends DialogBase {
    private MemberClubBean.LevelInfoBean.RightsBean bean;
    private Unbinder unbinder;

    @BindView(R.id.rights_dialog_title)
    TextView rightsDialogTitle;
    @BindView(R.id.rights_dialog_subtitle)
    TextView rightsDialogSubtitle;
    @BindView(R.id.rights_dialog_content)
    TextView rightsDialogContent;
    @BindView(R.id.rights_dialog_btn)
    TextView rightsDialogBtn;

    public RightsDialog(Activity activity, MemberClubBean.LevelInfoBean.RightsBean bean) {
        super(activity);
        // requestWindowFeature has to be called before the window's content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.bean = bean;
    }

    @Override
    int getAnimStyle() {
        return 0;
    }

    @Override
    int getLayoutRes() {
        return R.layout.dialog_rights;
    }

    @Override
    void initView() {
        unbinder = ButterKnife.bind(this);
        rightsDialogTitle.setText(bean.title);
        rightsDialogSubtitle.setText(bean.title + "说明");
        rightsDialogContent.setText(bean.introduce);

    }

    @Override
    public void onDestory() {
        // unbinder stays null if initView never ran; calling unbind a second time would throw,
        // since the binding clears its target on the first call.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestory();
    }

    @OnClick({R.id.rights_dialog_btn, R.id.rights_dialog_close_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rights_dialog_btn:
                dismiss();
                break;
            case R.id.rights_dialog_close_btn:
                dismiss();
                break;
        }
    }
}
