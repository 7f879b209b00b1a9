/*
 * Shows one user's archive timeline as a paged pull-to-refresh list. Each load runs through
 * timelineTask: doInBackground builds the request from the activity's shared fields (userid,
 * pageSize, currentPage, Time, Type), and onPostExecute passes the result to dispalyList, which
 * either replaces or extends the shared list that Adapter draws. A pull-down or a menu selection
 * resets currentPage to 1 before loading, while a pull-up increments it. Tapping a row opens that
 * entry's URL in DisplayActivity, and goDisplay opens a fixed web page chosen by the current Type
 * filter.
 */
package com.mitano.lancareweb.natives.archives;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.SearchActivity;
import com.mitano.lancareweb.natives.dao.MethodService;
import com.mitano.lancareweb.natives.entity.TimeLineEntity;
import com.mitano.lancareweb.natives.ui.dropmenu.DropDownMenu;
import com.mitano.lancareweb.natives.ui.dropmenu.OnMenuSelectedListener;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class TimeLineActivity extends BaseActivity {

    DropDownMenu menu_two;
    RelativeLayout ll_no_msg;
    DropDownMenu menu_one;
    /**
     * Number of entries asked for per page, sent as "pgn".
     */
    int pageSize = 10;
    /**
     * Page number sent as "pg", starting at 1; a value of 1 makes dispalyList replace the list,
     * and any higher value makes it append.
     */
    int currentPage = 1;
    /**
     * Time filter sent as "time"; it is set only by the first menu's listener.
     */
    int Time = 0;
    /**
     * Type filter sent as "type"; goDisplay also uses it to pick a URL.
     */
    int Type = 0;

    Adapter adapter;
    /**
     * Rows shown by Adapter and read by the item click listener; it stays null until the first
     * load finishes.
     */
    ArrayList<TimeLineEntity> list;
    /**
     * Set in onCreate, and cleared in onDestroy only while it still points at this instance, so a
     * newer instance's reference is not wiped.
     */
    public static TimeLineActivity _activity;
    PullToRefreshListView timeline_list;
    /**
     * Sent as "uid" with each request and built into two of the goDisplay URLs.
     */
    String userid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.time_line_layout);
        // The launching intent must carry extras that hold an "id" string, because getExtras
        // returns null when there are no extras.
        Bundle b = this.getIntent().getExtras();
        userid = b.getString("id");
        // initMenu looks up views, so it has to run after setContentView.
        initMenu();
        _activity = this;
        // This dialog stays up until onPostExecute of the first load closes it.
        DialogUtil.getInstance().show(this, "正在加载...");
        ll_no_msg = (RelativeLayout) findViewById(R.id.ll_no_msg);
        timeline_list = (PullToRefreshListView) findViewById(R.id.timeline_list);
        // BOTH turns on pull-down, which reloads from page 1, and pull-up, which loads the next
        // page.
        timeline_list.setMode(PullToRefreshBase.Mode.BOTH);
        timeline_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                currentPage = 1;
                new timelineTask().execute(new String[]{});
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // The page is raised before the task starts, so doInBackground reads the new
                // number.
                currentPage++;
                new timelineTask().execute(new String[]{});
            }
        });
        timeline_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the pull-to-refresh header row
                if (list.get(position - 1).getUrl().equals("")) {
                    Tool.showToast(TimeLineActivity.this, "无法查看,请到PC版查看!");
                } else {
                    startActivity(new Intent(TimeLineActivity.this, DisplayActivity.class).putExtra("url", list.get(position - 1).getUrl()));
                }
            }
        });
        // First load: page 1 with both filters at 0.
        new timelineTask().execute(new String[]{});
    }

    @Override
    protected void onDestroy() {
        if (_activity == this) {
            _activity = null;
        }
        super.onDestroy();
    }

    public void search(View view) {
        startActivity(new Intent(this, SearchActivity.class).putExtra("type", "2"));
    }

    /**
     * Sets up two single-column drop-down menus with the same styling, one with 4 time-range
     * options and one with 10 record-type options. Picking an option in either menu reloads from
     * page 1.
     */
    public void initMenu() {
        menu_one = (DropDownMenu) findViewById(R.id.menu_one);
        menu_two = (DropDownMenu) findViewById(R.id.menu_two);

        menu_one.setmMenuCount(1);
        menu_one.setmShowCount(6);
        menu_one.setShowCheck(true);
        menu_one.setmMenuTitleTextSize(15);
        menu_one.setmMenuTitleTextColor(getResources().getColor(R.color.hint_color));
        menu_one.setmMenuListTextSize(15);
        menu_one.setmMenuListTextColor(getResources().getColor(R.color.hint_color));
        menu_one.setmMenuBackColor(getResources().getColor(R.color.transparent));
        menu_one.setmMenuPressedBackColor(getResources().getColor(R.color.transparent));
        menu_one.setmMenuPressedTitleTextColor(getResources().getColor(R.color.hint_color));
        menu_one.setmCheckIcon(R.drawable.ico_make);
        menu_one.setmUpArrow(R.drawable.t_droparrow);
        menu_one.setmDownArrow(R.drawable.t_droparrow);
        menu_one.setShowDivider(false);
        menu_one.setmMenuListBackColor(getResources().getColor(R.color.white));
        menu_one.setmMenuListSelectorRes(R.color.white);
        menu_one.setmArrowMarginTitle(25);
        // The list holds one String[] of options, and the same array is also passed as the default
        // titles.
        List<String[]> menuitems1 = new ArrayList<String[]>();
        String[] items = new String[]{"全部", "近一周", "近一月", "近一年"};
        menuitems1.add(items);
        menu_one.setmMenuItems(menuitems1);
        menu_one.setDefaultMenuTitle(items);

        menu_two.setmMenuCount(1);
        menu_two.setmShowCount(7);
        menu_two.setShowCheck(true);
        menu_two.setmMenuTitleTextSize(15);
        menu_two.setmMenuTitleTextColor(getResources().getColor(R.color.hint_color));
        menu_two.setmMenuListTextSize(15);
        menu_two.setmMenuListTextColor(getResources().getColor(R.color.hint_color));
        menu_two.setmMenuBackColor(getResources().getColor(R.color.transparent));
        menu_two.setmMenuPressedBackColor(getResources().getColor(R.color.transparent));
        menu_two.setmMenuPressedTitleTextColor(getResources().getColor(R.color.hint_color));
        menu_two.setmCheckIcon(R.drawable.ico_make);
        menu_two.setmUpArrow(R.drawable.t_droparrow);
        menu_two.setmDownArrow(R.drawable.t_droparrow);
        menu_two.setShowDivider(false);
        menu_two.setmMenuListBackColor(getResources().getColor(R.color.white));
        menu_two.setmMenuListSelectorRes(R.color.white);
        menu_two.setmArrowMarginTitle(25);
        List<String[]> menuitems2 = new ArrayList<String[]>();
        String[] items2 = new String[]{"全部", "图文档案", "就诊记录", "体检报告", "监测数据", "检查检验", "健康小结", "专科档案", "健康档案", "随访记录"};
        menuitems2.add(items2);


        menu_two.setmMenuItems(menuitems2);
        menu_two.setDefaultMenuTitle(items2);


        menu_one.setMenuSelectedListener(new OnMenuSelectedListener() {

            @Override
            public void onSelected(View listview, int groupPosition, int itemPosition) {
                DialogUtil.getInstance().show(TimeLineActivity.this, "正在加载...");
                Time = groupPosition;
                currentPage = 1;
                new timelineTask().execute(new String[]{});
            }
        });

        menu_two.setMenuSelectedListener(new OnMenuSelectedListener() {

            @Override
            public void onSelected(View listview, int groupPosition, int itemPosition) {
                DialogUtil.getInstance().show(TimeLineActivity.this, "正在加载...");
                Type = groupPosition;
                currentPage = 1;
                new timelineTask().execute(new String[]{});
            }
        });
    }

    /**
     * On page 1 this makes an empty list and builds a new Adapter, whose constructor copies
     * newList into it, and then attaches that adapter. On later pages it appends to the list and
     * notifies. For example, if page 1 returns 10 entries the list holds 10, and if page 2 then
     * returns 4 it holds 14. onRefreshComplete ends the pull indicator in both cases.
     */
    public void dispalyList(ArrayList<TimeLineEntity> newList) {

        if (currentPage == 1) {
            // The field must be reset before the Adapter is built, because the constructor adds
            // into this field and not into a list of its own.
            list = new ArrayList<TimeLineEntity>();
            adapter = new Adapter(newList);
            timeline_list.setAdapter(adapter);

        } else {
            list.addAll(newList);
            adapter.notifyDataSetChanged();
        }
        timeline_list.onRefreshComplete();
    }

    /**
     * Draws the activity's list field by position. getItem returns null and getItemId returns 0,
     * so the click listener reads entries straight from list.
     */
    class Adapter extends BaseAdapter {

        private LayoutInflater inflater;

        public Adapter(ArrayList<TimeLineEntity> _list) {
            list.addAll(_list);
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return list.size();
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

            // A row is inflated only when no recycled view is offered; otherwise the ViewHolder
            // stored in the view's tag is reused. That is why the visibility of each view changed
            // below is reset to VISIBLE first, so settings from a recycled row do not carry over.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.time_line_item_layout, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.getTitle().setText(list.get(position).getTitle());
            // Hour and minute are joined exactly as the entity returns them; no padding is added
            // here.
            holder.getTime().setText(list.get(position).getHour() + ":" + list.get(position).getMinute());
            holder.getData().setVisibility(View.VISIBLE);
            holder.getYear().setText(list.get(position).getYear());
            holder.getYear().setVisibility(View.VISIBLE);
            // the date is shown only on the first entry of each day
            if (position > 0) {
                // Only month and day are compared. For example, two neighbouring entries both
                // dated 3/12 show the date and year on the first row and leave them blank on the
                // second.
                String lastDate = list.get(position - 1).getMonth() + "/" + list.get(position - 1).getDay();
                String currentDate = list.get(position).getMonth() + "/" + list.get(position).getDay();
                if (currentDate.equals(lastDate)) {
                    holder.getData().setVisibility(View.INVISIBLE);
                    holder.getYear().setVisibility(View.INVISIBLE);
                } else {
                    holder.getData().setText(list.get(position).getMonth() + "/" + list.get(position).getDay());
                }
            } else {
                holder.getData().setText(list.get(position).getMonth() + "/" + list.get(position).getDay());
            }
            // The trailing arrow is shown by default and hidden only for type 4.
            holder.getImgArrow().setVisibility(View.VISIBLE);
            // The entry type picks the icon, panel-arrow and box backgrounds for types 1 to 5. Any
            // other value gets the same drawables as type 1.
            switch (list.get(position).getType()) {
                case 1:
                    holder.getType().setBackgroundResource(R.drawable.t_icon_purple);
                    holder.getTypeArrow().setBackgroundResource(R.drawable.t_panel_arrowpurple);
                    holder.getBox().setBackgroundResource(R.drawable.purple_round_bg);
                    break;
                case 2:
                    holder.getType().setBackgroundResource(R.drawable.t_icon_green);
                    holder.getTypeArrow().setBackgroundResource(R.drawable.t_panel_arrowgreen);
                    holder.getBox().setBackgroundResource(R.drawable.green_round_bg);
                    break;
                case 3:
                    holder.getType().setBackgroundResource(R.drawable.t_icon_blue);
                    holder.getTypeArrow().setBackgroundResource(R.drawable.t_panel_arrowblue);
                    holder.getBox().setBackgroundResource(R.drawable.blue_round_bg);
                    break;
                case 4:
                    holder.getImgArrow().setVisibility(View.GONE);
                    holder.getType().setBackgroundResource(R.drawable.t_icon_red);
                    holder.getTypeArrow().setBackgroundResource(R.drawable.t_panel_arrowred);
                    holder.getBox().setBackgroundResource(R.drawable.red_round_bg);
                    break;
                case 5:
                    holder.getType().setBackgroundResource(R.drawable.t_icon_yellow);
                    holder.getTypeArrow().setBackgroundResource(R.drawable.t_panel_arrowyellow);
                    holder.getBox().setBackgroundResource(R.drawable.yellow_round_bg);
                    break;
                default:
                    holder.getType().setBackgroundResource(R.drawable.t_icon_purple);
                    holder.getTypeArrow().setBackgroundResource(R.drawable.t_panel_arrowpurple);
                    holder.getBox().setBackgroundResource(R.drawable.purple_round_bg);
                    break;
            }
            return convertView;
        }
    }

    /**
     * The String parameters are not used. Every input is read from the activity's fields when
     * doInBackground runs, so a menu change made while a load is running affects only later loads.
     */
    class timelineTask extends AsyncTask<String, String, ArrayList<TimeLineEntity>> {

        @Override
        protected ArrayList<TimeLineEntity> doInBackground(String... params) {
            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("uid", userid));
            nameValuePairs.add(new BasicNameValuePair("pgn", pageSize + ""));
            nameValuePairs.add(new BasicNameValuePair("pg", currentPage + ""));
            nameValuePairs.add(new BasicNameValuePair("time", Time + ""));
            nameValuePairs.add(new BasicNameValuePair("type", Type + ""));
            // The network call runs on the background thread, and its result goes to onPostExecute
            // on the main thread.
            return MethodService.getTimeLine(nameValuePairs);
        }

        @Override
        protected void onPostExecute(ArrayList<TimeLineEntity> result) {
            super.onPostExecute(result);
            // The list is merged first, so the size checks below see the combined result.
            dispalyList(result);
            // An empty page after the first shows a toast saying there is no more data. An empty
            // first page is handled instead by the empty-list check below.
            if (result.size() == 0) {
                if (currentPage > 1) {
                    Tool.showToast(TimeLineActivity.this, "没有更多数据");
                }
            }
            // The empty-state view depends on the total number of rows, not on the size of the
            // last page.
            if (list.size() == 0) {
                ll_no_msg.setVisibility(View.VISIBLE);
            } else {
                ll_no_msg.setVisibility(View.GONE);
            }
            // Closes the dialog opened by onCreate or a menu listener. Pull refreshes open no
            // dialog, but close is still called.
            DialogUtil.getInstance().close();
        }
    }

    /**
     * Each getter looks up its child view on first use and caches it, so findViewById runs at most
     * once per view in each row.
     */
    public class ViewHolder {

        private View baseView;

        public ViewHolder(View view) {
            baseView = view;
        }

        private ImageView img_type;
        private ImageView img_select;
        private ImageView img_type_arrow;
        private ImageView img_arrow;
        private TextView txt_date;
        private TextView txt_title;
        private TextView txt_time;
        private TextView txt_year;
        private LinearLayout ll_box;
        RelativeLayout rl_box;

        public TextView getData() {
            if (txt_date == null) {
                txt_date = (TextView) baseView.findViewById(R.id.txt_date);
            }
            return txt_date;
        }

        public TextView getTitle() {
            if (txt_title == null) {
                txt_title = (TextView) baseView.findViewById(R.id.txt_title);
            }
            return txt_title;
        }

        public TextView getTime() {
            if (txt_time == null) {
                txt_time = (TextView) baseView.findViewById(R.id.txt_time);
            }
            return txt_time;
        }

        public TextView getYear() {
            if (txt_year == null) {
                txt_year = (TextView) baseView.findViewById(R.id.txt_year);
            }
            return txt_year;
        }

        public ImageView getType() {
            if (img_type == null) {
                img_type = (ImageView) baseView.findViewById(R.id.img_type);
            }
            return img_type;
        }

        public ImageView getImageSelect() {
            if (img_select == null) {
                img_select = (ImageView) baseView.findViewById(R.id.img_select);
            }
            return img_select;
        }

        public ImageView getTypeArrow() {
            if (img_type_arrow == null) {
                img_type_arrow = (ImageView) baseView.findViewById(R.id.img_type_arrow);
            }
            return img_type_arrow;
        }

        public ImageView getImgArrow() {
            if (img_arrow == null) {
                img_arrow = (ImageView) baseView.findViewById(R.id.img_arrow);
            }
            return img_arrow;
        }

        public LinearLayout getBox() {
            if (ll_box == null) {
                ll_box = (LinearLayout) baseView.findViewById(R.id.ll_box);
            }
            return ll_box;
        }

        public RelativeLayout getRelBox() {
            if (rl_box == null) {
                rl_box = (RelativeLayout) baseView.findViewById(R.id.rl_box);
            }
            return rl_box;
        }
    }

    /**
     * Opens DisplayActivity on a web page chosen by the current Type filter. Types 1 and 2 put
     * userid in the path, and types 3 and 4 open the same path. For Type 0 or any value above 4,
     * nothing is started.
     */
    public void goDisplay(View view) {
        switch (Type) {
            case 1:
                startActivity(new Intent(TimeLineActivity.this, DisplayActivity.class).putExtra("url", LCWebApplication.MAIN_URL + "settings/docs/uid:" + userid + "/currentlist:currentlist"));
                break;
            case 2:
                startActivity(new Intent(TimeLineActivity.this, DisplayActivity.class).putExtra("url", LCWebApplication.MAIN_URL + "lk/docs/tab:visitingrecord/id:" + userid));
                break;
            case 3:
                startActivity(new Intent(TimeLineActivity.this, DisplayActivity.class).putExtra("url", LCWebApplication.MAIN_URL + "settings/healthrecords/act:history/tab:pressure"));
                break;
            case 4:
                startActivity(new Intent(TimeLineActivity.this, DisplayActivity.class).putExtra("url", LCWebApplication.MAIN_URL + "settings/healthrecords/act:history/tab:pressure"));
                break;
        }
    }
}
