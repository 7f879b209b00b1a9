// Stand-in for the Alipay SDK (com.alipay.sdk.app): a plain stand-in with no Alipay service. authV2 answers
// "6001" (cancelled by the user) unless the user has signed in for the next one (signInNext: the launcher's
// `signin alipay ID`) or a test has set the next answer with answerNextForTest.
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

    /** The user signs in to Alipay as this user id (the launcher's `signin alipay ID`): the next authV2 grants it. */
    public static void signInNext(String userId) {
        Map<String, String> granted = new HashMap<String, String>();
        granted.put("resultStatus", "9000");
        granted.put("result", "success=true&result_code=200&alipay_open_id=" + userId + "&user_id=" + userId);
        granted.put("memo", "");
        answerNextForTest(granted);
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
