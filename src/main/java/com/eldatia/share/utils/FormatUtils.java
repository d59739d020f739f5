/*
 * Text formatting for display: pulling a code-like match out of a string, abbreviating counts with
 * region-dependent units, describing a timestamp relative to now, and collapsing runs of newlines,
 * with one variant that keeps mention positions in step with the shortened text. formatCount
 * routes its divisions through divideRounded so the chosen rounding mode governs both the division
 * and the final DecimalFormat output. The methods are static and share no state beyond the
 * compiled default pattern.
 */
package com.eldatia.share.utils;

import android.content.Context;
import android.text.TextUtils;

import com.eldatia.share.R;
import com.eldatia.share.proto.model.AtInfo;
import com.eldatia.share.ui.detail.mention.MentionHelper;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import sg.bigo.common.CollectionUtils;
import sg.bigo.log.LogDelegate;

public final class FormatUtils {

    /**
     * Default pattern: a run of six digits.
     */
    private static final Pattern SIX_DIGIT_PATTERN = Pattern.compile("\\d{6}");

    /**
     * Returns the first match of the given pattern in the input, falling back to the six digit pattern.
     */
    public static String findFirstMatch(String a_input, String a_pattern) {
        Pattern l_pattern;
        // With no pattern given, the default six-digit pattern is used only when the input
        // contains the fixed keyword checked below; otherwise the result is null.
        if (TextUtils.isEmpty(a_pattern)) {
            if (TextUtils.isEmpty(a_input)) {
                return null;
            }
            if (a_input.contains("Masala") || a_input.contains("Masala")) {
                l_pattern = SIX_DIGIT_PATTERN;
            } else {
                return null;
            }
        } else if (TextUtils.isEmpty(a_input)) {
            return null;
        } else {
            // An invalid regular expression is not fatal: the default pattern takes its place.
            try {
                l_pattern = Pattern.compile(a_pattern);
            } catch (PatternSyntaxException e) {
                l_pattern = SIX_DIGIT_PATTERN;
                e.printStackTrace();
            }

        }
        Matcher matcher = l_pattern.matcher(a_input);
        if (matcher.find()) {
            return matcher.group(0);
        } else {
            // A custom pattern that finds nothing still gets a second try with the default.
            // Example: input "code 123456" with pattern "[A-Z]{4}" finds nothing, then "123456" is
            // returned.
            matcher = SIX_DIGIT_PATTERN.matcher(a_input);
            if (matcher.find()) {
                return matcher.group(0);
            } else {
                return null;
            }
        }
    }

    public static String formatCount(int a_count, RoundingMode a_roundingMode) {
        // Mainland China uses ten-thousand units with a w suffix; elsewhere K and M are used, with
        // fewer decimals as each unit grows.
        if (DeviceInfoUtils.isChineseMainland()) {
            DecimalFormat l_df10000 = new DecimalFormat("#.#"); // eg. 8.3w
            DecimalFormat l_df = new DecimalFormat("#"); // eg. 8w

            if (a_roundingMode != null) {
                l_df10000.setRoundingMode(a_roundingMode);
                l_df.setRoundingMode(a_roundingMode);
            }

            // From ten million up no decimal is shown. Example: 12,345,678 divides to 1234.5678,
            // which "#" prints as 1235w under the default HALF_EVEN rounding.
            if (a_count >= 10000000) {
                double number = 1.0 * a_count / 10000;
                if (a_roundingMode != null) {
                    number = divideRounded(a_count, 10000, a_roundingMode);
                }
                return l_df.format(number) + "w";
            } else if (a_count >= 10000) {
                // Example: 83,456 gives 8.3456, printed as 8.3w. Without a rounding mode a plain
                // double division is used and the formats keep their default rounding.
                double number = 1.0 * a_count / 10000;
                if (a_roundingMode != null) {
                    number = divideRounded(a_count, 10000, a_roundingMode);
                }
                return l_df10000.format(number) + "w";
            } else {
                // Counts below ten thousand, negatives included, are returned as plain numbers.
                return Integer.toString(a_count);
            }

        } else {
            // Here the rounding mode is passed straight to setRoundingMode and divideRounded. A
            // null mode falls back to HALF_EVEN, the DecimalFormat default.
            if (a_roundingMode == null) {
                a_roundingMode = RoundingMode.HALF_EVEN;
            }
            DecimalFormat l_df1000 = new DecimalFormat("#.##");
            l_df1000.setRoundingMode(a_roundingMode);
            DecimalFormat l_df10000 = new DecimalFormat("#.#");
            l_df10000.setRoundingMode(a_roundingMode);
            DecimalFormat l_df = new DecimalFormat("#");
            l_df.setRoundingMode(a_roundingMode);

            // Each branch picks a divisor and a decimal count, and the format trims decimals with
            // the same mode used for the division. Example: 1,234 gives 1.234, printed as 1.23K;
            // with RoundingMode.UP, 1,001 gives 1.001, printed as 1.01K.
            if (a_count >= 100000000) {
                return l_df.format(divideRounded(a_count, 1000000, a_roundingMode)) + "M"; // eg. 834M
            } else if (a_count >= 10000000) {
                return l_df10000.format(divideRounded(a_count, 1000000, a_roundingMode)) + "M"; // eg. 83.4M
            } else if (a_count >= 1000000) {
                return l_df1000.format(divideRounded(a_count, 1000000, a_roundingMode)) + "M"; // eg. 8.34M
            } else if (a_count >= 100000) {
                return l_df.format(divideRounded(a_count, 1000, a_roundingMode)) + "K"; // eg. 834K
            } else if (a_count >= 10000) {
                return l_df10000.format(divideRounded(a_count, 1000, a_roundingMode)) + "K"; // eg. 83.4K
            } else if (a_count >= 1000) {
                return l_df1000.format(divideRounded(a_count, 1000, a_roundingMode)) + "K"; // eg. 8.34K
            } else {
                // Negative counts also end up here.
                return Integer.toString(a_count); // eg. 834
            }
        }
    }

    /**
     * This method calculates the given division, with the given rounding mode.
     * Used when creating formatted strings.
     *
     * @param a_dividend     Number to be divided
     * @param a_divisor      Number of the divison is to divided by
     * @param a_roundingMode RoundingMode of how the result should be returned (in case of imperfect
     *                       divisions)
     * @return Result of the division
     */
    private static double divideRounded(double a_dividend, double a_divisor, RoundingMode a_roundingMode) {
        // new BigDecimal(double) keeps the exact binary value, and the int counts passed here
        // convert exactly. The quotient keeps ten decimal places rounded with the given mode
        // before turning back into a double; a zero divisor throws ArithmeticException.
        BigDecimal bigNumerator = new BigDecimal(a_dividend);
        BigDecimal bigDenominator = new BigDecimal(a_divisor);
        return bigNumerator.divide(bigDenominator, 10, a_roundingMode).doubleValue();
    }

    /**
     * It gives you the relative time between now and the given time, e.g. "just now", "x mins ago"
     * or "x years ago". Times more than five minutes ahead are shown as a date.
     */
    public static String formatRelativeTime(Context a_context, long a_timestamp, boolean a_shortText) {
        long l_curTimestamp = System.currentTimeMillis();
        // Non-positive timestamps give an empty string. A future timestamp less than five minutes
        // (300,000 ms) ahead counts as just now; further ahead it is printed as a yyyy-MM-dd date
        // in the device time zone.
        if (a_timestamp <= 0) {
            return "";
        } else if (a_timestamp > l_curTimestamp) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Calendar oldCal = Calendar.getInstance();
            oldCal.setTimeInMillis(a_timestamp);
            if (a_timestamp - l_curTimestamp < 300000l) {
                return a_context.getString(R.string.community_datetime_just_now);
            } else {
                return sdf.format(oldCal.getTime());
            }
        }
        // now it can be established that the timestamp is in the past.
        long gapTs = (l_curTimestamp - a_timestamp);

        // Buckets are tried smallest first, and each count is the gap divided by the unit with
        // integer truncation. Example: a 90-minute gap (5,400,000 ms) passes the hour check,
        // giving hours 1 and the one-hour text.
        if (gapTs < 60 * 1000L) {
            return a_context.getString(R.string.community_datetime_just_now);
        } else if (gapTs < 60 * 60 * 1000L) {
            int mins = (int) Math.floor(gapTs / 1000 / 60);
            if (mins == 1) {
                // The short flag picks the "ago" texts; the one-minute text still receives the
                // count, while the one-hour, one-day, one-month and one-year texts receive no
                // argument.
                return a_context.getString(a_shortText ? R.string.community_datetime_one_min_ago : R.string.community_datetime_one_min, mins);
            } else {
                return a_context.getString(a_shortText ? R.string.community_datetime_n_mins_ago : R.string.community_datetime_n_mins, mins);
            }
        } else if (gapTs < 24 * 60 * 60 * 1000L) {
            int hours = (int) Math.floor(gapTs / 1000 / 60 / 60);
            if (hours == 1) {
                return a_context.getString(a_shortText ? R.string.community_datetime_one_hour_ago : R.string.community_datetime_one_hour);
            } else {
                return a_context.getString(a_shortText ? R.string.community_datetime_n_hours_ago : R.string.community_datetime_n_hours, hours);
            }
        } else if (gapTs < 30 * 24 * 60 * 60 * 1000L) {
            int days = (int) Math.floor(gapTs / 1000 / 60 / 60 / 24);
            if (days == 1) {
                return a_context.getString(a_shortText ? R.string.community_datetime_one_day_ago : R.string.community_datetime_one_day);
            } else {
                return a_context.getString(a_shortText ? R.string.community_datetime_n_days_ago : R.string.community_datetime_n_days, days);
            }
        } else if (gapTs < 30 * 24 * 60 * 60 * 1000L * 12L) {
            // Months count as 30 days and years as 360 days, so a 45-day gap reads as one month
            // and a 365-day gap as one year.
            int months = (int) Math.floor(gapTs / 1000 / 60 / 60 / 24 / 30);
            if (months == 1) {
                return a_context.getString(a_shortText ? R.string.community_datetime_one_month_ago : R.string.community_datetime_one_month);
            } else {
                return a_context.getString(a_shortText ? R.string.community_datetime_n_months_ago : R.string.community_datetime_n_months, months);
            }
        } else {
            int years = (int) Math.floor(gapTs / 1000 / 60 / 60 / 24 / 30 / 12);
            if (years == 1) {
                return a_context.getString(a_shortText ? R.string.community_datetime_one_year_ago : R.string.community_datetime_one_year);
            } else {
                return a_context.getString(a_shortText ? R.string.community_datetime_n_years_ago : R.string.community_datetime_n_years, years);
            }
        }
    }

    /**
     * This method returns the given string trimmed and with runs of two or more newline characters
     * replaced by a single newline character.
     */
    public static String collapseNewlines(String a_input) {
        String l_result = a_input;
        // Null and empty input come back unchanged. Only \n is counted, so "a\r\n\r\nb" keeps both
        // pairs, while "a\n\n\nb\n" becomes "a\nb" after trimming.
        if (!TextUtils.isEmpty(l_result)) {
            l_result = l_result.trim(); //clear line break
            l_result = l_result.replaceAll("[\n]{2,}", "\n"); //Filter out multiple consecutive line breaks
        }
        return l_result;
    }

    /**
     * Like the three-argument form, always using the "ago" texts.
     */
    public static String formatRelativeTime(Context a_context, long a_timestamp) {
        long l_curTimestamp = System.currentTimeMillis();
        if (a_timestamp <= 0) {
            return "";
        } else if (a_timestamp > l_curTimestamp) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Calendar oldCal = Calendar.getInstance();
            oldCal.setTimeInMillis(a_timestamp);
            if (a_timestamp - l_curTimestamp < 300000l) {
                return a_context.getString(R.string.community_datetime_just_now);
            } else {
                return sdf.format(oldCal.getTime());
            }
        }

        // Example: a 50-hour gap is at least a day, so days is 2 and the n-days-ago text receives
        // 2.
        long gapTs = (l_curTimestamp - a_timestamp);
        if (gapTs < 60 * 1000L) {
            return a_context.getString(R.string.community_datetime_just_now);
        } else if (gapTs < 60 * 60 * 1000L) {
            int mins = (int) Math.floor(gapTs / 1000 / 60);
            if (mins == 1) {
                return a_context.getString(R.string.community_datetime_one_min_ago, mins);
            } else {
                return a_context.getString(R.string.community_datetime_n_mins_ago, mins);
            }
        } else if (gapTs < 24 * 60 * 60 * 1000L) {
            int hours = (int) Math.floor(gapTs / 1000 / 60 / 60);
            if (hours == 1) {
                return a_context.getString(R.string.community_datetime_one_hour_ago);
            } else {
                return a_context.getString(R.string.community_datetime_n_hours_ago, hours);
            }
        } else if (gapTs < 30 * 24 * 60 * 60 * 1000L) {
            int days = (int) Math.floor(gapTs / 1000 / 60 / 60 / 24);
            if (days == 1) {
                return a_context.getString(R.string.community_datetime_one_day_ago);
            } else {
                return a_context.getString(R.string.community_datetime_n_days_ago, days);
            }
        } else if (gapTs < 30 * 24 * 60 * 60 * 1000L * 12L) {
            int months = (int) Math.floor(gapTs / 1000 / 60 / 60 / 24 / 30);
            if (months == 1) {
                return a_context.getString(R.string.community_datetime_one_month_ago);
            } else {
                return a_context.getString(R.string.community_datetime_n_months_ago, months);
            }
        } else {
            int years = (int) Math.floor(gapTs / 1000 / 60 / 60 / 24 / 30 / 12);
            if (years == 1) {
                return a_context.getString(R.string.community_datetime_one_year_ago);
            } else {
                return a_context.getString(R.string.community_datetime_n_years_ago, years);
            }
        }
    }

    /**
     * Collapses runs of newlines into one and shifts the mention positions in the given list accordingly.
     */
    public static String collapseNewlinesAdjustMentions(String a_input, List<AtInfo> a_atList) {
        // Null input gives an empty string. Nothing is trimmed here, unlike collapseNewlines, so a
        // run at either end still leaves one newline.
        StringBuilder l_result = new StringBuilder();
        if (a_input != null) {
            int i = 0;
            while (i < a_input.length()) {
                char c = a_input.charAt(i);
                if (c == '\n') {
                    int start = i;
                    // Moves i past the whole run of newlines, so the outer loop resumes at the
                    // next other character.
                    while (i < a_input.length()) {
                        if (a_input.charAt(i) != '\n') {
                            break;
                        }
                        i++;
                    }
                    int len = i - start;
                    // Mentions shift only when there are some and the run really shrinks; the
                    // shift starts from the current output length, where the kept newline goes.
                    // Example: "a\n\n\n@b" with a mention at 4 meets a run of 3 at output length
                    // 1, so the mention moves by -2 to 2, its place in "a\n@b".
                    if (!CollectionUtils.isCollectionEmpty(a_atList) && len > 1) {
                        int charsToDelete = len - 1;
                        LogDelegate.warn("StringUtil", "filterMultiNewLine delete length == " + charsToDelete);
                        MentionHelper.shiftStartIndices(a_atList, l_result.length(), -charsToDelete);
                    }
                    l_result.append("\n");
                } else {
                    l_result.append(String.valueOf(c));
                    i++;
                }
            }
        }

        return l_result.toString();
    }
}
