/*
 * Tests the floating widget that the SDK adds to the game activity once the player logs in. The
 * tests check that its visibility follows login and the activity lifecycle, that the red dot
 * disappears once an email is bound, that a drag snaps the widget to the nearer edge, that
 * dropping it on the hide target hides it, and that the button menu works. touch dispatches one
 * synthetic MotionEvent and then idles the main looper. slideUntil advances that looper in 10 ms
 * steps while real time passes, until the content's left margin reaches the expected value.
 */
package com.fenlatra.ru;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.weldatra.paysdk.activity.TransparencyActivity;
import com.weldatra.paysdk.utils.ResourceUtils;

import org.junit.Test;

import java.time.Duration;

public class FloatingWidgetTest extends SdkTestBase {

    private static View find(Activity activity, String id) {
        return activity.findViewById(ResourceUtils.getId(activity, id));
    }

    private static void touch(View icon, int action, int x, int y) {
        // The down time and the event time are both now, and the meta state is 0. Idling after
        // each event runs the work each event posts before the next event arrives.
        long now = SystemClock.uptimeMillis();
        icon.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int left(Activity game) {
        // The widget's horizontal position is the leftMargin of the content's RelativeLayout
        // params, and that is the value the slide changes.
        return ((RelativeLayout.LayoutParams) find(game, "floating_mch_content").getLayoutParams()).leftMargin;
    }

    /**
     * The slide steps by wall-clock time between its frames, 10 ms apart on the looper's clock.
     */
    private static void slideUntil(Activity game, int left) throws InterruptedException {
        // The deadline is 10 s of wall-clock time. The loop stops on a match or on timeout, and in
        // either case the assert reports the margin reached.
        long deadline = System.currentTimeMillis() + 10000;
        while (left(game) != left && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            // The short real sleep lets the wall clock move between looper steps, and that moving
            // time is what drives each slide frame.
            Thread.sleep(2);
        }
        assertEquals(left, left(game));
    }

    @Test
    public void theWidgetFollowsTheLoginAndTheActivity() {
        MainActivity game = startGame();
        register(game, "secret1");
        View widget = find(game, "floating_mch_view");
        assertEquals(View.VISIBLE, widget.getVisibility());
        assertEquals(View.VISIBLE, find(game, "floating_mch_red_dot").getVisibility());
        // Stopping the activity hides the widget, and restarting and resuming it shows the widget
        // again.
        controller.pause().stop();
        assertEquals(View.GONE, widget.getVisibility());
        controller.restart().start().resume();
        assertEquals(View.VISIBLE, widget.getVisibility());
    }

    @Test
    public void noRedDotOnceAnEmailIsBound() {
        MainActivity game = startGame();
        String name = register(game, "secret1");
        bindEmail();
        relogin(game, name, "secret1");
        assertEquals(View.GONE, find(game, "floating_mch_red_dot").getVisibility());
    }

    @Test
    public void aDragSlidesToTheNearerEdgeAndTheHideTargetHides() throws InterruptedException {
        MainActivity game = startGame();
        register(game, "secret1");
        View icon = find(game, "floating_mch_icon");
        View content = find(game, "floating_mch_content");
        // Each drag spans two thirds of the parent's width, so the drop lands clearly on one half.
        // For example, with width 480 the move ends at x = 330, past the middle at 240.
        int width = ((ViewGroup) content.getParent()).getWidth();
        touch(icon, MotionEvent.ACTION_DOWN, 10, 10);
        touch(icon, MotionEvent.ACTION_MOVE, 10 + width * 2 / 3, 40);
        touch(icon, MotionEvent.ACTION_UP, 10 + width * 2 / 3, 40);
        // On the right edge the left margin equals the parent width minus the content width.
        slideUntil(game, width - content.getWidth());
        touch(icon, MotionEvent.ACTION_DOWN, 10, 10);
        // The drag back by two thirds of the width ends left of the middle, so the widget slides
        // to margin 0.
        touch(icon, MotionEvent.ACTION_MOVE, 10 - width * 2 / 3, 10);
        touch(icon, MotionEvent.ACTION_UP, 10 - width * 2 / 3, 10);
        slideUntil(game, 0);

        // dropped on the hide target, the widget goes away
        touch(icon, MotionEvent.ACTION_DOWN, 0, 0);
        touch(icon, MotionEvent.ACTION_MOVE, 20, 20);
        // The icon's on-screen position is read after the first move. The final move adds the
        // offset from the icon to the hide target, so the drop lands on the target; for example,
        // with the icon at (0,100) and the target at (200,700), the drop point is (220,620).
        int[] at = new int[2];
        int[] target = new int[2];
        icon.getLocationOnScreen(at);
        find(game, "floating_mch_hide_icon").getLocationOnScreen(target);
        touch(icon, MotionEvent.ACTION_MOVE, 20 + target[0] - at[0], 20 + target[1] - at[1]);
        touch(icon, MotionEvent.ACTION_UP, 20 + target[0] - at[0], 20 + target[1] - at[1]);
        assertEquals(View.GONE, find(game, "floating_mch_view").getVisibility());
    }

    @Test
    public void theIconOpensTheButtonsAndPersonalOpensTheCenter() {
        MainActivity game = startGame();
        register(game, "secret1");
        find(game, "floating_mch_icon").performClick();
        ViewGroup buttons = (ViewGroup) find(game, "floating_mch_buttons");
        assertEquals(View.VISIBLE, buttons.getVisibility());
        // The button is found by its tag. Clicking it starts TransparencyActivity with the same
        // tag as the extra "tag".
        buttons.findViewWithTag("personal").performClick();
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(TransparencyActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("personal", started.getStringExtra("tag"));
        // A second click on the icon collapses the buttons again.
        find(game, "floating_mch_icon").performClick();
        assertEquals(View.GONE, buttons.getVisibility());
    }
}
