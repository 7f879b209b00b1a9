// Stand-in for ShareSDK's WeChat platform (cn.sharesdk.wechat): the base of the app's WeChat callback activity;
// the subclass handles WeChat's intents itself.
package cn.sharesdk.wechat.utils;

import android.app.Activity;

public class WechatHandlerActivity extends Activity {
}
