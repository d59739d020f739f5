/*
 * Lays out a profile photo grid of one big square on the left and up to four small squares in two
 * rows to its right, and lets the user press and drag a photo to reorder the list. rebuildViews
 * inflates one child per PicItem and wraps it in an AlbumItem, whose position, size, scale and
 * translation targets follow the item's current slot while a drag reshuffles slots.
 * dispatchTouchEvent drives the gesture: a press on a non-empty photo snapshots it and schedules
 * startDrag after a short delay. Moves then glide a floating window copy and swap entries in the
 * PicItem list while animating the displaced items, and release drops the item and rebuilds every
 * child from the reordered list. onTouch, set on each child, separately detects short taps.
 */
package com.eldatia.share.ui.user.profile.setting;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.eldatia.share.R;
import com.eldatia.share.ui.user.profile.picture.album.PicItem;
import com.eldatia.share.ui.views.YYImageView;
import com.eldatia.share.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class AlbumView extends ViewGroup implements View.OnTouchListener {
    /**
     * Number of small squares per row and the divisor in both size formulas: the big square takes
     * half the usable width, and each small square takes half of that minus one gap.
     */
    private static final int SMALL_ICON_PER_SCREEN_COUNT = 2;
    /**
     * Delay in milliseconds between a draggable press and startDrag; a finger lifted sooner
     * removes the pending runnable, so no drag starts.
     */
    private final static int LONG_PRESS_TIME = 100;

    /**
     * Gap between squares in dp; this view reads it only in its constructor, so a change affects
     * only views built afterwards.
     */
    public static int itemSpacingDp = 5;

    /**
     * -1 until onWindowFocusChanged fills it in; a result of 0 leaves it eligible to be computed
     * again on the next focus gain.
     */
    private int statusBarHeight = -1;

    /**
     * One wrapper per child in inflation order; that order and the child order stay fixed during a
     * drag, while each wrapper's position field changes.
     */
    private List<AlbumItem> itemViews = new ArrayList<>();

    private List<PicItem> images;

    /**
     * When false, a drag still floats the copy but never swaps items.
     */
    boolean reorderEnabled = true;

    /**
     * Count of non-empty PicItems from the last rebuild; presses and drop targets at positions
     * beyond it are ignored.
     */
    private int imageCount;

    /**
     * Tap limits used by onTouch: the finger must stay within this many pixels on each axis and
     * lift within CLICK_TIMEOUT_MS.
     */
    public static int CLICK_SLOP_PX = 20;
    public static int CLICK_TIMEOUT_MS = 120;

    /**
     * Both sizes stay -1 until rebuildViews or onMeasure computes them from the screen width.
     */
    private int bigItemSize = -1;
    int smallItemSize = -1;
    public int itemSpacing = -1;

    /**
     * Bound to the constructing thread's looper, so longPressRunnable runs on that thread.
     */
    private Handler handler = new Handler();
    private Runnable longPressRunnable = new Runnable() { // 长按时的操作
        @Override
        public void run() {
            startDrag();
        }
    };

    // Shows a floating copy of the pressed item that follows the finger
    private void startDrag() {
        // The window manager and layout params are created on the first drag and reused
        // afterwards; only x, y and the view change per drag.
        if (windowManager == null) {
            windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            dragParams = new WindowManager.LayoutParams();
            dragParams.format = PixelFormat.TRANSLUCENT;
            // Not touchable, so the finger's events keep reaching this view underneath, which
            // moves the copy; top-left gravity makes x and y absolute screen offsets.
            dragParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
            dragParams.gravity = Gravity.TOP | Gravity.LEFT;
            // The copy is 80% of a small square, for example 206 px for a 258 px square.
            dragParams.width = (int) (0.8 * smallItemSize);
            dragParams.height = dragParams.width;
        }
        dragging = true;
        int[] location = new int[2];
        getLocationOnScreen(location);
        // Centres the copy on the finger: the view's screen origin plus the touch point, minus
        // half the copy's size, lifted by one itemSpacing.
        dragParams.x = location[0] + touchX - dragParams.width / 2;
        dragParams.y = location[1] + touchY - dragParams.height / 2 - itemSpacing;
        // A fresh ImageView is added for each drag and removed on ACTION_UP or ACTION_CANCEL; it
        // shows the bitmap captured on ACTION_DOWN.
        dragView = new ImageView(getContext());
        dragView.setImageBitmap(dragBitmap);
        windowManager.addView(dragView, dragParams);
    }

    AlbumView.OnItemClickListener itemClickListener;

    /**
     * Per-child bookkeeping: position is the slot the item currently occupies (0 is the big
     * square), size is that slot's edge length, and targetX, targetY and scale are the translation
     * and scale that carry the view from its laid-out place to that slot.
     */
    private final class AlbumItem {
        public View itemView;
        public int position;
        public int size;
        /**
         * start holds the translation before the latest swap and target the cumulative one after
         * it; each swap adds to target, so several swaps in one drag stack up.
         */
        public int startX = 0, startY = 0, targetX = 0, targetY = 0;
        public float scale = 1f;
        public TextView hintView;

        public AlbumItem(View _view, int pos, int _size, TextView _hint) {
            itemView = _view;
            position = pos;
            size = _size;
            hintView = _hint;
        }
    }


    public interface OnItemClickListener {
    }

    int downX;
    int downY;
    long downTime;

    public AlbumView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Converts itemSpacingDp to pixels with the display density, for example 5 dp at density 3
        // gives 15 px.
        itemSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, itemSpacingDp, context.getResources().getDisplayMetrics());
    }

    public AlbumView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    boolean dragging = false;
    View activeView = null;
    int touchX, touchY, currentX, currentY;

    int dropPosition = -1;
    int pressedPosition;
    WindowManager.LayoutParams dragParams;

    /**
     * Reused across findItemAt calls instead of being allocated per touch event.
     */
    private Rect hitRect;
    /**
     * Returns the first visible child whose hit rectangle holds the point, in this view's
     * coordinates like the event. While dragging, the dragged child is INVISIBLE, so it is skipped
     * and the lookup finds the slot under the finger; gaps and padding give null.
     */
    private final AlbumItem findItemAt(int x, int y) {
        if (hitRect == null) {
            hitRect = new Rect();
        }
        for (AlbumItem albumItem : itemViews) {
            View view = albumItem.itemView;
            if (view.getVisibility() != View.VISIBLE) {
                continue;
            }
            view.getHitRect(hitRect);
            if (hitRect.contains(x, y)) {
                return albumItem;
            }
        }
        return null;
    }

    WindowManager windowManager;
    ImageView dragView;
    Bitmap dragBitmap;

    /**
     * Tries three sources in turn and returns the first non-zero top: this view's visible
     * rectangle, then the window's visible frame, then the platform's internal status_bar_height
     * dimension read through reflection. If reflection throws, the exception is printed and 0 is
     * returned.
     */
    private final int getStatusBarHeight(Context context) {
        Rect rect = new Rect();
        getGlobalVisibleRect(rect);
        int top = rect.top;
        if (top != 0) {
            return top;
        }
        getWindowVisibleDisplayFrame(rect);
        top = rect.top;
        if (top != 0) {
            return top;
        }
        try {
            Class forName = Class.forName("com.android.internal.R$dimen");
            Object newInstance = forName.newInstance();
            return context.getResources().getDimensionPixelSize(Integer.parseInt(forName.getField("status_bar_height").get(newInstance).toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return top;
    }

    /**
     * Null is ignored and the current children kept; otherwise the list reference is stored, so
     * later reorders swap entries in the caller's own list, and every child is rebuilt.
     */
    public void setImagesAdapter(List<PicItem> data) {
        if (data != null) {
            this.images = data;
            rebuildViews();
        }
    }

    /**
     * Discards every child and wrapper and inflates a fresh one per PicItem, so translations and
     * scales left from a drag are reset; item i gets position i and the slot size for i.
     */
    private final void rebuildViews() {
        itemViews.clear();
        removeAllViews();
        imageCount = 0;
        for (int i = 0; i < images.size(); i++) {
            final int idx = i;

            final PicItem item = images.get(i);

            FrameLayout viewGroup = (FrameLayout) View.inflate(getContext(), R.layout.album_item_layout, null);

            YYImageView imgItemIcon = (YYImageView) viewGroup.findViewById(R.id.album_photo_img);
            View overlay_img = viewGroup.findViewById(R.id.album_upload_failed);
            View overly_user = viewGroup.findViewById(R.id.add_layout);
            TextView overlay_input = (TextView) viewGroup.findViewById(R.id.avatar_center_hint);
            TextView overlay_avatar = (TextView) viewGroup.findViewById(R.id.avatar_bottom_hint);

            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(0, 0);
            // Example: a 1080 px screen, no padding and 15 px spacing give bigItemSize (1080 - 15)
            // / 2 = 532 and smallItemSize (532 - 15) / 2 = 258, so two small squares plus a gap
            // (531 px) match the big square's height.
            if (i == 0) {
                bigItemSize = computeItemSize();
                params.width = bigItemSize;
                params.height = bigItemSize;
            } else {
                smallItemSize = (computeItemSize() - itemSpacing / 1) / SMALL_ICON_PER_SCREEN_COUNT;
                params.width = smallItemSize;
                params.height = smallItemSize;
            }
            // An empty slot shows the add overlay, and only slot 0 also shows the centre hint;
            // empty items are not counted in imageCount.
            if (item.isEmpty()) {
                overly_user.setVisibility(View.VISIBLE);

                if (i == 0) {
                    overlay_input.setVisibility(View.VISIBLE);
                } else {
                    overlay_input.setVisibility(View.GONE);
                }
                overlay_avatar.setVisibility(View.GONE);
            } else {
                imageCount++;
                // The big slot prefers a local file, falls back to the large remote URL and shows
                // the bottom hint; small slots fall back to the mid-size URL instead.
                if (i == 0) {
                    if (!TextUtils.isEmpty(item.getLocalPath())) {
                        imgItemIcon.setImageUrl(item.getLocalPath());
                    } else {
                        imgItemIcon.setImageUrl(item.getBigUrl());
                    }
                    overlay_avatar.setVisibility(View.VISIBLE);
                } else {
                    if (!TextUtils.isEmpty(item.getLocalPath())) {
                        imgItemIcon.setImageUrl(item.getLocalPath());
                    } else {
                        imgItemIcon.setImageUrl(item.getMidUrl());
                    }
                    overlay_avatar.setVisibility(View.GONE);
                }
                // The failed overlay is shown only while isFailed reports true.
                if (item.isFailed()) {
                    overlay_img.setVisibility(View.VISIBLE);
                } else {
                    overlay_img.setVisibility(View.GONE);
                }
                overly_user.setVisibility(View.GONE);
            }

            // The wrapper's hint is the bottom hint view, and its size is the slot size just
            // chosen.
            AlbumItem albumItem = new AlbumItem(viewGroup, idx, params.width, overlay_avatar);
            itemViews.add(albumItem);
            addView(viewGroup, params);
        }

        // Every child gets this view as its touch listener, so onTouch sees each child's events
        // for tap detection.
        bindTouchListeners();
    }

    /**
     * Half of the screen width left after one gap and the horizontal padding, rounded down by
     * integer division; it uses the screen width, not this view's measured width.
     */
    private int computeItemSize() {
        return (ScreenUtils.getScreenWidth(getContext()) - itemSpacing - getPaddingLeft() - getPaddingRight()) / SMALL_ICON_PER_SCREEN_COUNT;
    }

    private void bindTouchListeners() {
        for (int i = 0; i < itemViews.size(); i++) {
            itemViews.get(i).itemView.setOnTouchListener(this);
        }
    }

    AnimatorSet reorderAnimator = null;

    // 创建一个动画
    private static AnimatorSet createMoveAnimator(View view, float startX, float endX, float startY, float endY, float startScale, float endScale) {
        // Builds one ObjectAnimator that moves and scales the view together from the start values
        // to the end values; duration and interpolator come from the set the caller adds it to.
        AnimatorSet animatorSet = new AnimatorSet();
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("translationX", startX, endX);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("translationY", startY, endY); // Y移动的范围
        PropertyValuesHolder pvhScaleX = PropertyValuesHolder.ofFloat("scaleX", startScale, endScale);
        PropertyValuesHolder pvhScaleY = PropertyValuesHolder.ofFloat("scaleY", startScale, endScale);
        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(view, pvhX, pvhY, pvhScaleX, pvhScaleY);
        animatorSet.playTogether(anim);
        return animatorSet;
    }

    /**
     * Swaps two entries in place: set(a, get(b)) returns a's old value, which is then stored at b.
     */
    private static void swapItems(List<?> l, int a, int b) {
        ((List) l).set(b, ((List) l).set(a, l.get(b)));
    }

    /**
     * Linear search for the wrapper currently in slot pos, or null; findItemByView below does the
     * same by child view.
     */
    private final AlbumItem findItemByPosition(int pos) {
        for (AlbumItem albumItem : itemViews) {
            if (albumItem.position == pos) return albumItem;
        }
        return null;
    }

    private final AlbumItem findItemByView(View view) {
        for (AlbumItem albumItem : itemViews) {
            if (albumItem.itemView == view) return albumItem;
        }
        return null;
    }

    public void setOnItemClickListener(AlbumView.OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }


    /**
     * Sees every event before the children do and runs the drag gesture on it; each path ends in
     * the default dispatch, so the children still receive the event and onTouch can see it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // 按下
            case MotionEvent.ACTION_DOWN:
                // A new press clears drag state and any pending long press left from the previous
                // gesture.
                dragging = false;
                handler.removeCallbacks(longPressRunnable);
                touchX = (int) event.getX();
                touchY = (int) event.getY();



                int position = -1;

                AlbumItem albumItem = findItemAt(touchX, touchY);
                // A press over a gap or padding gets only normal handling.
                if (albumItem == null) {
                    return super.dispatchTouchEvent(event);
                }

                position = albumItem.position;
                pressedPosition = position;

                // Positions beyond imageCount and empty items are not draggable, so an empty slot
                // never starts a drag.
                if (pressedPosition == -1 || pressedPosition > imageCount) {
                    return super.dispatchTouchEvent(event);
                }

                if (pressedPosition != -1 && images.get(pressedPosition).isEmpty()) {
                    return super.dispatchTouchEvent(event);
                }
                // Stops the enclosing ScrollView from taking over once a draggable item is
                // pressed, so vertical moves reach this view.
                setScrollViewtDisallowIntercept(true);
                activeView = albumItem.itemView;

                // The snapshot is copied out of the drawing cache before the cache is destroyed,
                // so dragBitmap stays valid for the floating copy.
                activeView.setDrawingCacheEnabled(true);

                dragBitmap = Bitmap.createBitmap(activeView.getDrawingCache());
                activeView.destroyDrawingCache();
                // The drag begins only if no up, cancel or new down removes this runnable within
                // LONG_PRESS_TIME.
                handler.postDelayed(longPressRunnable, LONG_PRESS_TIME);

                break;
            // 移动
            case MotionEvent.ACTION_MOVE:
                currentX = (int) event.getX();
                currentY = (int) event.getY();
                // Moves are handled only after startDrag has shown the copy, and only once the
                // finger has moved more than 5 px on either axis since the last handled move;
                // touchX and touchY then become the new reference point.
                if (dragView != null && dragging) {
                    if (Math.abs(touchX - currentX) > 5 || Math.abs(touchY - currentY) > 5) {
                        touchX = currentX;
                        touchY = currentY;
                        final int x = (int) event.getX();
                        final int y = (int) event.getY();
                        if (windowManager != null) {
                            // Hiding the real child leaves its slot empty on screen and removes it
                            // from findItemAt's hits.
                            activeView.setVisibility(View.INVISIBLE);
                            int[] location = new int[2];
                            getLocationOnScreen(location);
                            // Same centring as startDrag: this view's screen origin plus the touch
                            // point, minus half the copy, raised by itemSpacing.
                            dragParams.x = x + location[0] - (dragParams.width / 2);
                            dragParams.y = y + location[1] - (dragParams.height / 2) - itemSpacing;
                            windowManager.updateViewLayout(dragView, dragParams);
                        }

                        currentX = (int) event.getX();
                        currentY = (int) event.getY();

                        if (dragView != null) {
                            int targetPosition = -1;
                            // A finger over a gap or padding causes no reorder.
                            AlbumItem targetItem = findItemAt(currentX, currentY);
                            if (targetItem != null) {
                                targetPosition = targetItem.position;
                            } else {
                                return super.dispatchTouchEvent(event);
                            }
                            // Reorders only onto a different, non-empty slot at or below
                            // imageCount.
                            if (targetPosition <= imageCount && targetPosition != pressedPosition && targetPosition != -1) {
                                if (!images.get(targetPosition).isEmpty()) {
                                    if (reorderEnabled) {
                                        int oldPos = pressedPosition;
                                        int newPos = targetPosition;

                                        //从前往后
                                        final boolean reverse = newPos > oldPos;

                                        // reverse is true when moving toward higher positions;
                                        // each loop step below swaps the dragged item with one
                                        // neighbour, so a jump over several slots runs as a chain
                                        // of single swaps, each adding its own animator here.
                                        List<Animator> animators = new LinkedList<>();

                                        // album is the dragged item's wrapper; its view is hidden
                                        // and not animated, but its targetX, targetY and scale
                                        // accumulate over every swap and are applied on release.
                                        final AlbumItem album = findItemByPosition(oldPos);
                                        if (album != null) {
                                            int end = -1;
                                            if (reverse) {

                                                // Moving forward: the item in each slot from pressed
                                                // + 1 up to the target shifts one slot back while
                                                // the dragged item takes its slot.
                                                for (int i = pressedPosition + 1; i <= targetPosition; i++) {
                                                    AlbumItem current = findItemByPosition(i);
                                                    if (current != null) {
                                                        current.startX = current.targetX;
                                                        current.startY = current.targetY;
                                                        View tmpView = current.itemView;
                                                        // Entering or leaving the big slot changes size, so
                                                        // the two items exchange scale by the ratio of their
                                                        // sizes. Example with sizes 532 and 258, dragging
                                                        // from slot 0: scaleRate is about 2.06, so the small
                                                        // item grows to about 2.06 and the dragged one
                                                        // shrinks to about 0.49.
                                                        if (i == 1) {
                                                            float scaleRate = (float) album.size / current.size;

                                                            current.scale *= scaleRate;
                                                            // Snaps float drift back to exactly 1 after a round
                                                            // trip through both ratios.
                                                            if (Math.abs(1.0f - current.scale) < 0.001) {
                                                                current.scale = 1.0f;
                                                            }
                                                            // Offsets between slot 1 and slot 0 for the
                                                            // bottom-centre pivot: with sizes 258 and 532 and
                                                            // spacing 15, deltaX is 129 + 266 + 15 = 410 and
                                                            // deltaY is 258 + 15 = 273, so the small item moves
                                                            // 410 left and 273 down while the dragged one moves
                                                            // the opposite way.
                                                            int deltaX = current.size / 2 + album.size / 2 + itemSpacing;
                                                            int deltaY = current.size + itemSpacing;
                                                            current.targetX += -deltaX;
                                                            current.targetY += deltaY;

                                                            album.scale = 1.0f / scaleRate * album.scale;
                                                            if (Math.abs(1.0f - album.scale) < 0.001) {
                                                                album.scale = 1.0f;
                                                            }
                                                            album.targetX += deltaX;
                                                            album.targetY += -deltaY;

                                                            // The backing list is swapped in step with each slot
                                                            // move, so images matches the new slot order when
                                                            // the views are rebuilt.
                                                            swapItems(images, i, i - 1);
                                                        } else if (i == 2) {

                                                            current.startX = current.targetX;
                                                            // Slot 2 to slot 1 is a horizontal step of one small
                                                            // square plus a gap, for example 273 px left for the
                                                            // shifted item and 273 px right for the dragged one.
                                                            end = current.size + itemSpacing;
                                                            current.targetX += -end;
                                                            current.startY = current.targetY;
                                                            current.targetY += 0;
                                                            album.targetX += end;
                                                            album.targetY += 0;
                                                            swapItems(images, i, i - 1);
                                                        } else if (i == 3) {

                                                            // Slot 3 to slot 2 goes up one row and right one
                                                            // column; the dragged item moves the opposite way.
                                                            current.targetX += current.size + itemSpacing;
                                                            current.targetY += -(current.size + itemSpacing);
                                                            album.targetX += -(current.size + itemSpacing);
                                                            album.targetY += current.size + itemSpacing;
                                                            swapItems(images, i, i - 1);
                                                        } else if (i == 4) {
                                                            // Slot 4 to slot 3 is one column to the left.
                                                            current.targetX += -(current.size + itemSpacing);
                                                            current.targetY += 0;
                                                            album.targetX += current.size + itemSpacing;
                                                            album.targetY += 0;
                                                            swapItems(images, i, i - 1);
                                                        }

                                                        // Slot numbers and sizes are updated after each
                                                        // step, so the next iteration and findItemByPosition
                                                        // see the new arrangement.
                                                        album.position = i;
                                                        activeView = album.itemView;

                                                        current.position = i - 1;
                                                        // Pivot at the bottom centre (getHeight() / 1 is the
                                                        // full height), which the scale and offset
                                                        // arithmetic above is built around.
                                                        tmpView.setPivotX(tmpView.getWidth() / 2);
                                                        tmpView.setPivotY(tmpView.getHeight() / 1);

                                                        if (album.position == 0) {
                                                            album.size = bigItemSize;
                                                        } else {
                                                            album.size = smallItemSize;
                                                        }

                                                        if (current.position == 0) {
                                                            current.size = bigItemSize;
                                                        } else {
                                                            current.size = smallItemSize;
                                                        }

                                                        // Each displaced item slides from its previous
                                                        // translation to the new one while popping from 80%
                                                        // to its final scale.
                                                        AnimatorSet tmpAnimator = createMoveAnimator(tmpView, current.startX, current.targetX, current.startY, current.targetY, (float) (current.scale * 0.8), current.scale);
                                                        animators.add(tmpAnimator);
                                                    } else {
                                                        return super.dispatchTouchEvent(event);
                                                    }
                                                }
                                            } else {
                                                // Moving backward: each slot from pressed - 1 down
                                                // to the target shifts one slot forward; the list
                                                // swaps run after this loop instead of per step.
                                                for (int i = pressedPosition - 1; i >= targetPosition; i--) {
                                                    AlbumItem current = findItemByPosition(i);
                                                    if (current != null) {
                                                        current.startX = current.targetX;
                                                        current.startY = current.targetY;
                                                        View tmpView = current.itemView;
                                                        // Slot 0 to slot 1: the big item shrinks by the size
                                                        // ratio (258 / 532, about 0.49) and moves right by
                                                        // half of each size plus a gap and up by the dragged
                                                        // item's size plus a gap.
                                                        if (i == 0) {

                                                            float scaleRate = (float) album.size / current.size;

                                                            current.scale *= scaleRate;
                                                            if (Math.abs(1.0f - current.scale) < 0.001) {
                                                                current.scale = 1.0f;
                                                            }
                                                            int deltaX = current.size / 2 + album.size / 2 + itemSpacing;
                                                            int deltaY = album.size + itemSpacing;

                                                            current.targetX += deltaX;
                                                            current.targetY += -deltaY;
                                                            album.scale = 1.0f / scaleRate * album.scale;
                                                            if (Math.abs(1.0f - album.scale) < 0.001) {
                                                                album.scale = 1.0f;
                                                            }
                                                            album.targetX += -deltaX;
                                                            album.targetY += deltaY;
                                                        } else if (i == 1) {
                                                            // Slot 1 to slot 2 is one column to the right.
                                                            int x_delta = current.size + itemSpacing;
                                                            current.targetX += x_delta;
                                                            current.targetY += 0;
                                                            album.targetX += -x_delta;
                                                            album.targetY += 0;
                                                        } else if (i == 2) {
                                                            // Slot 2 to slot 3 is one row down and one column
                                                            // left.
                                                            int x_delta = current.size + itemSpacing;
                                                            int y_delta = current.size + itemSpacing;

                                                            current.targetX += -x_delta;
                                                            current.targetY += y_delta;
                                                            album.targetX += x_delta;
                                                            album.targetY += -y_delta;

                                                        } else if (i == 3) {
                                                            // Slot 3 to slot 4 is one column to the right.
                                                            int x_delta = current.size + itemSpacing;
                                                            current.targetX += x_delta;
                                                            current.targetY += 0;
                                                            album.targetX += -x_delta;
                                                            album.targetY += 0;
                                                        }


                                                        album.position = i;
                                                        current.position = i + 1;

                                                        if (album.position == 0) {
                                                            album.size = bigItemSize;
                                                        } else {
                                                            album.size = smallItemSize;
                                                        }

                                                        if (current.position == 0) {
                                                            current.size = bigItemSize;
                                                        } else {
                                                            current.size = smallItemSize;
                                                        }

                                                        tmpView.setPivotX(tmpView.getWidth() / 2);
                                                        tmpView.setPivotY(tmpView.getHeight() / 1);

                                                        activeView = album.itemView;

                                                        AnimatorSet tmpAnimator = createMoveAnimator(tmpView, current.startX, current.targetX, current.startY, current.targetY, (float) (current.scale * 0.8), current.scale);
                                                        animators.add(tmpAnimator);
                                                    } else {
                                                        return super.dispatchTouchEvent(event);
                                                    }

                                                }

                                                // Bubbles the dragged entry from oldPos down to
                                                // newPos one neighbour at a time, for example 3 to 1
                                                // swaps (3,2) and then (2,1).
                                                for (int p = oldPos; p > newPos; p--) {
                                                    swapItems(images, p, p - 1);
                                                }
                                            }

                                            // The dragged item's new slot becomes the reference
                                            // for the next move's comparison.
                                            dropPosition = newPos;
                                            pressedPosition = newPos;

                                            // All displacement animators of this move run together
                                            // for 300 ms with an overshoot, giving the shifted
                                            // squares a slight bounce.
                                            reorderAnimator = new AnimatorSet();
                                            reorderAnimator.playTogether(animators);
                                            reorderAnimator.setDuration(300);
                                            reorderAnimator.setInterpolator(new OvershootInterpolator(1.6f));
                                            reorderAnimator.addListener(new Animator.AnimatorListener() {
                                                @Override
                                                public void onAnimationStart(Animator animation) {
                                                }

                                                @Override
                                                public void onAnimationEnd(Animator animation) {
                                                }

                                                @Override
                                                public void onAnimationCancel(Animator animation) {
                                                }

                                                @Override
                                                public void onAnimationRepeat(Animator animation) {
                                                }
                                            });
                                            reorderAnimator.start();
                                            animators.clear();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            // 抬起

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release or cancel hands scrolling back to the ScrollView and drops a pending
                // long press, so a press shorter than LONG_PRESS_TIME never starts a drag.
                setScrollViewtDisallowIntercept(false);

                handler.removeCallbacks(longPressRunnable);
                // Only a started drag needs cleanup: the floating copy is removed and the hidden
                // child is placed at its accumulated target and shown again.
                if (dragging) {
                    windowManager.removeView(dragView);
                    if (activeView != null) {
                        // activeView is reassigned to album.itemView during swaps, so it names the
                        // dragged item's child.
                        final AlbumItem album = findItemByView(activeView);
                        if (album != null) {
                            activeView.setTranslationX(album.targetX);
                            activeView.setTranslationY(album.targetY);
                            activeView.setVisibility(View.VISIBLE);
                            activeView.setScaleY(album.scale);
                            activeView.setScaleX(album.scale);
                            AnimatorSet animatorSet = new AnimatorSet();
                            animatorSet.setDuration(150);
                            animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
                            activeView.setPivotX(activeView.getWidth() / 2); // 轴心X
                            activeView.setPivotY(activeView.getHeight() / 1); // 轴心Y
                            // A 150 ms scale from 80% to the final scale around the bottom centre
                            // marks the drop.
                            PropertyValuesHolder pvhScaleX = PropertyValuesHolder
                                    .ofFloat("scaleX", (float) (album.scale * 0.8), album.scale);
                            PropertyValuesHolder pvhScaleY = PropertyValuesHolder
                                    .ofFloat("scaleY", (float) (album.scale * 0.8), album.scale);
                            ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(activeView, pvhScaleX, pvhScaleY);
                            animatorSet.playTogether(anim);
                            animatorSet.start();
                        }
                    }
                    dropPosition = -1;
                    dragging = false;

                    // Recreates every child from the reordered images list in plain slot order,
                    // replacing the translated views.
                    rebuildViews();
                }
                break;
        }

        return super.dispatchTouchEvent(event);

    }

    /**
     * Acts only inside InStatusProfileSettingActivity, where it finds the scroll_container
     * ScrollView and passes the flag to requestDisallowInterceptTouchEvent.
     */
    private void setScrollViewtDisallowIntercept(boolean disalbe) {
        Context context = getContext();
        if (context instanceof InStatusProfileSettingActivity) {
            InStatusProfileSettingActivity activity = (InStatusProfileSettingActivity) context;
            ScrollView scrollView = (ScrollView) activity.findViewById(R.id.scroll_container);
            scrollView.requestDisallowInterceptTouchEvent(disalbe);
        }
    }

    /**
     * Per-child tap detection in the child's own coordinates: an up counts as a tap when it lies
     * within CLICK_SLOP_PX of the down on both axes and comes within CLICK_TIMEOUT_MS, for example
     * a press lifted 8 px away after 90 ms. Returns true so the child keeps receiving the rest of
     * the gesture.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                downY = (int) event.getY();
                downTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                AlbumItem albumItem = findItemByView(view);
                int position = -1;
                if (albumItem != null) {
                    position = albumItem.position;
                    if (position > imageCount) {
                        if (itemClickListener != null) {
                            getChildAt(position);
                        }
                        break;
                    }
                } else {
                    break;
                }
                int upX = (int) event.getX();
                int upY = (int) event.getY();

                float xError = Math.abs(upX - downX);
                float yError = Math.abs(upY - downY);

                if (xError <= CLICK_SLOP_PX && yError <= CLICK_SLOP_PX && (System.currentTimeMillis() - downTime) <= CLICK_TIMEOUT_MS) {
                    // click
                    if (!dragging) {
                        if (itemClickListener != null) {
                            getChildAt(position);
                        }
                    }
                }
                break;
        }

        return true;
    }


    /**
     * Places children in fixed slots: child 0 as the big square at the padding origin, children 1
     * and 2 in a top row to its right, children 3 and 4 in a second row below them; later children
     * are not laid out. With big 532, small 258, spacing 15 and no padding, the lefts are 0, 547,
     * 820, 547 and 820, and the second row's top is 273.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();

        // do layout everytime even no change
        int absoluteLeft = 0;
        int childTop = 0;

        int absoluteRight = absoluteLeft;
        for (int i = 0; i < childCount; i++) {
            View tmpChild = getChildAt(i);

            if (i == 0) {
                absoluteRight += getPaddingLeft();
                childTop += getPaddingTop();
                tmpChild.layout(absoluteRight, childTop, absoluteRight + bigItemSize, childTop + bigItemSize);
                absoluteRight += bigItemSize + itemSpacing;
            }
            if (i == 1) {
                tmpChild.layout(absoluteRight, childTop, absoluteRight + smallItemSize, childTop + smallItemSize);
                absoluteRight += smallItemSize + itemSpacing;
            }
            if (i == 2) {
                tmpChild.layout(absoluteRight, childTop, absoluteRight + smallItemSize, childTop + smallItemSize);
                // After slot 2 the column returns to just right of the big square, and the row
                // moves down one small square plus a gap.
                absoluteRight = absoluteLeft + bigItemSize + itemSpacing + getPaddingLeft();
                childTop += smallItemSize + itemSpacing;
            }
            if (i == 3) {
                tmpChild.layout(absoluteRight, childTop, absoluteRight + smallItemSize, childTop + smallItemSize);
                absoluteRight += smallItemSize + itemSpacing;
            }
            if (i == 4) {
                tmpChild.layout(absoluteRight, childTop, absoluteRight + smallItemSize, childTop + smallItemSize);
            }
        }
    }

    /**
     * Width is the full screen width and height the big square plus vertical padding, since the
     * two rows of small squares fit within the big square's height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (bigItemSize == -1) {
            bigItemSize = computeItemSize();
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
        }
        setMeasuredDimension(ScreenUtils.getScreenWidth(getContext()), bigItemSize + getPaddingTop() + getPaddingBottom());

    }

    /**
     * Computes the status bar height once the window has focus and its visible rectangles are set;
     * a stored positive value is kept.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus && statusBarHeight <= 0) {
            statusBarHeight = getStatusBarHeight(getContext());
        }
    }
}
