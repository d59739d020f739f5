/*
 * Fragment that shows the supported languages in a two-column grid and applies the user's pick.
 * LanguageSupportChecker supplies the language list and code lookups, LanguageAdapter renders them
 * and calls back through onSelectLanguage, and the saved language is preselected when the view is
 * built. A selection is reported, saved to preferences and possibly applied as the locale. Cached
 * device info and preloaded content are refreshed, the host activity is finished, and the label
 * tab config is fetched again. The host's entry mode arrives through the arguments bundle and is
 * used only for reporting.
 */
package com.eldatia.share.ui.user.language;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eldatia.share.R;
import com.eldatia.share.stat.LocaleCodeReporter;
import com.eldatia.share.ui.AppBaseFragment;
import com.eldatia.share.ui.home.HotPreLoadManager;
import com.eldatia.share.ui.user.loginregister.stats.LoginStatReporter;
import com.eldatia.share.utils.DeviceInfo;
import com.eldatia.share.utils.label.TabConfigUtils;
import com.eldatia.share.utils.prefs.AppPrefs;
import com.eldatia.share.utils.prefs.PrefsHelper;

import java.util.HashMap;
import java.util.Map;

public class ChooseLanguageFragment extends AppBaseFragment implements LanguageAdapter.OnLanguageSelectedListener {
    private ChooseLanguageActivity mActivity;
    private int mFrom;

    /**
     * The mode is stored in the arguments bundle rather than a field so that it survives fragment
     * recreation; onCreate reads it back.
     */
    public static ChooseLanguageFragment newInstance(int from) {
        ChooseLanguageFragment fragment=new ChooseLanguageFragment();
        Bundle args=new Bundle();
        args.putInt(ChooseLanguageActivity.FROM,from);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This expects the bundle set by newInstance. If the key is absent, getInt returns 0,
        // which matches neither entry mode.
        mFrom=getArguments().getInt(ChooseLanguageActivity.FROM);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mActivity is set only when the host is ChooseLanguageActivity, and onSelectLanguage
        // calls finish on it.
        if (context instanceof ChooseLanguageActivity){
            mActivity= (ChooseLanguageActivity) context;
        }
    }

    RecyclerView mRvLanguage;

    public LanguageSupportChecker mPresenter;
    public LanguageAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_choose_language, container, false);
        // The view and members must exist before handleLanguageSetting, which uses both mPresenter
        // and mAdapter.
        initViewAndMember(rootView);
        handleLanguageSetting();
        return rootView;
    }

    private void initViewAndMember(View rootView){
        mRvLanguage=rootView.findViewById(R.id.rv_language);
        // The presenter is created before setupRecyclerView because the adapter is built from its
        // list of supported languages.
        mPresenter = new LanguageSupportChecker();
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        // With a null item animator, selection changes redraw immediately without change
        // animations.
        mRvLanguage.setItemAnimator(null);
        mAdapter=new LanguageAdapter(getContext(), this, mPresenter.getSupportedLanguages());
        mRvLanguage.setAdapter(mAdapter);
        // The grid has two columns, and HeaderSpanLookup decides how many columns each position
        // spans.
        GridLayoutManager layoutManager=new GridLayoutManager(getContext(),2);
        layoutManager.setSpanSizeLookup(new HeaderSpanLookup(this));
        mRvLanguage.setLayoutManager(layoutManager);
        mRvLanguage.addOnScrollListener(new StickTopScrollListener(this,layoutManager));
    }

    private void handleLanguageSetting() {
        String code = LocaleManager.getSavedLanguage();
        // The saved code is lowercased before lookup. A negative index, meaning not found, leaves
        // the adapter's selection unchanged.
        int index = mPresenter.indexOfCode(code.toLowerCase());
        if (index >= 0) {
            mAdapter.setSelectedPosition(index);
        }
    }

    @Override
    public void onSelectLanguage(int position, LanguageSelector.LanguageItem item) {
        int languageId;
        LoginStatReporter.getInstance();
        // Maps the chosen code to a numeric id for the stat event. For example, "ta" becomes 4,
        // and any code not listed falls to 0.
        switch (item.code){
            case "en":
                languageId = 1;
                break;
            case "hi":
                languageId = 2;
                break;
            case "mr":
                languageId = 3;
                break;
            case "ta":
                languageId = 4;
                break;
            case "bn":
                languageId = 5;
                break;
            case "te":
                languageId = 6;
                break;
            case "gu":
                languageId = 7;
                break;
            case "kn":
                languageId = 8;
                break;
            case "pa":
                languageId = 9;
                break;
            case "uk":
                languageId = 10;
                break;
            case "kk":
                languageId = 11;
                break;
            case "ru":
                languageId = 12;
                break;
            default:
                languageId = 0;

        }
        // The id is sent as a string under "language", together with action "133", in event
        // "0104012".
        Map<String, String> map = new HashMap<>(2);
        map.put("action", "133");
        map.put("language", String.valueOf(languageId));
        LoginStatReporter.reportEvent("0104012", map);
        LanguageSelector.selectLanguage(item.code);

        // The raw code is saved as the language preference even when the branch below skips
        // applying it as the locale.
        PrefsHelper.putValue("key_language_setting",item.code, 3);
        // The locale is switched only when AppPrefs.isIndiaEnglish() is false. Otherwise only the
        // stored preference changes.
        if (!AppPrefs.isIndiaEnglish()) {
            LocaleManager.setLanguage(item.code);
        }
        // After the language changes, the device info init flag is reset and a synchronous preload
        // is forced before the activity closes.
        DeviceInfo.resetInitFlag();
        HotPreLoadManager.forcePreloadSync();
        // This report differs from the one in the activity's onCreate: it carries the newly
        // selected code, not the previous setting.
        LocaleCodeReporter.getInstance(2,LocaleCodeReporter.class)
                .with("source",mFrom)
                .with("language", LocaleCodeReporter.toLocaleTag(item.code)).report();
        // finish runs the activity's own logic, which launches MainActivity or sets the result.
        // The tab config fetch with true is started only after that call.
        mActivity.finish();
        TabConfigUtils.fetchLabelTabConfig(true);
    }
}
