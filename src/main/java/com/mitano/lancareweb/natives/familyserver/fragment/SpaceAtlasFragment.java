/*
 * Shows the user's family space as a fixed tree of avatar slots and lets the user add or edit
 * members from it. getSpaceData posts the user id to the space-info endpoint, and a successful
 * response is parsed into a FamilySpaceBean and handed to resultHandler. The handler counts child
 * and other members, inflates matching slot layouts, maps each relation index to its slots in
 * mViews, clears every slot and then fills slots with members. An ImageView's tag links filling
 * and clicking: a null tag opens the add flow, a MemberBean tag opens the edit screen. Data
 * reloads on lazy load, on resume, on a tap of the no-network view and when an opened screen
 * returns a matching result.
 */
package com.mitano.lancareweb.natives.familyserver.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.BaseResponse;
import com.mitano.lancareweb.base.LazyBaseFragment;
import com.mitano.lancareweb.dialog.SelfDialog;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.familyserver.FamilyMemberDisplayActivity;
import com.mitano.lancareweb.natives.familyserver.PermissionSettingActivity;
import com.mitano.lancareweb.natives.familyserver.SearchMemberActivity;
import com.mitano.lancareweb.natives.familyserver.bean.SpaceCurrent;
import com.mitano.lancareweb.natives.familyserver.newbean.FamilySpaceBean;
import com.mitano.lancareweb.natives.familyserver.newbean.FormRelationBean;
import com.mitano.lancareweb.natives.familyserver.newbean.MemberBean;
import com.mitano.lancareweb.natives.familyserver.newbean.SpaceInfoBean;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.util.GlideUtil;
import com.mitano.lancareweb.util.StringUtils;
import com.mitano.lancareweb.util.Utils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class SpaceAtlasFragment extends LazyBaseFragment {
    /**
     * Compared against the result code, not the request code, in onActivityResult: any non-OK
     * result equal to 99 triggers a reload.
     */
    private static final int UPDATE_FAMILY_REQUEST_CODE = 99;
    private static final int ADD_MEMBER_REQUEST_CODE = 3;
    /**
     * Request code used when opening a member's detail screen for editing; an OK result reloads
     * the space.
     */
    private static final int DELETE_MEMBER_REQUEST_CODE = 2;
    private static final int EXIT_FAMILY_REQUEST_CODE = 4;
    /**
     * Message what that carries the parsed response from the HTTP success callback to
     * resultHandler.
     */
    private static final int SPACE_INFO = 1;
    private static final int CHECK_DOCTOR_INFO = 42;
    /**
     * Fixed slots bound from the layout: father and mother are relation index 3, father1 and
     * mother1 index 6, wife index 2 and house index 1, each with a text label and a me marker
     * icon.
     */
    @BindView(R.id.father)
    ImageView father;
    @BindView(R.id.mother)
    ImageView mother;
    @BindView(R.id.father_text)
    TextView fatherText;
    @BindView(R.id.mother_text)
    TextView motherText;
    @BindView(R.id.father_me_icon)
    ImageView fatherMeIcon;
    @BindView(R.id.mother_me_icon)
    ImageView motherMeIcon;
    @BindView(R.id.father1)
    ImageView father1;
    @BindView(R.id.mother1)
    ImageView mother1;
    @BindView(R.id.mother1_text)
    TextView mother1Text;
    @BindView(R.id.father1_text)
    TextView father1Text;
    @BindView(R.id.father1_me_icon)
    ImageView father1MeIcon;
    @BindView(R.id.mother1_me_icon)
    ImageView mother1MeIcon;
    @BindView(R.id.wife_text)
    TextView wifeText;
    @BindView(R.id.wife)
    ImageView wife;
    @BindView(R.id.wife_me_icon)
    ImageView wifeMeIcon;
    @BindView(R.id.me_icon)
    ImageView meIcon;
    @BindView(R.id.house_text)
    TextView houseText;
    @BindView(R.id.house)
    ImageView house;
    /**
     * Receives the two- or four-slot children layout inflated on each load.
     */
    @BindView(R.id.children_layout)
    RelativeLayout children_layout;
    /**
     * Shown after a successful load and hidden, in favour of noNetwork, on failure, on a res of 0
     * or on unparsable JSON.
     */
    @BindView(R.id.family_info)
    ScrollView familyInfo;

    /**
     * Members from the latest response; null until a response with users arrives.
     */
    private List<MemberBean> memberBeens;
    private SpaceInfoBean spaceInfoBean;
    /**
     * Zero until a response carries spaceinfo; editMember ignores taps while it is zero, and it is
     * passed to every screen this fragment opens.
     */
    private int spaceId;
    /**
     * Set by mOnClickListener from the tapped slot's id just before add or edit, and read by
     * changeMemberInfo and IsAddMember, so both see the values of the slot that was tapped.
     */
    private String relationType;
    private String relationInfo;
    /**
     * Counts of members with index 5 and 7 in the latest response; they choose which slot layouts
     * are inflated.
     */
    private int childRenNums;
    private int othersNums;
    /**
     * True only when the current user sits in the householder slot at index 1; reset at the start
     * of each load and passed to the edit screen.
     */
    private boolean isSpaceOwner;
    /**
     * Children and other slot views are not bound by ButterKnife; childRenViewsNum reassigns them
     * from a freshly inflated layout on every load, and the older instances are dropped from their
     * containers.
     */
    private ImageView childrenOne;
    private ImageView childrenTwo;
    private ImageView childrenThree;
    private ImageView childrenFour;
    private TextView childrenOneText;
    private TextView childrenTwoText;
    private TextView childrenThreeText;
    private TextView childrenFourText;
    private ImageView childrenOneMeIcon;
    private ImageView childrenTwoMeIcon;
    private ImageView childrenThreeMeIcon;
    private ImageView childrenFourMeIcon;
    private ImageView other_one;
    private ImageView other_two;
    private ImageView other_three;
    private TextView other_one_text;
    private TextView other_two_text;
    private TextView other_three_text;
    private ImageView other_one_me_icon;
    private ImageView other_two_me_icon;
    private ImageView other_three_me_icon;

    /**
     * Maps relation index to its slots: 1 householder, 2 spouse, 3 and 6 the two parent pairs, 5
     * children, 7 others; rebuilt by spliteView on every load.
     */
    private SparseArray<List<FormRelationBean>> mViews = new SparseArray<>();
    private OnHasFamilySpace onHasFamilySpace;
    /**
     * Receives the one-, two- or three-slot others layout.
     */
    @BindView(R.id.other_layout)
    RelativeLayout other_layout;
    /**
     * Shown when loading fails; tapping it retries the load.
     */
    @BindView(R.id.no_network)
    FrameLayout noNetwork;
    private ImageView childrenFive;
    private ImageView childrenSix;
    private ImageView childrenSeven;
    private TextView childrenFiveText;
    private TextView childrenSixText;
    private TextView childrenSevenText;
    private ImageView childrenFiveMeIcon;
    private ImageView childrenSixMeIcon;
    private ImageView childrenSevenMeIcon;

    public static SpaceAtlasFragment newInstance() {
        return new SpaceAtlasFragment();
    }

    @Override
    public void onAttach(Context context) {
        // Only a host implementing the interface is notified; otherwise onHasFamilySpace stays
        // null and the handler skips the callback.
        if (context instanceof OnHasFamilySpace) {
            onHasFamilySpace = (OnHasFamilySpace) context;
        }
        super.onAttach(context);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshMemberData(SpaceCurrent spaceCurrent) {
        // EventBus delivers this on the main thread; only a SpaceCurrent whose current item is 0
        // opens the permission settings for this space, and an OK result from that screen reloads
        // the data.
        if (spaceCurrent.getCurrentItem() == 0) {
            Intent intent = new Intent(getActivity(), PermissionSettingActivity.class);
            intent.putExtra("spaceid", spaceId);
            startActivityForResult(intent, EXIT_FAMILY_REQUEST_CODE);
        }

    }

    private void spliteView(int childrenNums, int othersNums) {
        // Clears the previous mapping so slots from replaced layouts are no longer referenced;
        // this must run after childRenViewsNum inflates, because it reads the current child and
        // other view fields.
        mViews.clear();
        List<FormRelationBean> forms = new ArrayList<>();
        forms.add(new FormRelationBean(father, fatherText, fatherMeIcon));
        forms.add(new FormRelationBean(mother, motherText, motherMeIcon));
        mViews.put(3, forms);
        List<FormRelationBean> forms1 = new ArrayList<>();
        forms1.add(new FormRelationBean(father1, father1Text, father1MeIcon));
        forms1.add(new FormRelationBean(mother1, mother1Text, mother1MeIcon));
        mViews.put(6, forms1);
        List<FormRelationBean> forms2 = new ArrayList<>();
        forms2.add(new FormRelationBean(house, houseText, meIcon));
        mViews.put(1, forms2);
        List<FormRelationBean> forms3 = new ArrayList<>();
        forms3.add(new FormRelationBean(wife, wifeText, wifeMeIcon));
        mViews.put(2, forms3);
        List<FormRelationBean> forms5 = new ArrayList<>();
        List<FormRelationBean> forms4 = new ArrayList<>();
        // Slot count follows the layout chosen in childRenViewsNum: zero or one child gives two
        // slots, anything else four. For example, one child leaves one empty add slot and three
        // children also leave one.
        if (childrenNums == 0 || childrenNums == 1) {
            forms5.add(new FormRelationBean(childrenOne, childrenOneText, childrenOneMeIcon));
            forms5.add(new FormRelationBean(childrenTwo, childrenTwoText, childrenTwoMeIcon));
        } else {
            forms5.add(new FormRelationBean(childrenOne, childrenOneText, childrenOneMeIcon));
            forms5.add(new FormRelationBean(childrenTwo, childrenTwoText, childrenTwoMeIcon));
            forms5.add(new FormRelationBean(childrenThree, childrenThreeText, childrenThreeMeIcon));
            forms5.add(new FormRelationBean(childrenFour, childrenFourText, childrenFourMeIcon));
        }
        mViews.put(5, forms5);
        // One more slot than there are others, so an add slot remains for counts 0 to 2: two
        // others give three slots. For three or more no case matches, index 7 maps to an empty
        // list, and no other member gets a slot.
        switch (othersNums) {
            case 0:
                forms4.add(new FormRelationBean(other_one, other_one_text, other_one_me_icon));
                break;
            case 1:
                forms4.add(new FormRelationBean(other_one, other_one_text, other_one_me_icon));
                forms4.add(new FormRelationBean(other_two, other_two_text, other_two_me_icon));
                break;
            case 2:
                forms4.add(new FormRelationBean(other_one, other_one_text, other_one_me_icon));
                forms4.add(new FormRelationBean(other_two, other_two_text, other_two_me_icon));
                forms4.add(new FormRelationBean(other_three, other_three_text, other_three_me_icon));

                break;
        }
        mViews.put(7, forms4);
        // Every slot shares one listener, which acts on the tapped view's id and tag.
        for (int i = 0, length = mViews.size(); i < length; i++) {
            for (FormRelationBean form : mViews.valueAt(i)) {
                form.getmImageView().setOnClickListener(mOnClickListener);
            }
        }
    }


    /**
     * Returns every slot to the empty add state with its default relation label. Clearing the tag
     * lets setImageViewData reuse the slot, since it only fills slots whose tag is null. Relies on
     * spliteView having put all six indexes first.
     */
    private void resetViewTag() {
        for (FormRelationBean view : mViews.get(6)) {
            view.getmImageView().setTag(null);
            view.getmImageView().setImageResource(R.drawable.family_add_member);
            view.getMe().setVisibility(View.GONE);
            view.getmTextView().setText("父母");
        }
        for (FormRelationBean view : mViews.get(3)) {
            view.getmImageView().setTag(null);
            view.getMe().setVisibility(View.GONE);
            view.getmImageView().setImageResource(R.drawable.family_add_member);
            view.getmTextView().setText("父母");
        }
        for (FormRelationBean view : mViews.get(5)) {
            view.getmImageView().setTag(null);
            view.getMe().setVisibility(View.GONE);
            view.getmImageView().setImageResource(R.drawable.family_add_member);
            view.getmTextView().setText("子女");
        }
        for (FormRelationBean view : mViews.get(2)) {
            view.getmImageView().setTag(null);
            view.getMe().setVisibility(View.GONE);
            view.getmImageView().setImageResource(R.drawable.family_add_member);
            view.getmTextView().setText("配偶");
        }
        for (FormRelationBean view : mViews.get(1)) {
            view.getmImageView().setTag(null);
            view.getMe().setVisibility(View.GONE);
            view.getmImageView().setImageResource(R.drawable.family_add_member);
            view.getmTextView().setText("户主");
        }
        // Others slots keep their label text; only the image, tag and marker are reset.
        for (FormRelationBean view : mViews.get(7)) {
            view.getmImageView().setTag(null);
            view.getMe().setVisibility(View.GONE);
            view.getmImageView().setImageResource(R.drawable.family_add_member);
        }
    }

    @Override
    protected void initView() {

    }

    /**
     * 获取到家庭成员的个数
     */
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs on the looper of the thread that created the fragment and receives the response
            // sent from getSpaceData's success callback.
            if (msg.what == SPACE_INFO) {
                BaseResponse<FamilySpaceBean> spaceBeanBaseResponse = (BaseResponse<FamilySpaceBean>) msg.obj;
                // getData() is dereferenced directly, so the parsed response must carry a data
                // object.
                spaceInfoBean = spaceBeanBaseResponse.getData().getSpaceinfo();
                if (spaceInfoBean != null) {
                    spaceId = spaceInfoBean.getSpaceid();
                    // Stores the householder flag in preferences; editMember later reads it to
                    // decide whether the householder slot may be edited.
                    Constant.editSharedPreferences("ishomeowner", spaceInfoBean.getIshomeowner(), getActivity());
                    if (onHasFamilySpace != null) {
                        onHasFamilySpace.onSpaceListener(spaceId);
                    }
                }
                memberBeens = spaceBeanBaseResponse.getData().getUsers();
                // The three calls must run in this order: inflate layouts and build the slot map,
                // clear all slots, then place members.
                if (memberBeens != null) {
                    childRenViewsNum();
                    resetViewTag();
                    setImageViewData();
                }
            }
        }
    };

    /**
     * 获取到家庭成员的数据
     */
    private void getSpaceData() {
        // Reset before the request so setImageViewData can set it again from the new member list.
        isSpaceOwner = false;
        // The loading dialog is shown only while the isFamilyFirst preference is true.
        if (Constant.getSharedPreferencesValueByKeyBoolean(getActivity(), "isFamilyFirst")) {
            DialogUtil.getInstance().show(getActivity(), "正在加载...");
        }
        AjaxParamsHeaders ajaxParamsHeaders = new AjaxParamsHeaders();
        ajaxParamsHeaders.put("uid", Constant.getUserId(getActivity()));
        FinalHttp fh = new FinalHttp();
        // Sends the stored cookie and the app user agent with a 20-second timeout; the body holds
        // only the user id.
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.configTimeout(20000);
        fh.post(UrlManager.GET_SPACE_INFO, ajaxParamsHeaders, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int strMsg, String errorMsg) {
                super.onFailure(t, strMsg, errorMsg);
                DialogUtil.getInstance().close();
                // Any transport failure hides the tree and shows the retry view.
                noNetwork.setVisibility(View.VISIBLE);
                familyInfo.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(Object e) {
                super.onSuccess(e);
                DialogUtil.getInstance().close();
                try {
                    JSONObject jsonObject = new JSONObject(e.toString());
                    // A res of 1 shows the tree and passes the fastjson-parsed response to the
                    // handler, with the TypeReference keeping the generic FamilySpaceBean type. A
                    // res of 0 shows the retry view, and any other res leaves the views unchanged.
                    if (jsonObject.getInt("res") == 1) {
                        noNetwork.setVisibility(View.GONE);
                        familyInfo.setVisibility(View.VISIBLE);
                        resultHandler.obtainMessage(SPACE_INFO, JSON.parseObject(jsonObject.toString(),
                                new TypeReference<BaseResponse<FamilySpaceBean>>() {
                                }))
                                .sendToTarget();
                    } else if (jsonObject.getInt("res") == 0) {
                        noNetwork.setVisibility(View.VISIBLE);
                        familyInfo.setVisibility(View.GONE);
                    }
                } catch (JSONException e1) {
                    // Unparsable JSON shows the retry view; any other exception is caught with no
                    // change to the views.
                    e1.printStackTrace();
                    noNetwork.setVisibility(View.VISIBLE);
                    familyInfo.setVisibility(View.GONE);
                } catch (Exception e1) {
                }
            }

        });
    }


    /**
     * Counts index-5 and index-7 members, then replaces both containers' contents with layouts
     * sized for those counts. Example: members with indexes 1, 5, 5 and 7 give two children and
     * one other, so the four-child layout and the two-person others layout are inflated.
     */
    private void childRenViewsNum() {
        childRenNums = 0;
        othersNums = 0;
        // Removing the old views first keeps only one layout per container across reloads.
        children_layout.removeAllViews();
        other_layout.removeAllViews();
        for (int i = 0; i < memberBeens.size(); i++) {
            if (memberBeens.get(i).getIndex() == 5) {
                childRenNums++;
            }
            if (memberBeens.get(i).getIndex() == 7) {
                othersNums++;
            }
        }
        if (childRenNums != 0 && childRenNums != 1) {
            // Inflated without a parent; layout parameters come from addView on the container.
            View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.form_four_children, null);
            childrenOne = inflate.findViewById(R.id.children_one);
            childrenTwo = inflate.findViewById(R.id.children_two);
            childrenThree = inflate.findViewById(R.id.children_three);
            childrenFour = inflate.findViewById(R.id.children_four);

            childrenOneText = inflate.findViewById(R.id.children_one_text);
            childrenTwoText = inflate.findViewById(R.id.children_two_text);
            childrenThreeText = inflate.findViewById(R.id.children_three_text);
            childrenFourText = inflate.findViewById(R.id.children_four_text);

            childrenOneMeIcon = inflate.findViewById(R.id.children_one_me_icon);
            childrenTwoMeIcon = inflate.findViewById(R.id.children_two_me_icon);
            childrenThreeMeIcon = inflate.findViewById(R.id.children_three_me_icon);
            childrenFourMeIcon = inflate.findViewById(R.id.children_four_me_icon);
            children_layout.addView(inflate);
        } else {
            View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.form_two_children, null);
            childrenOne = inflate.findViewById(R.id.children_one);
            childrenTwo = inflate.findViewById(R.id.children_two);
            childrenOneText = inflate.findViewById(R.id.children_one_text);
            childrenTwoText = inflate.findViewById(R.id.children_two_text);
            childrenOneMeIcon = inflate.findViewById(R.id.children_one_me_icon);
            childrenTwoMeIcon = inflate.findViewById(R.id.children_two_me_icon);
            children_layout.addView(inflate);
        }
        // With three or more others no branch runs and the container stays empty.
        switch (othersNums) {
            case 0:
                View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.from_other_one_person, null);
                other_one = inflate.findViewById(R.id.other_one);
                other_one_me_icon = inflate.findViewById(R.id.other_one_me_icon);
                other_one_text = inflate.findViewById(R.id.other_one_text);
                other_layout.addView(inflate);
                break;
            case 1:
                inflate = LayoutInflater.from(getActivity()).inflate(R.layout.from_other_two_person, null);
                other_one = inflate.findViewById(R.id.other_one);
                other_one_me_icon = inflate.findViewById(R.id.other_one_me_icon);
                other_one_text = inflate.findViewById(R.id.other_one_text);

                other_two = inflate.findViewById(R.id.other_two);
                other_two_me_icon = inflate.findViewById(R.id.other_two_me_icon);
                other_two_text = inflate.findViewById(R.id.other_two_text);

                other_layout.addView(inflate);
                break;
            case 2:
                inflate = LayoutInflater.from(getActivity()).inflate(R.layout.from_other_three_person, null);
                other_one = inflate.findViewById(R.id.other_one);
                other_one_me_icon = inflate.findViewById(R.id.other_one_me_icon);
                other_one_text = inflate.findViewById(R.id.other_one_text);

                other_two = inflate.findViewById(R.id.other_two);
                other_two_me_icon = inflate.findViewById(R.id.other_two_me_icon);
                other_two_text = inflate.findViewById(R.id.other_two_text);

                other_three = inflate.findViewById(R.id.other_three);
                other_three_me_icon = inflate.findViewById(R.id.other_three_me_icon);
                other_three_text = inflate.findViewById(R.id.other_three_text);
                other_layout.addView(inflate);
                break;
        }
        // Rebuilds mViews so it points at the views just inflated.
        spliteView(childRenNums, othersNums);
    }

    /**
     * Places each member in the first empty slot under its index, loads the avatar as a circle and
     * stores the member as the tag, so later members skip that slot and a tap opens edit. Members
     * whose index has no mapping are skipped, as are members that arrive after all of their
     * index's slots are filled.
     */
    private void setImageViewData() {
        for (MemberBean memberBean : memberBeens) {
            List<FormRelationBean> forms = mViews.get(memberBean.getIndex());
            if (forms != null) {
                for (FormRelationBean form : forms) {
                    if (form.getmImageView().getTag() == null) {
                        // The current user shows as 我 with the me marker in any slot; at index 1
                        // this also marks the user as space owner.
                        if (memberBean.getIndex() == 1) {
                            if (memberBean.getIsme() == 1) {
                                form.getmTextView().setText("我");
                                form.getMe().setVisibility(View.VISIBLE);
                                isSpaceOwner = true;
                            } else if (memberBean.getIsme() != 1) {
                                form.getmTextView().setText(memberBean.getFullname());
                                form.getMe().setVisibility(View.GONE);
                            }
                        } else if (memberBean.getIndex() != 1) {
                            if (memberBean.getIsme() == 1) {
                                form.getmTextView().setText("我");
                                form.getMe().setVisibility(View.VISIBLE);
                            } else {
                                form.getmTextView().setText(memberBean.getFullname());
                                form.getMe().setVisibility(View.GONE);
                            }
                        }
                        GlideUtil.getInstance().loadImageViewWithCircle(getActivity(), memberBean.getAvatar(), form.getmImageView(), R.drawable.family_space_default_head);
                        form.getmImageView().setTag(memberBean);
                        // Stops after one slot so each member fills at most one.
                        break;
                    }
                }
            }
        }
    }


    @OnClick({R.id.no_network})
    public void onClick(View view) {
        // Tapping the retry view reloads the space data.
        switch (view.getId()) {
            case R.id.no_network:
                getSpaceData();
                break;
        }
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A tag exists only on slots filled by setImageViewData, so null means an empty slot.
            MemberBean memberBean = (MemberBean) v.getTag();
            switch (v.getId()) {
                // Both parent pairs use the label 父母 and differ only in relation type: 1 for
                // father and mother, 2 for father1 and mother1. The other slots use type 1.
                case R.id.father:
                case R.id.mother:
                    relationInfo = "父母";
                    relationType = "1";
                    break;
                case R.id.father1:
                case R.id.mother1:
                    relationInfo = "父母";
                    relationType = "2";
                    break;
                case R.id.house:
                    relationInfo = "户主";
                    relationType = "1";
                    break;
                case R.id.wife:
                    relationInfo = "配偶";
                    relationType = "1";
                    break;
                case R.id.children_one:
                case R.id.children_two:
                case R.id.children_three:
                case R.id.children_four:
                case R.id.children_five:
                case R.id.children_six:
                case R.id.children_seven:
                    relationInfo = "子女";
                    relationType = "1";
                    break;
                case R.id.other_one:
                case R.id.other_two:
                case R.id.other_three:
                    relationInfo = "其他";
                    relationType = "1";
                    break;
            }
            // relationInfo and relationType are assigned before either branch runs, so the called
            // method reads the values for this slot.
            if (memberBean != null)
                editMember(memberBean);
            else
                addMember(relationInfo);
        }
    };

    private void editMember(MemberBean data) {
        // Ignores taps until a space id is loaded. The householder slot opens only when the stored
        // ishomeowner value is 1; any other member opens without that check.
        if (spaceId != 0) {
            if (data.getIndex() == 1) {
                if (Constant.getSharedPreferencesValueByKeyInt(getActivity(), "ishomeowner") == 1) {
                    changeMemberInfo(data);
                }
            } else {
                changeMemberInfo(data);
            }
        }
    }

    private void changeMemberInfo(MemberBean data) {
        // Passes the last-tapped relation, the member and the ownership flag to the detail screen;
        // an OK result reloads the space through onActivityResult.
        Intent intent = new Intent(getActivity(), FamilyMemberDisplayActivity.class);
        intent.putExtra("from", "edit");
        intent.putExtra("relationtype", relationType);
        intent.putExtra("member_id", data.getUserid());
        intent.putExtra("relation", relationInfo);
        intent.putExtra("spaceid", spaceId);
        intent.putExtra("isHomeOwner", isSpaceOwner);
        intent.putExtra("member_name", data.getFullname());
        startActivityForResult(intent, DELETE_MEMBER_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result for any of the four request codes reloads; for other results, only a result
        // code equal to UPDATE_FAMILY_REQUEST_CODE reloads.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case DELETE_MEMBER_REQUEST_CODE:
                    getSpaceData();
                    break;
                case ADD_MEMBER_REQUEST_CODE:
                    getSpaceData();
                    break;
                case EXIT_FAMILY_REQUEST_CODE:
                    getSpaceData();
                    break;
                case CHECK_DOCTOR_INFO:
                    getSpaceData();
                    break;
            }
        } else {
            switch (resultCode) {
                case UPDATE_FAMILY_REQUEST_CODE:
                    getSpaceData();
                    break;
            }
        }
    }

    private void addMember(String relation) {
        // Records an analytics point, then asks the server whether adding is allowed.
        Utils.recordPoint(getActivity(), "家庭空间_新增");
        IsAddMember(relation);
    }

    public void IsAddMember(final String relation) {
        // Shows a validating dialog while the server decides whether this user may add a member to
        // the space.
        DialogUtil.getInstance().show(getActivity(), "验证中...");
        final FinalHttp fh = new FinalHttp();
        AjaxParamsHeaders ajaxParamsHeaders = new AjaxParamsHeaders();
        ajaxParamsHeaders.put("uid", Constant.getUserId(LCWebApplication.getApp()));
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.configTimeout(20000);
        fh.post(UrlManager.ADDFAMILYUSER, ajaxParamsHeaders, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int strMsg, String errorMsg) {
                super.onFailure(t, strMsg, errorMsg);
                DialogUtil.getInstance().close();
                Tool.showToast(getActivity(), "网络错误，请检查网络!");
            }

            @Override
            public void onSuccess(Object e) {
                super.onSuccess(e);
                DialogUtil.getInstance().close();
                try {
                    // Copies any cookie from this response into the WebView cookie store for the
                    // main site, so web pages share the session.
                    if (!Tool.getResponeCookie(fh).equals("")) {
                        CookieManager cookieManager = CookieManager.getInstance();
                        cookieManager.setCookie(LCWebApplication.MAIN_URL, Tool.getResponeCookie(fh));
                    }
                    JSONObject jsonObject = new JSONObject(e.toString());
                    // Adding proceeds only when res is 1 and data.power is 1; otherwise the
                    // server's msg is toasted. Empty content opens member search at once.
                    // Non-empty content is first shown in a non-cancelable dialog whose button
                    // labels come from the response, and only the right-hand button continues to
                    // the search.
                    if (jsonObject.getInt("res") == 1) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        if (data.getInt("power") == 1) {
                            String message = data.getString("content");
                            if (StringUtils.isEmpty(message)) {
                                // Started without a request code; the tree refreshes through
                                // onResume when the user returns to this screen.
                                Intent intent = new Intent(getActivity(), SearchMemberActivity.class);
                                intent.putExtra("spaceid", spaceId);
                                intent.putExtra("relation", relation);
                                intent.putExtra("relationtype", relationType);
                                startActivity(intent);
                            } else {
                                final SelfDialog selfDialog = new SelfDialog(getActivity());
                                selfDialog.setMessage(message);
                                selfDialog.setTitle("温馨提示");
                                selfDialog.setYesOnclickListener(data.getString("rightBtn"), new SelfDialog.onYesOnclickListener() {
                                    @Override
                                    public void onYesClick() {
                                        selfDialog.dismiss();
                                        Intent intent = new Intent(getActivity(), SearchMemberActivity.class);
                                        intent.putExtra("spaceid", spaceId);
                                        intent.putExtra("relation", relation);
                                        intent.putExtra("relationtype", relationType);
                                        startActivity(intent);
                                    }
                                });
                                selfDialog.setNoOnclickListener(data.getString("leftBtn"), new SelfDialog.onNoOnclickListener() {
                                    @Override
                                    public void onNoClick() {
                                        selfDialog.dismiss();
                                    }
                                });
                                selfDialog.setCancelable(false);
                                selfDialog.show();

                            }
                        } else {
                            Tool.showToast(getActivity(), jsonObject.getString("msg"));
                        }
                    } else {
                        Tool.showToast(getActivity(), jsonObject.getString("msg"));
                    }
                } catch (Exception e1) {
                    // Any parsing or missing-key error closes the dialog and shows the network
                    // error toast.
                    DialogUtil.getInstance().close();
                    Tool.showToast(getActivity(), "网络错误，请检查网络!");
                }
            }

        });
    }

    @Override
    protected int setContentView() {
        // Layout holding the fixed slots and the two containers.
        return R.layout.fragment_space_atlas;
    }

    @Override
    protected void lazyLoad() {
        // LazyBaseFragment calls this for the first load; onResume also reloads, so each return to
        // the screen refreshes the tree.
        getSpaceData();
    }

    @Override
    public void onResume() {
        super.onResume();
        getSpaceData();
    }

    /**
     * Lets the host receive the space id each time a load returns spaceinfo.
     */
    public interface OnHasFamilySpace {
        void onSpaceListener(int family);
    }
}
