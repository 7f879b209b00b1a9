/*
 * Feeds one page of a paged grid from a shared member list, so page mIndex shows the slice that
 * starts at list index mIndex * mPargerSize. getCount, getItem, getItemId and getView all add this
 * same offset to the adapter position, so they must stay in step. Each cell shows a member's title
 * and an icon looked up by that title in the drawable map taken from NewRcsttChatRoomActivity when
 * the adapter is built.
 */
package com.mitano.lancareweb.natives.chat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.entity.MemberInfoEntity;
import com.mitano.lancareweb.natives.util.AnimateFirstDisplayListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.L;

import java.util.ArrayList;

public class MyGridViewAdpter extends BaseAdapter {

    private Context context;
    private ArrayList<MemberInfoEntity> lists;
    /**
     * Zero-based page number. Together with mPargerSize it fixes the first list index this adapter
     * shows.
     */
    private int mIndex;//第几页
    private int mPargerSize;
    ImageLoader imageLoader = ImageLoader.getInstance();
    AnimateFirstDisplayListener display = new AnimateFirstDisplayListener();
    DisplayImageOptions options;
    /**
     * Maps a member title to a drawable resource id. Titles missing from it show no icon.
     */
    ArrayMap<String,Integer> picMap;

    public MyGridViewAdpter(Context context, ArrayList<MemberInfoEntity> lists, int i, int PAGER_SIZE) {

        this.context = context;
        this.lists = lists;
        this.mIndex = i;
        this.mPargerSize = PAGER_SIZE;

        // Each time an adapter is constructed, the shared ImageLoader singleton is set up with the
        // default configuration and its logging is switched off.
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        L.disableLogging();
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .showImageOnLoading(R.drawable.squer_img)
                .showImageForEmptyUri(R.drawable.squer_img)
                .showImageOnFail(R.drawable.squer_img)
                .cacheOnDisc(true)
                .build();

        picMap = NewRcsttChatRoomActivity.getPicmap();
    }

    @Override
    public int getCount() {
        int size = lists.size();
        // The last page holds only the remainder. For 20 members and page size 8, page 2 gives
        // (2+1)*8 = 24 >= 20, so it has 20 - 16 = 4 cells. Page 0 gives 8 < 20, so it has a full
        // 8.
        if (size <= (mIndex + 1) * mPargerSize) {
            return lists.size() - mIndex * mPargerSize;
        } else {
            return mPargerSize;
        }

    }

    @Override
    public MemberInfoEntity getItem(int position) {
        // Converts the page-local position to a list index. For example, position 3 on page 2 with
        // page size 8 reads lists.get(19).
        return lists.get(position + mIndex * mPargerSize);
    }

    @Override
    public long getItemId(int position) {
        return position + mIndex * mPargerSize;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        View view;
        // Views are recycled. A new cell is inflated, with its child views cached in a ViewHolder
        // tag, only when there is no view to reuse.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = View.inflate(context, R.layout.item_view, null);
            viewHolder.tv_name = (TextView) view.findViewById(R.id.item_name);
            viewHolder.iv_nul = (ImageView) view.findViewById(R.id.item_image);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }
        int index = position + mIndex*mPargerSize;
        viewHolder.tv_name.setText(lists.get(index).getTitle());
        String title = lists.get(index).getTitle();
        // The null check is needed because unboxing a missing Integer into int would throw
        // NullPointerException. A title with no icon gets an empty image view.
        if(picMap.get(title) != null ){
            int pic = picMap.get(title);
            viewHolder.iv_nul.setImageResource(pic);
        } else {
            viewHolder.iv_nul.setImageDrawable(null);
        }

        return view;
    }

    static class ViewHolder {

        private TextView tv_name;
        private ImageView iv_nul;
    }
}
