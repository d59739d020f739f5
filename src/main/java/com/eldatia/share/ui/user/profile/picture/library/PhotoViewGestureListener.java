/*
 * Turns single-finger gestures on a PhotoView into changes to that view's shared state. Scrolls
 * post translations to animMatrix and update translateX and translateY, then call applyMatrix.
 * Flings and double taps configure the view's Transform and start it. Each handler reads imgRect,
 * widgetRect and the flags multiTouch, largeWidth and largeHeight from the view. onDown clears the
 * per-gesture flags and any pending click, so each touch starts from a known state.
 */
package com.eldatia.share.ui.user.profile.picture.library;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class PhotoViewGestureListener extends GestureDetector.SimpleOnGestureListener {
    final PhotoView photoView;

    PhotoViewGestureListener(PhotoView photoView) {
        this.photoView = photoView;
    }
    @Override
    public final void onLongPress(MotionEvent e) {
        // Passes the view itself to its long-click listener, and does nothing when no listener is
        // set.
        if (photoView.longClickListener != null) {
            photoView.longClickListener.onLongClick(photoView);
        }
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        this.photoView.overTranslating = false;
        this.photoView.resetMultiTouch();
        this.photoView.rotating = false;
        // Removing clickRunnable cancels a click posted by onSingleTapUp when the next touch
        // starts within its 250 ms delay, so a double tap does not also fire a click.
        this.photoView.removeCallbacks(this.photoView.clickRunnable);
        return false;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean handled;
        // A fling is ignored during multi-touch, when the image is neither wider nor taller than
        // the widget, or while a Transform animation is running.
        if (this.photoView.multiTouch) {
            handled = false;
        } else if (!this.photoView.largeWidth && !this.photoView.largeHeight) {
            handled = false;
        } else if (this.photoView.transform.running) {
            handled = false;
        } else {
            float flingX = velocityX;
            float flingY = velocityY;
            // The horizontal fling is dropped when either horizontal image edge already meets or
            // lies inside the widget, because the image then has no overhang on both sides. The
            // vertical check below works the same way.
            if (Math.round(this.photoView.imgRect.left) >= this.photoView.widgetRect.left || Math.round(this.photoView.imgRect.right) <= this.photoView.widgetRect.right) {
                flingX = 0.0f;
            }
            if (Math.round(this.photoView.imgRect.top) >= this.photoView.widgetRect.top || Math.round(this.photoView.imgRect.bottom) <= this.photoView.widgetRect.bottom) {
                flingY = 0.0f;
            }
            // Snap the rotation to the nearest multiple of 90 degrees.
            if (this.photoView.rotating || this.photoView.degrees % 90.0f != 0.0f) {
                // Worked examples: 130 degrees gives (int)(130/90)*90 = 90 with remainder 40, so
                // it ends at 90. 140 degrees has remainder 50, so it ends at 180. For -140
                // degrees, the cast truncates toward zero to -90 and the remainder is -50, so it
                // ends at -180.
                int endAngle = ((int) (this.photoView.degrees / 90.0f)) * 90;
                float absDelta = this.photoView.degrees % 90.0f;
                if (absDelta > 45.0f) {
                    endAngle += 90;
                } else if (absDelta < -45.0f) {
                    endAngle -= 90;
                }
                this.photoView.transform.withRotate((int) this.photoView.degrees, endAngle);
                // degrees takes the target value at once, so later matrix calculations already use
                // the snapped angle while the rotation animation runs.
                this.photoView.degrees = endAngle;
            }
            this.photoView.snapBackTranslate(this.photoView.imgRect);
            PhotoView.Transform transform = this.photoView.transform;
            // The scroller works in its own coordinate space. A leftward fling starts at
            // Integer.MAX_VALUE and may move down by the overhang past the right edge. A rightward
            // fling starts at 0 and may move up by the absolute value of imgRect.left. For
            // example, imgRect.right 1300 and widgetRect.right 1080 on a leftward fling give
            // offsetX 220 and the range [MAX-220, MAX].
            transform.lastFlingX = flingX < 0.0f ? Integer.MAX_VALUE : 0;
            int offsetX;
            if (flingX > 0.0f) {
                offsetX = (int) Math.abs(this.photoView.imgRect.left);
            } else {
                offsetX = (int) (this.photoView.imgRect.right - this.photoView.widgetRect.right);
            }
            if (flingX < 0.0f) {
                offsetX = Integer.MAX_VALUE - offsetX;
            }
            int minX = flingX < 0.0f ? offsetX : 0;
            int maxX = flingX < 0.0f ? Integer.MAX_VALUE : offsetX;
            // overRangeX recovers the raw overhang in both directions, which is 220 in the
            // leftward example.
            int overRangeX = flingX < 0.0f ? Integer.MAX_VALUE - minX : offsetX;
            // The vertical axis uses the same start-point and range scheme, built from the top and
            // bottom edges.
            transform.lastFlingY = flingY < 0.0f ? Integer.MAX_VALUE : 0;
            int offsetY;
            if (flingY > 0.0f) {
                offsetY = (int) Math.abs(this.photoView.imgRect.top);
            } else {
                offsetY = (int) (this.photoView.imgRect.bottom - this.photoView.widgetRect.bottom);
            }
            if (flingY < 0.0f) {
                offsetY = Integer.MAX_VALUE - offsetY;
            }
            int minY = flingY < 0.0f ? offsetY : 0;
            int maxY = flingY < 0.0f ? Integer.MAX_VALUE : offsetY;
            int overRangeY = flingY < 0.0f ? Integer.MAX_VALUE - minY : offsetY;
            // An axis whose fling was zeroed gets the range [0, 0], starting at 0, so the scroller
            // never moves along it.
            if (flingX == 0.0f) {
                maxX = 0;
                minX = 0;
            }
            if (flingY == 0.0f) {
                maxY = 0;
                minY = 0;
            }
            // Overscroll is allowed only when the overhang is at least twice overScrollDistance.
            // For example, with overScrollDistance 30, an overhang of 50 is under 60 and gets 0.
            transform.flingScroller.fling(transform.lastFlingX, transform.lastFlingY, (int) flingX, (int) flingY, minX, maxX, minY, maxY,
                    Math.abs(overRangeX) < this.photoView.overScrollDistance * 2 ? 0 : this.photoView.overScrollDistance,
                    Math.abs(overRangeY) < this.photoView.overScrollDistance * 2 ? 0 : this.photoView.overScrollDistance);
            this.photoView.transform.start();
            // The result is whatever the base SimpleOnGestureListener returns, which is false by
            // default.
            handled = super.onFling(e1, e2, velocityX, velocityY);
        }
        return handled;
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Any running Transform animation is stopped so that the finger takes over the image
        // immediately.
        if (this.photoView.transform.running) {
            this.photoView.transform.stop();
        }
        // distanceX is the previous finger x minus the current one, so a positive value moves the
        // image left. Each step is clamped so the edge stops at the widget. For example, with
        // widgetRect.left 0, imgRect.left -30 and distanceX -50, the step becomes -30 and the left
        // edge lands exactly at 0.
        if (this.photoView.canScrollHorizontallyBy(distanceX)) {
            if (distanceX < 0.0f && this.photoView.imgRect.left - distanceX > this.photoView.widgetRect.left) {
                distanceX = this.photoView.imgRect.left;
            }
            if (distanceX > 0.0f && this.photoView.imgRect.right - distanceX < this.photoView.widgetRect.right) {
                distanceX = this.photoView.imgRect.right - this.photoView.widgetRect.right;
            }
            this.photoView.animMatrix.postTranslate(-distanceX, 0.0f);
            this.photoView.translateX = (int) (this.photoView.translateX - distanceX);
        } else if (this.photoView.largeWidth || this.photoView.multiTouch || this.photoView.overTranslating) {
            photoView.checkLimitRect();
            if (!this.photoView.multiTouch) {
                if (distanceX < 0.0f && this.photoView.imgRect.left - distanceX > this.photoView.limitRect.left) {
                    distanceX = photoView.resistScrollX(this.photoView.imgRect.left - this.photoView.limitRect.left, distanceX);
                }
                if (distanceX > 0.0f && this.photoView.imgRect.right - distanceX < this.photoView.limitRect.right) {
                    distanceX = photoView.resistScrollX(this.photoView.imgRect.right - this.photoView.limitRect.right, distanceX);
                }
            }
            this.photoView.translateX = (int) (this.photoView.translateX - distanceX);
            this.photoView.animMatrix.postTranslate(-distanceX, 0.0f);
            // overTranslating keeps later steps of the same drag in this branch until the next
            // onDown clears the flag.
            this.photoView.overTranslating = true;
        }
        // The vertical axis mirrors the horizontal logic, using top and bottom against widgetRect
        // and limitRect.
        if (this.photoView.canScrollVerticallyBy(distanceY)) {
            if (distanceY < 0.0f && this.photoView.imgRect.top - distanceY > this.photoView.widgetRect.top) {
                distanceY = this.photoView.imgRect.top;
            }
            if (distanceY > 0.0f && this.photoView.imgRect.bottom - distanceY < this.photoView.widgetRect.bottom) {
                distanceY = this.photoView.imgRect.bottom - this.photoView.widgetRect.bottom;
            }
            this.photoView.animMatrix.postTranslate(0.0f, -distanceY);
            this.photoView.translateY = (int) (this.photoView.translateY - distanceY);
        } else if (this.photoView.largeHeight || this.photoView.overTranslating || this.photoView.multiTouch) {
            photoView.checkLimitRect();
            if (!this.photoView.multiTouch) {
                if (distanceY < 0.0f && this.photoView.imgRect.top - distanceY > this.photoView.limitRect.top) {
                    distanceY = photoView.resistScrollY(this.photoView.imgRect.top - this.photoView.limitRect.top, distanceY);
                }
                if (distanceY > 0.0f && this.photoView.imgRect.bottom - distanceY < this.photoView.limitRect.bottom) {
                    distanceY = photoView.resistScrollY(this.photoView.imgRect.bottom - this.photoView.limitRect.bottom, distanceY);
                }
            }
            this.photoView.animMatrix.postTranslate(0.0f, -distanceY);
            this.photoView.translateY = (int) (this.photoView.translateY - distanceY);
            this.photoView.overTranslating = true;
        }
        // The matrix is applied once, after both axes have posted their translations, and the
        // scroll is always reported as consumed.
        this.photoView.applyMatrix();
        return true;
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        // The delay gives the next onDown a window in which to cancel the click.
        photoView.postDelayed(photoView.clickRunnable, 250);
        return false;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent e) {
        float minScale;
        float maxScale;
        this.photoView.transform.stop();
        // Rotation and the zoom-out scale use the image centre. Zooming in replaces scaleCenter
        // with the tap point below.
        float cx = this.photoView.imgRect.left + (this.photoView.imgRect.width() / 2.0f);
        float cy = this.photoView.imgRect.top + (this.photoView.imgRect.height() / 2.0f);
        this.photoView.scaleCenter.set(cx, cy);
        this.photoView.rotateCenter.set(cx, cy);
        // Translation is reset so that the target layout is built from an untranslated image, and
        // snapBackTranslate then adjusts it.
        this.photoView.translateX = 0;
        this.photoView.translateY = 0;
        // Toggles zoom. When zoomed in it returns to scale 1; otherwise it zooms to the scale from
        // getMaxScale(), centred on the tap.
        if (this.photoView.zoomedIn) {
            minScale = this.photoView.scale;
            maxScale = 1.0f;
        } else {
            minScale = this.photoView.scale;
            maxScale = photoView.getMaxScale();
            this.photoView.scaleCenter.set(e.getX(), e.getY());
            if (this.photoView.zoomInListener != null) {
                this.photoView.zoomInListener.onPhotoScaled();
            }
        }
        // Works out the destination rect before the animation starts, so snapBackTranslate can act on
        // the final position.
        this.photoView.tmpMatrix.reset();
        // These steps move baseRect's centre onto rotateCenter, rotate by degrees, scale by the
        // target about scaleCenter and add translation. This reproduces the final layout in
        // tmpRect.
        this.photoView.tmpMatrix.postTranslate(-this.photoView.baseRect.left, -this.photoView.baseRect.top);
        this.photoView.tmpMatrix.postTranslate(this.photoView.rotateCenter.x, this.photoView.rotateCenter.y);
        this.photoView.tmpMatrix.postTranslate(-this.photoView.halfBaseWidth, -this.photoView.halfBaseHeight);
        this.photoView.tmpMatrix.postRotate(this.photoView.degrees, this.photoView.rotateCenter.x, this.photoView.rotateCenter.y);
        this.photoView.tmpMatrix.postScale(maxScale, maxScale, this.photoView.scaleCenter.x, this.photoView.scaleCenter.y);
        this.photoView.tmpMatrix.postTranslate(this.photoView.translateX, this.photoView.translateY);
        this.photoView.tmpMatrix.mapRect(this.photoView.tmpRect, this.photoView.baseRect);
        photoView.snapBackTranslate(this.photoView.tmpRect);
        // zoomedIn flips before the animation runs, so another double tap immediately reverses
        // direction.
        this.photoView.zoomedIn = !this.photoView.zoomedIn;
        // The scale animates from the current scale to the target. For example, when zoomed in at
        // 2.5 it animates from 2.5 down to 1.0.
        this.photoView.transform.withScale(minScale, maxScale);
        this.photoView.transform.start();
        return false;
    }
}
