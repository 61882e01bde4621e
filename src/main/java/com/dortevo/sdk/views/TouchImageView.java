/*
 * A zoomable image view: a pinch scales the image between 1x and MAX_SCALE around the fingers'
 * focus, a one-finger drag pans it only while zoomed in, and a single tap becomes a click.
 * onTouchEvent feeds every event to the scale detector first and passes it to the gesture detector
 * only when no pinch is in progress. Both detectors' listeners change the shared imageMatrix and
 * scale fields and then apply the matrix to the view.
 */
package com.dortevo.sdk.views;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView that zooms with two fingers (1x to 5x) and pans while zoomed. A tap is a click.
 */
public class TouchImageView extends ImageView {
    private static final float MAX_SCALE = 5f;

    private Matrix imageMatrix = new Matrix();
    // the layout's fit, restored whenever zoom returns to 1x
    private Matrix baseMatrix = new Matrix();
    // zoom relative to the layout's fit
    private float scale = 1f;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // At 1x the layout's scale type owns the matrix, so the current matrix is copied
                // as the base and the view switches to MATRIX, without which setImageMatrix would
                // have no visible effect.
                if (1f == scale) {
                    // start from the matrix the layout's scale type gave the image
                    imageMatrix.set(getImageMatrix());
                    baseMatrix.set(imageMatrix);
                    setScaleType(ScaleType.MATRIX);
                }
                float factor = detector.getScaleFactor();
                // The factor is clamped by the total it would reach, then recomputed as the step
                // actually allowed; for example, at scale 4 a factor of 1.5 would give 6, which is
                // clamped to 5, so the applied factor is 5/4 = 1.25.
                float newScale = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
                factor = newScale / scale;
                scale = newScale;
                imageMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                // Landing exactly on 1x (for example scale 1.2 with factor 0.5 clamps to 1)
                // replaces the matrix with the base, dropping any pan so the image returns to its
                // fitted place.
                if (1f == scale) {
                    imageMatrix.set(baseMatrix);
                }
                setImageMatrix(imageMatrix);
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // At 1x drags are ignored; the distances are the previous position minus the
                // current one, hence the negation to move the image with the finger.
                if (scale > 1f) {
                    imageMatrix.postTranslate(-distanceX, -distanceY);
                    setImageMatrix(imageMatrix);
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // While two fingers are pinching, the gesture detector is not fed, so a pinch is never
        // read as a pan or a tap.
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        // Returning true for every event, including ACTION_DOWN, keeps the rest of each touch
        // sequence coming to this view.
        return true;
    }
}
