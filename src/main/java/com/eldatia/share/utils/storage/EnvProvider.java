/*
 * Content provider that exposes the process-wide user state in UserSession, the pre-bound phone in
 * PrefsHolder and the saved language from LocaleManager at one URI, so other processes can read
 * and change them. query copies each requested projection key into a Bundle and returns it as the
 * extras of a row-less BundleCursor. update writes each recognised key back to its store. insert
 * and delete do nothing, and only the "user" path is matched.
 */
package com.eldatia.share.utils.storage;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.eldatia.share.ui.user.language.LocaleManager;
import com.eldatia.share.utils.prefs.PrefsHolder;

public class EnvProvider extends ContentProvider {


    /**
     * The authority and path must match the UriMatcher entry below, and EnvClient uses this
     * constant for every call.
     */
    public static final Uri USER_URI =
        Uri.parse("content://com.eldatia.share.provider.environment/user");


    private static final int URI_CODE_USER = 1;


    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);


    static {
        URI_MATCHER.addURI("com.eldatia.share.provider.environment", "user", URI_CODE_USER);
    }

    /**
     * UserSession is loaded from its preferences here, before query or update touch its static
     * fields. The call also sets the application context that its setters need.
     */
    @Override public boolean onCreate() {
        UserSession.init(getContext());
        getContext();
        PrefsHolder.markInitialized();
        return true;
    }


    @Nullable
    @Override public String getType(@NonNull Uri uri) {
        int code = URI_MATCHER.match(uri);
        String type = null;

        // Unmatched URIs get a null type.
        switch (code) {
            case URI_CODE_USER:
                type = "vnd.android.cursor.dir/vnd.like.user";
                break;
        }
        return type;
    }


    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs,
                        @Nullable String sortOrder) {

        int code = URI_MATCHER.match(uri);
        BundleCursor cursor = null;

        switch (code) {

            case URI_CODE_USER: {
                Bundle bundle = new Bundle();

                // Only keys named in the projection are filled. Unknown keys are skipped, and a
                // null projection gives an empty Bundle, so readers fall back to their defaults.
                if (null != projection) {
                    for (String key : projection) {
                        if ("uid".equals(key)) {
                            bundle.putInt("uid", UserSession.getUid());
                        } else if ("login_st".equals(key)) {
                            // This is 200 when UserSession treats the user as a visitor, not the
                            // stored state.
                            bundle.putInt("login_st", UserSession.getLoginState());
                        } else if ("market_info".equals(key)) {
                            bundle.putString("market_info", UserSession.getMarketInfo());
                        } else if ("prebind_phone".equals(key)) {
                            // The stored phone is read with "" as the fallback.
                            bundle.putString("prebind_phone", PrefsHolder.appStatusPrefs.preBindPhoneNum.get(""));
                        } else if ("is_visitor".equals(key)) {
                            bundle.putBoolean("is_visitor", UserSession.isVisitor());
                        } else if ("lang_category".equals(key)) {
                            bundle.putString("lang_category", LocaleManager.getSavedLanguage());
                        }
                    }
                }
                cursor = new BundleCursor(bundle);
            }
            break;
        }
        // A URI that does not match returns null, which EnvClient handles like a failed query.
        return cursor;
    }


    //no insert
    @Nullable
    @Override public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }



    //no delete
    @Override public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }


    //ContentValues may contain uid, login state, prebind phone and visitor flag
    @Override public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {

        // Each key is applied independently inside its own try, so one bad value does not stop the
        // rest. The method returns 0 whatever was written.
        int code = URI_MATCHER.match(uri);

        switch (code) {
            case URI_CODE_USER:
                if (null != values) {
                    if (values.containsKey("uid")) {
                        try {
                            // getAsInteger gives null for an unconvertible value, and unboxing
                            // that null throws, which the catch only prints.
                            UserSession.setUid(values.getAsInteger("uid"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (values.containsKey("login_st")) {
                        try {
                            UserSession.setLoginState(values.getAsInteger("login_st"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (values.containsKey("prebind_phone")) {
                        try {
                            String preBindPhone = values.getAsString("prebind_phone");
                            // A null phone is stored as the empty string.
                            PrefsHolder.appStatusPrefs.preBindPhoneNum.set(preBindPhone == null ? "" : preBindPhone);
                        } catch (Exception ignored) {
                            ignored.printStackTrace();
                        }
                    }
                    if (values.containsKey("is_visitor")) {
                        try {
                            UserSession.setVisitor(values.getAsBoolean("is_visitor"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
        }
        return 0;
    }


    /**
     * Has no columns and no rows, so callers read its data through getExtras instead of moving
     * through rows.
     */
    private static final class BundleCursor extends MatrixCursor {

        private Bundle extras;

        public BundleCursor(Bundle _extras) {
            super(new String[0], 0);
            extras = _extras;
        }

        @Override
        public final Bundle getExtras() {
            return this.extras;
        }


        @Override
        public final Bundle respond(Bundle newExtras) {
            this.extras = newExtras;
            return this.extras;
        }
    }
}
