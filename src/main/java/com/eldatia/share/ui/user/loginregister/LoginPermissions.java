/*
 * Holds two fixed permission-name lists, read and publish, filled once when the class loads.
 */
package com.eldatia.share.ui.user.loginregister;

import java.util.Arrays;
import java.util.List;

public final class LoginPermissions {
    public static final List<String> publishPermissions;
    public final static List<String> readPermissions;
    static
    {
        // Arrays.asList returns fixed-size lists, so add or remove throws.
        readPermissions = Arrays.asList("email", "public_profile", "user_friends", "user_likes", "user_age_range", "user_gender");
        publishPermissions = Arrays.asList("publish_actions");
    }
}
