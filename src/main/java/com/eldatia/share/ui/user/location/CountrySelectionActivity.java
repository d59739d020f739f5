/*
 * Runs the country picker screen. It wires a search box, a list with an alphabet side bar and a
 * floating letter strip, then starts a background load of all countries. Two lists are kept:
 * mCountryList holds every loaded row, while mListData backs the adapter and holds what is shown.
 * Typing filters mCountryList into mListData by name or dialing code, rebuilding headers and
 * section counts the same way the load does.
 */
package com.eldatia.share.ui.user.location;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.eldatia.share.R;
import com.eldatia.share.ui.AppBaseActivity;
import com.eldatia.share.ui.user.loginregister.LiteToolBar;

import java.util.ArrayList;
import java.util.LinkedList;

public class CountrySelectionActivity extends AppBaseActivity {

    public static final int REQUEST_CODE_COUNTRY_SELECTION = 0x01;
    public static final int FROM_FILL_PHONENUMBER = 0x01;
    public static final int FROM_LOGIN_BY_ALL = 0x02;
    public static final String EXTRA_FROM = "extra_from";
    public static final String EXTRA_COUNTRY = "extra_country";

    private int from;
    private LiteToolBar mToolbar;
    private InputMethodManager imm;
    private YYCountryListView mLvCountry;
    FloatSectionsView floatSectionsView;
    EditText mSearchEditText;
    ImageView mCleaner;
    CountryAdapter mCountryAdapter;
    Country mCurCountry;

    private ArrayList<CountryItem> mListData = new ArrayList<>();
    ArrayList<CountryItem> mCountryList = new ArrayList<>();
    private TextWatcher mTextWatcher = new SearchTextWatcher(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_country_selection);
        from = getIntent().getIntExtra(EXTRA_FROM, 0);
        // Without a non-zero EXTRA_FROM the screen closes, but finish() does not return, so the
        // setup below still runs.
        if (from == 0) {
            finish();
        }
        mToolbar = (LiteToolBar) findViewById(R.id.toolbar);
        performSearchBar();
        mLvCountry = (YYCountryListView) findViewById(R.id.lv_yy_country);
        mLvCountry.getListView().setOnTouchListener(new CountryTouchListener(this));
        // The adapter is backed by mListData itself, which is why filterList can rewrite that list
        // and only call notifyDataSetChanged.
        mCountryAdapter = new CountryAdapter(this, mListData);
        // Switches to the layout holding the name and code views that getView looks up; this must
        // happen before any row is drawn.
        mCountryAdapter.useCountryItemLayout();
        mCurCountry = (Country) getIntent().getParcelableExtra(EXTRA_COUNTRY);
        if (mCurCountry != null) {
            mCountryAdapter.setCheckedCountry(mCurCountry);
        }
        mLvCountry.setAdapter(mCountryAdapter);
        mLvCountry.getListView().setOnItemClickListener(new CountryItemClickListener(this));
        mLvCountry.showAlphabetBar();
        floatSectionsView = (FloatSectionsView) findViewById(R.id.float_sections_view);
        // The floating strip shows the same A–Z array the adapter reports as its sections.
        floatSectionsView.setUpSectionsFloatView(mCountryAdapter.getSections());
        mLvCountry.getAlphabetBar().setOnSectionChangedListener(new SectionChangeListener(this));
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Loading starts last, once the adapter it fills is attached; results land on the main
        // thread in onPostExecute.
        new CountryLoadTask(this, mCountryAdapter, mCountryList).execute(new Boolean[]{Boolean.valueOf(false)});
    }

    public void hideImm() {
        imm.hideSoftInputFromWindow(mSearchEditText.getWindowToken(), 0);
    }

    private void performSearchBar() {
        mSearchEditText = (EditText) findViewById(R.id.contact_search_et);
        mSearchEditText.addTextChangedListener(mTextWatcher);
        mCleaner = (ImageView) findViewById(R.id.clear_search_iv);
        mCleaner.setOnClickListener(new ClearSearchListener(this));
    }

    @SuppressLint("DefaultLocale")
    final void filterList(String filterString) {
        // Empty text or a lone "+" leaves the shown list as it is.
        if (!TextUtils.isEmpty(filterString) && !TextUtils.equals(filterString, "+")) {
            // Upper-casing the query lets names match regardless of case; digits in a dialing-code
            // query are unaffected.
            filterString = filterString.toUpperCase();
            ArrayList<Country> filteredList = new ArrayList<>();
            for (CountryItem item : mCountryList) {
                if (!item.isHeader) {
                    Country c = (Country) item.country;
                    // A country that matches by name skips the code test, so it is added only
                    // once.
                    if (c.name != null && c.name.toUpperCase().contains(filterString)) {
                        filteredList.add(c);
                        continue;
                    }
                    if (c.prefix != null) {
                        if (searchCountryCode(c.prefix, filterString)) {
                            filteredList.add(c);
                            continue;
                        }
                    }
                }
            }
            ArrayList<CountryItem> newData = new ArrayList<>();
            LinkedList<CountryLoadTask.SortEntry> entries = CountryLoadTask.buildEntries(filteredList);
            CountryLoadTask.appendWithHeaders(entries, newData);
            // update section counts
            int[] sectionCounts = mCountryAdapter.getSectionCounts();
            for (int i = 0; i < sectionCounts.length; i++) {
                sectionCounts[i] = 0;
            }
            for (CountryItem item : newData) {
                if (item.isHeader) {
                    sectionCounts[CountryAdapter.sectionIndexOf(item.text)] += 1;
                } else {
                    String name = ((Country) item.country).name;
                    sectionCounts[CountryAdapter.sectionIndexOf(name)] += 1;
                }
            }
            // update new list
            mListData.clear();
            mListData.addAll(newData);
            mCountryAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A leading "+" asks for codes that start with the rest, otherwise the digits may appear
     * anywhere: "+4" matches 44 but not 34, while "4" matches both.
     */
    private boolean searchCountryCode(@NonNull String code, @NonNull String filterString) {
        if (TextUtils.equals(filterString, "+")) {
            return true;
        }
        if (filterString.startsWith("+")) {
            try {
                filterString = filterString.substring(1);
            } catch (Exception e) {
            }
            return code.startsWith(filterString);
        }
        return code.contains(filterString);
    }
}
