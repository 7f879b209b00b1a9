/*
 * Builds a two-column picker where the left ListView lists top-level CityEntity groups and the
 * right one lists the areas of the selected group. The List constructor copies each group into
 * groups and its getAreas() into the SparseArray children, keyed by group index, and then init
 * inflates the layout and wires two TextAdapters. The right adapter is backed by childrenItem, a
 * single list that is cleared and refilled from children whenever the left selection changes, and
 * the adapter is notified after each refill. Clicks on the left report the group's area list to
 * OnSelectOneListener; clicks on the right store the area text in showString and report it, with
 * its ID, to OnSelectListener.
 */
package com.mitano.lancareweb.natives.ui.listmenu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.entity.CityEntity;
import com.mitano.lancareweb.natives.ui.listmenu.adapter.TextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 包含两级列表区域的组合视图。
 */
public class ViewMiddle extends LinearLayout implements ViewBaseAction {

    public ListView regionListView, plateListView;

    /**
     * Adapter of regionListView, built directly over groups.
     */
    public TextAdapter earaListViewAdapter;

    private TextAdapter plateListViewAdapter;

    private OnSelectListener mOnSelectListener;
    private OnSelectOneListener mOnSelectOneListener;
    private ArrayList<CityEntity> groups = new ArrayList<>();

    /**
     * Backing list handed to plateListViewAdapter; the code clears and refills this one instance
     * and then notifies the adapter, never assigning a new list.
     */
    private List<CityEntity> childrenItem = new ArrayList<>();

    /**
     * Areas of each group, keyed by the group's index in groups; filled only by the List
     * constructor, so the AttributeSet constructor leaves it empty.
     */
    private SparseArray<ArrayList<CityEntity>> children = new SparseArray<>();
    /**
     * Selected indexes of the left and right columns; both start at 0 and change only in
     * updateShowText.
     */
    private int tEaraPosition = 0;
    private int tBlockPosition = 0;
    private String showString = "不限";  //当前显示的二级区域

    /**
     * Layout-inflation constructor: groups and children stay empty, so both columns start with no
     * rows.
     */
    public ViewMiddle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Each group's areas are copied into a fresh ArrayList, so adding to or removing from mlist's
     * area lists later does not change children. init runs after the copy because it reads
     * children at tEaraPosition.
     */
    public ViewMiddle(Context context,  List<CityEntity> mlist) {
        super(context);
        for (int i = 0; i < mlist.size(); i++) {
            groups.add(mlist.get(i));
            ArrayList<CityEntity> list = new ArrayList<>();
            for (int j = 0; j < mlist.get(i).getAreas().size(); j++) {
                list.add(mlist.get(i).getAreas().get(j));
            }
            children.put(i, list);
        }
        init(context);
    }


    /**
     * 更新显示的内容
     *
     * @param ear
     * @param area
     */
    public void updateShowText(String ear, String area) {
        // Null on either argument leaves the current selection untouched.
        if (ear == null || area == null) {
            return;
        }


        // Picks the first group whose getCityname() equals ear exactly, selects it, reloads the
        // right column with its areas and records the index; with no match, childrenItem keeps its
        // previous contents.
        for (int i = 0; i < groups.size(); i++) {
            if (groups.get(i).getCityname().equals(ear)) {
                earaListViewAdapter.setSelectedPosition(i);
                childrenItem.clear();
                // The constructor stores keys 0 to n-1, so children.size() bounds the valid group
                // indexes.
                if (i < children.size())
                    childrenItem.addAll(children.get(i));
                plateListViewAdapter.notifyDataSetChanged();
                tEaraPosition = i;
                break;
            }
        }
        // Each candidate has the same literal that showString starts with removed, while area is
        // trimmed, so a blank area such as "  " becomes "" and matches the entry made only of that
        // literal.
        for (int i = 0; i < childrenItem.size(); i++) {
            if (childrenItem.get(i).getArea().replace("不限", "").equals(area.trim())) {
                plateListViewAdapter.setSelectedPosition(i);
                tBlockPosition = i;
                break;
            }
        }
        // Scrolls both columns to the stored indexes.
        setDefaultSelect();

    }

    private void init(final Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_region, this, true);

        regionListView = (ListView) findViewById(R.id.listView);
        plateListView = (ListView) findViewById(R.id.listView2);

        earaListViewAdapter = new TextAdapter(context, groups,
                R.drawable.light_gray, R.drawable.white);
        earaListViewAdapter.setTextSize(15);
        earaListViewAdapter.setSelectedPositionNoNotify(tEaraPosition);
        regionListView.setAdapter(earaListViewAdapter);
        earaListViewAdapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Skips groups with no stored area list.
                if (position < children.size()) {
                    childrenItem.clear();
                    childrenItem.addAll(children.get(position));
                    plateListViewAdapter.notifyDataSetChanged();
                    if(mOnSelectOneListener!=null){
                        mOnSelectOneListener.getValue(children.get(position));
                    }
                }
            }
        });

        // Seeds the right column with the areas of the initially selected group before its adapter
        // is created.
        if (tEaraPosition < children.size()) {
            childrenItem.addAll(children.get(tEaraPosition));
        }
        plateListViewAdapter = new TextAdapter(context, childrenItem,
                R.drawable.light_gray, R.drawable.choose_plate_item_selector);
        plateListViewAdapter.setTextSize(15);
        plateListViewAdapter.setSelectedPositionNoNotify(tBlockPosition);
        plateListView.setAdapter(plateListViewAdapter);
        plateListViewAdapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The raw area text is stored here, literal included, unlike the stripped value
                // set at the end of init.
                showString = childrenItem.get(position).getArea();
                if (mOnSelectListener != null) {
                    mOnSelectListener.getValue(showString, childrenItem.get(position).getAreaID());
                }

            }
        });

        // Initial display text comes from the area at tBlockPosition when it exists; otherwise the
        // default literal stays.
        if (tBlockPosition < childrenItem.size()) {
            showString = childrenItem.get(tBlockPosition).getArea();
        }

       // Strips the literal, so an entry made only of it yields an empty display string.
       if(showString.contains("不限")){
           showString = showString.replace("不限","");
       }


        setDefaultSelect();
    }

    /**
     * Only scrolls; the adapters' highlighted positions are not changed here.
     */
    public void setDefaultSelect() {
        regionListView.setSelection(tEaraPosition);
        plateListView.setSelection(tBlockPosition);
    }


    public String getShowText() {
        return showString;
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }
    public void setOnSelectOneListener(OnSelectOneListener onSelectOneListener) {
       mOnSelectOneListener = onSelectOneListener;
    }

    @Override
    public void show() {

    }

    @Override
    public void hide() {

    }

    public interface OnSelectListener {
        public void getValue(String showText, String regionId);
    }
    public interface OnSelectOneListener {
        public void getValue(ArrayList<CityEntity> mlist);
    }
}
