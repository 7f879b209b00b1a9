/*
 * Renders a four-tab sort and filter bar for a medicine list and reports the chosen ordering or
 * filter through OnCoditionListener. Each tab click stores a status constant and passes it to
 * switchTabStatus, which repaints the indicator lines, text colours and right-side arrow icons and
 * notifies the listener. The price and sales tabs alternate between "asc" and "desc" on repeated
 * clicks through isHighPrice and isHighScale, and clicking any other tab resets them, so the next
 * click starts at "asc" again. The filter tab opens a popup of four labels, and the popup's
 * callback turns the picked label into a code string. Both the popup's dismiss callback and
 * resetScreenStatus clear isShowScreen, so the next filter click opens the popup again.
 */
package com.mitano.lancareweb.natives.pharmacy.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.pharmacy.window.ContionPopWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 药品列表筛选条件View
 */
public class PharmacyDropDownView extends RelativeLayout {
    /**
     * These fields are filled by ButterKnife.bind in initView, so they are null until the
     * constructor has run.
     */
    @BindView(R.id.default_text)
    TextView defaultText;
    @BindView(R.id.default_line)
    ImageView defaultLine;
    @BindView(R.id.prcie_text)
    TextView prcieText;
    @BindView(R.id.prcie_line)
    ImageView prcieLine;
    @BindView(R.id.scale_text)
    TextView scaleText;
    @BindView(R.id.scale_line)
    ImageView scaleLine;
    @BindView(R.id.screen_text)
    TextView screenText;
    @BindView(R.id.screen_line)
    ImageView screenLine;
    @BindView(R.id.line)
    ImageView line;
    @BindView(R.id.title)
    LinearLayout title;

    private Context mContext;
    /**
     * These are the four status values: onClick stores one of them in status, and switchTabStatus
     * branches on it.
     */
    public static final int DEFAULT_CONDITION = 0; //默认排序
    public static final int PRICE_CONDITION = 1;  //价格高低排序
    public static final int SCALE_CONDITION = 2;  //销售量高低排序
    public static final int SCREEN_CONDITION = 3; //筛选条件

    /**
     * Holds the last clicked tab and is public, so callers can read it; the popup callback reports
     * a filter only while this equals SCREEN_CONDITION.
     */
    public int status;
    //价格默认降序
    private boolean isHighPrice = true;
    //销量默认降序
    private boolean isHighScale = true;
    //是否显示筛选条件
    private boolean isShowScreen = false;
    /**
     * May be null; every call on it is guarded, so the bar still repaints with no listener set.
     */
    private OnCoditionListener onCoditionListener;
    /**
     * Created once in initView and reused each time the filter tab is opened.
     */
    private ContionPopWindow popWindow;
    /**
     * Replaced with a new list by makeConditionData each time the filter popup opens.
     */
    private List<String> datas;
    /**
     * Popup labels in display order; the callback maps the second, third and fourth to "1", "2"
     * and "3", and anything else, including the first, to "0".
     */
    private String[] screenCondition = {"全部", "处方药", "非处方药", "其他"};

    /**
     * All constructors chain into the three-argument one, so initView runs exactly once however
     * the view is created.
     */
    public PharmacyDropDownView(Context context) {
        this(context, null);
    }

    public PharmacyDropDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PharmacyDropDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.mContext = context;
        // Inflates with attachToRoot true, so the bound ids become children of this view;
        // ButterKnife.bind must come after this, or its required-view lookups fail.
        LayoutInflater.from(mContext).inflate(R.layout.pharmacy_drop_down_menu, this, true);
        ButterKnife.bind(this);
        // A single callback handles both a label pick and the popup closing itself.
        popWindow = new ContionPopWindow(mContext, new ContionPopWindow.DefaultContionListener() {
            @Override
            public void onDefaultContion(String condition) {
                if (onCoditionListener != null) {
                    // Picks are ignored unless the filter tab is current; for example, choosing
                    // the third label while status is 3 sends "2" to the listener.
                    if (status == SCREEN_CONDITION) {
                        if (condition.equals("处方药")) {
                            onCoditionListener.onScreenCondition("1");
                        } else if (condition.equals("非处方药")) {
                            onCoditionListener.onScreenCondition("2");
                        } else if (condition.equals("其他")) {
                            onCoditionListener.onScreenCondition("3");
                        } else {
                            onCoditionListener.onScreenCondition("0");
                        }
                        //同时重置背景
                        screenText.setText(condition);
                        // Reverts the tab icon and colour and clears isShowScreen before closing,
                        // so the next filter click opens the popup instead of closing it.
                        resetScreenStatus();
                        popWindow.dismiss();
                    }
                }
            }

            @Override
            public void onDismissListener() {
                // Keeps isShowScreen in step when the popup closes without a pick, so the next tab
                // click opens it again.
                resetScreenStatus();
                popWindow.dismiss();
            }
        });
    }

    /**
     * Only these four ids are wired to this method, so status always ends up as one of the four
     * constants before switchTabStatus runs.
     */
    @OnClick({R.id.default_conditions, R.id.price_conditions, R.id.scale_conditions, R.id.screen_conditions})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.default_conditions:
                status = DEFAULT_CONDITION;
                break;
            case R.id.price_conditions:
                status = PRICE_CONDITION;
                break;
            case R.id.scale_conditions:
                status = SCALE_CONDITION;
                break;
            case R.id.screen_conditions:
                status = SCREEN_CONDITION;
                break;
        }
        switchTabStatus(status);
    }

    /**
     * Copies the array into a new list and also stores it in datas; an empty array gives an empty
     * list.
     */
    private List<String> makeConditionData(String[] arrays) {
        datas = new ArrayList<>();
        for (int i = 0; i < arrays.length; i++) {
            datas.add(arrays[i]);
        }
        return datas;
    }

    /**
     * 切换排序等标签
     *
     * @param status
     */
    private void switchTabStatus(int status) {
        // Each branch repaints every tab, so exactly one indicator line is visible, and then
        // updates the sort toggles for the next click.
        switch (status) {
            case DEFAULT_CONDITION:
                // Leaving the filter tab restores its placeholder label.
                screenText.setText("筛选");
                defaultLine.setVisibility(View.VISIBLE);
                prcieLine.setVisibility(View.GONE);
                scaleLine.setVisibility(View.GONE);
                screenLine.setVisibility(View.GONE);
                //默认选择状态
                defaultText.setTextColor(getResources().getColor(R.color.pharmacy_screen_select));
                prcieText.setTextColor(getResources().getColor(R.color.pharmacy_screen_unselect));
                scaleText.setTextColor(getResources().getColor(R.color.pharmacy_screen_unselect));
                //及其他两个普通状态
                selectStatus(prcieText, getResources().getDrawable(R.drawable.pharmacy_screen_normal_icon));
                selectStatus(scaleText, getResources().getDrawable(R.drawable.pharmacy_screen_normal_icon));
                if (onCoditionListener != null) {
                    onCoditionListener.onDefaultCondition();
                }
                // Both toggles go back to true, so the next price or sales click sends "asc".
                isHighPrice = true;
                isHighScale = true;
                resetScreenStatus();
                //屏蔽已选中状态
                popWindow.setCurrentCondition(-1);
                break;
            case PRICE_CONDITION:
                screenText.setText("筛选");
                defaultLine.setVisibility(View.GONE);
                prcieLine.setVisibility(View.VISIBLE);
                scaleLine.setVisibility(View.GONE);
                screenLine.setVisibility(View.GONE);
                //默认选择状态
                defaultText.setTextColor(getResources().getColor(R.color.pharmacy_screen_unselect));
                prcieText.setTextColor(getResources().getColor(R.color.pharmacy_screen_select));
                scaleText.setTextColor(getResources().getColor(R.color.pharmacy_screen_unselect));
                // True means this click sends "asc" with the high arrow and flips the flag to
                // false; for example, three price clicks in a row send asc, desc, asc.
                if (isHighPrice) {
                    isHighPrice = false;
                    selectStatus(prcieText, getResources().getDrawable(R.drawable.pharmacy_high_arrow));
                    if (onCoditionListener != null) {
                        onCoditionListener.onPriceCondition("asc");
                    }
                } else {
                    isHighPrice = true;
                    selectStatus(prcieText, getResources().getDrawable(R.drawable.pharmacy_low_arrow));
                    if (onCoditionListener != null) {
                        onCoditionListener.onPriceCondition("desc");
                    }
                }
                // Resets the sales icon and toggle, so switching to sales later starts at "asc".
                selectStatus(scaleText, getResources().getDrawable(R.drawable.pharmacy_screen_normal_icon));
                isHighScale = true;
                resetScreenStatus();
                popWindow.setCurrentCondition(-1);
                break;
            case SCALE_CONDITION:
                screenText.setText("筛选");
                defaultLine.setVisibility(View.GONE);
                prcieLine.setVisibility(View.GONE);
                scaleLine.setVisibility(View.VISIBLE);
                screenLine.setVisibility(View.GONE);
                //默认选择状态
                defaultText.setTextColor(getResources().getColor(R.color.pharmacy_screen_unselect));
                prcieText.setTextColor(getResources().getColor(R.color.pharmacy_screen_unselect));
                scaleText.setTextColor(getResources().getColor(R.color.pharmacy_screen_select));
                // Works like the price toggle: true sends "asc" with the high arrow, false sends
                // "desc" with the low arrow.
                if (isHighScale) {
                    isHighScale = false;
                    selectStatus(scaleText, getResources().getDrawable(R.drawable.pharmacy_high_arrow));
                    if (onCoditionListener != null) {
                        onCoditionListener.onScaleCondition("asc");
                    }
                } else {
                    isHighScale = true;
                    selectStatus(scaleText, getResources().getDrawable(R.drawable.pharmacy_low_arrow));
                    if (onCoditionListener != null) {
                        onCoditionListener.onScaleCondition("desc");
                    }
                }
                // Resets the price icon and toggle, so switching to price later starts at "asc".
                selectStatus(prcieText, getResources().getDrawable(R.drawable.pharmacy_screen_normal_icon));
                isHighPrice = true;
                resetScreenStatus();
                popWindow.setCurrentCondition(-1);
                break;
            // The filter branch leaves screenText's label alone, so the last chosen filter stays
            // visible.
            case SCREEN_CONDITION:
                defaultLine.setVisibility(View.GONE);
                prcieLine.setVisibility(View.GONE);
                scaleLine.setVisibility(View.GONE);
                screenLine.setVisibility(View.VISIBLE);
                //默认选择状态
                defaultText.setTextColor(getResources().getColor(R.color.pharmacy_screen_unselect));
                prcieText.setTextColor(getResources().getColor(R.color.pharmacy_screen_unselect));
                scaleText.setTextColor(getResources().getColor(R.color.pharmacy_screen_unselect));
                //及其他两个普通状态
                selectStatus(prcieText, getResources().getDrawable(R.drawable.pharmacy_screen_normal_icon));
                selectStatus(scaleText, getResources().getDrawable(R.drawable.pharmacy_screen_normal_icon));
                // A second click while the popup is open closes it and restores the tab's closed
                // look; the listener is called in neither case.
                if (isShowScreen) {
                    popWindow.dismiss();
                    resetScreenStatus();
                } else {
                    isShowScreen = true;
                    // The list is rebuilt on every open, and the popup is anchored to the line
                    // view.
                    popWindow.setData(makeConditionData(screenCondition));
                    popWindow.showPopWindow(line);
                    screenText.setTextColor(getResources().getColor(R.color.pharmacy_screen_select));
                    selectStatus(screenText, getResources().getDrawable(R.drawable.pharmacy_show_arrow));
                }
                //恢复销量与价格状态
                isHighScale = true;
                isHighPrice = true;
                break;
        }
    }

    /**
     * Can be replaced at any time; passing null turns the callbacks off.
     */
    public void setOnCoditionListener(OnCoditionListener onCoditionListener) {
        this.onCoditionListener = onCoditionListener;
    }

    //重置筛选
    public void resetScreenStatus() {
        // Restores the closed-popup icon and unselected colour but leaves the tab's label text
        // unchanged.
        isShowScreen = false;
        selectStatus(screenText, getResources().getDrawable(R.drawable.pharmacy_normal_arrow));
        screenText.setTextColor(getResources().getColor(R.color.pharmacy_screen_unselect));
    }

    private void selectStatus(TextView textView, Drawable drawable) {
        // setCompoundDrawables draws nothing without bounds, so the drawable's minimum size is
        // applied first and the icon is then placed on the right.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); //设置边界
        textView.setCompoundDrawables(null, null, drawable, null);//画在右边
    }

    /**
     * The price and sales callbacks receive "asc" or "desc"; the default callback takes no
     * argument.
     */
    public interface OnCoditionListener {
        void onDefaultCondition();

        void onPriceCondition(String condition);

        void onScaleCondition(String condition);

        /**
         * 筛选状态
         *
         * @param condition 0全部，1处方药，2非处方,3其他
         */
        void onScreenCondition(String condition);
    }
}
