/*
 * Keeps, for each post id, a set of reported comment ids as one comma-joined string in the
 * "kk_global_pref" file. Adding reads the current set, inserts the id and rewrites the whole
 * string, so the set survives restarts and duplicates collapse.
 */
package com.eldatia.share.utils.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

/*包装类，把举报的comment id 保存在本地*/
public final class ImpeachCommentPrefs {

    /**
     * A null context makes this a no-op, so nothing is stored.
     */
    public static void addImpeachCommentId(Context context, int postId, long commitId) {
        if (context == null) {
            return;
        }
        // This is a read-modify-write with no locking, so two concurrent adds for the same post
        // can each write a set missing the other's id.
        Collection<Long> admiredIds = getImpeachCommentIds(context, postId);
        // The collection is a HashSet, so adding an id already present leaves the stored list
        // unchanged.
        admiredIds.add(commitId);
        StringBuilder admiredIdsSB = new StringBuilder();
        if (!admiredIds.isEmpty()) {
            Iterator<Long> iterator = admiredIds.iterator();
            while (iterator.hasNext()) {
                Long tmp = iterator.next();
                // A comma goes before every id but the first, so ids 5 and 9 are joined as "5,9"
                // or "9,5", depending on set order.
                if (admiredIdsSB.length() > 0) {
                    admiredIdsSB.append(",");
                }
                admiredIdsSB.append(tmp);
            }
        }

        SharedPreferences share = context.getSharedPreferences("kk_global_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        // The key appends the post id directly, so post 7 is stored under
        // "kk_impeach_comment_id7".
        editor.putString("kk_impeach_comment_id" + postId, admiredIdsSB.toString());
        editor.apply();
    }

    public static Collection<Long> getImpeachCommentIds(Context context, int postId) {
        Collection<Long> admiredIds = new HashSet<>();
        // Returns an empty but mutable set, which addImpeachCommentId relies on when it adds to
        // the result.
        if (context == null) {
            return admiredIds;
        }

        SharedPreferences share = context.getSharedPreferences("kk_global_pref", Context.MODE_PRIVATE);
        String admiredStr = share.getString("kk_impeach_comment_id" + postId, "");
        if (!TextUtils.isEmpty(admiredStr)) {
            // With a non-empty input, split gives at least one element, so the length check only
            // skips an empty result.
            String[] admiredArray = admiredStr.split(",");
            if (admiredArray != null && admiredArray.length > 0) {
                for (String value : admiredArray) {
                    try {
                        // Tokens that are not numbers are dropped, so "5,x,9" yields {5, 9}.
                        long commentId = Long.valueOf(value);
                        admiredIds.add(commentId);
                    } catch (Exception e) {
                        //ignored
                    }
                }
            }
        }
        return admiredIds;
    }

}
