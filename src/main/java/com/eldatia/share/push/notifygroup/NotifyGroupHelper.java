/*
 * Decides which group each notification joins and what tag it is recorded under, and holds the
 * fixed capacity limits the other grouping code reads. attachGroup maps a message type to a group
 * type. If that group's limit is positive, it sets the builder's group key and may store a posting
 * tag in an extra. The content and old-system paths build that tag with CapacityTags. groupTypeOf
 * does the reverse, recovering the group type from any tag that starts with a group name.
 */
package com.eldatia.share.push.notifygroup;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import sg.bigo.log.LogDelegate;

@SuppressWarnings({"WeakerAccess", "unused", "StringConcatenationMissingWhitespace", "StringEquality"})
public final class NotifyGroupHelper {

    private NotifyGroupHelper() {
    }

    // Returns the single instance, created lazily when the holder class is first initialised.
    public static NotifyGroupHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static final class InstanceHolder {
        private static final NotifyGroupHelper INSTANCE = new NotifyGroupHelper();
    }

    /**
     * Puts the notification into a group chosen by its message type.
     *
     * @param builder      builder
     * @param msgType      message type
     * @param notifyIdSalt salt appended to the notify tag
     */
    public static void attachGroup(NotificationCompat.Builder builder, int msgType, String notifyIdSalt) {
        // From Android 7.0 each message type goes to its own group; before that, every
        // notification shares the old-system group.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String tag = null;
            switch (msgType) {
                // "likeGroupContent"
                case 14:
                case 208:
                case 222:
                    tag = "likeGroupContent";
                    break;
                // "likeGroupFunction"
                case 203:
                case 204:
                case 205:
                case 206:
                case 207:
                case 209:
                case 210:
                case 212:
                case 213:
                case 216:
                case 221:
                    tag = "likeGroupFunction";
                    break;
            }
            // Types not listed above fall back by range: 300 to 399 content, 400 to 499 function,
            // 500 to 599 IM, anything else function. For example, 512 gives "likeGroupIm", while
            // 208 is listed and gives "likeGroupContent".
            if (tag == null) {
                if (msgType >= 300 && msgType <= 399) {
                    tag = "likeGroupContent";
                } else if (msgType >= 400 && msgType <= 499) {
                    tag = "likeGroupFunction";
                } else if (msgType >= 500 && msgType <= 599) {
                    tag = "likeGroupIm";
                } else {
                    tag = "likeGroupFunction";
                }
            }
            LogDelegate.info("NotifyGroupBiz", "attachGroupSinceNougat " + tag);
            // With the fixed limits in capacityLimit every check below passes, so each group type
            // gets its group key. Content and function also get a tag extra; the IM group gets
            // none.
            switch (tag) {
                case "likeGroupContent":
                    if (CapacityTags.isTagCapacityEnabled("push.capacity.contentgroup")) {
                        // Yields "likeGroupContent" followed by the salt when the content tag-list
                        // preference exists, otherwise the salt alone.
                        String topTag = CapacityTags.genTag("push.capacity.contentgroup", tag, notifyIdSalt);
                        addNotifyTagExtra(topTag, builder);

                        builder.setGroup(tag);
                    }
                    break;
                case "likeGroupFunction":
                    if (GroupAggregator.hasCapacity("push.threshold.functiongroup")) {
                        // include salt to restrict aggregate.
                        addNotifyTagExtra(tag + notifyIdSalt, builder);

                        builder.setGroup(tag);
                    }
                    break;
                case "likeGroupIm":
                    if (CapacityTags.isTagCapacityEnabled("push.capacity.imgroup")) {
                        builder.setGroup(tag);
                    }
                    break;
                default:
                    LogDelegate.info("NotifyGroupBiz", "detachGroupSinceNougat");
            }
        } else {
            // old system devices.
            if (CapacityTags.isTagCapacityEnabled("push.capacity.oldsystem")) {
                // process old system tags
                String topTag = CapacityTags.genTag("push.capacity.oldsystem", "likeGroupOldSystem", notifyIdSalt);
                addNotifyTagExtra(topTag, builder);
                // The group key is set only above KITKAT_WATCH; on older devices only the tag
                // extra is added.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                    builder.setGroup("likeGroupOldSystem");
                }
                LogDelegate.info("NotifyGroupBiz", "attachGroupBeforeNougat");
            } else {
                LogDelegate.info("NotifyGroupBiz", "detachGroupBeforeNougat");
            }
        }
    }

    // Stores the tag under "keyNotifyTag" in the builder's extras; a null tag still adds an empty
    // bundle.
    private static void addNotifyTagExtra(String topTag, NotificationCompat.Builder builder) {
        Bundle bundle = new Bundle();
        if (topTag != null) {
            bundle.putString("keyNotifyTag", topTag);
        }
        builder.addExtras(bundle);
    }

    // Matches by prefix, so a salted tag such as "likeGroupFunction7" maps to "likeGroupFunction";
    // a null tag or unknown prefix returns null.
    public static String groupTypeOf(String tag) {
        String type = null;
        if (tag != null) {
            if (tag.startsWith("likeGroupContent")) type = "likeGroupContent";
            else if (tag.startsWith("likeGroupIm")) type = "likeGroupIm";
            else if (tag.startsWith("likeGroupOldSystem")) type = "likeGroupOldSystem";
            else if (tag.startsWith("likeGroupFunction")) type = "likeGroupFunction";
        }
        return type;
    }

    /**
     * Capacity limit of a known key, or the given default for any other key.
     *
     * @param key      capacity key
     * @param defLimit default num
     * @return capacityLimit;
     */
    static int capacityLimit(String key, int defLimit) {
        // Fixed table: oldsystem 10, contentgroup 5, imgroup 30, functiongroup 3. Any other key
        // returns defLimit unchanged, so callers pass 0 or -1 to mean disabled. A null key throws
        // from the string switch.
        int limit = defLimit;
        switch (key) {
            case "push.capacity.oldsystem":
                limit = 10;
                break;
            case "push.capacity.contentgroup":
                limit = 5;
                break;
            case "push.capacity.imgroup":
                limit = 30;
                break;
            case "push.threshold.functiongroup":
                limit = 3;
                break;
        }
        return limit;
    }
}
