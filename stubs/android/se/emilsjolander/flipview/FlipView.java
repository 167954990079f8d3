package se.emilsjolander.flipview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

/**
 * Stand-in for the android-flipview library (not served by any registry). It shows the adapter's
 * current page, flips to another page on flipTo or on a vertical swipe, rocks the current page to
 * hint at the next one, and tells its listeners about flips and over-flips.
 */
public class FlipView extends FrameLayout {

    /** Told which page the view flipped to. */
    public interface OnFlipListener {
        void onFlippedToPage(FlipView v, int position, long id);
    }

    /** Told when the user tries to flip past the first or the last page. */
    public interface OnOverFlipListener {
        void onOverFlip(FlipView v, OverFlipMode mode, boolean overFlippingPrevious,
                float overFlipDistance, float flipDistancePerPage);
    }

    private ListAdapter adapter;
    private int currentPage;
    private View emptyView;
    private OnFlipListener onFlipListener;
    private OnOverFlipListener onOverFlipListener;
    private OverFlipMode overFlipMode = OverFlipMode.GLOW;
    private ValueAnimator peakAnim;
    private float downY;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            showPage(Math.min(currentPage, Math.max(getPageCount() - 1, 0)));
        }
    };

    public FlipView(Context context) {
        super(context);
    }

    public FlipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        showPage(0);
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    public int getPageCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void flipTo(int page) {
        if (page < 0 || page >= getPageCount()) {
            throw new IllegalArgumentException("page " + page + " does not exist");
        }
        boolean changed = page != currentPage;
        showPage(page);
        if (changed && onFlipListener != null) {
            onFlipListener.onFlippedToPage(this, page, adapter.getItemId(page));
        }
    }

    /**
     * Shows the page at once through flipTo, with no animation, unlike the library's smoothFlipTo,
     * which animates the flip.
     */
    public void smoothFlipTo(int page) {
        flipTo(page);
    }

    /** Rocks the current page towards the next one, once or without end. */
    public void peakNext(boolean once) {
        if (currentPage >= getPageCount() - 1) {
            return;
        }
        endPeak();
        peakAnim = ValueAnimator.ofFloat(0f, 45f);
        peakAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        peakAnim.addUpdateListener(a -> {
            if (getChildCount() > 0) {
                getChildAt(0).setRotationX((Float) a.getAnimatedValue());
            }
        });
        peakAnim.setDuration(600L);
        peakAnim.setRepeatMode(ValueAnimator.REVERSE);
        peakAnim.setRepeatCount(once ? 1 : ValueAnimator.INFINITE);
        peakAnim.start();
    }

    public void setOnFlipListener(OnFlipListener listener) {
        onFlipListener = listener;
    }

    public void setOnOverFlipListener(OnOverFlipListener listener) {
        onOverFlipListener = listener;
    }

    public void setOverFlipMode(OverFlipMode mode) {
        overFlipMode = mode;
    }

    public void setEmptyView(View view) {
        emptyView = view;
        updateEmptyView();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getY() - downY) > getHeight() / 8f;
    }

    /** A vertical swipe of an eighth of the height flips one page: up to the next, down back. */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Pages change only when the finger lifts after a long enough swipe, while the library
        // turns the page in 3D as the finger drags.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float distance = downY - ev.getY();
            if (Math.abs(distance) > getHeight() / 8f) {
                int target = currentPage + (distance > 0 ? 1 : -1);
                if (target < 0 || target >= getPageCount()) {
                    if (onOverFlipListener != null) {
                        // Nothing is drawn for either mode here, so GLOW and RUBBER_BAND only
                        // reach the listener, whereas the library draws the edge glow or the
                        // rubber band itself.
                        onOverFlipListener.onOverFlip(this, overFlipMode, target < 0, Math.abs(distance), getHeight());
                    }
                } else {
                    flipTo(target);
                }
            }
        }
        return true;
    }

    private void showPage(int page) {
        endPeak();
        currentPage = page;
        View old = getChildCount() > 0 ? getChildAt(0) : null;
        removeAllViews();
        if (page < getPageCount()) {
            if (old != null) {
                old.setRotationX(0f);
            }
            addView(adapter.getView(page, old, this));
        }
        updateEmptyView();
    }

    private void endPeak() {
        if (peakAnim != null) {
            peakAnim.cancel();
            peakAnim = null;
        }
    }

    private void updateEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(getPageCount() == 0 ? VISIBLE : GONE);
        }
    }
}
