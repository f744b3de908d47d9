/*
 * Animates a bitmap snapshot that shrinks and fades from the centre towards the bottom-left corner
 * over half a second. setBitmap resets progress to zero. beginAnim drives mProgress from 0 to 1
 * and redraws at each step, and onDraw maps progress to size, position and alpha. At the end, the
 * view hides itself and then calls the listener.
 */
package com.selnolin.meitong.widget.dialogview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Plays the closing of the swipe-card popup: a snapshot of the card area ({@link #setBitmap})
 * shrinks and fades towards the bottom-left corner, where the home tab sits, then the listener is
 * told.
 */
public class CaptureAnimView extends View {

    public interface CaptureAnimListener {
        void onCaptureAnimEnd();
    }

    private static final long DURATION = 500;

    /**
     * Only the reference is kept. The bitmap is skipped once it is recycled.
     */
    private Bitmap mBitmap;
    /**
     * Runs from 0 (full fitted size, centred) to 1, where onDraw draws nothing.
     */
    private float mProgress;
    private CaptureAnimListener mListener;
    private final Matrix mMatrix = new Matrix();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public CaptureAnimView(Context context) {
        super(context);
    }

    public CaptureAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        mProgress = 0;
        invalidate();
    }

    public void setCapAnimListener(CaptureAnimListener listener) {
        mListener = listener;
    }

    /**
     * Each call starts a new animator. Without a bitmap nothing is drawn, but the view still hides
     * itself and the listener still fires at the end.
     */
    public void beginAnim() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.addUpdateListener(a -> {
            mProgress = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The view sets itself GONE, so showing it again needs a visibility change by the
                // caller.
                setVisibility(GONE);
                if (mListener != null) {
                    mListener.onCaptureAnimEnd();
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap == null || mBitmap.isRecycled() || mProgress >= 1f) {
            return;
        }
        // Size shrinks linearly: at progress 0.4 the picture is drawn at 60% of its fitted size.
        float scale = 1f - mProgress;
        int w = getWidth(), h = getHeight();
        // centred at the start, moving to the bottom-left corner
        float fitScale = Math.min(1f, Math.min((float) w / mBitmap.getWidth(), (float) h / mBitmap.getHeight()));
        // fitScale only ever shrinks the bitmap to fit the view and never enlarges it.
        float bw = mBitmap.getWidth() * fitScale * scale, bh = mBitmap.getHeight() * fitScale * scale;
        // Example: a 400x600 view with a 400x600 bitmap at progress 0.5 gives a 200x300 picture.
        // left is (400-200)/2*0.5 = 50 and top is 150+150*0.5 = 225, so the picture's bottom edge
        // is at 525, on its way to 600.
        float left = (w - bw) / 2f * scale;
        float top = (h - bh) / 2f + (h - bh) / 2f * mProgress;
        // The matrix scales about the origin first, then moves the scaled picture to left, top.
        mMatrix.setScale(fitScale * scale, fitScale * scale);
        mMatrix.postTranslate(left, top);
        // Alpha falls with size, from 255 at the start to 0 at the end.
        mPaint.setAlpha((int) (255 * scale));
        canvas.drawBitmap(mBitmap, mMatrix, mPaint);
    }
}
