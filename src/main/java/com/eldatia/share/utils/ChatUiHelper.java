/*
 * Helpers for the comment UI: a network check, a red no-network toast posted to the UI thread, a
 * builder that turns a comment's likers into styled clickable text, a touch listener that fires
 * those clickable spans inside a TextView, and a walk up the context wrapper chain to an Activity.
 * Spans from buildLikeSpannable react to taps only when the TextView dispatches ClickableSpan
 * clicks, for example through LinkTouchListener.
 */
package com.eldatia.share.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.eldatia.share.R;
import com.eldatia.share.proto.model.VideoCommentItem;
import com.eldatia.share.proto.model.VideoCommentLike;
import com.eldatia.share.ui.detail.comment.listener.CommentActionListener;

import java.util.List;

import sg.bigo.common.AppContextHolder;
import sg.bigo.common.NetworkUtils;
import sg.bigo.common.ThreadUtils;

public final class ChatUiHelper {
    /**
     * Delegates to the library check and hands it the localized network-not-available text; the
     * result is whatever that check returns.
     */
    public static boolean isNetworkUnavailable() {
        return NetworkUtils.checkNetworkAndToast(AppContextHolder.getContext().getString(R.string.network_not_available));
    }

    /**
     * Formats the first liker's nickname into the single-liker template, or into the with-others
     * template together with the count of remaining likes. Returns null when the likers list is
     * empty or when anything throws, such as a null list or a span range past the end of the text.
     */
    public static SpannableString buildLikeSpannable(Context context, VideoCommentItem chatRoomComment, CommentActionListener commentActionListener) {
        SpannableString spanString = null;
        try {
            List<VideoCommentLike> likers = chatRoomComment.videoCommentLike;
            if (likers.size() > 0) {
                if (chatRoomComment.likeCount > 1) {
                    String startPos = "%1$s";
                    String endPos = "%2$s";
                    // The name placeholder's index in the unformatted template is also the name's
                    // index in the result, as long as nothing before it is substituted.
                    int likeWithOthersWithNameStartPos = context.getString(R.string.str_comment_plane_like_with_others).indexOf(startPos);
                    // Passing the literal second placeholder back in as the second argument means
                    // its index is where the others text starts once the name has replaced the
                    // first placeholder. Example: template "%1$s and %2$s" with name "Ann" gives
                    // "Ann and %2$s", index 8.
                    int likeWithOthersOtherSpanStartPos = context.getString(R.string.str_comment_plane_like_with_others, likers.get(0).nickName, endPos).indexOf(endPos);
                    // The count excludes the first liker, so likeCount 4 gives 3.
                    String others = context.getString(R.string.str_comment_plane_others, String.valueOf(chatRoomComment.likeCount - 1));
                    spanString = new SpannableString(context.getString(R.string.str_comment_plane_like_with_others, likers.get(0).nickName, others));
                    spanString.setSpan(new LikerNameSpan(context, commentActionListener, likers), likeWithOthersWithNameStartPos, likeWithOthersWithNameStartPos + likers.get(0).nickName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Only the nickname leads to a user; the others text gets a span whose click
                    // does nothing.
                    spanString.setSpan(new OthersCountSpan(context), likeWithOthersOtherSpanStartPos, others.length() + likeWithOthersOtherSpanStartPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    String start = "%s";
                    // Index of the single placeholder; the same template is then formatted with
                    // the name, so the name span starts here.
                    int likeWithNoOthersStartPos = context.getString(R.string.str_comment_plane_like_without_others).indexOf(start);

                    spanString = new SpannableString(context.getString(R.string.str_comment_plane_like_without_others, likers.get(0).nickName));
                    spanString.setSpan(new LikerNameSpanDuplicate(context, commentActionListener, likers), likeWithNoOthersStartPos, likeWithNoOthersStartPos + likers.get(0).nickName.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        } catch (Exception e) {
            spanString = null;
        }
        return spanString;
    }

    public static void showNoNetworkToast(Context context) {
        ThreadUtils.runOnUiThread(new NoNetworkToast(context));
    }

    public static final class LinkTouchListener implements View.OnTouchListener {
        @Override
        public final boolean onTouch(View view, MotionEvent event) {
            TextView textView = (TextView) view;
            CharSequence text = textView.getText();
            if (!(text instanceof Spanned)) {
                return false;
            }
            Spanned buffer = (Spanned) text;
            int action = event.getAction();
            // Only down and up are handled; moves and cancels return false so the view treats them
            // normally.
            if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) {
                return false;
            }
            // View coordinates become layout coordinates by subtracting the padding and adding the
            // scroll. Example: a tap at x 50 with left padding 10 and no scroll reads layout x 40.
            int x = ((int) event.getX()) - textView.getTotalPaddingLeft();
            int y = ((int) event.getY()) - textView.getTotalPaddingTop();
            int x2 = x + textView.getScrollX();
            int y2 = y + textView.getScrollY();
            Layout layout = textView.getLayout();
            int line = layout.getLineForVertical(y2);
            int off = layout.getOffsetForHorizontal(line, (float) x2);
            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);
            if (link.length == 0) {
                return false;
            }
            // Action 1 is ACTION_UP, so the click fires on release; returning true on the down as
            // well claims the gesture so the up arrives here.
            if (action == 1) {
                link[0].onClick(textView);
            }
            return true;
        }
    }

    /**
     * Returns the first Activity in the ContextWrapper chain, checked before each unwrap because
     * an Activity is itself a ContextWrapper; with no Activity found, the given context comes back
     * unchanged, null included.
     */
    public static Context unwrapActivity(Context context) {
        Context sctx = context;

        // Unwrap the context first.
        while (sctx instanceof ContextWrapper) {
            if (sctx instanceof Activity) {
                return sctx;
            }
            sctx = ((ContextWrapper) sctx).getBaseContext();
        }

        // Check if given or unwrapped context is an instance of activity now.
        if (sctx instanceof Activity) {
            return sctx;
        }

        return context;
    }
}
