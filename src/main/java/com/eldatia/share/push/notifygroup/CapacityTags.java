/*
 * Tracks, for each notification group, an ordered list of the tags it has posted. The list is
 * stored as one separator-joined string preference and kept within the group's capacity. genTag
 * builds the tag a new notification is posted under, putting the group name before the id when
 * capacity is on. appendTag then records that tag: a repeat moves to the end, and once the list is
 * full the oldest notification is cancelled and dropped first. Fixed switch tables map group names
 * to capacity keys and preferences, so a group missing from them is left untouched.
 */
package com.eldatia.share.push.notifygroup;

import android.text.TextUtils;

import com.eldatia.share.push.NotifyUtil;
import com.eldatia.share.utils.prefs.PrefsHolder;
import com.eldatia.share.utils.prefs.store.StringPref;

import sg.bigo.log.LogDelegate;

/**
 * Notification tags kept within a fixed capacity per group.
 */
@SuppressWarnings("StringConcatenationMissingWhitespace")
public final class CapacityTags {

    /**
     * Delimiter between stored tags; each tag this class appends is followed by it, so a stored
     * list reads like "a_b_".
     */
    private static String SEPARATOR = "_";

    /**
     * True only for keys that capacityLimit gives a positive limit; any other key falls back to 0
     * and reads as disabled.
     */
    public static boolean isTagCapacityEnabled(String key) {
        return NotifyGroupHelper.capacityLimit(key, 0) > 0;
    }

    /**
     * Returns the bare notification id unless tagName has a preference list and key has a positive
     * limit. Then the group name is put first: "likeGroupContent" and "42" give
     * "likeGroupContent42", which groupTypeOf later maps back to the group.
     */
    public static String genTag(String key, String tagName, String notificationId) {
        StringPref tagListPref = getTagList(tagName);
        String tag = notificationId;
        if (tagListPref != null) {
            if (NotifyGroupHelper.capacityLimit(key, 0) > 0) {
                tag = tagName + notificationId;
            }
            LogDelegate.info("FixedCapacityLogic", "genTag: " + tag);
        } else {
            LogDelegate.info("FixedCapacityLogic", "genTag but no tagList");
        }
        return tag;
    }

    /**
     * Maps a group name to the preference holding its tag list; any other name,
     * "likeGroupFunction" included, yields null. A null tagName throws from the string switch.
     */
    private static StringPref getTagList(String tagName) {
        StringPref ret = null;
        switch (tagName) {
            case "likeGroupOldSystem":
                ret = PrefsHolder.userStatusPrefs.oldSystemNotifyTagList;
                break;
            case "likeGroupContent":
                ret = PrefsHolder.userStatusPrefs.contentGroupNotifyTagList;
                break;
            case "likeGroupIm":
                ret = PrefsHolder.userStatusPrefs.imGroupNotifyTagList;
                break;
        }
        return ret;
    }

    public static void appendTag(String tag) {
        // The group comes from the tag's prefix, so only tags built with a group-name prefix are
        // recorded; a null or unprefixed tag leaves every list unchanged.
        String groupType = NotifyGroupHelper.groupTypeOf(tag);

        if (groupType != null) {
            String capacityKey = null;
            switch (groupType) {
                case "likeGroupContent":
                    capacityKey = "push.capacity.contentgroup";
                    break;
                case "likeGroupIm":
                    capacityKey = "push.capacity.imgroup";
                    break;
                case "likeGroupOldSystem":
                    capacityKey = "push.capacity.oldsystem";
                    break;
            }

            if (!TextUtils.isEmpty(capacityKey)) {
                int threshold = NotifyGroupHelper.capacityLimit(capacityKey, 0);
                if (threshold > 0) {
                    StringPref tagListPref = getTagList(groupType);
                    if (tagListPref != null) {
                        String savedTagList = tagListPref.get();
                        // Example: a stored "likeGroupContentA_likeGroupContentB_" splits into two
                        // entries, because String.split drops the trailing empty piece.
                        String[] tags = savedTagList.split(SEPARATOR);
                        StringBuilder sb = new StringBuilder();
                        // Rebuilds the list without any copy of tag, keeping the other entries in
                        // order, and notes whether tag was present.
                        boolean hadTag = false;
                        for (int i = 0; i < tags.length; i++) {
                            if (!tag.equals(tags[i])) {
                                sb.append(tags[i]);
                                sb.append(SEPARATOR);
                            } else {
                                hadTag = true;
                            }
                        }
                        String tagList;
                        // if the tags list already contains the tag, move it to the end of the list.
                        if (hadTag) {
                            // 如果已经存在了，就把tag剔除，追加到末尾
                            sb.append(tag);
                            sb.append(SEPARATOR);
                            tagList = sb.toString();
                        } else {
                            // A new tag keeps the stored order as it is. With the content limit of
                            // 5, a list already holding 5 entries first loses its oldest one.
                            tagList = savedTagList;
                            if (tags.length >= threshold) {
                                // 取出要移除的一个tag
                                String removeTag = tags[0];
                                // 取消下已有通知
                                NotifyUtil.cancelByTag(removeTag);
                                // 再次取出保存的tagList
                                tagList = tagListPref.get();
                                // 比较一遍，如果一致的话，就去掉第一个tag
                                if (savedTagList.equals(tagList)) {
                                    // The stored value is re-read because cancelling may alter it.
                                    // Only when it still matches is the first entry cut by hand,
                                    // keeping everything after the first separator, so "a_b_c_"
                                    // becomes "b_c_". If it changed, the re-read value is kept as
                                    // it is.
                                    tagList = savedTagList.substring(savedTagList.indexOf(SEPARATOR) + 1);
                                }
                            }

                            // The new tag goes to the end in every branch, so the front of the
                            // list is the oldest tag and the next one to be evicted.
                            tagList += (tag + SEPARATOR);
                        }

                        // Written back whether the tag was moved, newly added, or added after an
                        // eviction.
                        tagListPref.set(tagList);
                        LogDelegate.info("FixedCapacityLogic", "appended: " + tag + " tagList changedTo: " + tagList);
                    }
                }
            }
        }
    }
}
