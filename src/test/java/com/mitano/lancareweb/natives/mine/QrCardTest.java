package com.mitano.lancareweb.natives.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StubBackend;
import com.mitano.lancareweb.natives.FrameActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Another member's card from a QR scanned on the home screen. */
@RunWith(RobolectricTestRunner.class)
public class QrCardTest {

    @Rule
    public final StubBackend backend = new StubBackend();

    @Test
    public void aScannedMemberCardShowsThatMember() throws Exception {
        String other = Member.logIn(backend, "13800070001", "林二");
        Member.post(Member.LOGIN + "improvePassword", "uid", other, "username", "lin2", "password", "c2VjcmV0MQ==",
                "citizen_id_number", "110101199001011234");
        Member.logIn(backend, "13800070002", "林三");
        FrameActivity frame = Robolectric.buildActivity(FrameActivity.class).setup().get();
        Activity home = frame.getLocalActivityManager().getCurrentActivity();
        shadowOf(home).callOnActivityResult(19, Activity.RESULT_OK, new Intent().putExtra("result", "zalvevo_member_" + other));
        Activity card = StubBackend.next(MineQrCoderActivity.class);
        TextView name = card.findViewById(R.id.txt_name);
        StubBackend.waitFor(() -> "林二".contentEquals(name.getText()));
        assertEquals("林二", name.getText().toString());
        assertEquals("身份证 : 110101199001011234", ((TextView) card.findViewById(R.id.txt_id_no)).getText().toString());
        assertEquals("手机 : 13800070001", ((TextView) card.findViewById(R.id.txt_mobile)).getText().toString());
    }
}
