/*
 * Wires a ChatFileAdapter.ViewHolder to its row: the constructor finds each of the six views by id
 * in the inflated row and stores it in the matching holder field, and unbind later clears them.
 * The holder is usable only between these two calls, and unbind may run only once.
 */
package com.mitano.lancareweb.natives.chat.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;

public class ChatFileAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Kept only so unbind can reach the holder; it is null once unbind has run.
     */
    private ChatFileAdapter.ViewHolder target;

    public ChatFileAdapter$ViewHolder_ViewBinding(ChatFileAdapter.ViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the row or has a different view
        // type; the quoted field name appears in that error.
        target.img_select = Utils.findRequiredViewAsType(source, R.id.img_select, "field 'img_select'", ImageButton.class);
        target.img_file_icon = Utils.findRequiredViewAsType(source, R.id.img_file_icon, "field 'img_file_icon'", ImageView.class);
        target.img_video_cover = Utils.findRequiredViewAsType(source, R.id.img_video_cover, "field 'img_video_cover'", ImageView.class);
        target.txt_file_name = Utils.findRequiredViewAsType(source, R.id.txt_file_name, "field 'txt_file_name'", TextView.class);
        target.txt_file_size = Utils.findRequiredViewAsType(source, R.id.txt_file_size, "field 'txt_file_size'", TextView.class);
        target.txt_from = Utils.findRequiredViewAsType(source, R.id.txt_from, "field 'txt_from'", TextView.class);
    }

    @Override
    public void unbind() {
        ChatFileAdapter.ViewHolder target = this.target;
        // A second unbind call finds target already null and throws here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling each field drops the holder's references to the row's views.
        target.img_select = null;
        target.img_file_icon = null;
        target.img_video_cover = null;
        target.txt_file_name = null;
        target.txt_file_size = null;
        target.txt_from = null;
    }
}
