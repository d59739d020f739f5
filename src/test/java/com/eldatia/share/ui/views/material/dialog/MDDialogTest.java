package com.eldatia.share.ui.views.material.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.eldatia.share.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MDDialogTest {

    @Test
    public void inputDialogConfirmsOnlyTextInsideItsRange() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final List<String> typed = new ArrayList<>();
        // Accepted length is 2 to 5 characters: "a" (1) and "far too long" (12) fall outside, and
        // "Ann" (3) falls inside.
        MDDialog dialog = MDDialog.newBuilder().inputStyle()
                .inputRange(2, 5, Color.RED)
                .positiveText(R.string.str_confirm)
                .negativeText(R.string.cancel)
                .input("name", null, false, (d, input) -> typed.add(input.toString()))
                .build();
        dialog.showWithActivity(activity);
        shadowOf(Looper.getMainLooper()).idle();

        EditText edit = dialog.getInputEditText();
        TextView positive = dialog.getDialog().findViewById(R.id.md_positive);

        edit.setText("far too long");
        assertFalse(positive.isEnabled());
        // Clicks while the text is out of range must neither reach the input callback nor close
        // the dialog.
        positive.performClick();
        edit.setText("a");
        positive.performClick();
        assertTrue(typed.isEmpty());
        assertTrue(dialog.isShowing());

        edit.setText("Ann");
        assertTrue(positive.isEnabled());
        positive.performClick();
        // Lets queued main-thread work, such as the dismissal, run before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, typed.size());
        assertEquals("Ann", typed.get(0));
        // Without a button listener the dialog closes itself.
        assertFalse(dialog.isShowing());
    }
}
