/*
 * Binds MemberTaskBean items to RecyclerView rows inflated from item_member_task.
 * onCreateViewHolder builds a TaskViewHolder, which looks up its five text views once.
 * onBindViewHolder fills those views from the bean at that position and installs a click listener
 * that reports the holder's current adapter position. The list comes from the constructor and is
 * read on each bind and count, so after changing it the caller must notify the adapter as
 * RecyclerView requires.
 */
package com.mitano.lancareweb.natives.membersystem.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.membersystem.newbean.MemberTaskBean;

import java.util.List;

/**
 * Member tasks: title, description, reward ("+N健康值"), progress and a state button ("去完成"
 * while the task is to do, "已完成" otherwise). A click on a row goes to the listener with its
 * position.
 */
public class MemberTaskRecyclerAdapter extends RecyclerView.Adapter<MemberTaskRecyclerAdapter.TaskViewHolder> {
    private final Context mContext;
    /**
     * Held by reference and may be null, in which case getItemCount reports 0 and nothing is
     * bound.
     */
    private final List<MemberTaskBean> mDatas;
    /**
     * May be null, and row clicks are then ignored.
     */
    private final OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public MemberTaskRecyclerAdapter(Context context, List<MemberTaskBean> datas, OnItemClickListener listener) {
        this.mContext = context;
        this.mDatas = datas;
        this.listener = listener;
    }

    @Override
    public TaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed for layout parameters, but attachToRoot is false because
        // RecyclerView attaches the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_member_task, parent, false);
        return new TaskViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final TaskViewHolder holder, int position) {
        MemberTaskBean bean = mDatas.get(position);
        holder.title.setText(bean.title);
        holder.content.setText(bean.content);
        // Example: healthy "20" shows "+20健康值"; null or empty shows nothing, so a bare "+健康值"
        // never appears.
        holder.healthy.setText(TextUtils.isEmpty(bean.healthy) ? "" : "+" + bean.healthy + "健康值");
        // A null value becomes an empty string, so a recycled row does not keep the previous
        // task's text.
        holder.perfect.setText(bean.perfect == null ? "" : bean.perfect);
        boolean todo = "todo".equals(bean.status);
        holder.status.setText(todo ? "去完成" : "已完成");
        // Disables the status view for finished tasks; the row click below is installed whatever
        // the status.
        holder.status.setEnabled(todo);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than at bind, because items may move
                // after binding. NO_POSITION occurs when the holder has been removed or the data
                // changed without a new layout yet.
                int pos = holder.getAdapterPosition();
                if (listener != null && pos != RecyclerView.NO_POSITION) {
                    listener.onItemClick(pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * Finds all five views once when the row is created, so binding only sets text.
     */
    static class TaskViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView content;
        TextView healthy;
        TextView perfect;
        TextView status;

        TaskViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.task_title);
            content = (TextView) itemView.findViewById(R.id.task_content);
            healthy = (TextView) itemView.findViewById(R.id.task_healthy);
            perfect = (TextView) itemView.findViewById(R.id.task_perfect);
            status = (TextView) itemView.findViewById(R.id.task_status);
        }
    }
}
