/*
 * Lists the user's submitted feedback and the replies to it. onCreate posts the user id to
 * UrlManager.FEEDBACKLIST once. The success callback parses the text that getDataFromObject
 * returns as a JSON array, fills the adapter's backing list with the raw JSONObjects, and shows
 * the empty-state text when nothing came back.
 */
package com.mitano.lancareweb.natives.mine;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.http.HttpRequest;
import com.mitano.lancareweb.natives.http.OnHttpRequestListenerImpl;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.widget.listitem.TitleLayout;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的反馈: 已提交的意见反馈及处理回复
 */
public class ProposalListActivity extends BaseActivity {

    private final List<JSONObject> proposals = new ArrayList<>();
    private ArrayAdapter<JSONObject> adapter;
    private TextView txt_no_result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_result_layout);
        ((TitleLayout) findViewById(R.id.title_layout)).setTitle("我的反馈");
        TitleLayout.setBackEvent(this);
        txt_no_result = (TextView) findViewById(R.id.txt_no_result);
        // Each row shows "content" on its first line. The second line joins "type", "time" and the
        // reply state, separated by two spaces.
        adapter = new ArrayAdapter<JSONObject>(this, android.R.layout.simple_list_item_2, android.R.id.text1, proposals) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                JSONObject item = proposals.get(position);
                ((TextView) view.findViewById(android.R.id.text1)).setText(item.optString("content"));
                // optString returns "" for a missing key, so an absent or empty "reply" shows
                // "待回复". Any other value shows "回复: " followed by that value.
                String reply = item.optString("reply");
                ((TextView) view.findViewById(android.R.id.text2)).setText(item.optString("type") + "  " + item.optString("time") + "  "
                        + (reply.isEmpty() ? "待回复" : "回复: " + reply));
                return view;
            }
        };
        ((ListView) findViewById(R.id.lv_search_result)).setAdapter(adapter);
        List<BasicNameValuePair> values = new ArrayList<>();
        values.add(new BasicNameValuePair("uid", Constant.getUserId(this)));
        HttpRequest.getInstance().requestPost(UrlManager.FEEDBACKLIST, values, new OnHttpRequestListenerImpl() {
            @Override
            public void onSuccess(String result) {
                proposals.clear();
                try {
                    JSONArray array = new JSONArray(getDataFromObject(result));
                    for (int i = 0; i < array.length(); i++)
                        proposals.add(array.getJSONObject(i));
                } catch (JSONException e) {
                    // Cleared again so that an array failing partway, for example on a non-object
                    // element, shows nothing rather than a partial list. The empty-state text then
                    // appears.
                    proposals.clear();
                }
                adapter.notifyDataSetChanged();
                txt_no_result.setVisibility(proposals.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }
}
