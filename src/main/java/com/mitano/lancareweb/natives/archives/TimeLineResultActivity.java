/*
 * Shows the timeline entries that match a search keyword in a pull-to-refresh list, one page at a
 * time. onCreate reads the keyword, wires the pull-down and pull-up gestures and starts the first
 * timelineTask. Each task sends the user id, page size, page number and keyword to
 * MethodService.getTimeLine off the main thread and hands the result to dispalyList. The gestures,
 * the task and the Adapter share the fields currentPage and list: page 1 replaces list and builds
 * a fresh Adapter, while later pages append to it. Tapping a row opens its URL in DisplayActivity.
 */
package com.mitano.lancareweb.natives.archives;

import android.app.Service;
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.dao.MethodService;
import com.mitano.lancareweb.natives.entity.TimeLineEntity;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class TimeLineResultActivity extends BaseActivity {

    /**
     * Number of entries asked for per request, sent as the pgn parameter.
     */
    int pageSize=10;
    /**
     * One-based page of the next request. Pull-down resets it to 1 and pull-up advances it before
     * each task starts; dispalyList reads it to choose between replacing and appending.
     */
    int currentPage=1;
    PullToRefreshListView timeline_list;
    Adapter adapter;
    /**
     * Backing rows for the Adapter. dispalyList creates it anew for page 1 and the Adapter
     * constructor fills it, so it is null until the first task finishes.
     */
    ArrayList<TimeLineEntity> list;
    String keyword="";

    /**
     * Shown when list holds no rows after a load, hidden otherwise.
     */
    RelativeLayout ll_no_result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.time_line_result_layout);
        // The loading dialog stays up until the first timelineTask reaches onPostExecute, which
        // closes it.
        DialogUtil.getInstance().show(this,"正在加载...");
        ll_no_result=(RelativeLayout) findViewById(R.id.ll_no_result);
        Bundle extra=getIntent().getExtras();
        // The launching Intent must carry a "keyword" extra; it becomes the key parameter of every
        // request, including later pages.
        keyword=extra.getString("keyword");
        timeline_list=(PullToRefreshListView) findViewById(R.id.timeline_list);
        // BOTH lets a pull-down reload from page 1 and a pull-up fetch the next page.
        timeline_list.setMode(PullToRefreshBase.Mode.BOTH);
        timeline_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                currentPage=1;
                new timelineTask().execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is advanced before the task runs, so the request asks for the next
                // page; pages 2, 3 and so on are appended to the rows already shown.
                currentPage++;
                new timelineTask().execute();
            }
        });
        timeline_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i runs one ahead of the index into list, hence i-1. An empty URL means
                // there is nothing to open, so only a toast is shown.
                if(list.get(i-1).getUrl().equals("")){
                    Tool.showToast(TimeLineResultActivity.this, "无法查看,请到PC版查看!");
                } else {
                    // getView also hides the arrow for type 4 rows, which matches this early
                    // return.
                    if(list.get(i-1).getType()==4)//type 4 items are not opened
                        return;
                    startActivity(new Intent(TimeLineResultActivity.this, DisplayActivity.class)
                            .putExtra("url", list.get(i-1).getUrl()));
                }
            }
        });
        // The first load runs with currentPage at 1, so dispalyList builds the first Adapter.
        new timelineTask().execute();
    }

    /**
     * Reads the activity's list field directly instead of holding its own copy, so rows appended
     * in dispalyList appear after notifyDataSetChanged.
     */
    class Adapter extends BaseAdapter {
        private LayoutInflater inflater;
        public Adapter(ArrayList<TimeLineEntity> mList){
            inflater = (LayoutInflater) getSystemService(Service.LAYOUT_INFLATER_SERVICE);
            // Copies the fetched page into the outer list, which dispalyList must have just
            // created; building the Adapter before that assignment would write into a null or
            // stale list.
            list.addAll(mList);
            this.notifyDataSetChanged();
        }
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int index) {
            // getItem and getItemId return fixed values, and the click handler reads list itself.
            return null;
        }

        @Override
        public long getItemId(int index) {
            return 0;
        }
        @Override
        public View getView(int index, View convertView, ViewGroup arg2) {
            // Recycled rows keep their ViewHolder in the view tag, so each row's child views are
            // looked up only once.
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.time_line_item_layout,null);
                holder= new ViewHolder(convertView);
                convertView.setTag(holder);
            }else{
                holder=(ViewHolder)convertView.getTag();
            }
            holder.getTitle().setText(list.get(index).getTitle());
            // Hour and minute are joined as returned, with no padding added here.
            holder.getTime().setText(list.get(index).getHour() + ":" + list.get(index).getMinute());
            // Date and year are made visible first because a recycled row may have hidden them for
            // an earlier index.
            holder.getData().setVisibility(View.VISIBLE);
            holder.getYear().setText(list.get(index).getYear());
            holder.getYear().setVisibility(View.VISIBLE);
            // A row with the same month/day as the row above hides its date and year, so one day's
            // entries group under one heading. For example, rows for month 3 day 5, month 3 day 5
            // and month 3 day 6 show the date only on the first and third. The comparison ignores
            // the year.
            if(index>0){
                String mLastDate=list.get(index-1).getMonth()+"/"+list.get(index-1).getDay();
                String mCurrentDate=list.get(index).getMonth()+"/"+list.get(index).getDay();
                if(mCurrentDate.equals(mLastDate)){
                    // INVISIBLE rather than GONE keeps the space these views take in the row.
                    holder.getData().setVisibility(View.INVISIBLE);
                    holder.getYear().setVisibility(View.INVISIBLE);
                } else {
                    holder.getData().setText(list.get(index).getMonth() + "/" + list.get(index).getDay());
                }
            } else {
                holder.getData().setText(list.get(index).getMonth() + "/" + list.get(index).getDay());
            }
            // The arrow is reset to visible on every bind because type 4 hides it and rows are
            // reused.
            holder.getImgArrow().setVisibility(View.VISIBLE);
            // Type picks the icon, pointer and box colours; type 1 and any unlisted type both get
            // purple.
            switch (list.get(index).getType()){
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
     * Caches the child views of one row, looking each up on first access and reusing it
     * afterwards.
     */
    public class ViewHolder {
        private TextView txt_title,txt_date,txt_time,txt_year;
        private ImageView img_type,img_type_arrow,img_arrow;
        private View baseView;
        private LinearLayout ll_box;
        public ViewHolder(View baseView) {
            this.baseView = baseView;
        }
        public TextView getYear() {
            if (txt_year == null) {
                txt_year = (TextView) baseView.findViewById(R.id.txt_year);
            }
            return txt_year;
        }
        public ImageView getImgArrow() {
            if (img_arrow == null) {
                img_arrow = (ImageView) baseView.findViewById(R.id.img_arrow);
            }
            return img_arrow;
        }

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
        public ImageView getType() {
            if (img_type == null) {
                img_type = (ImageView) baseView.findViewById(R.id.img_type);
            }
            return img_type;
        }
        public ImageView getTypeArrow() {
            if (img_type_arrow == null) {
                img_type_arrow = (ImageView) baseView.findViewById(R.id.img_type_arrow);
            }
            return img_type_arrow;
        }
        public LinearLayout getBox() {
            if (ll_box == null) {
                ll_box = (LinearLayout) baseView.findViewById(R.id.ll_box);
            }
            return ll_box;
        }
    }
    //查询时间线
    class timelineTask extends AsyncTask<String,String,ArrayList<TimeLineEntity>> {
        /**
         * Runs off the main thread. The uid is the stored user id, pgn the page size, pg the
         * one-based page and key the search keyword.
         */
        @Override
        protected ArrayList<TimeLineEntity> doInBackground(String... strings) {
            List<NameValuePair> params=new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("uid", Constant.getUserId(TimeLineResultActivity.this)));
            params.add(new BasicNameValuePair("pgn", ""+pageSize));
            params.add(new BasicNameValuePair("pg", ""+currentPage));
            params.add(new BasicNameValuePair("key", keyword));
            return MethodService.getTimeLine(params);
        }

        @Override
        protected void onPostExecute(ArrayList<TimeLineEntity> mList) {
            super.onPostExecute(mList);
            // Runs on the main thread, so the list and views can be updated here.
            dispalyList(mList);
            // The dialog is closed after every task, though only onCreate shows it.
            DialogUtil.getInstance().close();
        }
    }
    public void dispalyList(ArrayList<TimeLineEntity> mList){
        // Page 1 means a fresh search or a pull-down: the old rows are dropped and a new Adapter
        // is set. Later pages append and notify the existing Adapter.
        if(currentPage==1){
            list=new ArrayList<TimeLineEntity>();
            adapter=new Adapter(mList);
            timeline_list.setAdapter(adapter);
        } else {
            list.addAll(mList);
            adapter.notifyDataSetChanged();
        }
        // Checks the total row count, so an empty later page still leaves earlier rows visible and
        // the placeholder hidden.
        if(list.size()==0){
            ll_no_result.setVisibility(View.VISIBLE);
        } else {
            ll_no_result.setVisibility(View.GONE);
        }
        // Ends the pull indicator so the next pull gesture can start.
        timeline_list.onRefreshComplete();
    }
}
