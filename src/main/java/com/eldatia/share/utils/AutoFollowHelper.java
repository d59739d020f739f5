/*
 * Follows a fixed list of accounts once per user, chosen by the app's language setting. The
 * persisted autoFollowed flag is set before the request is sent, so repeated calls do nothing.
 * FollowUidCallback clears the flag again when the server answers with a non-zero result, which
 * lets a later autoFollow call retry.
 */
package com.eldatia.share.utils;

import android.content.Context;

import com.eldatia.share.proto.FollowUtils;
import com.eldatia.share.utils.prefs.AppPrefs;
import com.eldatia.share.utils.prefs.PrefsHolder;
import com.eldatia.share.utils.storage.UserSession;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.bigo.common.AppContextHolder;

public final class AutoFollowHelper {

    /**
     * Maps a language setting value to the user ids to follow. It is filled once in the static
     * blocks and only read afterwards.
     */
    private static final Map<String, List<Integer>> languageUids;

    static {
        languageUids = new HashMap<>();
    }

    static {
        languageUids.put("hi", Arrays.asList(40000, -2094955115, -2094955113, -2094955203, -2094955198, -2094955177, -2094955175, -2094955114, -2094955170, -2094955184, -2094955179));
        languageUids.put("ta", Arrays.asList(40013, -2094955158, -2094955157, -2094955194, -2094955105, -2094955103, -2094955144, -2094955140, -2094955142, -2094955141, -2094955097));
        languageUids.put("ml", Arrays.asList(40026, -2094955126, -2094955122, -2094955120, -2094955116, -2094955121, -2094955091, -2094955092, -2094955088, -2094955087, -2094955191));
        languageUids.put("te", Arrays.asList(40026, -2094955134, -2094955136, -2094955085, -2094955082, -2094955084, -2094955081, -2094955080, -2094955079, -2094955078, -2094955138));
    }

    /**
     * Visitors return without touching the flag. For a language with no entry the flag still
     * becomes true, so later calls skip it too unless something resets the flag.
     */
    public static void autoFollow() {
        if (UserSession.isVisitor()) {
            return;
        }

        if (!PrefsHolder.userStatusPrefs.autoFollowed.get()) {
            // Set before the request so a second call made while the first is pending does not
            // send it again.
            PrefsHolder.userStatusPrefs.autoFollowed.set(true);
            String currentLanguage = AppPrefs.getLanguageSetting();
            if (languageUids.containsKey(currentLanguage)) {
                WeakReference<Context> contextWeakReference = new WeakReference<>(AppContextHolder.getContext());
                if (languageUids.containsKey(currentLanguage)) {
                    FollowUtils.followUsers(languageUids.get(currentLanguage), new FollowUidCallback(currentLanguage), contextWeakReference);
                }
            }
        }

    }
}
