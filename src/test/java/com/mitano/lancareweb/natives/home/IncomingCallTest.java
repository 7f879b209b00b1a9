/*
 * Simulates an incoming video call after the app has started with a logged-in user, and drives the
 * call screen through answer and hang-up. The test waits for the call manager to report a login
 * and then has a remote peer call in. It catches the intent the app starts, resolves that intent
 * through the package manager to the activity the manifest registers, and builds that screen from
 * the resolved intent.
 */
package com.mitano.lancareweb.natives.home;

import static com.mitano.lancareweb.StubBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.garreza.mediasdk.RemotePeer;
import com.mitano.lancareweb.StubBackend;
import com.mitano.lancareweb.natives.FrameActivity;
import com.zalvevo.www.vcomsinglecall.R;
import com.zalvevo.www.vcomsinglecall.VcomCallManager;
import com.zalvevo.www.vcomsinglecall.activity.VcomSingleCallActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** After the app's start a doctor calls the user: the call screen that the app's manifest names rings and is answered. */
@RunWith(RobolectricTestRunner.class)
public class IncomingCallTest {

    @Rule
    public final StubBackend backend = new StubBackend();

    @Test
    public void doctorsCallRingsAndIsAnswered() throws Exception {
        backend.logIn("13800008888", "孙八");
        Robolectric.buildActivity(FrameActivity.class).setup();
        // The peer calls in only after the call manager reports a login, so the incoming call has
        // a logged-in receiver.
        waitFor(() -> VcomCallManager.getInstance().isLogin());
        RemotePeer.callIn("doc9", "周医生", "", true);
        Intent[] ring = new Intent[1];
        // Each pass takes the next started intent and drops it if it has no action. The wait ends
        // at the first started intent that carries an action, which is the ringing one.
        waitFor(() -> (ring[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && ring[0].getAction() != null);
        // The ringing intent is completed with a component from the manifest's match so that
        // Robolectric can build the activity from it.
        Intent resolved = new Intent(ring[0]).setComponent(ring[0].resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()));
        VcomSingleCallActivity call = Robolectric.buildActivity(VcomSingleCallActivity.class, resolved).setup().get();
        assertEquals("周医生正在邀请您进行视频通话", ((TextView) call.findViewById(R.id.user_info)).getText().toString());
        call.findViewById(R.id.btn_launch_answer).performClick();
        // Idling the main looper runs whatever answering posted, before the hang-up button is
        // pressed.
        shadowOf(Looper.getMainLooper()).idle();
        call.findViewById(R.id.ib_hang_up).performClick();
        // isFinishing shows that the hang-up closed the screen.
        assertTrue(call.isFinishing());
    }
}
