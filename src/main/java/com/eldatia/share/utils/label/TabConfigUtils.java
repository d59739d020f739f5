/*
 * Keeps the list of tabs shown: a fixed prefix of built-in tabs (one LocalTab), followed by tabs
 * parsed from a JSON config that the server supplies per language. fetchLabelTabConfig asks for
 * the config. TabConfigFetchCallback passes the reply to parseServerLabelTabConfig, which stores
 * the JSON in prefs and posts "label_config_changed" when it differs. loadLabelTabsFromPrefs then
 * rebuilds the list from prefs. A separate debug config uses the same JSON array of objects with
 * id, name and alias.
 */
package com.eldatia.share.utils.label;

import android.text.TextUtils;
import android.util.Log;

import com.eldatia.share.eventbus.EventBus;
import com.eldatia.share.proto.collection.CollocationManager;
import com.eldatia.share.proto.collection.fetchconfig.ConfigFetcher;
import com.eldatia.share.utils.prefs.AppPrefs;
import com.eldatia.share.utils.prefs.PrefsHolder;
import com.eldatia.share.utils.storage.EnvClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import sg.bigo.common.AppContextHolder;
import sg.bigo.common.CollectionUtils;

public final class TabConfigUtils {
    /**
     * loadLabelTabsFromPrefs replaces this list with a new one, so callers that still hold an
     * earlier result of getLabelTabs keep its old contents.
     */
    private static List<LabelTabInfo> labelTabs = new ArrayList();
    /**
     * The number of built-in tabs at the front; rebuilds always keep this prefix.
     */
    private static final int defaultTabCount;
    /**
     * A forced fetch sets this flag, and the fetch callback clears it when a response arrives.
     */
    static boolean fetchInProgress = false;

    static {
        labelTabs.add(new LocalTab());
        defaultTabCount = labelTabs.size();
    }

    public static List<LabelTabInfo> getLabelTabs() {
        return labelTabs;
    }

    public static String getLabelId(List<LabelTabInfo> list, int index) {
        // The index is not checked; a null or empty list gives null.
        return CollectionUtils.isCollectionEmpty(list) ? null : list.get(index).getLabelId();
    }

    public static void fetchLabelTabConfig(boolean force) {
        Log.w("TabConfigUtils", "tryFetchLabelTabConfig force = " + force);
        // A forced call always sends. An unforced call sends only while an earlier request is
        // still flagged in progress.
        if (force) {
            fetchInProgress = true;
        }
        if (fetchInProgress) {
            CollocationManager.getInstance().saveIds(25);
            ArrayList arrayList = new ArrayList();
            // There is one config key per app language, built from the current language.
            String labelTab = "tab_label_" + EnvClient.queryLanguage(AppContextHolder.getContext());
            arrayList.add(labelTab);
            ConfigFetcher.fetchServerConfig(new TabConfigFetchCallback(labelTab), arrayList);
        }
    }

    public static void parseServerLabelTabConfig(Map<String, String> map, String labelTab) {
        Log.w("TabConfigUtils", "parseServerLabelTabConfig notices = " + map + " labelTab = " + labelTab);
        // The reply is ignored when its key no longer matches the current language.
        if (TextUtils.equals("tab_label_" + EnvClient.queryLanguage(AppContextHolder.getContext()), labelTab)) {
            String stringOrEmpty = ConfigFetcher.getStringOrEmpty(map, labelTab);
            // The stored JSON and the event change only when the new string differs from the one
            // in prefs.
            if (!TextUtils.equals(PrefsHolder.appStatusPrefs.keyLabelTabConfig.get(), stringOrEmpty)) {
                PrefsHolder.appStatusPrefs.keyLabelTabConfig.set(stringOrEmpty);
                EventBus.getInstance().post("label_config_changed", null);
            }
        }
    }

    public static void loadLabelTabsFromPrefs() {
        String value = PrefsHolder.appStatusPrefs.keyLabelTabConfig.get();
        if (TextUtils.isEmpty(value)) {
            // An empty config keeps only the built-in prefix. The copy is needed because subList
            // is a view of the old list.
            labelTabs = new ArrayList<>(labelTabs.subList(0, defaultTabCount));
            return;
        }
        // Parsed tabs are collected separately, and the list is replaced only after the whole
        // array is read. On a parse error labelTabs keeps its previous contents.
        List arrayList = new ArrayList();
        try {
            JSONArray jSONArray = new JSONArray(value);
            int i = 0;
            while (i < jSONArray.length()) {
                // A non-object element throws ClassCastException here, which the catch below
                // handles.
                JSONObject jSONObject = (JSONObject) jSONArray.get(i);
                LabelTab tab = new LabelTab(jSONObject.optString("id"), jSONObject.optString("name"), jSONObject.optString("alias"));
                if (tab.isValid()) {
                    arrayList.add(tab);
                }
                i++;
            }
            labelTabs = new ArrayList<>(labelTabs.subList(0, defaultTabCount));
            labelTabs.addAll(arrayList);
        } catch (Exception e) {
            Log.w("TabConfigUtils", "parseLabelTab", e);
            e.printStackTrace();
        }
    }

    public static String getDisplayName(List<LabelTabInfo> list, int index) {
        String categoryName;
        if (CollectionUtils.isCollectionEmpty(list)) {
            categoryName = null;
        } else {
            LabelTabInfo labelTabInfo = list.get(index);
            // The India-English setting shows the English name (the alias); otherwise the category
            // name is shown.
            categoryName = AppPrefs.isIndiaEnglish() ? labelTabInfo.getEnName() : labelTabInfo.getCategoryName();
        }
        return categoryName;
    }

    /**
     * Returns an empty list when no debug config is stored. On malformed JSON the pref is removed
     * and the tabs parsed before the error are returned.
     */
    public static List<LabelTab> loadDebugLabelConfig() {
        String value = PrefsHolder.appStatusPrefs.debugLabelConfigs.get();
        List<LabelTab> arrayList = new ArrayList();
        if (TextUtils.isEmpty(value)) {
            return arrayList;
        }
        try {
            JSONArray jSONArray = new JSONArray(value);
            int i = 0;
            while (i < jSONArray.length()) {
                JSONObject jSONObject = (JSONObject) jSONArray.get(i);
                LabelTab tab = new LabelTab(jSONObject.optString("id"), jSONObject.optString("name"), jSONObject.optString("alias"));
                if (tab.isValid()) {
                    arrayList.add(tab);
                }
                i++;
            }
        } catch (Exception e) {
            Log.e("TabConfigUtils", "parseLabelTab", e);
            PrefsHolder.appStatusPrefs.debugLabelConfigs.remove();
            e.printStackTrace();
        }
        return arrayList;
    }

    public static boolean saveDebugLabelConfig(List<LabelTab> list) {
        // A null or empty list writes nothing and returns false.
        if (CollectionUtils.isCollectionEmpty(list)) {
            return false;
        }
        try {
            JSONArray jSONArray = new JSONArray();
            for (int i = 0; i < list.size(); i++) {
                JSONObject jSONObject = new JSONObject();
                LabelTab labelTab = list.get(i);
                jSONObject.put("id", labelTab.getLabelId());
                jSONObject.put("name", labelTab.getCategoryName());
                jSONObject.put("alias", labelTab.getEnName());
                // Entries keep their order and use the same keys the loaders read, so the saved
                // list loads back unchanged.
                jSONArray.put(i, jSONObject);
            }
            PrefsHolder.appStatusPrefs.debugLabelConfigs.set(jSONArray.toString());
            return true;
        } catch (Exception e) {
            Log.e("TabConfigUtils", "saveDebugLabelConfig", e);
            // On failure the debug pref is removed rather than left partly written.
            PrefsHolder.appStatusPrefs.debugLabelConfigs.remove();
            return false;
        }
    }
}
