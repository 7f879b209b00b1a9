/*
 * A full-screen popup lists condition strings through a CondtionAdapter and reports the picked one
 * to a DefaultContionListener. The constructor inflates the layout and wires the space image to
 * the listener's dismiss callback. setData then builds a fresh adapter, seeded with the remembered
 * selection, whose item clicks move the highlight, notify the listener and store the new position.
 * Call setCurrentCondition before setData, because the adapter reads the selection only when it is
 * created. showPopWindow places the window just below the anchor view.
 */
package com.mitano.lancareweb.natives.pharmacy.window;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.pharmacy.adapter.CondtionAdapter;
import com.mitano.lancareweb.natives.util.Util;

import java.util.List;

public class ContionPopWindow extends PopupWindow {

    private ListView condtionList;
    private Context mContext;
    private CondtionAdapter conditionAdapter;
    private ImageView space;
    private DefaultContionListener mOnClickListener;
    /**
     * Selected row position, where -1 means nothing is selected yet. It is copied into each
     * adapter that setData creates and updated on every handled item click.
     */
    private int currentCondition = -1;

    public ContionPopWindow(Context context , DefaultContionListener onClickListener) {
        super(context);
        mContext = context;
        mOnClickListener = onClickListener;
        View contentView = LayoutInflater.from(mContext).inflate(
            R.layout.pharmacy_contion_popwindow, null);
        setContentView(contentView);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        setFocusable(false);
        // 点击窗体外部时可关闭
        this.setOutsideTouchable(true);
        // An empty background drawable goes with the outside-touchable setting above so that
        // touches outside the window can dismiss it.
        this.setBackgroundDrawable(new BitmapDrawable());
        initUI();
    }

    private void initUI() {
        condtionList = (ListView) getContentView().findViewById(R.id.default_list);
        space = (ImageView)getContentView().findViewById(R.id.space);
        // Tapping the space image does not dismiss the popup itself. It only calls the listener's
        // onDismissListener, so closing is left to the listener.
        space.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnClickListener != null) {
                    mOnClickListener.onDismissListener();
                }
            }
        });
    }

    /**
     * Each call replaces the adapter, so the highlight starts from currentCondition, not from the
     * previous adapter's state.
     */
    public void setData(List<String> datas) {
        conditionAdapter = new CondtionAdapter(mContext,datas,currentCondition);
        conditionAdapter.setOnItemListener(new CondtionAdapter.OnItemClick() {
            @Override
            public void onItemListener(String content,int position) {
                // Without a listener, an item click changes nothing: not the highlight and not the
                // remembered position.
                if (mOnClickListener != null) {
                    conditionAdapter.updateData(position);
                    mOnClickListener.onDefaultContion(content);
                    currentCondition = position;
                }
            }
        });
        condtionList.setAdapter(conditionAdapter);
    }

    /**
     * Only adapters built by later setData calls see this value; an adapter already set on the
     * list keeps its old selection.
     */
    public void setCurrentCondition(int condition) {
        currentCondition = condition;
    }

    public void showPopWindow(View view) {
        // On API 24 and up, the window is placed at the anchor's bottom edge in window
        // coordinates. For example, an anchor at y 200 with height 100 gives y 300. On API 25 and
        // up, the height is also cut to the space below, so a 1920 screen height gives 1620.
        if (Build.VERSION.SDK_INT >= 24) {
            int[] location = new int[2];
            view.getLocationInWindow(location);
            int y = location[1] + view.getHeight();
            if (Build.VERSION.SDK_INT >= 25) {  // 高度限制为锚点到屏幕底部
                setHeight(Util.getScreenHeight(mContext) - y);
            }
            showAtLocation(view, Gravity.NO_GRAVITY, 0, y);
        } else {
            // Below API 24, a plain drop-down is used and the MATCH_PARENT height set in the
            // constructor stays.
            showAsDropDown(view);
        }
    }

    public interface DefaultContionListener {
        void onDefaultContion(String content);
        void onDismissListener();
    }
}
