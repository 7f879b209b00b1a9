/*
 * Feeds a RecyclerView with one row per CaseBean, each showing a title, an icon and four column
 * texts; there is no header or footer, so adapter positions equal list indexes. onBindViewHolder
 * fills the row and lets checkLevel highlight the column for the current level. It then wires a
 * click listener when the row's alias allows it and draws the last clicked position with a
 * selected background. Clicks are reported to the registered OnCaseListener together with the row
 * position, and resetCaseStatus clears the selection.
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

public class CaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<CaseBean> mDatas;
    /**
     * Read by checkLevel on every bind; only values 1 to 4 change the column backgrounds.
     */
    private int currentLevel;
    /**
     * Position of the last clicked row, or -1 when none; it equals the list index because no
     * header shifts the rows.
     */
    private int currentSelect = -1;//当前点击的功能
    private OnCaseListener onCaseListener;

    public CaseAdapter(Context context,List<CaseBean> mDatas) {
        this.mDatas = mDatas;
        mContext=context;
    }

    public void setOnCaseListener(OnCaseListener onCaseListener) {
        this.onCaseListener = onCaseListener;
    }

    public void setmDatas(List<CaseBean> mData) {
        // Only replaces the reference, so rows show the new list after the caller notifies the
        // adapter; a null list gives a count of zero.
        this.mDatas = mData;
    }

    public void setCurrentLevel(int currentLevel) {
        // Applied to rows bound after this call.
        this.currentLevel = currentLevel;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every position uses the same row layout, so viewType is not consulted.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_member_rights, parent, false);
        return new CaseHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof  CaseHolder){
            final CaseHolder caseHolder = (CaseHolder) holder;
            caseHolder.parmText.setText(mDatas.get(position).getTitle());
            caseHolder.parmTextOne.setText(mDatas.get(position).getCol1());
            caseHolder.parmTextTwo.setText(mDatas.get(position).getCol2());
            caseHolder.parmTextThree.setText(mDatas.get(position).getCol3());
            caseHolder.parmTextFour.setText(mDatas.get(position).getCol4());
            GlideUtil.getInstance().loadImageView(mContext,mDatas.get(position).getIcon(),caseHolder.paramImage);
            // Runs before the click and selection state; the cast inside checkLevel relies on the
            // holder being a CaseHolder, which the enclosing instanceof check ensures.
            checkLevel(currentLevel,holder);
            // A row gets no click handler when its alias is null or equals "real_name" or
            // "idcard"; every other alias makes the row clickable.
            if(mDatas.get(position).getAlias()!=null){
                if(mDatas.get(position).getAlias().equals("real_name")||mDatas.get(position).getAlias().equals("idcard")){
                    caseHolder.all.setOnClickListener(null);
                }else{
                    // The listener captures position and reads the alias from mDatas at click
                    // time. The click stores the position in currentSelect without notifying, so
                    // the selected background shows when the row is next bound.
                    caseHolder.all.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(onCaseListener!=null){
                                currentSelect = position;
                                onCaseListener.onItemClickListener(mDatas.get(position).getAlias(),position);
                            }
                        }
                    });
                }
            }else{
                caseHolder.all.setOnClickListener(null);
            }
            // Both branches set a background so a recycled row does not keep another position's
            // selected look.
            if(currentSelect==position){
                caseHolder.all.setBackgroundResource(R.drawable.member_current_level);
            }else{
                caseHolder.all.setBackgroundResource(R.drawable.white_dot);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be created before any data is set.
        return mDatas==null?0:mDatas.size();
    }

    /**
     * Looks up every child view of an item_member_rights row once per holder, and every holder
     * wraps such an inflated row.
     */
    class CaseHolder extends RecyclerView.ViewHolder {
        RelativeLayout param_one;
        LinearLayout param_two;
        LinearLayout all;

        ImageView paramImage;
        TextView parmText;
        TextView parmTextOne;
        TextView parmTextTwo;
        TextView parmTextThree;
        TextView parmTextFour;
        public CaseHolder(View itemView) {
            super(itemView);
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
     * Gives the column for the level the member_check colour and makes the other three
     * transparent; level 2, for example, highlights parmTextTwo. Any other level leaves all four
     * backgrounds unchanged.
     */
    public void checkLevel(int level,RecyclerView.ViewHolder holder){
        switch (level){
            case 1:
                CaseHolder levelOneHolder = (CaseHolder)holder;
                levelOneHolder.parmTextOne.setBackgroundColor(mContext.getResources().getColor(R.color.member_check));
                levelOneHolder.parmTextTwo.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                levelOneHolder.parmTextThree.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                levelOneHolder.parmTextFour.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                break;
            case 2:
                CaseHolder levelTwoHolder = (CaseHolder)holder;
                levelTwoHolder.parmTextOne.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                levelTwoHolder.parmTextTwo.setBackgroundColor(mContext.getResources().getColor(R.color.member_check));
                levelTwoHolder.parmTextThree.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                levelTwoHolder.parmTextFour.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                break;
            case 3:
                CaseHolder levelThreeHoler = (CaseHolder)holder;
                levelThreeHoler.parmTextOne.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                levelThreeHoler.parmTextTwo.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                levelThreeHoler.parmTextThree.setBackgroundColor(mContext.getResources().getColor(R.color.member_check));
                levelThreeHoler.parmTextFour.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                break;
            case 4:
                CaseHolder levelFourHolder = (CaseHolder)holder;
                levelFourHolder.parmTextOne.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                levelFourHolder.parmTextTwo.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                levelFourHolder.parmTextThree.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                levelFourHolder.parmTextFour.setBackgroundColor(mContext.getResources().getColor(R.color.member_check));
                break;
        }
    }

    public void resetCaseStatus(){
        // Clears the selection and rebinds every row so no row keeps the selected background.
        currentSelect = -1;
        notifyDataSetChanged();
    }

    /**
     * Receives the clicked row's alias and its list position.
     */
    public interface OnCaseListener{
        void onItemClickListener(String alias,int position);
    }
}
