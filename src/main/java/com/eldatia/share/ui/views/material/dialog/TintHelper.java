package com.eldatia.share.ui.views.material.dialog;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;

/**
 * Colours an EditText: its underline and cursor, or the cursor alone.
 */
public final class TintHelper {

    private TintHelper() {
    }

    /** Tints the underline and the cursor. */
    public static void setTint(EditText editText, int color) {
        ViewCompat.setBackgroundTintList(editText, ColorStateList.valueOf(color));
        setCursorColor(editText, color);
    }

    /**
     * Tints the cursor only. The platform keeps the cursor drawable in private fields, so they are
     * set through reflection; where that is refused the cursor keeps its colour.
     */
    public static void setCursorColor(EditText editText, int color) {
        try {
            // Private platform field names; where one is absent the catch below leaves the cursor
            // as it was.
            Field resField = TextView.class.getDeclaredField("mCursorDrawableRes");
            resField.setAccessible(true);
            int drawableRes = resField.getInt(editText);
            // 0 means no cursor drawable resource, so there is nothing to tint.
            if (drawableRes == 0) {
                return;
            }
            Field editorField = TextView.class.getDeclaredField("mEditor");
            editorField.setAccessible(true);
            Object editor = editorField.get(editText);
            Drawable drawable = ContextCompat.getDrawable(editText.getContext(), drawableRes);
            if (editor == null || drawable == null) {
                return;
            }
            // Mutated so the colour filter does not reach other users of the same drawable.
            drawable = drawable.mutate();
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            Field cursorField = editor.getClass().getDeclaredField("mCursorDrawable");
            cursorField.setAccessible(true);
            // Some platform versions keep two cursor drawables in an array, others a single one;
            // both get the tinted copy.
            if (cursorField.getType().isArray()) {
                cursorField.set(editor, new Drawable[]{drawable, drawable});
            } else {
                cursorField.set(editor, drawable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
