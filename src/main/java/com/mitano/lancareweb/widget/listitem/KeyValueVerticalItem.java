/*
 * A vertical key/value widget: it inflates item_key_value_vertical into itself, holding a key
 * label, a value label, an add image inside a container and a bottom line. The constructor
 * configures these from XML attributes, including optional padding and a background on the value
 * label. A click on the add container is forwarded with this widget's id to a listener, if one is
 * registered. Later setters change the value text, its colour, its background and the add image's
 * visibility.
 */
package com.mitano.lancareweb.widget.listitem;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitano.lancareweb.R;

public class KeyValueVerticalItem extends FrameLayout {

    private TextView keyView;
    private TextView valueView;
    private ImageView addBtnView;
    private View addLayout;
    private View bottomLine;

    public KeyValueVerticalItem(Context context) {
        this(context, null);
    }

    public KeyValueVerticalItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyValueVerticalItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View view = LayoutInflater.from(context).inflate(R.layout.item_key_value_vertical, this, true);
        keyView = view.findViewById(R.id.item_key);
        valueView = view.findViewById(R.id.item_value);
        addBtnView = view.findViewById(R.id.item_add_img);
        addLayout = view.findViewById(R.id.item_add_img_layout);
        bottomLine = view.findViewById(R.id.item_bottom_line);

        // Attribute indexes must match each attribute's position in the KeyValueVerticalItem
        // styleable array.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.KeyValueVerticalItem);
        String key = typedArray.getString(0);
        int keyTextSize = typedArray.getInt(2, 13);

        String value = typedArray.getString(9);
        int valueTextSize = typedArray.getInt(12, 13);

        int keyTextColor = typedArray.getColor(1, Color.parseColor("#333333"));
        int valueTextColor = typedArray.getColor(11, Color.parseColor("#666666"));

        // When the attribute is absent, the add image is shown.
        boolean showAddBtn = typedArray.getBoolean(7, true);
        boolean showBottomLine = typedArray.getBoolean(8, true);

        // A result of -1 means the dimension was not given; padding is applied only when the left
        // value is set.
        int paddingLeft = typedArray.getLayoutDimension(4, -1);
        int paddingTop = typedArray.getLayoutDimension(6, -1);
        int paddingRight = typedArray.getLayoutDimension(5, -1);
        int paddingBottom = typedArray.getLayoutDimension(3, -1);

        // A result of -1 means no background resource was given, and the view keeps its layout
        // background.
        int paddingBackground = typedArray.getResourceId(10, -1);

        keyView.setText(key);
        keyView.setTextSize(keyTextSize);
        keyView.setTextColor(keyTextColor);

        valueView.setText(value);
        valueView.setTextSize(valueTextSize);
        valueView.setTextColor(valueTextColor);

        //通常情况下android系统的View默认的margin,left等值都是0，这里的－1实质上是为了判断布局文件中设置的是否是默认值。
        if (paddingLeft != -1) {
            // Once the left one is set, the sides left unset keep the view's own padding.
            valueView.setPadding(paddingLeft,
                    paddingTop != -1 ? paddingTop : valueView.getPaddingTop(),
                    paddingRight != -1 ? paddingRight : valueView.getPaddingRight(),
                    paddingBottom != -1 ? paddingBottom : valueView.getPaddingBottom());
        }

        if (paddingBackground != -1) {
            valueView.setBackgroundResource(paddingBackground);
        }

        // The bottom line is visible by default unless the attribute turns it off.
        bottomLine.setVisibility(showBottomLine ? VISIBLE : GONE);

        setAddBtnViewVisibility(showAddBtn);
        typedArray.recycle();

        // The listener is attached to the container, not to the image, so clicks on the container
        // still fire while the add image is GONE.
        addLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onAddClickListener != null) {
                    // Passing the widget's own id lets a single listener tell several rows apart.
                    onAddClickListener.onAddClick(getId());
                }
            }
        });
    }

    public void setValue(String value, boolean showAddBtn) {
        addBtnView.setVisibility(showAddBtn ? VISIBLE : GONE);
        valueView.setText(value);
    }

    public void setValue(String value, boolean showAddBtn, int drawableId) {
        addBtnView.setVisibility(showAddBtn ? VISIBLE : GONE);
        valueView.setText(value);
        // A drawableId of -1 means a plain white background instead of a resource.
        if (drawableId == -1) {
            valueView.setBackgroundColor(Color.WHITE);
        } else {
            valueView.setBackgroundResource(drawableId);
        }
    }

    public String getValue() {
        return valueView.getText().toString().trim();
    }

    public void setValueColor(int color) {
        // Expects a colour resource id, not a colour int.
        valueView.setTextColor(getResources().getColor(color));
    }

    private void setAddBtnViewVisibility(boolean visibility) {
        addBtnView.setVisibility(visibility ? VISIBLE : GONE);
    }

    /**
     * Until a listener is set, clicks on the add container are ignored.
     */
    private OnAddClickListener onAddClickListener;

    public interface OnAddClickListener {
        void onAddClick(int itemId);
    }

    public void setOnAddClickListener(OnAddClickListener onAddClickListener) {
        this.onAddClickListener = onAddClickListener;
    }
}
