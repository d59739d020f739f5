package com.eldatia.share.ui.user.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.eldatia.share.R;
import com.eldatia.share.service.YYService;
import com.eldatia.share.ui.user.language.ChooseLanguageActivity;
import com.eldatia.share.ui.user.language.LanguageAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import sg.bigo.common.AppContextHolder;

/**
 * Opens the country picker and the language page on a plain application, without the service.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CountryAndLanguageScreensTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.initApplication(app);
        // Binding to YYService fails instead of starting it, so the screens open without the
        // service.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, YYService.class));
    }

    @Test
    public void countryPickerAndLanguagePageOpenWithTheirLayouts() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CountrySelectionActivity.class);
        intent.putExtra(CountrySelectionActivity.EXTRA_FROM, 1);
        CountrySelectionActivity countries = Robolectric.buildActivity(CountrySelectionActivity.class, intent).setup().get();
        assertFalse(countries.isFinishing());
        assertTrue(countries.findViewById(R.id.lv_yy_country) instanceof YYCountryListView);
        assertTrue(countries.findViewById(R.id.float_sections_view) instanceof FloatSectionsView);
        assertTrue(countries.findViewById(R.id.contact_search_et) instanceof EditText);

        // A plain activity hosts the start call, so the intent is captured from its shadow instead
        // of being launched.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ChooseLanguageActivity.startActivity(host, ChooseLanguageActivity.FROM_HOME, false);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(ChooseLanguageActivity.class.getName(), started.getComponent().getClassName());
        // Built from the captured intent, so the page sees the same extras, FROM_HOME among them.
        ChooseLanguageActivity languages = Robolectric.buildActivity(ChooseLanguageActivity.class, started).setup().get();
        assertFalse(languages.isFinishing());
        // Opened from home, the page hides the first-launch title; its fragment lists the languages
        // (which ones depends on the fonts that can draw them).
        assertEquals(View.GONE, languages.findViewById(R.id.tv_select_lan).getVisibility());
        RecyclerView list = languages.findViewById(R.id.rv_language);
        assertTrue(list.getAdapter() instanceof LanguageAdapter);
    }
}
