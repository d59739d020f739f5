/*
 * Row of single-character EditText cells that together collect a code of codeLength characters.
 * Each cell's CodeTextWatcher writes its character into the shared code buffer, keeps only the
 * newest character, moves focus to the next cell and notifies the listener of changes and
 * completion. CodeEditText intercepts backspace to step back into the previous cell when the
 * current one is empty. Only one cell is focusable at a time, and onMeasure splits the width
 * evenly between cells. The buffer holds a space for each empty cell and is only changed by
 * setCharAt after it is built, so its length stays codeLength.
 */
package com.eldatia.share.ui.user.loginregister;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldatia.share.R;
import com.eldatia.share.ui.views.InterceptInputConnectionWrapper;
import com.eldatia.share.utils.LayoutDirectionUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;

import sg.bigo.log.Logger;

/**
 * A verification code view. Generally used for SMS verification code view.
 */
public class VerifyCodeView extends LinearLayout {
    /**
     * Cell height used when the parent only bounds the height (AT_MOST) and square is off.
     */
    private static final int defaultHeight = sg.bigo.common.DisplayUtils.dpToPx(40);
    /**
     * Default for textSize, taken from the library's default text size in pixels.
     */
    private static final int defaultPadding = sg.bigo.common.DisplayUtils.getDefaultTextSizePx();
    private static final int defaultMargin = sg.bigo.common.DisplayUtils.dpToPx(5);

    private int codeLength = 6;
    private int textSize = defaultPadding;
    private int textColor = 0xff333333;
    private int inputType = 1; // 1 number, 2 text, 3 password, 4 phone
    private boolean square = false;
    private boolean pendingInput;
    private int cellMargin = defaultMargin;
    /**
     * Integer.MIN_VALUE marks a padding not given in the attributes; setDefaultPadding then keeps
     * the cell's own padding for that side.
     */
    private int paddingLeft, paddingRight, paddingTop, paddingBottom;

    private ArrayList<EditText> editTexts;
    private StringBuilder code = new StringBuilder();
    private Drawable cellBackground;

    private CodeListener listener;

    public VerifyCodeView(@NonNull Context context) {
        this(context, null);
    }

    public VerifyCodeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerifyCodeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by index within the VerifyCodeView styleable; each one falls back to
        // the field's initial value when absent.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.VerifyCodeView);

        inputType = array.getInt(2, inputType);
        square = array.getBoolean(3, square);
        codeLength = array.getInt(1, codeLength);
        textSize = (int) array.getDimension(10, textSize);
        textColor = array.getColor(9, textColor);
        cellMargin = (int) array.getDimension(8, cellMargin);

        paddingLeft = (int) array.getDimension(5, Integer.MIN_VALUE);
        paddingTop = (int) array.getDimension(7, Integer.MIN_VALUE);
        paddingRight = (int) array.getDimension(6, Integer.MIN_VALUE);
        paddingBottom = (int) array.getDimension(4, Integer
            .MIN_VALUE);

        cellBackground = array.getDrawable(0);
        array.recycle();

        setOrientation(HORIZONTAL);
        // Cells are built only here, after every attribute is read, since the loop depends on
        // codeLength, inputType, margins, padding and background.
        createEditTexts();
    }

    private void createEditTexts() {
        removeAllViews();
        editTexts = new ArrayList<>(codeLength);

        for (int i = 0; i < codeLength; i++) {
            // Initialize code string
            code.append(' ');

            CodeEditText editText = new CodeEditText(getContext());
            editText.setIndex(i);

            editText.setPadding(0, 0, 0, 0);

            // Two characters allowed; the watcher keeps only the newest one
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});

            // Any inputType other than 1 to 4 leaves the cell's default input type.
            if (inputType == 1) {
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else if (inputType == 2) {
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
            } else if (inputType == 3) {
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            } else if (inputType == 4) {
                editText.setInputType(InputType.TYPE_CLASS_PHONE);
            }

            editText.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            // Asks for a one-character width, but onMeasure later sets an explicit width on each
            // cell.
            editText.setEms(1);
            editText.setTextColor(textColor);
            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

            editText.setIncludeFontPadding(false);
            // Sets the cell's cursor drawable through the private TextView field
            // mCursorDrawableRes by reflection; if the field cannot be found or set, the default
            // cursor stays.
            try {
                Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
                field.setAccessible(true);
                field.set(editText, R.drawable.cursor_drawable);
            } catch (Exception ignored) {
            }

            setDefaultPadding(editText);

            if (cellBackground != null) {
                editText.setBackgroundDrawable(cellBackground);
            }

            // These sizes are replaced in onMeasure by the computed cell width and height.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // Margins go only between cells: on the start side of every cell but the first, which
            // is the right side in RTL layouts.
            if (i != 0) {
                // Set things up for column 1..N.
                if (LayoutDirectionUtil.isRtl()) {
                    params.rightMargin = cellMargin;
                } else {
                    params.leftMargin = cellMargin;
                }
            }
            addView(editText, params);

            editText.addTextChangedListener(new CodeTextWatcher(i, editText));
            editTexts.add(editText);
        }

        // Only the first cell starts focusable, so typing begins there.
        focusEditText(editTexts.get(0));
    }

    private void setDefaultPadding(EditText editText) {
        editText.setPadding(
            paddingLeft == Integer.MIN_VALUE ? editText.getPaddingLeft() : paddingLeft,
            paddingTop == Integer.MIN_VALUE ? editText.getPaddingTop() : paddingTop,
            paddingRight == Integer.MIN_VALUE ? editText.getPaddingRight() : paddingRight,
            paddingBottom == Integer.MIN_VALUE ? editText.getPaddingBottom() : paddingBottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: a 330 px width with 15 px total horizontal padding, codeLength 6 and cellMargin
        // 5 gives (330 - 15 - 25) / 6 = 48 px per cell; the remainder of the integer division is
        // left unused.
        final int specWidth = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // Width of each cell
        final int width = (specWidth - getPaddingLeft() - getPaddingRight() - (codeLength - 1)
            * cellMargin) / codeLength;

        // With square set, each cell's height equals its width, for example 48 px, whatever the
        // height spec says.
        if (square) {
            height = width;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            // Use the default height when the height is only bounded
            height = defaultHeight;
            // Forcing EXACTLY makes the row measure at the default height plus vertical padding.
            heightMode = MeasureSpec.EXACTLY;
        }

        // The one background drawable is sized to a single cell; the same Drawable instance was
        // set on every cell.
        if (cellBackground != null) {
            cellBackground.setBounds(0, 0, width, height);
        }

        // Sizes are written straight into the existing layout params before LinearLayout measures
        // its children.
        for (EditText e : editTexts) {
            e.getLayoutParams().width = width;
            e.getLayoutParams().height = height;
        }

        // Width keeps its original mode; height is rebuilt from the cell height plus this view's
        // top and bottom padding.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(specWidth, widthMode);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height + getPaddingTop() +
            getPaddingBottom(), heightMode);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Gives focusability, a visible cursor and focus to edit only, and takes focusability and
     * cursor from every other cell, so touch cannot move input to another cell.
     */
    private void focusEditText(EditText edit) {
        if (editTexts == null || editTexts.size() == 0) {
            Logger.warn("VerifyCodeView", "mEditTexts == null");
            return;
        }

        for (EditText view : editTexts) {
            if (edit == view) {
                view.setFocusable(true);
                view.setFocusableInTouchMode(true);
                view.setCursorVisible(true);
                view.requestFocus();
            } else {
                view.setFocusableInTouchMode(false);
                view.setFocusable(false);
                view.setCursorVisible(false);
            }
        }
    }

    /**
     * Out-of-range indices are logged and ignored; this is why backspace in an empty first cell,
     * which asks for index -1, does nothing.
     */
    private void focusEditIndex(int index) {
        if (index < 0 || index >= editTexts.size()) {
            Logger.warn("VerifyCodeView", "requestEditFocus mEditTexts IndexOutOfBound");
            return;
        }
        focusEditText(editTexts.get(index));
    }

    /**
     * Setting the text fires that cell's CodeTextWatcher, which updates code and may move focus; a
     * null text fails at length() and is caught and logged.
     */
    private void setEditText(int index, String text) {
        if (index < 0 || index >= editTexts.size()) {
            Logger.warn("VerifyCodeView", "setEditText mEditTexts IndexOutOfBound");
            return;
        }
        try {
            editTexts.get(index).setText(text);
            editTexts.get(index).setSelection(text.length());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the buffer untrimmed, so a 6-cell code holding only "12" reads as "12" followed by
     * four spaces.
     */
    public String getText() {
        return code.toString();
    }

    /**
     * Null or empty text changes nothing. Characters beyond codeLength are dropped, and each
     * setEditText call fires a watcher that moves focus forward, so the final focusEditIndex call
     * decides where focus ends: "1234" in 6 cells focuses index 4, "123456" focuses index 5, and a
     * longer text asks for an index past the end, which focusEditIndex ignores.
     */
    public void setText(String text) {
        if (!TextUtils.isEmpty(text)) {
            char[] charArray = text.toCharArray();
            for (int i = 0; i < codeLength; i++) {
                if (i < charArray.length) {
                    code.setCharAt(i, charArray[i]);
                    setEditText(i, String.valueOf(charArray[i]));
                } else {
                    code.setCharAt(i, ' ');
                }
            }
            if (charArray.length < codeLength) {
                focusEditIndex(charArray.length);
            } else {
                focusEditIndex(charArray.length - 1);
            }
        }
    }

    /**
     * Returns the first empty cell, or the last cell when all cells are filled.
     */
    public EditText getCurrentEditText() {
        EditText editText = editTexts.get(editTexts.size() - 1);
        for (EditText e : editTexts) {
            if (TextUtils.isEmpty(e.getText().toString())) {
                editText = e;
                break;
            }
        }
        return editText;
    }

    public void setListener(CodeListener listener) {
        this.listener = listener;
    }

    /**
     * onCodeChanged gets the buffer after every cell change with only its outer spaces trimmed, so
     * a gap stays, for example "1 3"; onCodeComplete fires when no cell is empty.
     */
    public interface CodeListener {
        void onCodeComplete();

        void onCodeChanged(String code);
    }

    /**
     * Cell that routes its input connection through InterceptInputConnectionWrapper, with itself
     * as interceptor, so backspace presses reach shouldIntercept.
     */
    private final class CodeEditText extends EditText implements
        InterceptInputConnectionWrapper.BackspaceListener {
        private int index;
        private InterceptInputConnectionWrapper inputHelper = new InterceptInputConnectionWrapper();

        public CodeEditText(Context context) {
            super(context, null);
            inputHelper.setInterceptor(this);
        }

        public final void setIndex(int index) {
            this.index = index;
        }

        @Override
        protected final void onSelectionChanged(int selStart, int selEnd) {
            super.onSelectionChanged(selStart, selEnd);
            // A collapsed caret inside a non-empty cell is moved to the end, so new typing lands
            // after the existing character and the watcher can keep the newest one.
            if (selStart == selEnd) {
                if (getText().length() != 0) {
                    setSelection(getText().length());
                }
            }
        }

        @Override
        public final InputConnection onCreateInputConnection(EditorInfo outAttrs) {
            // The wrapper wraps the connection EditText creates and is returned in its place.
            inputHelper.setTarget(super.onCreateInputConnection(outAttrs));
            return inputHelper;
        }

        /**
         * Returning true intercepts the backspace. Empty cell: focus and clear the previous cell,
         * so with cells "1", "2", "" at index 2 the code becomes "1" and five spaces. Filled cell
         * with no later characters in code: clear this cell. Otherwise the key goes through
         * unchanged.
         */
        @Override
        public final boolean shouldIntercept() {
            if (TextUtils.isEmpty(getText())) {
                focusEditIndex(index - 1);
                setEditText(index - 1, "");
                return true;
            }

            boolean isEmpty = true;
            for (int i = index + 1; i < codeLength; i++) {
                if (code.charAt(i) != ' ') {
                    isEmpty = false;
                }
            }
            if (isEmpty) {
                setEditText(index, "");
                return true;
            }
            pendingInput = true;
            return false;
        }
    }

    /**
     * Per-cell watcher: mirrors the cell into code, reports the change, trims a two-character cell
     * back to the newest character, and advances focus.
     */
    private final class CodeTextWatcher implements TextWatcher {
        int index;
        EditText editText;
        /**
         * The character just typed, taken at the change's start offset.
         */
        private char lastChar;
        /**
         * Set after the rewrite in afterTextChanged: the nested callbacks from clear and append
         * have already moved focus and checked completion, so the outer call skips both once.
         */
        private boolean skipNext = false;

        private CodeTextWatcher(int index, EditText editText) {
            this.index = index;
            this.editText = editText;
        }

        @Override
        public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public final void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() > 0) {
                // Because the caret is kept at the end, typing "7" into a cell holding "3" gives
                // start 1, so lastChar is '7'.
                lastChar = s.charAt(start);
                code.setCharAt(index, lastChar);
            } else {
                code.setCharAt(index, ' ');
            }

            if (listener != null) {
                listener.onCodeChanged(code.toString().trim());
            }
        }

        @Override
        public final void afterTextChanged(Editable s) {
            // A second character replaces the first, for example "37" becomes "7".
            if (s.length() > 1) {
                s.clear();
                s.append(lastChar);
                skipNext = true;
            }

            if(s.length() == 0) {
                pendingInput = false;
            }

            if (skipNext) {
                skipNext = false;
            } else {
                if (s.length() > 0) {
                    // The last cell keeps focus after it is filled.
                    if (index < codeLength - 1) {
                        focusEditIndex(index + 1);
                    }
                }

                // Completion fires on every change that leaves no space in code, including edits
                // to a row that was already full.
                if (code.indexOf(" ") == -1) {
                    if (listener != null) listener.onCodeComplete();
                }
            }
        }
    }
}
