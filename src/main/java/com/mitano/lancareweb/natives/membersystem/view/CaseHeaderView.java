/*
 * Header panel for four member levels (1 normal, 2 silver, 3 gold, 4 VIP). It marks which level is
 * current or selected, lists requirements in a RecyclerView, and reports user choices over the
 * default EventBus rather than through callbacks. Clicking a level icon posts an EventMemberBean
 * with that level's number and label, and clicking a requirement row posts an EventAliasBean with
 * its position and grade. Callers update the display through setCurrentMemberLevel,
 * checkImageDisplay, setRequirementAdapter and the refresh methods. They call onDestory once when
 * finished, which releases the ButterKnife bindings.
 */
package com.mitano.lancareweb.natives.membersystem.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.membersystem.adapter.CaseAdapter;
import com.mitano.lancareweb.natives.membersystem.bean.CaseBean;
import com.mitano.lancareweb.natives.membersystem.bean.EventAliasBean;
import com.mitano.lancareweb.natives.membersystem.bean.EventMemberBean;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CaseHeaderView extends LinearLayout {
    @BindView(R.id.check_image)
    ImageView checkImage;
    @BindView(R.id.nomal_text)
    TextView nomalText;
    @BindView(R.id.sliver_text)
    TextView sliverText;
    @BindView(R.id.gold_text)
    TextView goldText;
    @BindView(R.id.vip_text)
    TextView vipText;
    @BindView(R.id.require_list)
    RecyclerView requireList;
    @BindView(R.id.normal)
    ImageView normal;
    @BindView(R.id.sliver)
    ImageView sliver;
    @BindView(R.id.gold)
    ImageView gold;
    @BindView(R.id.vip)
    ImageView vip;
    @BindView(R.id.normal_member)
    ImageView normalMember;
    @BindView(R.id.silver_member)
    ImageView silverMember;
    @BindView(R.id.gold_member)
    ImageView goldMember;
    @BindView(R.id.vip_member)
    ImageView vipMember;

    private Context mContext;
    /**
     * Level codes read by setCurrentMemberLevel and checkImageDisplay; checkPremission posts the
     * same numbers 1 to 4 as literals.
     */
    private static final int NORMAL=1;
    private static final int SLIVER=2;
    private static final int GOLD=3;
    private static final int VIP=4;

    private CaseAdapter caseAdapter;


    private Unbinder unbinder;
    /**
     * Inflation must come before ButterKnife.bind, because bind looks up the annotated views in
     * the inflated layout. Binding must come before initListener, because initListener uses
     * requireList.
     */
    public CaseHeaderView(Context context) {
        super(context);
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.case_header,this,true);
        unbinder = ButterKnife.bind(this);
        initListener();
    }

    private void initListener() {
        // Vertical list with a 1-pixel divider drawn from member_level_lay between rows.
        requireList.setLayoutManager(new LinearLayoutManager(mContext));
        requireList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext).drawable(R.drawable.member_level_lay).size(1).build());
    }

    /**
     * Shows the check variant for the icon matching currentPermission and the plain variant for
     * the other three. For example, 3 checks the gold icon and resets normal, silver and VIP; a
     * value outside 1 to 4 changes no image.
     */
    public void setCurrentMemberLevel(int currentPermission){
        if(currentPermission==NORMAL){
            normalMember.setImageResource(R.drawable.normal_member_check_iamge);
            silverMember.setImageResource(R.drawable.silver_member_image);
            goldMember.setImageResource(R.drawable.gold_member_image);
            vipMember.setImageResource(R.drawable.vip_member_image);
        }else if(currentPermission==SLIVER){
            normalMember.setImageResource(R.drawable.normal_member_image);
            silverMember.setImageResource(R.drawable.silver_member_check_image);
            goldMember.setImageResource(R.drawable.gold_member_image);
            vipMember.setImageResource(R.drawable.vip_member_image);
        }else if(currentPermission==GOLD){
            normalMember.setImageResource(R.drawable.normal_member_image);
            silverMember.setImageResource(R.drawable.silver_member_image);
            goldMember.setImageResource(R.drawable.gold_member_check_image);
            vipMember.setImageResource(R.drawable.vip_member_image);
        }else if(currentPermission==VIP){
            normalMember.setImageResource(R.drawable.normal_member_image);
            silverMember.setImageResource(R.drawable.silver_member_image);
            goldMember.setImageResource(R.drawable.gold_member_image);
            vipMember.setImageResource(R.drawable.vip_member_check_image);
        }
    }


    /**
     * Maps a clicked icon id to its level number and label and posts the pair; an id outside the
     * four icons posts nothing.
     */
    private void checkPremission(int id){
        switch (id){
            case R.id.gold_member:
                EventBus.getDefault().post(new EventMemberBean(3,"金卡会员"));
                break;
            case R.id.normal_member:
                EventBus.getDefault().post(new EventMemberBean(1,"普通会员"));
                break;
            case R.id.silver_member:
                EventBus.getDefault().post(new EventMemberBean(2,"银卡会员"));
                break;
            case R.id.vip_member:
                EventBus.getDefault().post(new EventMemberBean(4,"vip会员"));
                break;
        }
    }


    /**
     * Marks one level tab: its background becomes member_check and the others turn white, its
     * label is disabled while the other three are enabled, and checkImage shows that level's check
     * drawable. A value outside 1 to 4 leaves everything unchanged.
     */
    public void checkImageDisplay(int currentLocation){
        switch (currentLocation){
            case NORMAL:
                normal.setBackgroundResource(R.color.member_check);
                sliver.setBackgroundResource(R.color.white);
                gold.setBackgroundResource(R.color.white);
                vip.setBackgroundResource(R.color.white);
                nomalText.setEnabled(false);
                sliverText.setEnabled(true);
                goldText.setEnabled(true);
                vipText.setEnabled(true);
                checkImage.setImageDrawable(getResources().getDrawable(R.drawable.normal_check));
                break;
            case SLIVER:
                normal.setBackgroundResource(R.color.white);
                sliver.setBackgroundResource(R.color.member_check);
                gold.setBackgroundResource(R.color.white);
                vip.setBackgroundResource(R.color.white);
                nomalText.setEnabled(true);
                sliverText.setEnabled(false);
                goldText.setEnabled(true);
                vipText.setEnabled(true);
                checkImage.setImageDrawable(getResources().getDrawable(R.drawable.sliver_check));
                break;
            case GOLD:
                normal.setBackgroundResource(R.color.white);
                sliver.setBackgroundResource(R.color.white);
                gold.setBackgroundResource(R.color.member_check);
                vip.setBackgroundResource(R.color.white);
                nomalText.setEnabled(true);
                sliverText.setEnabled(true);
                goldText.setEnabled(false);
                vipText.setEnabled(true);
                checkImage.setImageDrawable(getResources().getDrawable(R.drawable.gold_check));
                break;
            case VIP:
                normal.setBackgroundResource(R.color.white);
                sliver.setBackgroundResource(R.color.white);
                gold.setBackgroundResource(R.color.white);
                vip.setBackgroundResource(R.color.member_check);
                nomalText.setEnabled(true);
                sliverText.setEnabled(true);
                goldText.setEnabled(true);
                vipText.setEnabled(false);
                checkImage.setImageDrawable(getResources().getDrawable(R.drawable.vip_check));
                break;
        }
    }

    /**
     * Bound to all four member icons; the clicked view's id decides which level gets posted.
     */
    @OnClick({R.id.normal_member, R.id.silver_member, R.id.gold_member, R.id.vip_member})
    public void onClick(View view) {
        checkPremission(view.getId());
    }

    /**
     * The adapter is created only on the first call, given its click listener and level, and
     * attached to requireList. Later calls reuse it, replacing the data and level and redrawing
     * the whole list.
     */
    public void setRequirementAdapter(List<CaseBean> mDatas, final  int currentLevel){
        if(caseAdapter==null){
            caseAdapter = new CaseAdapter(mContext, mDatas);
            caseAdapter.setOnCaseListener(new CaseAdapter.OnCaseListener() {
                @Override
                public void onItemClickListener(String requirementGrade, int position) {
                    // Row clicks leave this view as an EventAliasBean carrying the row position
                    // and its requirement grade.
                    EventBus.getDefault().post(new EventAliasBean(position,requirementGrade));
                }
            });
            caseAdapter.setCurrentLevel(currentLevel);
            requireList.setAdapter(caseAdapter);
        }else {
            caseAdapter.setmDatas(mDatas);
            caseAdapter.setCurrentLevel(currentLevel);
            caseAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Before setRequirementAdapter has run there is no adapter, so this does nothing.
     */
    public void resetCaseCheckStatus(){
       if(caseAdapter!=null){
           caseAdapter.resetCaseStatus();
       }
    }


    /**
     * Redraws every row and then scrolls until position is visible; it is skipped when no adapter
     * exists yet.
     */
    public void refreshCheckStatus(int position){
        if(caseAdapter!=null){
            caseAdapter.notifyDataSetChanged();
            requireList.smoothScrollToPosition(position);
        }
    }

    /**
     * Releases the bound views and icon listeners. Afterwards the view fields are null, so the
     * other methods must not be called, and a second call throws IllegalStateException.
     */
    public void onDestory(){
        unbinder.unbind();
    }
}
