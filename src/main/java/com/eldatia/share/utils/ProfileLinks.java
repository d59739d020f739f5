package com.eldatia.share.utils;

import android.content.Context;

/**
 * Links in texts that open a user's profile.
 */
public final class ProfileLinks {

    private ProfileLinks() {
    }

    public static final class ProfileLink {

        private ProfileLink() {
        }

        /**
         * Runs when a profile link is followed.
         */
        public interface ContextClickListener {
            void onNavigate(int uid, Context context);
        }
    }
}
