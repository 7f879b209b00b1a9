/*
 * Search entry screen for stories. It shows a header image from the "url" extra, pre-fills the
 * "keyWord" extra and lists up to ten saved keywords from `HistoryHelper` under scope "0".
 * Submitting the box or tapping a saved keyword opens `StoriesSearchResultActivity` with the url
 * and keyword, finishes any result screen already open and then closes itself. Saved keywords can
 * be deleted one at a time or all at once, each after a confirmation dialog that updates both
 * storage and the shown list.
 */
package com.mitano.lancareweb.natives.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.dialog.SelfDialog;
import com.mitano.lancareweb.natives.entity.SearchEntity;
import com.mitano.lancareweb.natives.util.HistoryHelper;
import com.mitano.lancareweb.natives.util.ImageLoaderUtil;
import com.mitano.lancareweb.natives.util.Utils;
import com.mitano.lancareweb.util.StringUtils;

import java.util.ArrayList;

public class StorieSearchActivity extends AppCompatActivity {

    @BindView(R.id.img_title)
    ImageView img_title;
    @BindView(R.id.secrch_box)
    LinearLayout secrch_box;
    @BindView(R.id.ll_del_all)
    LinearLayout ll_del_all;
    @BindView(R.id.lv_history)
    ListView lv_history;
    @BindView(R.id.edit_search)
    EditText edit_search;
    /**
     * Backing list for `HistoryAdapter`; the adapter constructor fills it and the delete dialogs
     * edit it, so row positions index this list.
     */
    ArrayList<SearchEntity> history = new ArrayList<>();
    String titleUrl="";
    HistoryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before `setContentView` so the window flags are in place when the layout is
        // attached.
        setTranslucentStatus(this, true, 0);
        setContentView(R.layout.storie_search_layout);
        ButterKnife.bind(this);

        // Reads the extras bundle directly, so this screen must be started with extras; a missing
        // key falls back to an empty string.
        titleUrl= getIntent().getExtras().getString("url", "");
        ImageLoaderUtil.getInstance().getImageLoader().displayImage(titleUrl,img_title,
                ImageLoaderUtil.getInstance().getDisplayListener() );

        String key = getIntent().getExtras().getString("keyWord", "");

        edit_search.setText(StringUtils.isEmpty(key) ? "" : key);
        secrch_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isEmpty(edit_search.getText().toString())) {
                    Utils.showTextToast(StorieSearchActivity.this, "请输入搜索内容");
                } else {
                    // Saves the keyword under scope "0", the same scope this screen reads and
                    // clears.
                    HistoryHelper.getInstance(StorieSearchActivity.this).addSreachKey(edit_search.getText().toString(), "0");
                    startActivity(new Intent(StorieSearchActivity.this,
                            StoriesSearchResultActivity.class).putExtra("url", titleUrl).putExtra("keyWord", edit_search.getText().toString()));
                    // Finishes any result screen already open, so only the new one remains on the
                    // stack.
                    if (StoriesSearchResultActivity._activity != null) {
                        StoriesSearchResultActivity._activity.finish();
                    }
                    finish();
                }
            }
        });
        lv_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (StoriesSearchResultActivity._activity != null) {
                    StoriesSearchResultActivity._activity.finish();
                }
                startActivity(new Intent(StorieSearchActivity.this,
                        StoriesSearchResultActivity.class).putExtra("url", titleUrl).putExtra("keyWord", history.get(position).getName()));
                finish();
            }
        });
        ll_del_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final SelfDialog selfDialog = new SelfDialog(StorieSearchActivity.this);
                selfDialog.setTitle("提示");
                selfDialog.setMessage("确认清除历史记录?");
                selfDialog.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        selfDialog.dismiss();
                        // Storage is cleared first, then the shown list, so the view matches what
                        // is saved.
                        HistoryHelper.getInstance(StorieSearchActivity.this).deleteAllSreachKey("0");
                        ll_del_all.setVisibility(View.GONE);
                        history.clear();
                        adapter.notifyDataSetChanged();
                    }
                });
                selfDialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        selfDialog.dismiss();
                    }
                });
                selfDialog.setCancelable(false);
                selfDialog.show();
            }
        });
        // Only the top 10 entries for scope "0" are loaded, and the clear-all row is shown only
        // when there is at least one.
        ArrayList<SearchEntity> arrayList = HistoryHelper.getInstance(this).getSrechKeyTop10("0");
        if (arrayList.size() > 0) {
            ll_del_all.setVisibility(View.VISIBLE);
        } else {
            ll_del_all.setVisibility(View.GONE);
        }
        adapter = new HistoryAdapter(arrayList);
        lv_history.setAdapter(adapter);
    }
    public class HistoryAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        /**
         * Copies the given entries into the activity's `history` field, and sets the list view's
         * visibility from whether any exist.
         */
        public HistoryAdapter(ArrayList<SearchEntity> history) {
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (history.size() > 0) {
                lv_history.setVisibility(View.VISIBLE);
                StorieSearchActivity.this.history.addAll(history);
            } else {
                lv_history.setVisibility(View.GONE);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return history.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns no item; click handlers read `history` by position instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row view and its stored `ViewHolder`, inflating only when none is
            // given.
            ViewHolder holder = null;
            if (null == convertView) {
                convertView = inflater.inflate(R.layout.search_item_layout, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.getTitle().setText(history.get(position).getName());
            // 删除
            holder.getDel().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final SelfDialog selfDialog = new SelfDialog(StorieSearchActivity.this);
                    selfDialog.setTitle("提示");
                    selfDialog.setMessage("确认删除该历史记录?");
                    selfDialog.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            selfDialog.dismiss();
                            // The entry is deleted by id from storage, then removed at the same
                            // position from the in-memory list.
                            HistoryHelper.getInstance(StorieSearchActivity.this).deleteSreachKeyById(history.get(position).getId());
                            history.remove(position);
                            adapter.notifyDataSetChanged();
                            if (history.size() == 0) {
                                ll_del_all.setVisibility(View.GONE);
                            }
                        }
                    });
                    selfDialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
                        @Override
                        public void onNoClick() {
                            selfDialog.dismiss();
                        }
                    });
                    selfDialog.setCancelable(false);
                    selfDialog.show();
                }
            });

            return convertView;
        }
    }

    /**
     * Looks up each child view lazily on first access and caches it, so each row view searches its
     * children at most once per field.
     */
    public class ViewHolder {
        private View baseView;
        private TextView txt_title;
        private LinearLayout ll_del;

        public ViewHolder(View baseView) {
            this.baseView = baseView;
        }

        public TextView getTitle() {
            if (null == txt_title) {
                txt_title = (TextView) baseView.findViewById(R.id.txt_title);
            }
            return txt_title;
        }

        public LinearLayout getDel() {
            if (null == ll_del) {
                ll_del = (LinearLayout) baseView.findViewById(R.id.ll_del);
            }
            return ll_del;
        }
    }

    public void back(View view){
        finish();
    }
    /**
     * Below Lollipop this does nothing. Otherwise it clears the translucent flags, lets content
     * lay out under the status bar, and sets the bar color: transparent when `on` is true, else
     * `color`.
     */
    public static void setTranslucentStatus(Context mContext, boolean on, int color) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window win = ((Activity) mContext).getWindow();
        win.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        // 内容延伸到状态栏下方
        win.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // Drawing the system bar backgrounds is required for `setStatusBarColor` to take effect.
        win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (on) {
            win.setStatusBarColor(Color.TRANSPARENT);
        } else {
            win.setStatusBarColor(color);
        }
    }


}
