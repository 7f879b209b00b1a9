/*
 * Shows a grid of pharmacy departments. The constructor inflates depart_view into this layout and
 * binds the grid. setDepartData then fills the grid with a DepartGridAdapter whose item clicks
 * open the department's URL in DisplayActivity and record the click through ZhuGePharmacyUtil.
 */
package com.mitano.lancareweb.natives.pharmacy.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.GridView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.pharmacy.adapter.DepartGridAdapter;
import com.mitano.lancareweb.natives.pharmacy.bean.main.PharmacyDepartBean;
import com.mitano.lancareweb.natives.pharmacy.zhuge.ZhuGePharmacyUtil;

import java.util.List;

public class DepartView extends RelativeLayout {

    @BindView(R.id.gridview)
    GridView gridview;
    /**
     * Used both to build the adapter and to start the activity.
     */
    private Context mContext;

    private Unbinder unbinder;

    public DepartView(Context context) {
        super(context);
        this.mContext = context;
        // attachToRoot is true, so the inflated views become children of this RelativeLayout,
        // which ButterKnife.bind then searches for the grid.
        LayoutInflater.from(context).inflate(R.layout.depart_view,this,true);
        unbinder = ButterKnife.bind(this);
    }

    public void setDepartData(List<PharmacyDepartBean> departList){
        // Each call builds a fresh adapter that replaces the grid's previous one.
        DepartGridAdapter gridAdapter = new DepartGridAdapter(mContext,departList);
        gridAdapter.setOnItemClick(new DepartGridAdapter.OnItemClick() {
            @Override
            public void onItemListener(String url,String depart) {
                // An item with a null or empty URL does nothing: no navigation and no tracking
                // call.
                if (!TextUtils.isEmpty(url)){
                        jumpToWebView(url);
                    ZhuGePharmacyUtil.getInstance().departZhuge(mContext,depart);
                    }
            }
        });
        gridview.setAdapter(gridAdapter);
    }

    private void jumpToWebView(String url){
        Intent intent = new Intent(mContext, DisplayActivity.class);
        // The address travels to DisplayActivity under the "url" extra key.
        intent.putExtra("url", url);
        mContext.startActivity(intent);
    }
}
