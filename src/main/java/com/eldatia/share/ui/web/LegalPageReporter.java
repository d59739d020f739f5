/*
 * Turns a loaded web page URL into a page-load statistic when it is one of four fixed legal pages.
 * Each known URL fragment maps to its own statistic code. A failed load reports that code through
 * reportMarkReqFailed, and a successful one through reportMarkReqSucceed together with the
 * latency. URLs that match no fragment report nothing.
 */
package com.eldatia.share.ui.web;

import android.support.v4.util.ArrayMap;

import com.eldatia.share.proto.ProtoStatisticLet;

import java.util.Map;

public final class LegalPageReporter {
    private static final Integer ABOUT_PAGE_CODE = Integer.valueOf(225);
    private static final Integer COPYRIGHT_PAGE_CODE = Integer.valueOf(229);
    private static final Integer PRIVACY_PAGE_CODE = Integer.valueOf(227);
    private static final Integer USER_AGREEMENT_PAGE_CODE = Integer.valueOf(228);
    /**
     * The keys are matched by substring, not by equality, so query strings or schemes around them
     * don't matter.
     */
    private static Map<String, Integer> urlToCode = new ArrayMap<>();

    static {
        urlToCode.put("mobile.shortvideo.example/app/about/index.html", ABOUT_PAGE_CODE);
        urlToCode.put("mobile.shortvideo.example/app/about/privacy.html", PRIVACY_PAGE_CODE);
        urlToCode.put("mobile.shortvideo.example/app/about/user-agreement.html", USER_AGREEMENT_PAGE_CODE);
        urlToCode.put("mobile.shortvideo.example/app/about/copyright.html", COPYRIGHT_PAGE_CODE);
    }

    /**
     * Stops at the first key the URL contains, so at most one report is sent per call. The url
     * must be non-null, because contains is called on it.
     */
    public static void reportLegalPage(String url) {
        for (String key : urlToCode.keySet()) {
            if (url.contains(key)) {
                ProtoStatisticLet.reportMarkReqFailed(urlToCode.get(key).intValue());
                return;
            }
        }
    }

    /**
     * Works like reportLegalPage but records success and passes latency, which the caller measures
     * in milliseconds.
     */
    public static void reportLegalPageWithResult(String url, int latency) {
        for (String key : urlToCode.keySet()) {
            if (url.contains(key)) {
                ProtoStatisticLet.reportMarkReqSucceed(urlToCode.get(key).intValue(), latency);
                return;
            }
        }
    }
}
