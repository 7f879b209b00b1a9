/*
 * Shows chat messages, and each PharmacyChatBean's type picks one of two row layouts. Type 0 uses
 * the left layout: a fixed default avatar, the message with an optional styled keyword, and a
 * clickable row that hands the whole bean to OnItemClickListener. Type 1 uses the right layout: an
 * avatar URL built from LCWebApplication.MAIN_URL and the stored "head_img" value, and no click
 * handling. getItemViewType and getViewTypeCount make the ListView recycle rows separately per
 * type, so a convertView passed to getView already holds the holder class for its type.
 */
package com.mitano.lancareweb.natives.pharmacy.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.pharmacy.bean.PharmacyChatBean;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.util.GlideUtil;
import com.mitano.lancareweb.widget.CircularImage;

import java.util.List;

public class PharmacyChatAdapter extends BaseAdapter {

    private static final int TYPE_LEFT = 0;
    private static final int TYPE_RIGHT = 1;
    /**
     * Equals the number of row types (left and right); the ListView sizes its recycle pools from
     * this count.
     */
    private static final int VIEW_TYPE = 2;

    private Context mContext;
    private List<PharmacyChatBean> chatBeens;
    private LayoutInflater inflater;

    /**
     * Written at the start of each getView call and read only within that call.
     */
    private int currentType;//当前的发点类型

    public PharmacyChatAdapter(Context mContext, List<PharmacyChatBean> chatBeens) {
        this.mContext = mContext;
        this.chatBeens = chatBeens;
        this.inflater = LayoutInflater.from(mContext);
    }

    public interface OnItemClickListener {
        void onItemClick(PharmacyChatBean chatBean);
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getCount() {
        return chatBeens.size();
    }

    @Override
    public Object getItem(int position) {
        return chatBeens.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Types 0 and 1 map to the left and right rows. Any other value returns -1, which matches
        // neither branch in getView.
        int type = chatBeens.get(position).getType();
        switch (type) {
            case 0:
                return TYPE_LEFT;
            case 1:
                return TYPE_RIGHT;
        }

        return -1;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LeftViewHolder leftViewHolder = null;
        RightViewHolder rightViewHolder = null;

        // Because recycling is per type, a non-null convertView in either branch already carries a
        // holder of the matching class, so the casts below hold.
        currentType = getItemViewType(position);
        if (currentType == TYPE_LEFT) {
            if (convertView == null) {
                leftViewHolder = new LeftViewHolder();
                convertView = inflater.inflate(R.layout.item_pharmacy_left, null);
                leftViewHolder.leftHeadImg = (CircularImage) convertView.findViewById(R.id.left_head_img);
                leftViewHolder.leftMessage = (TextView) convertView.findViewById(R.id.left_message);
                leftViewHolder.all = (RelativeLayout) convertView.findViewById(R.id.all);
                convertView.setTag(leftViewHolder);
            } else {
                leftViewHolder = (LeftViewHolder) convertView.getTag();
            }
            // Left rows always show the same bundled image, whatever the message.
            GlideUtil.getInstance().loadImageViewByResId(mContext,R.drawable.pharmacy_default_img,leftViewHolder.leftHeadImg);

            // If the keyword is non-empty, the message goes through setPharmacyKeyColor so the
            // keyword gets its own style; otherwise the text is set plainly.
            if (!TextUtils.isEmpty(chatBeens.get(position).getKeyWord())){
                setPharmacyKeyColor(chatBeens.get(position).getMessage(),chatBeens.get(position).getKeyWord(),leftViewHolder.leftMessage);
            }else {
                leftViewHolder.leftMessage.setText(chatBeens.get(position).getMessage());
            }
            // The listener is replaced on every bind so that it captures this row's position, not
            // the position of a recycled row's earlier item.
            leftViewHolder.all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener!=null){
                        onItemClickListener.onItemClick(chatBeens.get(position));
                    }
                }
            });

        } else if (currentType == TYPE_RIGHT) {
            if (convertView == null) {
                rightViewHolder = new RightViewHolder();
                convertView = inflater.inflate(R.layout.item_pharmacy_right, null);
                rightViewHolder.rightMessage = (TextView) convertView.findViewById(R.id.right_message);
                rightViewHolder.rightHeadImg = (CircularImage) convertView.findViewById(R.id.right_head_img);

                convertView.setTag(rightViewHolder);
            } else {
                rightViewHolder = (RightViewHolder) convertView.getTag();
            }
            // The URL does not depend on the row, so every right row shows the same avatar:
            // MAIN_URL, then "i/avatars/", then the value stored under "head_img".
            GlideUtil.getInstance().loadImageView(mContext, LCWebApplication.MAIN_URL+"i/avatars/"+Constant.getValue(mContext,"head_img"),rightViewHolder.rightHeadImg);
            rightViewHolder.rightMessage.setText(chatBeens.get(position).getMessage());
        }
        return convertView;
    }

    public List<PharmacyChatBean> getChatBeens() {
        return chatBeens;
    }

    /**
     * Only swaps the list reference. getCount and getView read the new list from then on, but no
     * redraw is triggered here.
     */
    public void setChatBeens(List<PharmacyChatBean> chatBeens) {
        this.chatBeens = chatBeens;
    }

    class LeftViewHolder {
        public CircularImage leftHeadImg;
        public TextView leftMessage;
        public RelativeLayout all;
    }

    /**
     * 右边的相关
     */
    class RightViewHolder {
        public TextView rightMessage;
        public CircularImage rightHeadImg;
    }

    /**
     * 设置指定字符串颜色
     */
    private void setPharmacyKeyColor(String wholeMessage, String keyWord, TextView textView) {
        SpannableString spannableString = new SpannableString(wholeMessage);
        // Only the first occurrence of the keyword is styled. For example, the message "take
        // aspirin daily" with the keyword "aspirin" gives start 5 and end 12. If the keyword is
        // absent, both ends are 0 and the span covers no characters.
        final int colorStart = wholeMessage.contains(keyWord) ? wholeMessage.indexOf(keyWord) : 0;
        final int colorEnd = wholeMessage.contains(keyWord) ? colorStart + keyWord.length() : 0;
        spannableString.setSpan(new TextAppearanceSpan(mContext, R.style.pharmacy_light_style), colorStart, colorEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(spannableString);
    }
}
