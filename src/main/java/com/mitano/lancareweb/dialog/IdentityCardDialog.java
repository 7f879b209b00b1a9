/*
 * Shows a dialog that displays a member's identity and name and asks the user to type the member's
 * full name, then posts that name with the member id and relation fields to the server for
 * checking. The Builder stores the parameters, and create() inflates the layout, sizes the window
 * and writes the dialog and its views into static fields that checkName reads. The Builder
 * constructor must run before create(), and both before any confirm click, because checkName uses
 * the static context and dialog. When the dismiss listener runs, it clears those statics only if
 * they still belong to this builder, so a newer dialog's state is kept.
 */
package com.mitano.lancareweb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.familyserver.SearchMemberActivity;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.MeasureUtil;
import com.mitano.lancareweb.natives.util.Tool;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class IdentityCardDialog extends Dialog {

	public IdentityCardDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Shared by every instance: each Builder constructor overwrites it, and checkName and the
	 * empty-name toast read it.
	 */
	static Context _context;
	/**
	 * Holds the most recently created dialog; checkName dismisses this one when verification
	 * succeeds.
	 */
	static StandardDialog dialog;
	static TextView txt_info;
	static EditText verification_name;
	static Button btn_ok;
	static Button btn_cancel;

	private static void checkName(String memberId, String relation, String relationtype, String name) {
		DialogUtil.getInstance().show(_context, "正在验证....");
		// Copying into locals lets the callback keep using the context and dialog that were
		// current at request time, even if the dismiss listener later nulls the statics or a new
		// Builder replaces them.
		final Context context = _context;
		final StandardDialog currentDialog = dialog;
		AjaxParamsHeaders ajaxParams = new AjaxParamsHeaders();
		ajaxParams.put("userId", Constant.getUserId(LCWebApplication.getApp()));
		ajaxParams.put("memberId", memberId);
		ajaxParams.put("relation", relation);
		ajaxParams.put("relationtype", relationtype);
		ajaxParams.put("name", name);
		FinalHttp http = new FinalHttp();
		http.addHeader("Cookie", Tool.getCookieString());
		http.addHeader("User-Agent", LCWebApplication.userAgentValue);
		// Timeout is given in milliseconds: 20 * 1000 = 20000, which is 20 seconds.
		http.configTimeout(20 * 1000);
		http.post(UrlManager.FULLNAME, ajaxParams, new AjaxCallBack<Object>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				DialogUtil.getInstance().close();
				Tool.showToast(context, "请求失败，请检查网络!");
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				DialogUtil.getInstance().close();
				try {
					JSONObject jsonObject = new JSONObject(t.toString());
					// A res of 1 means success: the search screen closes and the dialog is
					// dismissed. A res of 0 only shows the message and leaves the dialog open for
					// another try. If res is missing, getInt throws and the catch branch runs.
					if (jsonObject.getInt("res") == 1) {
						Tool.showToast(context, jsonObject.optString("msg"));
						if (SearchMemberActivity._activity != null) {
							SearchMemberActivity._activity.finish();
						}
						currentDialog.dismiss();
					} else if (jsonObject.getInt("res") == 0) {
						Tool.showToast(context, jsonObject.optString("msg"));
					}
				} catch (JSONException e) {
					DialogUtil.getInstance().close();
					e.printStackTrace();
					Tool.showToast(context, "请求失败，请检查网络!");
				}
			}
		});
	}

	public static class Builder {
		private Context context;
		private String yesMessage;
		private String noMessage;
		private OnDialogClickListener onDialogClickListener;
		String mid;
		String identity;
		String relation;
		String relationtype;
		String name;

		public Builder(Context context) {
			// The chained assignment also sets the static _context, so creating any Builder
			// redirects checkName's progress dialog and toasts to this context.
			this.context = _context = context;
		}

		public Builder setConfirmButton(String yesMessage) {
			this.yesMessage = yesMessage;
			return this;

		}

		public Builder setCancleButton(String noMessage) {
			this.noMessage = noMessage;
			return this;

		}

		/**
		 * memberId, relation and relationtype are sent with the request, identity and name are
		 * only displayed, and the name that is sent is the one the user types.
		 */
		public Builder setParameter(String memberId, String identity, String relation, String relationtype, String name) {
			this.mid = memberId;
			this.identity = identity;
			this.relation = relation;
			this.relationtype = relationtype;
			this.name = name;
			return this;
		}

		public Builder setDialogListener(OnDialogClickListener onDialogClickListener) {
			this.onDialogClickListener = onDialogClickListener;
			return this;

		}

		public StandardDialog create() {
			dialog = new StandardDialog(context, R.style.MyDialog);
			Window dialogWindow = dialog.getWindow();
			// The 30dp left and right padding on a MATCH_PARENT window leaves a 30dp margin on
			// each side of the screen.
			dialogWindow.getDecorView().setPadding(MeasureUtil.dp(context, 30), 0, MeasureUtil.dp(context, 30), 0);
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			lp.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			dialogWindow.setAttributes(lp);

			View layout = LayoutInflater.from(context).inflate(R.layout.idcard_dialog, null);
			txt_info = (TextView) layout.findViewById(R.id.txt_info);
			// setParameter must be called before create(), because the text is built from its
			// values at this point.
			txt_info.setText(identity + " " + name);
			verification_name = (EditText) layout.findViewById(R.id.verification_name);
			btn_ok = (Button) layout.findViewById(R.id.btn_ok);
			btn_cancel = (Button) layout.findViewById(R.id.btn_cancel);
			if (!TextUtils.isEmpty(yesMessage)) {
				btn_ok.setText(yesMessage);
			}
			if (!TextUtils.isEmpty(noMessage)) {
				btn_cancel.setText(noMessage);
			}
			btn_ok.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(android.view.View v) {
					// TextUtils.isEmpty checks only length, so an empty field is rejected but
					// whitespace-only input is sent.
					if (TextUtils.isEmpty(verification_name.getText().toString())) {
						Tool.showToast(_context, "请输入成员全名!");
						return;
					}
					checkName(mid, relation, relationtype, verification_name.getText().toString());
				}
			});

			btn_cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(android.view.View v) {
					// Dismissing triggers the dismiss listener below, which clears the static
					// fields.
					dialog.dismiss();
				}
			});

			dialog.setContentView(layout);
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface d) {
					// The identity checks stop a dismissed older dialog from clearing the context
					// or views of a dialog created later by another Builder.
					if (_context == context) {
						_context = null;
					}
					if (d == dialog) {
						dialog = null;
						txt_info = null;
						verification_name = null;
						btn_ok = null;
						btn_cancel = null;
					}
				}
			});
			return dialog;
		}

	}

	public interface OnDialogClickListener {
		void onConfirmClick(Dialog dialog);

		void onCancleClick(Dialog dialog);
	}
}
