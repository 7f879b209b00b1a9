/*
 * Fetches one page of chat history with another user, stores it locally, and then has the open
 * chat room screen reload from the local database. getChatHistory posts the request asynchronously
 * with the app's cookie string and user agent. On success, a non-empty response cookie is copied
 * into the WebView cookie store, and when the res field is "1" the parsed messages are saved under
 * the current user id. A success with any res value, a JSONException, and a network failure all
 * end with loadLocalData on NewRcsttChatRoomActivity._activity when that static reference is
 * non-null.
 */
package com.mitano.lancareweb.natives.chat;

import android.webkit.CookieManager;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.natives.dao.MethodService;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.entity.ChatEntity;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.util.ChatDBAdapter;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.Tool;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatManager {
	/**
	 * 获得聊天记录
	 *
	 * @param pageIndex
	 * @param withUid
	 */
	public static void getChatHistory(final int pageIndex, final String withUid, String getType) {
		// Captured once before the request, so the messages are saved under the user who asked
		// even if the stored id changes before the reply arrives.
		final String CurrentUserId = Constant.getUserId(LCWebApplication._context);
		AjaxParamsHeaders params = new AjaxParamsHeaders();
		params.put("uid", CurrentUserId);
		params.put("withuid", withUid);
		params.put("pageindex", pageIndex + "");
		// sid is sent with the same value as withuid.
		params.put("sid", withUid);
		params.put("gettype", getType);
		final FinalHttp finalHttp = new FinalHttp();
		finalHttp.addHeader("Cookie", Tool.getCookieString());
		finalHttp.addHeader("User-Agent", LCWebApplication.userAgentValue);
		// The timeout is 20000 ms, so a silent server ends in onFailure after about 20 seconds.
		finalHttp.configTimeout(20000);
		finalHttp.post(UrlManager.GETCHATHISTORY, params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object o) {
				super.onSuccess(o);
				try {
					String cookieCache = Tool.getResponeCookie(finalHttp);
					// 不为空的时候保存Cookie
					if (!cookieCache.equals("")) {
						CookieManager.getInstance().setCookie(LCWebApplication.MAIN_URL,
								Tool.getResponeCookie(finalHttp));
					}
					JSONObject object = new JSONObject(o.toString());
					String status = object.getString("res");
					// Only a res of exactly "1", compared without case, leads to parsing and
					// saving. Any other value skips storage but still refreshes the screen.
					if (status.equalsIgnoreCase("1")) {
						ArrayList<ChatEntity> array = MethodService.getInstance().parserChatListJson(o.toString());
						ChatDBAdapter.getInstance().saveMessage(array, CurrentUserId);
						if(NewRcsttChatRoomActivity._activity != null){
							NewRcsttChatRoomActivity._activity.loadLocalData();
						}
					}else{
						if(NewRcsttChatRoomActivity._activity != null){
							NewRcsttChatRoomActivity._activity.loadLocalData();
						}
					}
				} catch (JSONException e) {
					// A malformed body is treated like a failed request, so the room still shows
					// what is already stored locally.
					e.printStackTrace();
					if(NewRcsttChatRoomActivity._activity != null){
						NewRcsttChatRoomActivity._activity.loadLocalData();
					}
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// The null check allows this callback to arrive when no chat room screen is open.
				if(NewRcsttChatRoomActivity._activity != null){
					NewRcsttChatRoomActivity._activity.loadLocalData();
				}
			}
		});
	}

}
