package com.mitano.lancareweb.natives.chat;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.mitano.lancareweb.ActionSheet;
import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.CityActivity;
import com.mitano.lancareweb.natives.chat.adapter.ChatAdapter;
import com.mitano.lancareweb.natives.chat.adapter.CirclePeopleAdapter;
import com.mitano.lancareweb.natives.dao.MethodService;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.entity.ChatEntity;
import com.mitano.lancareweb.natives.entity.GroupInfoEntity;
import com.mitano.lancareweb.natives.http.HttpUtil;
import com.mitano.lancareweb.natives.newactivity.MyPrescriptionActivity;
import com.mitano.lancareweb.natives.pharmacy.PharmacyMainActivity;
import com.mitano.lancareweb.natives.pharmacy.bean.eventbus.EventBusShopBean;
import com.mitano.lancareweb.natives.pharmacy.net.PharmacyNetManager;
import com.mitano.lancareweb.natives.service.ReadStateChangeListener;
import com.mitano.lancareweb.natives.service.WebSocketListener;
import com.mitano.lancareweb.natives.service.WebSocketService;
import com.mitano.lancareweb.natives.ui.AudioRecordButtonC;
import com.mitano.lancareweb.natives.util.ChatDBAdapter;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.util.PermissionUtils;
import com.mitano.lancareweb.util.StringUtils;
import com.mitano.lancareweb.util.Utils;
import com.mitano.lancareweb.widget.AidChatMenuPopupWindow;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yolanda.nohttp.Logger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class NewRcsttChatRoomActivity extends BaseActivity implements
        AudioRecordButtonC.AudioRecordFinishListener,WebSocketListener,
        TextWatcher,CirclePeopleAdapter.OnDeleteOnclickListenter,
        View.OnClickListener, View.OnTouchListener, PlayLocalMusicController.PlayMusicCompleteListener,
        View.OnFocusChangeListener, ReadStateChangeListener, AidChatMenuPopupWindow.OnChatMenuItemClickedListener,
        PermissionUtils.PermissionCheckCallBack,
        ActionSheet.MenuItemClickListener {
    RecyclerView chat_list;
    ArrayList<ChatEntity> list = new ArrayList<ChatEntity>();
    public Handler uiHandler;
    String lastTime; //在会话更新中获取此时间
    String historyTime;

    private ChatAdapter adapter;
    public static NewRcsttChatRoomActivity _activity;
    String userId;
    String currentUserId;
    String currentUserName;
    String currentPlayName;//当前正在播放的语音文件名称
    String currentPlayPath;

    String currentPlayID;
    int sessionType;

    private AidChatMenuPopupWindow mPopupWindow;

    View currentPlayView;

    private HashMap<String,Integer> unReadIdList;//保存每次从服务器拉取的新消息，供服务器设置为已读

    /**
     * 对外提供发送消息的接口，消息由外部组合，本类只负责保存数据库和发送
     * @param entity
     */
    public void sendMesage(ChatEntity entity){
        if(entity == null)
            return;
        // The entity's send state is set to 0 in the database before any other step or the send.
        ChatDBAdapter.getInstance().updateMsgsendState(currentUserId, entity
                .getMessageId(), 0,
                entity.getSessionType(), entity.getClientmsgid(), entity.getCtime(),
                entity.getResouceurl());

        // Types 10 and 11 are also stored as file messages under the current user.
        if (entity.getContentType() == 10|| entity.getContentType() == 11) {
            ChatDBAdapter.getInstance().saveChatFileMessage(entity.getMessageId(), userId, entity.getFromUser(),entity.getFromUserName(),
                    entity.getSessionType(), entity.getContentType(), entity.getCtime(),
                    currentUserId, entity.getExtjson());
        }
        // 撤销消息：删除本地的撤销记录
        if (entity.getContentType() == 5) {
            // A recall (type 5) removes the local file record for that message id.
            ChatDBAdapter.getInstance().delChatFileMessageById(currentUserId, entity.getMessageId());
        }
        // The send itself happens last, after the database reflects the new state.
        msgToString(entity, this);
    }
    public static NewRcsttChatRoomActivity getInstance(){
        // This may be null when no instance has been stored in _activity.
        return _activity;
    }

    public void playCompleted() {
        // Clears all playback state so that the next tap on a voice message starts fresh instead
        // of resuming a stale item.
        Log.e("lihua", "playCompleted");
        stopPlayingAnimation();
        currentPlayName = null;
        currentPlayPath = null;
        currentPlayID = null;
        adapter.setCurrentPlayID(null);
        currentPlayView = null;
        AudioModeManger.audioUrl = null;
    }

    /**
     * Runs on the MessageTask background thread before each fetch, so ids collected since the last
     * fetch are reported once and then dropped by the clear at the end.
     */
    private void sendReadState(){
        Log.e("lihua", "sendReadState:[" + unReadIdList.size() + "]");
        // This early return also keeps the substring below from getting a negative end index on an
        // empty map.
        if(unReadIdList.size() == 0)
            return;

        JSONObject jo = new JSONObject();
        String id = "";
        // Only the keys are sent, and the map gives no fixed order; the Integer values are not
        // used here. Example: keys "12" and "15" give "12,15," and then "12,15".
        for(Map.Entry<String,Integer> e : unReadIdList.entrySet()){
                id += e.getKey() + ",";
        }
        //删除id后面的逗号
        id = id.substring(0, id.length() - 1);

        try {
            jo.put("type", "toread");
            jo.put("fromuserid", currentUserId);
            jo.put("touserid", userId);
            jo.put("id", id);
            WebSocketService.getChartWebSocket(currentUserId, currentUserName).send(jo.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The map is cleared even when building the JSON failed, so those ids are not sent again.
        unReadIdList.clear();
    }
    private void testAudioRecorder(){
        // A probe that records and stops at once; every failure, including RuntimeException from
        // stop(), is swallowed, so it never interrupts the caller.
        MediaRecorder recorder = new MediaRecorder();
        try {
            String sdcard = Environment.getExternalStorageDirectory()
                    + "/zalvevo_temp";
            File file = new File(sdcard);
            if (!file.exists()) {
                file.mkdirs();
            }
            File audio = new File(file, "audio" + ".aac");
            recorder.setOutputFile(audio.getAbsolutePath());
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.prepare();
            recorder.start();

            recorder.stop();


        } catch (IllegalStateException e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();
        }catch (RuntimeException e){

        }

    }

    private StringBuffer splitShopId(List<EventBusShopBean> productList){
        StringBuffer stringBuffer = new StringBuffer();
        // Ids are joined with commas and no trailing comma: ids 3 and 7 give "3,7". An empty list
        // gives an empty buffer.
        for (int i = 0; i < productList.size(); i++) {
            if ((productList.size() - 1) == i) {
                stringBuffer.append(productList.get(i).getId());
            } else {
                stringBuffer.append(productList.get(i).getId() + ",");
            }
        }
        return stringBuffer;
    }
    /**
     * 在长按消息体创建弹窗
     * @param v 消息体的view用于弹窗的定位
     * @param position 在adapter中的位置
     */
    public void initPopup(View v, int position){
        ChatEntity ce = list.get(position);

        ArrayList<String> mArrayList = new ArrayList<>(Arrays.asList(getResources().getStringArray(
                com.mitano.lancareweb.R.array.chat_item_pop)));
        // The first menu entry is removed for messages not sent by the current user.
        if (!ce.getFromUser().equals(Constant.getUserId(this))){
            mArrayList.remove(0);
        }
        if (ce.getContentType() == 1||ce.getContentType() == 3) {
            mArrayList.add("引用");
        }
        if (ce.getContentType() == 3||ce.getContentType()== 10||ce.getContentType()== 11) {
            mArrayList.add("转发");
        }
        // For voice messages (type 2) the first entry offers the output the user is not using now:
        // when "is_sprak" is 0 it offers the speaker, otherwise the earpiece.
        if (list.get(position).getContentType() == 2){
            if (Constant.getSharedPreferencesValueByKeyInt(this,"is_sprak")==0){
                mArrayList.add(0,"扬声器播放");
            }else {
                mArrayList.add(0,"听筒播放");
            }
        }

        //复制按钮只在文本消息中出现
        if (list.get(position).getContentType() == 6 || list.get(position).getContentType() != 1) {
            mArrayList.remove("复制");
            // No popup is shown when no entries are left.
            if (mArrayList.size() == 0)
                return;
        }

        mPopupWindow = new AidChatMenuPopupWindow(NewRcsttChatRoomActivity.this, list.get(position), this, mArrayList);
        mPopupWindow.show(v);

    }
    /**
     * 获取“我的群”
     */
    public void getGroupByGroupId() {

        new Thread(new Runnable() {

            @Override
            public void run() {
                // The database read runs off the main thread; the group reaches the UI as message
                // what 3, and nothing is posted when no group exists.
                GroupInfoEntity group = ChatDBAdapter.getInstance()
                        .getGroupByCreatId(Constant.getUserId(NewRcsttChatRoomActivity.this));
                if (group != null) {
                    uiHandler.obtainMessage(3, group).sendToTarget();
                }
            }
        }).start();

    }



    /**
     * 打开选择页面
     * @param cityId
     */
    private void intentToAllType(String cityId){
        Intent intent=new Intent(NewRcsttChatRoomActivity.this,DisplayActivity.class);
        intent.putExtra("url",LCWebApplication.MAIN_URL+"otc_znyf_select?cityID="+cityId);
        startActivity(intent);
    }
    private void startIntelligentPharmacyActivity() {
        DialogUtil.getInstance().show(this, "数据加载中...");
        final String[] location_status = Constant.getLocationStatus(getApplicationContext());
        // Index 0 is the city name; index 1 must be a numeric string, or Integer.valueOf below
        // throws.
        final String loc_city_name = location_status[0];

        Logger.i("go "+ new Gson().toJson(location_status));
        int cityIsOpen = Integer.valueOf(location_status[1]);
        // A city flag of 0 sends the user to pick a city instead, with request code 1.
        if (cityIsOpen == 0) {
            DialogUtil.getInstance().close();
            Intent intent = new Intent(this, CityActivity.class);
            startActivityForResult(intent, 1);
            return;
        }
        String code = Tool.getCityCode(this, loc_city_name);
        PharmacyNetManager.getInstance().isOpenMedicine(code, new PharmacyNetManager.IsOpenPharmacyListener() {
            @Override
            public void isOpenListener(boolean isOpen, final List<EventBusShopBean> productList) {
                DialogUtil.getInstance().close();
                Constant.editSharedPreferences("open_pharmacy", isOpen, NewRcsttChatRoomActivity.this);
                Constant.updateLocationStatus(getApplicationContext(), loc_city_name, "true", code, "true");
                // Every outcome closes the loading dialog. Only a member in an open city goes to
                // the pharmacy. All other cases go to prescriptions, and every one of these paths
                // clears the @me record and finishes this screen.
                if (!isOpen) {
                    //处方开药
                    MyPrescriptionActivity.start(NewRcsttChatRoomActivity.this);
                    deleteAtme();
                    finish();
                } else {
                    if (!Constant.getValue(NewRcsttChatRoomActivity.this, "rank").equals("member")) {
                        //开通城市,并非正式会员,处方开药
                        MyPrescriptionActivity.start(NewRcsttChatRoomActivity.this);
                        deleteAtme();
                        finish();
                    } else {
                        Utils.recordPoint(NewRcsttChatRoomActivity.this, "智能药房-我要开药进入");
                        Intent g = new Intent();
                        g.setClass(NewRcsttChatRoomActivity.this, PharmacyMainActivity.class);
                        startActivity(g);
                        deleteAtme();
                        finish();
                    }
                }
            }

            @Override
            public void isNetError(Throwable exception, int errorCode, String strError) {
                super.isNetError(exception, errorCode, strError);
                DialogUtil.getInstance().close();
                // A failed request still records the city and code, but with "false" as the last
                // flag.
                Constant.updateLocationStatus(getApplicationContext(), loc_city_name, "true", code, "false");
                Toast.makeText(NewRcsttChatRoomActivity.this, "网络请求失败,请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 添加vip和会员等级
     * @param extjson
     * @return
     * @throws JSONException
     */
    public String addVipJsonString(String extjson) throws JSONException {
        JSONObject jsonObject;
        String vipIconUrl = Constant.getValue(this, "vip_path");
        String vipUserUrl=Constant.getValue(this,"new_vip_path");
        // Existing extjson keys are kept; an extjson that is not valid JSON throws. level_icon and
        // level_avatar are written only when the stored path is non-empty, and then they replace
        // any value already there.
        if (!StringUtils.isEmpty(extjson)) {
            jsonObject = new JSONObject(extjson);
        } else {
            jsonObject = new JSONObject();
        }
        if (!StringUtils.isEmpty(vipIconUrl))
            jsonObject.put("level_icon", vipIconUrl);
        if (!StringUtils.isEmpty(vipUserUrl))
            jsonObject.put("level_avatar", vipUserUrl);
        return jsonObject.toString();
    }
    /**
     * 转发消息接口，用于对重发失败消息体进行重新组装发送
     * @param type
     * @param content
     */
    public void Retransmission(int type, String content,final ChatEntity entity) {
        // Only images (type 3) are handled here; every other type is resent through upLoadFile
        // with the given content.
        if (type == 3) {
            String imageUrl=entity.getResouceurl();
            if (imageUrl.startsWith("https")||imageUrl.startsWith("http")){
                // Remote images are fetched in their large form, for example "a.jpg" becomes
                // "a_big.jpg" and "b.gif" becomes "b_big.gif".
                imageUrl=imageUrl.replace(".jpg", "_big.jpg").replace("jinzhi_gprs.png", "_big.png")
                        .replace(".jpeg", "_big.jpeg").replace(".gif", "_big.gif");
                Glide.with(this).asBitmap().load(imageUrl).into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        try {
                        // The file name comes from the current time in milliseconds, so each
                        // forward writes a new file.
                        File file = Utils.saveImageFile(resource, String.valueOf(System.currentTimeMillis()) + ".jpg", NewRcsttChatRoomActivity._activity);
                            String path=file.getAbsolutePath();
                            if (StringUtils.isEmpty(path)){
                                com.mitano.lancareweb.natives.util.Utils.showTextToast(_activity, "转发失败！请重试或检查网络!");
                                return;
                            }
                            setFileCompress(path);

                        }catch (Exception e){
                            e.printStackTrace();
                            Utils.showTextToast(_activity, "转发失败!");
                        }

                    }


                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }
                });

            }else{
                // A value that does not start with http is treated as a local path and compressed
                // directly.
                setFileCompress(imageUrl);
            }
        } else {
            upLoadFile(0, "", type, "", "", "", null, content);
        }
    }

    private boolean isFiamlyDcotId(){
        String family_doct_id=Constant.getValue(NewRcsttChatRoomActivity.this,"family_doctor_id");
        // True only when the stored family doctor id equals this session's userId.
        if (family_doct_id.equals(userId)){
            return true;
        }
        return false;
    }

    /**
     * 移除该会话的@我记录
     */
    public void deleteAtme() {
        // @me records are kept only for session type 2.
        if (sessionType == 2) {
            LCWebApplication.getApp().removeAtMe(userId);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onOpen() {

    }

    @Override
    public void onFailure(IOException e) {

    }




    @Override
    public void onHasPermission() {

    }

    @Override
    public void onUserHasAlreadyTurnedDownAndDontAsk(final String... permission) {
        // The permission message is delayed by 1000 ms before it appears.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                com.mitano.lancareweb.natives.util.Utils.showPermissionMessage(NewRcsttChatRoomActivity.this, permission);
            }
        }, 1000);
    }

    @Override
    public void onUserHasAlreadyTurnedDown(String... permission) {

    }


    class MessageTask extends AsyncTask<String, String, ArrayList<ChatEntity>> {
        String type = "";

        @Override
        protected ArrayList<ChatEntity> doInBackground(String... params) {
            try {
                sendReadState();
            } catch (Exception e) {
                Log.e("ChatRoomActivity ", "sendReadState error:[" + e.getMessage() + "]");
            }

            type = params[0];
            List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
            valuePairs.add(new BasicNameValuePair("uid", currentUserId));
            valuePairs.add(new BasicNameValuePair("sid", userId));
            valuePairs.add(new BasicNameValuePair("gettype", sessionType + ""));
            valuePairs.add(new BasicNameValuePair("VISIBLE", sessionType + ""));
            if ("0".equals(type)) {
                valuePairs.add(new BasicNameValuePair("gettime", lastTime));
            } else if ("1".equals(type)) {
                valuePairs.add(new BasicNameValuePair("gettime", historyTime));
            }
            ArrayList<ChatEntity> messageList = new ArrayList<ChatEntity>();
            String url = UrlManager.CHATNEW;
            if ("0".equals(type)) {
                url = UrlManager.CHATNEW;
            } else if ("1".equals(type)) {
                url = UrlManager.CHATHISTORY;
            }
            String json = HttpUtil.postData(url, valuePairs);

            Log.e("lihua", "MessageTask:[" + type + "]json:[" + json + "]");
            try {
                JSONObject jsonObject = new JSONObject(json);
                // res 2 only moves the saved time forward and returns no messages; res 1 also
                // parses the message list. Any other res, or a parse error, leaves messageList
                // empty.
                if (jsonObject.getInt("res") == 2) {
                    if ("0".equals(type)) {
                        lastTime = jsonObject.getString("lasttime");
                        ChatDBAdapter.getInstance().saveSessionUpdateTime(userId, lastTime, currentUserId,sessionType);
                    } else if ("1".equals(type)) {
                        historyTime = jsonObject.getString("lasttime");
                        ChatDBAdapter.getInstance().saveSessionHistoryTime(userId, historyTime, currentUserId,sessionType);
                    }

                } else if (jsonObject.getInt("res") == 1) {
                    if ("0".equals(type)) {
                        lastTime = jsonObject.getString("lasttime");
                        ChatDBAdapter.getInstance().saveSessionUpdateTime(userId, lastTime, currentUserId,sessionType);
                    } else if ("1".equals(type)) {
                        historyTime = jsonObject.getString("lasttime");
                        ChatDBAdapter.getInstance().saveSessionHistoryTime(userId, historyTime, currentUserId,sessionType);
                    }
                    messageList = MethodService.getInstance()
                            .parserChatListJson(json);
                }
            } catch (JSONException e) {
            } catch (JsonSyntaxException e) {
            }

            HashMap<String, String> copyIDList = ChatDBAdapter.getInstance()
                    .getMessageIdList();
            ArrayList<ChatEntity> tempList = new ArrayList<ChatEntity>();
            String tempIDString = "";
            // Every fetched message goes to the database before duplicates are filtered, so the
            // filter below only decides what joins the on-screen list.
            ChatDBAdapter.getInstance().saveMessage(messageList, currentUserId);

            Iterator<ChatEntity> iterator = messageList.iterator();

            while (iterator.hasNext()) {
                ChatEntity ce = iterator.next();

                // A message joins tempList only on a type "0" fetch and only if its id was not
                // already known; putting the id into copyIDList also skips repeats within the same
                // response.
                if (copyIDList.get(ce.getMessageId()) == null && "0".equals(type)) {

                    if ("0".equals(type)) {
                        tempIDString = ce.getMessageId();

                        ChatDBAdapter.getInstance().addMessageIDList(
                                tempIDString, tempIDString);

                        // 带链接的文本消息按多媒体链接显示
                        if (ce.getContentType() == 1 && !TextUtils.isEmpty(ce.getUrl_link())) {
                            ce.setContentType(101);
                        }
                    }
                    copyIDList.put(ce.getMessageId(), ce.getMessageId());
                    tempList.add(ce);
                }
            }

            if ("0".equals(type) && !tempList.isEmpty()) {
                list.addAll(tempList);
                    ChatListCompare compare = new ChatListCompare();
                    // Sorting after addAll keeps the shown list in ctime order even when the new
                    // messages come back out of order.
                    Collections.sort(list, compare);
            }
            return messageList;
        }

        @Override
        protected void onPostExecute(ArrayList<ChatEntity> result) {
            super.onPostExecute(result);
            if ("0".equals(type)) {
                if ("0".equals(type) && result != null && result.size() > 0) {
                    boolean isHave = false;
                    Iterator<ChatEntity> iterator = result.iterator();
                    while (iterator.hasNext()) {
                        ChatEntity ce = iterator.next();
                        // A recall message (type 5) whose id is already known replaces the
                        // original entry at the same index. Only the first match is handled, and
                        // the method returns without calling dispalyList.
                        if (ce.getContentType() == 5
                                && ChatDBAdapter.getInstance()
                                .getMessageIdList()
                                .containsKey(ce.getMessageId())) {
                            // 撤销消息替换列表中的原消息
                            ListIterator<ChatEntity> listIterator = list.listIterator();
                            while (listIterator.hasNext()) {
                                ChatEntity chatEntity = listIterator.next();
                                if (ce.getMessageId().equals(
                                        chatEntity.getMessageId())) {
                                    int index = list.indexOf(chatEntity);
                                    listIterator.remove();
                                    list.add(index, ce);
                                    adapter.notifyDataSetChanged();
                                    chat_list.scrollToPosition(list.size() - 1);
                                    return;
                                }
                            }
                            // If the recalled message is not in the list, nothing is redrawn for
                            // this batch.
                            isHave = true;
                            break;
                        }
                    }
                    if (!isHave) {
                        dispalyList(list);
                    }
                } else if ("1".equals(type) && list.size() == 0
                        && result != null && result.size() > 0) {
                        ChatListCompare compare = new ChatListCompare();
                    list.addAll(result);
                    Collections.sort(list, compare);
                    dispalyList(list);

                }
            }
        }

    }


    public static class ChatListCompare implements Comparator<Object> {

        @Override
        public int compare(Object o1, Object o2) {
            // Both sides are compared as strings, so order follows characters, not numbers: "9"
            // sorts after "10", and equal-length values sort as numbers.
            ChatEntity c1 = (ChatEntity) o1;
            ChatEntity c2 = (ChatEntity) o2;
            String a = c1.getCtime() + "";
            String b = c2.getCtime() + "";
            // An empty a always sorts first, even when b is also empty.
            if (TextUtils.isEmpty(a)) {
                return -1;
            }
            if (TextUtils.isEmpty(b)) {
                return 1;
            }
            return a.compareTo(b);
        }

    }
}
