package com.eldatia.share.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldatia.share.R;

/**
 * A settings row: a title on the left and, when shown, a value text on the right; a row with an
 * edit field gets a clear button that shows while the field has focus and text.
 */
public class SimpleSettingItemView extends RelativeLayout {

    final TextView titleView;
    final TextView rightTextView;
    EditText editText;
    final ImageView clearButton;
    boolean showClearButton;
    int maxLength = -1;

    public SimpleSettingItemView(Context context) {
        this(context, null);
    }

    public SimpleSettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated into this view and attached to it, so the findViewById calls below must come
        // after this line.
        LayoutInflater.from(context).inflate(R.layout.layout_simple_setting_item, this, true);
        titleView = findViewById(R.id.setting_item_title);
        rightTextView = findViewById(R.id.setting_item_right_text);
        clearButton = findViewById(R.id.setting_item_clear);
        // attrs is null when the row is built from code; the defaults then apply: no clear button
        // and a max length of -1.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SimpleSettingItemView);
        titleView.setText(a.getText(R.styleable.SimpleSettingItemView_ssiTitle));
        showClearButton = a.getBoolean(R.styleable.SimpleSettingItemView_ssiShowClearButton, false);
        maxLength = a.getInt(R.styleable.SimpleSettingItemView_ssiMaxLength, -1);
        // The typed array is recycled here, so every attribute read has to happen above.
        a.recycle();
        rightTextView.addTextChangedListener(new SettingTextWatcher(this, rightTextView));
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until setEditText has given the row an edit field.
                if (editText != null) {
                    editText.setText("");
                }
            }
        });
    }

    /** Makes the right text an edit field of the row, with the row's length limit and clear button. */
    public void setEditText(EditText edit) {
        editText = edit;
        // The clear button only empties the last field passed in.
        edit.addTextChangedListener(new SettingTextWatcher(this, edit));
    }

    public void showRightText() {
        rightTextView.setVisibility(View.VISIBLE);
    }

    public TextView getRightTextView() {
        return rightTextView;
    }
}
