// Stand-in for ShareSDK onekeyshare (cn.sharesdk.onekeyshare): an extra button of the share panel.
package cn.sharesdk.onekeyshare;

import android.graphics.Bitmap;
import android.view.View;

public class CustomerLogo {
    public Bitmap logo;
    public String label;
    public View.OnClickListener listener;
}
