/*
 * Supplies the fixed event id under which the recommendation section's statistics are reported.
 */
package com.eldatia.share.ui.recommend.suggest;

import com.eldatia.share.stat.LikeBaseReporter;

public class RecommendStatReporter extends LikeBaseReporter {
    private static final String TAG = RecommendStatReporter.class.getSimpleName();
    @Override
    protected String getEventId() {
        return "0104016";
    }
}
