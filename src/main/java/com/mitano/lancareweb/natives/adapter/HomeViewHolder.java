/*
 * Shared view holder for home-screen list rows, used by CustomAdapter and MenuAdapter. It wraps
 * one inflated row and finds each child view by id on first request, then keeps it in a field.
 * Each layout uses its own subset of getters, so only the views asked for are ever looked up. If
 * an id is missing from the layout, its getter returns null and repeats the lookup on every call.
 */
package com.mitano.lancareweb.natives.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitano.lancareweb.R;

public class HomeViewHolder {

    private View baseView;
    private LinearLayout ll_item_box;
    private TextView txt_menu_name;
    private ImageView menu_img;
    private ImageView image_bg;
    private ImageView img_cover;
    private TextView txt_time;
    private TextView txt_title;
    private TextView txt_comment_count;
    private TextView txt_depart_name;
    private TextView txt_line;
    private ImageView im_cart;
    private TextView txt_price;

    /**
     * Only stores the row root; no views are looked up here.
     */
    public HomeViewHolder(View baseView) {
        this.baseView = baseView;
    }

    /**
     * Every getter follows this pattern: one findViewById on the first call, then the stored
     * reference.
     */
    public LinearLayout getItemBox() {
        if (ll_item_box == null) {
            ll_item_box = (LinearLayout) baseView.findViewById(R.id.ll_item_box);
        }
        return ll_item_box;
    }

    /**
     * MenuAdapter shows the menu icon here and the background image from the next getter.
     */
    public ImageView getMenuImage() {
        if (menu_img == null) {
            menu_img = (ImageView) baseView.findViewById(R.id.menu_img);
        }
        return menu_img;
    }

    public ImageView getMenuImageBg() {
        if (image_bg == null) {
            image_bg = (ImageView) baseView.findViewById(R.id.image_bg);
        }
        return image_bg;
    }

    /**
     * CustomAdapter loads the tip cover image into this view.
     */
    public ImageView getImage() {
        if (img_cover == null) {
            img_cover = (ImageView) baseView.findViewById(R.id.img_cover);
        }
        return img_cover;
    }

    public TextView getMenuName() {
        if (txt_menu_name == null) {
            txt_menu_name = (TextView) baseView.findViewById(R.id.txt_menu_name);
        }
        return txt_menu_name;
    }

    public TextView getTitle() {
        if (txt_title == null) {
            txt_title = (TextView) baseView.findViewById(R.id.txt_title);
        }
        return txt_title;
    }

    public TextView getTime() {
        if (txt_time == null) {
            txt_time = (TextView) baseView.findViewById(R.id.txt_time);
        }
        return txt_time;
    }

    public TextView getCommentCount() {
        if (txt_comment_count == null) {
            txt_comment_count = (TextView) baseView.findViewById(R.id.txt_comment_count);
        }
        return txt_comment_count;
    }

    /**
     * CustomAdapter hides this divider on the last row.
     */
    public TextView getLine() {
        if (txt_line == null) {
            txt_line = (TextView) baseView.findViewById(R.id.txt_line);
        }
        return txt_line;
    }

    public TextView getDepartName() {
        if (txt_depart_name == null) {
            txt_depart_name = (TextView) baseView.findViewById(R.id.txt_depart_name);
        }
        return txt_depart_name;
    }

    public TextView getPrice() {
        if (txt_price == null) {
            txt_price = (TextView) baseView.findViewById(R.id.txt_price);
        }
        return txt_price;
    }

    public ImageView getCart() {
        if (im_cart == null) {
            im_cart = (ImageView) baseView.findViewById(R.id.im_cart);
        }
        return im_cart;
    }
}
