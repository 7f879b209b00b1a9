package com.mitano.lancareweb.natives.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.entity.HeadLineEntity;
import com.mitano.lancareweb.util.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class HeadLineAdapter extends android.widget.BaseAdapter {

    private Context context;
    private List<HeadLineEntity> data;

    public HeadLineAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list by reference.
     */
    public void setData(List<HeadLineEntity> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * A null argument appends nothing. The existing list must already be set by setData and must
     * accept addAll, because items are added to it directly.
     */
    public void addData(List<HeadLineEntity> data) {
        data = data == null ? new ArrayList<>() : data;
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Shows zero rows until setData supplies a list.
        return data != null ? data.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        Holder holder;
        if (view == null) {
            // A row is inflated only when there is no recycled view, and its Holder is reused from
            // the tag afterwards.
            view = LayoutInflater.from(context).inflate(R.layout.item_head_line, null);
            holder = new Holder(view);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }

        holder.item_head_line_title.setText(data.get(position).getTitle());
        holder.item_head_line_date.setText(data.get(position).getInput_time());
        // Image loading is handed to GlideUtil with this adapter's context.
        GlideUtil.getInstance().loadImageView(context, data.get(position).getImg(), holder.item_head_line_img);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The item is read when the tap happens, using the position captured at bind time.
                String link = data.get(position).getLink();
                String needsharebar = data.get(position).getNeedsharebar();
                if (!TextUtils.isEmpty(link) && !link.equals("http://"))
                    context.startActivity(new Intent(context, DisplayActivity.class)
                            .putExtra("url", link)
                            .putExtra("title", data.get(position).getTitle())
                            .putExtra("imgUrl", data.get(position).getImg())
                            .putExtra("is_share", needsharebar));
            }
        });

        return view;
    }

    /**
     * Finds the three row views once per inflated row.
     */
    class Holder {
        ImageView item_head_line_img;
        TextView item_head_line_title;
        TextView item_head_line_date;

        public Holder(View view) {
            this.item_head_line_img = (ImageView) view.findViewById(R.id.item_head_line_img);
            this.item_head_line_title = (TextView) view.findViewById(R.id.item_head_line_title);
            this.item_head_line_date = (TextView) view.findViewById(R.id.item_head_line_date);
        }
    }

}
