/*
 * Helpers that read, write and constrain Android text fields: null-tolerant getters and setters,
 * tap-to-edit wiring that keeps a field unfocusable until it is clicked, a numeric watcher that
 * caps a value and its decimals, password visibility toggling, phone number spacing and a few
 * string checks. Most methods act directly on the passed view and attach listeners to it. Setting
 * the click or editor-action listener replaces any earlier one, while text watchers are added
 * alongside existing ones. The numeric watcher shares one static counter, countIndex, across every
 * field it is attached to, and uses it to stop its own setText calls from nesting too deep.
 */
package com.mitano.lancareweb.util;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.mitano.lancareweb.R;

public class EditTextUtil {
    /**
     * Returns the trimmed text, or "" for a null view, so callers can compare or measure without
     * null checks; a field holding only spaces also yields "".
     */
    public static String getText(EditText editText) {
        if (editText == null) {
            return "";
        } else
            return editText.getText().toString().trim();

    }

    public static String getText(TextView textView) {
        if (textView == null) {
            return "";
        } else
            return textView.getText().toString().trim();

    }

    /**
     * A null text clears the field; otherwise the cursor is placed after the last character, e.g.
     * "abc" leaves it at index 3.
     */
    public static void setText(EditText editText, String text) {
        if (editText == null) {
            return;
        } else {
            if (text == null) {
                editText.setText("");
            } else {
                editText.setText(text);
                editText.setSelection(text.length());
            }
        }
    }

    /**
     * Shows the hintRes string in hint_color when text is null or empty, otherwise the text in
     * input_text_color, so a TextView can look like an empty input with a hint; context must be
     * non-null because both branches read resources from it.
     */
    public static void setText(Context context, TextView textView, String text, int hintRes) {
        if (textView == null) {
            return;
        } else {
            if (TextUtils.isEmpty(text)) {
                textView.setText(context.getResources().getString(hintRes));
                textView.setTextColor(context.getResources().getColor(R.color.hint_color));
            } else {
                textView.setText(text);
                textView.setTextColor(context.getResources().getColor(R.color.input_text_color));
            }
        }
    }

    /**
     * 设置EditText为只读状态属性
     *
     * @param editText 操作的对象
     * @param editable 是否允许编辑
     */
    public static void setEditable(final EditText editText, final boolean editable) {
        // The field starts unfocusable so a tap fires the click listener instead of opening the
        // keyboard; with editable false the click does nothing and the field stays read-only.
        editText.setFocusable(false);
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!editable) {
                    return;
                }
                // Focus is re-enabled only on tap, then requested, the cursor moved to the length
                // of the trimmed text and the keyboard shown through SoftInputUtil.
                editText.setFocusableInTouchMode(true);
                editText.setFocusable(true);
                editText.requestFocus();
                editText.setSelection(getText(editText).length());
                SoftInputUtil.showSoftInput(editText.getContext(), editText);

            }
        });
    }

    /**
     * 设置EditText焦点变化监听
     *
     * @param editText 操作的对象
     * @param editable 是否允许编辑
     */
    public static void setFocusEditListener(final EditText editText, final boolean editable) {
        // Same tap-to-edit setup as setEditable, plus a way back: the keyboard's Done action makes
        // the field unfocusable again and hides the keyboard.
        editText.setFocusable(false);
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!editable) {
                    return;
                }
                editText.setFocusableInTouchMode(true);
                editText.setFocusable(true);
                editText.requestFocus();
                editText.setSelection(getText(editText).length());
                SoftInputUtil.showSoftInput(editText.getContext(), editText);
            }
        });

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    editText.setFocusable(false);
                    SoftInputUtil.hideSoftInput(editText.getContext(), editText);
                }
                // Returns true for every action id, so the editor action is consumed even when it
                // is not Done.
                return true;
            }
        });
    }

    /**
     * Shared by every watcher that setAfterPoint2Filter installs; onTextChanged returns at once
     * when it exceeds 3, which bounds how often the watcher's own setText re-enters it.
     */
    static int countIndex = 0;

    /**
     * 设置EditText输入框最多输入两位小数
     *
     * @param changeText 操作的对象
     * @param limitCount 允许输入的最大值
     */
    public static void setAfterPoint2Filter(final EditText changeText, final float limitCount) {
        // Resets the shared counter, so attaching a watcher to one field also clears any count
        // left by another field's watcher.
        countIndex = 0;
        changeText.addTextChangedListener(new TextWatcher() {
            // Set while this watcher rewrites the text, so the nested onTextChanged triggered by
            // its own setText skips both trimming branches.
            boolean isChange = false;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Skips empty text and a lone "." since neither parses as a number; other
                    // non-numeric text makes parseFloat throw, which the catch only prints,
                    // leaving the text as typed.
                    if (countIndex > 3 || TextUtils.isEmpty(s) || (s.toString().startsWith(".") && s.length() < 2)) {
                        return;
                    }
                    String str = s.toString();

                    String[] split = s.toString().split("\\.");
                    // Over the limit, trailing characters are dropped until the value fits. With
                    // limitCount 100, "1005" becomes "100".
                    if (!isChange && Float.parseFloat(str.toString()) > limitCount) {
                        isChange = true;
                        str = s.subSequence(0, s.length() - 1).toString();
                        while (str.length() > 0 && Float.parseFloat(str) > limitCount) {
                            str = str.substring(0, str.length() - 1);
                        }
                        countIndex++;
                        changeText.setText(str);
                        changeText.setSelection(str.length());
                    } else if (!isChange && split.length >= 2) {
                        if (split[1].length() >= 3) {
                            isChange = true;
                            str = s.subSequence(0, s.toString().indexOf(".") + 3)
                                    .toString();
                            countIndex++;
                            changeText.setText(str);
                            changeText.setSelection(str.length());
                        }
                    }
                    // Runs after either branch and on untouched input too, so every edit puts the
                    // cursor at the end; the flag and counter are then cleared for the next edit.
                    changeText.setSelection(str.length());//将光标移至文字末尾
                    isChange = false;
                    countIndex = 0;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A leading "00" replaces the whole text with "0", e.g. "005" becomes "0", so
                // zeros cannot pile up in front.
                if (s.toString().startsWith("00")) {
                    s.replace(0, s.length(), 0 + "");
                }
            }
        });
    }

    /**
     * 隐藏或显示密码
     */
    public static void switchPwdVisible(EditText etPwd, View visibleView) {
        if (etPwd == null || visibleView == null) return;
        // Only the exact text-password type switches to visible; any other type, including the
        // visible one, switches to hidden password, and visibleView's selected state tracks
        // whether the text is shown.
        if (etPwd.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
            etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            visibleView.setSelected(true);
        } else {
            etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            visibleView.setSelected(false);
        }
        // Puts the cursor back at the end after the input type change.
        Editable etable = etPwd.getText();
        Selection.setSelection(etable, etable.length());
    }

    /**
     * 格式化手机号吗：并在3-7位后添加一个间隔符空格
     */
    public static String formatPhoneNum(String phone) {
        // Inserts a space at index 3 and, for inputs over seven characters, another at index 8 of
        // the already spaced text, e.g. "12345678901" gives "123 4567 8901"; a three-character
        // input gains a trailing space, and null or empty gives "".
        if (!TextUtils.isEmpty(phone)) {
            StringBuilder pStrBuilder = new StringBuilder(phone);
            if (phone.length() > 2)
                pStrBuilder.insert(3, " ");
            if (phone.length() > 7)
                pStrBuilder.insert(8, " ");
            return pStrBuilder.toString();
        } else {
            return "";
        }
    }

    public static boolean isNoSymbol(String nickname) {  //检测汉字，英文大小写
        String regx = "[a-zA-Z\\u4e00-\\u9fa5][a-zA-Z\\u4e00-\\u9fa5]+";

        if (nickname.matches(regx)) {
            return true;
        } else {
            return false;
        }

    }
    public static boolean isNumAndAlphabet(String nickname) {   //字母和数字组合  必选1条件 最多30位
        // Accepts 4 to 30 ASCII letters and digits, and the two lookaheads reject strings made
        // only of digits or only of letters, e.g. "abc1" passes while "abcd" and "1234" fail.
        String regx = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{4,30}$";

        if (nickname.matches(regx)) {
            return true;
        } else {
            return false;
        }

    }
    //判断首字母为字母
    public static boolean isStartWithLetter(String nickname) {
        // Checks the first char against the ASCII ranges A-Z (65-90) and a-z (97-122); an empty
        // string throws StringIndexOutOfBoundsException, so callers must pass non-empty text.
        final char firstChar = nickname.charAt(0);
        return firstChar >= 65 && firstChar <= 90 || firstChar >= 97 && firstChar <= 122;
    }

    /**
     * 禁用空格
     *
     * @param editText
     */
    public static void filterInputSpace(EditText editText) {
        // Strips every ' ' character after each change, pasted text included; replacing the
        // Editable calls afterTextChanged again, which then finds no space and stops.
        editText.addTextChangedListener(new TextWatchImpl() {
            @Override
            public void afterTextChanged(Editable s) {
                String beforeTextChanged = s.toString();
                if (beforeTextChanged.contains(" ")) {
                    String afterTextChanged = beforeTextChanged.replace(" ", "");
                    s.replace(0, s.length(), afterTextChanged);
                }
            }
        });
    }

    /**
     * No-op TextWatcher so callers override only the callbacks they need, as filterInputSpace does
     * with afterTextChanged.
     */
    public abstract static class TextWatchImpl implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
