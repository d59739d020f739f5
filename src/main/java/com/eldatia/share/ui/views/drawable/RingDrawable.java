/*
 * Builds and paints a ring or a capped arc around a fixed center, with `radius` measured to the
 * middle of the stroke. The constructor computes all geometry once: a stroked arc path, a filled
 * half-disc cap at the start point and, for modes 0 to 2, one at the end point. Mode 0 sweeps 90
 * degrees, mode 1 sweeps 180 and mode 2 sweeps 270, while any other mode gives a closed circle.
 * `draw()` strokes the arc, then fills the caps with the same paint, so a size or center change
 * needs a new instance.
 */
package com.eldatia.share.ui.views.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public final class RingDrawable extends Drawable {

	private Path ringPath;

	private Path startCap = new Path();

	private Path endCap = new Path();

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private final int arcMode;

	private final Point center;

	private final int radius;

	private final int strokeWidth;

	/**
	 * Integer division, so a stroke of 10 or 11 both give 5.
	 */
	private final int halfStroke;

	private final int color;

	private RectF startCapBounds;

	private RectF endCapBounds;

	public RingDrawable(int color, int radius, int arcMode, int strokeWidth, Point center) {

		paint.setColor(color);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(strokeWidth);

		ringPath = new Path();
		ringPath.moveTo(center.x + radius, center.y);
		RectF ringBounds = new RectF(center.x - radius, center.y - radius, center.x + radius,
			center.y + radius);

		this.arcMode = arcMode;
		this.center = center;
		this.radius = radius;
		this.strokeWidth = strokeWidth;
		this.color = color;

		halfStroke = strokeWidth / 2;

		// Square of side `strokeWidth` centered on the ring's rightmost point; with center
		// (50,50), radius 40 and stroke 10 it is (85,45,95,55). The 180-to-360 clockwise sweep is
		// the upper half, which faces away from the arc's downward start and rounds it off.
		startCapBounds = new RectF(center.x + radius - halfStroke, center.y - halfStroke,
			center.x + radius - halfStroke + strokeWidth, center.y - halfStroke + strokeWidth);
		// On an empty path `arcTo` starts the contour at the arc's first point, and `close()`
		// joins the two ends into a half-disc.
		startCap.arcTo(startCapBounds, 180, 180);
		startCap.close();

		if (arcMode == 0) {
			// Clockwise from angle 0 ends at the bottom point, moving left, so the end cap is the
			// left half of a disc centered there.
			ringPath.arcTo(ringBounds, 0, 90);
			endCapBounds = new RectF(center.x - halfStroke, center.y - halfStroke + radius,
				center.x - halfStroke + strokeWidth,
				center.y - halfStroke + radius + strokeWidth);

			endCap.arcTo(endCapBounds, 90, 180);
			endCap.close();
		} else if (arcMode == 1) {
			//ringPath: 起点为Ring最右侧，顺时针画180度圆弧，到Ring最左侧
			ringPath.arcTo(ringBounds, 0, 180);
			endCapBounds = new RectF(center.x - halfStroke - radius, center.y - halfStroke,
				center.x - halfStroke - radius + strokeWidth,
				center.y - halfStroke + strokeWidth);

			// The 180-degree arc ends at the leftmost point, moving up, so the cap is the upper
			// half.
			endCap.arcTo(endCapBounds, 180, 180);
			endCap.close();
		} else if (arcMode == 2) {
			//ringPath: 起点为Ring最右侧，顺时针画270度圆弧，到Ring最上侧
			ringPath.arcTo(ringBounds, 0, 270);
			endCapBounds = new RectF(center.x - halfStroke, center.y - halfStroke - radius,
				center.x - halfStroke + strokeWidth,
				center.y - halfStroke - radius + strokeWidth);

			// The 270-degree arc ends at the top point, moving right, so the cap spans -90 to 90,
			// the right half.
			endCap.arcTo(endCapBounds, -90, 180);
			endCap.close();
		} else {
			// A full circle gets no end cap, and `draw()` skips both caps only for mode 3.
			ringPath.addCircle(center.x, center.y, radius, Path.Direction.CCW);
		}
	}

	@Override
	public final void draw(@NonNull Canvas canvas) {
		canvas.drawPath(ringPath, paint);

		if (this.arcMode != 3) {
			// Caps must be filled rather than stroked, or they would show as outlines.
			paint.setStyle(Paint.Style.FILL);
			canvas.drawPath(startCap, paint);
			canvas.drawPath(endCap, paint);
		}

		// Restores `STROKE` so the next `draw()` strokes the ring instead of filling it.
		paint.setStyle(Paint.Style.STROKE);
	}

	@Override
	public final void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	@Override
	public final void setColorFilter(@Nullable ColorFilter colorFilter) {
		paint.setColorFilter(colorFilter);
	}

	@Override
	public final int getOpacity() {
		// Always reports translucent, whatever the alpha or color.
		return PixelFormat.TRANSLUCENT;
	}
}
