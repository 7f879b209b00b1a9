/*
 * Shows one category of messages, chosen by the intent extra "type", as a paged list loaded from
 * the server, with pull-down to reload from page 1 and pull-up to append the next page. Tapping a
 * row marks it read locally and on the server. Depending on type and helpertype, a tap then opens
 * a web page, a notice dialog or a family-space invitation flow. For type 3, a long press deletes
 * one message and the edit bar can delete all or mark all read, each through a signed FinalHttp
 * POST. The list field is shared by the adapter, the listeners and every network callback, which
 * change it and then notify the adapter.
 */
package com.mitano.lancareweb.natives.mine;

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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.dialog.StandardDialog;
import com.mitano.lancareweb.natives.BaseActivity;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息列表
 * 
 */
public class MessageListActvity extends BaseActivity implements DialogUtil.DiglogInnerOnclickListener {

	/**
	 * Pull-to-refresh wrapper around the ListView; its item positions are read as position - 1
	 * when indexing list.
	 */
	PullToRefreshListView message_list;
	Adapter adapter;
	/**
	 * Backing data for the adapter and the only copy of the loaded messages; pages are appended to
	 * it and single deletes remove from it by index.
	 */
	ArrayList<MessageEntity> list;
	LinearLayout ll_back;
	TextView txt_title;
	LinearLayout ll_op_box, ll_edit_box;
	TextView txt_op_name;
	/**
	 * Number of messages asked for per request, sent as pageCount and folded into the crc.
	 */
	int pageSize = 10;
	/**
	 * Number of the last page that returned messages; 0 means nothing is loaded yet, so the next
	 * pull-up asks for page 1.
	 */
	int currentPage = 0;
	/**
	 * Message category from the intent; 3 turns on the edit bar, long-press delete and the
	 * helpertype tap handling, and 2 makes taps open the message's web page.
	 */
	int type = 0;
	/**
	 * Id of the most recently tapped message, passed to messageReadTask.
	 */
	String messageId = "";

	/**
	 * Title from the intent, shown in the header and used to pick a tracking point.
	 */
	String titleInfo = "";
	/**
	 * space id
	 */
	private String spaceid;
	/**
	 * user id
	 */
	private String user_id;

	/**
	 * 无消息
	 */
	RelativeLayout ll_no_msg;

	/**
	 * Both "title" and "type" must be present in the extras: getExtras() is dereferenced directly,
	 * and addRecordPoint calls equals on the title.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_layout);
		titleInfo = getIntent().getExtras().getString("title");
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText(titleInfo);
		txt_op_name = (TextView) findViewById(R.id.txt_op_name);
		addRecordPoint(titleInfo);
		type = getIntent().getExtras().getInt("type");

		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_op_box = (LinearLayout) findViewById(R.id.ll_op_box);
		ll_edit_box = (LinearLayout) findViewById(R.id.ll_edit_box);
		ll_back.setVisibility(View.VISIBLE);
		ll_no_msg = (RelativeLayout) findViewById(R.id.ll_no_msg);

		message_list = (PullToRefreshListView) findViewById(R.id.message_list);
		// BOTH enables pull-down (reload) and pull-up (next page) on the same list.
		message_list.setMode(PullToRefreshBase.Mode.BOTH);
		message_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down resets paging and empties the rows before asking for page 1, so the
				// reply replaces the list instead of being appended after stale rows.
				currentPage = 0;
				list.clear();
				adapter.notifyDataSetChanged();

				messageTask(1);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

				// Example: after two non-empty pages currentPage is 2, so this asks for page 3; if
				// page 3 comes back empty currentPage stays 2 and the next pull-up retries page 3.
				messageTask(currentPage + 1);

			}
		});

		message_list.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

				// Only type 3 offers deletion; for other types the long press is still consumed
				// without effect.
				if (type == 3) {
					new StandardDialog.Builder(MessageListActvity.this).setCancleButton("取消").setConfirmButton("确定").setMessage("您确定要删除该条消息吗？").setDialogListener(new StandardDialog.OnDialogClickListener() {
						@Override
						public void onConfirmClick(Dialog dialog) {
							// 删除点击item
							ArrayList<String> ids = new ArrayList<String>();
							// The delete request carries a one-element id list, and the index is
							// passed on so the row can be removed once the server confirms.
							ids.add(list.get(position - 1).getId());
							delMessageById(ids, position - 1);
							dialog.dismiss();
						}

						@Override
						public void onCancleClick(Dialog dialog) {
							dialog.dismiss();
						}
					}).create().show();

				}
				// Returning true consumes the long press so the regular item click does not also
				// fire.
				return true;
			}
		});
		message_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

				// Shifts the row position down by one to get the index into list.
				messageId = list.get(position - 1).getId();
				// The read flag is flipped and redrawn locally before messageReadTask reports it
				// to the server, so the badge disappears at once whatever the request's outcome.
				if (list.get(position - 1).getIsread() == 0) {
					list.get(position - 1).setIsread(1);
					adapter.notifyDataSetChanged();
					new messageReadTask().execute(messageId);
				}

				// For type 3 the helpertype decides the action: "family" starts the invitation
				// check, "alert" without a web address shows the text with a copy option, and any
				// other message with a web address asks before opening it.
				if (type == 3) {
					String helpertype = list.get(position - 1).getHelpertype();
					if (helpertype.equals("family")) {
						// Stored in fields because initDialog, shown later from the needToInvite
						// callback, reads spaceid and user_id back; tapping another family message
						// before then overwrites them.
						spaceid = list.get(position - 1).getSpaceid();
						user_id = list.get(position - 1).getUser_id();
						needToInvite(list.get(position - 1).getId(), spaceid, user_id, position - 1);
					} else if (helpertype.equals("alert") && StringUtils.isEmpty(list.get(position - 1).getUrlwap())) {
						DialogUtil.getInstance().showMessageListNoticeDiaglog(MessageListActvity.this, list.get(position - 1).getContent())
								.show();
						// Registers this activity as the dialog's inner click listener, whose
						// OnlickListener copies the passed text to the clipboard.
						DialogUtil.getInstance().setDiaLogInnerOnclickListener(MessageListActvity.this);
						// Also reports the alert as read through the READ endpoint, in addition to
						// messageReadTask above.
						read(list.get(position - 1).getId());

					} else if (!StringUtils.isEmpty(list.get(position - 1).getUrlwap())) {
						DialogUtil.getInstance().showMessageListNoticeDiaglog(MessageListActvity.this, list.get(position - 1).getContent(), "取消", "查看")
								.show();
						DialogUtil.getInstance().setDiglogButtonOnclickListener(new DialogUtil.DiglogButtonOnclickListener() {

							@Override
							public void OnOkListener() {
								// The stored urlwap is relative; it is appended to MAIN_URL and
								// shown in DisplayActivity.
								startActivity(new Intent(MessageListActvity.this, DisplayActivity.class).putExtra("url", LCWebApplication.MAIN_URL
										+ list.get(position - 1).getUrlwap()));
							}

							@Override
							public void OnCancleListener() {
							}
						});
					}
				}

				else if (type == 2 && !StringUtils.isEmpty(list.get(position - 1).getUrlwap())) {
					startActivity(new Intent(MessageListActvity.this, DisplayActivity.class).putExtra("url", LCWebApplication.MAIN_URL
							+ list.get(position - 1).getUrlwap()));
				}
			}
		});

		// The listeners above only fire after user input, so list and adapter exist by then; the
		// first page is then requested immediately.
		list = new ArrayList<MessageEntity>();
		adapter = new Adapter(list);
		message_list.setAdapter(adapter);

		messageTask(1);
	}

	/**
	 * 删除全部点击事件
	 * 
	 * @param view
	 */
	public void delOnClick(View view) {
		// Asks for confirmation before delAllMessage; cancelling only closes the dialog.
		new StandardDialog.Builder(this).setCancleButton("取消").setConfirmButton("确定").setMessage("您确定要删除全部消息吗？").setDialogListener(new StandardDialog.OnDialogClickListener() {

			@Override
			public void onConfirmClick(Dialog dialog) {
				delAllMessage();
				dialog.dismiss();
			}

			@Override
			public void onCancleClick(Dialog dialog) {
				dialog.dismiss();
			}
		}).create().show();

	}

	/**
	 * 删除全部
	 */
	public void delAllMessage() {
		// Shows a blocking progress dialog that every outcome below closes again.
		DialogUtil.getInstance().showNoTouch(this, "删除中...");
		AjaxParamsHeaders params = new AjaxParamsHeaders();
		ArrayList<String> type = new ArrayList<String>();
		type.add("3");
		// Gson serialises the one-element list to the JSON array text ["3"], which is sent as
		// "type" and also hashed into the crc.
		String typestr = new Gson().toJson(type);
		params.put("type", typestr);
		params.put("uid", Constant.getUserId(MessageListActvity.this));
		params.put("serial", Constant.serial);
		// The crc is the MD5 of serial + user id + type JSON + signkey, concatenated in that
		// order; the server presumably checks the same concatenation.
		params.put("crc",
				StringUtil.md5(Constant.serial + Constant.getUserId(MessageListActvity.this) + typestr + Constant.signkey));

		final FinalHttp fh = new FinalHttp();
		// Sends the stored cookies and the app user agent, twice under two header names, with a
		// 20-second timeout.
		fh.addHeader("Cookie", Tool.getCookieString());
		fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
		fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
		fh.configTimeout(1000 * 20);
		fh.post(UrlManager.DELETEMESSAGEALL, params, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				DialogUtil.getInstance().close();
				Tool.showToast(MessageListActvity.this, "删除失败,请检查网络!");
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				try {
					// A non-empty cookie from the response is copied into the WebView
					// CookieManager under MAIN_URL, so pages shown later in DisplayActivity use
					// the same session.
					if (!Tool.getResponeCookie(fh).equals("")) {
						CookieManager.getInstance().setCookie(LCWebApplication.MAIN_URL, Tool.getResponeCookie(fh));
					}
					JSONObject object = new JSONObject(t.toString());
					// On statusCode 1 the list is emptied and the edit and operation bars are
					// hidden, because there is nothing left to edit; any other status only shows a
					// failure toast.
					if (object.getInt("statusCode") == 1) {
						list.clear();
						adapter.notifyDataSetChanged();
						ll_no_msg.setVisibility(View.VISIBLE);
						ll_edit_box.setVisibility(View.GONE);
						ll_op_box.setVisibility(View.GONE);
						Tool.showToast(MessageListActvity.this, "删除成功!");
					} else {
						Tool.showToast(MessageListActvity.this, "删除失败!");
					}

					DialogUtil.getInstance().close();
				} catch (JSONException e) {
					e.printStackTrace();
					DialogUtil.getInstance().close();
					Tool.showToast(MessageListActvity.this, "删除失败,请检查网络!");
				}
			}
		});

	}

	/**
	 * The parameter named type holds the message ids to delete, sent as a JSON array under "id";
	 * position is the list index removed on success.
	 */
	public void delMessageById(ArrayList<String> type, final int position) {
		DialogUtil.getInstance().showNoTouch(this, "删除中...");
		AjaxParamsHeaders params = new AjaxParamsHeaders();

		String typestr = new Gson().toJson(type);
		params.put("id", typestr);
		params.put("uid", Constant.getUserId(MessageListActvity.this));
		params.put("serial", Constant.serial);
		// Same crc layout as delAllMessage, but with the id JSON in place of the type JSON.
		params.put("crc",
				StringUtil.md5(Constant.serial + Constant.getUserId(MessageListActvity.this) + typestr + Constant.signkey));

		final FinalHttp fh = new FinalHttp();
		fh.addHeader("Cookie", Tool.getCookieString());
		fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
		fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
		fh.configTimeout(1000 * 20);
		fh.post(UrlManager.DELETEMESSAGEBYID, params, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				DialogUtil.getInstance().close();
				Tool.showToast(MessageListActvity.this, "删除失败,请检查网络!");
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				try {
					if (!Tool.getResponeCookie(fh).equals("")) {
						CookieManager.getInstance().setCookie(LCWebApplication.MAIN_URL, Tool.getResponeCookie(fh));
					}
					JSONObject object = new JSONObject(t.toString());
					if (object.getInt("statusCode") == 1) {
						// Removes by the index captured when the dialog was opened.
						list.remove(position);
						adapter.notifyDataSetChanged();
						Tool.showToast(MessageListActvity.this, "删除成功!");
					} else {
						Tool.showToast(MessageListActvity.this, "删除失败!");
					}

					DialogUtil.getInstance().close();
				} catch (JSONException e) {
					e.printStackTrace();
					DialogUtil.getInstance().close();
					Tool.showToast(MessageListActvity.this, "删除失败,请检查网络!");
				}
			}
		});

	}

	/**
	 * 全部标为已读
	 * 
	 * @param view
	 */
	public void readAllMessage(View view) {

		// Marks every message of category "3" read on the server, signed the same way as
		// delAllMessage.
		DialogUtil.getInstance().showNoTouch(this, "正在操作...");
		AjaxParamsHeaders params = new AjaxParamsHeaders();
		ArrayList<String> type = new ArrayList<String>();
		type.add("3");
		String typestr = new Gson().toJson(type);
		params.put("type", typestr);
		params.put("uid", Constant.getUserId(MessageListActvity.this));
		params.put("serial", Constant.serial);
		params.put("crc",
				StringUtil.md5(Constant.serial + Constant.getUserId(MessageListActvity.this) + typestr + Constant.signkey));

		final FinalHttp fh = new FinalHttp();
		fh.addHeader("Cookie", Tool.getCookieString());
		fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
		fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
		fh.configTimeout(1000 * 20);
		fh.post(UrlManager.READALLMESSAGE, params, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				DialogUtil.getInstance().close();
				Tool.showToast(MessageListActvity.this, "操作失败,请检查网络!");
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				try {
					if (!Tool.getResponeCookie(fh).equals("")) {
						CookieManager.getInstance().setCookie(LCWebApplication.MAIN_URL, Tool.getResponeCookie(fh));
					}
					DialogUtil.getInstance().close();
					JSONObject object = new JSONObject(t.toString());
					if (object.getInt("statusCode") == 1) {
						// After success the whole list is reloaded from page 1 so that every row
						// shows the server's read flags, and the edit bar returns to its "编辑"
						// state.
						currentPage = 0;
						list.clear();
						adapter.notifyDataSetChanged();
						messageTask(1);
						ll_edit_box.setVisibility(View.VISIBLE);
						txt_op_name.setText("编辑");
						Tool.showToast(MessageListActvity.this, "操作成功");
					} else {
						Tool.showToast(MessageListActvity.this, "操作失败");
					}

					DialogUtil.getInstance().close();
				} catch (JSONException e) {
					e.printStackTrace();
					DialogUtil.getInstance().close();
					Tool.showToast(MessageListActvity.this, "操作失败,请检查网络!");
				}
			}
		});
	}

	/**
	 * Toggles edit mode by the button's own label: "编辑" switches to "取消" and shows the operation
	 * bar, and any other label switches back and hides it.
	 */
	public void editClick(View view) {
		if (txt_op_name.getText().toString().trim().equals("编辑")) {
			txt_op_name.setText("取消");
			ll_op_box.setVisibility(View.VISIBLE);
		} else {
			txt_op_name.setText("编辑");
			ll_op_box.setVisibility(View.GONE);
		}
	}

	/**
	 * Maps four known titles to tracking points named "app" + title; any other title records
	 * nothing.
	 */
	private void addRecordPoint(String titleInfo) {
		if (titleInfo.equals("发件箱")) {
			Utils.recordPoint(MessageListActvity.this, "app发件箱");
		} else if (titleInfo.equals("服务评论")) {
			Utils.recordPoint(MessageListActvity.this, "app服务评论");
		} else if (titleInfo.equals("系统消息")) {
			Utils.recordPoint(MessageListActvity.this, "app系统消息");
		} else if (titleInfo.equals("健康咨询")) {
			Utils.recordPoint(MessageListActvity.this, "app健康咨询");
		}
	}

	/**
	 * 信息通知提示框
	 * 
	 * @param ok
	 *            --- 确定
	 * @param cancel
	 *            --- 取消
	 * @param publicServiceCancel
	 * @param position
	 */
	private void initDialog(final String ok, String cancel, String publicServiceCancel, final int position) {
		// publicServiceCancel is the dialog message, and ok and cancel are the button labels.
		new StandardDialog.Builder(MessageListActvity.this).setCancleButton(cancel).setConfirmButton(ok).setMessage(publicServiceCancel)
				.setDialogListener(new StandardDialog.OnDialogClickListener() {

					@Override
					public void onConfirmClick(Dialog dialog) {
						// The "知道了" variant is informational, so confirming just closes it; any
						// other label means "同意" and sends agreeInvite for the message at
						// position.
						if (ok.equals("知道了")) {
							dialog.dismiss();
						} else {
							agreeInvite(list.get(position).getId(), spaceid, user_id);
							dialog.dismiss();
						}
					}

					@Override
					public void onCancleClick(Dialog dialog) {
						// The cancel button always calls readToIsRead, whichever variant is shown.
						readToIsRead(list.get(position).getId(), spaceid, user_id);
						dialog.dismiss();
					}
				}).create().show();

	}

	/**
	 * 当不同意或不需要时，用到此接口，
	 * 当点否时，标注isread为1
	 * 
	 * @param id
	 *            : id
	 * @param spaceid
	 *            :列表 --space id
	 * @param user_id
	 *            ：邀请者 -- user id
	 */
	private void readToIsRead(String id, String spaceid, String user_id) {
		// Unlike the delete and read-all requests, this one sends no serial or crc, only uid, id,
		// spaceid and user_id.
		DialogUtil.getInstance().show(this, "正在加载...");
		// 参数
		AjaxParamsHeaders params = new AjaxParamsHeaders();
		params.put("uid", Constant.getUserId(MessageListActvity.this));
		params.put("id", id);
		params.put("spaceid", spaceid);
		params.put("user_id", user_id);
		FinalHttp http = new FinalHttp();
		http.addHeader("Cookie", Tool.getCookieString());
		http.addHeader("User-Agent", LCWebApplication.userAgentValue);
		http.configTimeout(1000 * 20);
		http.post(UrlManager.READ_TO_ISREAD, params, new AjaxCallBack<Object>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				DialogUtil.getInstance().close();
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				DialogUtil.getInstance().close();
				try {
					JSONObject object = new JSONObject(t.toString());
					// res 1 and 2 both show the server's msg as a toast; any other res is silent.
					if (object.getInt("res") == 1) {
						Toast.makeText(MessageListActvity.this, object.optString("msg"), Toast.LENGTH_SHORT).show();
					} else if (object.getInt("res") == 2) {
						Toast.makeText(MessageListActvity.this, object.optString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});
	}

	/**
	 * 该接口用于判断是否需要家庭共享
	 * 
	 * @param id
	 *            :id
	 * @param spaceid
	 *            : 消息列表 -- space_id
	 * @param user_id
	 *            ：邀请者 id -- user_id
	 */
	private void needToInvite(String id, String spaceid, String user_id, final int position) {
		DialogUtil.getInstance().show(this, "正在加载...");
		// 参数
		AjaxParamsHeaders params = new AjaxParamsHeaders();
		params.put("uid", Constant.getUserId(MessageListActvity.this));
		params.put("id", id);
		params.put("spaceid", spaceid);
		params.put("user_id", user_id);
		FinalHttp http = new FinalHttp();
		http.addHeader("Cookie", Tool.getCookieString());
		http.addHeader("User-Agent", LCWebApplication.userAgentValue);
		http.configTimeout(1000 * 20);
		http.post(UrlManager.GET_NEED_FAMILY_SPACE, params, new AjaxCallBack<Object>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				DialogUtil.getInstance().close();
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				DialogUtil.getInstance().close();
				try {
					JSONObject object = new JSONObject(t.toString());
					// res 1 shows the server's msg with only "知道了", res 2 shows the message text
					// with "同意"/"不同意", and res 0 only toasts msg.
					if (object.getInt("res") == 1) {
						initDialog("知道了", "", object.optString("msg"), position);
					} else if (object.getInt("res") == 2) {
						initDialog("同意", "不同意", list.get(position).getContent(), position);
					} else if (object.getInt("res") == 0) {
						Toast.makeText(MessageListActvity.this, object.optString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});
	}

	/**
	 * Accepts the family-space invitation; on success the loading dialog is closed and the
	 * response is parsed, but neither res 1 nor res 2 changes the screen.
	 */
	private void agreeInvite(String id, String spaceid, String user_id) {
		DialogUtil.getInstance().show(this, "正在加载...");
		// 参数
		AjaxParamsHeaders params = new AjaxParamsHeaders();
		params.put("uid", Constant.getUserId(MessageListActvity.this));
		params.put("id", id);
		params.put("spaceid", spaceid);
		params.put("user_id", user_id);
		FinalHttp http = new FinalHttp();
		http.addHeader("Cookie", Tool.getCookieString());
		http.addHeader("User-Agent", LCWebApplication.userAgentValue);
		http.configTimeout(1000 * 20);
		http.post(UrlManager.AGREE_INVITE, params, new AjaxCallBack<Object>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				DialogUtil.getInstance().close();
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				DialogUtil.getInstance().close();
				try {
					JSONObject object = new JSONObject(t.toString());
					if (object.getInt("res") == 1) {
					} else if (object.getInt("res") == 2) {
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});
	}

	/**
	 * The parameter shadows the currentPage field, so the success path writes the field through
	 * MessageListActvity.this.
	 */
	private void messageTask(int currentPage) {
		Map<String, String> params = new HashMap<String, String>();
		final String uid = Constant.getUserId(this);
		final String _type = type + "";
		final String _pageIndex = currentPage + "";
		final String _pagesIZE = pageSize + "";
		final String serial = Constant.serial;
		final String signkey = Constant.signkey;
		// Example: page 2 with pageSize 10 hashes serial + uid + "2" + "10" + signkey; the appType
		// is not part of the crc.
		final String crc = StringUtil.md5(serial + uid + _pageIndex + _pagesIZE + signkey);
		params.put("uid", uid);
		params.put("mobile", "");
		params.put("appType", _type);
		params.put("unread", "0");
		params.put("startTime", "");
		params.put("endTime", "");
		params.put("pageIndex", _pageIndex);
		params.put("pageCount", _pagesIZE);
		params.put("serial", serial);
		params.put("signkey", signkey);
		params.put("crc", crc);
		params.put("groupUid", "1");

		// 111 is the request id passed back to each callback; onBefore shows the loading dialog,
		// and onAfter closes it and stops the pull spinner after either result.
		MyAsyncHttp.post(UrlManager.MESSAGELIST, params, 111, new JsonCallback() {
			@Override
			public void onAfter(int id) {
				DialogUtil.getInstance().close();
				message_list.onRefreshComplete();
			}

			@Override
			public void onBefore(int id) {
				DialogUtil.getInstance().show(MessageListActvity.this, "正在加载中...");
			}

			@Override
			public void onError(Exception e, int id) {
				// A failed request shows the shared error handling and leaves list and currentPage
				// unchanged.
				Utils.handleError(MessageListActvity.this);
			}

			@Override
			public void onResponse(JSONObject response, int id) {
				try {
					if (response.getInt("statusCode") == 1) {
						Gson gson = new Gson();
						// The "data" field holds a JSON array that Gson maps to MessageEntity
						// objects through the TypeToken's generic type.
						ArrayList<MessageEntity> array = gson.fromJson(response.getString("data"), new TypeToken<ArrayList<MessageEntity>>() {
						}.getType());
						// Only a non-empty page advances currentPage and is appended, so an empty
						// reply marks the end without skipping a page number.
						if (array != null && array.size() > 0) {
							MessageListActvity.this.currentPage++;
							list.addAll(array);
							dispalyList(list);
						}
						Tool.updateCookieValue(MessageListActvity.this);
						// The empty view follows the total list size, not the size of this page,
						// so an empty later page keeps the rows already shown.
						if (list.size() == 0) {
							ll_no_msg.setVisibility(View.VISIBLE);
						} else {
							ll_no_msg.setVisibility(View.GONE);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * Caches each child view on first access, so findViewById runs once per inflated row however
	 * often the row is recycled.
	 */
	public class ViewHolder {

		View baseView;
		ImageView img_new_message;
		TextView txt_time, txt_content, txt_new;

		public ViewHolder(View view) {
			baseView = view;
		}

		public ImageView getNewMessage() {

			if (img_new_message == null)
				img_new_message = (ImageView) baseView.findViewById(R.id.message_boll_image);
			return img_new_message;
		}

		public TextView getTime() {
			if (txt_time == null)
				txt_time = (TextView) baseView.findViewById(R.id.txt_time);

			return txt_time;
		}

		public TextView getContent() {
			if (txt_content == null)
				txt_content = (TextView) baseView.findViewById(R.id.txt_content);

			return txt_content;
		}

		public TextView getNew() {
			if (txt_new == null)
				txt_new = (TextView) baseView.findViewById(R.id.txt_new);

			return txt_new;
		}

	}

	/**
	 * Works on the list field rather than the parameter; when it holds rows, type 3 shows the edit
	 * bar in its "编辑" state with the operation bar closed, and other types hide both bars.
	 */
	public void dispalyList(ArrayList<MessageEntity> list) {

		if (this.list != null && this.list.size() > 0) {
			if (type == 3) {
				txt_op_name.setText("编辑");
				ll_op_box.setVisibility(View.GONE);
				ll_edit_box.setVisibility(View.VISIBLE);
			} else {
				ll_op_box.setVisibility(View.GONE);
				ll_edit_box.setVisibility(View.GONE);
			}

		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Reads the activity's list field directly, so every change made elsewhere only needs
	 * notifyDataSetChanged.
	 */
	class Adapter extends BaseAdapter {

		LayoutInflater inflater;

		public Adapter(ArrayList<MessageEntity> list) {
			inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Constructed with that same list while it is still empty, so this addAll adds
			// nothing.
			MessageListActvity.this.list.addAll(list);
			super.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return MessageListActvity.this.list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;
			// A new row is inflated only when none is recycled; a recycled row brings its
			// ViewHolder back through the tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.message_other_item_layout, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.getContent().setText(MessageListActvity.this.list.get(position).getContent());
			holder.getTime().setText(MessageListActvity.this.list.get(position).getAddtime());

			// Unread rows show the "new" label and the coloured dot; read rows hide the label and
			// use the grey dot.
			if (MessageListActvity.this.list.get(position).getIsread() == 0) {

				holder.getNew().setVisibility(View.VISIBLE);
				holder.getNewMessage().setImageDrawable(getResources().getDrawable(R.drawable.boll_image));
			} else {
				holder.getNew().setVisibility(View.GONE);
				holder.getNewMessage().setImageDrawable(getResources().getDrawable(R.drawable.boll_image_gray));
			}

			return convertView;
		}

	}

	class ClearSystemMessageTask extends AsyncTask<String, String, ResultEntity> {

		@Override
		protected ResultEntity doInBackground(String... params) {
			// 参数
			String url = "?uid=" + Constant.getUserId(MessageListActvity.this) + "&is_clear=1";
			MethodService mService = MethodService.getInstance();
			return mService.SettingRead(url);
		}

	}

	class messageReadTask extends AsyncTask<String, String, ResultEntity> {

		@Override
		protected ResultEntity doInBackground(String... params) {
			// 参数
			String url = "?uid=" + Constant.getUserId(MessageListActvity.this) + "&id=" + params[0];
			MethodService mService = MethodService.getInstance();
			return mService.SettingRead(url);
		}

	}

	@Override
	public void OnlickListener(Object obj) {
		ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		ClipData clipData = ClipData.newPlainText("copy", (String) obj);
		cmb.setPrimaryClip(clipData);
		Tool.showToast(MessageListActvity.this, getResources().getString(R.string.copy_clipboard));

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * Marks a single alert read; crc is the MD5 of serial + uid + message id + signkey.
	 */
	private void read(String id) {

		Map<String, String> params = new HashMap<String, String>();
		final String uid = Constant.getUserId(this);
		final String serial = Constant.serial;
		final String crc = StringUtil.md5(serial + uid + id + Constant.signkey);
		params.put("serial", serial);
		params.put("uid", uid);
		params.put("mobile", "");
		params.put("id", id);
		params.put("crc", crc);

		// Uses request id 11111; only the response is logged, and failures pass silently.
		MyAsyncHttp.post(UrlManager.READ, params, 11111, new JsonCallback() {

			@Override
			public void onAfter(int id) {
			}

			@Override
			public void onBefore(int id) {
			}

			@Override
			public void onError(Exception e, int id) {
			}

			@Override
			public void onResponse(JSONObject response, int id) {
				Log.e("zalvevo", response.toString());
			}

		});

	}

}
