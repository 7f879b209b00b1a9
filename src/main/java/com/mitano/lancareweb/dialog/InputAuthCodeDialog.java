/*
 * Keeps at most one captcha-input dialog through a static instance. The first create() builds and
 * shows it; later calls only reload the captcha image into the existing dialog and do not store
 * their listener. The constructor wires the image tap to the listener's refresh, and both the yes
 * button and the keyboard's done action to matchedAuthCode with the non-empty entered text. The no
 * button calls cancelClick and then dismiss(). dismiss() clears the text, closes the dialog and
 * resets the instance and context, so the next create() builds a fresh dialog.
 */
package com.mitano.lancareweb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.util.MeasureUtil;
import com.mitano.lancareweb.natives.util.Utils;
import com.mitano.lancareweb.util.EditTextUtil;
import com.mitano.lancareweb.util.GlideUtil;

public class InputAuthCodeDialog {
  private static InputAuthCodeDialog instance = null;
  private EditText content;
  private Context context = null;
  private Dialog dialog;
  private ImageView auth_code_img;


  public interface AuthCodeListener{
    void refreshAuthCode(InputAuthCodeDialog dialog);
    void matchedAuthCode(String authCode, InputAuthCodeDialog dialog);
    void cancelClick();
  }


  /**
   * Double-checked creation: the unlocked test skips the lock when an instance already exists, and
   * the test inside the lock handles another thread having created one in the meantime.
   */
  public static InputAuthCodeDialog create(Context context0, String authCodeImgUrl, AuthCodeListener listener0){
    boolean isInstanceEmpty = instance == null;
    if (isInstanceEmpty){
      synchronized (InputAuthCodeDialog.class){
        if (instance == null){
          instance = new InputAuthCodeDialog(context0, authCodeImgUrl, listener0);
        }else{
          instance.checkInstance(context0, authCodeImgUrl, listener0);
        }
      }
    }
    else{
      instance.checkInstance(context0, authCodeImgUrl, listener0);
    }
    return instance;
  }

  /**
   * A null context resets the instance and builds one with a null context. That instance has no
   * dialog, and its refreshAuthCode returns at once, so the call does nothing visible.
   */
  private void checkInstance(Context context0, String authCodeImgUrl, AuthCodeListener listener0) {
    if (context0==null) {
      instance = null;
      instance = create(context0, authCodeImgUrl, listener0);
    }
    instance.refreshAuthCode(authCodeImgUrl);
  }

  /**
   * A null context means the instance was built without a context or has already been dismissed;
   * dropping the static makes the next create() build a new one.
   */
  private boolean checkReferenceIsNull() {
    if (context==null){
      instance = null;
      return true;
    }
    return false;
  }

  public void dismiss(){
    // After a first dismiss() the context is null, so a second call only clears the static
    // reference and returns.
    if (checkReferenceIsNull())return;
    clearText();
    if (dialog!=null)dialog.dismiss();
    instance = null;
    context = null;

  }

  public void clearText() {
    if (checkReferenceIsNull())return;
    if (content!=null)content.setText("");
  }

  public InputAuthCodeDialog(Context context0,String authCodeImgUrl, AuthCodeListener listener0){
    this.context = context0;
    // With a null context the dialog and views stay null; every other method checks context first,
    // so it never reaches them.
    if (context==null)return;
    dialog = new Dialog(context, R.style.MyDialog);
    // Tapping outside does not close it. The no button and the back key call dismiss(), which also
    // resets the shared instance.
    dialog.setCanceledOnTouchOutside(false);
    // The back key cancels the dialog, and cancelling goes through dismiss() so the shared
    // instance is reset as well.
    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
      @Override
      public void onCancel(DialogInterface d) {
        InputAuthCodeDialog.this.dismiss();
      }
    });
    View layout = LayoutInflater.from(context).inflate(R.layout.dialog_input_auth_code, null);
    dialog.setContentView(layout);
    Window dialogWindow = dialog.getWindow();
    dialogWindow.getDecorView().setPadding(MeasureUtil.dp(context, 30), 0, MeasureUtil.dp(context, 30), 0);
    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
    lp.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
    dialogWindow.setAttributes(lp);

    auth_code_img = (ImageView) layout.findViewById(R.id.auth_code_img);
    content = (EditText) layout.findViewById(R.id.content);

    // The image is loaded before the views are wired, so the first captcha shows as soon as the
    // dialog opens.
    refreshAuthCode(authCodeImgUrl);

    auth_code_img.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener0!=null){
          listener0.refreshAuthCode(InputAuthCodeDialog.this);
        }
      }
    });

    layout.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener0!=null){
          String authCode = EditTextUtil.getText(content);
          // An empty entry shows a toast and is not passed to the listener; the dialog stays open.
          if (TextUtils.isEmpty(authCode)){
            Utils.showTextToast(context0, context0.getResources().getString(R.string.please_input_auth_code));
            return;
          }
          listener0.matchedAuthCode(authCode, InputAuthCodeDialog.this);
        }
      }
    });

    layout.findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener0!=null){
          listener0.cancelClick();
        }
        dismiss();
      }
    });
    // Returning true consumes every editor action, but only IME_ACTION_DONE submits, with the same
    // empty check as the yes button.
    content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE){
          if (listener0!=null){
            String authCode = EditTextUtil.getText(content);
            if (TextUtils.isEmpty(authCode)){
              Utils.showTextToast(context0, context0.getResources().getString(R.string.please_input_auth_code));
              return true;
            }
            listener0.matchedAuthCode(authCode, InputAuthCodeDialog.this);

          }
        }
        return true;
      }
    });
    // The constructor shows the dialog itself, so callers of create() do not call show().
    dialog.show();
  }

  private void refreshAuthCode(String authCodeImgUrl) {
    if (context==null)return;
    // The placeholder resource is passed to GlideUtil along with the URL and target view.
    GlideUtil.getInstance().loadImageView(context, authCodeImgUrl, auth_code_img, R.mipmap.place_holder_img_auth_code);
  }
}
