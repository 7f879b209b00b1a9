/*
 * Shows chat messages that carry files or videos as list rows and reports which row the user
 * picks. For each row, getView parses the message's extjson string with Gson into an ExtJsonBean
 * and shows the file name, size, an icon chosen from the file extension, and either that icon or a
 * Glide-loaded video cover. A single row is drawn as checked when its position equals the index
 * given to setSelectIndex. Tapping a row's select button passes its position, the message's
 * content type and its raw extjson to the listener. Row views are recycled, with a ViewHolder kept
 * in each view's tag.
 */
package com.mitano.lancareweb.natives.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.chat.adapter.entity.ExtJsonBean;
import com.mitano.lancareweb.natives.entity.ChatEntity;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.Util;
import com.mitano.lancareweb.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class ChatFileAdapter extends BaseAdapter {

    private Context _context;
    private LayoutInflater inflater;
    /**
     * The caller's list object is kept as is, so addList appends to that same list.
     */
    private ArrayList<ChatEntity> _list;
    /**
     * One Gson instance is shared by every row parse.
     */
    Gson _gson;

    public ChatFileAdapter(Context context, ArrayList<ChatEntity> list) {
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        _context = context;
        _list = list;
        _gson = new Gson();
        this.notifyDataSetChanged();
    }

    //加载更多
    public void addList(ArrayList<ChatEntity> list){
        // New messages go at the end, so existing rows keep their positions.
        _list.addAll(list);
        this.notifyDataSetChanged();
    }

    //文件选择
    public interface OnItemClickListener{
        /**
         * contentType comes from the ChatEntity itself, not from the parsed extjson, and extJson
         * is passed through unparsed and may be empty.
         */
        void onItemClick(int position, int contentType, String extJson);
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * -1 matches no position, so no row starts checked; the setter does not notify, so the checked
     * icon only changes when rows are next redrawn.
     */
    private int selectIndex = -1;

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    @Override
    public int getCount() {
        return _list.size();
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
        // A row is inflated only when no recycled view is offered; the holder travels in the
        // view's tag so later calls skip the view lookups.
        if(convertView == null){
            convertView = inflater.inflate(R.layout.chat_file_item_layout, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both states are set explicitly because a recycled view may still show the other one.
        if(position == selectIndex){
            holder.img_select.setBackgroundResource(R.drawable.icon_xuanzhe_checked);
        }else {
            holder.img_select.setBackgroundResource(R.drawable.icon_xuanzhe_unchecked);
        }
        final ChatEntity entity = _list.get(position);
        final String _extJson = entity.getExtjson();
        // With empty extjson the bottom line is only a space, and name, size and icons are cleared.
        String time = "", from="";
        if(!StringUtils.isEmpty(_extJson)){
            // The extjson is parsed again on every getView call, including when a row scrolls back
            // into view.
            Type type = new TypeToken<ExtJsonBean>(){}.getType();
            ExtJsonBean extJsonBean = _gson.fromJson(_extJson, type);

            holder.txt_file_name.setText(extJsonBean.getFileName());
            holder.txt_file_size.setText(extJsonBean.getSize());

            // The extension taken from the file name is mapped to an icon drawable by
            // Util.getFileIcon.
            String extend = Util.getExtensionName(extJsonBean.getFileName());
            holder.img_file_icon.setBackground(_context.getResources().getDrawable(Util.getFileIcon(extend)));

            // The branch is chosen by the contentType inside extjson: 10 (VIDEO_MSG_TYPE) hides
            // the icon and loads the cover from getFirstPath, while any other value, such as 11
            // (FILE_MSG_TYPE), shows the icon and removes the cover.
            if(extJsonBean.getContentType() == ChatMsgType.VIDEO_MSG_TYPE){
                //视频
                holder.img_file_icon.setVisibility(View.INVISIBLE);
                holder.img_video_cover.setVisibility(View.VISIBLE);
                Glide.with(_context)
                        .load(extJsonBean.getFirstPath())
                        .dontAnimate()
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .error(R.drawable.squer_img)
                        .placeholder(R.drawable.squer_img)
                        .into(holder.img_video_cover);
            }else {
                //文件
                holder.img_file_icon.setVisibility(View.VISIBLE);
                holder.img_video_cover.setVisibility(View.GONE);
            }

            time = extJsonBean.getTime();
            // The sender id from extjson is compared with the logged-in user's id from Constant; a
            // match gives 来自自己, otherwise 来自 followed by the sender's name.
            from = Constant.getUserId(_context).equals(extJsonBean.getFromUserId()) ? "来自自己" : "来自"+extJsonBean.getFromName();
        }else {
            holder.txt_file_name.setText("");
            holder.txt_file_size.setText("");
            holder.img_file_icon.setBackground(null);
            holder.img_file_icon.setVisibility(View.VISIBLE);
            // Clearing the Glide request keeps an earlier video load on a reused row from later
            // filling the hidden cover.
            Glide.with(_context).clear(holder.img_video_cover);
            holder.img_video_cover.setVisibility(View.GONE);
        }

        // With from "来自自己" and time "t", the line reads "来自自己 t".
        holder.txt_from.setText(from+" "+time);

        // The click handler is replaced on each call, so it always reports the position and entity
        // of the row's current bind.
        final int finalPosition = position;
        holder.img_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickListener != null){
                    onItemClickListener.onItemClick(finalPosition, entity.getContentType(), _extJson);
                }
            }
        });

        return convertView;
    }

    /**
     * ButterKnife.bind fills these fields through ChatFileAdapter$ViewHolder_ViewBinding; they are
     * package-private so that class can assign them.
     */
    public class ViewHolder {
        @BindView(R.id.img_select)
        ImageButton img_select;
        @BindView(R.id.img_file_icon)
        ImageView img_file_icon;
        @BindView(R.id.img_video_cover)
        ImageView img_video_cover;
        @BindView(R.id.txt_file_name)
        TextView txt_file_name;
        @BindView(R.id.txt_file_size)
        TextView txt_file_size;
        @BindView(R.id.txt_from)
        TextView txt_from;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
