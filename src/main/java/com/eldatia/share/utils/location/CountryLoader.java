/*
 * Reads the raw XML resource countries into Country objects, taking code, name resource and phone
 * code from each country tag and localising the name through DeviceInfoUtils. parseCountries
 * builds the full list for loadCountries and also sets the shared selectedCountry when an entry's
 * code equals the device ISO country. getCurrentCountry fills selectedCountry lazily from the
 * saved preference, the device, or the default locale, and resolves it through findCountryByCode,
 * which rescans the file for one code and falls back to defaultCountry. setCurrentCountry and
 * saveCountryCode change the in-memory and persisted choice separately.
 */
package com.eldatia.share.utils.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Xml;

import com.eldatia.share.R;
import com.eldatia.share.ui.user.location.Country;
import com.eldatia.share.utils.DeviceInfo;
import com.eldatia.share.utils.DeviceInfoUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 国家信息加载器
 */
public final class CountryLoader {
    private static String cachedCountryCode = null;

    /**
     * Returned by findCountryByCode whenever no entry matches or parsing fails; it is public and
     * mutable, so reassigning it changes that fallback everywhere.
     */
    public static Country defaultCountry = new Country("SG", "Singapore", "65");
    /**
     * Shared by parseCountries, getCurrentCountry and setCurrentCountry; once non-null,
     * getCurrentCountry returns it without re-reading preferences.
     */
    private static Country selectedCountry;

    public static ArrayList<Country> loadCountries(Context context, Locale currentLocale) {
        return parseCountries(context, currentLocale);
    }

    /**
     * Returns null on IO, XML or NullPointerException failures, otherwise a list that may be empty
     * if no entry resolves.
     */
    private static ArrayList<Country> parseCountries(final Context context, Locale currentLocale) {
        Resources resources = null;
        String packName;
        ArrayList<Country> result = null;
        InputStream inputStream = null;
        try {
            resources = context.getResources();
            packName = context.getPackageName();
            inputStream = resources.openRawResource(R.raw.countries);
            XmlPullParser parser = Xml.newPullParser();
            // With namespaces off, getName returns the raw tag name, so the "country" comparison
            // works without prefixes.
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            // A null encoding lets the parser detect the encoding from the stream.
            parser.setInput(inputStream, null);

            String countryCode = null;
            String name;
            int res_id;
            String countryName;
            String phoneCode;
            result = new ArrayList<Country>();
            Country currentCountry = null;
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() == XmlPullParser.START_TAG && parser.getName().equals("country")) {
                    // Attributes are read by position, not name: index 0 is the code, 1 the
                    // resource name, 2 the phone code, so reordering them in the XML breaks
                    // parsing.
                    countryCode = parser.getAttributeValue(0);
                    name = parser.getAttributeValue(1);
                    // Only the part after '/' is used, so "@string/xyz" looks up "xyz"; with no
                    // '/', indexOf gives -1 and the whole value is used.
                    res_id = resources.getIdentifier(name.substring(name.indexOf('/') + 1), "string", packName);
                    try {
                        countryName = DeviceInfoUtils.getLocalizedString(context, currentLocale, res_id);
                    } catch (Resources.NotFoundException e) {
                        // An entry whose string cannot be loaded is skipped rather than aborting
                        // the whole list.
                        continue;
                    }
                    phoneCode = parser.getAttributeValue(2);

                    currentCountry = new Country(countryCode, countryName, phoneCode);
                    // DeviceInfo.getCountryIso is queried once per entry; if several entries
                    // matched, the last one would win.
                    if (currentCountry.code.equals(DeviceInfo.getCountryIso(context))) {
                        selectedCountry = currentCountry;
                    }
                    result.add(currentCountry);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            result = null;
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            result = null;
        } catch (NullPointerException e) {
            e.printStackTrace();
            result = null;
        } finally {
            // Closed in finally so the raw resource stream is released on success and on every
            // caught failure.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Find the country selected by user, or the country of the device or the current locale.
     */
    public static Country getCurrentCountry(Context context) {
        // Fallback order is saved preference, then device ISO, then the default locale's country
        // upper-cased.
        if (selectedCountry == null) {
            String countryCode = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("country_code", "");
            if (TextUtils.isEmpty(countryCode)) {
                countryCode = DeviceInfo.getCountryIso(context);
            }
            if (TextUtils.isEmpty(countryCode) && Locale.getDefault() != null) {
                countryCode = Locale.getDefault().getCountry().toUpperCase();
            }
            // If every source is empty the code is "", which normally matches no entry and yields
            // defaultCountry.
            selectedCountry = findCountryByCode(context, countryCode);
        }
        return selectedCountry;
    }

    public static void setCurrentCountry(Country country) {
        // A null argument is ignored, keeping the previous selection.
        if (country != null) {
            selectedCountry = country;
        }
    }


    public static Country findCountry(Context context, String code) {
        return findCountryByCode(context, code);
    }

    @NonNull
    private static Country findCountryByCode(Context context, String countryCode) {
        Resources resources;
        String packageName;
        InputStream inputStream = null;
        try {
            resources = context.getResources();
            packageName = context.getPackageName();
            inputStream = resources.openRawResource(R.raw.countries);
            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(inputStream, null);

            String name;
            int res_id;
            String countryName;
            String phoneCode;
            Country country = null;
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() == XmlPullParser.START_TAG && parser.getName().equals("country")) {
                    String code = parser.getAttributeValue(0);
                    // TextUtils.equals tolerates a null on either side, so a missing attribute
                    // simply does not match.
                    if (TextUtils.equals(code, countryCode)) {
                        name = parser.getAttributeValue(1);
                        res_id = resources.getIdentifier(name.substring(name.indexOf('/') + 1), "string", packageName);
                        try {
                            // A null locale is passed here, unlike parseCountries, which passes
                            // the caller's locale.
                            countryName = DeviceInfoUtils.getLocalizedString(context, null, res_id);
                        } catch (Resources.NotFoundException e) {
                            // If the matching entry's string is missing, scanning continues and
                            // may end with defaultCountry.
                            continue;
                        }
                        phoneCode = parser.getAttributeValue(2);

                        country = new Country(code, countryName, phoneCode);
                        // Stops at the first matching code; later duplicates are never read.
                        break;
                    }
                }
            }
            if (country != null) {
                return country;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        // Reached both when no entry matched and after any caught exception.
        return defaultCountry;
    }

    public static void saveCountryCode(@NonNull Context ctx, @NonNull String countryCode) {
        SharedPreferences.Editor editor = ctx.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit();
        editor.putString("country_code", countryCode);
        // apply writes asynchronously; getCurrentCountry reads this key only while selectedCountry
        // is still null.
        editor.apply();
    }

    public static void clearCache() {
        cachedCountryCode = null;
    }
}
