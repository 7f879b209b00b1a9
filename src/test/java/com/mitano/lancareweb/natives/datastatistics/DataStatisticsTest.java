/*
 * Drives DataStatisticsActivity, a ViewPager whose tabs show sign-ups, app activity, voice
 * consults and third-party business, and the detail screen that tapping a row starts. Rows are
 * read and tapped through each list's adapter rather than its laid-out children, and text flattens
 * a whole subtree into one string for contains checks. The figures come from the stub server's
 * seed plus the records a test posts before opening the screen. As a result, the expected totals
 * depend on how many seeded records fall in the chosen period.
 */
package com.mitano.lancareweb.natives.datastatistics;

import static com.mitano.lancareweb.StubBackend.next;
import static com.mitano.lancareweb.StubBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.FrameActivity;
import com.mitano.lancareweb.natives.home.MoreActivity;
import com.mitano.lancareweb.natives.home.HomeUser;
import com.mitano.lancareweb.StubBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

/** Data statistics (menu entry 数据统计): each tab by period, and the detail each row opens, computed by the stub server. */
@RunWith(RobolectricTestRunner.class)
public class DataStatisticsTest {

    @Rule
    public final StubBackend backend = new StubBackend();

    /**
     * Collects each TextView's text followed by a newline; for a ListView it takes every adapter
     * row, and for any other group every child, in order.
     */
    private static String text(View v) {
        StringBuilder s = new StringBuilder();
        if (v instanceof TextView) s.append(((TextView) v).getText()).append('\n');
        if (v instanceof ListView && ((ListView) v).getAdapter() != null) {
            // Rows come from getView with no recycled view, so rows off screen are included too.
            for (int i = 0; i < ((ListView) v).getAdapter().getCount(); i++) s.append(text(((ListView) v).getAdapter().getView(i, null, (ListView) v)));
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s.append(text(((ViewGroup) v).getChildAt(i)));
        }
        return s.toString();
    }

    /** Taps row i of a list: its item click, or the row's own click listener. */
    private static void tapRow(ListView list, int i) {
        // Header views shift positions: with one header, row 0 is at position 1.
        int at = list.getHeaderViewsCount() + i;
        View row = list.getAdapter().getView(at, null, list);
        // performItemClick returns false when the list has no item-click listener, and in that
        // case the row's first view with a click listener, searched depth first, is clicked
        // instead.
        if (!list.performItemClick(row, at, 0)) clickable(row).performClick();
    }

    private static View clickable(View v) {
        // The view itself is checked before its children; null comes back when nothing in the
        // subtree has a click listener.
        if (v.hasOnClickListeners()) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = clickable(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private static DataStatisticsActivity page(int tab) {
        DataStatisticsActivity screen = Robolectric.buildActivity(DataStatisticsActivity.class).setup().get();
        ((ViewPager) screen.findViewById(R.id.vp)).setCurrentItem(tab);
        return screen;
    }

    /** The nearest view with this id around v (each tab's fragment has its own). */
    private static View near(View v, int id) {
        // Climbs parent by parent, and the first ancestor whose subtree holds the id wins, so the
        // match comes from the fragment that contains v.
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p.findViewById(id) != null) return p.findViewById(id);
        }
        return null;
    }

    /** 数据统计 from home's 全部服务 (更多): the seed's sign-ups of today and the one this user made on home. */
    @Test
    public void signsByPeriodThenAClinicsDetail() throws Exception {
        String uid = HomeUser.logIn(backend, "13800016666", "钱六");
        // This sign-up is made today, so it counts in every period's total.
        StubBackend.post("2/api_user_contract/tab:signing", "uid", uid, "doctor_id", "201"); // signed on home
        FrameActivity frame = Robolectric.buildActivity(FrameActivity.class).setup().get();
        RecyclerView tiles = frame.getLocalActivityManager().getCurrentActivity().findViewById(R.id.menu_recycle);
        waitFor(() -> tiles.getAdapter() != null && HomeUser.find(tiles, "全部服务") != null);
        HomeUser.tap(tiles, "全部服务");
        MoreActivity more = next(MoreActivity.class);
        RecyclerView entries = more.findViewById(R.id.drag_recycle);
        waitFor(() -> entries.getAdapter() != null && entries.getAdapter().getItemCount() > 0);
        // Measuring and laying out at a height of 20000 lets the RecyclerView bind its entries
        // down the list, so tap can find 数据统计.
        entries.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        entries.layout(0, 0, 1080, 20000); // the list scrolled down to 数据统计
        HomeUser.tap(entries, "数据统计");
        DataStatisticsActivity screen = next(DataStatisticsActivity.class);
        TextView signs = screen.findViewById(R.id.sign_count);
        waitFor(() -> signs.getText().toString().contains("总计：3"));
        assertEquals("签约(总计：3)", signs.getText().toString());
        assertTrue(text(screen.findViewById(R.id.sign_info)).contains("和平区社区卫生服务中心"));

        ViewGroup scv = screen.findViewById(R.id.scv);
        // The last child of the segment bar is the year segment, and currentType shows that the
        // period switched.
        scv.getChildAt(scv.getChildCount() - 1).performClick(); // the segment 年
        assertEquals("gbyears", screen.currentType);
        // Worked example: in mid-year all five seeded days fall in this year, giving 6; on the
        // second day of the year, 3, 12 and 40 days ago fall last year, giving 1 + 2 = 3.
        int thisYear = 1; // this user's, and the seed's sign-ups, 0, 0, 3, 12 and 40 days ago, that fall in this year
        for (int daysAgo : new int[]{0, 0, 3, 12, 40}) {
            if (LocalDate.now().minusDays(daysAgo).getYear() == LocalDate.now().getYear()) thisYear++;
        }
        String total = "签约(总计：" + thisYear + ")";
        waitFor(() -> signs.getText().toString().equals(total));
        assertEquals(total, signs.getText().toString());

        // Opened from the list as it stands after switching to the year.
        tapRow(screen.findViewById(R.id.out_patient_info), 0); // 幸福社区卫生服务站
        SignSearchActivity detail = next(SignSearchActivity.class);
        View outPatients = detail.findViewById(R.id.out_patient_list);
        waitFor(() -> text(outPatients).contains("内科"));
        assertTrue(!text(outPatients).contains("儿科")); // two days ago: outside today's range
    }

    @Test
    public void appActivityThenAModulesDetail() throws Exception {
        DataStatisticsActivity screen = page(1);
        ListView modules = screen.findViewById(R.id.app_active_info);
        waitFor(() -> text(modules).contains("智能药房-语音搜索"));
        tapRow(modules, 0);
        AppActiveSearchActivity detail = next(AppActiveSearchActivity.class);
        View list = detail.findViewById(R.id.app_active_list);
        waitFor(() -> text(list).contains("智能药房-语音搜索"));
        assertTrue(text(list).contains("LK_P_000157"));
    }

    /** The seed's consults, then on the second page a consult that a member asked (ask) and the doctor answered. */
    @Test
    public void voiceConsultsThenADoctorsDetail() throws Exception {
        String uid = HomeUser.logIn(backend, "13800017777", "孙七");
        // Both directions are posted, from this user to 20001 and from 20001 back, so the doctor
        // shows up in the consult statistics.
        StubBackend.post("2/upload_audio", "uid", uid, "receiver_id", "20001", "content", "血压偏高怎么办");
        StubBackend.post("2/upload_audio", "uid", "20001", "receiver_id", uid, "content", "请少盐多运动");
        DataStatisticsActivity screen = page(2);
        ListView doctors = screen.findViewById(R.id.voice_info);
        waitFor(() -> text(doctors).contains("王建国"));
        assertTrue(!text(doctors).contains("李医生"));
        // near finds the down control of the fragment that holds this list, since every tab's
        // fragment has one with the same id.
        near(doctors, R.id.down).performClick(); // the next page
        waitFor(() -> text(doctors).contains("李医生"));
        // The index of the last data row: with 6 adapter items, one header and no footer, i is 4,
        // and tapRow turns it back into position 5.
        tapRow(doctors, doctors.getAdapter().getCount() - doctors.getHeaderViewsCount() - doctors.getFooterViewsCount() - 1);
        VoiceSearchActivity detail = next(VoiceSearchActivity.class);
        View list = detail.findViewById(R.id.voice_list);
        waitFor(() -> text(list).contains("社区卫生服务中心"));
        // The consult posted here shows 0秒, while the seeded one checked below shows 95秒.
        assertTrue(text(list).contains("0秒"));

        tapRow(doctors, 0);
        VoiceSearchActivity seeded = next(VoiceSearchActivity.class);
        View rows = seeded.findViewById(R.id.voice_list);
        waitFor(() -> text(rows).contains("幸福社区卫生服务站"));
        assertTrue(text(rows).contains("95秒"));
    }

    @Test
    public void thirdPartyBusinessThenAnInstitutionsDetail() throws Exception {
        DataStatisticsActivity screen = page(3);
        View sections = screen.findViewById(R.id.pull_refresh_container);
        waitFor(() -> text(sections).contains("和平街道社区医院"));
        ListView consultations = null; // the section (会诊) whose first row is 幸福社区卫生服务站
        // Each section is a child of the container and holds its own list with the same id, so the
        // lists are told apart by their content.
        for (int i = 0; i < ((ViewGroup) sections).getChildCount(); i++) {
            ListView list = ((ViewGroup) sections).getChildAt(i).findViewById(R.id.third_item_layout_lv);
            // The null check keeps the first section that matches.
            if (list != null && text(list).contains("幸福社区卫生服务站") && consultations == null) consultations = list;
        }
        tapRow(consultations, 0);
        ThirdDetailActivity detail = next(ThirdDetailActivity.class);
        View list = detail.findViewById(R.id.server_list);
        waitFor(() -> text(list).contains("会诊"));
        assertTrue(text(list).contains("120"));
    }

    /** A section's "more" asks for its next page (会诊: eleven clinics today, ten a page); past the last one the server's total_page says so. */
    @Test
    public void thirdPartyPagingEndsAtTheLastPage() throws Exception {
        DataStatisticsActivity screen = page(3);
        ViewGroup sections = screen.findViewById(R.id.pull_refresh_container);
        waitFor(() -> text(sections).contains("幸福社区卫生服务站"));
        // The consultations section is the container's first child.
        View consultations = sections.getChildAt(0);
        assertTrue(!text(consultations).contains("长安社区卫生服务站"));
        // Each click on the section's down control asks for the next page; the second click, past
        // the last page, draws the toast instead.
        consultations.findViewById(R.id.third_item_layout_down).performClick();
        waitFor(() -> text(consultations).contains("长安社区卫生服务站"));
        assertTrue(text(consultations).contains("长安社区卫生服务站"));
        consultations.findViewById(R.id.third_item_layout_down).performClick();
        assertTrue(StubBackend.toast("没有更多数据"));
    }
}
