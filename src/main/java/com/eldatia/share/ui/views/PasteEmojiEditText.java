/*
 * An EditText that registers one paste watcher at the moment text could be pasted, either when its
 * context menu is built or when the paste menu item is chosen. The textWatcherAdded flag is shared
 * by both entry points, so the same watcher instance is never registered twice while the flag
 * stays set. getSimplePasteContent reads plain text from the system clipboard through whichever
 * clipboard API the running platform provides. The listener and handler setters only store
 * references.
 */
package com.eldatia.share.ui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.widget.EditText;

public class PasteEmojiEditText extends EditText {
    private OnSelectionChangeListener selectionChangeListener;
    private ClipboardMimeHandler clipboardMimeHandler;
    /**
     * Guards against adding the same watcher twice; cleared when the watcher removes itself at the
     * size limit, so a later paste adds it again.
     */
    boolean textWatcherAdded = false;
    /**
     * Defaults to 1024 and is replaced only by setLimitedSize, which accepts any int without a
     * range check.
     */
    int limitedSize = 1024;
    /**
     * A single watcher instance is built per view and handed this view; the flag below tracks
     * whether this exact object is currently registered.
     */
    TextWatcher textWatcher = new PasteTextWatcher(this);

    private OnImeHideListener imeHideListener;

    public interface ClipboardMimeHandler {
    }

    public interface OnSelectionChangeListener {
    }

    public interface OnImeHideListener {
    }

    public PasteEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PasteEmojiEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PasteEmojiEditText(Context context) {
        super(context);
    }

    public void setLimitedSize(int limitedSize) {
        this.limitedSize = limitedSize;
    }

    /**
     * Returns the clipboard's text, or an empty string when the clipboard has no text; callers
     * never receive null.
     */
    @SuppressLint("NewApi")
    final String getSimplePasteContent() {
        Object clipboard = this.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        String content = "";
        // Below Honeycomb the legacy android.text manager is used; the lint suppression covers the
        // newer class that is only reached on later versions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            android.text.ClipboardManager clip = (android.text.ClipboardManager) clipboard;
            if (!TextUtils.isEmpty(clip.getText())) {
                content = clip.getText().toString();
            }
        } else {
            android.content.ClipboardManager clip = (android.content.ClipboardManager) clipboard;
            CharSequence charSequence = null;
            // Any exception from getText leaves charSequence null, which the check below turns
            // into an empty result.
            try {
                charSequence = clip.getText();
            } catch (Exception ignore) {
            }
            if (!TextUtils.isEmpty(charSequence)) {
                content = charSequence.toString();
            }
        }
        return content;
    }

    @Override
    protected void onCreateContextMenu(ContextMenu menu) {
        super.onCreateContextMenu(menu);

        // Building the context menu, as on a long press, registers the watcher before a paste can
        // be picked from that menu.
        if (!textWatcherAdded) {
            this.addTextChangedListener(textWatcher);
            textWatcherAdded = true;
        }
    }

    @Override
    public boolean onTextContextMenuItem(int id) {

        // Only the paste item registers the watcher, and it does so before super runs the paste,
        // so the inserted text already reaches the watcher; every other id passes straight
        // through.
        if (id == android.R.id.paste && !textWatcherAdded) {
            this.addTextChangedListener(textWatcher);
            textWatcherAdded = true;
        }

        return super.onTextContextMenuItem(id);
    }

    public void setOnIMEHideListener(OnImeHideListener listener) {
        imeHideListener = listener;
    }

    public ClipboardMimeHandler getmIHandClipboardMIME() {
        return clipboardMimeHandler;
    }

    public void setmIHandClipboardMIME(ClipboardMimeHandler adHandClipboardMIME) {
        this.clipboardMimeHandler = adHandClipboardMIME;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        boolean back = super.dispatchKeyEvent(event);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            event.getAction();
        }
        return back;
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
    }

    public void setOnSelectionChangeListener(OnSelectionChangeListener onSelectionChangeListener) {
        this.selectionChangeListener = onSelectionChangeListener;
    }
}
