package com.mitano.lancareweb.natives.home;

import static org.junit.Assert.assertNotNull;

import com.mitano.lancareweb.StubBackend;
import com.mitano.lancareweb.natives.FrameActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Registration records (home tile 挂号记录): the record tabs the server configures. */
@RunWith(RobolectricTestRunner.class)
public class RegisteredRecordActivityTest {

    @Rule
    public final StubBackend backend = new StubBackend();

    @Test
    public void recordTabsAreShown() throws Exception {
        HomeUser.logIn(backend, "13800001717", "沈十七");
        FrameActivity frame = Robolectric.buildActivity(FrameActivity.class).setup().get();
        StubBackend.waitFor(() -> HomeUser.find(frame.getWindow().getDecorView(), "挂号记录") != null);
        HomeUser.tap(frame, "挂号记录");
        RegisteredRecordActivity records = StubBackend.next(RegisteredRecordActivity.class);
        StubBackend.waitFor(() -> HomeUser.find(records.getWindow().getDecorView(), "待就诊") != null);
        assertNotNull(HomeUser.find(records.getWindow().getDecorView(), "已取消"));
    }
}
