/*
 * Reporter whose events go under id 0109001, with a helper that maps hi, ta, te and ml to their
 * -IN tags. Any other code maps to hi-IN, and a null name throws NullPointerException in the
 * switch.
 */
package com.eldatia.share.stat;

public class LocaleCodeReporter extends LikeBaseReporter{

    @Override
    protected String getEventId() {
        return "0109001";
    }

    // 语言代码转为带地区的标签，未知时默认hi-IN
    public static String toLocaleTag(String name) {
        String localeTag;
        switch (name) {
            case "hi" :
                localeTag = "hi-IN";
                break;
            case "ta" :
                localeTag = "ta-IN";
                break;
            case "te" :
                localeTag = "te-IN";
                break;
            case "ml" :
                localeTag = "ml-IN";
                break;
            default:
                localeTag = "hi-IN";
                break;
        }
        return localeTag;
    }
}
