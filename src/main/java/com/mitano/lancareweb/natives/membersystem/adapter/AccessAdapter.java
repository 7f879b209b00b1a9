/*
 * Feeds a RecyclerView with rows of CaseBean data, each showing a title, an icon and four column
 * texts, with optional header and footer views taking the first and last positions. getItemCount
 * and getItemViewType together decide what sits at each position. onCreateViewHolder either wraps
 * the supplied header or footer view or inflates a fresh row. onBindViewHolder fills data rows
 * only, shifting the list index by one when a header exists. The level set by the caller picks
 * which of the four columns is highlighted, the last clicked position gets a selected background,
 * and clicks on rows with an alias go to the registered OnAccessListener.
 */
package com.mitano.lancareweb.natives.membersystem.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.membersystem.bean.CaseBean;
import com.mitano.lancareweb.util.GlideUtil;

import java.util.List;

public class AccessAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<CaseBean> mDatas;
    public static final int TYPE_HEADER=0;  //说明是带有Header的
    public static final int TYPE_FOOTER=1;  //说明是带有Footer的
    public static final int TYPE_NORMAL=2;  //说明是不带有header和footer的
    /**
     * Read by checkLevel on every bind; only values 1 to 4 change the column backgrounds, and any
     * other value leaves them as they were.
     */
    private int currentLevel;//当前用户查看的等级id 1,2,3,4
    /**
     * Holds an adapter position, so a header row is counted; the row at this position is drawn
     * with the selected background, and -1 marks no selection.
     */
    private int currentSelect = -1;//当前点击的功能
    /**
     * When set, this same view object is wrapped by the header holder, and AccessHolder skips its
     * child lookups when given it.
     */
    private View mHeaderView;//头部LayoutView
    /**
     * Handled like the header view, but it sits at the last position instead of position 0.
     */
    private View mFooterView;//脚部LayoutView
    private OnAccessListener onAccessListener;

    public AccessAdapter(Context context,List<CaseBean> mDatas) {
        this.mDatas = mDatas;
        mContext=context;
    }

    public void setOnAccessListener(OnAccessListener onAccessListener) {
        this.onAccessListener = onAccessListener;
    }

    // 设置头部View
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        // Reports one row inserted at position 0 because the header pushes every data row down by
        // one.
        notifyItemInserted(0);
    }

    public void setFooterView(View footerView) {
        mFooterView = footerView;
        // getItemCount already counts the new footer here, so getItemCount() - 1 is its position;
        // with 5 data rows and no header that is 5.
        notifyItemInserted(getItemCount() - 1);
    }

    public void setmDatas(List<CaseBean> mData) {
        // Only swaps the list reference and issues no notify, so the rows show the new list only
        // after the caller notifies the adapter.
        this.mDatas = mData;
    }

    public void setCurrentLevel(int currentLevel) {
        // Takes effect on rows bound after this call, since checkLevel reads the field during
        // onBindViewHolder.
        this.currentLevel = currentLevel;
    }

    @Override
    public int getItemViewType(int position) {
        if(mHeaderView==null&&mFooterView==null){
            return TYPE_NORMAL;
        }
        // Row 0 is the header when one is set, the last row is the footer when one is set, and
        // the other rows are data.
        if (mHeaderView!=null&&position==0){
            return TYPE_HEADER;
        }
        // Example: 5 data rows with both a header and a footer give a count of 7, so position 6 is
        // the footer.
        if(mFooterView!=null&&position==getItemCount()-1){
            return TYPE_FOOTER;
        }
        return TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header and footer holders reuse the views handed to setHeaderView and setFooterView
        // instead of inflating a layout.
        if(mHeaderView!=null&&viewType==TYPE_HEADER){
            return new AccessHolder(mHeaderView);
        }
        if(mFooterView!=null&&viewType==TYPE_FOOTER){
            return new AccessHolder(mFooterView);
        }
        // Data rows inflate item_member_rights without attaching it to the parent, because
        // RecyclerView attaches item views itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_member_rights, parent, false);
        return new AccessHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if(getItemViewType(position)==TYPE_NORMAL){
            if(holder instanceof AccessHolder){
                final AccessHolder accessHolder = (AccessHolder) holder;
                // The list index is position - 1 when a header is set, because row 0 is the header.
                // For example, adapter position 3 reads mDatas.get(2).
                final int index = mHeaderView==null ? position : position-1;
                accessHolder.parmText.setText(mDatas.get(index).getTitle());
                accessHolder.parmTextOne.setText(mDatas.get(index).getCol1());
                accessHolder.parmTextTwo.setText(mDatas.get(index).getCol2());
                accessHolder.parmTextThree.setText(mDatas.get(index).getCol3());
                accessHolder.parmTextFour.setText(mDatas.get(index).getCol4());
                GlideUtil.getInstance().loadImageView(mContext,mDatas.get(index).getIcon(),accessHolder.paramImage);
                // Applies the level highlight before the click and selection state; checkLevel
                // casts the holder to AccessHolder, so it is only called inside this data-row
                // branch.
                checkLevel(currentLevel,holder);
                // A row whose alias is null has its click listener cleared.
                if(mDatas.get(index).getAlias()!=null){
                    // The listener captures both the adapter position and the list index: with a
                    // header, row 3 reports the alias of mDatas.get(2) and position 3. A click
                    // stores the position in currentSelect without notifying, so the selected
                    // background appears when the row is next bound.
                    accessHolder.all.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(onAccessListener!=null){
                                currentSelect = position;
                                onAccessListener.onItemClickListener(mDatas.get(index).getAlias(),position);
                            }
                        }
                    });
                }else{
                    accessHolder.all.setOnClickListener(null);
                }
                // Both branches set a background so a recycled row does not keep the selected look
                // of an earlier position.
                if(currentSelect==position){
                    accessHolder.all.setBackgroundResource(R.drawable.member_current_level);
                }else{
                    accessHolder.all.setBackgroundResource(R.drawable.white_dot);
                }
            }
            return;
        }else if(getItemViewType(position)==TYPE_HEADER){
            // Header and footer rows get no binding; they show whatever the supplied views already
            // hold.
            return;
        }else{
            return;
        }
    }

    @Override
    public int getItemCount() {
        // Adds one row for each extra view that is set, so 5 items with only a header give 6 and
        // with both give 7. mDatas must be non-null, since its size is read without a check.
        if(mHeaderView==null&&mFooterView==null){
            return mDatas.size();
        }else if(mHeaderView!=null&&mFooterView==null){
            return mDatas.size()+1;
        }else if(mFooterView!=null&&mHeaderView==null){
            return mDatas.size()+1;
        }else {
            return mDatas.size()+2;
        }
    }

    /**
     * Holds the child views of a data row. For the header or footer view the constructor returns
     * early and every field stays null, so the fields are read only for TYPE_NORMAL rows.
     */
    class AccessHolder extends RecyclerView.ViewHolder {
        RelativeLayout param_one;
        LinearLayout param_two;
        LinearLayout all;

        ImageView paramImage;
        TextView parmText;
        TextView parmTextOne;
        TextView parmTextTwo;
        TextView parmTextThree;
        TextView parmTextFour;
        public AccessHolder(View itemView) {
            super(itemView);
            // An identity comparison with the adapter's own header and footer fields tells those
            // views apart from inflated rows.
            if(itemView==mHeaderView){
                return;
            }
            if(itemView==mFooterView){
                return;
            }
            all = (LinearLayout)itemView.findViewById(R.id.all);
            param_one = (RelativeLayout)itemView.findViewById(R.id.param_one);
            param_two = (LinearLayout) itemView.findViewById(R.id.param_two);
            paramImage = (ImageView)itemView.findViewById(R.id.param_image);
            parmText = (TextView) itemView.findViewById(R.id.parm_text);
            parmTextOne = (TextView)itemView.findViewById(R.id.parm_text_one);
            parmTextTwo = (TextView) itemView.findViewById(R.id.parm_text_two);
            parmTextThree = (TextView)itemView.findViewById(R.id.parm_text_three);
            parmTextFour = (TextView)itemView.findViewById(R.id.parm_text_four);
        }
    }

    /**
     * Gives the column that matches the level the member_check colour and makes the other three
     * transparent; level 3, for example, highlights parmTextThree only. Levels outside 1 to 4 fall
     * through the switch and change nothing. The holder must be an AccessHolder built from a data
     * row.
     */
    public void checkLevel(int level,RecyclerView.ViewHolder holder){
        switch (level){
            case 1:
                AccessHolder levelOneHolder = (AccessHolder)holder;
                levelOneHolder.parmTextOne.setBackgroundColor(mContext.getResources().getColor(R.color.member_check));
                levelOneHolder.parmTextTwo.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                levelOneHolder.parmTextThree.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                levelOneHolder.parmTextFour.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                break;
            case 2:
                AccessHolder levelTwoHolder = (AccessHolder)holder;
                levelTwoHolder.parmTextOne.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                levelTwoHolder.parmTextTwo.setBackgroundColor(mContext.getResources().getColor(R.color.member_check));
                levelTwoHolder.parmTextThree.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                levelTwoHolder.parmTextFour.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                break;
            case 3:
                AccessHolder levelThreeHoler = (AccessHolder)holder;
                levelThreeHoler.parmTextOne.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                levelThreeHoler.parmTextTwo.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                levelThreeHoler.parmTextThree.setBackgroundColor(mContext.getResources().getColor(R.color.member_check));
                levelThreeHoler.parmTextFour.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                break;
            case 4:
                AccessHolder levelFourHolder = (AccessHolder)holder;
                levelFourHolder.parmTextOne.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                levelFourHolder.parmTextTwo.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                levelFourHolder.parmTextThree.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                levelFourHolder.parmTextFour.setBackgroundColor(mContext.getResources().getColor(R.color.member_check));
                break;
        }
    }

    public void resetAccessStatus(){
        // Clears the selection and rebinds every row, so the previously clicked row loses its
        // selected background.
        currentSelect = -1;
        notifyDataSetChanged();
    }

    /**
     * Receives the alias of the clicked row and its adapter position, which includes the header
     * offset when a header is set.
     */
    public interface OnAccessListener{
        void onItemClickListener(String alias,int position);
    }
}
