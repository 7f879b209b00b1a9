/*
 * Checks that a detail answer arriving after the screen is destroyed shows no dialog. The test
 * reads the screen's private resultHandler by reflection, then finishes and destroys the screen.
 * It builds the answer with fastjson and posts it to that handler with the success code, as the
 * network callback posts it, so the check does not depend on request timing.
 */
package com.mitano.lancareweb.natives.membersystem;

import static com.mitano.lancareweb.StubBackend.click;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StubBackend;
import com.mitano.lancareweb.base.BaseResponse;
import com.mitano.lancareweb.natives.membersystem.bean.IntroductionDetialBean;
import com.mitano.lancareweb.natives.util.Constant;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** The member system's rights screen (membership levels and the detail of a right). */
@RunWith(RobolectricTestRunner.class)
public class MemberSystemActivityTest {

    @Rule
    public final StubBackend backend = new StubBackend();

    @Test
    public void aDetailAnsweredAfterLeavingShowsNoDialog() throws Exception {
        backend.logIn("13800090001", "王五");
        // A level is stored before the screen is built.
        Constant.editSharedPreferences("level", "普通会员", RuntimeEnvironment.getApplication());
        ActivityController<MemberSystemActivity> screen = Robolectric.buildActivity(MemberSystemActivity.class).setup();
        // Taken before leaving, since the late answer must go through this same handler.
        Handler results = ReflectionHelpers.getField(screen.get(), "resultHandler");
        click(screen.get(), R.id.back); // the user leaves while a right's detail is still asked for
        assertTrue(screen.get().isFinishing());
        // Moves the controller through pause, stop and destroy, so the screen is fully gone before
        // the answer arrives.
        screen.pause().stop().destroy();

        // the detail's answer arrives afterwards and is posted as the network callback posts it
        BaseResponse<IntroductionDetialBean> answer = JSON.parseObject(
                "{\"res\":1,\"data\":{\"title\":\"在线问诊\",\"introduce\":\"医生在线解答\",\"level_desc\":[]}}",
                new TypeReference<BaseResponse<IntroductionDetialBean>>() {
                });
        // The what value is read from the private static MEMBER_DETIAL_SUCCESS, so it matches the
        // screen's own value.
        results.obtainMessage(ReflectionHelpers.<Integer>getStaticField(MemberSystemActivity.class, "MEMBER_DETIAL_SUCCESS"), answer).sendToTarget();
        // Runs the posted message on the main looper now.
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog field exists, but the dialog must not be showing.
        assertFalse(ReflectionHelpers.<MemberSystemDialog>getField(screen.get(), "systemDialog").isShowing());
    }
}
