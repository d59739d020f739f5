package com.eldatia.share.utils;

import android.content.Context;

import com.eldatia.share.R;

/**
 * The message shown to the user for a result code of the service or the server.
 */
public final class ErrorMessageUtils {

    private ErrorMessageUtils() {
    }

    /**
     * A code not listed gets the generic message with the code as its format argument, for example
     * 500.
     */
    public static String getErrorMessage(Context context, int code) {
        switch (code) {
            case 2:
                return context.getString(R.string.error_network_unavailable);
            case 9:
                return context.getString(R.string.error_service_not_ready);
            case 13:
                return context.getString(R.string.error_timeout);
            case 422:
                return context.getString(R.string.error_account_banned);
            default:
                return context.getString(R.string.error_common_failed, code);
        }
    }
}
