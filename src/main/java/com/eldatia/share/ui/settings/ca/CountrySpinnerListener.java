/*
 * Spinner listener that ignores the first selection event. For each later selection it takes the
 * chosen entry from the india_states string array and fills the activity's latitude and longitude
 * fields from the coordinates inside that entry's text.
 */
package com.eldatia.share.ui.settings.ca;

import android.view.View;
import android.widget.AdapterView;

import com.eldatia.share.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class CountrySpinnerListener implements AdapterView.OnItemSelectedListener {
    final CASettingActivity activity;
    boolean skipNextSelection;

    CountrySpinnerListener(CASettingActivity activity) {
        this.activity = activity;
        skipNextSelection = true;
    }

    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The first selection event is fired by the spinner itself, not by the user
        if (skipNextSelection) {
            skipNextSelection = false;
            return;
        }
        String stateText;
        String states[];
        states = activity.getResources().getStringArray(R.array.india_states);
        // The position indexes the array directly, so the spinner's entries must have the same
        // order and length as india_states.
        stateText = states[position];
        Pattern pattern;
        Matcher matcher;
        // Expects text such as "Name(12.34, 56.78)": group 2 is the decimal after the parenthesis
        // and group 3 is the one after the comma and space. Both need a dot, so "Name(12, 56)"
        // does not match and both fields get "0".
        pattern = Pattern.compile("(.*?)\\((\\d+\\.\\d+), (\\d+\\.\\d+)\\)");
        matcher = pattern.matcher(stateText);
        if (matcher.matches()) {
            activity.mLatitudeEt.setText(matcher.group(2));
            activity.mLongitudeEt.setText(matcher.group(3));
        } else {
            activity.mLatitudeEt.setText("0");
            activity.mLongitudeEt.setText("0");
        }
    }

    public final void onNothingSelected(AdapterView<?> adapterview) {
    }
}
