/*
 * Backs a contact list: each row shows a ContractEntity's full name and an avatar that the image
 * loader fetches with display settings from the hosting ChatSessionActivity. Refresh requests are
 * batched instead of redrawing at once. refresh() counts a pending request and starts one daemon
 * Timer the first time. The timer task runs after 3 s and then every 10 s, and it calls
 * notifyDataSetChanged on the UI thread only when requests are pending. The scroll fields are
 * public so a scroll listener can set them for addTask, and cancel() stops the timer.
 */
package com.mitano.lancareweb.natives.chat;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.entity.ContractEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class ContactAdapter extends BaseAdapter {

    private final String TAG = getClass().getSimpleName();
    ImageLoader imageLoader = ImageLoader.getInstance();
    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<ContractEntity> list;
    /**
     * Scroll state and the inclusive visible row range, written by outside code and read by
     * addTask.
     */
    public volatile int scrollState = 0,firstVisibleItem = 0,lastVisibleItem = 0;
    Timer timer;
    ChatSessionActivity activity;
    /**
     * Number of refresh requests since the last redraw; it is written by callers and read and
     * reset on the timer thread.
     */
    volatile int completecount;

    public ContactAdapter(Context context, ArrayList<ContractEntity> data)
    {
        // The context must be a ChatSessionActivity, or the cast throws ClassCastException;
        // getView later reads its image options.
        this.activity = (ChatSessionActivity)context;
        this.list = data;
        mInflater = LayoutInflater.from(context);
        this.mContext = context;
    }

    public void cancel()
    {
        // The timer is null until refresh or addTask first starts it.
        if(timer != null)
        {
            timer.cancel();
        }
    }

    /**
     * Counts a pending refresh and starts the timer if none exists yet; the timer task applies it
     * later on the UI thread.
     */
    public void refresh()
    {
        completecount++;
        // Only the first call creates the timer; later calls just raise the count. For example,
        // three refreshes within one 10 s period cause a single redraw.
        if(timer == null)
        {
            timer = new Timer(true);
            timer.schedule(refreshtask, 3000, 10000);
        }
    }

    TimerTask refreshtask= new TimerTask() {
        @Override
        public void run() {
            // This runs on the Timer thread, so the list redraw is posted to the UI thread.
            if(completecount > 0) {
                // The count is reset before the post, so requests that arrive afterwards are kept
                // for the next tick.
                completecount = 0;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ContactAdapter.this.notifyDataSetChanged();
                    }


                });
            }
        }
    };

    private void addTask(String username, int index)
    {
        // The timer starts only when the list is idle and index lies within
        // firstVisibleItem..lastVisibleItem; this does not raise completecount.
        if(scrollState == OnScrollListener.SCROLL_STATE_IDLE && index >= firstVisibleItem && index <= lastVisibleItem)
        {
            if(timer == null)
            {
                timer = new Timer(true);
                timer.schedule(refreshtask, 3000, 10000);
            }
        }
    }

    /**
     * Only swaps the reference and does not notify the view.
     */
    public void setList(ArrayList<ContractEntity> data){
        this.list = data;
    }

    @Override
    public int getCount() {
        // A null list shows as zero rows.
        return list == null ? 0 : list.size();
    }



    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void notifyDataSetChanged() {
        Log.d(TAG, "EmSessionAdapter notifydatasetchanged");
        super.notifyDataSetChanged();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder_contact holder;
        ContractEntity contractEntity = list.get(position);

        // Recycled rows reuse the holder kept in the view tag, which saves repeated findViewById
        // lookups.
        if (convertView == null) {
            convertView = mInflater.inflate(
                    R.layout.list_contact_item, null);
            holder = new ViewHolder_contact();
            holder.contactName = (TextView) convertView.findViewById(R.id.contact_name);
            holder.iv = (ImageView)convertView.findViewById(R.id.sessionImage);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder_contact) convertView.getTag();
        }

        String avator = contractEntity.getAvatar();
        String id = contractEntity.getId();
        String name = contractEntity.getFullname();
        String mobile = contractEntity.getMobile();
        String areaName = contractEntity.getAreaname();

        holder.contactName.setText(name);
        // The contact id rides on the name view's tag for later lookup.
        holder.contactName.setTag(id);

        imageLoader.displayImage(avator, holder.iv, activity.options,activity.display);

        return convertView;
    }

    static class ViewHolder_contact{
        TextView contactName;
        ImageView iv;
    }

}
