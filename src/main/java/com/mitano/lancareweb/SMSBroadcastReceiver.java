/*
 * Joins the bodies of all PDUs in an incoming SMS broadcast and finds the first standalone number
 * of 4 to 6 digits. It passes that code to the page in LCWebApplication.webView by calling
 * setSmsCode through a javascript: URL. Nothing happens when the broadcast has no PDUs, no code
 * matches or no WebView is set.
 */
package com.mitano.lancareweb;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 收到短信时取出其中的验证码，填入网页（javascript:setSmsCode）
 */
public class SMSBroadcastReceiver extends BroadcastReceiver {

    /**
     * The lookbehind and lookahead forbid neighbouring digits, so 1234567 does not match, while
     * "code 482913." matches 482913.
     */
    private static final Pattern CODE = Pattern.compile("(?<!\\d)(\\d{4,6})(?!\\d)");

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        Object[] pdus = (Object[]) bundle.get("pdus");
        if (pdus == null) {
            return;
        }
        StringBuilder body = new StringBuilder();
        for (Object pdu : pdus) {
            // Joining every part handles a long SMS split across several PDUs, and the format
            // extra selects 3GPP or 3GPP2 decoding.
            SmsMessage sms = SmsMessage.createFromPdu((byte[]) pdu, bundle.getString("format"));
            if (sms != null) {
                body.append(sms.getMessageBody());
            }
        }
        Matcher m = CODE.matcher(body);
        if (m.find() && LCWebApplication.webView != null) {
            LCWebApplication.webView.loadUrl("javascript:setSmsCode('" + m.group(1) + "')");
        }
    }
}
