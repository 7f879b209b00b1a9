/*
 * Shows a bottom sheet holding a single-column wheel picker over a caller-supplied array, and
 * reports the confirmed choice. The constructor inflates the layout and binds its views. It then
 * adds a WheelView to the container and selects the starting index. Cancel only dismisses the
 * sheet. Confirm reads the wheel's current index, looks up the element in the same array and hands
 * both to the registered listener before dismissing.
 */
package com.mitano.lancareweb.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.widget.bottomsheet.BottomSheet;
import com.mitano.lancareweb.widget.wheelview.WheelView;
import com.mitano.lancareweb.widget.wheelview.adapter.ArrayWheelAdapter;

/**
 * T is the element type of the array that the wheel adapter displays; the index the wheel reports
 * is used directly as an index into that array.
 */
public class MenuDialog<T> implements View.OnClickListener {

    @BindView(R.id.cancel_btn) TextView cancelBtn;
    @BindView(R.id.confirm_btn) TextView confirmBtn;
    @BindView(R.id.menu_dialog_container) LinearLayout containerLayout;
    /**
     * Starting index for the wheel; it is applied once in initWheelView and not read again.
     */
    private int position = 0;
    private Context context;

    private View rootView;
    private BottomSheet dialog;
    private T[] items;
    private OnSelectItemListener<T> onSelectItemListener;
    private ArrayWheelAdapter<T> arrayWheelAdapter;
    private WheelView wheelView;

    /**
     * The constructor builds the whole view at once, so items must be non-null and position should
     * be a valid index into it before show() is called.
     */
    public MenuDialog(Context context, T[] items, int position) {
        this.context = context;
        this.items = items;
        this.position = position;
        init();
    }

    /**
     * The steps must run in this order: the views must be bound before containerLayout is used,
     * and the wheel must be in the container before its adapter is set. Any exception is only
     * printed, which can leave dialog null.
     */
    private void init() {
        try {
            rootView = LayoutInflater.from(context).inflate(R.layout.dialog_menu_layout, null);
            ButterKnife.bind(this, rootView);
            dialog = new BottomSheet.Builder(context).contentView(rootView).build();
            //初始化WheelView
            wheelView = new WheelView(context);
            wheelView.setCyclic(false);
            // The wheel fills the container's width, and its height comes from the
            // menu_dialog_height dimension resource converted to whole pixels.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
              (int)context.getResources().getDimension(R.dimen.menu_dialog_height));
            wheelView.setLayoutParams(params);
            containerLayout.addView(wheelView);
            initWheelView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initWheelView() {
        arrayWheelAdapter = new ArrayWheelAdapter<T>(context, items);
        wheelView.setViewAdapter(arrayWheelAdapter);
        wheelView.setCurrentItem(position);
        // The click listeners are attached here rather than in init, so they exist only if the
        // adapter and wheel setup succeeded.
        cancelBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_btn:
                dialog.dismiss();
                break;
            case R.id.confirm_btn:
                // Because the wheel is not cyclic and its adapter wraps this same items array, the
                // index it reports falls within the array's bounds.
                int pos = wheelView.getCurrentItem();
                T item = items[pos];
                // onClick calls the listener without a null check, so setonSelectItemListener must
                // be called before the user can press confirm.
                onSelectItemListener.onSelected(item, pos);
                dialog.dismiss();
                break;
            default:
                break;
        }
    }

    public interface OnSelectItemListener<T> {
        void onSelected(T item, int position);
    }

    public void setonSelectItemListener(OnSelectItemListener<T> listener) {
        onSelectItemListener = listener;
    }

    /**
     * Returns null without showing anything if init failed before the sheet was built.
     */
    public BottomSheet show() {
        if (dialog != null) {
            dialog.show();
        }
        return dialog;
    }
}
