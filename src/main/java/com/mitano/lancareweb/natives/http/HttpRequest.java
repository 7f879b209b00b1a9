/*
 * Runs form POST requests on a shared pool of six threads and reports each outcome to a listener
 * on the main thread. Either requestPost overload registers the listener, posts the data through
 * HttpUtil, closes the loading dialog and passes the body to setResult. setResult moves to the
 * main looper, judges the JSON and then removes the listener from the list that getListenerList
 * exposes.
 */
package com.mitano.lancareweb.natives.http;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mitano.lancareweb.natives.util.DialogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求网络
 */
public class HttpRequest {

	/**
	 * At most six requests run at once; further ones wait in the pool's queue.
	 */
	private ExecutorService service = Executors.newFixedThreadPool(6);

	private Handler handler = new Handler(Looper.getMainLooper());

	private List<OnHttpRequestListener> listenerList = new ArrayList<OnHttpRequestListener>();

	private HttpRequest() {
	}

	private static class Singleton {
		private static final HttpRequest INSTANCE = new HttpRequest();
	}

	public static HttpRequest getInstance() {
		return Singleton.INSTANCE;
	}

	/**
	 * 请求  post  接口
	 * 
	 * @param postUrl
	 * @param nameValuePairs
	 * @param listener
	 */
	public void requestPost(final String postUrl, final List<? extends NameValuePair> nameValuePairs, final OnHttpRequestListener listener) {
		listenerList.add(listener);
		service.execute(new Runnable() {

			@Override
			public void run() {
				String response = HttpUtil.postData(postUrl, nameValuePairs);
				DialogUtil.getInstance().close();
				// This overload always reports request code -1 to onSuccess.
				setResult(response, -1, listener);
			}
		});
	}
	
	
	
	 /** 
     * 携带 标识码  请求 post  接口 
     * @param postUrl 
     * @param nameValuePairs 
     * @param listener 
	 * @param requestCode 
     */  
    public void requestPost(  
            final int requestCode,  
            final String postUrl,  
            final List<? extends NameValuePair> nameValuePairs,  
            final OnHttpRequestListener listener) {  
        listenerList.add(listener);  
        service.execute(new Runnable() {  
  
            @Override  
            public void run() {  
                String response = HttpUtil.postData(postUrl, nameValuePairs);  
                DialogUtil.getInstance().close();
                setResult(response, requestCode, listener);  
            }  
        });  
    }  
	
	

	public List<OnHttpRequestListener> getListenerList() {
		return listenerList;
	}

	private void setResult(final String result, final int requestCode, final OnHttpRequestListener callBack) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				// An empty or null body counts as a failed request.
				if (TextUtils.isEmpty(result)) {
					callBack.onFailed("网络请求失败");
				} else {
					isSuccess(result, requestCode, callBack);
				}
				// Removed after any outcome. A non-JSON body is reported through onFailed and
				// drops the listener.
				listenerList.remove(callBack);
			}
		});
	}

	private void isSuccess(String result, int requestCode, OnHttpRequestListener listener) {
		try {
			JSONObject job = new JSONObject(result);
			boolean isSuccess = false;
			if (isHasID(job, "res")) {
				// A res of "1" or "2" means success, and a numeric res is read as text, so
				// {"res":1} matches too. Without res, error:false means success, and a body with
				// neither key fails.
				isSuccess = job.getString("res").equals("1") || job.getString("res").equals("2");
			} else if (isHasID(job, "error")) {
				isSuccess = !job.getBoolean("error");
			}
			if (isSuccess) {
				listener.onSuccess(result, requestCode);
			} else {
				// The message comes from errmsg, else from msg, else it is empty:
				// {"res":0,"msg":"bad"} reports "bad", and {"res":0} reports "".
				listener.onFailed(TextUtils.isEmpty(getErrorMsg(job)) ? "" : job.getString(getErrorMsg(job)));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			listener.onFailed("网络请求失败");
		}

	}
	
	 private String getErrorMsg(JSONObject json) {  
	        return isHasID(json, "errmsg") ? "errmsg" : isHasID(json, "msg") ? "msg"  
	                : "";  
	    }  

	private boolean isHasID(JSONObject json, String key) {
		// isNull is true both for a missing key and for an explicit JSON null, so both count as
		// absent.
		return !json.isNull(key);
	}
}
