/*
 * Turns an integer count into a short display string. It reads the language of the app context's
 * configured locale. Only when that language is Chinese does it consult
 * RuntimeFlags.countryOverride or the locale's country. A China result selects the ten-thousand
 * "w" scale, and every other locale gets the K/M scale. Both scales divide with divideRounded and
 * then trim digits with a DecimalFormat pattern, so a given rounding mode is applied at both
 * steps.
 */
package com.eldatia.share.utils.storage;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import sg.bigo.common.AppContextHolder;

/**
 * Utils for count format (K M).
 */

public final class CountFormatter {

    /**
     * Format number to K/M format string, or to "w" (ten thousands) for Chinese in China.
     *
     * @param count Original number.
     * @param roundingMode Rounding mode.
     *
     * @return Format string.
     */
    @SuppressWarnings("deprecation")
    public static String formatCount(int count, RoundingMode roundingMode) {
        String language = null;
        Context context = AppContextHolder.getContext();
        if (context != null) {
            Resources resources = context.getResources();
            if (resources != null) {
                Locale locale = resources.getConfiguration().locale;
                if (locale != null) {
                    language = locale.getLanguage();
                }
            }
        }
        // Without a context, resources or locale, the language defaults to "en" from Locale.US,
        // which selects the K/M scale.
        if (language == null) {
            language = Locale.US.getLanguage();
        }
        boolean isThousand = language.equalsIgnoreCase("zh");
        if (isThousand) {
            // the override country takes precedence over the locale's country
            String availableCountry = null;
            Context countryContext = AppContextHolder.getContext();
            if (!TextUtils.isEmpty(RuntimeFlags.countryOverride)) {
                availableCountry = RuntimeFlags.countryOverride;
            } else if (countryContext != null) {
                Resources resources = countryContext.getResources();
                if (resources != null) {
                    Locale locale = resources.getConfiguration().locale;
                    if (locale != null) {
                        availableCountry = locale.getCountry();
                    }
                }
            }
            // With no override and no readable locale, the country becomes "US", so the "w" scale
            // is used only for a country of "CN" in any case.
            if (availableCountry == null) {
                availableCountry = Locale.US.getCountry();
            }
            isThousand = availableCountry.equalsIgnoreCase("cn");
        }
        String result = null;
        if (isThousand) {
            // These formats use the default locale's symbols, unlike the K/M branch, so the
            // decimal separator follows Locale.getDefault(). With a null roundingMode they keep
            // DecimalFormat's HALF_EVEN.
            DecimalFormat df1 = new DecimalFormat("#.#");
            DecimalFormat df2 = new DecimalFormat("#");
            if (roundingMode != null) {
                df1.setRoundingMode(roundingMode);
                df2.setRoundingMode(roundingMode);
            }
            if (count >= 10000000) {
                // At ten million and up the fractional digit is dropped: 12345678 gives 1234.5678
                // and prints "1235w".
                double num = roundingMode == null ? (double) count / 10000 : divideRounded(count, 10000, roundingMode);
                result = df2.format(num) + "w";
            } else if (count >= 10000) {
                double num = roundingMode == null ? (double) count / 10000 : divideRounded(count, 10000, roundingMode);
                // Example: 12345 gives 1.2345, which "#.#" prints as "1.2w". 10000 prints "1w"
                // because # drops zero digits.
                result = df1.format(num) + "w";
            } else {
                // Counts below 10000, including zero and negatives, are printed unchanged.
                result = Integer.toString(count);
            }
        } else {
            // A null roundingMode falls back to HALF_EVEN, the DecimalFormat default.
            if (roundingMode == null) {
                roundingMode = RoundingMode.HALF_EVEN;
            }
            // US symbols fix the decimal separator to a period whatever the device locale.
            DecimalFormat df4 = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));
            df4.setRoundingMode(roundingMode);
            DecimalFormat df3 = new DecimalFormat("#.#", new DecimalFormatSymbols(Locale.US));
            df3.setRoundingMode(roundingMode);
            DecimalFormat df2 = new DecimalFormat("#", new DecimalFormatSymbols(Locale.US));
            df2.setRoundingMode(roundingMode);
            // Each tier keeps about three significant digits: two decimals below 10, one below
            // 100, and none at 100 and above.
            if (count >= 100000000) { //100M
                result = df2.format(divideRounded(count, 1000000f, roundingMode)) + "M";
            } else if (count >= 10000000) {
                result = df3.format(divideRounded(count, 1000000f, roundingMode)) + "M";
            } else if (count >= 1000000) {
                // Example: 1234567 gives 1.234567, printed as "1.23M".
                result = df4.format(divideRounded(count, 1000000f, roundingMode)) + "M";
            } else if (count >= 100000) {
                result = df2.format(divideRounded(count, 1000f, roundingMode)) + "K";
            } else if (count >= 10000) {
                // Example with HALF_EVEN: 12345 gives 12.345, printed as "12.3K".
                result = df3.format(divideRounded(count, 1000f, roundingMode)) + "K";
            } else if (count >= 1000) {
                result = df4.format(divideRounded(count, 1000f, roundingMode)) + "K";
            } else {
                // Values under 1000 and all negative values fall through unchanged.
                result = Integer.toString(count);
            }
        }
        return result;
    }

    /**
     * Divides through BigDecimal at ten decimal places with the given mode, then converts back to
     * double. The int counts and the float divisors, which are exact powers of ten, convert
     * without loss.
     */
    private static double divideRounded(double divider, double divisor, RoundingMode roundingMode) {
        return new BigDecimal(divider).divide(new BigDecimal(divisor), 10, roundingMode).doubleValue();
    }
}
