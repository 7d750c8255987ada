package app.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import com.edmodo.cropper.cropwindow.edge.Edge;
import com.fensatro.puzzle.R;

import app.crop.handle.ResizeHandle;

/**
 * The home screen's preview: the picture, fitted inside the view, with a crop window drawn on it.
 * Pressing near a corner, an edge or inside the window picks its ResizeHandle, and dragging moves
 * the window's edges. A tap without a drag still clicks the view.
 */
public class CropImageView extends ImageView {

    private final Paint borderPaint = new Paint();
    private final Paint shadePaint = new Paint();
    private final float handleRadius;
    private final float snapRadius;
    private final int touchSlop;
    /**
     * Where the picture is drawn inside the view, in view pixels.
     */
    private final Rect bitmapRect = new Rect();
    private Bitmap bitmap;
    private boolean fixedAspectRatio;
    private int aspectRatioX = 1;
    private int aspectRatioY = 1;
    private boolean windowShown;
    private GestureDetector gestureDetector;
    private ResizeHandle pressedHandle;
    private float touchOffsetX;
    private float touchOffsetY;
    private float downX;
    private float downY;
    private boolean dragged;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        float density = getResources().getDisplayMetrics().density;
        handleRadius = 24 * density;
        snapRadius = 3 * density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        borderPaint.setColor(Color.WHITE);
        shadePaint.setColor(0xb0000000);
    }

    public void setFixedAspectRatio(boolean fixedAspectRatio) {
        this.fixedAspectRatio = fixedAspectRatio;
        fitWindow();
    }

    /**
     * Sets the window's shape from a ratio given height first: (16, 9) makes a window 9 wide and
     * 16 tall, the shape of a portrait 1080x1920 screen.
     */
    public void setAspectRatio(int aspectRatioY, int aspectRatioX) {
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
        fitWindow();
    }

    /**
     * Hands the view's touches to a GestureDetector with that listener as well.
     */
    public void setGestureListener(Context context, GestureDetector.OnGestureListener listener) {
        gestureDetector = new GestureDetector(context, listener);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        this.bitmap = bitmap;
        fitWindow();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        bitmap = null;
    }

    /**
     * Turns the picture by the given degrees; the window is fitted to it again.
     */
    public void rotateImage(int degrees) {
        if (bitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
    }

    /**
     * The part of the picture under the window, in the picture's pixels, or null without one.
     */
    public Bitmap getCroppedImage() {
        if (bitmap == null || bitmapRect.isEmpty()) {
            return null;
        }
        float scale = (float) bitmap.getWidth() / bitmapRect.width();
        int x = Math.max(0, Math.round((Edge.LEFT.getCoordinate() - bitmapRect.left) * scale));
        int y = Math.max(0, Math.round((Edge.TOP.getCoordinate() - bitmapRect.top) * scale));
        int width = Math.min(bitmap.getWidth() - x, Math.round(Edge.getWidth() * scale));
        int height = Math.min(bitmap.getHeight() - y, Math.round(Edge.getHeight() * scale));
        return Bitmap.createBitmap(bitmap, x, y, width, height);
    }

    public void showCropWindow() {
        windowShown = true;
        invalidate();
    }

    public void hideCropWindow() {
        windowShown = false;
        invalidate();
    }

    /**
     * Shows the loading picture; it holds no bitmap, so no crop is taken meanwhile.
     */
    public void showLoading() {
        setImageResource(R.drawable.preview_loading);
    }

    /**
     * Nothing to undo: the loaded picture, or the failure picture, replaces the loading one.
     */
    public void hideLoading() {
    }

    /**
     * Drops and frees the picture's bitmap.
     */
    public void releaseBitmap() {
        Bitmap released = bitmap;
        setImageDrawable(null);
        bitmap = null;
        if (released != null) {
            released.recycle();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitWindow();
    }

    /**
     * Places the picture's rectangle as FIT_CENTER draws it and centres the largest window of the
     * ratio inside it (the whole picture when the ratio is free).
     */
    private void fitWindow() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        int width = Math.round(bitmap.getWidth() * scale);
        int height = Math.round(bitmap.getHeight() * scale);
        int left = (getWidth() - width) / 2;
        int top = (getHeight() - height) / 2;
        bitmapRect.set(left, top, left + width, top + height);

        float windowWidth = width;
        float windowHeight = height;
        if (fixedAspectRatio) {
            float ratio = getTargetAspectRatio();
            windowHeight = width / ratio;
            if (windowHeight > height) {
                windowHeight = height;
                windowWidth = height * ratio;
            }
        }
        Edge.LEFT.setCoordinate(bitmapRect.exactCenterX() - windowWidth / 2);
        Edge.RIGHT.setCoordinate(bitmapRect.exactCenterX() + windowWidth / 2);
        Edge.TOP.setCoordinate(bitmapRect.exactCenterY() - windowHeight / 2);
        Edge.BOTTOM.setCoordinate(bitmapRect.exactCenterY() + windowHeight / 2);
        invalidate();
    }

    private float getTargetAspectRatio() {
        return (float) aspectRatioX / aspectRatioY;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!windowShown || bitmap == null) {
            return;
        }
        float left = Edge.LEFT.getCoordinate();
        float top = Edge.TOP.getCoordinate();
        float right = Edge.RIGHT.getCoordinate();
        float bottom = Edge.BOTTOM.getCoordinate();
        canvas.drawRect(bitmapRect.left, bitmapRect.top, bitmapRect.right, top, shadePaint);
        canvas.drawRect(bitmapRect.left, bottom, bitmapRect.right, bitmapRect.bottom, shadePaint);
        canvas.drawRect(bitmapRect.left, top, left, bottom, shadePaint);
        canvas.drawRect(right, top, bitmapRect.right, bottom, shadePaint);
        canvas.drawRect(left, top, right, bottom, borderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                dragged = false;
                pressedHandle = windowShown && bitmap != null ? getPressedHandle(x, y) : null;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragged && Math.hypot(x - downX, y - downY) > touchSlop) {
                    dragged = true;
                }
                if (dragged && pressedHandle != null) {
                    if (fixedAspectRatio) {
                        pressedHandle.moveHandle(x + touchOffsetX, y + touchOffsetY, getTargetAspectRatio(), bitmapRect, snapRadius);
                    } else {
                        pressedHandle.clampToRect(x + touchOffsetX, y + touchOffsetY, bitmapRect, snapRadius);
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragged) {
                    performClick();
                }
                pressedHandle = null;
                return true;
            case MotionEvent.ACTION_CANCEL:
                pressedHandle = null;
                return true;
            default:
                return true;
        }
    }

    /**
     * The handle under the touch point: a corner, then an edge, then the inside; null outside.
     * Dragging the inside keeps the point's offset from the window's centre.
     */
    private ResizeHandle getPressedHandle(float x, float y) {
        float left = Edge.LEFT.getCoordinate();
        float top = Edge.TOP.getCoordinate();
        float right = Edge.RIGHT.getCoordinate();
        float bottom = Edge.BOTTOM.getCoordinate();
        boolean nearLeft = Math.abs(x - left) <= handleRadius;
        boolean nearRight = Math.abs(x - right) <= handleRadius;
        boolean nearTop = Math.abs(y - top) <= handleRadius;
        boolean nearBottom = Math.abs(y - bottom) <= handleRadius;
        boolean acrossX = x > left && x < right;
        boolean acrossY = y > top && y < bottom;
        touchOffsetX = 0;
        touchOffsetY = 0;
        if (nearTop && nearLeft) {
            return ResizeHandle.TOP_LEFT;
        } else if (nearTop && nearRight) {
            return ResizeHandle.TOP_RIGHT;
        } else if (nearBottom && nearLeft) {
            return ResizeHandle.BOTTOM_LEFT;
        } else if (nearBottom && nearRight) {
            return ResizeHandle.BOTTOM_RIGHT;
        } else if (nearLeft && acrossY) {
            return ResizeHandle.LEFT;
        } else if (nearRight && acrossY) {
            return ResizeHandle.RIGHT;
        } else if (nearTop && acrossX) {
            return ResizeHandle.TOP;
        } else if (nearBottom && acrossX) {
            return ResizeHandle.BOTTOM;
        } else if (acrossX && acrossY) {
            touchOffsetX = (left + right) / 2 - x;
            touchOffsetY = (top + bottom) / 2 - y;
            return ResizeHandle.CENTER;
        }
        return null;
    }
}
