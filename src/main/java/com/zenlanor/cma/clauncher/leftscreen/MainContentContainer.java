/*
 * Hosts the launcher content together with a left screen placed one screen width to its left. A
 * horizontal drag reveals or hides it by scrolling this view's content between 0 and -viewWidth.
 * onInterceptTouchEvent decides when a move becomes a drag, onTouchEvent follows the finger and on
 * release picks open or close. A Scroller, driven from computeScroll, then animates to the target.
 * setWorkspace, setLeftScreen and showLeftScreen must run before dragging can start.
 */
package com.zenlanor.cma.clauncher.leftscreen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.Workspace;
import com.zenlanor.cma.clauncher.ScrollInterpolator;
import com.zenlanor.elegant.util.ScreenUtil;

public class MainContentContainer extends FrameLayout {

    private int viewWidth;
    private Launcher launcher;
    private float downX;
    private float downY;
    private float lastX;
    /**
     * Signed distance from downX to the latest finger x; positive means the finger moved left,
     * towards closing.
     */
    float deltaX;
    private boolean dragging;
    private int touchSlop;
    private VelocityTracker velocityTracker;
    private Scroller scroller;
    /**
     * Set as soon as an open scroll starts, not when it ends.
     */
    private boolean opened;
    private Workspace workspace;
    /**
     * Dragging is only considered after showLeftScreen has run.
     */
    private boolean leftScreenAttached;
    LeftScreenContainer leftScreen;
    /**
     * In pixels per second, matching computeCurrentVelocity(1000) below.
     */
    protected int minFlingVelocity = 500;

    public MainContentContainer(Context context) {
        super(context);
        init(context);
    }

    public MainContentContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MainContentContainer(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public final boolean isOpened() {
        return opened;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Refreshed on every layout; it is both the scroll limit and the divisor for the release
        // fraction.
        viewWidth = getWidth();

    }

    private void init(Context context) {
        // Without a Launcher context the launcher field stays null, so touch handling never opens
        // the left screen.
        if (context != null && context instanceof Launcher) {
            launcher = (Launcher) context;
        }
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new Scroller(getContext(), new ScrollInterpolator());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            downX = ev.getX();
            downY = ev.getY();
            lastX = ev.getX();
            return false;
        case MotionEvent.ACTION_MOVE:
            float x = ev.getX();
            float y = ev.getY();
            if (launcher != null && launcher.isWorkspaceVisible() 
                    && leftScreenAttached) {
                // The workspace must already be set here, because this line is reached only after
                // showLeftScreen.
                boolean isOnLeftPage = (workspace.getCurrentPage() == 0);
                    // Opening needs page 0, a rightward move beyond the slop that is more
                    // horizontal than vertical, and a move the launcher has not consumed. Closing
                    // needs the same checks with a leftward move.
                    if (isOnLeftPage && !opened && x - downX > touchSlop
                            && Math.abs(x - downX) > Math.abs(y - downY)) {
                        if (!launcher.isTouchConsumed(ev)) {
                            dragging = true;
                            return true;
                        }
                    } else if (opened && -x + downX > touchSlop
                            && Math.abs(x - downX) > Math.abs(y - downY)) {
                        dragging = true;
                        return true;
                    }
            }
            break;
        default:
            break;
        }
        // Returning true from either branch hands the rest of the gesture to onTouchEvent.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int scrollX = getScrollX();

        // Obtained lazily on the first event and recycled on up or cancel, so each gesture starts
        // with a fresh tracker.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);

        switch (action) {
        case MotionEvent.ACTION_DOWN:
            downX = event.getX();
            downY = event.getY();
            lastX = event.getX();
            break;
        case MotionEvent.ACTION_MOVE:
            if (launcher == null) {
                return false;
            }
            if (!launcher.isWorkspaceVisible()) {
                return false;
            }
            // While opened, moves scroll even when no drag was intercepted, for example when
            // touches land outside the children.
            if (dragging || opened) {
                float newX = event.getX();
                // A rightward finger move gives a negative offset, which scrolls towards
                // -viewWidth and reveals the left screen.
                int offsetX = (int) (lastX - newX);
                // A step that would pass 0 or -viewWidth is dropped entirely, not clamped. From
                // scrollX -100, a 30 px rightward move gives -130 and is applied.
                if ((scrollX + offsetX <= 0)
                        && (scrollX + offsetX >= -1 * viewWidth)) {
                    scrollBy(offsetX, 0);
                }
                lastX = newX;
                deltaX = downX - newX;
            }

            break;
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
            boolean flinging;
            int duration = 550;
            if (launcher == null || !launcher.isWorkspaceVisible()) {
                return false;
            }
            dragging = false;
            deltaX = downX - event.getX();
            velocityTracker.computeCurrentVelocity(1000);
            float velocityX = velocityTracker.getXVelocity();

            // A fling needs more than 25 px of travel and more than minFlingVelocity. A rightward
            // fling opens; any other fling closes and schedules an ad refresh.
            flinging = Math.abs(deltaX) > 25
                    && Math.abs(velocityX) > minFlingVelocity;
            // Fraction of the width travelled. For example, 300 px on a 1000 px view gives 0.3.
            float frag = Math.abs(deltaX / viewWidth);
            if (flinging) {
                if (velocityX > 0) {
                    scrollX = getScrollX();
                    scroller.startScroll(scrollX, 0, -viewWidth - scrollX, 0,
                            duration);
                    opened = true;
                    invalidate();
                } else {
                    closeLeftScreen(true);
                }
            } else if (deltaX < 0 ? !(frag >= 0.4f) : (frag >= 0.4f || !opened)) {
                closeLeftScreen(false);
            } else {
                scrollX = getScrollX();
                scroller.startScroll(scrollX, 0, -viewWidth - scrollX, 0,
                        duration);
                opened = true;
                invalidate();
            }
            invalidate();
            // The null check matters because an up event can arrive without a prior event having
            // created the tracker.
            if (velocityTracker != null) {
                velocityTracker.recycle();
                velocityTracker = null;
            }
            break;
        default:
            break;
        }
        return true;
    }

    /**
     * The scroll back to 0 is always animated over 550 ms. The flag only decides whether ads are
     * refreshed afterwards.
     */
    public final void closeLeftScreen(boolean animate) {
        int scrollX = getScrollX();
        int duration = 550;
        scroller.startScroll(scrollX, 0, -scrollX, 0, duration);
        opened = false;
        invalidate();
        if (animate && leftScreen != null) {
            // The 500 ms delay lets the ad refresh start once the close animation is nearly done.
            leftScreen.postDelayed(new LeftScreenRefreshTask(this), 500);
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        } else {
            scroller.abortAnimation();
            scroller.forceFinished(true);
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    /**
     * Requires setLeftScreen first, or leftScreen is null here.
     */
    public final void showLeftScreen() {
        if (launcher != null) {
            leftScreenAttached = true;
            // Moving the page one screen width left means it fills the screen exactly when the
            // content is scrolled to -viewWidth.
            leftScreen.setX(-1 * ScreenUtil.getScreenWidth(launcher));
            leftScreen.setVisibility(View.VISIBLE);
        }
    }

    public final void setWorkspace(Workspace workspace) {
        this.workspace = workspace;
    }

    public final void setLeftScreen(LeftScreenContainer leftScreen) {
        this.leftScreen = leftScreen;
    }
}
