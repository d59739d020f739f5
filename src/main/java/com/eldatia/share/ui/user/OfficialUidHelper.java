/*
 * Treats a fixed list of uids as official and uses that to switch an avatar's add icon on or off,
 * or to show or hide a text view.
 */
package com.eldatia.share.ui.user;

import android.view.View;
import android.widget.TextView;

import com.eldatia.share.ui.views.IconYYAvatar;

import java.util.ArrayList;
import java.util.List;

public final class OfficialUidHelper {
    public static final List<Long> OFFICIAL_UIDS = new ArrayList<Long>() {
        {
            add(40000L);
            add(40013L);
            add(40026L);
            add(40039L);
        }
    };

    private static boolean isOfficialUid(int uid) {
        // Reads the int uid as an unsigned 32-bit value, e.g. -1 becomes 4294967295. The long
        // result boxes to Long, which is needed because the list holds Long entries and a boxed
        // Integer would never equal them.
        long uidLong = ((long) uid) & 4294967295L;
        return OFFICIAL_UIDS.contains(uidLong);
    }

    public static void updateAddIcon(int uid, IconYYAvatar iconYYAvatar) {
        if (isOfficialUid(uid)) {
            iconYYAvatar.setIsAddIcon(true);
        } else {
            iconYYAvatar.setIsAddIcon(false);
        }
    }

    public static void updateVisibility(int uid, TextView textView) {
        if (isOfficialUid(uid)) {
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }
}
