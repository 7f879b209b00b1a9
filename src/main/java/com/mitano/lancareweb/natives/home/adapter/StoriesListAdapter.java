/*
 * Shows a list of StorieBean items in a RecyclerView with three row layouts chosen by each bean's
 * layoutId: text only, one cover image, or a grid of images. getItemViewType maps layoutId to a
 * view type, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills in the
 * title, tags and images and wires up taps. The image height for grid rows is computed once from
 * the screen width in the constructor and handed to every ImageAdapter. All taps, on the row or on
 * any grid cell, go to one optional listener with the row position and its bean.
 */
package com.mitano.lancareweb.natives.home.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.home.bean.StorieBean;
import com.mitano.lancareweb.natives.util.ImageLoaderUtil;
import com.mitano.lancareweb.util.StringUtils;
import com.mitano.lancareweb.widget.MyGrideView;

import java.util.ArrayList;

public class StoriesListAdapter extends RecyclerView.Adapter {

    /**
     * View type values equal the layoutId values they match, so a bean with layoutId 2 gets type
     * 2.
     */
    private static final int VIEW_TYPE_ONE = 1;
    private static final int VIEW_TYPE_TWO = 2;
    private static final int VIEW_TYPE_THREE = 3;
    private ArrayList<StorieBean> mDataList;
    private Context mContext;
    private LayoutInflater inflater;

    /**
     * Screen width minus 40 px, set only in the constructor, so a later change of screen width
     * does not update it.
     */
    int commonWidth;
    //图片高度
    int height;

    public StoriesListAdapter(ArrayList<StorieBean> dataList, Context context) {
        this.mContext = context;
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        commonWidth = screenWidth - 40;
        // Integer division runs left to right: on a 1080 px screen commonWidth is 1040, 1040 / 3 =
        // 346, 346 / 3 = 115, and times 2 gives 230 px, about 3:2 width to height for a third of
        // the row.
        height = (commonWidth / 3) / 3 * 2;

        this.mDataList = dataList;
        inflater = LayoutInflater.from(this.mContext);
    }

    //声明一个OnItemClickListener 对象
    private OnItemClickListener onItemClickListener;

    //新建一个设置OnItemClickListener对象的方法
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    // 根据数据位置返回对应类型
    @Override
    public int getItemViewType(int position) {
        // Any layoutId other than 1, 2 or 3 falls through to type 0.
        if (mDataList.get(position).getLayoutId() == VIEW_TYPE_ONE) {
            return VIEW_TYPE_ONE;
        } else if (mDataList.get(position).getLayoutId() == VIEW_TYPE_TWO) {
            return VIEW_TYPE_TWO;
        } else if (mDataList.get(position).getLayoutId() == VIEW_TYPE_THREE) {
            return VIEW_TYPE_THREE;
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //引用自定义ViewHolder
        RecyclerView.ViewHolder holder = null;

        switch (viewType) {
            case VIEW_TYPE_ONE:
                View view_one = inflater.inflate(R.layout.storie_item_one, parent, false);
                holder = new ViewHolder(view_one);
                break;
            case VIEW_TYPE_TWO:
                View view_two = inflater.inflate(R.layout.storie_item_two, parent, false);
                holder = new ViewHolderTwo(view_two);
                break;

            case VIEW_TYPE_THREE:
                View view_three = inflater.inflate(R.layout.storie_item_three, parent, false);
                holder = new ViewHolderThree(view_three);
                break;
            default:
                // Unknown types get an empty plain View, so the row shows no content;
                // onBindViewHolder has no case for type 0 and leaves it untouched.
                holder = new RecyclerView.ViewHolder(new View(parent.getContext())) {
                };
                break;
        }

        return holder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each branch casts the holder to the class that onCreateViewHolder made for the same
        // type.
        switch (getItemViewType(position)) {
            case VIEW_TYPE_ONE:
                //给holder赋值
                ViewHolder one_holder = (ViewHolder) holder;
                one_holder.txt_title.setText(mDataList.get(position).getTitle());

                // For this layout the tags go into txt_comment_count, which is hidden when the
                // tags string is empty.
                if (StringUtils.isEmpty(mDataList.get(position).getTags())) {
                    one_holder.txt_comment_count.setVisibility(View.GONE);
                } else {
                    one_holder.txt_comment_count.setVisibility(View.VISIBLE);
                    one_holder.txt_comment_count.setText(mDataList.get(position).getTags());
                }
                // The bean is fetched from mDataList when the click happens, using the position
                // given to this bind.
                one_holder.ll_box.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(position, mDataList.get(position));
                        }
                    }
                });

                break;
            case VIEW_TYPE_TWO:
                ViewHolderTwo two_holder = (ViewHolderTwo) holder;
                two_holder.txt_title.setText(mDataList.get(position).getTitle());
                // The first image in img_arr is the cover; an empty list loads an empty string
                // instead, and img_arr itself must not be null.
                ImageLoaderUtil.getInstance().getImageLoader().displayImage(mDataList.get(position).getImg_arr().size() > 0 ? mDataList.get(position).getImg_arr().get(0) : "",
                        two_holder.img_cover,
                        ImageLoaderUtil.getInstance().getImageOption(),
                        ImageLoaderUtil.getInstance().getDisplayListener());

                two_holder.ll_box.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(position, mDataList.get(position));
                        }
                    }
                });
                // Same tag rule as the text layout, but using txt_tag.
                if (StringUtils.isEmpty(mDataList.get(position).getTags())) {
                    two_holder.txt_tag.setVisibility(View.GONE);
                } else {
                    two_holder.txt_tag.setVisibility(View.VISIBLE);
                    two_holder.txt_tag.setText(mDataList.get(position).getTags());
                }


                break;
            case VIEW_TYPE_THREE:

                ViewHolderThree three_holder = (ViewHolderThree) holder;
                three_holder.txt_title.setText(mDataList.get(position).getTitle());
                // A new ImageAdapter is built on every bind with this row's image list and the
                // shared height from the constructor.
                ImageAdapter imageAdapter = new ImageAdapter(mDataList.get(position).getImg_arr(), mContext, height);
                three_holder.gv_image.setAdapter(imageAdapter);

                if (StringUtils.isEmpty(mDataList.get(position).getTags())) {
                    three_holder.txt_tag.setVisibility(View.GONE);
                } else {
                    three_holder.txt_tag.setVisibility(View.VISIBLE);
                    three_holder.txt_tag.setText(mDataList.get(position).getTags());
                }
                three_holder.ll_box.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(position, mDataList.get(position));
                        }
                    }
                });
                // Tapping any grid cell reports the row, not the cell: position1 is ignored and
                // the outer position is passed.
                three_holder.gv_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                        // 点击了某个item
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(position, mDataList.get(position));
                        }
                    }
                });
                break;
        }
    }


    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * Holder for layoutId 1, with its fields filled by ButterKnife.bind from storie_item_one.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txt_title)
        TextView txt_title;
        @BindView(R.id.txt_comment_count)
        TextView txt_comment_count;
        @BindView(R.id.ll_box)
        LinearLayout ll_box;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for layoutId 2, built from storie_item_two.
     */
    public class ViewHolderTwo extends RecyclerView.ViewHolder {
        @BindView(R.id.txt_title)
        TextView txt_title;
        @BindView(R.id.img_cover)
        ImageView img_cover;
        @BindView(R.id.ll_box)
        LinearLayout ll_box;
        @BindView(R.id.txt_tag)
        TextView txt_tag;

        public ViewHolderTwo(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for layoutId 3, built from storie_item_three; gv_image is a MyGrideView that gets a
     * fresh ImageAdapter on each bind.
     */
    public class ViewHolderThree extends RecyclerView.ViewHolder {
        @BindView(R.id.txt_title)
        TextView txt_title;
        @BindView(R.id.gv_image)
        MyGrideView gv_image;
        @BindView(R.id.ll_box)
        LinearLayout ll_box;
        @BindView(R.id.txt_tag)
        TextView txt_tag;

        public ViewHolderThree(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    //声明一个点击事件接口
    public interface OnItemClickListener {
        /**
         * pos is the adapter position given at bind time, and bean is the StorieBean at that
         * position when the tap happens.
         */
        void onItemClick(int pos, StorieBean bean);
    }
}
