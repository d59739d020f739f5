/*
 * Handles taps in the country list. A row holding the CountryLoadTask.LOCK sentinel starts another
 * CountryLoadTask on the activity's adapter and list. Any other row stores its Country on the
 * activity; if that Country is non-null, it is returned to the caller under "extra_country" with
 * RESULT_OK and the activity closes.
 */
package com.eldatia.share.ui.user.location;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class CountryItemClickListener implements AdapterView.OnItemClickListener {

    final CountrySelectionActivity activity;

    CountryItemClickListener(CountrySelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View v, int pos, long id) {
        CountryItem item = (CountryItem) adapterView.getAdapter().getItem(pos);
        // This is a reference comparison, so only the LOCK instance itself triggers loading, not
        // an object equal to it.
        if (item.country == CountryLoadTask.LOCK) {
            new CountryLoadTask(activity, activity.mCountryAdapter, activity.mCountryList)
                    .execute(false);
        } else {
            activity.mCurCountry = (Country) item.country;
            // A row with a null country is still stored as the current one, but no result is set
            // and the activity stays open.
            if (activity.mCurCountry != null) {
                final Intent data = new Intent();
                data.putExtra("extra_country", activity.mCurCountry);
                activity.setResult(Activity.RESULT_OK, data);
                activity.finish();
            }
        }
    }
}
