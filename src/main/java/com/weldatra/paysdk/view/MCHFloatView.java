/*
 * Shows a floating icon over an Activity's content that the user can drag, tap to toggle a row of
 * buttons, or drop onto a hide target to dismiss. Position is kept only as the left and top
 * margins of contentView's RelativeLayout params, which the touch listener and slideTask both
 * update. After a drag or tap, slideTask runs on the Handler every 10 ms and moves the view toward
 * the nearer side edge. When it reaches the edge with the buttons showing, autoHideTask collapses
 * them after 3 s and starts the slide again. Views are only looked up in initViews, which show
 * runs after inflating, so touches and tasks rely on it having run.
 */
package com.weldatra.paysdk.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldatra.paysdk.activity.TransparencyActivity;
import com.weldatra.paysdk.account.SessionManager;
import com.weldatra.paysdk.utils.ResourceUtils;
import com.weldatra.paysdk.utils.LogUtils;

import java.util.Date;

public class MCHFloatView extends RelativeLayout {
    private static String TAG = MCHFloatView.class.getSimpleName();

    private TextView hideTextView;
    private View hideIconView;
    private View hideContainer;
    private View iconView;
    private LinearLayout buttonsLayout;

    private View contentView;
    /**
     * All slide and auto-hide work is posted to this Handler, so removeCallbacks here stops any
     * run that is still pending.
     */
    private Handler handler = new Handler();
    /**
     * Shared between the touch and click listeners: once set, the click that ends a drag returns
     * early; it is reset on every ACTION_DOWN.
     */
    private boolean isDragging = false;
    private OnTouchListener touchListener = new OnTouchListener() {

        // The down point is the origin for the 5 px drag threshold, while the last point lets each
        // move shift the view by its step since the previous event.
        private int downRawX = 0;
        private int downRawY = 0;
        private int lastRawX = 0;
        private int lastRawY = 0;

        @SuppressWarnings("SuspiciousNameCombination")
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            try {
                // Cancelling pending runs on every event keeps the edge slide or auto-hide from
                // moving the view under the finger.
                handler.removeCallbacks(autoHideTask);
                handler.removeCallbacks(slideTask);
                // The parent's size is the area the view is kept inside, and slideTask uses the
                // same width.
                int screenWidth = ((ViewGroup) contentView.getParent()).getWidth();
                int screenHeight = ((ViewGroup) contentView.getParent()).getHeight();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastRawX = (int) motionEvent.getRawX();
                        lastRawY = (int) motionEvent.getRawY();
                        downRawX = (int) motionEvent.getRawX();
                        downRawY = (int) motionEvent.getRawY();
                        isDragging = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // A drag begins once the finger is more than 5 px from the down point on
                        // either axis, and stays a drag even if it comes back near that point.
                        if (
                                Math.abs((int) (motionEvent.getRawX() - downRawX)) > 5
                                        ||
                                        Math.abs((int) (motionEvent.getRawY() - downRawY)) > 5
                                        ||
                                        isDragging
                        ) {
                            isDragging = true;
                            hideContainer.setVisibility(VISIBLE);
                            // Example: leftMargin 100, lastRawX 300, rawX 320 gives dx 20 and left
                            // 120; with parent width 1080 and view width 150, left is capped at
                            // 930.
                            int dx = (int) motionEvent.getRawX() - lastRawX;
                            int dy = (int) motionEvent.getRawY() - lastRawY;
                            int left = layoutParams.leftMargin + dx;
                            int top = layoutParams.topMargin + dy;
                            int width = contentView.getWidth();
                            if (left <= 0) {
                                left = 0;
                            } else if (left > screenWidth - width) {
                                left = screenWidth - width;
                            }
                            if (top <= 0) {
                                top = 0;
                            } else if (top > screenHeight - contentView.getHeight()) {
                                top = screenHeight - contentView.getHeight();
                            }
                            layoutParams.setMargins(left, top, 0, 0);
                            contentView.setLayoutParams(layoutParams);
                            // Storing the current point makes the next move relative to this one
                            // and not to the down point.
                            lastRawX = (int) motionEvent.getRawX();
                            lastRawY = (int) motionEvent.getRawY();

                            // Rect.intersect changes viewRect, so fresh rects are built for each
                            // event.
                            Rect viewRect = new Rect();
                            iconView.getGlobalVisibleRect(viewRect);
                            Rect hideRect = new Rect();
                            hideIconView.getGlobalVisibleRect(hideRect);

                            // Highlight the hide target while the icon is dragged over it
                            if (
                                    viewRect.intersect(hideRect)
                            ) {
                                hideIconView.setAlpha(1.0f);
                                iconView.setAlpha(0.8f);
                                hideTextView.setText(ResourceUtils.getString(getContext(), "release_to_hidden"));
                            } else {
                                hideIconView.setAlpha(0.8f);
                                iconView.setAlpha(1.0f);
                                hideTextView.setText(ResourceUtils.getString(getContext(), "drag_to_hidden"));

                            }
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:

                        // The same threshold test as ACTION_MOVE means a plain tap neither hides
                        // nor slides here and is left to the click listener.
                        if (
                                Math.abs((int) (motionEvent.getRawX() - downRawX)) > 5
                                        ||
                                        Math.abs((int) (motionEvent.getRawY() - downRawY)) > 5
                                        ||
                                        isDragging
                        ) {
                            // Left true so the onClick that may follow this ACTION_UP returns
                            // early.
                            isDragging = true;
                            // Both rects are read before hideContainer is set to GONE, while the
                            // hide target is still on screen.
                            Rect viewRect = new Rect();
                            iconView.getGlobalVisibleRect(viewRect);
                            Rect hideRect = new Rect();
                            hideIconView.getGlobalVisibleRect(hideRect);
                            hideContainer.setVisibility(GONE);
                            if (
                                    viewRect.intersect(hideRect)
                            ) {
                                // Dropping on the target hides the whole overlay and stops its
                                // tasks; show makes it visible again and calls resetAutoHide.
                                setVisibility(GONE);
                                MCHFloatView.this.cancelAutoHide();
                            } else {
                                // Resetting the frame time makes the first slide step span about
                                // 10 ms and not the whole time since the last slide.
                                lastFrameTime = new Date().getTime();
                                handler.postDelayed(slideTask, 10);
                            }

                        }
                        break;
                }
            } catch (Exception e) {
                LogUtils.error(TAG, "", e);
            }
            // Returning false lets the view's own click handling run as well, which is why onClick
            // checks isDragging.
            return false;
        }
    };


    public MCHFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void show(Activity activity) {
        // The view is reused if one with this id is already in the Activity; otherwise it is
        // inflated and added.
        MCHFloatView view = activity.findViewById(ResourceUtils.getId(
                activity,
                "floating_mch_view"
        ));
        if (view == null) {
            // Inflated with no root; the MATCH_PARENT params passed to addContentView below give
            // its size.
            view = (MCHFloatView) LayoutInflater.from(activity).inflate(
                    ResourceUtils.getLayoutId(activity, "floating_mch_view"),
                    null
            );
            // MATCH_PARENT on both sides, so the parent spans the content area that drags are
            // clamped to.
            activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // Must follow addContentView's inflation: the listeners and tasks use fields set only
            // here.
            view.initViews();
        } else {
            view.setVisibility(VISIBLE);
            // A shown-again view collapses its buttons and hide target, then settles at an edge.
            view.resetAutoHide();

        }
    }

    private void bindListeners(View iconView) {
        iconView.setOnTouchListener(touchListener);
        iconView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isDragging) {
                    return;
                }
                // isShown also checks ancestors. The slide that follows starts autoHideTask once
                // it ends with the buttons visible.
                buttonsLayout.setVisibility(buttonsLayout.isShown() ? GONE : VISIBLE);
                handler.removeCallbacks(autoHideTask);
                handler.removeCallbacks(slideTask);
                lastFrameTime = new Date().getTime();
                handler.postDelayed(slideTask, 10);
            }
        });
    }

    /**
     * Same steps as a fresh release: clear pending runs, then start a slide from the current time.
     */
    private void resetAutoHide() {
        hideContainer.setVisibility(GONE);
        buttonsLayout.setVisibility(GONE);
        handler.removeCallbacks(autoHideTask);
        handler.removeCallbacks(slideTask);
        lastFrameTime = new Date().getTime();
        handler.postDelayed(slideTask, 10);
        updateRedDot();
    }

    public static void hide(Activity activity) {
        MCHFloatView view = activity.findViewById(ResourceUtils.getId(
                activity,
                "floating_mch_view"
        ));
        // Does nothing if show has never added the view to this Activity.
        if (view != null) {
            view.setVisibility(GONE);
            view.cancelAutoHide();
        }
    }

    private void cancelAutoHide() {
        handler.removeCallbacks(autoHideTask);
        handler.removeCallbacks(slideTask);
    }

    private void initViews() {
        iconView = findViewById(ResourceUtils.getId(
                getContext(),
                "floating_mch_icon"
        ));
        bindListeners(iconView);
        hideTextView = findViewById(ResourceUtils.getId(
                getContext(),
                "floating_mch_hide_text"
        ));
        hideIconView = findViewById(ResourceUtils.getId(
                getContext(),
                "floating_mch_hide_icon"
        ));
        hideContainer = findViewById(ResourceUtils.getId(
                getContext(),
                "floating_mch_hide_container"
        ));
        hideContainer.setVisibility(GONE);

        buttonsLayout = findViewById(ResourceUtils.getId(
                getContext(),
                "floating_mch_buttons"
        ));
        buttonsLayout.setVisibility(GONE);
        // Every child gets a listener, but only a child whose tag is "personal" acts on a click.
        for (int i = 0; i < buttonsLayout.getChildCount(); i++) {
            View child = buttonsLayout.getChildAt(i);
            child.setOnClickListener(new OnClickListener() {
                                         @Override
                                         public void onClick(View view) {
                                             if ("personal".equals(view.getTag())) {
                                                 Intent intent = new Intent(getContext(), TransparencyActivity.class);
                                                 intent.putExtra("tag", "personal");
                                                 // FLAG_ACTIVITY_NEW_TASK lets startActivity work
                                                 // even when the context is not an Activity.
                                                 intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                 getContext().startActivity(intent);

                                             }
                                         }
                                     }
            );
        }
        updateRedDot();
        contentView = findViewById(ResourceUtils.getId(
                getContext(),
                "floating_mch_content"
        ));
    }

    /**
     * The red dot shows when SessionManager has no bound email, null or empty; it is checked in
     * initViews and on each resetAutoHide.
     */
    private void updateRedDot() {
        View dot = findViewById(ResourceUtils.getId(getContext(), "floating_mch_red_dot"));
        LogUtils.debug(TAG, "secret empty:" + TextUtils.isEmpty(SessionManager.getInstance().getBoundEmail()));
        dot.setVisibility(TextUtils.isEmpty(SessionManager.getInstance().getBoundEmail()) ? VISIBLE : GONE);
    }

    /**
     * Time of the previous slide frame, in ms; each step moves the view by speed times the elapsed
     * ms.
     */
    private long lastFrameTime = 0;
    private float slideSpeed = 10;
    // Slides the floating view toward the nearer horizontal edge, one frame per run
    private Runnable slideTask = new Runnable() {
        @Override
        public void run() {

            long currentFrameTime = new Date().getTime();
            // dts is the time since the previous frame, so the distance moved follows real time
            // even if runs are late.
            long dts = currentFrameTime - lastFrameTime;
            lastFrameTime = currentFrameTime;

            int screenWidth = ((ViewGroup) contentView.getParent()).getWidth();

            boolean isEnd = false;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
            int width = contentView.getWidth();
            // right is the gap between the view and the parent's right edge; it is negative if the
            // view sticks out past that edge.
            int right = screenWidth - layoutParams.leftMargin - width;
            LogUtils.debug(TAG, "timeTask margin:" + layoutParams.leftMargin + " width:" + width + " screenWidth:" + screenWidth);
            // The view heads for whichever edge is nearer. Example: parent 1080, width 150,
            // leftMargin 600 gives right 330, so it moves right; factor 10*330/500 = 6.6, and dts
            // 10 adds 66 for a margin of 666.
            if (layoutParams.leftMargin > right) {
                // When the view overflows the right edge it moves left by an amount that grows
                // with the overflow; isEnd stays false, so another frame is always posted.
                if (right < 0) {
                    float speedFactor = (-slideSpeed * right) / 500f;
                    // A floor of 1 px per ms keeps the view from crawling near the edge: right 20
                    // gives 0.4, which is raised to 1.
                    if (speedFactor < 1) {
                        speedFactor = 1;
                    }
                    layoutParams.leftMargin -= speedFactor * dts;
                } else {
                    float speedFactor = (slideSpeed * right) / 500f;
                    if (speedFactor < 1) {
                        speedFactor = 1;
                    }
                    int leftPosition = (int) (layoutParams.leftMargin + speedFactor * dts);
                    // Snaps exactly to the right edge and ends the slide.
                    if (leftPosition >= screenWidth - width) {
                        leftPosition = screenWidth - width;
                        isEnd = true;
                    }
                    layoutParams.leftMargin = leftPosition;
                }
            } else {
                // The speed toward the left edge grows with the distance: leftMargin 200 gives
                // factor 4, and dts 10 moves the view to 160.
                float speedFactor = (slideSpeed * layoutParams.leftMargin) / 500f;
                if (speedFactor < 1) {
                    speedFactor = 1;
                }
                int leftPosition = (int) (layoutParams.leftMargin - speedFactor * dts);
                if (leftPosition <= 0) {
                    leftPosition = 0;
                    isEnd = true;
                }
                layoutParams.leftMargin = leftPosition;
            }


            contentView.setLayoutParams(layoutParams);
            LogUtils.debug(TAG, "timeTask isEnd:" + isEnd);
            // Frames repeat every 10 ms until an edge is reached.
            if (!isEnd) {
                handler.postDelayed(slideTask, 10);
            } else {
                // At the edge, the 3 s collapse is scheduled only while the buttons are visible;
                // otherwise nothing stays pending.
                if (!buttonsLayout.isShown()) {
                    LogUtils.debug(TAG, "autoHideButtons stop");
                    return;
                } else {
                    LogUtils.debug(TAG, "autoHideButtons start");
                    handler.postDelayed(autoHideTask, 3000);
                }
            }
        }
    };
    /**
     * Collapses the buttons, asks for a new layout, and runs the slide again so the position is
     * checked after the change.
     */
    private Runnable autoHideTask = new Runnable() {
        @Override
        public void run() {
            buttonsLayout.setVisibility(GONE);
            contentView.requestLayout();
            handler.removeCallbacks(slideTask);
            // Reset so the new slide's first step is not measured from the end of the previous
            // slide.
            lastFrameTime = new Date().getTime();
            handler.postDelayed(slideTask, 10);
        }
    };
}
