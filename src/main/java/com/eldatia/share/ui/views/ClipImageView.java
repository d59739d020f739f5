/*
 * Shows a bitmap behind a rectangular crop window that the user can drag with one finger and
 * pinch-zoom with two, then copies the window's pixels out as a new bitmap. setImageBitmap stores
 * the image, turned upright from the EXIF orientation of the host activity's image path. The first
 * onDraw runs initImage, which builds the crop rect, the dimming masks and a matrix that scales
 * the image to cover the window. onTouchEvent edits that one matrix directly, and on release
 * checkBounds animates its translation back inside the limits that initImage and each zoom step
 * computed. getCroppedBitmap reads the view's drawing cache under the crop rect.
 */
package com.eldatia.share.ui.views;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.eldatia.share.ui.user.loginregister.ClipImageActivity;
import sg.bigo.log.LogDelegate;

public class ClipImageView extends ImageView
{
  /**
   * Touch modes stored in touchMode after each event, so a drag move can tell whether the previous
   * event was part of a pinch.
   */
  private static int MODE_NONE = 0;
  private static int MODE_DRAG = 1;
  private static int MODE_ZOOM = 2;
  /**
   * Translation limits checked by checkBounds. The max values stop the image's left and top edges
   * from passing the window's left and top edges; the min values stop the scaled image's far edges
   * from passing the window's far edges. Only the min values are recomputed on each zoom step; the
   * max values are set once in initImage.
   */
  private float minTransY;
  private int maxTransY;
  /**
   * Smallest scale a pinch may reach; a step that would bring the scale to this value or below is
   * dropped.
   */
  private float minScale;
  /**
   * Position of the crop window inside the view; offsetX stays 0 unless a custom crop rect is set.
   */
  private int offsetX;
  private int offsetY;
  private float imageOffsetX = -1.0F;
  /**
   * ID of the pointer whose movement drives a one-finger drag; lastTouchX and lastTouchY hold its
   * previous position.
   */
  private int activePointerId;
  private int touchMode = MODE_NONE;
  private float lastTouchX;
  private float lastTouchY;
  private float pivotX;
  private float pivotY;
  /**
   * Previous positions of the two pinch fingers. A negative lastX0 or lastX1 marks them as unset,
   * so the next two-finger move re-seeds them and starts with a scale of 1.
   */
  private float lastX0 = -1.0F;
  private float lastY0;
  private float lastX1 = -1.0F;
  private float lastY1;
  private float bitmapWidth;
  private float bitmapHeight;
  private float scaledWidth;
  private float scaledHeight;
  private float imageOffsetY = -1.0F;
  private float cropWidth;
  private float cropHeight;
  private int maxTransX;
  private float minTransX;
  private Bitmap croppedBitmap;
  private Bitmap bitmap;
  private Context context = null;
  Matrix imageMatrix = null;
  /**
   * While true, onTouchEvent ignores every event but still consumes it; it is package-visible and
   * not assigned anywhere in this class.
   */
  boolean touchLocked = false;
  private Rect viewRect = new Rect();
  private Paint borderPaint = new Paint();
  private Path clipPath = new Path();
  private Rect cropRect = new Rect();
  private RectF cropRectF = new RectF();
  private Paint maskPaint = new Paint();
  private Rect topMaskRect = new Rect();
  private Rect bottomMaskRect = new Rect();
  private Rect leftMaskRect = new Rect();
  private Rect rightMaskRect = new Rect();
  /**
   * Custom crop bounds from setCropRect, where -1 means unset. Only initImage reads them, and it
   * runs once on the first draw, so setCropRect must be called before the view is first drawn to
   * take effect.
   */
  private int cropLeft = -1;
  private int cropTop = -1;
  private int cropRight = -1;
  private int cropBottom = -1;

  public ClipImageView(Context context)
  {
    super(context);
    this.context = context;
  }

  public ClipImageView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    this.context = context;
  }

  /**
   * Builds all drawing geometry from the current view size and bitmap. Without a bitmap it does
   * nothing and leaves imageMatrix null, so onDraw and checkBounds try again later.
   */
  private void initImage()
  {
    if (this.bitmap != null)
    {
      this.borderPaint.setStrokeWidth(3.0F);
      this.borderPaint.setStyle(Paint.Style.STROKE);
      this.borderPaint.setAntiAlias(true);
      this.borderPaint.setColor(this.context.getResources().getColor(17170443));
      getDrawingRect(this.viewRect);
      // A custom crop rect needs all four sides at 0 or more. offsetX and offsetY are derived
      // here.
      if ((this.cropLeft >= 0) && (this.cropTop >= 0) && (this.cropRight >= 0) && (this.cropBottom >= 0))
      {
        this.cropRect.set(this.cropLeft, this.cropTop, this.cropRight, this.cropBottom);
        // offsetX is computed from the widths alone, as if the window were centered horizontally;
        // cropLeft itself only shapes cropRect, the border path and the masks.
        this.offsetX = ((this.viewRect.width() - this.cropRect.width()) / 2);
        this.offsetY = this.cropRect.top;
      }
      else
      {
        // default crop area: a centered square as wide as the view
        int width = this.viewRect.width();
        // Example: a 1080×1920 view gives offsetY (1920 − 1080) / 2 = 420 and a crop rect from
        // 0,420 to 1080,1500.
        this.offsetY = ((this.viewRect.height() - width) / 2);
        this.cropRect.set(0, this.offsetY, width, this.offsetY + width);
      }
      this.cropRectF.set(this.cropRect);
      this.clipPath.addRect(this.cropRectF, Path.Direction.CW);
      this.maskPaint.setARGB(125, 50, 50, 50);
      // The four masks cover the view outside the crop rect. Top and bottom span the full width,
      // while left and right span only the window's height, so no area is dimmed twice.
      this.topMaskRect = new Rect(this.viewRect.left, this.viewRect.top, this.viewRect.right, this.cropRect.top);
      this.bottomMaskRect = new Rect(this.viewRect.left, this.cropRect.bottom, this.viewRect.right, this.viewRect.bottom);
      this.leftMaskRect = new Rect(this.viewRect.left, this.cropRect.top, this.cropRect.left, this.cropRect.bottom);
      this.rightMaskRect = new Rect(this.cropRect.right, this.cropRect.top, this.viewRect.right, this.cropRect.bottom);
      this.imageMatrix = new Matrix();
      this.cropWidth = this.cropRect.width();
      this.cropHeight = this.cropRect.height();
      this.bitmapWidth = this.bitmap.getWidth();
      this.bitmapHeight = this.bitmap.getHeight();
      // f is the larger ratio, so the scaled image covers the window on both axes, overflows on
      // one, and is then centered. Example: a 1000×1000 window and a 2000×4000 bitmap give ratios
      // 0.5 and 0.25, so f is 0.5, the image is 1000×2000 and imageOffsetY is offsetY − 500.
      float f = Math.max(this.cropWidth / this.bitmapWidth, this.cropHeight / this.bitmapHeight);
      this.scaledWidth = (this.bitmapWidth * f);
      this.scaledHeight = (this.bitmapHeight * f);
      this.imageOffsetX = (this.offsetX + (this.cropWidth - this.scaledWidth) / 2.0F);
      this.imageOffsetY = (this.offsetY + (this.cropHeight - this.scaledHeight) / 2.0F);
      this.imageMatrix.setValues(new float[] { f, 0.0F, this.imageOffsetX, 0.0F, f, this.imageOffsetY, 0.0F, 0.0F, 1.0F });
      // If the bitmap is smaller than the window on either axis, zooming may not go below the
      // covering scale f. Otherwise it may shrink to the smaller ratio, 0.25 in the example above,
      // where the image's longer side just fits the window.
      if ((this.cropHeight / this.bitmapHeight > 1.0F) || (this.cropWidth / this.bitmapWidth > 1.0D)) {
        this.minScale = f;
      } else {
        this.minScale = Math.min(this.cropWidth / this.bitmapWidth, this.cropHeight / this.bitmapHeight);
      }
      this.maxTransX = this.offsetX;
      this.maxTransY = this.offsetY;
      // With the example above and offsetY 420, the Y translation is held between 420 + 1000 −
      // 2000 = −580 and 420.
      this.minTransY = (this.offsetY + this.cropHeight - f * this.bitmapHeight);
      this.minTransX = (this.viewRect.width() - f * this.bitmapWidth - this.offsetX);
    }
  }

  @Override
  public void setImageBitmap(Bitmap bitmap)
  {
    this.bitmap = bitmap;

    try
    {
      // The bitmap is turned upright by its EXIF orientation, rotated 90, 180 or 270
      // degrees. The context must be a ClipImageActivity, or the cast throws and is caught below.
      int orientation = new ExifInterface(((ClipImageActivity)this.context).getImagePath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
      if (orientation == ExifInterface.ORIENTATION_ROTATE_90)
      {
        Matrix rotation = new Matrix();
        // Rotation is about the bitmap's center with filtering; createBitmap returns a bitmap
        // sized to the rotated bounds, so 90 and 270 degrees swap width and height.
        rotation.setRotate(90.0F, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        this.bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), rotation, true);
      }
      else if (orientation == ExifInterface.ORIENTATION_ROTATE_180)
      {
        Matrix rotation = new Matrix();
        rotation.setRotate(180.0F, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        this.bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), rotation, true);
      }
      else if (orientation == ExifInterface.ORIENTATION_ROTATE_270)
      {
        Matrix rotation = new Matrix();
        rotation.setRotate(270.0F, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        this.bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), rotation, true);
      }
    }
    catch (Throwable t)
    {
      LogDelegate.warn("ClipImageView", "error while get image rotation:" + t);
    }
    super.setImageBitmap(bitmap);
  }

  /**
   * Geometry is built on the first draw, once the view has its size. The image is drawn first,
   * then the masks over it, then the border on top. Any exception is printed and the rest of that
   * frame is skipped.
   */
  @Override
  public void onDraw(Canvas canvas)
  {
    try
    {
      if (this.imageMatrix == null) {
        initImage();
      }
      canvas.drawBitmap(this.bitmap, this.imageMatrix, null);
      canvas.drawRect(this.topMaskRect, this.maskPaint);
      canvas.drawRect(this.bottomMaskRect, this.maskPaint);
      canvas.drawRect(this.leftMaskRect, this.maskPaint);
      canvas.drawRect(this.rightMaskRect, this.maskPaint);
      canvas.drawPath(this.clipPath, this.borderPaint);

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public final void setCropRect(int left, int top, int right, int bottom)
  {
    this.cropLeft = left;
    this.cropTop = top;
    this.cropRight = right;
    this.cropBottom = bottom;
  }

  /**
   * Trims the border's stroke width from each side so the border is not copied; a 1000×1000 window
   * with stroke 3 yields a 994×994 bitmap. Returns null when no drawing cache is available, and
   * also keeps the result in croppedBitmap.
   */
  public final Bitmap getCroppedBitmap()
  {
    int inset = (int)this.borderPaint.getStrokeWidth();
    int width = this.cropRect.width() - 2 * inset;
    int height = this.cropRect.height() - 2 * inset;
    Rect srcRect = new Rect();
    srcRect.set(this.cropRect.left + inset, this.cropRect.top + inset, this.cropRect.right - inset, this.cropRect.bottom - inset);
    this.croppedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(this.croppedBitmap);
    // Turning the cache off and on again drops any earlier cached frame, so getDrawingCache
    // renders the image at its current position.
    setDrawingCacheEnabled(false);
    setWillNotCacheDrawing(false);
    setDrawingCacheEnabled(true);
    Rect dstRect = new Rect();
    dstRect.set(0, 0, width, height);
    Bitmap drawingCache = getDrawingCache();
    if (drawingCache != null) {
      canvas.drawBitmap(drawingCache, srcRect, dstRect, null);
    } else {
      this.croppedBitmap = null;
    }
    return this.croppedBitmap;
  }

  /**
   * Always returns true, so the view receives the whole gesture. One pointer pans and two pointers
   * zoom; each branch sets touchMode afterwards, so when the next event arrives touchMode
   * describes the previous one.
   */
  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    if (!this.touchLocked) {
      if (event.getPointerCount() == 1)
      {
        // Any single-finger event clears the pinch anchors, so a later pinch starts fresh.
        this.lastX0 = -1.0F;
        this.lastX1 = -1.0F;
        // getAction() is compared unmasked.
        switch (event.getAction())
        {
          case MotionEvent.ACTION_DOWN:
            this.lastTouchX = event.getX();
            this.lastTouchY = event.getY();
            this.activePointerId = event.getPointerId(0);
            break;
          case MotionEvent.ACTION_UP:
            checkBounds();
            break;
          case MotionEvent.ACTION_MOVE:
            float x = event.getX();
            float y = event.getY();
            // Panning is skipped on the first single-finger move after a pinch (touchMode still
            // ZOOM) and when the pointer ID has changed. In both cases only the last position is
            // updated, which avoids a jump from stale coordinates.
            if ((event.getPointerId(0) == this.activePointerId) && (this.touchMode != MODE_ZOOM) && (this.imageMatrix != null))
            {
              float[] values = new float[9];
              this.imageMatrix.getValues(values);
              values[Matrix.MTRANS_X] += x - this.lastTouchX;
              values[Matrix.MTRANS_Y] += y - this.lastTouchY;
              this.imageMatrix.setValues(values);
            }
            if (this.activePointerId != event.getPointerId(0)) {
              this.activePointerId = event.getPointerId(0);
            }
            this.lastTouchX = x;
            this.lastTouchY = y;
            invalidate();
            break;
        }
        this.touchMode = MODE_DRAG;
      }
      else
      {
        switch (event.getAction())
        {
          // Cancel, and pointer-up when its index bits are zero, end the pinch and snap
          // the image back into bounds.
          case MotionEvent.ACTION_CANCEL:
          case MotionEvent.ACTION_POINTER_UP:
            this.lastX0 = -1.0F;
            this.lastX1 = -1.0F;
            checkBounds();
            break;
          case MotionEvent.ACTION_MOVE:
            float x0 = event.getX(0);
            float y0 = event.getY(0);
            float x1 = event.getX(1);
            float y1 = event.getY(1);
            // The first two-finger move seeds the anchors from its own positions, so its scale is
            // exactly 1.
            if ((this.lastX0 < 0.0F) || (this.lastX1 < 0.0F))
            {
              this.lastX0 = x0;
              this.lastY0 = y0;
              this.lastX1 = x1;
              this.lastY1 = y1;
            }
            this.pivotX = 0.0F;
            this.pivotY = 0.0F;
            // Scale is the current finger distance over the previous one: fingers moving from 200
            // to 220 px apart give 1.1.
            float scale = (float)(Math.hypot(x1 - x0, y1 - y0) / Math.hypot(this.lastX1 - this.lastX0, this.lastY1 - this.lastY0));
            float[] points = new float[4];
            points[0] = this.lastX0;
            points[1] = this.lastY0;
            points[2] = this.lastX1;
            points[3] = this.lastY1;
            if (this.imageMatrix != null)
            {
              // The pivot is the midpoint of the previous finger positions, mapped back into
              // bitmap coordinates by the inverse matrix. If the matrix cannot be inverted, the
              // pivot stays at 0,0.
              Matrix inverse = new Matrix();
              if (this.imageMatrix.invert(inverse))
              {
                inverse.mapPoints(points);
                this.pivotX = ((points[0] + points[2]) / 2.0F);
                this.pivotY = ((points[1] + points[3]) / 2.0F);
              }
              float[] matrixValues = new float[9];
              this.imageMatrix.getValues(matrixValues);
              // A rejected step breaks out before the anchors are updated, so the next move is
              // measured against the last accepted finger positions.
              if (matrixValues[Matrix.MSCALE_X] * scale <= this.minScale) {
                break;
              }
              matrixValues[Matrix.MSCALE_X] *= scale;
              matrixValues[Matrix.MSCALE_Y] *= scale;
              // Each translation shifts by (1 − scale) × pivot × the new scale; with a scale of 1
              // nothing moves.
              matrixValues[Matrix.MTRANS_X] += (1.0F - scale) * this.pivotX * matrixValues[Matrix.MSCALE_X];
              matrixValues[Matrix.MTRANS_Y] += (1.0F - scale) * this.pivotY * matrixValues[Matrix.MSCALE_Y];
              // Only the lower limits depend on the scale, so they are recomputed here for
              // checkBounds.
              this.minTransY = (this.offsetY + this.cropHeight - matrixValues[Matrix.MSCALE_X] * this.bitmapHeight);
              this.minTransX = (this.viewRect.width() - matrixValues[Matrix.MSCALE_X] * this.bitmapWidth - this.offsetX);
              this.imageMatrix.setValues(matrixValues);
            }
            this.lastX0 = x0;
            this.lastY0 = y0;
            this.lastX1 = x1;
            this.lastY1 = y1;
            invalidate();
            break;
        }
        this.touchMode = MODE_ZOOM;
      }
    }
    return true;
  }

  // Animates the image back when it has been moved past the crop bounds.
  private void checkBounds()
  {
    // Runs initImage if needed and returns when there is still no matrix. Each axis is tested
    // against its max limit first, then its min, and its target becomes the limit it crossed; an
    // axis within its limits keeps its current value.
    float[] values = new float[9];
    if (this.imageMatrix == null) {
      initImage();
      if (this.imageMatrix == null) {
        return;
      }
    }
    this.imageMatrix.getValues(values);
    float fromX = values[Matrix.MTRANS_X];
    float toX = values[Matrix.MTRANS_X];
    float fromY = values[Matrix.MTRANS_Y];
    float toY = values[Matrix.MTRANS_Y];
    boolean outOfBounds = false;
    if (values[Matrix.MTRANS_X] >= this.maxTransX)
    {
      toX = this.maxTransX;
      outOfBounds = true;
    }
    else if (values[Matrix.MTRANS_X] <= this.minTransX)
    {
      toX = this.minTransX;
      outOfBounds = true;
    }
    if (values[Matrix.MTRANS_Y] >= this.maxTransY)
    {
      toY = this.maxTransY;
      outOfBounds = true;
    }
    else if (values[Matrix.MTRANS_Y] <= this.minTransY)
    {
      toY = this.minTransY;
      outOfBounds = true;
    }
    if (outOfBounds)
    {
      // Both axes animate together, linearly over 200 ms. The two update listeners receive this
      // view and the same values array, and one more listener is attached to the set as a whole.
      AnimatorSet animatorSet = new AnimatorSet();
      animatorSet.setDuration(200L);
      animatorSet.setInterpolator(new LinearInterpolator());
      animatorSet.addListener(new ClipTouchLockListener(this));
      ValueAnimator xAnimator = ValueAnimator.ofFloat(new float[] { fromX, toX });
      xAnimator.addUpdateListener(new MatrixUpdateListener(this, values));
      ValueAnimator yAnimator = ValueAnimator.ofFloat(new float[] { fromY, toY });
      yAnimator.addUpdateListener(new ClipAnimationListener(this, values));
      animatorSet.play(xAnimator).with(yAnimator);
      animatorSet.start();
    }
  }
}
