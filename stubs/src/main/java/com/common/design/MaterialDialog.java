// Stand-in for the design module (com.common.design): a dialog with a single-choice list; setHeight takes a
// fraction of the screen height.
package com.common.design;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class MaterialDialog extends Dialog {

    public interface OnClickListener {
        /** Returning true closes the dialog. */
        boolean onClick(DialogInterface dialog, int which);
    }

    private float height;

    private MaterialDialog(Context context) {
        super(context);
    }

    @Override
    public void show() {
        super.show();
        if (height > 0 && getWindow() != null) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.height = (int) (getContext().getResources().getDisplayMetrics().heightPixels * height);
            getWindow().setAttributes(lp);
        }
    }

    public static class Builder {
        private final Context context;
        private float height;
        private CharSequence[] items;
        private int checkedItem = -1;
        private OnClickListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setHeight(float height) {
            this.height = height;
            return this;
        }

        public Builder setSingleChoiceItems(CharSequence[] items, int checkedItem, OnClickListener listener) {
            this.items = items;
            this.checkedItem = checkedItem;
            this.listener = listener;
            return this;
        }

        public MaterialDialog create() {
            final MaterialDialog dialog = new MaterialDialog(context);
            dialog.height = height;
            ListView list = new ListView(context);
            list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            list.setAdapter(new ArrayAdapter<CharSequence>(context,
                    android.R.layout.simple_list_item_single_choice, items == null ? new CharSequence[0] : items));
            if (checkedItem >= 0) {
                list.setItemChecked(checkedItem, true);
                list.setSelection(checkedItem);
            }
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (listener != null && listener.onClick(dialog, position)) {
                        dialog.dismiss();
                    }
                }
            });
            dialog.setContentView(list);
            return dialog;
        }
    }
}
