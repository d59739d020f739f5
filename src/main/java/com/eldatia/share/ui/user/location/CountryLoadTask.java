/*
 * Loads the country list off the main thread, sorts it by upper-cased name, puts a header row
 * before each new first letter and recounts the adapter's section sizes. onPostExecute then fills
 * both the activity's master list and the adapter on the main thread. The static buildEntries and
 * appendWithHeaders are reused by search filtering, so filtered and full lists share one layout.
 */
package com.eldatia.share.ui.user.location;

import android.os.AsyncTask;

import com.eldatia.share.ui.AppBaseActivity;
import com.eldatia.share.utils.DeviceInfoUtils;
import com.eldatia.share.utils.location.CountryLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;

public final class CountryLoadTask extends AsyncTask {

    private AppBaseActivity activity;
    private CountryAdapter adapter;
    private ArrayList<CountryItem> countryList;
    public static final Object LOCK = new Object();

    @Override
    protected final Object doInBackground(Object[] params){
        // Names load in Chinese when the device locale is Chinese, otherwise in English.
        ArrayList<Country> countries = CountryLoader.loadCountries(activity,
                DeviceInfoUtils.isChineseLocale() ? Locale.CHINA : Locale.ENGLISH);
        ArrayList<CountryItem> items = new ArrayList<>();
        appendWithHeaders(buildEntries(countries), items);
        // reset and recount section sizes
        int[] sectionCounts = adapter.getSectionCounts();
        for (int i = 0; i < sectionCounts.length; i++) {
            sectionCounts[i] = 0;
        }
        for (CountryItem item : items) {
            if (item.isHeader) {
                sectionCounts[CountryAdapter.sectionIndexOf(item.text)]++;
                continue;
            }
            sectionCounts[CountryAdapter.sectionIndexOf(((Country) item.country).name)]++;
        }
        return items;
    }

    @Override
    protected final void onPostExecute(Object resultObject) {
        ArrayList result = (ArrayList) resultObject;
        ArrayList list = this.countryList;
        // countryList is the unfiltered master list that the search code restores and filters
        // from.
        list.clear();
        list.addAll(result);
        CountryAdapter countryAdapter = this.adapter;
        countryAdapter.clear();
        if(result != null) {
            Iterator iterator = result.iterator();

            while(true) {
                if(!iterator.hasNext()) {
                    return;
                }

                CountryItem item = (CountryItem) iterator.next();
                // Rows go into the adapter one at a time, which also fills the activity's
                // mListData backing list.
                countryAdapter.add(item);
            }
        }
    }

    public CountryLoadTask(AppBaseActivity activity, CountryAdapter adapter, ArrayList<CountryItem> countryList) {
        this.activity = activity;
        this.adapter = adapter;
        this.countryList = countryList;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }

    public static LinkedList<SortEntry> buildEntries(ArrayList<Country> countries){
        LinkedList<SortEntry> entries = new LinkedList<>();
        for (Country country : countries) {
            CountryItem item = new CountryItem(country.name, false, country);
            // The name must be non-empty: its upper-cased first character becomes the section
            // letter, and the whole upper-cased name becomes the sort key.
            String upper = country.name.toUpperCase();
            entries.add(new SortEntry(item, upper, upper.charAt(0)));
        }
        return entries;
    }

    public static void appendWithHeaders(LinkedList<SortEntry> entries, ArrayList<CountryItem> newData){
        Collections.sort(entries, new EntryComparator());
        // The NUL start makes the first entry always get a header. Example: ALBANIA, ANGOLA,
        // BRAZIL yields A, Albania, Angola, B, Brazil.
        char checkChar = '\0';
        for (SortEntry entry : entries) {
            // a header row is inserted whenever the first letter changes
            if (checkChar != entry.sectionChar) {
                checkChar = entry.sectionChar;
                newData.add(new CountryItem("" + checkChar, true, null));
            }
            newData.add(entry.item);
        }
    }

    /**
     * Pairs a row with its sort key; here pinyin holds the upper-cased name.
     */
    static final class SortEntry {
        public CountryItem item;
        public String pinyin;
        public char sectionChar;

        public SortEntry(CountryItem item, String pinyin, char sectionChar) {
            this.item = item;
            this.pinyin = pinyin;
            this.sectionChar = sectionChar;
        }
    }
}
