package com.quarenex.topsclub.UI.view;

import app.ui.support.RotateLayoutParams;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public class RotateLayout extends ViewGroup {

    /**
     * The Matrix used to rotate the child view.
     */
    private final Matrix matrix = new Matrix();
    /**
     * The Rect that will contain the child layout after rotation.
     */
    private final Rect childRect = new Rect();
    /**
     * Scratch variables for computing the child's layout.
     */
    private final RectF sourceBounds = new RectF(), rotatedBounds = new RectF();
    /**
     * Scratch variables for handling touches.
     */
    private final float touchPoint[] = new float[2],
            mappedPoint[] = new float[2];
    /**
     * The rotation angle (in degrees) taken from the child's layout params.
     */
    private int rotation;
    /**
     * True if the bounds of the rotated child needs to be recomputed.
     */
    private boolean needsLayout = true;

    /**
     * Creates a new {@link RotateLayout} for the given {@link Context}.
     *
     * @param context the context this view is associated with
     */
    public RotateLayout(Context context) {
        this(context, null);
    }

    /**
     * Creates a new {@link RotateLayout} for the given {@link Context}.
     * <p>
     * Attribute values may be specified in the given {@link AttributeSet}.
     * Children get {@link RotateLayoutParams}; the rotation of the first
     * child's params is applied to the layout.
     *
     * @param context the context this view is associated with
     * @param attrs   the attributes associated with the view; may be null
     */
    public RotateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    /**
     * Gets the current child of this layout.
     *
     * @return The child view currently being rotated.
     */
    public View getContentView() {

        // The child view is the first child of this view.
        return getChildAt(0);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        final View child = getContentView();
        if (child == null) {

            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        // If the rotation changed, re-layout the view.
        final RotateLayoutParams params =
                (RotateLayoutParams) child.getLayoutParams();
        if (rotation != params.rotation) {

            rotation = params.rotation;
            needsLayout = true;
        }

        // If the child is rotated to a side, swap the child's width spec with
        // the height spec and vice versa.
        if (Math.abs(rotation % 180) == 90) {

            measureChild(child, heightMeasureSpec, widthMeasureSpec);
            setMeasuredDimension(
                    resolveSize(child.getMeasuredHeight(), widthMeasureSpec),
                    resolveSize(child.getMeasuredWidth(), heightMeasureSpec));
        } else {

            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            setMeasuredDimension(
                    resolveSize(child.getMeasuredWidth(), widthMeasureSpec),
                    resolveSize(child.getMeasuredHeight(), heightMeasureSpec));
        }
    }

    @Override
    public void onLayout(boolean change, int l, int t, int r, int b) {

        // Given the child's measurements, rotate the bounds to determine the
        // correct layout.
        if (needsLayout || change) {

            RectF source = sourceBounds;
            RectF rotated = rotatedBounds;

            source.set(0, 0, r - l, b - t);
            matrix.setRotate(rotation, source.centerX(), source.centerY());
            matrix.mapRect(rotated, source);
            rotated.round(childRect);

            needsLayout = false;
        }

        // The child is positioned on the screen to match the layout
        // parameters, but rotated around the center of the layout.
        View child = getContentView();
        if (child != null) {

            child.layout(
                    childRect.left, childRect.top,
                    childRect.right, childRect.bottom);
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {

        // The child view is drawn rotated around the centre of the view's
        // bounds.
        canvas.save();
        canvas.rotate(-rotation, getWidth() / 2f, getHeight() / 2f);
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    @Override
    public ViewParent invalidateChildInParent(int[] location, Rect dirty) {

        // If any of this layout needs to be redrawn, redraw the
        // entire layout.
        invalidate();
        return super.invalidateChildInParent(location, dirty);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        // Transform the touch event to the rotated co-ordinates and dispatch
        // to this view's children.
        touchPoint[0] = event.getX();
        touchPoint[1] = event.getY();
        matrix.mapPoints(mappedPoint, touchPoint);
        event.setLocation(mappedPoint[0], mappedPoint[1]);

        boolean result = super.dispatchTouchEvent(event);

        // Reset the event co-ordinates.
        event.setLocation(touchPoint[0], touchPoint[1]);

        return result;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {

        // Return a new RotateLayoutParams so that the rotation for the child
        // view can be specified.
        return new RotateLayoutParams(getContext(), attrs);
    }

    @Override
    public boolean checkLayoutParams(LayoutParams p) {

        // This layout only contains child views with RotateLayoutParams.
        return p instanceof RotateLayoutParams;
    }

    @Override
    public LayoutParams generateLayoutParams(LayoutParams p) {

        // Return a new RotateLayoutParams for the new child.
        return new RotateLayoutParams(p);
    }
}
