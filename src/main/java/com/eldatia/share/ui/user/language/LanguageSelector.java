/*
 * Holds the static language catalogue and the app-wide current selection. Each LanguageItem
 * bundles a code, a native name, an icon, a name string resource, a featured flag and two sample
 * strings used for render tests. selectLanguage finds a code in the catalogue and stores the match
 * in selected, setting LanguageItem.switched when one real selection replaces another.
 * ensureSelected fills selected from the stored preference the first time it is needed.
 */
package com.eldatia.share.ui.user.language;

import android.text.TextUtils;

import com.eldatia.share.R;
import com.eldatia.share.utils.prefs.AppPrefs;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class LanguageSelector {
    /**
     * Read by HeaderSpanLookup. The value 4 equals the number of featured entries below, which is
     * where LanguageAdapter places its title row when all four are kept.
     */
    public static int headerPosition = 4;
    // Each entry carries two sample texts that LanguageSupportChecker renders to test font support.
    public static final List < LanguageItem > languages = new ArrayList < LanguageItem > () {
        {
            // Order matters here. The four featured entries come first and are the only codes
            // getBadgeResId maps to a badge.
            add(new LanguageItem("hi", "हिन्दी", R.drawable.icon_hindi, R.string.hindi, true, "यहफोननंबरआपकेलाइकखातेसेपहलेसेकनेक्टहै", "पासवर्डमेंकेवलवर्णाक्षरअंकवचिह्नहोनेचाहिए"));
            add(new LanguageItem("ta", "தமிழ்", R.drawable.icon_tamil, R.string.tamil, true, "சேமிக்கஇயலவில்லைஉங்கள்ரெக்கார்டிங்கில்", "சட்டவிரோதபடங்களைபதிவேற்றம்செய்ததற்குநீங்கள்"));
            add(new LanguageItem("te", "తెలుగు", R.drawable.icon_telugu, R.string.telugu, true, "ఎస్ఎంఎస్ద్వారానిర్ధారణచేయండి", "ఈఫోన్నంబరుఇప్పటికేమీలైక్"));
            add(new LanguageItem("ml", "മലയാളം", R.drawable.icon_malayalam, R.string.malayalam, true, "മലയാളം", "ാളംമലയ"));
            // From this entry on, every item is non-featured and uses a "_close" icon.
            add(new LanguageItem("mr", "मराठी", R.drawable.icon_marathi_close, R.string.marathi, false, "अधिकलक्षवेधूनघेण्यासाठीप्रोफाईलमध्येसुधारणाकरा", "कोणताहीनसुटण्याजोगाप्रश्नआहेका"));
            add(new LanguageItem("pa", "ਪੰਜਾਬੀ", R.drawable.icon_punjabi_close, R.string.punjabi, false, "ਕਿਰਪਾਕਰਕੇਆਪਣਾਫੋਨਨੰਬਰਦਰਜ਼ਕਰੋ", "ਫੋਨਨੰਬਰਨੂੰਸਾਈਨਅੱਪਕੀਤਾਗਿਆਹੈਤੁਸੀਂ"));
            add(new LanguageItem("gu", "ગુજરાતી", R.drawable.icon_gujarati_close, R.string.gujarati, false, "આનેઓનકર્યાબાદતમનેતમારાફેસબુકફ્રેન્ડ્સોન્ટેક્ટ્સદ્વારા", "વધુસારીરીતેનિહાળવાનાઅનુભવમાટેઆસેટિંગનેએનેબલકરવાની"));
            add(new LanguageItem("kn", "ಕನ್ನಡ", R.drawable.icon_kannada_close, R.string.kannada, false, "\u0ca6\u0caf\u0cb5\u0cbf\u0c9f\u0ccd\u0c9f\u0cc1\u0ca8\u0cbf\u0cae\u0ccd\u0cae\u0cab\u0cc6\u0cc2\u0cd5\u0ca8\u0ccd\u0cb8\u0c82\u0c96\u0ccd\u0caf\u0cc6\u0caf\u0ca8\u0ccd\u0ca8\u0cc1\u0caa\u0cb0\u0cbf\u0cb6\u0cbf\u0cd5\u0cb2\u0cbf\u0cb8\u0cbf", "\u0ca8\u0cbf\u0cd5\u0cb5\u0cc1\u0caf\u0cbe\u0cb5\u0cb9\u0cc6\u0cc2\u0cb8\u0cb8\u0c82\u0c96\u0ccd\u0caf\u0cc6\u0c97\u0cc6\u0cac\u0ca6\u0cb2\u0cbe\u0caf\u0cbf\u0cb8\u0cc1\u0ca4\u0ccd\u0ca4\u0cbf\u0cb0\u0cc1\u0cb5\u0cbf\u0cb0\u0cbf\u0c8e\u0c82\u0cac\u0cc1\u0ca6\u0ca8\u0ccd\u0ca8\u0cc1"));
            add(new LanguageItem("bn", "বাংলা", R.drawable.icon_bengali_close, R.string.bengali, false, "ফটোনিতেব্যর্থআপনারএসডিকার্ডচেককরুন", "সর্বশেষসংস্করণডাউনলোডদয়াকরেঅপেক্ষাকরুন"));
            add(new LanguageItem("or", "ଓଡ଼ିଆ", R.drawable.icon_oriya_close, R.string.oriya, false, "ଓଡ଼ିଆ଼ିଆଓଡ", "଼ିଆଓଡଓଡ଼ିଆ"));
            add(new LanguageItem("as", "অসমীয়া", R.drawable.icon_assamese_close, R.string.assamese, false, "অসমীয়াীয়াঅসম", "ীয়াঅসমঅসমীয়া"));
            // Bhojpuri and Haryanvi have no two-letter code, so they carry their ISO 639-3 ones, as
            // Rajasthani does; their font check uses the Assamese row's samples.
            add(new LanguageItem("bho", "भोजपुरी", R.drawable.icon_bhojpuri_close, R.string.bhojpuri, false, "অসমীয়াীয়াঅসম", "ীয়াঅসমঅসমীয়া"));
            add(new LanguageItem("bgc", "हरियाणवी", R.drawable.icon_haryanvi_close, R.string.haryanvi, false, "অসমীয়াীয়াঅসম", "ীয়াঅসমঅসমীয়া"));
            add(new LanguageItem("raj", "राजस्थानी", R.drawable.icon_rajasthani_close, R.string.rajasthani, false, "राजस्थानी्थानीराजस", "्थानीराजसराजस्थानी"));
        }
    };
    /**
     * Stays null until ensureSelected or selectLanguage first runs.
     */
    public static LanguageItem selected;

    /**
     * The stored setting is read only while nothing is selected. After that, only selectLanguage
     * changes the choice.
     */
    public static void ensureSelected() {
        if (selected == null) {
            selectLanguage(AppPrefs.getLanguageSetting());
        }
    }

    /**
     * On the first call, selected is null, so a placeholder is made, the match replaces it, and
     * switched stays false. On a later call with a different known code, switched becomes true.
     * The same code sets switched to false. An unknown code leaves selected as it is, which on the
     * first call is the placeholder with a null code.
     */
    public static void selectLanguage(String code) {
        boolean wasUnset = selected == null;
        if (selected == null) {
            selected = new LanguageItem();
        }
        // The placeholder's code is null, so the catalogue search always runs for it.
        if (selected.code == null || !selected.code.equals(code)) {
            Iterator<LanguageItem> it = languages.iterator();
            while (it.hasNext()) {
                LanguageItem languageItem = it.next();
                if (languageItem.code.equals(code)) {
                    selected = languageItem;
                    if (!wasUnset) {
                        LanguageItem.switched = true;
                        return;
                    }
                    return;
                }
            }
            return;
        }
        // Reached only when the requested code equals the current one.
        LanguageItem.switched = false;
    }


    public static final class LanguageItem {
        /**
         * Static and shared by all items. Every constructor call resets it to false, and this
         * includes the fourteen catalogue entries built when the class loads.
         */
        public static boolean switched;
        public String code;
        public String displayName;
        public int iconRes;
        public String sampleA;
        public String sampleB;
        public boolean featured;
        public int nameRes;

        public LanguageItem() {
            switched = false;
        }

        public LanguageItem(String code, String displayName, int iconRes, int nameRes, boolean featured, String sampleA, String sampleB) {
            this.code = code;
            this.displayName = displayName;
            this.iconRes = iconRes;
            this.sampleA = sampleA;
            this.sampleB = sampleB;
            this.featured = featured;
            this.nameRes = nameRes;
            switched = false;
        }

        /**
         * Only hi, ta, te and ml map to a badge. Any other code, or a null or empty one, returns
         * 0. The isEmpty check also keeps a null code out of the string switch, which would throw
         * on null.
         */
        public final int getBadgeResId() {
            int resId = 0;
            if (!TextUtils.isEmpty(this.code)) {
                switch (this.code) {
                    case "hi":
                        resId = R.drawable.icon_lan_1_iconcode;
                        break;
                    case "ta":
                        resId = R.drawable.icon_lan_2_iconcode;
                        break;
                    case "te":
                        resId = R.drawable.icon_lan_3_iconcode;
                        break;
                    case "ml":
                        resId = R.drawable.icon_lan_4_iconcode;
                        break;
                    default:
                        break;
                }
            }
            return resId;
        }
    }
}
