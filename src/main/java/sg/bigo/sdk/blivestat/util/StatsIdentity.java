/*
 * Keeps a stored numeric uid, login state and string user id, and compares or exchanges them with
 * the provider identity from StatsInfoHelper and with stats records. isIdentityChanged and
 * getUserIdentity check the provider's numeric value first and its tag second. applyIdentity
 * writes the stored values into a record and keeps that record's original values in their place.
 */
package sg.bigo.sdk.blivestat.util;

import android.text.TextUtils;

import sg.bigo.sdk.blivestat.base.generalstat.AbstractCommonStats;
import sg.bigo.sdk.blivestat.base.generalstat.IndigoCommonStats;
import sg.bigo.sdk.blivestat.base.generalstat.LikeCommonStats;
import sg.bigo.sdk.blivestat.info.StatsInfoHelper;

public final class StatsIdentity {
    private static int uid;
    private static int loginState;
    private static String userId;

    public static boolean isIdentityChanged() {
        int providerId = StatsInfoHelper.getProviderValue();
        String tag = StatsInfoHelper.getProviderTag();
        // A zero provider value or an empty tag counts as no information, not as a change.
        return (providerId != 0 && providerId != uid) || (!TextUtils.isEmpty(tag) && !tag.equals(userId));
    }

    public static void setIdentity(int uid, String userId) {
        StatsIdentity.uid = uid;
        StatsIdentity.userId = userId;
    }

    public static String getUserIdentity() {
        int providerId = StatsInfoHelper.getProviderValue();
        String tag = StatsInfoHelper.getProviderTag();
        if (providerId != 0) {
            // The int is read as unsigned: -1 becomes "4294967295", not "-1".
            tag = String.valueOf(providerId & 0xFFFFFFFFL);
        } else if (TextUtils.isEmpty(tag)) {
            tag = "";
        }

        return tag;
    }

    public static void applyIdentity(AbstractCommonStats stats) {
        if (stats == null) {
            return;
        }

        int newId = stats.uid;
        // A stored uid of 0 never replaces the record's uid. With stored 5 and record 7, the
        // record ends with 5 and the stored uid becomes 7; for LikeCommonStats, login_state is
        // exchanged the same way.
        if (newId != uid && uid != 0) {
            stats.uid = uid;
            if (stats instanceof LikeCommonStats) {
                int newState = ((LikeCommonStats) stats).login_state;
                ((LikeCommonStats) stats).login_state = loginState;
                loginState = newState;
            }
            uid = newId;
        }

        if (stats instanceof IndigoCommonStats) {
            IndigoCommonStats indigo = (IndigoCommonStats) stats;
            String nid = indigo.userId;
            // The user id is exchanged only when a non-empty stored id differs from the record's.
            if (!TextUtils.isEmpty(userId) && !userId.equals(nid)) {
                indigo.userId = userId;
                userId = nid;
            }
        }
    }
}
