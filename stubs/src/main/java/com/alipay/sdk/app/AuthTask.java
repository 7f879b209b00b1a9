// Stand-in for the Alipay SDK (com.alipay.sdk.app): a plain stand-in with no Alipay service. authV2 answers
// "6001" (cancelled by the user) unless a test has set the next answer with answerNextForTest.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {

    private static Map<String, String> nextAnswer;

    public AuthTask(Activity activity) {
    }

    /** For tests only: the answer of the next authV2 call (resultStatus, result, memo). */
    public static synchronized void answerNextForTest(Map<String, String> answer) {
        nextAnswer = answer;
    }

    public Map<String, String> authV2(String authInfo, boolean isShowLoading) {
        synchronized (AuthTask.class) {
            if (nextAnswer != null) {
                Map<String, String> answer = nextAnswer;
                nextAnswer = null;
                return answer;
            }
        }
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户取消");
        return result;
    }
}
