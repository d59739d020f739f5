package com.eldatia.share.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.Spanned;
import android.util.Patterns;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;

/**
 * Finds the web addresses in a text and makes each one a link.
 */
public final class RangeUtils {

    /**
     * start is inclusive and end exclusive, as the matcher reports them.
     */
    public static final class TextRange {
        public final int start;
        public final int end;
        public final String url;

        TextRange(int start, int end, String url) {
            this.start = start;
            this.end = end;
            this.url = url;
        }
    }

    private RangeUtils() {
    }

    /**
     * Sets a {@link LinkSpan} over each address in text on the spannable that shows it; an address
     * inside another one is skipped.
     */
    @SuppressWarnings("unchecked")
    public static void applySpanRanges(Context context, Spannable spannable, String text) {
        if (text == null) {
            return;
        }
        List<TextRange> ranges = new ArrayList<>();
        // The offsets found in text are applied to spannable, so both must hold the same
        // characters at the same positions.
        Matcher matcher = Patterns.WEB_URL.matcher(text);
        while (matcher.find()) {
            ranges.add(new TextRange(matcher.start(), matcher.end(), matcher.group()));
        }
        Collections.sort(ranges, new RangeComparator());
        // This holds the end of the last linked range. Starting at -1 lets a range at offset 0
        // through.
        int coveredEnd = -1;
        for (TextRange range : ranges) {
            // After [0,10) is linked, [4,8) is skipped. [10,15) is kept, since a range may start
            // exactly where the last one ended.
            if (range.start < coveredEnd) {
                continue;
            }
            LinkSpan span = new LinkSpan(context);
            span.setUrl(range.url);
            spannable.setSpan(span, range.start, range.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            coveredEnd = range.end;
        }
    }
}
