package sg.bigo.common;

import android.text.TextUtils;

/**
 * Phone number text helpers. A number with its country code is written "+<digits>"
 * (for example "+919876543210"); as a long it is the same digits without the '+'.
 */
public final class PhoneNumUtils {

    /**
     * E.164 allows at most 15 digits; shorter than 7 is no full number.
     */
    private static final int MIN_DIGITS = 7;
    private static final int MAX_DIGITS = 15;

    /**
     * Drops spaces, dashes, brackets and other separators; keeps the digits and a leading '+'.
     * Null gives "".
     */
    public static String stripSeparators(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return "";
        }
        StringBuilder sb = new StringBuilder(phone.length());
        for (int i = 0; i < phone.length(); i++) {
            char c = phone.charAt(i);
            if (c >= '0' && c <= '9') {
                sb.append(c);
            } else if (c == '+' && sb.length() == 0) {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * "+" followed by the digits of phone, e.g. "+91 98765-43210" gives "+919876543210".
     */
    public static String normalize(String phone) {
        String stripped = stripSeparators(phone);
        if (stripped.startsWith("+")) {
            return stripped;
        }
        // Null or empty input gives "+".
        return "+" + stripped;
    }

    /**
     * True when phone holds only digits, separators and an optional leading '+', with 7 to 15
     * digits.
     */
    public static boolean isValidNumber(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return false;
        }
        int digits = 0;
        for (int i = 0; i < phone.length(); i++) {
            char c = phone.charAt(i);
            if (c >= '0' && c <= '9') {
                digits++;
            } else if (c == '+') {
                // A '+' after a digit makes the number invalid.
                if (digits > 0) {
                    return false;
                }
            } else if (c != ' ' && c != '-' && c != '(' && c != ')' && c != '.') {
                return false;
            }
        }
        // "(022) 555-1234" has 10 digits and passes; "12345" has 5 and fails.
        return digits >= MIN_DIGITS && digits <= MAX_DIGITS;
    }

    /**
     * The digits of phone as a number; 0 when there are none or too many.
     */
    public static long toLong(String phone) {
        String stripped = stripSeparators(phone);
        if (stripped.startsWith("+")) {
            stripped = stripped.substring(1);
        }
        // 18 digits always fit in a long, whose largest value has 19 digits, so parseLong cannot
        // overflow.
        if (stripped.length() == 0 || stripped.length() > 18) {
            return 0L;
        }
        // After stripping, only digits remain here, so parsing cannot fail.
        return Long.parseLong(stripped);
    }

    /**
     * The "+<digits>" form of a stored number, or null when it is not a valid number.
     */
    public static String formatNumber(String phone) {
        if (!isValidNumber(phone)) {
            return null;
        }
        // The number is known to be valid here, so the result always has digits after the '+'.
        return normalize(phone);
    }
}
