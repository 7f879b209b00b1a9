/*
 * Shows a small horizontal menu of text items beside a chat message and reports which item was
 * tapped. The class extends PopupWindow, but what is displayed is an inner PopupWindow inflated in
 * the constructor, and dismiss() and isShowing() are overridden to act on that inner window. The
 * constructor decides once, from the ChatEntity, whether the menu may appear at all, and show()
 * honours that flag. Each row's click passes the same entity and the tapped string to the
 * listener.
 */
package com.mitano.lancareweb.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.entity.ChatEntity;
import com.mitano.lancareweb.natives.util.Util;

import java.util.ArrayList;
import java.util.List;

public class AidChatMenuPopupWindow extends PopupWindow {
    private Context mContext;
    private List<String> mItems;
    private ChatEntity chatEntity;
    private OnChatMenuItemClickedListener clickedListener;
    private PopupWindow popupWindow;
    private AidChatMenuPopAdapter mAdapter;
    private RecyclerView mRecyclerView;
    /**
     * Set by isbShowPop during construction and read by show(); false blocks any display.
     */
    private boolean bShowPop;

    public AidChatMenuPopupWindow(Context context, ChatEntity entity, OnChatMenuItemClickedListener listener, List<String> items) {
        super(context);
        mContext = context;
        clickedListener = listener;
        chatEntity = entity;
        if (null == popupWindow) {
            LayoutInflater infl = LayoutInflater.from(context);
            View v = infl.inflate(R.layout.chat_send_filaed_pop, null);
            popupWindow = new PopupWindow(v, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            // A background combined with outside-touchable lets a touch outside the window close
            // it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            // Evaluated once here, so later changes to the entity do not affect whether show()
            // displays.
            isbShowPop(entity);
            mItems = items;
            mRecyclerView = v.findViewById(R.id.rv_pop_menu);
            // The decoration is given a vertical orientation and 1 dip of white, while the list
            // itself scrolls horizontally.
            mRecyclerView.addItemDecoration(new CustomDivider(mContext, LinearLayoutManager.VERTICAL, Util.dip2px(mContext, 1.0f), mContext.getResources().getColor(R.color.white)));
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            mAdapter = new AidChatMenuPopAdapter();
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    public void show(View view){
        // Closes any window already open, so calling show() repeatedly does not stack popups.
        dismiss();
        if (bShowPop){
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int locX = location[0];
            int locY = location[1];
            // If either screen coordinate comes back as 0, the anchor's global visible rect
            // supplies both values instead.
            if (locX == 0 || locY == 0) {
                Rect frame = new Rect();
                view.getGlobalVisibleRect(frame);
                locX = frame.left;
                locY = frame.top;
            }
            // Places the popup above and to the left of the anchor, offset by Util.dip2px of 30
            // and 40.
            popupWindow.showAtLocation(view, Gravity.NO_GRAVITY ,locX-Util.dip2px(mContext,30f),locY-Util.dip2px(mContext,40f));
        }

    }


    @Override
    public void dismiss() {
        // Goes through the overridden isShowing, which checks the inner window, not this outer
        // PopupWindow.
        if (this.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    class AidChatMenuPopAdapter extends RecyclerView.Adapter<ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_send_filaed_pop_item,null);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
            holder.tv_title.setText(mItems.get(position));
            holder.tv_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position captured at bind time, so it stays correct only while
                    // mItems is unchanged after binding.
                    clickedListener.onChatMenuItemClicked(chatEntity,mItems.get(position));
                }
            });
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        TextView tv_title;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
        }

    }

    public interface OnChatMenuItemClickedListener {
        void onChatMenuItemClicked(ChatEntity entity,String s);
    }/**
     * 判断是否显示pop，内容类型为4或5时不显示，发送失败时也不显示
     */
    public boolean isbShowPop(ChatEntity entity) {
        // Reset to true on each call; the field is set as well as returned so show() sees the same
        // answer.
        bShowPop = true;
        if (entity.getContentType() == 4
                || entity.getContentType() == 5) {
            bShowPop = false;
            return false;
        }

        if(entity.getIsFail()==1){
            bShowPop = false;
            return false;
        }

        return bShowPop;
    }
}
