/*
 * Builds a dialog with one text field and two buttons through a fluent Builder. The setters only
 * store button texts, a hint and a click listener. create then makes a StandardDialog with the
 * MyDialog theme, sets its window to full width and content height with MeasureUtil.dp(context,
 * 30) side padding, and inflates edittext_dialog. Each stored text is applied only when it is
 * non-empty, so the layout's own text stays otherwise. Confirm hands the dialog and the typed text
 * to onConfirmClick and leaves closing to the listener; cancel dismisses the dialog directly.
 */
package com.mitano.lancareweb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.util.MeasureUtil;

/**
 * 带输入框的dialog
 */

public class EditTextDialog extends Dialog {

	public EditTextDialog(Context context, int theme) {
		super(context, theme);
	}

	public interface OnDialogClickListener {

		void onConfirmClick(Dialog dialog, String edit_string);

		void onCancleClick(Dialog dialog);
	}

	public static class Builder {

		private Context context;
		private String yesMessage;
		private String noMessage;
		private String hintText;
		private OnDialogClickListener onDialogClickListener;


		public Builder(Context context) {
			this.context = context;
		}

		public Builder setConfirmButton(String message) {
			yesMessage = message;
			return this;
		}

		public Builder setCancleButton(String message) {
			noMessage = message;
			return this;
		}

		public Builder setHintText(String hintString) {
			hintText = hintString;
			return this;
		}

		public Builder setDialogListener(OnDialogClickListener listener) {
			onDialogClickListener = listener;
			return this;
		}

		/**
		 * Each call builds a new dialog and returns it without showing it.
		 */
		public StandardDialog create() {

			final StandardDialog dialog = new StandardDialog(context, R.style.MyDialog);
			Window window = dialog.getWindow();

			View dialogView = dialog.getWindow().getDecorView();
			// The padding on the decor view keeps the full-width window away from the screen edges
			// on both sides.
			dialogView.setPadding(MeasureUtil.dp(context, 30), 0, MeasureUtil.dp(context, 30), 0);

			WindowManager.LayoutParams layoutParams = window.getAttributes();

			layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
			layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
			window.setAttributes(layoutParams);

			View v = LayoutInflater.from(context).inflate(R.layout.edittext_dialog, null);
			Button ok = (Button) v.findViewById(R.id.btn_ok);
			Button cancel = (Button) v.findViewById(R.id.btn_cancel);
			EditText edit_tell = (EditText) v.findViewById(R.id.edit_tell);

			if (!TextUtils.isEmpty(yesMessage)) {
				ok.setText(yesMessage);
			}

			if (!TextUtils.isEmpty(noMessage)) {
				cancel.setText(noMessage);
			}


			if (!TextUtils.isEmpty(hintText)) {
				edit_tell.setHint(hintText);
			}

			ok.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Without a listener, confirm does nothing and the dialog stays open.
					if (onDialogClickListener != null) {
						onDialogClickListener.onConfirmClick(dialog, edit_tell.getText().toString());
					}
				}
			});

			cancel.setOnClickListener(new View.OnClickListener() {

				// Cancel closes the dialog without calling the listener.
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			dialog.setContentView(v);

			return dialog;
		}

	}
}
