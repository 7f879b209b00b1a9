/*
 * Drives a pharmacy search screen. On creation it fetches hot search terms for the stored city
 * code and lists them, then rebuilds history chips from a comma-joined string in shared
 * preferences. keyWords mirrors the input box and is the value every search path reads: the
 * keyboard search action, the search button, a tapped suggestion and a tapped history chip all
 * open PharmacyScreenActivity with it under "keyWords" and with "isScan" false. The network
 * callback hands its parsed result to resultHandler, which fills the list adapter, and saveHistory
 * keeps mHistoryKeywords and the stored string in step, newest first.
 */
package com.mitano.lancareweb.natives.pharmacy;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.BaseResponse;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.pharmacy.adapter.PharmacySearchAdapter;
import com.mitano.lancareweb.natives.pharmacy.bean.SearchBean;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.ui.CCFlowLayout;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.natives.util.Util;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class PharmacySearchActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Message codes for resultHandler: ERROR_RESULT carries a message string in obj,
     * SEARCH_SUCCESS carries a parsed BaseResponse.
     */
    private final static int ERROR_RESULT=0;
    private final static int SEARCH_SUCCESS=1;
    private EditText pharmacyInput;
    private ImageView pharmacySearchDelete;
    private TextView pharmacyCancle;
    private ListView searchResultListView;
    private RelativeLayout searchResultRelativelayou;
    private CCFlowLayout mCCFlowLayout;

    /**
     * In-memory history, newest first; getSearchHistory replaces it with the parsed preference
     * value and saveHistory prepends to it.
     */
    private List<String> mHistoryKeywords = new ArrayList<>();
    /**
     * Shared-preference key under which the whole history is stored as one comma-separated string.
     */
    public static final String KEY_SEARCH_HISTORY_KEYWORD = "key_search_history_keyword";
    private TextView clearHistory;
    private RelativeLayout searchHistoryLl;
    /**
     * Current suggestion rows; their indexes equal list positions minus one because of the header
     * view.
     */
    private List<SearchBean> searchBeens;
    private PharmacySearchAdapter searchAdapter;
    /**
     * Current query text, kept in sync with the input box by the text watcher and overwritten when
     * a suggestion or chip is tapped.
     */
    private String keyWords;


    /**
     * Bound to the looper of the thread that builds the activity, so results posted from the HTTP
     * callback are applied there. An error shows the server message as a toast; a success replaces
     * searchBeens and redraws the list.
     */
    private Handler resultHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case ERROR_RESULT:
                    Toast.makeText(PharmacySearchActivity.this,(String)msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                case SEARCH_SUCCESS:
                    // Unchecked cast; getSearchTop posts SEARCH_SUCCESS only with this exact type.
                    BaseResponse<List<SearchBean>> result= (BaseResponse<List<SearchBean>>) msg.obj;
                    searchBeens=result.getData();
                    setSearchAdapter();
                    break;
                default:
                    break;
            }

        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the views must be looked up before the request and the history chips
        // touch them.
        setContentView(R.layout.activity_search_pharmacy);
        initView();
        getSearchTop();
        getSearchHistory();
    }
    private void initView() {
        mCCFlowLayout=findViewById(R.id.flowlayout);
        pharmacyInput=findViewById(R.id.pharmacy_input);
        pharmacyInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including setText from clicks, passes through here, so the delete
                // icon shows only while there is text.
                keyWords=s.toString();
                if(keyWords.length()>0){
                    pharmacySearchDelete.setVisibility(View.VISIBLE);
                }else {
                    // INVISIBLE rather than GONE keeps the icon's space in the layout.
                    pharmacySearchDelete.setVisibility(View.INVISIBLE);
                }

            }
        });
        pharmacyCancle=findViewById(R.id.pharmacy_search);
        pharmacySearchDelete=findViewById(R.id.pharmacy_search_delete);
        clearHistory=findViewById(R.id.clear_history);
        searchResultRelativelayou=findViewById(R.id.search_result_relativelayou);
        searchResultListView=findViewById(R.id.search_history_lv);
        // The empty header and footer views shift adapter positions by one, which is why the item
        // click reads position-1; tapping the first suggestion gives position 1 and index 0.
        searchResultListView.addHeaderView(new View(this));
        searchResultListView.addFooterView(new View(this));
        searchHistoryLl=findViewById(R.id.search_history_ll);

        pharmacySearchDelete.setOnClickListener(this);
        pharmacyCancle.setOnClickListener(this);
        clearHistory.setOnClickListener(this);

        searchResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen suggestion becomes the query and is saved to history before the
                // result screen opens.
                keyWords=searchBeens.get(position-1).getKeywords();
                saveHistory();
                pharmacyInput.setText(keyWords);
                Intent intent=new Intent(PharmacySearchActivity.this, PharmacyScreenActivity.class);
                intent.putExtra("keyWords",keyWords);
                intent.putExtra("isScan",false);
                startActivity(intent);
            }
        });

        pharmacyInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed; returning false for other actions
                // leaves their default handling in place.
                if(actionId==EditorInfo.IME_ACTION_SEARCH){
                    // An empty query shows a prompt toast instead of starting a search.
                    if(!TextUtils.isEmpty(keyWords)){
                        saveHistory();
                        Intent intent=new Intent(PharmacySearchActivity.this, PharmacyScreenActivity.class);
                        intent.putExtra("keyWords",keyWords);
                        intent.putExtra("isScan",false);
                        startActivity(intent);
                    }else {
                        Toast.makeText(PharmacySearchActivity.this,"请输入搜索内容",Toast.LENGTH_LONG).show();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    private void getSearchTop(){
        // Both callbacks close this loading dialog, whether the request succeeds or fails.
        DialogUtil.getInstance().show(this,"正在加载...");
        AjaxParamsHeaders params = new AjaxParamsHeaders();//带header
        // The city code stored under "city_code" scopes the hot terms.
        params.put("citycode", Constant.getValue(this, "city_code"));
        FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        // 20 seconds, given in milliseconds.
        fh.configTimeout(20 * 1000);
        fh.post(UrlManager.SEARCH_PHARMACY_TOP, params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                DialogUtil.getInstance().close();

            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                DialogUtil.getInstance().close();

                try {
                    JSONObject jsonObject=new JSONObject(t.toString());
                    // "res" 1 means data and 0 means failure with an optional "msg". Any other
                    // value, a missing "res" or a parse error leaves the list untouched.
                    if(jsonObject.getInt("res")==1){
                        // Re-parsed with fastjson and a TypeReference so the generic
                        // List<SearchBean> inside BaseResponse keeps its element type.
                        BaseResponse<List<SearchBean>> result= JSON.parseObject(jsonObject.toString(),
                                new TypeReference<BaseResponse<List<SearchBean>>>() {});
                        resultHandler.obtainMessage(SEARCH_SUCCESS,result).sendToTarget();
                    }else if(jsonObject.getInt("res")==0){
                        String msg=jsonObject.optString("msg","");
                        resultHandler.obtainMessage(ERROR_RESULT,msg).sendToTarget();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }
    /**
     * The first call creates and attaches the adapter; later calls swap in the new list and
     * notify. The result section is hidden when the list is empty and shown otherwise.
     */
    private void setSearchAdapter(){
        if( searchAdapter==null){
            searchAdapter=new PharmacySearchAdapter(this,searchBeens);
            searchResultListView.setAdapter(searchAdapter);
        }else {
            searchAdapter.setListData(searchBeens);
            searchAdapter.notifyDataSetChanged();
        }
        if(searchBeens.size()==0){
            searchResultRelativelayou.setVisibility(View.GONE);
        }else {
            searchResultRelativelayou.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Inflates one chip per history entry into the flow layout in list order, so newest first.
     */
    private void showHistoryData() {
        for (int i = 0; i < mHistoryKeywords.size(); i++) {
            final TextView tv = (TextView) LayoutInflater.from(this).inflate(R.layout.item_pharmacy_tv, mCCFlowLayout, false);
            String text = mHistoryKeywords.get(i);
            // A keyword whose measured width reaches the screen width is shown on one line, cut
            // off with an ellipsis at the end.
            if(Util.getTextWidth(mHistoryKeywords.get(i),tv)>=Float.valueOf( Util.getScreenWidth(this))){
                tv.setSingleLine();
                tv.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
            }
            tv.setText(text);
            // The keyword is captured per chip so each click listener opens its own entry rather
            // than the last one in the loop.
            final String keyword= tv.getText().toString();
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // History taps do not call saveHistory, since the entry is already stored.
                    keyWords=keyword;
                    pharmacyInput.setText(keyWords);
                    Intent intent=new Intent(PharmacySearchActivity.this, PharmacyScreenActivity.class);
                    intent.putExtra("keyWords",keyWords);
                    intent.putExtra("isScan",false);
                    startActivity(intent);

                }
            });
            mCCFlowLayout.addView(tv);

        }
    }

    /**
     * Splits the stored string on commas into the history list; an empty value leaves
     * mHistoryKeywords as it was. It then shows the history section and chips only when there is
     * at least one entry.
     */
    public void getSearchHistory() {
        String keywords = Constant.getSharedPreferencesValueByKeyString(this, KEY_SEARCH_HISTORY_KEYWORD);
        if (!TextUtils.isEmpty(keywords)) {
            List<String> mKeywords=new ArrayList<>();
            // String.split drops trailing empty strings, so a stored value ending in a comma
            // yields no blank chip.
            String[] array=keywords.split(",");
            for(String a:array){
                mKeywords.add(a);
            }
            mHistoryKeywords=mKeywords;

        }

        if (mHistoryKeywords.size() > 0) {
            mCCFlowLayout.setVisibility(View.VISIBLE);
            searchHistoryLl.setVisibility(View.VISIBLE);
            showHistoryData();
        } else {
            mCCFlowLayout.setVisibility(View.GONE);
            searchHistoryLl.setVisibility(View.GONE);
        }
    }

    /**
     * 保存搜索的内容
     * */
    public void saveHistory() {
        // A keyword that already matches a whole history entry is not saved
        // again.
        String keywords = Constant.getSharedPreferencesValueByKeyString(this, KEY_SEARCH_HISTORY_KEYWORD);
        if (TextUtils.isEmpty(keyWords)||mHistoryKeywords.contains(keyWords)) {
            return;
        }
        // The cap is checked before adding, so the list can grow to 31: at size 30 the keyword is
        // still added, at 31 it is refused.
        if (mHistoryKeywords.size() > 30) {
            return;
        }
        // The new keyword goes in front of the stored string, matching the add at index 0 below,
        // so both stay newest first.
        keywords = keyWords + "," + keywords;
        Constant.editSharedPreferences(KEY_SEARCH_HISTORY_KEYWORD,keywords,this);
        // Only the in-memory list changes here; chips already in the flow layout are rebuilt only
        // when getSearchHistory runs again.
        mHistoryKeywords.add(0,keyWords);
    }

    /**
     * Deletes the preference and empties the list, then hides the history section; the chip views
     * already added stay in the flow layout but are out of sight.
     */
    public void cleanHistory() {
        Constant.removeSharedPreferences(this, KEY_SEARCH_HISTORY_KEYWORD);
        mHistoryKeywords.clear();
        mCCFlowLayout.setVisibility(View.GONE);
        searchHistoryLl.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.clear_history:
                cleanHistory();
                break;
            case R.id.pharmacy_search:
                // Same path as the keyboard search action: save the query, then open the result
                // screen.
                if(!TextUtils.isEmpty(keyWords)){
                    saveHistory();
                    Intent intent=new Intent(PharmacySearchActivity.this, PharmacyScreenActivity.class);
                    intent.putExtra("keyWords",keyWords);
                    intent.putExtra("isScan",false);
                    startActivity(intent);
                }else {
                    Toast.makeText(PharmacySearchActivity.this,"请输入搜索内容",Toast.LENGTH_LONG).show();
                }

                break;
            case R.id.pharmacy_search_delete:
                // Clears keyWords and the text together; setText also fires afterTextChanged,
                // which hides this icon.
                keyWords="";
                pharmacyInput.setText("");
                break;
        }
    }
}
