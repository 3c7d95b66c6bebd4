/*
 * Builds a vertical bar by swapping width and height in the measure and size callbacks and
 * rotating the canvas, and takes over touch handling to turn finger height into progress. A touch
 * goes from onTouchEvent to trackTouch to setProgress, and setProgress re-runs the swapped size
 * logic to place the thumb. SeekBar's own progress callback, wrapped in
 * setOnSeekBarChangeListener, reports each change, with fromTouch marking it as the user's. Start
 * and stop of tracking are reported straight from onTouchEvent.
 */
package com.obrerix.joytrip.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * A seek bar standing upright: the normal horizontal bar measured with width and height swapped
 * and drawn rotated by -90 degrees, so 0 is at the bottom and max at the top.
 */
public class VerticalSeekBar extends AppCompatSeekBar {

    public interface OnSeekBarChangeListener {
        void onProgressChanged(VerticalSeekBar seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(VerticalSeekBar seekBar);

        void onStopTrackingTouch(VerticalSeekBar seekBar);
    }

    /**
     * Reached only through the wrapper set in setOnSeekBarChangeListener; with no listener,
     * touches still move the bar.
     */
    private OnSeekBarChangeListener listener;
    // True while a touch sets the progress, so the change is reported as coming from the user.
    private boolean fromTouch;

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Progress changes still come from SeekBar's own callback and are passed on. Start and stop
     * are reported from onTouchEvent, which replaces SeekBar's horizontal touch handling.
     */
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
        listener = l;
        // The wrapper reads the listener field on every call, so a later call with null silences
        // reports while the wrapper stays installed.
        super.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (listener != null) {
                    // fromTouch covers progress set by trackTouch, which SeekBar reports as not
                    // from the user because it arrives through setProgress.
                    listener.onProgressChanged(VerticalSeekBar.this, progress, fromUser || fromTouch);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The bar is measured as if horizontal, with the height spec as its width, and the result
        // is swapped: a horizontal 300 wide × 40 high becomes a view 40 wide × 300 high.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // SeekBar lays out its track and thumb for the swapped size, so it sees a bar as long as
        // this view is tall.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    /**
     * SeekBar places the thumb using the real width, which here is the short side. Re-running the
     * size logic afterwards puts the thumb back along the long side.
     */
    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // Runs the swapped layout again with the current size, so the thumb follows the new
        // progress.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Rotating by -90 degrees turns the bar's start toward the bottom. Translating by minus
        // the height then moves the drawing back inside the view, so x = 0 lands at the bottom
        // edge and x = height at the top.
        canvas.rotate(-90);
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    /**
     * The horizontal paddings of the unrotated bar lie along the height after the rotation, so
     * the track runs from getPaddingLeft() above the bottom to getPaddingRight() below the top.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                ViewParent parent = getParent();
                // Stops a scrolling parent from taking the vertical drag over as a scroll.
                if (parent != null) parent.requestDisallowInterceptTouchEvent(true);
                if (listener != null) listener.onStartTrackingTouch(this);
                // A press alone already moves the thumb to the touched spot.
                trackTouch(event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                trackTouch(event.getY());
                break;
            case MotionEvent.ACTION_UP:
                trackTouch(event.getY());
                if (listener != null) listener.onStopTrackingTouch(this);
                setPressed(false);
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancel reports the stop but leaves the progress where the last move put it.
                if (listener != null) listener.onStopTrackingTouch(this);
                setPressed(false);
                break;
            default:
                break;
        }
        // Returning true for every action keeps the rest of the gesture coming to this view.
        return true;
    }

    private void trackTouch(float y) {
        // Example: height 300, left and right paddings 20, max 100. A touch at y = 130 is 150 px
        // above the track's bottom, 150 / 260 of the 260-px track, and sets progress 58.
        int available = getHeight() - getPaddingLeft() - getPaddingRight();
        // A view no taller than its paddings has no track, so touches are ignored instead of
        // dividing by zero or a negative length.
        if (available <= 0) return;
        float fromBottom = getHeight() - y - getPaddingLeft();
        // Clamped so a touch past either end pins the progress at 0 or at max.
        float scale = Math.max(0f, Math.min(1f, fromBottom / available));
        // True only around this setProgress call, whose progress callback runs inside it, so
        // changes made by other code are not marked as the user's.
        fromTouch = true;
        setProgress(Math.round(scale * getMax()));
        fromTouch = false;
    }
}
