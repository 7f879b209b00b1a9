/*
 * Shows a contact card for one person: an avatar, a name, two descriptive text lines, an
 * organization with its label, and a code image, plus a close icon that dismisses the dialog. The
 * constructor only stores the values it is given, and no view is touched until initView runs.
 * initView finds each view in the layout named by getLayoutRes and fills it from the stored
 * fields. Both images are requested through the same shared ImageLoaderUtil loader, using
 * identical display options and the same listener.
 */
package com.mitano.lancareweb.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.util.ImageLoaderUtil;
import com.mitano.lancareweb.widget.CircularImage;

public class ContractCodeDialog extends DialogBase {
    Activity _actvity;
    /**
     * Captured by the constructor and read only in initView; each value is passed to setText or
     * the image loader as given, null included.
     */
    String _imageUrl, _name, _positional, _scope, _organization, _qcodeUrl, _organization_lable;

    public ContractCodeDialog(Activity actvity, String imageUrl, String name, String positional, String scope, String organization, String qcodeUrl, String organizationLable) {
        super(actvity);
        this._actvity = actvity;
        this._imageUrl = imageUrl;
        this._name = name;
        this._positional = positional;
        this._scope = scope;
        this._organization = organization;
        this._qcodeUrl = qcodeUrl;
        this._organization_lable = organizationLable;
    }

    @Override
    int getAnimStyle() {
        return 0;
    }

    @Override
    int getLayoutRes() {
        return R.layout.contract_code_dialog_layout;
    }


    CircularImage img_doctor_avatar;

    ImageView img_close;
    TextView txt_name, txt_scop, txt_organization, txt_organization_lable, txt_positional;
    ImageView img_code;



    /**
     * Every findViewById here assumes the layout has already been set as the content. The close
     * icon calls this dialog's own dismiss.
     */
    @Override
    void initView() {
        img_doctor_avatar = findViewById(R.id.img_doctor_avatar);
        txt_name = findViewById(R.id.txt_name);
        txt_scop = findViewById(R.id.txt_scop);
        txt_organization = findViewById(R.id.txt_organization);
        txt_organization_lable = findViewById(R.id.txt_organization_lable);
        txt_positional = findViewById(R.id.txt_positional);
        img_close = findViewById(R.id.img_close);
        img_code = findViewById(R.id.img_code);

        // The avatar is requested from _imageUrl into the circular view, with round option 0 and
        // the loader's shared display listener.
        ImageLoaderUtil.getInstance().getImageLoader().displayImage(_imageUrl, img_doctor_avatar, ImageLoaderUtil.getInstance().getImageRound(0), ImageLoaderUtil.getInstance().getDisplayListener());

        txt_name.setText(_name);
        txt_positional.setText(_scope);
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Only this text line gets a fixed label prefix; the other text fields are shown exactly
        // as stored.
        txt_scop.setText("服务范围：" + _positional);
        txt_organization_lable.setText(_organization_lable);
        txt_organization.setText(_organization);
        // The code image is loaded the same way as the avatar, from _qcodeUrl.
        ImageLoaderUtil.getInstance().getImageLoader().displayImage(_qcodeUrl, img_code, ImageLoaderUtil.getInstance().getImageRound(0), ImageLoaderUtil.getInstance().getDisplayListener());
    }


}
