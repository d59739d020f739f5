/*
 * Country and area settings screen: it sets its toolbar title from a string resource and can
 * attach CountrySpinnerListener to the state spinner, so each user selection fills the latitude
 * and longitude fields.
 */
package com.eldatia.share.ui.settings.ca;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.Spinner;

import com.eldatia.share.R;
import com.eldatia.share.ui.AppBaseActivity;

public class CASettingActivity extends AppBaseActivity {
    private static final String TAG = "CASettingActivity";
    RecyclerView mRecyclerView;
    EditText mEtCountry;
    /**
     * Package-visible so that CountrySpinnerListener can write the parsed coordinates into these
     * fields directly.
     */
    EditText mLatitudeEt;
    EditText mLongitudeEt;

    @Override
    protected ToolbarBuilder setupToolBar() {
        return new ToolbarBuilder(R.string.str_video_country_area);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initIndiaStatSpinner() {
        Spinner indiaStateSpinner = (Spinner) findViewById(R.id.india_state);
        indiaStateSpinner.setOnItemSelectedListener(new CountrySpinnerListener(this));
    }

    private void performSave() {
    }
}
