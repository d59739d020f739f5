/*
 * Reporter for event id "0102003", with helpers that translate type codes for its fields.
 */
package com.eldatia.share.stat;

import android.text.TextUtils;

public class ReportTypeReporter extends LikeBaseReporter {
    @Override
    protected String getEventId() {
        return "0102003";
    }

    public static String typeOrDefault(String type, int defaultType) {
        // A non-empty type is returned unchanged. Otherwise, defaultType 1, 2, 3 and 5 give "2",
        // "3", "4" and "1", and anything else, 4 included, gives "0".
        if (TextUtils.isEmpty(type)) {
            int typeValue = 0;
            switch (defaultType) {
            case 1:
                typeValue = 2;
                break;
            case 2:
                typeValue = 3;
                break;
            case 3:
                typeValue = 4;
                break;
            case 5:
                typeValue = 1;
                break;
            }

            type = String.valueOf(typeValue);
        }

        return type;
    }

    public static int mapNetType(int netType) {
        // 1 maps to 2, 2 maps to 3, and every other value maps to 4.
        if (1 == netType) {
            return 2;
        }
        return 2 == netType ? 3 : 4;
    }
}
