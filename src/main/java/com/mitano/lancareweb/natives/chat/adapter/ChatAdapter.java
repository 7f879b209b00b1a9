/*
 * Binds each chat message in a RecyclerView to a row layout chosen by its item type, filling in
 * the sender's name, avatar, read state, timestamp and send status, then a body specific to the
 * type: voice, image, markdown text, link card, form card, video, file or bulletin. The host
 * screen must call setmContext before any row binds, because the Markwon renderer, every Glide
 * load and the casts to NewRcsttChatRoomActivity use that context. setCurrentUserId,
 * setSessionType, setGroupId and setUnReadIdList decide how rows look. Most taps go back to the
 * screen through registered child click and long-click listeners, while links and some card taps
 * open screens directly. Binding also writes into items: incoming single-chat messages are marked
 * read and added to the shared unread map, and sending images get their display size stored.
 */
package com.mitano.lancareweb.natives.chat.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.bumptech.glide.request.transition.Transition;
import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.IntentUtil;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.chat.BubbleImageView;
import com.mitano.lancareweb.natives.chat.NewRcsttChatRoomActivity;
import com.mitano.lancareweb.natives.chat.adapter.entity.ExtJsonBean;
import com.mitano.lancareweb.natives.entity.ChatEntity;
import com.mitano.lancareweb.natives.shop.YouZhanDetailActivity;
import com.mitano.lancareweb.natives.util.AntiShake;
import com.mitano.lancareweb.natives.util.ChatDBAdapter;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.CustomUrlSpan;
import com.mitano.lancareweb.natives.util.DateUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.natives.util.Util;
import com.mitano.lancareweb.util.StringUtils;
import com.mitano.lancareweb.widget.CircularImage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.noties.markwon.Markwon;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Multi-item adapter: the constructor maps each item type to a layout, and convert fills the
 * inflated row for one ChatEntity at a time.
 */
public class ChatAdapter extends BaseMultiItemQuickAdapter<ChatEntity, BaseViewHolder> implements ChatMsgType {

    /**
     * Largest raw difference between consecutive messages' ctime values that still hides the later
     * message's timestamp; shouldShowTime compares the subtraction with it directly.
     */
    private static final long TIME_INTERVAL = 300000;
    private Context mContext;
    /**
     * Compared with each message's sender id by isMySelfMessage and by case 4 to tell own messages
     * from received ones, so it must be set before rows bind.
     */
    private String currentUserId = "";
    /**
     * Message id of the voice row that should show the playing animation; convert only reads it
     * when a row binds, so a change shows after those rows are refreshed.
     */
    private String currentPlayID = "";//当前播放语音id
    /**
     * Passed to ChatDBAdapter in group chats to look up a member's avatar for this group.
     */
    private String groupId = "";
    /**
     * Filled during binding with ids of incoming single-chat messages that were unread; the value
     * stored is always 1, and the map must be set before such a row binds.
     */
    private HashMap<String, Integer> unReadIdList;
    /**
     * Built once in the constructor and reused by every Glide transition in this adapter.
     */
    private DrawableCrossFadeFactory drawableCrossFadeFactory;
    /**
     * Created in setmContext and used only by case 1 to render message content as markdown.
     */
    Markwon markwon;
    /**
     * Only the value 2 is tested anywhere, so any other value takes the single-chat paths.
     */
    private int sessionType = 0;//聊天类型。0单聊，2群聊

    public void setSessionType(int sessionType) {
        this.sessionType = sessionType;
    }

    /**
     * Registers the layouts in pairs: a code and the same code plus 10000, where the larger code
     * gets the send-side layout. Pairs 5/10005 and 9/10009 share one layout for both directions,
     * and 6/10006 reuses the plain text layouts.
     */
    public ChatAdapter(List<ChatEntity> data) {
        super(data);
        addItemType(2, R.layout.activity_chat_item_voice_msg_rcv);
        addItemType(10002, R.layout.activity_chat_item_voice_msg_snd);
        addItemType(3, R.layout.activity_chat_item_image_msg_rcv);
        addItemType(10003, R.layout.activity_chat_item_image_msg_snd);
        addItemType(1, R.layout.activity_chat_item_text_msg_rcv);
        addItemType(10001, R.layout.activity_chat_item_text_msg_snd);
        addItemType(101, R.layout.activity_chat_receive_textlink);
        addItemType(10101, R.layout.activity_chat_send_textlink);
        addItemType(5, R.layout.chat_system_item);
        addItemType(10005, R.layout.chat_system_item);
        addItemType(4, R.layout.activity_chat_item_medicinal_msg_rcv);
        addItemType(10004, R.layout.activity_chat_item_medicinal_msg_snd);
        addItemType(6, R.layout.activity_chat_item_text_msg_rcv);
        addItemType(10006, R.layout.activity_chat_item_text_msg_snd);
        addItemType(8, R.layout.activity_chat_item_card_state_msg_rcv);
        addItemType(10008, R.layout.activity_chat_item_card_state_msg_send);
        addItemType(9, R.layout.notice_msg_layout);
        addItemType(10009, R.layout.notice_msg_layout);
        addItemType(10, R.layout.activity_chat_item_video_msg_rcv);
        addItemType(10010, R.layout.activity_chat_item_video_msg_send);
        addItemType(11, R.layout.activity_chat_item_file_msg_rcv);
        addItemType(10011, R.layout.activity_chat_item_file_msg_send);
        addItemType(12, R.layout.activity_chat_item_bulletin_msg_rcv);
        addItemType(10012, R.layout.activity_chat_item_file_bulletin_send);

        // Item types without a registration inflate the unsupported-message layout, and convert's
        // default branch writes the upgrade notice into it.
        setDefaultViewTypeLayout(R.layout.not_support_msg_layout);
        // Cross-fading is turned on so a loaded image fades over the placeholder instead of
        // appearing over it abruptly.
        drawableCrossFadeFactory =
                new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build();
    }

    /**
     * Setting this after rows have bound does not change those rows until they bind again.
     */
    public void setCurrentUserId(String currentUserId) {
        this.currentUserId = currentUserId;
    }

    /**
     * Set by the screen when playback starts or ends; the voice branch of convert compares it with
     * each message id.
     */
    public void setCurrentPlayID(String currentPlayID) {
        this.currentPlayID = currentPlayID;
    }

    /**
     * The map is kept by reference, so the screen sees the ids convert adds to it.
     */
    public void setUnReadIdList(HashMap<String, Integer> unReadIdList) {
        this.unReadIdList = unReadIdList;
    }

    /**
     * Must run before the first bind, because convert and getSoundViewWidth use mContext without a
     * null check and Markwon is only built here. Calling it again replaces the Markwon instance.
     */
    public void setmContext(Context context) {
        this.mContext = context;
        markwon = Markwon.builder(mContext).build();
    }

    /**
     * Only used while sessionType is 2.
     */
    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * Runs in three stages: a shared header for types listed in Tool.msgType (name, read label,
     * avatar, listeners), then the timestamp and send status, then a switch on item type that
     * fills the body. Several steps write state back into the item or into unReadIdList, so
     * binding has side effects beyond the view.
     */
    @Override
    protected void convert(BaseViewHolder helper, ChatEntity item) {
        //是专属消息
        if (isSpecialInfo(item.getContentType())){
            return;
        }

        // System content types 5 and 9 skip the name, read label and avatar, but still go through
        // the timestamp step below.
        if (Tool.msgType.contains(item.getContentType())) {
            if (!isSysMsgInfo(item.getContentType())) {
                // 登录用户名，对方用户名
                helper.setText(R.id.txt_name, item.getFromUserName());
                // 已读未读
                TextView voiceState = helper.getView(R.id.txt_state);

                // Own messages start with the read label hidden. In single chat it is shown again
                // below when isRead is 1; in group chat it stays hidden.
                if (isMySelfMessage(item) && voiceState != null) {
                    voiceState.setVisibility(View.GONE);
                }
                // Read receipts only apply to single chat.
                if (sessionType != 2) {
                    if (item.getIsRead() == 1 && isMySelfMessage(item)) {
                        if (voiceState != null) {
                            voiceState.setVisibility(View.VISIBLE);
                            // Alpha 80 out of 255 dims the label's background to about a third of
                            // its opacity.
                            voiceState.getBackground().setAlpha(80);
                        }
                    }

                    // An unread incoming message is recorded in unReadIdList and flipped to read
                    // on the entity, so later binds of the same item skip this branch. A null
                    // unReadIdList makes this put throw.
                    if (item.getIsRead() == 0 && !isMySelfMessage(item)) {
                        unReadIdList.put(item.getMessageId(), 1);
                        item.setIsRead(1);
                    }
                }

                // In group chat, taps on the avatar of another member's message are reported to
                // the screen.
                if (!isMySelfMessage(item) && sessionType == 2) {
                    helper.addOnClickListener(R.id.chat_portrait);
                }
                // Long-click menus are only attached for the message types listed in
                // isNotMedicaMsg.
                if (isNotMedicaMsg(item.getItemType())) {
                    helper.addOnLongClickListener(R.id.chat_image)
                            .addOnLongClickListener(R.id.dig_voice_lay).addOnLongClickListener(R.id.txt_detial)
                            .addOnLongClickListener(R.id.dig_txt_link_lay);
                }

                // 对方头像

                String headPortraitUrl = item.getUserImageUrl(), from_user_id = item.getFromUser();
                // In group chat, the avatar saved in the local database for this member replaces
                // the message's own URL when the database value is non-empty. The avatar long
                // click is registered for every group message, including your own.
                if (sessionType == 2) {
                    String groupMemberHeader = ChatDBAdapter.getInstance().getGroupMemberHeader(currentUserId, from_user_id, groupId);
                    if (!TextUtils.isEmpty(groupMemberHeader)) {
                        headPortraitUrl = groupMemberHeader;
                    }
                    helper.addOnLongClickListener(R.id.chat_portrait);
                }
                CircularImage imageView = helper.getView(R.id.chat_portrait);
                // Shows resource.getCurrent(), which for a container drawable such as a state list
                // is the child currently selected, and for a plain drawable is the drawable
                // itself.
                ViewTarget<CircularImage, Drawable> viewTarget = new ViewTarget<CircularImage, Drawable>(imageView) {

                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        this.view.setImageDrawable(resource.getCurrent());
                    }
                };
                // The default head image is used both while loading and on failure; RESOURCE
                // caches the decoded, transformed image on disk rather than the original download.
                Glide.with(mContext)
                        .load(headPortraitUrl)
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .transition(DrawableTransitionOptions.with(drawableCrossFadeFactory))
                        .error(R.drawable.default_user_head).placeholder(R.drawable.default_user_head)
                        .into(viewTarget);
            }

            // 消息发送时间
            String msgTime = DateUtil.timeToDate(item.getCtime());
            // The date shows for the first row, or when this message's ctime exceeds the previous
            // row's by more than TIME_INTERVAL. For example, a previous ctime of 1000000 and a
            // current one of 1400000 differ by 400000, so the date shows; 1200000 differs by
            // 200000, so it stays hidden.
            if (shouldShowTime(mData.indexOf(item))) {
                helper.setText(R.id.txt_date, msgTime).setVisible(R.id.txt_date, true);
                if (helper.getView(R.id.txt_date).getBackground() != null) {
                    helper.getView(R.id.txt_date).getBackground().setAlpha(80);
                }
            } else {
                helper.setText(R.id.txt_date, msgTime).setVisible(R.id.txt_date, false);
            }

            // Link cards and the types not listed in isNotMedicaMsg have no status views handled
            // here; the spinner and failure icon only apply to your own messages.
            if (!isTextLinkType(item) && isNotMedicaMsg(item.getItemType())) {
                if (isMySelfMessage(item)) {// 转菊花
                    // isFail 0 and 1 both hide the spinner, and every other value shows it. For
                    // example, 3, used below for an image still sending, shows it.
                    if (item.getIsFail() == 1 || item.getIsFail() == 0) {
                        helper.setVisible(R.id.pb_status, false);
                    } else {
                        helper.setVisible(R.id.pb_status, true);
                    }

                    // Only isFail 1 shows the failure icon, and taps on it are reported to the
                    // screen as a child click.
                    if (item.getIsFail() == 1) { // 显示消息失败标志
                        helper.setVisible(R.id.iv_fail, true);
                        helper.addOnClickListener(R.id.iv_fail);
                    } else {
                        helper.setVisible(R.id.iv_fail, false);
                    }
                }
            }
        }

        switch (item.getItemType()) {

            case 2:
            case 10002: // 音频消息
                // The duration string is parsed as a double and truncated, so "3.7" becomes 3. A
                // null or empty string gives 0, and a non-numeric string makes parseDouble throw
                // out of convert.
                String currentFileSize = item.getAudioDuration();
                int voiceLength = currentFileSize != null && !currentFileSize.equals("") ? (int) Double.parseDouble(currentFileSize) : 0;
                // 语音内容布局
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) helper.getView(R.id.dig_voice_lay).getLayoutParams();
                // The bubble width grows with the duration; see getSoundViewWidth for the numbers.
                lp.width = getSoundViewWidth(voiceLength);
                helper.getView(R.id.dig_voice_lay).setLayoutParams(lp);

                // 语音长度
                helper.setText(R.id.text_voice_time, Html.fromHtml(item.getAudioDuration() + "&apos;&apos;"));
                // Stores the icon view on the bubble under the voice_image key, so code that
                // receives only the bubble can reach the icon.
                helper.getView(R.id.dig_voice_lay).setTag(R.id.voice_image, helper.getView(R.id.voice_image));
                // Only the row whose message id equals currentPlayID starts the animation, at that
                // item's index in mData. Every other voice row that binds calls
                // stopPlayingAnimation, and both calls need mContext to be a
                // NewRcsttChatRoomActivity.
                if (!TextUtils.isEmpty(currentPlayID) && item.getMessageId().equals(currentPlayID)) {
                    ((NewRcsttChatRoomActivity) mContext).startPlayAnimation(mData.indexOf(item), helper.getView(R.id.voice_image));
                } else { // 停止播放动画
                    ((NewRcsttChatRoomActivity) mContext).stopPlayingAnimation();
                }
                helper.addOnClickListener(R.id.dig_voice_lay);

                break;
            case 3:
            case 10003:
                // isFail 3 means an image that is still sending, so its size is read from the
                // local file and stored on the item before loading.
                if (item.getIsFail() == 3) { //发送图片进度
                    getFileSize(item);
                }
                BubbleImageView imagemsgIV = helper.getView(R.id.chat_image);
                ViewTarget<BubbleImageView, Drawable> viewTarget = new ViewTarget<BubbleImageView, Drawable>(imagemsgIV) {

                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        this.view.setImageDrawable(resource.getCurrent());
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        // Sets the fallback image directly after a failed load, in addition to the
                        // error drawable set on the request.
                        view.setImageDrawable(mContext.getResources().getDrawable(R.drawable.squer_img));
                    }
                };
                // A sending image with a known positive size is loaded at that stored size. Every
                // other image is requested at 250 by 500; the memory cache is skipped in both
                // cases.
                if (item.getIsFail() == 3 && item.getWight() > 0 && item.getHeight() > 0) {
                    Glide.with(mContext)
                            .load(item.getResouceurl())
                            .dontAnimate()
                            .override(item.getWight(), item.getHeight())
                            .skipMemoryCache(true)
                            .transition(DrawableTransitionOptions.with(drawableCrossFadeFactory))
                            .error(R.drawable.squer_img).placeholder(R.drawable.squer_img)
                            .into(viewTarget);
                } else {
                    Glide.with(mContext)
                            .load(item.getResouceurl())
                            .dontAnimate()
                            .override(250, 500)
                            .skipMemoryCache(true)
                            .transition(DrawableTransitionOptions.with(drawableCrossFadeFactory))
                            .error(R.drawable.squer_img).placeholder(R.drawable.squer_img)
                            .into(viewTarget);
                }

                helper.addOnClickListener(R.id.chat_image);
                break;
            case 5:
            case 10005:
                // Stops binding when the inflated layout has no system text view.
                if ((TextView) helper.getView(R.id.chat_system_txt) == null) break;

                helper.getView(R.id.chat_system_txt).getBackground().setAlpha(80);

                // Your own recall reads as "you recalled a message"; other people's recall is
                // prefixed with the sender's name.
                if (isMySelfMessage(item)) {
                    helper.setText(R.id.chat_system_txt, "你撤回一条消息");
                } else {
                    helper.setText(R.id.chat_system_txt, item.getFromUserName() + "撤回一条消息");
                }
                break;

            case 101:
            case 10101:
                helper.setText(R.id.chat_txt_title, item.getUrl_title());
                helper.setText(R.id.chat_txt_context, item.getUrl_dec());
                ImageView imageView = helper.getView(R.id.chat_txt_image);
                // An empty image URL hides the thumbnail. The explicit VISIBLE in the other branch
                // is needed because a recycled row may have been hidden before.
                if (TextUtils.isEmpty(item.getUrl_img())) {
                    imageView.setVisibility(View.GONE);
                } else {
                    imageView.setVisibility(View.VISIBLE);
                    Glide.with(mContext)
                            .load(item.getUrl_img())
                            .dontAnimate()
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .transition(DrawableTransitionOptions.with(drawableCrossFadeFactory))
                            .error(R.drawable.squer_img).placeholder(R.drawable.squer_img)
                            .into(imageView);
                }

                helper.addOnClickListener(R.id.dig_txt_link_lay);
                break;
            case 4:
            case 10004:
                // Only cards from other users show the ll_part entry, which opens DisplayActivity
                // with title bar style 2. Your own cards keep whatever visibility the layout gives
                // button_ly and ll_part.
                if (!item.getFromUser().equals(currentUserId)) {
                    helper.setVisible(R.id.button_ly, false);
                    helper.setVisible(R.id.ll_part, true).setOnClickListener(R.id.ll_part, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String jumpUrl = item.getLinks();
                            Intent intent = new Intent(mContext, DisplayActivity.class);
                            intent.putExtra("titlebar", 2);
                            String displayUrl = jumpUrl;
                            // The prefix test uses the trimmed link, but the validation string is
                            // added to the untrimmed one. For example, MAIN_URL + "/x" becomes
                            // MAIN_URL + "/x" followed by the string from
                            // Constant.getValidateString. Other links are passed on unchanged, and
                            // a null link is passed as null.
                            if (jumpUrl != null && jumpUrl.trim().startsWith(LCWebApplication.MAIN_URL)) {
                                displayUrl = jumpUrl + Constant.getValidateString(mContext);
                            }
                            intent.putExtra("url", displayUrl);
                            mContext.startActivity(intent);
                        }
                    });
                }
                helper.setVisible(R.id.image_right, true);
                helper.setText(R.id.txt_content, item.getContent());
                // The right-hand image is always shown and has a placeholder but no error
                // drawable, so a failed load leaves the placeholder in place.
                Glide.with(mContext).load(item.getImageUrl()).transition(DrawableTransitionOptions.with(drawableCrossFadeFactory)).skipMemoryCache(true)
                        .placeholder(R.drawable.squer_img).into((ImageView) helper.getView(R.id.image_right));
                break;
            case 1:
            case 10001:
                try {
                    // The quote box is hidden first so a recycled row never shows an old quote. It
                    // only appears when the extend JSON has both a non-empty quote_msgid and a
                    // non-empty quote_content; optString returns an empty string for missing keys.
                    // Malformed JSON is swallowed and the box stays hidden.
                    LinearLayout mLinearLayout = helper.getView(R.id.ll_im_qute);
                    mLinearLayout.setVisibility(View.GONE);
                    if (!StringUtils.isEmpty(item.getExtend())) {
                        JSONObject jsonObject = new JSONObject(item.getExtend());

                        String quote_msgid = jsonObject.optString("quote_msgid");
                        String quote_content = jsonObject.optString("quote_content");
                        if (!StringUtils.isEmpty(quote_msgid) && !StringUtils.isEmpty(quote_content)) {

                            mLinearLayout.setVisibility(View.VISIBLE);
                            helper.setText(R.id.txt_quote_content, quote_content);
                            helper.addOnClickListener(R.id.ll_im_qute);
                        }
                    }
                } catch (Exception e) {
                }
                // Renders the content as markdown, then replaces web links in the result with
                // CustomUrlSpan via interceptHyperLink.
                markwon.setMarkdown(helper.getView(R.id.txt_detial), item.getContent());
                interceptHyperLink(helper.getView(R.id.txt_detial));

                break;
            case 6:
            case 10006:
                // 会员身份下，消息中的特定文字可点击
                if (Constant.getValue(mContext, "rank").equals("member")) {
                    String content = item.getContent();
                    String specialTxt1 = mContext.getResources().getString(R.string.chat_special_click_txt_1);
                    String specialTxt2 = mContext.getResources().getString(R.string.chat_special_click_txt_2);
                    String specialTxt3 = mContext.getResources().getString(R.string.chat_special_click_txt_3);
                    int start1 = content.indexOf(specialTxt1);
                    int start2 = content.indexOf(specialTxt2);
                    int start3 = content.indexOf(specialTxt3);
                    SpannableString spannableString = new SpannableString(content);
                    if (start1 >= 0) spannableString.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            // The one-argument setTag stores the id value itself as the tag
                            // object. A tap on this phrase replaces the tag so it names phrase 1.
                            helper.getView(R.id.txt_detial).setTag(R.id.BaseQuickAdapter_special_txt_1);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(mContext.getResources().getColor(R.color.blue_bg));
                        }
                    }, start1, specialTxt1.length() + start1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if (start2 >= 0) spannableString.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            helper.getView(R.id.txt_detial).setTag(R.id.BaseQuickAdapter_special_txt_2);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(mContext.getResources().getColor(R.color.blue_bg));
                        }
                    }, start2, specialTxt2.length() + start2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if (start3 >= 0) spannableString.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            helper.getView(R.id.txt_detial).setTag(R.id.BaseQuickAdapter_special_txt_3);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(mContext.getResources().getColor(R.color.blue_bg));
                        }
                    }, start3, specialTxt3.length() + start3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    helper.setText(R.id.txt_detial, spannableString);
                } else {
                    helper.setText(R.id.txt_detial, item.getContent());
                }
                // Binding always resets the tag to special_id, so the tag only names a phrase
                // after that phrase's span has been tapped.
                helper.getView(R.id.txt_detial).setTag(R.id.BaseQuickAdapter_special_id);
                helper.addOnClickListener(R.id.txt_detial);
                interceptHyperLink(helper.getView(R.id.txt_detial));
                break;
            case 8:
            case 10008:
                // Both icons are hidden first, and the extend JSON then decides which one to show.
                // getInt and getString throw on missing keys; the catch then skips the rest,
                // including the read label.
                helper.addOnClickListener(R.id.ll_card_box);
                helper.setText(R.id.txt_content, item.getContent());
                ImageView rightImage = helper.getView(R.id.image_right);
                ImageView netWorkImage = helper.getView(R.id.image_network);
                rightImage.setVisibility(View.GONE);
                netWorkImage.setVisibility(View.GONE);
                TextView stateView = helper.getView(R.id.txt_handle_state);
                String extend = item.getExtend();
                if (!StringUtils.isEmpty(extend)) {
                    try {
                        JSONObject jsonObject = new JSONObject(extend);
                        int card_type = jsonObject.getInt("card_type");
                        String register_date = jsonObject.getString("register_date");
                        TextView timeView = helper.getView(R.id.txt_request_time);
                        timeView.setText("申请时间: " + register_date);
                        if (item.getIsRead() == 0) {
                            stateView.setTextColor(mContext.getResources().getColor(R.color.state_red));
                            stateView.setText("未读");
                        } else {
                            stateView.setTextColor(mContext.getResources().getColor(R.color.green));
                            stateView.setText("已读");
                        }
                        // Card types 1 and 2 share the registered icon, and types 3, 4 and 5 each
                        // have their own fixed drawable. Any other value loads the card_icon URL
                        // from the JSON into the network image instead.
                        switch (card_type) {
                            case 1:
                            case 2:
                                rightImage.setVisibility(View.VISIBLE);
                                rightImage.setBackgroundResource(R.drawable.icon_im_registered);
                                break;
                            case 3:
                                rightImage.setVisibility(View.VISIBLE);
                                rightImage.setBackgroundResource(R.drawable.icon_im_referral);
                                break;
                            case 4:
                                rightImage.setVisibility(View.VISIBLE);
                                rightImage.setBackgroundResource(R.drawable.icon_im_inspection);
                                break;
                            case 5:
                                rightImage.setVisibility(View.VISIBLE);
                                rightImage.setBackgroundResource(R.drawable.icon_im_defray);
                                break;
                            default:
                                netWorkImage.setVisibility(View.VISIBLE);
                                String card_icon = jsonObject.getString("card_icon");
                                Glide.with(mContext)
                                        .load(card_icon)
                                        .dontAnimate()
                                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                        .transition(DrawableTransitionOptions.with(drawableCrossFadeFactory))
                                        .error(R.drawable.squer_img).placeholder(R.drawable.squer_img)
                                        .into(netWorkImage);
                                break;
                        }
                    } catch (JSONException e) {
                    }
                }
                // 卡片消息同样隐藏时间并显示内容
            case 9:
            case 10009:
                // 系统消息
                TextView dateView = helper.getView(R.id.txt_date);
                if (dateView != null) {
                    dateView.setVisibility(View.GONE);
                }
                helper.setText(R.id.txt_content, item.getContent());
                break;

            case 10:
            case 10010:
                String extVideo = item.getExtjson();
                // An empty extjson returns from convert, leaving the video row's views as they
                // were.
                if (StringUtils.isEmpty(extVideo)) {
                    return;
                }
                try {
                    // 初始化数据
                    ExtJsonBean extvideobean = new Gson().fromJson(extVideo, new TypeToken<ExtJsonBean>() {
                    }.getType());
                    String videoLength = extvideobean.getVideoDuration();
                    String imageUrl;
                    // The thumbnail uses the message's own resource URL when present, otherwise
                    // the first-frame path from extjson. Sizing follows the same rule as images: a
                    // stored size only while isFail is 3, otherwise 250 by 500.
                    if (StringUtils.isEmpty(item.getResouceurl())) {
                        imageUrl = extvideobean.getFirstPath();
                    } else {
                        imageUrl = item.getResouceurl();
                    }
                    helper.setText(R.id.txt_video_duration, videoLength);

                    BubbleImageView video_image = helper.getView(R.id.video_image);
                    ViewTarget<BubbleImageView, Drawable> viewVideo = new ViewTarget<BubbleImageView, Drawable>(video_image) {

                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            this.view.setImageDrawable(resource.getCurrent());
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            view.setImageDrawable(mContext.getResources().getDrawable(R.drawable.squer_img));
                        }
                    };
                    if (item.getIsFail() == 3 && item.getWight() > 0 && item.getHeight() > 0) {
                        Glide.with(mContext)
                                .load(imageUrl)
                                .dontAnimate()
                                .override(item.getWight(), item.getHeight())
                                .skipMemoryCache(true)
                                .transition(DrawableTransitionOptions.with(drawableCrossFadeFactory))
                                .error(R.drawable.squer_img).placeholder(R.drawable.squer_img)
                                .into(viewVideo);
                    } else {
                        Glide.with(mContext)
                                .load(imageUrl)
                                .dontAnimate()
                                .override(250, 500)
                                .skipMemoryCache(true)
                                .transition(DrawableTransitionOptions.with(drawableCrossFadeFactory))
                                .error(R.drawable.squer_img).placeholder(R.drawable.squer_img)
                                .into(viewVideo);
                    }
                    helper.addOnClickListener(R.id.video_image);
                    helper.addOnLongClickListener(R.id.video_image);
                } catch (Exception e) {

                }
                break;

            case 11:
            case 10011:
                // Same early return as video when extjson is empty; otherwise the name, size text
                // and an icon chosen from the file extension come from extjson.
                String file = item.getExtjson();
                if (StringUtils.isEmpty(file)) {
                    return;
                }
                try {
                    // 初始化数据
                    ExtJsonBean extFilebean = new Gson().fromJson(file, new TypeToken<ExtJsonBean>() {
                    }.getType());
                    String videoFileName = extFilebean.getFileName();
                    String videoFileSize = extFilebean.getSize();
                    helper.setText(R.id.txt_file_name, videoFileName);
                    helper.setText(R.id.txt_file_size, videoFileSize);
                    ImageView imgFileIcon = helper.getView(R.id.img_file_icon);
                    String extensionName = Util.getExtensionName(videoFileName);
                    imgFileIcon.setBackground(mContext.getResources().getDrawable(Util.getFileIcon(extensionName)));
                    helper.addOnClickListener(R.id.rl_box);
                    // File rows get their own long click here, because type 11 is not listed in
                    // isNotMedicaMsg.
                    helper.addOnLongClickListener(R.id.rl_box);
                } catch (Exception e) {

                }
                break;
            case 12:
            case 10012:
                String bulletinExtends = item.getExtend();
                if (!StringUtils.isEmpty(bulletinExtends)) {
                    try {
                        JSONObject jsonObject = new JSONObject(bulletinExtends);
                        // optString gives an empty string for missing keys, so a missing field
                        // shows blank text instead of throwing; the attachment field is rendered
                        // as HTML.
                        String title = jsonObject.optString("title");
                        String info = jsonObject.optString("info");
                        String filString = jsonObject.optString("filestring");
                        String linkName = jsonObject.optString("linkname");
                        helper.setText(R.id.txt_bulletin_title, title);
                        helper.setText(R.id.txt_bulletin_content, info);
                        helper.setText(R.id.txt_bulletin_attachment, Html.fromHtml(filString));
                        helper.setText(R.id.txt_more, linkName);
                        helper.addOnClickListener(R.id.ll_box);
                    } catch (Exception e) {

                    }
                }
                break;

            // Reached by any item type outside the cases above. It hides the date if the layout
            // has one and shows the upgrade notice.
            default:
                if (helper.getView(R.id.txt_date) != null) {
                    helper.getView(R.id.txt_date).setVisibility(View.GONE);
                }
                helper.setText(R.id.txt_content, "该版本不支持此类消息，请升级最新版本");
                break;
        }
    }

    /**
     * Position 0 always shows the time. Otherwise both ctime strings are parsed with Long.valueOf
     * and subtracted, so a non-numeric ctime throws NumberFormatException. Callers pass
     * mData.indexOf(item), which finds the first element equal to the item.
     */
    private boolean shouldShowTime(int position) {
        return position == 0 || Long.valueOf(mData.get(position).getCtime())
                - Long.valueOf(mData.get(position - 1).getCtime()) > TIME_INTERVAL;
    }

    /**
     * Own means the sender id equals currentUserId exactly, with case-sensitive string equality.
     */
    public boolean isMySelfMessage(ChatEntity chatEntity) {
        if (chatEntity.getFromUser().equals(currentUserId)) {
            return true;
        } else
            return false;
    }

    /**
     * The result is in pixels and is based on widthPixels. maxWidth is half of (width - 120), and
     * minWidth is 15% of the width, or 6% when the duration is above 20. On a 1080-pixel screen
     * maxWidth is 480 and minWidth 162, so 10 gives 162 + 8*10 = 242. Then 20 gives 322, 21 gives
     * 64 + 168 = 232, and 60 gives 544. There is no upper clamp, so 120 gives 1024.
     */
    private int getSoundViewWidth(int fileSize) {

        WindowManager wm = ((NewRcsttChatRoomActivity) mContext)
                .getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        WindowManager wmm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wmm.getDefaultDisplay().getMetrics(displayMetrics);
        int width1 = displayMetrics.widthPixels;

        int maxWidth = (int) (0.5F * (width1 - 120));
        int minWidth = (int) (0.15F * displayMetrics.widthPixels);
        if (fileSize > 20) {
            minWidth = (int) (0.06F * displayMetrics.widthPixels);
        }

        int layoutWidth = (int) (minWidth + (float) maxWidth / 60 * fileSize);

        return layoutWidth;
    }

    /**
     * Sets LinkMovementMethod so spans in the text respond to taps. It only rewrites the text when
     * it is Spannable and holds at least one URLSpan.
     */
    private void interceptHyperLink(TextView textView) {
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        CharSequence charSequence = textView.getText();

        if (charSequence instanceof Spannable) {
            int end = charSequence.length();
            Spannable spannableString = (Spannable) textView.getText();
            URLSpan[] urlSpans = spannableString.getSpans(0, end, URLSpan.class);
            if (urlSpans.length == 0) {
                return;
            }
            // The builder copies the existing spans, so each original URLSpan stays in place and
            // the CustomUrlSpan is added over the same range.
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(charSequence);
            for (URLSpan urlSpan : urlSpans) {
                String url = urlSpan.getURL();
                if (urlSpan.getURL().replace("https://", "http://").startsWith("http://")) {
                    CustomUrlSpan customUrlSpan = new CustomUrlSpan(mContext, url);
                    spannableStringBuilder.setSpan(customUrlSpan, spannableString.getSpanStart(urlSpan),
                            spannableString.getSpanEnd(urlSpan), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
            textView.setText(spannableStringBuilder);
        }
    }

    /**
     * Parses the HTML and gives every URLSpan in it a routed ClickableSpan through
     * setLinkClickable. The URLSpans are kept, and the builder is returned.
     */
    private CharSequence getClickableHtml(String html) {
        Spanned spannedHtml = Html.fromHtml(html);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(spannedHtml);
        URLSpan[] urlSpans = spannableStringBuilder.getSpans(0, spannedHtml.length(), URLSpan.class);
        for (URLSpan span : urlSpans) {
            setLinkClickable(spannableStringBuilder, span);
        }
        return spannableStringBuilder;
    }

    /**
     * Adds a ClickableSpan over the URLSpan's exact range with the same flags. On a tap, the
     * trimmed URL is routed: URLs containing the domain checked first open YouZhanDetailActivity
     * with "2", those starting with MAIN_URL open DisplayActivity, and all others go to the
     * browser. The casts require mContext to be an Activity.
     */
    private void setLinkClickable(SpannableStringBuilder clickableHtmlBuilder, final URLSpan urlSpan) {
        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
        ClickableSpan clickableSpan = new ClickableSpan() {
            public void onClick(View view) {
                String tempurl = urlSpan.getURL().trim();
                // When AntiShake.check returns true for this view id, the tap is ignored.
                if (AntiShake.check(view.getId())) {
                    //判断是否响应点击
                    return;
                }
                if (tempurl.contains("youzan.com")) {
                    YouZhanDetailActivity.start((Activity) mContext, tempurl, "2");
                } else if (tempurl.startsWith(LCWebApplication.MAIN_URL)) {
                    DisplayActivity.start((Activity) mContext, tempurl);
                } else {
                    IntentUtil.jumpBrowser(mContext, tempurl);
                }
            }
        };
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
    }

    /**
     * Treats the resource URL as a local file path and decodes only its bounds, so no pixels are
     * allocated. It then scales to a fixed width of 320 while keeping the aspect ratio: for
     * example, 1600 by 1200 gives a height of 1200*320/1600 = 240. If the decode fails, outWidth
     * is not positive and the stored size becomes 320 by 320.
     */
    public void getFileSize(ChatEntity item) {
        String soundPath = item.getResouceurl();

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(soundPath, options);
        int scaleWidth = 320;
        // 按原图宽高比缩放到固定宽度
        int scaleHeight = options.outWidth > 0 ? options.outHeight * scaleWidth / options.outWidth : scaleWidth;
        item.setWight(scaleWidth);
        item.setHeight(scaleHeight);
        Log.e("getFileSize", "===" + item.getWight() + "==" + item.getHeight());
    }

    /**
     * @param entity
     * @return 判断消息是否为网页链接格式
     */
    private boolean isTextLinkType(ChatEntity entity) {
        // Used by convert to leave link cards out of the send-status step.
        return ((entity.getItemType() == 101) || (entity.getItemType() == 10101));
    }

    // 需要显示发送状态及长按菜单的消息类型
    public boolean isNotMedicaMsg(int msgType) {
        // Covers text, image, voice, special text, link, video and bulletin, in both directions.
        // Types 4, 5, 8, 9 and 11 are left out, so they get no shared long-click menu; link types
        // are also excluded from the send status separately.
        return ((msgType == 1) || (msgType == 10001)
                || (msgType == 3) || (msgType == 10003)
                || (msgType == 2) || (msgType == 10002)
                || (msgType == 6) || (msgType == 10006)
                || (msgType == 101) || (msgType == 10101)
                || (msgType == 10) || (msgType == 10010)
                || (msgType == 12) || (msgType == 10012));
    }

    /**
     * Tested against the content type, not the item type; a match makes convert return before
     * binding anything.
     */
    public boolean isSpecialInfo(int msgType) {
        return msgType == 7;
    }

    /**
     * Also tested against the content type; a match skips only the shared header, not the
     * timestamp.
     */
    public boolean isSysMsgInfo(int msgType) {
        return msgType == 5 || msgType == 9;
    }
}
