/*
 * Indexes the share targets from ShareTargetConfig's parallel arrays and decides which are shown.
 * The static block runs in order: the saved order replaces defaultOrder, targets and package names
 * are indexed by id, and then uninstalled apps are found by walking defaultOrder.
 * getVisibleTargets filters that order by the uninstalled and excluded lists, and isAvailable
 * applies fixed per-id rules.
 */
package com.eldatia.share.share.entry;

import android.util.SparseArray;

import com.eldatia.share.share.ShareIntents;
import com.eldatia.share.utils.prefs.PrefsHolder;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.common.AppContextHolder;
import sg.bigo.common.CollectionUtils;

public final class ShareTargets implements ShareTargetConfig {
    /**
     * Points at the list of the scene most recently passed to addExcludedIds; getVisibleTargets
     * reads only this list.
     */
    public static List<Integer> excludedIds = new ArrayList<>();
    private static List<Integer> uninstalledIds = new ArrayList<>();
    private static SparseArray<ShareTarget> targetsById = new SparseArray<>();
    private static SparseArray<List<Integer>> excludedIdsByGroup = new SparseArray<>();
    private static SparseArray<String> packageNamesById = new SparseArray<>();
    public static ShareTarget whatsAppTarget, saveTarget;
    public static boolean enabled = false;

    static {
        loadOrderFromPrefs();
        initTargets();
        initPackageNames();
        computeUninstalledIds();
    }

    private static ShareTarget getTarget(int targetId) {
        return targetsById.get(targetId);
    }

    public static void enable() {
        enabled = true;
    }

    private static void loadOrderFromPrefs() {
        String orderStr = PrefsHolder.userStatusPrefs.keyShareOrder.get();
        String [] orderStrs = orderStr.split("_");
        final int size = orderStrs.length;
        // The saved value is ids joined by underscores, such as "131_155_...", with exactly as
        // many entries as defaultOrder (twelve); any other count leaves the defaults untouched.
        if (CollectionUtils.isArrayEmpty(orderStrs) || size != defaultOrder.size()) {
            return;
        }
        try {
            for (int index = 0; index < size; index++) {
                defaultOrder.set(index, Integer.parseInt(orderStrs[index]));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final static class Holder {
        public static ShareTargets instance = new ShareTargets();
    }

    public static ShareTargets getInstance() {
        return Holder.instance;
    }

    private static void initTargets() {
        // Index i of each config array forms one target, so every array must be as long as
        // iconResIds.
        for (int index = 0; index < iconResIds.length; index++) {
            targetsById.put(
                    targetIds[index],
                    new ShareTarget(
                            iconResIds[index],
                            labelResIds[index],
                            targetIds[index],
                            sortOrders[index],
                            packageNames[index]
                    )
            );
        }
        whatsAppTarget = getTarget(131);
        saveTarget = getTarget(148);
    }

    private static void initPackageNames() {
        for (int index = 0; index < iconResIds.length; index++) {
            packageNamesById.put(
                    targetIds[index],
                    packageNames[index]
            );
        }
        // These ids (Others, Save and the report entry, going by the config labels) have empty
        // package names in the config, so they are dropped from the lookup.
        packageNamesById.remove(129);
        packageNamesById.remove(148);
        packageNamesById.remove(1003);
    }

    private static void computeUninstalledIds() {
        uninstalledIds = new ArrayList<>();
        final int orderSize = defaultOrder.size();
        for (int index = 0; index < orderSize; index++) {
            // An id counts as uninstalled when the installed-app check fails for its package name;
            // this runs once, in the static block.
            if (!ShareIntents.isAppInstalled(
                    AppContextHolder.getContext(),
                    packageNamesById.get(defaultOrder.get(index))) ) {
                uninstalledIds.add(defaultOrder.get(index));
            }
        }
    }

    public static void addExcludedIds(int shareScene, List<Integer> excluded){
        // Lists are kept per scene and reused: a second call with the same scene appends to the
        // same list, and duplicates stay.
        excludedIds = excludedIdsByGroup.get(shareScene);
        if (excludedIds == null) {
            excludedIds = new ArrayList<>();
        }
        excludedIdsByGroup.put(shareScene, excludedIds);
        excludedIds.addAll(excluded);
    }

    public static List<ShareTarget> getVisibleTargets() {
        List<ShareTarget> res = new ArrayList<>();
        // Example: if defaultOrder starts 131, 155 and 155 is uninstalled, the result starts with
        // the target for 131. The Others target (129) is always appended last.
        for (int targetId : defaultOrder) {
            if (uninstalledIds.contains(targetId)) {
                continue;
            }

            if (excludedIds.contains(targetId)) {
                continue;
            }

            res.add(targetsById.get(targetId));
        }
        res.add(targetsById.get(129));

        return res;
    }

    public static boolean isAvailable(ShareTarget target) {
        boolean res = true;
        // A null target counts as available. Ids 1, 16, 128, 1001, 1002, 1003 and 1006 never are,
        // id 131 follows the whatsAppShareDisabled preference, and every other id is available.
        if (target != null) {
            switch (target.id) {
                case 1:
                case 16:
                case 128:
                case 1001:
                case 1002:
                case 1003:
                case 1006:
                    res = false;
                    break;
                case 131:
                    res = !PrefsHolder.appStatusPrefs.whatsAppShareDisabled.get();
                    break;
            }
        }
        return res;
    }
}
