/*
 * Static field-name lists for user-info requests, filled once in the static initializer.
 * userDefaultFields holds 15 names. userFields holds the same names plus data3, for 16.
 * coverFields holds only user_cover. The lists are public and mutable; the array snapshot and the
 * copies made in UserInfoRequests depend on what the lists contain at that moment.
 */
package com.eldatia.share.proto.user;

import java.util.ArrayList;
import java.util.List;

public final class UserInfoFields {
    /**
     * fetchUserInfosForUid falls back to this list when its caller passes an empty field list.
     */
    public static final ArrayList<String> userDefaultFields = new ArrayList<>();
    /**
     * syncMyUserInfo copies this list into a new one and appends telphone and registertime to the
     * copy, leaving this list unchanged.
     */
    public static final ArrayList<String> userFields = new ArrayList<>();
    public static final List<String> coverFields = new ArrayList();
    public static final String[] defaultFieldArray;

    static {
        userDefaultFields.add("user_name");
        userDefaultFields.add("nick_name");
        userDefaultFields.add("bind_status");
        userDefaultFields.add("data1");
        userDefaultFields.add("data2");
        userDefaultFields.add("data4");
        userDefaultFields.add("data5");
        userDefaultFields.add("yyuid");
        userDefaultFields.add("loc");
        userDefaultFields.add("data6");
        userDefaultFields.add("logo");
        userDefaultFields.add("big_album");
        userDefaultFields.add("mid_album");
        userDefaultFields.add("small_album");
        userDefaultFields.add("webp_album");
        // Taken right after the 15 defaults are added; it is a separate array, so later changes to
        // the list don't appear in it.
        defaultFieldArray = userDefaultFields.toArray(new String[userDefaultFields.size()]);
        userFields.add("user_name");
        userFields.add("nick_name");
        userFields.add("bind_status");
        userFields.add("data1");
        userFields.add("data2");
        userFields.add("data3");
        userFields.add("data4");
        userFields.add("data5");
        userFields.add("yyuid");
        userFields.add("loc");
        userFields.add("data6");
        userFields.add("logo");
        userFields.add("big_album");
        userFields.add("mid_album");
        userFields.add("small_album");
        userFields.add("webp_album");
        coverFields.add("user_cover");
    }
}
