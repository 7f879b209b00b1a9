/*
 * Logs a user in through HomeUser and stores a fixed location in LocationClient's preferences
 * before the frame is built. It then taps the home tile 附近诊所 and checks that the map screen lists
 * a clinic of the stored city but not a clinic of another city.
 */
package com.mitano.lancareweb.natives;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.baidu.location.LocationClient;
import com.mitano.lancareweb.StubBackend;
import com.mitano.lancareweb.natives.home.HomeUser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Nearby clinics (home tile 附近诊所): the server's clinics of the located city, nearest first. */
@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {

    @Rule
    public final StubBackend backend = new StubBackend();

    @Test
    public void nearbyClinicsOfTheCityAreListed() throws Exception {
        HomeUser.logIn(backend, "13800001515", "卫十五");
        // The location is a JSON object holding latitude, longitude, province and city. commit
        // writes it at once, so it is in place before the frame starts.
        RuntimeEnvironment.getApplication().getSharedPreferences(LocationClient.PREFS, 0).edit()
                .putString(LocationClient.KEY, "{\"latitude\":39.12,\"longitude\":117.20,\"province\":\"天津市\",\"city\":\"天津市\"}").commit();
        FrameActivity frame = Robolectric.buildActivity(FrameActivity.class).setup().get();
        StubBackend.waitFor(() -> HomeUser.find(frame.getWindow().getDecorView(), "附近诊所") != null);
        HomeUser.tap(frame, "附近诊所");
        // next returns the MapActivity that the tap started, already built.
        MapActivity map = StubBackend.next(MapActivity.class);
        StubBackend.waitFor(() -> HomeUser.find(map.getWindow().getDecorView(), "和平区社区卫生服务中心") != null);
        assertNotNull(HomeUser.find(map.getWindow().getDecorView(), "和平区社区卫生服务中心"));
        // This clinic belongs to another city, so its absence shows the list is limited to the
        // located city.
        assertNull(HomeUser.find(map.getWindow().getDecorView(), "东城区社区诊所"));
    }
}
