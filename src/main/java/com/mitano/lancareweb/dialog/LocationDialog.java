/*
 * A message dialog with up to two buttons, built through a Builder that collects the message,
 * button texts and listener. create() sizes the window to full width with a 30dp margin on each
 * side, then inflates the layout and fills in the message. Each button with text dismisses the
 * dialog before calling the matching listener method. A button with empty text is hidden.
 */
package com.mitano.lancareweb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.util.MeasureUtil;

public class LocationDialog extends Dialog {
  public LocationDialog(Context context, int theme) {
    super(context, theme);
  }
  public static class Builder {
    private Context context;
    private String message;
    private String yesMessage;
    private String noMessage;
    private LocationDialog.OnDialogClickListener onDialogClickListener;

    public Builder(Context context) {
      this.context = context;
    }


    public LocationDialog.Builder setMessage(String message) {
      this.message = message;
      return this;

    }

    public LocationDialog.Builder setConfirmButton(String yesMessage) {
      this.yesMessage = yesMessage;
      return this;

    }

    public LocationDialog.Builder setCancleButton(String noMessage) {
      this.noMessage = noMessage;
      return this;

    }

    public LocationDialog.Builder setDialogListener(LocationDialog.OnDialogClickListener onDialogClickListener) {
      this.onDialogClickListener = onDialogClickListener;
      return this;

    }
    /**
     * The builder's values are read only here, so every setter must be called before create().
     */
    public LocationDialog create() {
      LocationDialog dialog = new  LocationDialog(context,
              R.style.MyDialog);

      Window dialogWindow = dialog.getWindow();
      dialogWindow.getDecorView().setPadding(MeasureUtil.dp(context, 30), 0, MeasureUtil.dp(context, 30), 0);
      WindowManager.LayoutParams lp = dialogWindow.getAttributes();
      lp.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
      lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
      dialogWindow.setAttributes(lp);
      View layout = LayoutInflater.from(context).inflate(
              R.layout.location_dialog, null);

      TextView content = layout.findViewById(R.id.content);
      TextView no = layout.findViewById(R.id.no);
      TextView yes = layout.findViewById(R.id.yes);

      // The message is set whatever its value; unlike the buttons, the content view is never
      // hidden.
      content.setText(message);
      if (!TextUtils.isEmpty(yesMessage)) {
        yes.setText(yesMessage);
        if (onDialogClickListener!=null)
          yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              // The dialog is closed before the listener runs, so the listener sees it already
              // dismissed.
              dialog.dismiss();
              onDialogClickListener.onConfirmClick();
            }
          });
      } else {
        yes.setText("");
        yes.setVisibility(View.GONE);
      }
      if (!TextUtils.isEmpty(noMessage)) {
        no.setText(noMessage);
        // Without a listener the button shows its text but clicks do nothing, including not
        // closing the dialog.
        if (onDialogClickListener!=null)
          no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              dialog.dismiss();
              onDialogClickListener.onCancleClick();
            }
          });
      } else {
        no.setText("");
        no.setVisibility(View.GONE);
      }
      dialog.setContentView(layout);
      return dialog;
    }
  }

  public interface OnDialogClickListener {
    void onConfirmClick();

    void onCancleClick();
  }
}
