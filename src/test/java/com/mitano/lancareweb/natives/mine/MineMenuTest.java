/*
 * Opens MineV2Activity for a logged-in member, clicks its menu entries by their shown text, and
 * checks what each one started: a dial intent, an activity, a web page with the uid in its URL, a
 * copied share link, a chat room or the feedback form. Started activities are read with
 * StubBackend.started or next. Where their flow matters they are built by hand from that intent,
 * and their results are fed back with receiveResult. pickPhoto writes a small PNG to the cache dir
 * and returns it through both pickers, so the feedback tests have a real file.
 */
package com.mitano.lancareweb.natives.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StubBackend;
import com.mitano.lancareweb.launcher.PickedFiles;
import com.mitano.lancareweb.natives.util.album.MultiImageSelectorActivity;
import com.mitano.lancareweb.natives.FrameActivity;
import com.mitano.lancareweb.natives.chat.ChatSide;
import com.mitano.lancareweb.natives.chat.NewRcsttChatRoomActivity;
import com.mitano.lancareweb.wxapi.ShareUtil;

import static com.mitano.lancareweb.StubBackend.click;
import static com.mitano.lancareweb.StubBackend.type;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.ArrayList;

/** The mine tab's menu: each entry the server sends opens its job. */
@RunWith(RobolectricTestRunner.class)
public class MineMenuTest {

    @Rule
    public final StubBackend backend = new StubBackend();

    @Test
    public void menuEntriesOpenTheirJobs() throws Exception {
        String uid = Member.logIn(backend, "13800010001", "张三");
        MineV2Activity mine = Robolectric.buildActivity(MineV2Activity.class).setup().get();

        Member.click(mine, "在线客服");
        // This entry asks for confirmation first; only yes starts the dialer.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        Intent dial = shadowOf(mine).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());

        Member.click(mine, "投诉建议");
        // Only checks that the form was started; it is not built here.
        StubBackend.started(ProposalActivity.class);
        Member.click(mine, "邀请好友");
        // The invite URL ends in "/cid:" with nothing after it.
        assertEquals(LCWebApplication.MAIN_URL + "activechangetrains/uid:" + uid + "/cid:",
                StubBackend.started(DisplayActivity.class).getStringExtra("url"));

        Member.click(mine, "应用分享");
        AlertDialog share = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 0 of the share dialog copies the link, so the clipboard must hold SHARE_APP_URL and
        // a toast must confirm it.
        shadowOf(share).clickOnItem(0);
        ClipboardManager clip = (ClipboardManager) mine.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(ShareUtil.SHARE_APP_URL, clip.getText().toString());
        assertTrue(StubBackend.toast("拷贝成功"));
    }

    /** 客服咨询: the room with the service account, which gets what the user writes and answers as the doctors do. */
    @Test
    public void customerServiceChatsWithTheUser() throws Exception {
        // The returned id is the receiver the service peer answers below.
        String me = ChatSide.logIn(backend, "13800010003", "赵六");
        // The peer keeps what it receives in got and can send with say.
        ChatSide.Peer service = new ChatSide.Peer("10000", "蓝卡客服");
        Robolectric.buildActivity(FrameActivity.class).setup();
        MineV2Activity mine = Robolectric.buildActivity(MineV2Activity.class).setup().get();
        Member.click(mine, "客服咨询");
        NewRcsttChatRoomActivity room = StubBackend.next(NewRcsttChatRoomActivity.class);
        // The consent dialog may show only after the room loads, so the wait looks for the agree
        // button rather than any dialog.
        StubBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_agree) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_agree).performClick(); // the consent notice, as in a doctor's room
        type(room, R.id.edit_message, "积分怎么兑换？");
        click(room, R.id.btn_send);
        // Sending is asynchronous; the wait polls the text the peer has received.
        StubBackend.waitFor(() -> service.got.toString().contains("积分怎么兑换？"));
        assertTrue(service.got.toString().contains("积分怎么兑换？"));
        service.say("k1", "10000", "蓝卡客服", me, "您好，在积分商城兑换即可");
        // Member.find waits until the answer shows in the room.
        org.junit.Assert.assertNotNull(Member.find(room.getWindow().getDecorView(), "您好，在积分商城兑换即可"));
    }

    /** Taps the add tile and picks one picture in the app's own picker. */
    private static void pickPhoto(Activity proposal) throws Exception {
        // The add tile sits inside the grid; clicking it starts MultiImageSelectorActivity.
        proposal.findViewById(R.id.gv_image).findViewById(R.id.ll_add_box).performClick();
        Intent choose = StubBackend.started(MultiImageSelectorActivity.class);
        // The selector is built from that intent; it starts a picker of its own, which is answered
        // below with the PNG's uri.
        Activity selector = Robolectric.buildActivity(MultiImageSelectorActivity.class, choose).setup().get();
        // An 8 by 8 PNG in the cache dir gives the upload real bytes.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "screen.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(selector).receiveResult(shadowOf(selector).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(PickedFiles.uri(photo)));
        // The selector's own result is forwarded to the feedback form.
        shadowOf(proposal).receiveResult(choose, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
    }

    /** 投诉建议: a type from the server's list, ten characters at least; the feedback comes back in my list with its type and picture. */
    @Test
    public void feedbackIsSentAndListed() throws Exception {
        String uid = Member.logIn(backend, "13800010002", "李四");
        Activity proposal = Robolectric.buildActivity(ProposalActivity.class).setup().get();
        // The add tile shows only after setup fills the grid, and pickPhoto clicks it.
        StubBackend.waitFor(() -> proposal.findViewById(R.id.gv_image).findViewById(R.id.ll_add_box) != null);
        pickPhoto(proposal);
        type(proposal, R.id.edit_content, "预约页面打不开，请尽快处理一下");
        click(proposal, R.id.btn_submit);
        // With no type chosen, the submit is refused even though the text is long enough.
        assertTrue(StubBackend.toast("请您选择问题类型"));
        // The type is picked in two clicks, group then item, and the list later shows them as
        // "功能异常/页面打不开".
        Member.click(proposal, "功能异常");
        Member.click(proposal, "页面打不开");
        type(proposal, R.id.edit_content, "太短了");
        click(proposal, R.id.btn_submit);
        // A three-character text fails the ten-character minimum.
        assertTrue(StubBackend.toast("最少输入10个汉字"));
        type(proposal, R.id.edit_content, "预约页面打不开，请尽快处理一下");
        click(proposal, R.id.btn_submit);
        // A valid submit opens ProposalListActivity.
        Activity mine = StubBackend.next(ProposalListActivity.class);
        View row = Member.find(mine.getWindow().getDecorView(), "预约页面打不开，请尽快处理一下");
        // The type sits in text2, a sibling of the content text in the same row.
        assertTrue(((TextView) ((View) row.getParent()).findViewById(android.R.id.text2)).getText().toString().startsWith("功能异常/页面打不开"));
        // The server's feedback list holds the uploaded picture's URL; fetching it must return
        // bytes.
        String picture = Member.post("2/lcfeedback_api/tab:feedbacklist", "uid", uid).getJSONArray("data").getJSONObject(0).getJSONArray("images").getString(0);
        assertTrue(new URL(picture).openStream().readAllBytes().length > 0);
    }

    /** 投诉建议: a picture chosen, then unticked in the picker: the grid keeps just the add tile, no stale picture to delete. */
    @Test
    public void emptyPickLeavesJustTheAddTile() throws Exception {
        Member.logIn(backend, "13800010004", "钱七");
        Activity proposal = Robolectric.buildActivity(ProposalActivity.class).setup().get();
        GridView grid = proposal.findViewById(R.id.gv_image);
        StubBackend.waitFor(() -> grid.findViewById(R.id.ll_add_box) != null);
        pickPhoto(proposal);
        // After one pick the grid holds the add tile plus one image child with a loaded drawable.
        StubBackend.waitFor(() -> grid.getChildCount() == 2 && ((ImageView) grid.getChildAt(1).findViewById(R.id.img_item)).getDrawable() != null);
        grid.findViewById(R.id.ll_add_box).performClick();
        // An OK result with an empty select_result list stands for unticking every picture, so the
        // form must drop the one it held.
        shadowOf(proposal).receiveResult(StubBackend.started(MultiImageSelectorActivity.class), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<String>()));
        StubBackend.waitFor(() -> grid.getChildCount() == 1);
        assertEquals(1, grid.getChildCount());
    }
}
