/*
 * Lets the user pick one family relation name from two tabbed lists, homeowner (type "1") and
 * spouse (type "2"), taken from a RelationBean. The constructor seeds the selected type and name
 * from the caller's current values, and initView opens the matching tab with that name marked.
 * Tapping a grid item marks it in the current tab's adapter and clears the other tab's mark, so at
 * most one name is marked across both lists; tab clicks swap the grid's adapter, and the sure
 * button passes the chosen type and name to the OnSelectListener.
 */
package com.mitano.lancareweb.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.familyserver.bean.RelationBean;

import java.util.ArrayList;

/**
 * 家庭标签选择框
 */
public class RelationDialog extends DialogBase implements View.OnClickListener {

    GridView gv_relation;
    TextView txt_homeowner_title, txt_homeowner_line, txt_spouse_title, txt_spouse_line;
    Button btn_cancel, btn_sure;
    LinearLayout ll_homeowner, ll_spouse;

    RelationBean _relation = null;
    Adapter homeownerAdapter, spouseAdapter;

    OnSelectListener mOnSelectListener;
    /**
     * _relationName and _relationType keep the caller's starting values; _selectName and
     * _selectType track the current choice and are what the sure button reports.
     */
    String _relationName = "", _relationType = "", _selectName = "", _selectType = "";

    public interface OnSelectListener {
        void getValue(String type, String name);
    }

    /**
     * relation and type must not be null: initView reads both lists from relation, calls equals on
     * type, and each list must be non-null for its adapter's getCount.
     */
    public RelationDialog(Activity activity, RelationBean relation, String name, String type) {
        super(activity);
        _relation = relation;
        _relationName = name;
        _relationType = type;
        _selectName = _relationName;
        _selectType = _relationType;
    }

    @Override
    int getAnimStyle() {
        return 0;
    }

    @Override
    int getLayoutRes() {
        return R.layout.relation_dialog;
    }

    @Override
    void initView() {
        gv_relation = (GridView) findViewById(R.id.gv_relation);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_sure = (Button) findViewById(R.id.btn_sure);

        txt_homeowner_title = (TextView) findViewById(R.id.txt_homeowner_title);
        txt_homeowner_line = (TextView) findViewById(R.id.txt_homeowner_line);
        txt_spouse_title = (TextView) findViewById(R.id.txt_spouse_title);
        txt_spouse_line = (TextView) findViewById(R.id.txt_spouse_line);

        ll_homeowner = (LinearLayout) findViewById(R.id.ll_homeowner);
        ll_spouse = (LinearLayout) findViewById(R.id.ll_spouse);

        ll_homeowner.setOnClickListener(this);
        ll_spouse.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        btn_sure.setOnClickListener(this);

        homeownerAdapter = new Adapter(_relation.getHomeowner());
        spouseAdapter = new Adapter(_relation.getSpouse());

        // Only the opened tab's adapter gets the starting name; for example, type "2" with name N
        // marks N in the spouse list and leaves the homeowner mark empty. Any type other than "1"
        // opens the spouse tab.
        if (_relationType.equals("1")) {
            homeownerAdapter.setSelectName(_selectName);
            gv_relation.setAdapter(homeownerAdapter);
            selectTopTab("1");
        } else {
            spouseAdapter.setSelectName(_selectName);
            gv_relation.setAdapter(spouseAdapter);
            selectTopTab("2");
        }
    }

    public void setOnSelectListener(OnSelectListener _onSelectListener) {
        mOnSelectListener = _onSelectListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_sure:
                // The listener is optional and is not told an empty name (a tab with no mark); the
                // dialog closes either way.
                if (mOnSelectListener != null && !"".equals(_selectName)) {
                    mOnSelectListener.getValue(_selectType, _selectName);
                }
                dismiss();
                break;
            case R.id.ll_homeowner:
                // The tab's tag supplies the new type and must be set, or toString() throws.
                // Switching tabs takes _selectName from that tab's mark, which is empty unless a
                // name in that tab is marked.
                selectTopTab(v.getTag().toString());
                _selectName = homeownerAdapter._selectNameString;
                gv_relation.setAdapter(homeownerAdapter);
                break;
            case R.id.ll_spouse:
                selectTopTab(v.getTag().toString());
                _selectName = spouseAdapter._selectNameString;
                gv_relation.setAdapter(spouseAdapter);
                break;
        }
    }

    /**
     * Sets _selectType to index, resets both titles and underlines to black with the underlines
     * hidden, then colours the chosen tab red and shows its underline; any index other than "1"
     * highlights the spouse tab.
     */
    public void selectTopTab(String index) {
        _selectType = index;
        txt_homeowner_title.setTextColor(mActivity.getResources().getColor(R.color.black));
        txt_homeowner_line.setTextColor(mActivity.getResources().getColor(R.color.black));
        txt_spouse_title.setTextColor(mActivity.getResources().getColor(R.color.black));
        txt_spouse_line.setTextColor(mActivity.getResources().getColor(R.color.black));
        txt_homeowner_line.setVisibility(View.INVISIBLE);
        txt_spouse_line.setVisibility(View.INVISIBLE);
        if (index.equals("1")) {
            txt_homeowner_title.setTextColor(mActivity.getResources().getColor(R.color.red));
            txt_homeowner_line.setTextColor(mActivity.getResources().getColor(R.color.red));
            txt_homeowner_line.setVisibility(View.VISIBLE);
        } else {
            txt_spouse_title.setTextColor(mActivity.getResources().getColor(R.color.red));
            txt_spouse_line.setTextColor(mActivity.getResources().getColor(R.color.red));
            txt_spouse_line.setVisibility(View.VISIBLE);
        }
    }

    /**
     * One adapter per tab, both sharing the dialog's selection fields; _selectNameString is the
     * name shown as marked in this tab, empty when none is.
     */
    class Adapter extends BaseAdapter {
        private ArrayList<RelationBean> _list;
        String _selectNameString = "";

        public Adapter(ArrayList<RelationBean> list) {
            super();
            _list = list;
            notifyDataSetChanged();
        }

        public void setSelectName(String name) {
            _selectNameString = name;
        }

        @Override
        public int getCount() {
            return _list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Reuses a recycled row and its holder when the grid passes one in, inflating a new
            // row only when convertView is null.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.relation_dialog_item_layout, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.getName().setText(_list.get(position).getName());
            // A row is marked when its name equals this tab's selected name, so repeated names in
            // one list would all show as marked.
            if (_selectNameString.equals(_list.get(position).getName())) {
                holder.getSelect().setBackgroundResource(R.drawable.icon_relation_select);
            } else {
                holder.getSelect().setBackgroundResource(R.drawable.icon_relation_noselect);
            }

            // A new listener is set on each bind so it captures the row's current position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    _selectName = _list.get(position).getName();
                    // _selectType, not this adapter, decides which adapter takes the mark; the
                    // grid shows the current tab's adapter, so the two agree. Only that adapter is
                    // refreshed here, and the other is redrawn when its tab puts it back on the
                    // grid.
                    if (_selectType.equals("1")) {
                        homeownerAdapter.setSelectName(_selectName);
                        spouseAdapter.setSelectName("");
                        homeownerAdapter.notifyDataSetChanged();
                    } else {
                        spouseAdapter.setSelectName(_selectName);
                        homeownerAdapter.setSelectName("");
                        spouseAdapter.notifyDataSetChanged();
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * Looks up each child view on first use and caches it, so later binds of a recycled row skip
     * findViewById.
     */
    public class ViewHolder {
        ImageView img_select;
        TextView txt_name;

        private View baseView;

        public ViewHolder(View baseView) {
            this.baseView = baseView;
        }

        public ImageView getSelect() {
            if (img_select == null) {
                img_select = (ImageView) baseView.findViewById(R.id.img_select);
            }
            return img_select;
        }

        public TextView getName() {
            if (txt_name == null) {
                txt_name = (TextView) baseView.findViewById(R.id.txt_name);
            }
            return txt_name;
        }
    }
}
