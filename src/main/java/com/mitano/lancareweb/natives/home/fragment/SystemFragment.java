/*
 * Shows a paged list of system notifications from the server and lets the user open, mark read or
 * delete each one. Family-space invitations go through a follow-up request and a dialog. Loading
 * starts the first time the fragment becomes visible after its view is created, and again on
 * resume once an EventBus string event asks for a reload. Pull down restarts at page 1, and pull
 * up asks for the page after currentPage. The list field is shared by the adapter, the click
 * handlers and every network callback, which append to it, mark items read or remove items.
 */
package com.mitano.lancareweb.natives.home.fragment;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.BaseFragment;
import com.mitano.lancareweb.dialog.StandardDialog;
import com.mitano.lancareweb.natives.dao.MethodService;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.entity.MessageEntity;
import com.mitano.lancareweb.natives.entity.ResultEntity;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.StringUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.util.StringUtils;
import com.mitano.lancareweb.util.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.http.JsonCallback;
import com.http.MyAsyncHttp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the dialog inner-click callback so the alert notice dialog can pass text back here
 * for copying to the clipboard.
 */
public class SystemFragment extends BaseFragment implements DialogUtil.DiglogInnerOnclickListener {
	/**
	 * Backing data for the adapter, which reads this field directly. It is created at the end of
	 * onActivityCreated, so it is null before that runs.
	 */
	ArrayList<MessageEntity> list;

	Adapter adapter;

	/**
	 * Sent as pageCount and also hashed into the message-list crc.
	 */
	int pageSize = 10;

	/**
	 * Number of pages loaded so far. It grows only when a page returns at least one item, so pull
	 * up asks for 1 + currentPage: after pages 1 and 2 load it asks for page 3, and an empty page
	 * leaves it unchanged so the same page is asked for again.
	 */
	int currentPage = 0;

	int type = 3;// 系统通知

	@BindView(R.id.message_list)
	PullToRefreshListView message_list;

	@BindView(R.id.ll_no_msg)
	RelativeLayout ll_no_msg;

	/**
	 * Id of the last clicked message, handed to messageReadTask.
	 */
	String messageId = "";

	String titleInfo = "";
	/**
	 * This fragment, captured for use inside anonymous listeners, where "this" means the listener.
	 */
	SystemFragment _fragment;
	/**
	 * True from view creation until the first page request; setUserVisibleHint uses it up.
	 */
	private boolean isFirstLoad = false;

	/**
	 * Set from the last clicked family message and read later by the dialog buttons in initDialog,
	 * so they match that message only until another family item is clicked.
	 */
	private String spaceid, user_id;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
		Log.e("onCreateView", "创建了2");
		View view = LayoutInflater.from(getContext())
				.inflate(R.layout.message_layout, null);

		ButterKnife.bind(this, view);
		// Guarded because onCreateView can run again for the same fragment when its view is
		// rebuilt, while unregistering happens only in onDestroy.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		isFirstLoad = true;
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		_fragment = this;
		Utils.recordPoint(getActivity(), "app系统消息");
		// BOTH turns on pull-down refresh and pull-up load-more.
		message_list.setMode(PullToRefreshBase.Mode.BOTH);
		message_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// Resets paging and empties the list before asking for page 1, so the new first
				// page replaces the old rows instead of being appended.
				currentPage = 0;
				list.clear();
				adapter.notifyDataSetChanged();
				messageTask(1);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				messageTask(1 + currentPage);
			}

		});
		// Throughout this fragment the reported position is treated as one past the data index,
		// hence position - 1.
		message_list.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				new StandardDialog.Builder(getContext()).setCancleButton("取消").setConfirmButton("确定").setMessage("您确定要删除该条消息吗？").setDialogListener(new StandardDialog.OnDialogClickListener() {
					@Override
					public void onConfirmClick(Dialog dialog) {
						// The delete request takes a list of ids. Here it holds only the
						// long-pressed message's id, and the data index is passed so that row can
						// be removed on success.
						ArrayList<String> list1 = new ArrayList<>();
						list1.add(list.get(position - 1).getId());
						delMessageById(list1, position - 1);
						dialog.dismiss();
					}

					@Override
					public void onCancleClick(Dialog dialog) {
						dialog.dismiss();
					}

				}).create().show();

				return true;
			}
		});
		message_list
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
											final int position, long arg3) {
						Utils.recordPoint(getActivity(), "消息_系统消息");

						messageId = list.get(position - 1).getId();
						// The item is marked read and redrawn before the server request, so the
						// unread badge goes away at once. The request is sent only for messages
						// that were unread.
						if (list.get(position - 1).getIsread() == 0) {
							list.get(position - 1).setIsread(1);
							adapter.notifyDataSetChanged();
							new messageReadTask().execute(messageId);
						}


						// Branches are checked in order: family invitations first, then alerts
						// without a link, then any message with a link, alerts with a link
						// included. Other messages get only the read marking above.
						String helpertype = list.get(position - 1).getHelpertype();
						if (helpertype.equals("family")) {
							spaceid = list.get(position - 1).getSpaceid();
							user_id = list.get(position - 1).getUser_id();
							needToInvite(list.get(position - 1).getId(), spaceid, user_id, position - 1);

						} else if (helpertype.equals("alert") && StringUtils.isEmpty(list.get(position - 1).getUrlwap())) {
							DialogUtil.getInstance().showMessageListNoticeDiaglog(getActivity(), list.get(position - 1).getContent()).show();
							// Registers this fragment so the notice dialog's inner click reaches
							// OnlickListener.
							DialogUtil.getInstance().setDiaLogInnerOnclickListener(_fragment);
							read(list.get(position - 1).getId());
						} else if (!StringUtils.isEmpty(list.get(position - 1).getUrlwap())) {
							DialogUtil.getInstance().showMessageListNoticeDiaglog(getActivity(), list.get(position - 1).getContent(), "取消", "查看").show();
							DialogUtil.getInstance().setDiglogButtonOnclickListener(new DialogUtil.DiglogButtonOnclickListener() {
								@Override
								public void OnOkListener() {
									// The stored link is joined to MAIN_URL before it is opened in
									// DisplayActivity.
									startActivity(new Intent(getActivity(), DisplayActivity.class).putExtra("url", LCWebApplication.MAIN_URL + list.get(position - 1).getUrlwap()));

								}

								@Override
								public void OnCancleListener() {
								}
							});
						}
					}
				});
		// List and adapter are built after the listeners are set. The listeners touch them only
		// when the user interacts, which comes later.
		list = new ArrayList<MessageEntity>();
		adapter = new Adapter(list);
		message_list.setAdapter(adapter);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void eventBusEvent(String message) {
		// Only the exact string isRoad counts; the reload itself waits until onResume.
		if (message.equals("isRoad")) {
			isreload = true;
		}
	}

	private boolean isreload = false;

	@Override
	public void onResume() {
		super.onResume();
		// Reload uses the same reset as pull down. The flag is cleared in every case, so one event
		// causes at most one reload.
		if (isreload) {
			currentPage = 0;
			list.clear();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			messageTask(1);
		}
		isreload = false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Loads page 1 once per created view, and only when the fragment is shown. A visibility
		// change before onCreateView finds isFirstLoad false and loads nothing.
		if (isFirstLoad && isVisibleToUser) {
			messageTask(1);
			isFirstLoad = false;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// onCreateView sets it true again if the view is rebuilt.
		isFirstLoad = false;
	}

	/**
	 * Deletes messages by id on the server and, on statusCode 1, removes the row at position. The
	 * ids are sent as a JSON array string, so one id 42 becomes ["42"], and the crc hashes serial
	 * + uid + that string + signkey.
	 */
	public void delMessageById(ArrayList<String> list1, final int position) {
		DialogUtil.getInstance().showNoTouch(getActivity(), "删除中...");
		AjaxParamsHeaders params = new AjaxParamsHeaders();
		Gson gson = new Gson();
		String json = gson.toJson(list1);

		params.put("id", json);
		params.put("uid", Constant.getUserId(getActivity()));
		params.put("serial", Constant.serial);
		params.put("crc", StringUtil.md5(Constant.serial + Constant.getUserId(getActivity()) + json + Constant.signkey));

		final FinalHttp http = new FinalHttp();
		http.addHeader("Cookie", Tool.getCookieString());
		http.addHeader("User-Agent", LCWebApplication.userAgentValue);
		http.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
		http.configTimeout(20000);
		http.post(UrlManager.DELETEMESSAGEBYID, params,
				new AjaxCallBack<Object>() {

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						try {
							// Any cookie the server returns is copied into the WebView cookie
							// store for MAIN_URL so web pages share the session.
							if (!Tool.getResponeCookie(http).equals(""))
								CookieManager.getInstance().setCookie(
										LCWebApplication.MAIN_URL,
										Tool.getResponeCookie(http));
							JSONObject obj = new JSONObject(t.toString());
							// The loading dialog closes on success, on a failure status, on
							// unparsable JSON and on network failure alike.
							if (obj.getInt("statusCode") == 1) {
								list.remove(position);
								adapter.notifyDataSetChanged();
								Tool.showToast(getActivity(), "删除成功!");
							} else {
								Tool.showToast(getActivity(), "删除失败!");
							}
							DialogUtil.getInstance().close();
						} catch (JSONException e) {
							e.printStackTrace();
							DialogUtil.getInstance().close();
							Tool.showToast(getActivity(), "删除失败,请检查网络!");
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
										  String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						DialogUtil.getInstance().close();
						Tool.showToast(getActivity(), "删除失败,请检查网络!");
					}
				});
	}

	/**
	 * Reports an alert as read, with a crc over serial, uid and the message id. The response is
	 * only logged and errors are ignored.
	 */
	private void read(String id) {
		Map<String, String> params = new HashMap<String, String>();
		String uid = Constant.getUserId(getActivity());
		String serial = Constant.serial;
		String crc = StringUtil.md5(serial + uid + id + Constant.signkey);
		params.put("serial", serial);
		params.put("uid", uid);
		params.put("mobile", "");
		params.put("id", id);
		params.put("crc", crc);
		MyAsyncHttp.post(UrlManager.READ, params, 11111, new JsonCallback() {

			@Override
			public void onBefore(int id) {

			}

			@Override
			public void onAfter(int id) {

			}

			@Override
			public void onError(Exception arg0, int arg1) {
			}

			@Override
			public void onResponse(JSONObject result, int arg1) {
				Log.e("zalvevo", result.toString());

			}

		});
	}

	/**
	 * Shows either an info dialog, whose confirm text 知道了 only dismisses, or an agree/disagree
	 * dialog whose confirm calls agreeInvite. In both forms the cancel button calls readToIsRead,
	 * using the message at position and the spaceid and user_id fields from the last family click.
	 */
	private void initDialog(String confirmMsg, String cancelText, String message, final int position) {
		new StandardDialog.Builder(getActivity()).setCancleButton(cancelText).setConfirmButton(confirmMsg).setMessage(message).setDialogListener(new StandardDialog.OnDialogClickListener() {
			@Override
			public void onConfirmClick(Dialog dialog) {
				if (confirmMsg.equals("知道了")) {
					dialog.dismiss();
				} else {
					agreeInvite(list.get(position).getId(), spaceid, user_id);
					dialog.dismiss();
				}
			}

			@Override
			public void onCancleClick(Dialog dialog) {
				readToIsRead(list.get(position).getId(), spaceid, user_id);
				dialog.dismiss();
			}

		}).create().show();
	}

	/**
	 * Asks the server how to treat a family invitation. res 1 shows the server message in an info
	 * dialog, res 2 shows the message content with agree and disagree buttons, and res 0 shows the
	 * server message as a toast. Any other value, or unparsable JSON, shows nothing.
	 */
	private void needToInvite(final String id, final String spaceid1, final String param_user_id, final int position) {
		DialogUtil.getInstance().show(getActivity(), "正在加载...");
		AjaxParamsHeaders params = new AjaxParamsHeaders();
		params.put("uid", Constant.getUserId(getActivity()));
		params.put("id", id);
		params.put("spaceid", spaceid1);
		params.put("user_id", param_user_id);

		FinalHttp http = new FinalHttp();
		http.addHeader("Cookie", Tool.getCookieString());
		http.addHeader("User-Agent", LCWebApplication.userAgentValue);
		http.configTimeout(20000);// 超时处理
		http.post(UrlManager.GET_NEED_FAMILY_SPACE, params, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				// Closed before parsing, so the loading dialog never outlives the response.
				DialogUtil.getInstance().close();
				try {
					JSONObject object = new JSONObject(t.toString());
					if (object.getInt("res") == 1) {
						initDialog("知道了", "", object.optString("msg"), position);
					} else if (object.getInt("res") == 2) {
						initDialog("同意", "不同意", list.get(position).getContent(), position);
					} else if (object.getInt("res") == 0) {
						Toast.makeText(getActivity(), object.optString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				DialogUtil.getInstance().close();
			}
		});
	}


	/**
	 * Sends the same four fields as needToInvite to READ_TO_ISREAD when an invitation dialog is
	 * cancelled. res 1 or 2 shows the server message as a toast.
	 */
	private void readToIsRead(final String id, final String spaceid1, final String param_user_id) {
		DialogUtil.getInstance().show(getActivity(), "正在加载...");
		AjaxParamsHeaders params = new AjaxParamsHeaders();
		params.put("uid", Constant.getUserId(getActivity()));
		params.put("id", id);
		params.put("spaceid", spaceid1);
		params.put("user_id", param_user_id);

		FinalHttp http = new FinalHttp();
		http.addHeader("Cookie", Tool.getCookieString());
		http.addHeader("User-Agent", LCWebApplication.userAgentValue);
		http.configTimeout(20000);// 超时处理
		http.post(UrlManager.READ_TO_ISREAD, params, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				DialogUtil.getInstance().close();
				try {
					JSONObject object = new JSONObject(t.toString());
					if (object.getInt("res") == 1) {
						Toast.makeText(getActivity(), object.optString("msg"), Toast.LENGTH_SHORT).show();
					} else if (object.getInt("res") == 2) {
						Toast.makeText(getActivity(), object.optString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				DialogUtil.getInstance().close();
			}
		});
	}

	/**
	 * Sends the same four fields to AGREE_INVITE when the invitation is accepted. Success and
	 * failure both close the loading dialog.
	 */
	private void agreeInvite(final String id, final String spaceid1, final String param_user_id) {
		DialogUtil.getInstance().show(getActivity(), "正在加载...");
		AjaxParamsHeaders params = new AjaxParamsHeaders();
		params.put("uid", Constant.getUserId(getActivity()));
		params.put("id", id);
		params.put("spaceid", spaceid1);
		params.put("user_id", param_user_id);

		FinalHttp http = new FinalHttp();
		http.addHeader("Cookie", Tool.getCookieString());
		http.addHeader("User-Agent", LCWebApplication.userAgentValue);
		http.configTimeout(20000);// 超时处理
		http.post(UrlManager.AGREE_INVITE, params, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				DialogUtil.getInstance().close();
				try {
					JSONObject object = new JSONObject(t.toString());
					if(object.getInt("res")==1){

					}else if(object.getInt("res")==2){

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				DialogUtil.getInstance().close();
			}
		});
	}
	@Override
	public void OnlickListener(Object data) {
		ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(getContext().CLIPBOARD_SERVICE);
		ClipData mClipData = ClipData.newPlainText("copy", ((String) data));
		// 将ClipData内容放到系统剪贴板里。
		cm.setPrimaryClip(mClipData);
		Tool.showToast(getActivity(), getResources().getString(R.string.copy_clipboard));
	}

	/**
	 * Looks up each child view on first use and caches it, so a recycled row searches for each
	 * view at most once.
	 */
	public class ViewHolder {
		View baseView;

		ImageView img_new_message;

		TextView txt_content;

		TextView txt_time;

		TextView txt_new;

		public ViewHolder(View view) {
			baseView = view;
		}

		public ImageView getNewMessage() {
			if (img_new_message == null) {
				img_new_message = (ImageView) baseView
						.findViewById(R.id.message_boll_image);
			}
			return img_new_message;
		}

		public TextView getTime() {
			if (txt_time == null) {
				txt_time = (TextView) baseView.findViewById(R.id.txt_time);
			}
			return txt_time;
		}

		public TextView getContent() {
			if (txt_content == null) {
				txt_content = (TextView) baseView.findViewById(R.id.txt_content);
			}
			return txt_content;
		}

		public TextView getNew() {
			if (txt_new == null) {
				txt_new = (TextView) baseView.findViewById(R.id.txt_new);
			}
			return txt_new;
		}

	}

	class Adapter extends BaseAdapter {

		LayoutInflater inflater;

		public Adapter(ArrayList<MessageEntity> list) {
			inflater = (LayoutInflater) getActivity().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			SystemFragment.this.list.addAll(list);
			notifyDataSetChanged();
		}

		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Rows are reused through the view tag. Both read states set the label and dot explicitly,
		 * because a reused row may still show the previous message's state.
		 */
		public View getView(final int position, View convertView,
							ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.message_other_item_layout, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.getContent().setText(list.get(position).getContent());
			holder.getTime().setText(list.get(position).getAddtime());
			// isread 0 means unread and shows the new label with the coloured dot. Any other value
			// hides the label and uses the grey dot.
			if (list.get(position).getIsread() == 0) {
				holder.getNew().setVisibility(View.VISIBLE);
				holder.getNewMessage().setImageDrawable(
						getResources().getDrawable(R.drawable.boll_image));
			} else {
				holder.getNew().setVisibility(View.GONE);
				holder.getNewMessage().setImageDrawable(
						getResources().getDrawable(R.drawable.boll_image_gray));
			}
			return convertView;
		}
	}

	/**
	 * Marks one message read through MethodService on a background thread, with uid and the first
	 * id passed to execute in the query string. No onPostExecute is defined, so the returned
	 * result is not used.
	 */
	class messageReadTask extends AsyncTask<String, String, ResultEntity> {

		@Override
		protected ResultEntity doInBackground(String... messageIds) {
			String canshu = "?uid=" + Constant.getUserId(getActivity()) + "&id="
					+ messageIds[0];
			return MethodService.getInstance().SettingRead(
					canshu);
		}

	}

	/**
	 * The argument is not read; the adapter already shares the list field, so a notify is enough.
	 */
	public void dispalyList(ArrayList<MessageEntity> list1) {
		adapter.notifyDataSetChanged();
	}

	/**
	 * 获取消息列表
	 */
	private void messageTask(final int pageinx) {
		// Requests one page of type-3 messages. The crc is the md5 of serial, uid, page index,
		// page size and sign key, so page 2 with size 10 hashes serial + uid + "2" + "10" +
		// signkey.
		Map<String, String> params = new HashMap<String, String>();
		final String uid = Constant.getUserId(getActivity());
		final String appType = "" + type;
		String unread = "0";
		String startTime = "";
		String endTime = "";
		String pageIndex = "" + pageinx;
		String pageCount = "" + pageSize;
		final String serial = Constant.serial;
		final String signkey = Constant.signkey;
		String crc = StringUtil.md5(serial + uid + pageIndex + pageCount
				+ signkey);

		params.put("uid", uid);
		params.put("mobile", "");
		params.put("appType", appType);// 消息类型
		params.put("unread", unread);
		params.put("startTime", startTime);// 开始时间
		params.put("endTime", endTime);// 结束时间
		params.put("pageIndex", pageIndex);// 页位
		params.put("pageCount", pageCount);// 页数
		params.put("serial", serial);
		params.put("signkey", signkey);
		params.put("crc", crc);// 校验结果值
		params.put("groupUid", "1");
		MyAsyncHttp.post(UrlManager.MESSAGELIST, params, 111, new JsonCallback() {
			@Override
			public void onBefore(int id) {
				DialogUtil.getInstance().show(getActivity(), "正在加载中...");

			}

			@Override
			public void onAfter(int id) {
				// Runs whatever the outcome, so the loading dialog and the pull indicator both
				// stop.
				DialogUtil.getInstance().close();
				message_list.onRefreshComplete();

			}

			@Override
			public void onResponse(JSONObject str, int id) {
				try {
					if (str.getInt("statusCode") == 1) {
						Gson gson = new Gson();
						ArrayList<MessageEntity> list1 = gson.fromJson(
								str.getString("data"),
								new TypeToken<ArrayList<MessageEntity>>() {
								}.getType());

						// Only a non-empty page advances currentPage and is appended; an empty
						// page leaves the list and paging as they were.
						if (list1 != null && list1.size() > 0) {
							currentPage++;
							list.addAll(list1);
							dispalyList(list);
						}

						Tool.updateCookieValue(getActivity());

						// The empty-state view depends on the whole list, so a later empty page
						// does not show it over rows already loaded.
						if (list.size() == 0)
							ll_no_msg.setVisibility(View.VISIBLE);
						else
							ll_no_msg.setVisibility(View.GONE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onError(Exception e, int id) {
				Utils.handleError(getActivity());

			}
		});

	}


}
