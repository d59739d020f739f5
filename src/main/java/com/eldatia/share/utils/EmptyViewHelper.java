/*
 * Shows a single placeholder view per helper inside a caller's container. The first show inflates
 * and adds the view; later shows rebind its text and icon and make it visible. hide sets the view
 * to GONE so it can be reused. Each show method stores a state code, which bindState maps to a
 * string and drawable. Only states 0 and 1 show a retry link, and its click is forwarded to the
 * RetryListener given to setListener.
 */
package com.eldatia.share.utils;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldatia.share.R;

public final class EmptyViewHelper implements View.OnClickListener {
    private Context context;
    private View emptyView;
    private RetryListener listener;
    /**
     * State code chosen by the last show call; both bindState and setContent read it.
     */
    private int state = 0;
    private boolean shown = false;
    /**
     * Margins are applied only at first inflation, and only when at least one of them is positive.
     */
    private int topMargin = 0;
    private int bottomMargin = 0;

    public interface RetryListener {
        void onRetry();
    }

    public EmptyViewHelper(Context context) {
        this.context = context;
    }

    public final void showDefault(ViewGroup container) {
        this.state = 0;
        attach(container, 0);
        this.shown = true;
    }

    public final void showNoComments(ViewGroup container) {
        this.state = 2;
        attach(container, 0);
        this.shown = true;
    }

    public final void showNoSearchResult(ViewGroup container) {
        this.state = 7;
        attach(container, 0);
        this.shown = true;
    }

    public final void showNearbyEmpty(ViewGroup container) {
        this.state = 8;
        attach(container, sg.bigo.common.AppContextHolder.getContext().getResources().getColor(R.color.transparent));
        this.shown = true;
    }

    public final boolean isShowing() {
        return this.shown;
    }

    /**
     * Does nothing before the view exists or when it is already hidden; the view stays in its
     * container.
     */
    public final void hide() {
        if (this.emptyView != null && this.shown) {
            this.shown = false;
            this.emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * A null container is ignored. The background colour is set only at inflation, so a later show
     * with another colour keeps the first one; colour 0 is fully transparent.
     */
    private void attach(ViewGroup container, int color) {
        if (container != null) {
            if (this.emptyView == null) {
                // Passing the container with attachToRoot false gives the view layout params of
                // the container's type, which the casts below rely on, without adding the view
                // yet.
                this.emptyView = LayoutInflater.from(this.context).inflate(R.layout.header_topic_empty, container, false);
                this.emptyView.setBackgroundColor(color);
                if (this.topMargin > 0 || this.bottomMargin > 0) {
                    if (container instanceof LinearLayout) {
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.emptyView.getLayoutParams();
                        params.gravity = Gravity.TOP;
                        params.topMargin = this.topMargin;
                        params.bottomMargin = this.bottomMargin;
                        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        this.emptyView.setLayoutParams(params);
                    } else if (container instanceof FrameLayout) {
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.emptyView.getLayoutParams();
                        params.topMargin = this.topMargin;
                        params.bottomMargin = this.bottomMargin;
                        this.emptyView.setLayoutParams(params);
                    }
                }
                // Content is bound before the view is added or made visible, so it does not appear
                // with the previous state's text.
                bindState();
                container.addView(this.emptyView);
                return;
            }
            bindState();
            this.emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * States without a case, such as 3 or 4, leave the previous text and icon in place.
     */
    private void bindState() {
        switch (this.state) {
            case 0:
            case 1:
                setContent(R.string.no_network_connection, R.drawable.img_state_nonetwork);
                return;
            case 2:
                setContent(R.string.dialog_comment_nocomments, R.drawable.iamge_no_comments);
                return;
            case 5:
                setContent(R.string.str_no_like, R.drawable.icon_no_likes);
                return;
            case 6:
                setContent(R.string.str_no_share, R.drawable.icon_no_shares);
                return;
            case 7:
                setContent(R.string.str_no_user_search_result, R.drawable.icon_empty_search);
                return;
            case 8:
                setContent(R.string.str_nearby_empty_no_vlog, R.drawable.video_other_sample_null);
                return;
            case 9:
                setContent(R.string.label_not_more_posts, R.drawable.ic_label_no_more_posts);
                return;
            case 10:
                setContent(R.string.label_not_more_posts, R.drawable.ic_hot_no_more_posts);
                return;
            default:
                return;
        }
    }

    private void setContent(@StringRes int strId, @DrawableRes int drawableId) {
        TextView show = (TextView) this.emptyView.findViewById(R.id.topic_empty_show);
        show.setCompoundDrawablesWithIntrinsicBounds(0, drawableId, 0, 0);
        show.setText(strId);
        TextView refresh = (TextView) this.emptyView.findViewById(R.id.topic_empty_refresh);
        // Every bound state except 0 and 1 hides the retry link; only those two attach this helper
        // as its click listener.
        if (this.state == 2 || this.state == 5 || this.state == 6 || this.state == 7 || this.state == 8 || this.state == 9 || this.state == 10) {
            refresh.setVisibility(View.GONE);
            return;
        }
        refresh.setVisibility(View.VISIBLE);
        refresh.setOnClickListener(this);
    }

    /**
     * With no listener set, a retry click does nothing.
     */
    @Override
    public final void onClick(View v) {
        if (this.listener != null) {
            this.listener.onRetry();
        }
    }

    public final void setListener(RetryListener listener) {
        this.listener = listener;
    }
}
