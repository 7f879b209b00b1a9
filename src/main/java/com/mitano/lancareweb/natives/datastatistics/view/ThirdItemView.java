/*
 * A card for one third-party business: a coloured title line with order count and total amount, a
 * list of records under a fixed header, a no-data text, and a down arrow that asks the owner for
 * more. The owner drives paging: it registers listeners, calls setData with each fetched page, and
 * reads getPage and getId to know which card and page it holds. The first call, or any call with
 * page 1, rebuilds the adapter on that page's list; later pages append to the same list.
 */
package com.mitano.lancareweb.natives.datastatistics.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.datastatistics.adapter.ThirdBusinessListAdpater;
import com.mitano.lancareweb.natives.datastatistics.bean.datastatistics.ThirdBusinessBean;
import com.mitano.lancareweb.natives.ui.MineListView;
import com.mitano.lancareweb.util.GlideUtil;

import java.util.ArrayList;
import java.util.List;

//第三方业务自定义View
public class ThirdItemView extends LinearLayout {

    TextView title; //头部标题
    MineListView listView; //下面展示的item（缺省时为空）
    ImageView downIv;  //下加载更多
    TextView thirdItemLayoutNodata; //空（无数据时展示）
    /**
     * getId returns this instead of the View id. It stays -1 unless the two-argument constructor
     * sets it, which happens after init has run.
     */
    private int id = -1;
    private ThirdBusinessListAdpater thirdBusinessListAdpater;
    private List<ThirdBusinessBean.DataBean> dataBeens;
    private OnClickListener onClickListener;
    /**
     * The last page passed to setData; resetPage sets it back to 0.
     */
    private int page = 0; //代表page 页面上展示的item第几页
    private AdapterView.OnItemClickListener onItemClickListener;

    public ThirdItemView(Context context) {
        this(context, null);
    }

    public ThirdItemView(Context context, int id) {
        this(context, null);
        this.id = id;
    }

    public ThirdItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public interface OnClickListener {
        void onClick(View view);
    }

    public void setLoadMoreListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public ThirdItemView(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

        // Inflates into this view, so the layout's children become this card's children.
        View view = View.inflate(getContext(), R.layout.third_item_layout, this);
        title = (TextView) view.findViewById(R.id.third_item_layout_count);
        listView = (MineListView) view.findViewById(R.id.third_item_layout_lv);
        downIv = (ImageView) view.findViewById(R.id.third_item_layout_down);
        thirdItemLayoutNodata = (TextView) view.findViewById(R.id.third_item_layout_nodata);

        View tHeaderView = View.inflate(getContext(), R.layout.third_business_header, null);
        // The header is added here, before setData attaches any adapter.
        listView.addHeaderView(tHeaderView);

        GlideUtil.getInstance().loadImageViewDynamicGif(getContext(), R.drawable.down, downIv);
        // Clicks go out only if a load-more listener is set at click time, so it can be registered
        // after construction.
        downIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickListener != null) {
                    onClickListener.onClick(view);
                }
            }
        });

    }

    /**
     * Colours the first occurrence of deedsDone and of money in content, in two colours. For
     * example, "开单数：5 总金额：30元" colours 0 to 5 and 6 to 13. The money span needs startMoney above
     * 0, so money at the very start stays plain.
     */
    private void setItemTitleColor(TextView itemTextView, String content, String deedsDone, String money) {

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);

        int start = content.indexOf(deedsDone);
        int end = start + deedsDone.length();
        if (end <= content.length()) {
            spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.third_num_count_color)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        int startMoney = content.indexOf(money);
        int endMoney = startMoney + money.length();
        if (startMoney > 0 && endMoney <= content.length()) {
            spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.third_num_price_color)), startMoney, endMoney, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        itemTextView.setText(spannableStringBuilder);

    }

    public void setData(ThirdBusinessBean businessBean, int page) {
        this.page = page;
        // Replaces null totals with "0" on the bean itself, so the caller's object changes and the
        // title never shows "null".
        businessBean.total_num = businessBean.total_num == null ? "0" : businessBean.total_num;
        businessBean.total_price = businessBean.total_price == null ? "0" : businessBean.total_price;

        String title1 = getContext().getString(R.string.third_item_title_format, businessBean.title, businessBean.total_num, businessBean.total_price);
        setItemTitleColor(title, title1, "开单数：" + businessBean.total_num, "总金额：" + businessBean.total_price + "元");

        if (thirdBusinessListAdpater == null || page == 1) {
            // The adapter holds the first page's own data list, or an empty list when it has none.
            // Later pages are added into that same list object.
            dataBeens = businessBean.data != null ? businessBean.data : new ArrayList<ThirdBusinessBean.DataBean>();
            thirdBusinessListAdpater = new ThirdBusinessListAdpater(getContext(), dataBeens);
            listView.setAdapter(thirdBusinessListAdpater);
            // The item listener is attached only when the adapter is rebuilt, so
            // setOnItemClickListener must be called before the first setData or a page-1 setData.
            listView.setOnItemClickListener(onItemClickListener);
        } else {
            if (businessBean.data != null) {
                dataBeens.addAll(businessBean.data);
            }
            thirdBusinessListAdpater.notifyDataSetChanged();
        }
        // && binds tighter than ||, so the arrow shows when this page has items or page is above
        // 1. An empty page 1 shows the no-data text; an empty page 3 keeps the arrow and hides
        // that text.
        if (businessBean.data != null && businessBean.data.size() != 0 || page > 1) {
            int total_page = businessBean.total_page;
            downIv.setVisibility(VISIBLE);
            thirdItemLayoutNodata.setVisibility(GONE);
        } else {
            downIv.setVisibility(GONE);
            thirdItemLayoutNodata.setVisibility(VISIBLE);
        }

    }

    //初始化page
    public void resetPage() {
        page = 0;
    }

    @Override
    public int getId() {
        return id;
    }

    public int getPage() {
        return page;
    }
}
