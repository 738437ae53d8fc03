/*
 * A frame layout that keeps the latest system window insets and paints the insetForeground
 * drawable over the four edge bands they describe, on top of its children. The drawable is read
 * once from a styled attribute. Drawing is switched off at construction and switched on by
 * fitSystemWindows once a drawable exists. The drawable's callback points at this view only while
 * it is attached to a window.
 */
package com.mivorio.dev518100.app488731;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ScrimInsetsFrameLayout extends FrameLayout {

    private Drawable insetForeground;

    /**
     * Null until the first fitSystemWindows call, and draw paints no bands while it is null.
     */
    private Rect lastInsets;

    /**
     * Reused for every band so draw allocates no Rect per frame.
     */
    private Rect tempRect = new Rect();

    private OnInsetsCallback insetsCallback;

    public ScrimInsetsFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    public ScrimInsetsFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        // The TypedArray is recycled as soon as it has been read.
        final TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.ScrimInsetsFrameLayout, defStyle, 0);
        if (styledAttrs == null) {
            return;
        }

        insetForeground = styledAttrs.getDrawable(R.styleable.ScrimInsetsFrameLayout_insetForeground);
        styledAttrs.recycle();

        setWillNotDraw(true);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        int width = getWidth();
        int height = getHeight();
        if (lastInsets != null && insetForeground != null) {
            int sc = canvas.save();
            // Offsets by the scroll position so the bands stay on the visible edges when content
            // scrolls; restoreToCount below undoes it.
            canvas.translate(getScrollX(), getScrollY());

            tempRect.set(0, 0, width, lastInsets.top);
            insetForeground.setBounds(tempRect);
            insetForeground.draw(canvas);

            tempRect.set(0, height - lastInsets.bottom, width, height);
            insetForeground.setBounds(tempRect);
            insetForeground.draw(canvas);

            // Side bands run only between the top and bottom bands, so corners are not painted
            // twice. With 1080x1920, top 63, bottom 126 and left 0, the bands are (0,0,1080,63),
            // (0,1794,1080,1920) and an empty (0,63,0,1794).
            tempRect.set(0, lastInsets.top, lastInsets.left, height - lastInsets.bottom);
            insetForeground.setBounds(tempRect);
            insetForeground.draw(canvas);

            tempRect.set(width - lastInsets.right, lastInsets.top, width, height - lastInsets.bottom);
            insetForeground.setBounds(tempRect);
            insetForeground.draw(canvas);

            canvas.restoreToCount(sc);
        }
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        // A copy, so later changes to the caller's Rect can't move the bands. Returning true tells
        // the framework these insets were consumed here.
        lastInsets = new Rect(insets);
        setWillNotDraw(insetForeground == null);
        ViewCompat.postInvalidateOnAnimation(this);
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (insetForeground != null) {
            // Lets the drawable invalidate this view while attached; cleared on detach so it holds
            // no reference to a detached view.
            insetForeground.setCallback(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (insetForeground != null) {
            insetForeground.setCallback(null);
        }
    }

    public void setOnInsetsCallback(OnInsetsCallback insetsCallback) {
        this.insetsCallback = insetsCallback;
    }

    public interface OnInsetsCallback {
    }
}
