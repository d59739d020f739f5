package com.eldatia.share.utils.prefs;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MultiprocessSharedPreferencesTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Registers the provider under its authority, which the clients below go through.
        Robolectric.setupContentProvider(MultiprocessSharedPreferences.class, MultiprocessSharedPreferences.AUTHORITY);
    }

    @Test
    public void valuesWrittenOnOneSideAreReadOnTheOther() {
        SharedPreferences writer = MultiprocessSharedPreferences.getSharedPreferences(context, "v_app_status");
        // commit returns true only when the provider applied the whole batch.
        assertTrue(writer.edit()
                .putLong("last_jni_crash_time", 1234L)
                .putBoolean("client_info_key_need_to_report_first_info", true)
                .putString("name", "a")
                .putStringSet("uris", new HashSet<>(Arrays.asList("x", "y")))
                .commit());

        // Another client, as in the other process, reads the values through the provider.
        SharedPreferences reader = MultiprocessSharedPreferences.getSharedPreferences(context, "v_app_status");
        assertEquals(1234L, reader.getLong("last_jni_crash_time", 0L));
        assertTrue(reader.getBoolean("client_info_key_need_to_report_first_info", false));
        assertEquals(new HashSet<>(Arrays.asList("x", "y")), reader.getStringSet("uris", null));
        // A value of another type under the key reads as the default.
        assertEquals(5, reader.getInt("name", 5));

        // The provider's process holds them in its own file.
        SharedPreferences file = context.getSharedPreferences("v_app_status", Context.MODE_PRIVATE);
        // The backing file has the same name as the preferences and is read directly here.
        assertEquals("a", file.getString("name", null));

        // Removals made by the reader are seen by the writer; other files are left alone.
        reader.edit().remove("name").apply();
        // Checked right after apply with no idling, so the removal must be visible at once.
        assertFalse(writer.contains("name"));
        // A different name means a different file, with none of these keys.
        assertFalse(MultiprocessSharedPreferences.getSharedPreferences(context, "other").contains("last_jni_crash_time"));
    }
}
