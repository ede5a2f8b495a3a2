/*
 * changeParams stores an absolute scale and pan and applies them to the first child as its view
 * scale and translation. onTouchEvent passes every event to a ScaleGestureDetector, whose onScale
 * multiplies the scale. With one finger down it also pans by the distance the finger moved. Until
 * init has run there is no detector, and touches get plain RelativeLayout handling. init must
 * therefore be called before any zoom or pan works.
 */
package com.torlerex.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Holds the cheque outline: a pinch zooms it and a one-finger drag pans it. The scale and pan it
 * keeps are applied to its child; touches that a child consumes (a dragged field) never reach it.
 */
public class ZoomLayout extends RelativeLayout implements ScaleGestureDetector.OnScaleGestureListener {

    /**
     * This stays null until init is called, and onTouchEvent treats null as meaning gestures are
     * off.
     */
    private ScaleGestureDetector scaleDetector;
    private float scale = 1f;
    /**
     * lastX and lastY hold the previous touch point in this view's coordinates, and each
     * one-finger move pans by the difference from it.
     */
    private float panX, panY, lastX, lastY;

    public ZoomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets up the gesture handling once; later calls keep the gesture in progress. */
    public void init(Context context) {
        if (scaleDetector == null) {
            scaleDetector = new ScaleGestureDetector(context, this);
        }
    }

    /**
     * The values replace the stored ones rather than adding to them. The method needs a child at
     * index 0, because getChildAt returns null when there is none.
     */
    public void changeParams(float scale, float panX, float panY) {
        this.scale = scale;
        this.panX = panX;
        this.panY = panY;
        View child = getChildAt(0);
        // Scaling happens about the child's pivot, which is its centre by default. The pan is then
        // added as translation.
        child.setScaleX(scale);
        child.setScaleY(scale);
        child.setTranslationX(panX);
        child.setTranslationY(panY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (scaleDetector == null) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Records the start of the first drag, so the first move pans by the distance from
                // here.
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Goes on panning from the finger that stays down.
                int stays = event.getActionIndex() == 0 ? 1 : 0;
                // stays is 1 when the finger at index 0 lifts and 0 otherwise. With two fingers
                // that is the remaining finger, so the next one-finger move pans from where it is
                // and the child does not jump.
                lastX = event.getX(stays);
                lastY = event.getY(stays);
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves with two or more fingers are left to the scale detector, so a pinch never
                // pans.
                if (event.getPointerCount() == 1) {
                    // For example, with pan 0, lastX 100 and the finger now at 130, panX becomes
                    // 30 and the child shifts 30 px right.
                    changeParams(scale, panX + event.getX() - lastX, panY + event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                break;
        }
        // Returning true claims the whole gesture, so later moves and ups arrive here.
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // Each event multiplies the scale: factors of 1.1 then 1.1 from a scale of 1 give 1.21.
        // There is no bound, and the pan is kept as it was.
        changeParams(scale * detector.getScaleFactor(), panX, panY);
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Returning true lets the detector go on calling onScale for this gesture.
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }
}
