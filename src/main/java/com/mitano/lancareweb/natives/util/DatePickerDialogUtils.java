/*
 * A lazily created singleton that shows a date picker opened on today's date and forwards the
 * chosen date to a single registered listener. show(Context) reuses the dialog for the same
 * context and rebuilds it for a different one. Dismissing the dialog clears the cached dialog and
 * context, so the next show starts again from the current date.
 */
package com.mitano.lancareweb.natives.util;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Locale;

public class DatePickerDialogUtils {

    private DatePickerDialog datePickerDialog;
    private Context dialogContext;
    private static DatePickerDialogUtils instance;
    private OnDatePickerSelectListener onDatePickerSelectListener;

    public interface OnDatePickerSelectListener {
        void onSelectDataPicker(int year, int month, int day);
    }

    public static DatePickerDialogUtils getinstance() {
        if (instance == null) {
            synchronized (DatePickerDialogUtils.class) {
                if (instance == null) {
                    instance = new DatePickerDialogUtils();
                }
            }
        }
        return instance;
    }

    public void show(Context context) {
        // A different context needs a new dialog, because an Android dialog is bound to the
        // context it was built with.
        if (datePickerDialog == null || dialogContext != context) {
            dialogContext = context;
            Calendar calendar = Calendar.getInstance(Locale.CHINA);
            datePickerDialog = new DatePickerDialog(context, 3, datePickerListener,
                    calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        }
        datePickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The dismiss listener is re-attached on every show call, and it clears state only
                // when this exact dialog has closed.
                if (dialog == datePickerDialog && !datePickerDialog.isShowing()) {
                    datePickerDialog = null;
                    dialogContext = null;
                }
            }
        });
        show();
    }

    DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            onDatePickerSelectListener.onSelectDataPicker(year, monthOfYear, dayOfMonth);
            if (datePickerDialog != null) datePickerDialog.dismiss();
        }
    };

    public void setOnDatePickerSelectListener(OnDatePickerSelectListener onDatePickerSelectListener) {
        this.onDatePickerSelectListener = onDatePickerSelectListener;
    }

    private void show() {
        if (datePickerDialog != null) {
            if (datePickerDialog.isShowing()) {
                datePickerDialog.dismiss();
            }
            datePickerDialog.show();
        }
    }
}
