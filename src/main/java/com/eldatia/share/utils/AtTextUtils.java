/*
 * Turns comment text into clickable Android text, and builds or reads the JSON payload of a
 * comment. buildAtSpans, reached through toAtSpannable, rewrites inline atPattern tags into
 * "@nickname" runs with a click span carrying the uid. applyAtSpans instead spans AtInfo ranges on
 * unchanged text. buildCommentJson writes short keys that parseReplyInfo and parseReplyText read
 * back, and linkifyUrls swaps each URL for an icon and a " Link" label.
 */
package com.eldatia.share.utils;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Pair;
import android.util.Patterns;

import com.eldatia.share.R;
import com.eldatia.share.proto.model.AtInfo;
import com.eldatia.share.proto.model.VideoCommentItem;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.common.AppContextHolder;
import sg.bigo.common.CollectionUtils;
import sg.bigo.log.LogDelegate;

public final class AtTextUtils {
    // Matches "@_n:<nickname>@_i:<uid> " tags
    public static final Pattern atPattern = Pattern.compile("@_n:[\\s\\S]*?@_i:[\\+\\-]{0,1}\\d+ ");

    /**
     * Builds new text with each tag replaced, recording {start, end, uid} in output coordinates,
     * so that spans still fit after the tags shrink.
     */
    private static SpannableString buildAtSpans(Context context, String text, ClickSpanUtils.ClickableTextSpan.IndexClickListener indexClickListener) {
        List<int[]> spans = new ArrayList<int[]>();
        SpannableString spannableString = null;
        StringBuilder s = new StringBuilder();
        if (!TextUtils.isEmpty(text)) {
            int lastIndex = 0;
            int lastLength = 0;
            Matcher matcher = atPattern.matcher(text);
            while (matcher.find()) {
                String mtgs = matcher.group();
                int index = text.indexOf(mtgs, lastIndex + lastLength);
                if (index > lastIndex + lastLength) {
                    s.append(text.substring(lastLength + lastIndex, index));
                }
                int spanStart;
                int spanEnd;
                int uid = 0;
                // Slices between the 4-character "@_n:" and the "@_i" before the last colon. For
                // "@_n:Bob@_i:42 " the last colon is at 10, so the nickname is "Bob" (4 to 7) and
                // the uid is "42" (11 to 13). An empty nickname shows as "@NA".
                String nickName = mtgs.substring(4, mtgs.lastIndexOf(":") - 3);
                if (TextUtils.isEmpty(nickName)) {
                    nickName = "NA";
                }
                try {
                    // An unparsable or out-of-range uid leaves 0, but the mention still shows.
                    uid = Integer.parseInt(mtgs.substring(mtgs.lastIndexOf(":") + 1, mtgs.length() - 1));
                } catch (Exception e) {
                }
                String spanText = null;
                if (TextUtils.isEmpty(spanText)) {
                    spanText = "@" + nickName;
                }
                if (spanText != null) {
                    spanStart = s.length();
                    spanEnd = s.length() + spanText.length();
                    spans.add(new int[]{spanStart, spanEnd, uid});
                    s.append(spanText);
                }
                lastIndex = index;
                lastLength = mtgs.length();
            }
            if (lastIndex + lastLength < text.length()) {
                s.append(text.substring(lastIndex + lastLength, text.length()));
            }
            spannableString = new SpannableString(s.toString());
            for (int[] span : spans) {
                // 0x21 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text typed at either edge stays
                // outside the mention. span[2] passes the parsed uid on.
                spannableString.setSpan(new ClickSpanUtils.ClickableTextSpan(span[2], context, indexClickListener, context.getResources().getColor(R.color.sharemedia_text_highlight)),
                        span[0], span[1], 0x00000021);
            }
        } else {
            spannableString = new SpannableString("");
        }
        return spannableString;
    }

    /**
     * Passes a null list, which makes applyAtSpans add nothing, so this only wraps the text. Empty
     * input gives an empty result.
     */
    public static SpannableString toAtTagString(Context context, CharSequence text) {
        SpannableString atSpanList;
        if (TextUtils.isEmpty(text)) {
            atSpanList = new SpannableString("");
        } else {
            atSpanList = applyAtSpans(context, new SpannableString(text), null, false, 0, true, null);
        }
        return atSpanList;
    }

    /**
     * Spans ss in place and returns the same object. A null or empty list leaves it untouched.
     */
    public static SpannableString applyAtSpans(final Context context, SpannableString ss, List<AtInfo> list, boolean underLine, int hightLightColor,
                                               boolean enabled, ClickSpanUtils.ClickableTextSpan.ContextClickListener contextClickListener) {
        if (list != null && list.size() != 0) {
            try {
                // One bad range, such as an index past the text, ends the loop with a log entry.
                // Spans already set stay.
                for (AtInfo atInfo : list) {
                    ClickSpanUtils.ClickableTextSpan m3 = new ClickSpanUtils.ClickableTextSpan(atInfo.uid, context, contextClickListener, underLine, hightLightColor);
                    m3.setBold(enabled);
                    ss.setSpan(m3, atInfo.getAtCharIndex(), atInfo.getEnd(), 0x00000021);
                }
            } catch (Exception e) {
                LogDelegate.error("genAtTagString", e.getMessage());
            }
        }
        return ss;
    }

    /**
     * Missing keys give uid 0 and an empty nickname. Input that is not JSON gives null.
     */
    public static Pair<Integer, String> parseReplyInfo(String commentJson) {
        Pair<Integer, String> replyInfo = null;
        try {
            JSONObject json = new JSONObject(commentJson);
            int replyTo = json.optInt("re_uid");
            String replyToNickName = json.optString("re_n");
            replyInfo = new Pair<Integer, String>(replyTo, replyToNickName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return replyInfo;
    }

    public static String parseReplyText(String commentJson) {
        String replyText = "";
        try {
            JSONObject json = new JSONObject(commentJson);
            replyText = json.optString("re_txt");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return replyText;
    }

    /**
     * Writes "txt" first. A reply adds the target's uid, nickname, text and its own mentions.
     * Empty mention lists are omitted, and a JSONException returns null.
     */
    public static String buildCommentJson(String text, VideoCommentItem replyTo, List<AtInfo> ats) {
        JSONObject root = new JSONObject();
        String json = null;
        try {
            root.put("txt", text);
            if (replyTo != null) {
                root.put("re_uid", replyTo.uid);
                root.put("re_n", replyTo.nickName);
                root.put("re_txt", replyTo.comment);
                List<AtInfo> originAtInfos = replyTo.getAtInfos();
                if (!CollectionUtils.isCollectionEmpty(originAtInfos)) {
                    root.put("origin_at_infos", AtInfo.toJson(originAtInfos));
                }
            }
            if (!CollectionUtils.isCollectionEmpty(ats)) {
                root.put("at_infos", AtInfo.toJson(ats));
            }
            json = root.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public static SpannableString toAtSpannable(Context context, String text, ClickSpanUtils.ClickableTextSpan.IndexClickListener clickSpanListener) {
        SpannableString atSpanList;
        if (TextUtils.isEmpty(text)) {
            atSpanList = new SpannableString("");
        } else {
            atSpanList = buildAtSpans(context, text, clickSpanListener);
        }
        return atSpanList;
    }

    public static SpannableStringBuilder linkifyUrls(Context context, String text, @DrawableRes int linkIcon, @ColorInt int iconTintColor) {
        Matcher matcher = Patterns.WEB_URL.matcher(text);
        String match;
        int startIndex;
        int start = 0;
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        while (matcher.find()) {
            match = matcher.group();
            if (!TextUtils.isEmpty(match)) {
                startIndex = text.indexOf(match, start);
                if (startIndex != -1) {
                    spannableStringBuilder.append(text, start, startIndex);
                    start = spannableStringBuilder.length();
                    spannableStringBuilder.append(" Link");
                    // The icon, drawn baseline-aligned, covers only the leading space. The
                    // LinkSpan covers the whole label and holds the URL.
                    spannableStringBuilder.setSpan(new ImageSpan(AppContextHolder.getContext(), linkIcon, 1), start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    LinkSpan linkSpan = new LinkSpan(context);
                    linkSpan.setUrl(match);
                    linkSpan.setTextColor(iconTintColor);
                    linkSpan.disableUnderline();
                    spannableStringBuilder.setSpan(linkSpan, start, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    start = startIndex + match.length();
                }
            }
        }
        // A start of 0 means nothing was replaced, so the whole input is copied. Otherwise only
        // the tail after the last URL is copied.
        if (start == 0) {
            spannableStringBuilder.append(text);
        } else if (start != text.length()) {
            spannableStringBuilder.append(text, start, text.length());
        }
        return spannableStringBuilder;
    }
}
