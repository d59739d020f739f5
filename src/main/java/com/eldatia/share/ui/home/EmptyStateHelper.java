/*
 * Places at most one placeholder view at a time into a container: a loading placeholder, an error
 * view whose refresh label can be tapped, or a no-more-posts view with that label hidden. Each
 * show method returns early if the same kind is already displayed. Otherwise it calls hide() to
 * remove the current view, then builds and adds a new one. The state and shown fields together
 * record what is displayed. Taps on the refresh label reach the RetryListener through onClick.
 */
package com.eldatia.share.ui.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldatia.share.R;
import com.eldatia.share.ui.widget.ListPlaceHolderView;
import com.eldatia.share.utils.ScreenUtils;

import sg.bigo.common.AppContextHolder;
import sg.bigo.log.LogDelegate;

/**
 * The helper is its own click listener and is registered on the refresh label in both inflated
 * layouts.
 */
public final class EmptyStateHelper implements View.OnClickListener {
    
    /**
     * NONE pairs with shown == false; the other three values are set only while a view is in the
     * container.
     */
    private static final int NONE = 0;
    private static final int LOADING = 1;
    private static final int RETRY = 2;
    private static final int LABEL_MANUAL_MANAGE = 3;
    private Context context;
    private ViewGroup container;
    private RetryListener listener;
    /**
     * The placeholder this helper last added, or null after hide().
     */
    private View view;
    
    private int state = NONE;
    
    private boolean shown = false;
    
    /**
     * With a null container, every show and hide call does nothing.
     */
    public EmptyStateHelper(ViewGroup view, Context context) {
        this.container = view;
        this.context = context;
    }
    
    public void setListener(RetryListener listener) {
        this.listener = listener;
    }
    
    public boolean isShowingNoMore() {
        return shown && state == LABEL_MANUAL_MANAGE;
    }
    
    public void showLoading() {
        if (container != null) {
            // A repeated call while loading keeps the existing view instead of adding a second
            // one.
            if (shown && state == LOADING) {
                return;
            }
            
            // Removes any error or no-more view before the loading view goes in.
            hide();
            
            state = LOADING;
            shown = true;

            view = new ListPlaceHolderView(context);
            container.addView(view);
        }
    }
    
    public void showError() {
        if (container != null) {
            if (shown && state == RETRY) {
                return;
            }
            
            hide();
            
            state = RETRY;
            shown = true;

            // Inflating with the container as parent but attachToRoot false gives the view layout
            // params of the container's type, while the add happens explicitly after setup.
            view = LayoutInflater.from(context).inflate(R.layout.header_topic_empty, container, false);
            TextView retry = (TextView) view.findViewById(R.id.topic_empty_refresh);
            retry.setOnClickListener(this);
            
            container.addView(view);
        }
    }
    
    public void showNoMore() {
        if (container != null) {
            if (shown && state == LABEL_MANUAL_MANAGE) {
                return;
            }
            
            hide();
            
            state = LABEL_MANUAL_MANAGE;
            shown = true;

            view = LayoutInflater.from(context).inflate(R.layout.header_topic_empty, container, false);

            // Reuses the error layout but swaps its icon and text to the no-more message.
            TextView show = (TextView) view.findViewById(R.id.topic_empty_show);
            show.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_label_no_more_posts, 0, 0);
            show.setText(R.string.label_not_more_posts);

            TextView retry = (TextView) view.findViewById(R.id.topic_empty_refresh);
            retry.setVisibility(View.GONE);
            retry.setOnClickListener(this);


            // For example, if 48dp converts to 144px and the current activity's status bar is
            // 72px, the bottom margin is 216px.
            int height = ScreenUtils.dpToPx(48) + ScreenUtils.getStatusBarHeight(AppContextHolder.getCurrentActivity());

            if (view != null) {
                // The params type follows the container's layout type, and each branch sets the
                // same margins; any other container type keeps the inflated defaults.
                ViewGroup.LayoutParams params = view.getLayoutParams();
                if (params instanceof RelativeLayout.LayoutParams) {
                    ((RelativeLayout.LayoutParams)params).leftMargin = 0;
                    ((RelativeLayout.LayoutParams)params).topMargin = 0;
                    ((RelativeLayout.LayoutParams)params).rightMargin = 0;
                    ((RelativeLayout.LayoutParams)params).bottomMargin = height;
                } else if (params instanceof FrameLayout.LayoutParams) {
                    ((FrameLayout.LayoutParams)params).leftMargin = 0;
                    ((FrameLayout.LayoutParams)params).topMargin = 0;
                    ((FrameLayout.LayoutParams)params).rightMargin = 0;
                    ((FrameLayout.LayoutParams)params).bottomMargin = height;
                } else if (params instanceof LinearLayout.LayoutParams) {
                    ((LinearLayout.LayoutParams)params).leftMargin = 0;
                    ((LinearLayout.LayoutParams)params).topMargin = 0;
                    ((LinearLayout.LayoutParams)params).rightMargin = 0;
                    ((LinearLayout.LayoutParams)params).bottomMargin = height;
                }
            }
            
            // Added only after the margins are set, so the first layout already uses them.
            container.addView(view);
        }
    }
    
    public void hide() {
        // Does nothing when nothing is shown, so it is harmless to call before every show.
        if (container != null && view != null && shown) {
            state = NONE;
            shown = false;
            try {
                container.removeView(view);
            } catch (Exception e) {
                // Failures are logged, not rethrown, and view is still cleared below, so the
                // helper always ends in the empty state.
                LogDelegate.errorWithThrowable("ListCaseHelper", "hide", e);
            }
            view = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored when no listener has been set.
        if (listener != null) {
            listener.onRetry();
        }
    }

    public interface RetryListener {
        
        void onRetry();
    }
}
