/*
 * A dialog with a title, a text field and up to two buttons, built through a Builder that collects
 * the title, button texts and listener. create() inflates the layout, hides any button whose text
 * is empty, and wires visible buttons to pass the field's current text or a cancel event to the
 * listener. Clicks do not dismiss the dialog; the listener receives it and decides. show() resizes
 * the window to a fixed share of the screen.
 */
package com.mitano.lancareweb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.util.Util;

public class InputContentDialog extends Dialog {


  public InputContentDialog(Context context, int themeResId) {
    super(context, themeResId);
    // The context is kept so show() can measure the screen.
    this.context = context;
  }

  private Context context;

  public static class Builder {
    private Context context;
    private String title0;
    private TextView title;
    private String yesMessage;
    private String noMessage;
    private OnDialogClickListener onDialogClickListener;

    private EditText content;

    public Builder(Context context) {
      this.context = context;
    }


    public Builder setTitle(String titleText) {
      this.title0 = titleText;
      return this;

    }


    public Builder setConfirmButton(String yesMessage) {
      this.yesMessage = yesMessage;
      return this;

    }

    public Builder setCancleButton(String noMessage) {
      this.noMessage = noMessage;
      return this;

    }

    public Builder setDialogListener(OnDialogClickListener onDialogClickListener) {
      this.onDialogClickListener = onDialogClickListener;
      return this;

    }

    private TextView cancleTextView;
    private TextView confirmTextView;

    /**
     * setTitle, the button texts and setDialogListener must be called before create(), because
     * their values are read only here.
     */
    public InputContentDialog create() {
      final InputContentDialog dialog;
      dialog = new InputContentDialog(context,
          R.style.MyDialog);
      // 设置它的ContentView
      LayoutInflater inflater = LayoutInflater.from(context);
      View layout = inflater.inflate(R.layout.input_content_dialog, null, false);
      title = layout.findViewById(R.id.title);
      content = layout.findViewById(R.id.content);
      cancleTextView = layout.findViewById(R.id.no);
      confirmTextView = layout.findViewById(R.id.yes);
      if (!TextUtils.isEmpty(title0)) {
        title.setText(title0);
      }
      if (!TextUtils.isEmpty(yesMessage)) {
        confirmTextView.setText(yesMessage);
        confirmTextView.setVisibility(View.VISIBLE);
        // Without a listener the button is still visible but its clicks do nothing.
        if (onDialogClickListener!= null)
          confirmTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              // The text is read at click time, so the listener gets what the user typed, not the
              // field's initial content.
              onDialogClickListener.onConfirmClick(content.getText().toString(),dialog);
            }
          });
      } else {
        // An empty or null confirm text removes the button from the layout with GONE.
        confirmTextView.setText("");
        confirmTextView.setVisibility(View.GONE);
      }
      if (!TextUtils.isEmpty(noMessage)) {
        cancleTextView.setText(noMessage);
        cancleTextView.setVisibility(View.VISIBLE);
        if (onDialogClickListener!= null)
          cancleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              onDialogClickListener.onCancleClick(dialog);
            }
          });
      } else {
        cancleTextView.setText("");
        cancleTextView.setVisibility(View.GONE);
      }

      dialog.setContentView(layout);
      return dialog;
    }
  }

  public interface OnDialogClickListener {
    void onConfirmClick(String data, Dialog dialog);

    void onCancleClick(Dialog dialog);
  }

  @Override
  public void show() {
    // The size is set after super.show(). Example: on a 1080x1920 screen the height is 1920 × 0.3
    // = 576 and the width is 1080 × 0.8 = 864.
    super.show();
    //获取窗口
    Window window = InputContentDialog.this.getWindow();
    WindowManager.LayoutParams p = window.getAttributes();
    p.height = (int) ((Util.getScreenHeight(context)) * 0.3);
    p.width = (int) ((Util.getScreenWidth(context)) * 0.8);
    window.setAttributes(p);
  }
}
