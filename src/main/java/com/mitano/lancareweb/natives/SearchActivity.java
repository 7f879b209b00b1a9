/*
 * Keyword search screen whose target depends on the "type" extra: "0" opens clinic results, "1"
 * doctor results and "2" timeline results, each receiving the term as "keyword". A typed term is
 * first saved through HistoryHelper under that type, and onResume reloads the ten stored terms for
 * the type into the list. Tapping a stored term opens the same result screen with it, and
 * cleanHistory wipes the type's terms. The history field is shared: each HistoryAdapter replaces
 * it, and the row-click listener reads it.
 */
package com.mitano.lancareweb.natives;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.archives.TimeLineResultActivity;
import com.mitano.lancareweb.natives.clinics.ClinicsResultActivity;
import com.mitano.lancareweb.natives.doctor.DoctorResultActivity;
import com.mitano.lancareweb.natives.entity.SearchEntity;
import com.mitano.lancareweb.natives.util.HistoryHelper;
import com.mitano.lancareweb.natives.util.Tool;

import java.util.ArrayList;

public class SearchActivity extends BaseActivity {

    EditText edit_key;
    ListView lv_history;
    LinearLayout list_footer;
    ArrayList<SearchEntity> history;
    /**
     * Selects both the results screen and which stored history is shown; any value other than "0",
     * "1" or "2" opens nothing.
     */
    String type = "0";//0：医馆，1：医生，2：档案

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_layout);
        type = getIntent().getExtras().getString("type");
        edit_key = (EditText)findViewById(R.id.edit_key);
        lv_history = (ListView)findViewById(R.id.lv_history);
        // The footer is inflated once and then added or removed by HistoryAdapter depending on
        // whether history is empty.
        list_footer = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.history_foot_layout, null);
        lv_history.addFooterView(list_footer);
        lv_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes history, which the current adapter filled; the field is
                // cleared even when the type matches no screen.
                if(type.equals("0")){
                    startActivity(new Intent(SearchActivity.this, ClinicsResultActivity.class)
                            .putExtra("keyword",history.get(position).getName()));
                }else if(type.equals("1")){
                    startActivity(new Intent(SearchActivity.this, DoctorResultActivity.class)
                            .putExtra("keyword",history.get(position).getName()));
                }
                else if(type.equals("2")){
                    startActivity(new Intent(SearchActivity.this, TimeLineResultActivity.class)
                            .putExtra("keyword",history.get(position).getName()));
                }
                edit_key.setText("");
            }
        });
    }

    /**
     * Only an exactly empty field is rejected; whitespace-only text is saved and searched.
     */
    public void search(View v){
        if(edit_key.getText().toString().equals("")){
            Tool.showToast(this,"请输入搜索内容");
            return;
        }
        // Saving happens before navigation, so the new term is in the list that onResume reloads
        // on return.
        HistoryHelper.getInstance(this).addSreachKey(edit_key.getText().toString(),type);
        if(type.equals("0")){
            startActivity(new Intent(this, ClinicsResultActivity.class)
                    .putExtra("keyword",edit_key.getText().toString()));
        }else if(type.equals("1")){
            startActivity(new Intent(this, DoctorResultActivity.class)
                    .putExtra("keyword",edit_key.getText().toString()));
        }
        else if(type.equals("2")){
            startActivity(new Intent(this, TimeLineResultActivity.class)
                    .putExtra("keyword",edit_key.getText().toString()));
        }
        edit_key.setText("");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on each resume so terms saved while away appear, limited to the ten
        // HistoryHelper returns for this type.
        ArrayList<SearchEntity> list = HistoryHelper.getInstance(this).getSrechKeyTop10(type);
        HistoryAdapter adapter = new HistoryAdapter(list);
        lv_history.setAdapter(adapter);
    }

    public class HistoryAdapter extends BaseAdapter{

        private LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        /**
         * Copies list into the activity's history field; with entries the list is shown and the
         * footer re-added if removed, and with none the list is hidden and the footer removed.
         */
        public HistoryAdapter(ArrayList<SearchEntity> list){
            history = new ArrayList<>();
            if(list.size() > 0){
                lv_history.setVisibility(View.VISIBLE);
                history.addAll(list);
                if (lv_history.getFooterViewsCount() == 0 && lv_history != null) {
                    lv_history.addFooterView(list_footer);
                }
            }else{
                lv_history.setVisibility(View.GONE);
                if (lv_history.getFooterViewsCount() > 0 && list_footer != null) {
                    lv_history.removeFooterView(list_footer);
                }
            }
            this.notifyDataSetChanged();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions.
            return position;
        }

        @Override
        public int getCount() {
            return history.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            if(null == convertView){
                convertView = inflater.inflate(R.layout.search_history_item_layout, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            // Each row shows the stored term's name.
            holder.getTitle().setText(history.get(position).getName());
            return convertView;
        }
    }

    /**
     * Caches the row's title TextView after the first lookup so recycled rows skip findViewById.
     */
    public class ViewHolder{

        private View baseView;
        private TextView txt_title;

        public ViewHolder(View v) {
            this.baseView = v;
        }

        public TextView getTitle(){
            if(txt_title == null)
                txt_title = (TextView)baseView.findViewById(R.id.txt_title);
            return txt_title;
        }
    }

    /**
     * Deletes this type's stored terms, then sets an empty adapter, which hides the list and
     * removes the footer; any exception is only printed.
     */
    public void cleanHistory(View v){
        try{
            HistoryHelper.getInstance(this).deleteAllSreachKey(type);
            history = new ArrayList<>();
            HistoryAdapter adapter = new HistoryAdapter(history);
            lv_history.setAdapter(adapter);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
