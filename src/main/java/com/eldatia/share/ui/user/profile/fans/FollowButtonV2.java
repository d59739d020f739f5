/*
 * A follow button with an icon and an auto-resizing label that paints itself for a relation byte
 * and can report taps to an ActionListener. setActionLisenter stores the listener and installs a
 * FollowButtonClickListener on the first call only; later calls just swap the stored listener.
 * setFollowState records the relation it was given, while setFollowUI lets a caller set the icon,
 * background and label directly from resource ids.
 */
package com.eldatia.share.ui.user.profile.fans;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.eldatia.share.R;
import com.eldatia.share.ui.views.AutoResizeTextView;

public class FollowButtonV2 extends LinearLayout {
    AutoResizeTextView titleText;
    ImageView icon;
    View.OnClickListener clickListener;
    /**
     * Last non-null value passed to setFollowState; it stays null until the first such call.
     */
    Byte relation;
    ActionListener actionListener;

    public interface ActionListener {
        void onFollowClick();

        void onUnfollowClick();
    }

    public FollowButtonV2(Context context) {
        super(context);
        initView(context);
    }

    public FollowButtonV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FollowButtonV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_follow_btn_v2, this, true);
        this.icon = (ImageView) findViewById(R.id.img_icon);
        this.titleText = (AutoResizeTextView) findViewById(R.id.follow_tx);
    }

    public ActionListener getActionLisenter() {
        return this.actionListener;
    }

    public void setActionLisenter(ActionListener lisenter) {
        this.actionListener = lisenter;
        // The click listener is created only once, so repeated calls never stack listeners on the
        // view.
        if (this.clickListener == null) {
            this.clickListener = new FollowButtonClickListener(this);
            setOnClickListener(this.clickListener);
        }
    }

    /**
     * Values 0 and 1 show a grey following label, each with its own icon. Any other value shows
     * the follow label with a selector-based background and text colour. Null is ignored and
     * leaves relation unchanged.
     */
    public final void setFollowState(Byte relation) {
        if (relation != null) {
            this.relation = relation;
            this.titleText.setText(R.string.str_follow);
            this.titleText.setVisibility(View.VISIBLE);
            switch (this.relation) {
                case (byte) 1:
                    setBackgroundResource(R.drawable.selector_recommend_follow_btn);
                    this.icon.setImageResource(R.drawable.ic_follow_each_other);
                    this.titleText.setTextColor(getContext().getResources().getColor(R.color.colorcccccc));
                    this.titleText.setText(R.string.following);
                    return;
                case (byte) 0:
                    this.icon.setImageResource(R.drawable.ic_followed);
                    setBackgroundResource(R.drawable.selector_recommend_follow_btn);
                    this.titleText.setTextColor(getContext().getResources().getColor(R.color.colorcccccc));
                    this.titleText.setText(R.string.following);
                    return;
                default:
                    setBackgroundResource(R.drawable.selector_comm_follow_btn);
                    this.icon.setImageResource(R.drawable.ic_follow_add);
                    this.titleText.setVisibility(View.VISIBLE);
                    this.titleText.setTextColor(getContext().getResources().getColor(R.color.selector_follow_tx));
                    this.titleText.setText(R.string.str_follow);
                    return;
            }
        }
    }

    /**
     * states needs at least three entries: the icon, background and label resource ids. A negative
     * icon or background id leaves that part as it is, and a label id of zero or less hides the
     * label. Example: {-1, bg, 0} keeps the icon, sets the background and hides the text.
     */
    public void setFollowUI(int[] states) {
        int iconRes = states[0];
        int bgRes = states[1];
        int txtRes = states[2];
        if (iconRes >= 0) {
            this.icon.setImageResource(iconRes);
        }
        if (bgRes >= 0) {
            setBackgroundResource(bgRes);
        }
        if (txtRes > 0) {
            this.titleText.setVisibility(View.VISIBLE);
            this.titleText.setText(txtRes);
            return;
        }
        this.titleText.setVisibility(View.GONE);
    }
}
