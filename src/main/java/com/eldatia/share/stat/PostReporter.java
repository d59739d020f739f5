/*
 * Reporter for event id "0104001" whose code and postId are static, so every PostReporter shares
 * the last values set.
 */
package com.eldatia.share.stat;

public class PostReporter extends LikeBaseReporter {
    @Override
    protected String getEventId() {
        return "0104001";
    }

    public static int code = 0;
    public static long postId = 0;


    public static void setCode(int n) {
        code = n;
    }
    public static void setPostId(long id) {
        postId = id;
    }

    public static int getCode() {
        return code;
    }

    @Override
    public void reportWithCommonData() {
        int c = PostReporter.code;
        // post_id is added only for codes 201 and 503; other codes report without it.
        if (c == 201 || c == 503) {
            with("post_id", PostReporter.postId);
        }
        report();
    }
}
