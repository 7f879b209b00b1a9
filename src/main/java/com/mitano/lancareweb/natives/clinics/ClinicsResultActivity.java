/*
 * Shows the clinics that match a search keyword passed in the launching Intent. onCreate builds
 * the list over the clinics field, shows a loading dialog and starts SearchTask. The task fetches
 * results off the main thread. Back on the main thread it replaces the list contents, closes the
 * dialog and shows or hides the empty-result text. Tapping a row opens DisplayActivity on that
 * clinic's page.
 */
package com.mitano.lancareweb.natives.clinics;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.dao.MethodService;
import com.mitano.lancareweb.natives.entity.ClinicsEntity;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.widget.listitem.TitleLayout;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * 诊所搜索结果: 按关键字 ("keyword") 搜索当前城市的诊所, 点击打开诊所主页
 */
public class ClinicsResultActivity extends BaseActivity {

    /**
     * Backing list shared by the adapter, the row views and the click handler; it is changed only
     * in onPostExecute.
     */
    private final ArrayList<ClinicsEntity> clinics = new ArrayList<>();
    private ArrayAdapter<ClinicsEntity> adapter;
    private TextView txt_no_result;
    private String keyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_result_layout);
        keyword = getIntent().getStringExtra("keyword");
        ((TitleLayout) findViewById(R.id.title_layout)).setTitle("诊所");
        TitleLayout.setBackEvent(this);
        txt_no_result = (TextView) findViewById(R.id.txt_no_result);
        ListView lv = (ListView) findViewById(R.id.lv_search_result);
        // Rows use simple_list_item_2 with text1 as the text field. super.getView fills text1 from
        // toString(), and that text is then overwritten with the title, while text2 gets the
        // address.
        adapter = new ArrayAdapter<ClinicsEntity>(this, android.R.layout.simple_list_item_2, android.R.id.text1, clinics) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                ((TextView) view.findViewById(android.R.id.text1)).setText(clinics.get(position).getTitle());
                ((TextView) view.findViewById(android.R.id.text2)).setText(clinics.get(position).getAddress());
                return view;
            }
        };
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The page address is MAIN_URL with the clinic's groupname appended, passed as the
                // "url" extra.
                startActivity(new Intent(ClinicsResultActivity.this, DisplayActivity.class)
                        .putExtra("url", LCWebApplication.MAIN_URL + clinics.get(position).getGroupname()));
            }
        });
        // The dialog is closed only in onPostExecute, so it stays up until the search returns.
        DialogUtil.getInstance().show(this, "正在加载...");
        new SearchTask().execute();
    }

    class SearchTask extends AsyncTask<Void, Void, ArrayList<ClinicsEntity>> {
        @Override
        protected ArrayList<ClinicsEntity> doInBackground(Void... voids) {
            List<NameValuePair> params = new ArrayList<>();
            // A missing keyword extra is sent as an empty string rather than left out.
            params.add(new BasicNameValuePair("keyword", keyword == null ? "" : keyword));
            // The city id is read from stored values under "city_code"; tab is always "search".
            params.add(new BasicNameValuePair("cityid", Constant.getValue(ClinicsResultActivity.this, "city_code")));
            params.add(new BasicNameValuePair("tab", "search"));
            return MethodService.getClinicsNearBy(params);
        }

        @Override
        protected void onPostExecute(ArrayList<ClinicsEntity> result) {
            DialogUtil.getInstance().close();
            // Clearing before adding means each search replaces the list rather than extending it;
            // a null result leaves it empty and shows txt_no_result.
            clinics.clear();
            if (result != null)
                clinics.addAll(result);
            adapter.notifyDataSetChanged();
            txt_no_result.setVisibility(clinics.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }
}
