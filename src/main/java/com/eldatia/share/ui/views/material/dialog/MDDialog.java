package com.eldatia.share.ui.views.material.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eldatia.share.R;

/**
 * Material style dialog shown as a DialogFragment: a title, a message, a list of items, a text
 * input with a length range, a progress indicator or a custom view, and up to two buttons.
 * Built through {@link #newBuilder()}.
 */
public class MDDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Only the progress and input styles change the layout; a list or custom view appears whenever
     * items or a layout are given, whatever the style.
     */
    static final int STYLE_NORMAL = 0;
    static final int STYLE_LIST = 1;
    static final int STYLE_INPUT = 2;
    static final int STYLE_PROGRESS = 3;
    static final int STYLE_CUSTOM = 4;

    private static final String TAG = "MDDialog";

    /**
     * Held only in memory, so it is null after the system recreates the fragment; the lifecycle
     * methods check it before use.
     */
    Builder builder;
    private EditText inputEditText;
    private TextView inputCounter;
    private TextView positiveButton;
    private TextView negativeButton;
    private View contentView;

    public static Builder newBuilder() {
        return new Builder();
    }

    /** Positive and negative button clicks. */
    public interface MDDialogListener {
        void onPositive(MDDialog dialog);

        void onNegative(MDDialog dialog);
    }

    /** Text confirmed in an input dialog. */
    public interface InputCallback {
        void onInput(@NonNull MDDialog dialog, CharSequence input);
    }

    /** A row chosen in a list dialog. */
    public interface ListCallback {
        void onSelection(MDDialog dialog, int index);
    }

    /** The dialog's view once created, and its dismissal. */
    public interface DialogContentCallback {
        void onViewCreated(MDDialog dialog, View view);

        void onDismissed();
    }

    public static class Builder {
        int style = STYLE_NORMAL;
        boolean showTitle = true;
        /**
         * A non-zero resource id wins over the matching text field, so 0 means the text field is
         * used.
         */
        int titleRes;
        CharSequence title;
        int contentRes;
        CharSequence content;
        int itemsRes;
        CharSequence[] items;
        int positiveTextRes;
        int negativeTextRes;
        boolean singleButton;
        boolean cancelable = true;
        boolean canceledOnTouchOutside = true;
        boolean autoDismiss;
        boolean indeterminate = true;
        /**
         * -1 means no input type was set; any other value also turns the input on.
         */
        int inputType = -1;
        int inputMin;
        /**
         * 0 turns off the length check and the counter; inputMin alone is then ignored.
         */
        int inputMax;
        /**
         * A colour value, not a resource id: it goes straight to setTextColor.
         */
        int inputErrorColor;
        CharSequence inputHint;
        CharSequence inputPrefill;
        boolean inputAllowEmpty = true;
        InputCallback inputCallback;
        int customViewRes;
        MDDialogListener listener;
        ListCallback listCallback;
        DialogContentCallback contentCallback;

        Builder() {
        }

        public Builder normalStyle() {
            style = STYLE_NORMAL;
            return this;
        }

        public Builder listStyle() {
            style = STYLE_LIST;
            return this;
        }

        public Builder inputStyle() {
            style = STYLE_INPUT;
            return this;
        }

        public Builder progressStyle() {
            style = STYLE_PROGRESS;
            return this;
        }

        public Builder asCustom() {
            style = STYLE_CUSTOM;
            return this;
        }

        public Builder customView(int layoutRes) {
            customViewRes = layoutRes;
            return this;
        }

        public Builder indeterminate() {
            indeterminate = true;
            return this;
        }

        public Builder withoutTitle() {
            showTitle = false;
            return this;
        }

        public Builder title(int resId) {
            titleRes = resId;
            return this;
        }

        public Builder title(CharSequence text) {
            title = text;
            return this;
        }

        public Builder content(int resId) {
            contentRes = resId;
            return this;
        }

        public Builder content(CharSequence text) {
            content = text;
            return this;
        }

        public Builder items(int arrayRes) {
            itemsRes = arrayRes;
            return this;
        }

        public Builder items(CharSequence... list) {
            items = list;
            return this;
        }

        /**
         * 0 leaves the dialog without a positive button.
         */
        public Builder positiveText(int resId) {
            positiveTextRes = resId;
            return this;
        }

        /** 0 leaves the dialog without a negative button. */
        public Builder negativeText(int resId) {
            negativeTextRes = resId;
            return this;
        }

        /**
         * Hides the negative button even when negativeText was given.
         */
        public Builder singleButton() {
            singleButton = true;
            return this;
        }

        public Builder showButtons() {
            singleButton = false;
            return this;
        }

        public Builder cancelable(boolean value) {
            cancelable = value;
            return this;
        }

        /**
         * Takes effect only while the dialog is also cancelable.
         */
        public Builder canceledOnTouchOutside(boolean value) {
            canceledOnTouchOutside = value;
            return this;
        }

        /** Closes the dialog after a button's listener has run. */
        public Builder autoDismiss(boolean value) {
            autoDismiss = value;
            return this;
        }

        public Builder inputType(int type) {
            inputType = type;
            return this;
        }

        /**
         * Accepted input lengths, both ends included; a text outside them is shown in errorColor
         * and is not confirmed.
         */
        public Builder inputRange(int min, int max, int errorColor) {
            inputMin = min;
            inputMax = max;
            inputErrorColor = errorColor;
            return this;
        }

        /**
         * A non-null callback turns the input on whatever the style.
         */
        public Builder input(CharSequence hint, CharSequence prefill, boolean allowEmpty, InputCallback callback) {
            inputHint = hint;
            inputPrefill = prefill;
            inputAllowEmpty = allowEmpty;
            inputCallback = callback;
            return this;
        }

        public Builder callback(MDDialogListener callback) {
            listener = callback;
            return this;
        }

        public Builder callback(ListCallback callback) {
            listCallback = callback;
            return this;
        }

        public Builder callback(DialogContentCallback callback) {
            contentCallback = callback;
            return this;
        }

        /**
         * The dialog keeps this builder itself, so changes made to it before the view is created
         * still show.
         */
        public MDDialog build() {
            MDDialog dialog = new MDDialog();
            dialog.builder = this;
            // Set here rather than in onCreateDialog so the fragment itself applies it to back
            // presses.
            dialog.setCancelable(cancelable);
            return dialog;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dialog recreated by the system has lost its builder and cannot be shown again.
        if (builder == null) {
            // Allows state loss since the state may already be saved at this point.
            dismissAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Must come before content is set; the layout draws its own title.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (builder != null) {
            dialog.setCanceledOnTouchOutside(builder.cancelable && builder.canceledOnTouchOutside);
        }
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (builder == null) {
            // With no view the dialog is empty; onCreate has already asked for dismissal.
            return null;
        }
        View root = inflater.inflate(R.layout.md_dialog, container, false);
        contentView = root;
        TextView titleView = root.findViewById(R.id.md_title);
        CharSequence title = builder.titleRes != 0 ? getText(builder.titleRes) : builder.title;
        // withoutTitle hides the title even when one was given; an empty title hides it too.
        bindText(titleView, builder.showTitle ? title : null);
        TextView contentText = root.findViewById(R.id.md_content);
        bindText(contentText, builder.contentRes != 0 ? getText(builder.contentRes) : builder.content);

        ProgressBar progress = root.findViewById(R.id.md_progress);
        progress.setVisibility(builder.style == STYLE_PROGRESS ? View.VISIBLE : View.GONE);
        progress.setIndeterminate(builder.indeterminate);

        View inputLayout = root.findViewById(R.id.md_input_layout);
        inputEditText = root.findViewById(R.id.md_input);
        inputCounter = root.findViewById(R.id.md_input_counter);
        // Any one of these shows the input, so a callback or type alone is enough.
        boolean input = builder.style == STYLE_INPUT || builder.inputCallback != null || builder.inputType != -1;
        inputLayout.setVisibility(input ? View.VISIBLE : View.GONE);
        if (!input) {
            // Null marks "no input": isInputAccepted then always accepts and onClick passes an
            // empty text.
            inputEditText = null;
        } else {
            if (builder.inputType != -1) {
                inputEditText.setInputType(builder.inputType);
            }
            inputEditText.setHint(builder.inputHint);
            if (builder.inputPrefill != null) {
                inputEditText.setText(builder.inputPrefill);
                // Puts the cursor after the prefilled text.
                inputEditText.setSelection(inputEditText.length());
            }
            // Added after the prefill so the first update runs below, once the buttons are bound.
            inputEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    updateInputState();
                }
            });
        }

        ListView list = root.findViewById(R.id.md_list);
        // The array resource wins over the items given as text; an empty array hides the list.
        CharSequence[] items = builder.itemsRes != 0 ? getResources().getTextArray(builder.itemsRes) : builder.items;
        if (items != null && items.length > 0) {
            list.setVisibility(View.VISIBLE);
            // Each row layout must hold a TextView with the id md_item_text.
            list.setAdapter(new ArrayAdapter<>(inflater.getContext(), R.layout.md_dialog_list_item, R.id.md_item_text, items));
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    onItemSelected(position);
                }
            });
        } else {
            list.setVisibility(View.GONE);
        }

        FrameLayout custom = root.findViewById(R.id.md_custom);
        if (builder.customViewRes != 0) {
            custom.setVisibility(View.VISIBLE);
            // Attached straight into the frame, so the custom views are reached through
            // getContentView.
            inflater.inflate(builder.customViewRes, custom, true);
        } else {
            custom.setVisibility(View.GONE);
        }

        positiveButton = root.findViewById(R.id.md_positive);
        negativeButton = root.findViewById(R.id.md_negative);
        bindText(positiveButton, builder.positiveTextRes != 0 ? getText(builder.positiveTextRes) : null);
        // Hidden when singleButton is set or no negative text was given.
        bindText(negativeButton, builder.negativeTextRes != 0 && !builder.singleButton ? getText(builder.negativeTextRes) : null);
        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);
        // Hides the whole button bar when neither button has text.
        root.findViewById(R.id.md_buttons).setVisibility(
                positiveButton.getVisibility() == View.VISIBLE || negativeButton.getVisibility() == View.VISIBLE
                        ? View.VISIBLE : View.GONE);
        if (inputEditText != null) {
            // Sets the counter and disables the positive button for a prefill that is already out
            // of range or empty.
            updateInputState();
        }
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (builder != null && builder.contentCallback != null) {
            builder.contentCallback.onViewCreated(this, view);
        }
    }

    /**
     * Null or empty text hides the view, so unset fields take no room.
     */
    private static void bindText(TextView view, CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        }
    }

    /** Whether the typed text may be confirmed: its length inside the range, and not empty unless allowed. */
    boolean isInputAccepted() {
        if (inputEditText == null) {
            return true;
        }
        // With min 2 and max 10: length 1 or 11 is rejected, 2 and 10 are accepted.
        int length = inputEditText.length();
        if (length == 0 && !builder.inputAllowEmpty) {
            return false;
        }
        if (builder.inputMax > 0 && (length < builder.inputMin || length > builder.inputMax)) {
            return false;
        }
        return true;
    }

    void updateInputState() {
        boolean accepted = isInputAccepted();
        if (builder.inputMax > 0) {
            inputCounter.setVisibility(View.VISIBLE);
            // Shown as typed length over maximum, e.g. "3/20".
            inputCounter.setText(inputEditText.length() + "/" + builder.inputMax);
            if (!accepted) {
                inputCounter.setTextColor(builder.inputErrorColor);
            } else {
                inputCounter.setTextColor(getResources().getColor(R.color.md_dialog_counter));
            }
        } else {
            inputCounter.setVisibility(View.GONE);
        }
        if (positiveButton != null) {
            // The positive button is disabled too; onClick still checks, as a second guard.
            positiveButton.setEnabled(accepted);
        }
    }

    void onItemSelected(int position) {
        // With a callback the dialog stays open; the callback must dismiss it.
        if (builder.listCallback != null) {
            builder.listCallback.onSelection(this, position);
        } else {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View v) {
        if (builder == null) {
            return;
        }
        if (v == positiveButton) {
            if (!isInputAccepted()) {
                // Rejected text neither reaches the callbacks nor closes the dialog.
                return;
            }
            if (builder.inputCallback != null) {
                // Passes the field's own Editable, which keeps changing with further typing.
                builder.inputCallback.onInput(this, inputEditText != null ? inputEditText.getText() : "");
            }
            if (builder.listener != null) {
                builder.listener.onPositive(this);
            }
        } else if (v == negativeButton) {
            if (builder.listener != null) {
                builder.listener.onNegative(this);
            }
        } else {
            // Clicks from other views neither call listeners nor dismiss.
            return;
        }
        // Without a listener a button only closes the dialog.
        if (builder.autoDismiss || builder.listener == null) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on every dismissal, by button, cancel or code.
        if (builder != null && builder.contentCallback != null) {
            builder.contentCallback.onDismissed();
        }
    }

    /**
     * Null before the view is created and for dialogs without an input.
     */
    public EditText getInputEditText() {
        return inputEditText;
    }

    /**
     * The inflated md_dialog root; null before onCreateView.
     */
    public View getContentView() {
        return contentView;
    }

    public boolean isShowing() {
        return getDialog() != null && getDialog().isShowing();
    }

    /** Shows the dialog over the activity; nothing happens once the activity is finishing. */
    public void showWithActivity(FragmentActivity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        FragmentManager manager = activity.getSupportFragmentManager();
        // Allows state loss so a call after state is saved does not throw; every dialog uses the
        // same tag.
        manager.beginTransaction().add(this, TAG).commitAllowingStateLoss();
    }
}
