package com.eldatia.share.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.eldatia.share.R;

/**
 * Avatar that can carry a small badge in its lower right corner (official accounts).
 */
public class IconYYAvatar extends YYAvatar {

    private boolean isAddIcon;
    private Drawable icon;

    public IconYYAvatar(Context context) {
        super(context);
    }

    public IconYYAvatar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IconYYAvatar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setIsAddIcon(boolean addIcon) {
        // Only a real change schedules a redraw; repeated calls with the same value do nothing.
        if (isAddIcon != addIcon) {
            isAddIcon = addIcon;
            post(new IconAvatarRefreshRunnable(this));
        }
    }

    void refresh() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isAddIcon) {
            if (icon == null) {
                // Loaded on the first draw that shows the badge, then reused.
                icon = getResources().getDrawable(R.drawable.ic_avatar_badge);
            }
            // A third of the shorter side, in the lower right corner. Example: a 120x120 avatar
            // gets a 40x40 badge at (80,80)-(120,120).
            int size = Math.min(getWidth(), getHeight()) / 3;
            icon.setBounds(getWidth() - size, getHeight() - size, getWidth(), getHeight());
            icon.draw(canvas);
        }
    }
}
