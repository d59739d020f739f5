/*
 * Reacts to each edit of the search box: trimmed empty text restores the full loaded list, and
 * anything else shows the clear button and hands the text to filterList.
 */
package com.eldatia.share.ui.user.location;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class SearchTextWatcher implements TextWatcher {

    final CountrySelectionActivity activity;

    SearchTextWatcher(CountrySelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @SuppressLint("DefaultLocale")
    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Trimming means whitespace-only input counts as empty and restores the full list.
        String filterString = s.toString().trim();
        if (filterString == null || filterString.equalsIgnoreCase("")) {
            activity.mCleaner.setVisibility(View.GONE);
            // Refills the adapter from the master list; clear and add change mListData, the
            // adapter's backing list.
            activity.mCountryAdapter.clear();
            // ArrayAdapter.addAll exists only from Honeycomb on, so older systems add the rows one
            // by one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                activity.mCountryAdapter.addAll(activity.mCountryList);
            } else {
                for (CountryItem item : activity.mCountryList) {
                    activity.mCountryAdapter.add(item);
                }
            }
            // reset section counts
            int[] sectionCounts = activity.mCountryAdapter.getSectionCounts();
            for (int i = 0; i < sectionCounts.length; i++) {
                sectionCounts[i] = 0;
            }
            for (CountryItem item : activity.mCountryList) {
                if (item.isHeader) {
                    CountryAdapter adapter = activity.mCountryAdapter;
                    sectionCounts[adapter.sectionIndexOf(item.text)] += 1;
                } else {
                    Country c = (Country) item.country;
                    CountryAdapter adapter = activity.mCountryAdapter;
                    sectionCounts[adapter.sectionIndexOf(c.name)] += 1;
                }
            }
            return;
        }
        activity.mCleaner.setVisibility(View.VISIBLE);
        activity.filterList(filterString);
    }
}
