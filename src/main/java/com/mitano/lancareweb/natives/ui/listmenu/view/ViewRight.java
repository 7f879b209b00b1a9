/*
 * Single-column ListView menu that lists CityEntity items through a TextAdapter and reports the
 * tapped item's getCityID() and getCityname() to an OnSelectListener. All three constructors go
 * through init, which inflates the layout, sets the background, builds the adapter over items and
 * preselects a row when mDistance matches an entry of itemsVaule. showText holds the label of the
 * last reported pick and is read through getShowText().
 */
package com.mitano.lancareweb.natives.ui.listmenu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.entity.CityEntity;
import com.mitano.lancareweb.natives.ui.listmenu.adapter.TextAdapter;

import java.util.ArrayList;

/**
 * 距离列表菜单视图。
 */
public class ViewRight extends RelativeLayout implements ViewBaseAction {

    private Context mContext;

    private ListView mListView;

    private TextAdapter adapter;

    private OnSelectListener mOnSelectListener;

    private String mDistance;

    /**
     * Backing list of adapter; index i here lines up with itemsVaule[i] in init's preset lookup.
     */
    private final ArrayList<CityEntity> items = new ArrayList<>();

    /**
     * Values compared with mDistance; a match at index i selects row i.
     */
    private final String[] itemsVaule = new String[]{"1", "2", "3", "4", "5", "6"};

    private String showText = "item1";       //当前显示的内容信息

    public ViewRight(Context context) {
        super(context);
        init(context);
    }

    public ViewRight(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ViewRight(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public String getShowText() {
        return showText;
    }

    private void init(final Context context) {
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_distance, this, true);
        setBackgroundDrawable( getResources().getDrawable(R.drawable.white_dot));     //设置预定义的背景

        mListView = (ListView) findViewById(R.id.listView);
        adapter = new TextAdapter(context, items,
                R.drawable.light_gray, R.drawable.choose_eara_item_selector);
        adapter.setTextSize(17);

        // When mDistance equals an entry, for example "3" at index 2, row 2 is selected without
        // notifying and its name becomes showText; that read needs items to hold at least i+1
        // entries.
        if (mDistance != null) {
            for (int i = 0; i < itemsVaule.length; i++) {
                if (itemsVaule[i].equals(mDistance)) {
                    adapter.setSelectedPositionNoNotify(i);
                    showText = items.get(i).getCityname();
                    break;
                }
            }
        }

        mListView.setAdapter(adapter);
        adapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // showText is updated only when a listener is set, so a tap without a listener
                // changes nothing here.
                if (mOnSelectListener != null) {
                    showText = items.get(position).getCityname();
                    // The city ID goes into the parameter named distance and the name into
                    // showText.
                    mOnSelectListener.getValue(items.get(position).getCityID(), items.get(position).getCityname());
                }
            }
        });
    }

    public void setOnSelectListener(OnSelectListener listener) {
        mOnSelectListener = listener;
    }

    public interface OnSelectListener {
        void getValue(String distance, String showText);
    }

    @Override
    public void show() {

    }

    @Override
    public void hide() {

    }
}
