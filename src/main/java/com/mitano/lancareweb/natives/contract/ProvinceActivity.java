/*
 * Drives a drill-down region picker: each tap stores the chosen id and name for the current level
 * and loads the children of that choice. Each load posts the level's type and the parent id ("0"
 * for the top level) to the region endpoint, refills one list view and sets the title. The picker
 * ends when the user picks at the last level, or when a next level returns no data. It then
 * returns the choices gathered so far as a UnionEntity. Back reloads the previous level, and at
 * the top level it closes the page.
 */
package com.mitano.lancareweb.natives.contract;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.entity.UnionEntity;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 省/市/区逐级选择 (get_region.json, 参数 type 为级别, id 为上一级的 id, 省一级为 "0"),
 * 选完区县后以 resultCode 100 返回 UnionEntity(pid/cid/did 及名称)
 */
public class ProvinceActivity extends BaseActivity {

    /**
     * Index-aligned with LEVEL_TYPES: the entry at a level index is the title word shown for that
     * level. Both arrays hold six levels, so getLevelCount can be overridden to any value up to
     * six without going out of range.
     */
    protected static final String[] LEVEL_NAMES = {"省份", "城市", "区县", "街道", "村/社区", "小区"};
    protected static final String[] LEVEL_TYPES = {"province", "city", "district", "street", "village", "community"};

    protected TextView txt_region_title;
    protected ListView lv_region;
    /** 当前级别, 0 为省 */
    protected int level = 0;
    /** 每一级选中的 id 和名称 */
    protected String[] selectedIds = new String[LEVEL_TYPES.length];
    /**
     * Slots past the current path can keep values from an earlier path after the user goes back.
     * buildEntity reads them through value(), which ignores every index above lastLevel.
     */
    protected String[] selectedNames = new String[LEVEL_TYPES.length];
    /**
     * ids and names are parallel lists filled in the same loop. names is the adapter's own backing
     * list, so clearing and refilling it followed by notifyDataSetChanged redraws the list.
     */
    private final List<String> ids = new ArrayList<>();
    private final List<String> names = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        txt_region_title = (TextView) findViewById(R.id.txt_region_title);
        lv_region = (ListView) findViewById(R.id.lv_region);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        lv_region.setAdapter(adapter);
        lv_region.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example with three levels: a tap at level 1 loads level 2; a tap at level 2
                // gives 2 + 1 >= 3 and finishes with lastLevel 2.
                selectedIds[level] = ids.get(position);
                selectedNames[level] = names.get(position);
                if (level + 1 >= getLevelCount()) {
                    onRegionSelected(level);
                } else {
                    loadLevel(level + 1);
                }
            }
        });
        loadLevel(0);
    }

    protected int getLayoutId() {
        return R.layout.province_layout;
    }

    /** 需要选择的级数: 省市区 */
    protected int getLevelCount() {
        return 3;
    }

    protected void loadLevel(final int newLevel) {
        // For levels below the top, the parent is the id chosen one level up, which the click
        // handler stores before calling here.
        final String parentId = newLevel == 0 ? "0" : selectedIds[newLevel - 1];
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        params.put("type", LEVEL_TYPES[newLevel]);
        params.put("id", parentId);
        FinalHttp finalHttp = new FinalHttp();
        finalHttp.addHeader("Cookie", Tool.getCookieString());
        finalHttp.addHeader("User-Agent", LCWebApplication.userAgentValue);
        finalHttp.configTimeout(20 * 1000);
        DialogUtil.getInstance().show(this, "正在加载...");
        finalHttp.post(UrlManager.GETPROVINCE, params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                DialogUtil.getInstance().close();
                Tool.showToast(ProvinceActivity.this, "网络请求失败");
            }

            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                DialogUtil.getInstance().close();
                try {
                    JSONObject object = new JSONObject(o.toString());
                    // A reply whose res is not 1 shows the server message and leaves the current
                    // list and level unchanged.
                    if (object.optInt("res") != 1) {
                        Tool.showToast(ProvinceActivity.this, object.optString("msg"));
                        return;
                    }
                    JSONArray array = object.optJSONArray("data");
                    if (array == null || array.length() == 0) {
                        // 下一级没有数据时, 以上一级为最终选择
                        if (newLevel > 0)
                            onRegionSelected(newLevel - 1);
                        // At level 0 an empty reply only returns, leaving the list empty.
                        return;
                    }
                    // level changes only after a non-empty reply. A failed or empty request leaves
                    // the picker on the level already shown.
                    level = newLevel;
                    ids.clear();
                    names.clear();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject item = array.getJSONObject(i);
                        ids.add(item.optString("id"));
                        names.add(item.optString("name"));
                    }
                    adapter.notifyDataSetChanged();
                    lv_region.setSelection(0);
                    txt_region_title.setText("请选择" + LEVEL_NAMES[level]);
                } catch (JSONException e) {
                    Tool.showToast(ProvinceActivity.this, "数据错误");
                }
            }
        });
    }

    /** 拼出已选各级的 UnionEntity */
    protected UnionEntity buildEntity(int lastLevel) {
        // Example: lastLevel 1 fills the province and city ids and names, and sets the district,
        // street, village and community fields to "".
        UnionEntity entity = new UnionEntity();
        entity.setPid(value(selectedIds, 0, lastLevel));
        entity.setPName(value(selectedNames, 0, lastLevel));
        entity.setCid(value(selectedIds, 1, lastLevel));
        entity.setCName(value(selectedNames, 1, lastLevel));
        entity.setDid(value(selectedIds, 2, lastLevel));
        entity.setDName(value(selectedNames, 2, lastLevel));
        entity.setSid(value(selectedIds, 3, lastLevel));
        entity.setSName(value(selectedNames, 3, lastLevel));
        entity.setVillageid(value(selectedIds, 4, lastLevel));
        entity.setCommunityId(value(selectedIds, 5, lastLevel));
        return entity;
    }

    protected static String value(String[] values, int index, int lastLevel) {
        return index <= lastLevel && values[index] != null ? values[index] : "";
    }

    /** 选完最后一级 */
    protected void onRegionSelected(int lastLevel) {
        // The Parcelable cast picks the Parcelable overload of putExtra; callers read the entity
        // from the "obj" extra when the result code is 100.
        setResult(100, new Intent().putExtra("obj", (Parcelable) buildEntity(lastLevel)));
        finish();
    }

    @Override
    public void onBackPressed() {
        // 返回上一级, 在第一级时关闭页面
        if (level > 0) {
            // Going back re-fetches the previous level using the id stored one level above it.
            // level drops only when that request succeeds with data.
            loadLevel(level - 1);
        } else {
            super.onBackPressed();
        }
    }
}
