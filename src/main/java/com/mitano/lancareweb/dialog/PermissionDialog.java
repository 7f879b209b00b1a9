/*
 * Shows a dialog that lists permission entries, each row with an icon, title and description, and
 * a single button that reports back through OnClickButtonListener.know(). The constructors copy
 * the caller's list into _list, which the row adapter reads. They may also pass it to
 * settingPermissionDialogShow, which writes a preference for each entry whose title matches one of
 * four fixed strings.
 */
package com.mitano.lancareweb.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.bean.PermissionDialogBean;
import com.mitano.lancareweb.natives.util.Constant;

import java.util.ArrayList;

/**
 * @Description:權限提示
 */

public class PermissionDialog extends DialogBase implements View.OnClickListener {

    public interface OnClickButtonListener{
        void know();
    }
    /**
     * Optional; when it is unset, tapping the button does nothing in this class.
     */
    OnClickButtonListener mOnClickButtonListener;
    ArrayList<PermissionDialogBean> _list;
    Activity _activity;

    public PermissionDialog(Activity activity, ArrayList<PermissionDialogBean> list) {
        super(activity);
        _activity = activity;
        // Copying means later changes to the caller's list do not alter the rows shown.
        _list = new ArrayList<>();
        _list.addAll(list);
        settingPermissionDialogShow(_list);
    }

    /** 有標記不在詢問*/
    public PermissionDialog(Activity activity, ArrayList<PermissionDialogBean> list, boolean dontAsk) {
        super(activity);
        _activity = activity;
        _list = new ArrayList<>();
        _list.addAll(list);
        // Unlike the two-argument constructor, preferences are written only when dontAsk is true;
        // with false the dialog just lists the entries.
        if (dontAsk)
            settingPermissionDialogShow(_list);
    }

    @Override
    int getLayoutRes() {
        return R.layout.permission_dialog;
    }

    @Override
    void initView() {
        ((Button) findViewById(R.id.btn_know)).setOnClickListener(this);
        // The adapter reads _list, which the constructor has already filled.
        ListView lv = findViewById(R.id.lv_permission);
        lv.setAdapter(new Adapter());
    }

    @Override
    public void onClick(View v) {
        // The dialog does not dismiss itself here; closing is left to the listener.
        if (mOnClickButtonListener != null)
            mOnClickButtonListener.know();
    }

    @Override
    int getAnimStyle() {
        return 0;
    }

    public void setOnClickButtonListener(OnClickButtonListener onClickButtonListener){
        mOnClickButtonListener = onClickButtonListener;
    }

    /**
     * Row adapter over _list: the row count is the list size, and getView reads _list directly by
     * position, so getItem and getItemId are not used to build rows.
     */
    class Adapter extends BaseAdapter{

        private LayoutInflater inflater;

        public Adapter(){
            inflater = (LayoutInflater) _activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            notifyDataSetChanged();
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

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // New rows are inflated and given a ViewHolder as their tag; recycled rows reuse that
            // tag, so their views are not looked up again.
            if (convertView == null){
                convertView = inflater.inflate(R.layout.permission_dialog_item_layout, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            // getIcon supplies a resource id, which is applied as the row image's background.
            holder.getIcon().setBackgroundResource(_list.get(position).getIcon());
            holder.getTitle().setText(_list.get(position).getTitle());
            holder.getContent().setText(_list.get(position).getDescription());

            return convertView;
        }
    }

    /**
     * Looks up each child view lazily on first access and caches it, so a recycled row searches
     * its tree only once per view.
     */
    public class ViewHolder{

        private View baseView;
        private ImageView img_icon;
        private TextView txt_title, txt_content;

        public ViewHolder(View baseView){
            this.baseView = baseView;
        }

        public ImageView getIcon(){
            if (img_icon == null)
                img_icon = baseView.findViewById(R.id.img_icon);
            return img_icon;
        }

        public TextView getTitle(){
            if (txt_title == null)
                txt_title = baseView.findViewById(R.id.txt_title);
            return  txt_title;
        }

        public TextView getContent(){
            if (txt_content == null)
                txt_content = baseView.findViewById(R.id.txt_content);
            return txt_content;
        }

    }

    /**
     * For every entry, a title equal to one of four fixed strings selects a permission name, and
     * Constant.editSharedPreferences is called with that name, true and the activity. Titles that
     * match none are skipped. For location, the first entry of Constant.locationPermission is
     * used.
     */
    public void settingPermissionDialogShow(ArrayList<PermissionDialogBean> ary){

        for(PermissionDialogBean permissionDialogBean:ary){

            if(permissionDialogBean.getTitle().equals("\u5b58\u50a8\u6743\u9650")){
                Constant.editSharedPreferences(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, true , _activity);
            }else if(permissionDialogBean.getTitle().equals("\u5f55\u97f3\u6743\u9650")){
                Constant.editSharedPreferences(android.Manifest.permission.RECORD_AUDIO, true , _activity);
            }else if(permissionDialogBean.getTitle().equals("\u76f8\u673a\u6743\u9650")){
                Constant.editSharedPreferences(android.Manifest.permission.CAMERA, true , _activity);
            }else if(permissionDialogBean.getTitle().equals("\u83b7\u53d6\u5b9a\u4f4d\u6743\u9650")){
                Constant.editSharedPreferences(Constant.locationPermission[0], true , _activity);
            }

        }
    }
}
