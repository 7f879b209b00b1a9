/*
 * Shows a paged list of service-evaluation messages for the current user, rendered by the inner
 * Adapter with one ViewHolder per row. Data arrives through messageTask, whose callback appends
 * each non-empty page to the shared list and advances currentPage, so currentPage counts the
 * non-empty pages loaded since the last reset. Three things start again from page 1: pull-down, an
 * "isRoad" event followed by onResume, and the first time the page becomes visible. Pull-up asks
 * for currentPage + 1. Tapping a row marks it read locally, reports it through messageReadTask and
 * can open its page in DisplayActivity.
 */
package com.mitano.lancareweb.natives.home.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.BaseFragment;
import com.mitano.lancareweb.natives.dao.MethodService;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.entity.MessageEntity;
import com.mitano.lancareweb.natives.entity.ResultEntity;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.StringUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.util.StringUtils;
import com.mitano.lancareweb.util.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.http.JsonCallback;
import com.http.MyAsyncHttp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceEvaluationFragment extends BaseFragment{

    @BindView(R.id.message_list)
    PullToRefreshListView message_list;
    @BindView(R.id.ll_no_msg)
    RelativeLayout ll_no_msg;

    /**
     * Backing data shared by the adapter, the click listener and the load callback. The adapter
     * reads this list directly, so clearing or appending here and then calling
     * notifyDataSetChanged is what refreshes the rows.
     */
    ArrayList<MessageEntity> list;
    Adapter adapter;
    ServiceEvaluationFragment _fragment;

    /**
     * Sent as pageCount on each list request and included in the crc digest.
     */
    int pageSize = 10;
    /**
     * Number of the last page that returned messages. It is 0 when none are loaded, so the next
     * pull-up requests page 1.
     */
    int currentPage = 0;
    /**
     * Sent as appType on every list request.
     */
    int type = 2;
    /**
     * Id of the last clicked message. messageReadTask is handed this id when it is started.
     */
    String messageId = "";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.e("onCreateView", "创建了4");
        View view = LayoutInflater.from(getContext()).inflate(R.layout.message_layout,null);
        ButterKnife.bind(this, view);
        // The guard keeps a second onCreateView on the same instance from registering twice,
        // because EventBus throws on a duplicate registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Arms the one-time first load done in setUserVisibleHint; each new view arms it again.
        isFirstLoad =true;
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        _fragment = ServiceEvaluationFragment.this;
        //统计
        Utils.recordPoint(getActivity(),"app服务评论");

        /*
         * 设置下拉刷新和上拉加载更多都有效
         * */
        message_list.setMode(PullToRefreshBase.Mode.BOTH);
        /*
         * 设置listView的刷新监听事件
         * */
        message_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            /*
             * 下拉刷新的回调方法
             * */
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {

                // Resetting to 0 before requesting page 1 means the success callback bumps it back
                // to 1 if that page has messages.
                currentPage = 0;
                list.clear();
                adapter.notifyDataSetChanged();
                messageTask(1);

            }

            /*
             * 上拉加载更多的回调方法
             * */
            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // Example: after two non-empty pages currentPage is 2, so page 3 is requested. If
                // page 3 comes back empty, currentPage stays 2 and the next pull-up asks for page
                // 3 again.
                messageTask(currentPage + 1);

            }
        });



        //点击标记已读并打开消息详情（列表头部占用第0位）
        message_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Utils.recordPoint(getActivity(),"消息_服务评论");

                // Positions are shifted by one for the header, so a tap on position 1 reads list
                // index 0.
                messageId = list.get(position-1).getId();
                // Only unread messages are marked. The flag is flipped locally first so the unread
                // badge disappears at once, then the server is told in the background.
                if(list.get(position-1).getIsread()==0){
                    list.get(position-1).setIsread(1);
                    adapter.notifyDataSetChanged();
                    new messageReadTask().execute(messageId);
                }
                // The address opened is MAIN_URL followed by the message's urlwap; a row with an
                // empty urlwap opens nothing.
                if(!StringUtils.isEmpty(list.get(position-1).getUrlwap())){
                    startActivity(new Intent(getActivity(), DisplayActivity.class).putExtra("url", LCWebApplication.MAIN_URL +list.get(position-1).getUrlwap()));
                }
            }
        });



        // The listeners above use list and adapter. Both exist before any refresh or click can
        // fire, because they are created before this method returns.
        list = new ArrayList<MessageEntity>();

        adapter = new Adapter(list);

        message_list.setAdapter(adapter);



    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusEvent(String event) {
        // Only the "isRoad" string matters. It defers the reload to the next onResume instead of
        // reloading at once.
        if (event.equals("isRoad")){
            isreload = true;
        }

    }

    /**
     * Set by the event bus, then read and cleared in onResume.
     */
    private boolean isreload = false;

    @Override
    public void onResume() {
        super.onResume();
        if (isreload) {
            currentPage = 0;
            list.clear();

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            messageTask(1);

        }
        // Cleared on every resume, so one event triggers at most one reload.
        isreload = false;
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView.
        EventBus.getDefault().unregister(this);//解除订阅
    }
    /**
     * True from onCreateView until the first visible setUserVisibleHint, or until onDestroyView.
     */
    private boolean isFirstLoad = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads page 1 only when the flag is armed and the fragment is shown. A hint that arrives
        // before onCreateView finds the flag false and loads nothing.
        if (isFirstLoad && isVisibleToUser) {
            messageTask(1);
            isFirstLoad = false;
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disarms the first load so that a hint arriving while there is no view requests nothing.
        isFirstLoad = false;
    }

    /**
     * Requests page index of the message list. The callback appends the result to list, so a
     * caller that wants a fresh start must clear list first.
     */
    private void messageTask(int index) {

        Map<String, String> map = new HashMap<>();

        String uid = Constant.getUserId(getActivity());
        String uidNew = uid;
        String app_type = "" + type;
        int newCurrentPage = index;
        String page = "" + newCurrentPage;
        String pagecount = "" + pageSize;
        String serial = Constant.serial;
        String signkey = Constant.signkey;
        // Signature over serial, uid, page and page size in that order. For example, page 1 with
        // pageSize 10 hashes serial + uid + "1" + "10" + signkey. The other request fields are not
        // part of the digest.
        String crc = StringUtil.md5(serial + uidNew + page + pagecount + signkey);

        map.put("uid", uidNew);
        map.put("mobile", "");
        map.put("appType", app_type);
        map.put("unread","0");
        map.put("startTime","");
        map.put("endTime","");
        map.put("pageIndex", page);
        map.put("pageCount", pagecount);
        map.put("serial", serial);
        map.put("signkey", signkey);
        map.put("crc", crc);
        map.put("groupUid","1");
        MyAsyncHttp.post(UrlManager.MESSAGELIST, map, 111, new JsonCallback() {
            @Override
            public void onBefore(int id) {
                // Shows the loading dialog before sending. onAfter closes it and ends the
                // pull-to-refresh animation.
                DialogUtil.getInstance().show(getActivity(),"正在加载中...");
            }

            @Override
            public void onAfter(int id) {
                DialogUtil.getInstance().close();

                message_list.onRefreshComplete();
            }

            @Override
            public void onResponse(JSONObject response, int id) {

                try {

                    // statusCode is read as an int and turned into text before being compared with
                    // "1". A missing or non-numeric statusCode throws JSONException, which is
                    // caught below and leaves the list untouched.
                    String status = response.getInt("statusCode") + "";

                    if (status.equals("1")) {

                        Gson gson = new Gson();
                        ArrayList<MessageEntity> newList = gson.fromJson(
                                response.getString("data"), new TypeToken<ArrayList<MessageEntity>>() {
                                }.getType());

                        // An empty or null page neither advances currentPage nor changes the list.
                        if (newList != null && newList.size() > 0) {

                            currentPage++;

                            list.addAll(newList);
                            adapter.notifyDataSetChanged();
                        }
                        // Runs on every status-1 response, including an empty page.
                        Tool.updateCookieValue(getActivity());


                        // The empty view follows the whole list, not the latest page, so an empty
                        // later page keeps earlier messages visible.
                        if(list.size()==0){
                            ll_no_msg.setVisibility(View.VISIBLE);
                        }else{
                            ll_no_msg.setVisibility(View.GONE);
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Exception e, int id) {

            }

        });

    }

    /**
     * Row adapter that reads the fragment's list directly, so getCount and getView reflect its
     * current contents.
     */
    class Adapter extends BaseAdapter{
        LayoutInflater inflater;

        public Adapter(ArrayList<MessageEntity> list) {

            inflater = (LayoutInflater) getActivity()
                    .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

            ServiceEvaluationFragment.this.list.addAll(list);
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return ServiceEvaluationFragment.this.list.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled. A new row gets a ViewHolder stored as its tag, and a reused row
            // gets its holder back from the tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.message_other_item_layout, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }


            holder.getContent().setText(ServiceEvaluationFragment.this.list.get(position).getContent());
            holder.getTime().setText(ServiceEvaluationFragment.this.list.get(position).getAddtime());

            // Both branches set the badge and the dot, so a recycled row never keeps the previous
            // message's read state.
            if(ServiceEvaluationFragment.this.list.get(position).getIsread()==0){
                holder.getNew().setVisibility(View.VISIBLE);
                holder.getNewMessage().setImageDrawable(getResources().getDrawable(R.drawable.boll_image));
            }else{
                holder.getNew().setVisibility(View.GONE);
                holder.getNewMessage().setImageDrawable(getResources().getDrawable(R.drawable.boll_image_gray));

            }


            return  convertView;
        }


    }

    /**
     * Caches a row's child views; each getter looks its view up on the first call and reuses it
     * afterwards.
     */
    public class ViewHolder{

        TextView txt_time;
        TextView txt_content;
        TextView txt_new;
        ImageView img_new_message;
        View baseView;

        public ViewHolder(View baseView) {
            super();
            this.baseView = baseView;
        }
        public ImageView getNewMessage() {
            if (img_new_message == null) {
                img_new_message = (ImageView) baseView.findViewById(R.id.message_boll_image);
            }
            return img_new_message;
        }
        public TextView getTime() {
            if (txt_time == null) {
                txt_time = (TextView) baseView.findViewById(R.id.txt_time);
            }
            return txt_time;
        }
        public TextView getContent() {
            if (txt_content == null) {
                txt_content = (TextView) baseView.findViewById(R.id.txt_content);
            }
            return txt_content;
        }

        public TextView getNew(){

            if (txt_new == null) {
                txt_new = (TextView) baseView.findViewById(R.id.txt_new);
            }
            return txt_new;
        }

    }


    /**
     * Tells the server that the message whose id is passed to execute was read. The result is not
     * used by the list.
     */
    class messageReadTask extends AsyncTask<String, String, ResultEntity>{

        @Override
        protected ResultEntity doInBackground(String... params) {
            // Builds a query from the current user id and params[0], the message id given to
            // execute; SettingRead runs on the background thread.
            String url = "?uid="+Constant.getUserId(getActivity())+"&id="+params[0];
            return MethodService.getInstance().SettingRead(url);
        }
    }

}
