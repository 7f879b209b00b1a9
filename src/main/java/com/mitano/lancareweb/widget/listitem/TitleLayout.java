/*
 * Builds a title bar in code, as a RelativeLayout with a back text on the left, a centred
 * single-line title and a menu text on the right. The menu starts hidden. Both click handlers read
 * the current listener when clicked. Back with no listener finishes the context if it is an
 * Activity. setBackEvent is a static shortcut that finds the bar by id in an activity.
 */
package com.mitano.lancareweb.widget.listitem;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitano.lancareweb.R;

/**
 * Title bar: a back button on the left, the title (android:text in the layout, or setTitle) in
 * the middle and an optional menu text on the right. Clicks go to the OnTitleClickListener.
 */
public class TitleLayout extends RelativeLayout {
    private final TextView backView;
    private final TextView titleView;
    private final TextView menuView;
    /**
     * Null until setOnTitleClickListener is called. A later call replaces the earlier listener.
     */
    private OnTitleClickListener listener;

    public interface OnTitleClickListener {
        void onBackClick();

        void onMenuClick();
    }

    /**
     * Listener with default actions: back finishes the activity it was made with (if any), the menu
     * does nothing.
     */
    public static class OnTitleClickListenerImpl implements OnTitleClickListener {
        /**
         * Stays null with the no-argument constructor, so back then does nothing.
         */
        private Activity activity;

        public OnTitleClickListenerImpl() {
        }

        public OnTitleClickListenerImpl(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onBackClick() {
            if (activity != null) {
                activity.finish();
            }
        }

        @Override
        public void onMenuClick() {
        }
    }

    public TitleLayout(Context context) {
        this(context, null);
    }

    public TitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (12 * density);
        setMinimumHeight((int) (48 * density));
        // A background given in the layout XML is already set by the super constructor and is
        // kept; only a bar without one gets title_bar_color.
        if (getBackground() == null) {
            setBackgroundResource(R.color.title_bar_color);
        }

        backView = new TextView(context);
        // Fixed label; it is not read from attributes.
        backView.setText("返回");
        backView.setTextColor(Color.WHITE);
        backView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        backView.setGravity(Gravity.CENTER_VERTICAL);
        backView.setPadding(pad, 0, pad, 0);
        LayoutParams backParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        backParams.addRule(ALIGN_PARENT_LEFT);
        backParams.addRule(CENTER_VERTICAL);
        addView(backView, backParams);

        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Centred on the whole bar rather than between the side views. Single line and end
        // ellipsis keep a long title to one line.
        titleParams.addRule(CENTER_IN_PARENT);
        addView(titleView, titleParams);

        menuView = new TextView(context);
        menuView.setTextColor(Color.WHITE);
        menuView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        menuView.setGravity(Gravity.CENTER_VERTICAL);
        menuView.setPadding(pad, 0, pad, 0);
        // Stays hidden until setTitleAndMenu gets non-empty menu text.
        menuView.setVisibility(GONE);
        LayoutParams menuParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        menuParams.addRule(ALIGN_PARENT_RIGHT);
        menuParams.addRule(CENTER_VERTICAL);
        addView(menuView, menuParams);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
            CharSequence title = a.getText(0);
            a.recycle();
            // A bar inflated without android:text keeps an empty title.
            if (title != null) {
                titleView.setText(title);
            }
        }

        // A context that only wraps an Activity is not an instance of it, so back then does
        // nothing when no listener is set.
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBackClick();
                } else if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
        // With no listener, menu clicks are ignored.
        menuView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMenuClick();
                }
            }
        });
    }

    /** Makes the back button of the activity's title bar (R.id.title_layout) finish it. */
    public static void setBackEvent(final Activity activity) {
        // Does nothing if the activity has no such view or the view is not a TitleLayout.
        // Otherwise it replaces any listener already set.
        View view = activity.findViewById(R.id.title_layout);
        if (view instanceof TitleLayout) {
            ((TitleLayout) view).setOnTitleClickListener(new OnTitleClickListenerImpl(activity));
        }
    }

    public void setOnTitleClickListener(OnTitleClickListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public String getTitle() {
        // Gives an empty string, not null, when no title was set.
        return titleView.getText().toString();
    }

    public void setTitleAndMenu(String title, String menu) {
        titleView.setText(title);
        menuView.setText(menu);
        // Null or empty menu text hides the menu view again.
        menuView.setVisibility(TextUtils.isEmpty(menu) ? GONE : VISIBLE);
    }

    /**
     * A disabled view gets no clicks, and is drawn at half opacity to show it.
     */
    public void setMenuClickable(boolean clickable) {
        menuView.setEnabled(clickable);
        menuView.setAlpha(clickable ? 1f : 0.5f);
    }
}
