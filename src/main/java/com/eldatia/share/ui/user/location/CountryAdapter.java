/*
 * Feeds the country list two row kinds, letter headers and country rows, and answers the alphabet
 * bar's section queries from a per-letter row count. The adapter only stores those counts. The
 * loader, filterList and the search watcher rebuild them through getSectionCounts and
 * sectionIndexOf so they match the rows shown.
 */
package com.eldatia.share.ui.user.location;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.eldatia.share.R;
import com.eldatia.share.utils.StringUtils;

import java.util.List;

public final class CountryAdapter extends ArrayAdapter<CountryItem> implements SectionIndexer {

    /**
     * Fixed A–Z section list, so section indexes run from 0 to 25 whichever letters actually have
     * rows.
     */
    public static String[] SECTION_LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    private int itemLayoutRes = android.R.layout.simple_list_item_1;
    private Object checkedCountry;
    /**
     * One slot per letter, counting that letter's header row plus its country rows;
     * getPositionForSection sums these.
     */
    private int[] sectionCounts = new int[SECTION_LETTERS.length];

    public CountryAdapter(Context context, List<CountryItem> objects){
        super(context, 0, objects);
    }

    public final void useCountryItemLayout(){
        itemLayoutRes = R.layout.item_country;
    }

    public final void setCheckedCountry(Object country){
        checkedCountry = country;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent){
        CountryItem item = getItem(position);
        View retView;
        // Headers and countries use different layouts, and getItemViewType keeps a recycled view
        // of one kind from reaching the other, so the casts below hold.
        if (item.isHeader) {
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.category_item, null);
            }
            TextView textView = (TextView) convertView;
            textView.setText(item.text);
            retView = convertView;
        } else {
            if (convertView == null) {
                convertView = View.inflate(getContext(), itemLayoutRes, null);
            }
            // The country branch looks up tv_country_name and tv_country_code, so the active
            // layout must contain both; the activity switches to item_country before attaching the
            // adapter.
            Country country = (Country) item.country;
            TextView nameText = (TextView) convertView.findViewById(R.id.tv_country_name);
            TextView codeText = (TextView) convertView.findViewById(R.id.tv_country_code);
            nameText.setText(country.name);
            codeText.setText("+" + country.prefix);
            // Only a CheckedTextView layout shows the mark, set when the row's country equals the
            // one given to setCheckedCountry.
            if (convertView instanceof CheckedTextView) {
                ((CheckedTextView) convertView).setChecked(checkedCountry != null && country.equals(checkedCountry));
            }
            retView = convertView;
        }
        return retView;
    }

    @Override
    public final int getItemViewType(int position){
        return getItem(position).isHeader ? 1 : 0;
    }

    @Override
    public final int getViewTypeCount() {
        return 2;
    }

    @Override
    public final boolean isEnabled(int position) {
        boolean enabled = false;
        if(position < getCount()) {
            enabled = !getItem(position).isHeader;
        }

        return enabled;
    }

    @Override
    public final int getPositionForSection(int section){
        int result = 0;

        // Example: if A has a header and three countries (count 4), section 1 sums to 4 and
        // returns 5, the row just after B's header at 4. Section 0 returns 0; sections past Z
        // return getCount().
        if(section > 0) {
            if(section >= SECTION_LETTERS.length) {
                result = getCount();
            } else {
                int total = 0;

                for(int i = 0; i < section; ++i) {
                    total += sectionCounts[i];
                }

                result = total + 1;
            }
        }

        return result;
    }

    @Override
    public final int getSectionForPosition(int position){
        int retValue = 0;

        // Positions past the end map to the last section, Z.
        if(position >= getCount()) {
            retValue = SECTION_LETTERS.length - 1;
        } else {
            CountryItem item = getItem(position);
            int sectionIndex;
            String text;
            if(item.isHeader) {
                text = item.text;
                sectionIndex = sectionIndexOf(text);
            } else {
                text = ((Country)item.country).name;
                sectionIndex = sectionIndexOf(text);
            }

            retValue = sectionIndex;
        }

        return retValue;
    }

    @Override
    public final Object[] getSections(){
        return SECTION_LETTERS;
    }

    /**
     * Returns 0 for null or blank text. Otherwise it takes the first character minus 65 ('A') when
     * StringUtils.isAsciiLetter accepts the text or its upper-cased form, and text neither form
     * passes goes to Z. The result is then pinned to 0..25. Example: "Brazil" gives 66 - 65 = 1,
     * section B.
     */
    public static int sectionIndexOf(String text) {
        int index = 0;
        if (text != null && text.trim().length() > 0) {
            int letterIndex;
            if (StringUtils.isAsciiLetter(text)) {
                letterIndex = text.charAt(0) - 65;
            } else {
                String upper = text.toUpperCase();
                if (StringUtils.isAsciiLetter(upper)) {
                    letterIndex = upper.charAt(0) - 65;
                } else {
                    letterIndex = SECTION_LETTERS.length - 1;
                }
            }
            if (letterIndex > 0) {
                index = letterIndex >= SECTION_LETTERS.length ? SECTION_LETTERS.length - 1 : letterIndex;
            }
        }

        return index;
    }

    /**
     * Returns the field itself, not a copy, so callers reset and refill it in place.
     */
    public final int[] getSectionCounts() {
        return sectionCounts;
    }
}
