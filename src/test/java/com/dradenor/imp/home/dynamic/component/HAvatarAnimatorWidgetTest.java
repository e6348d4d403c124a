/*
 * Checks an avatar row under Robolectric with the animator duration scale set to zero, so each
 * animation step ends at once and only posted delays move time forward. The first test attaches
 * and detaches the widget twice, then runs the main looper on to show that no task stays scheduled
 * after the last removal. The second test attaches an ImageStackAnimator with three images to a
 * row that holds a container with the lottie_container id. It then checks that every child shown
 * inside that container is opaque and sits at its own horizontal offset.
 */
package com.dradenor.imp.home.dynamic.component;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.baidu.homework.imp.R;
import com.dradenor.imp.models.WItem;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The avatar row animates while it is in the window and leaves nothing ticking once it is gone. */
@RunWith(RobolectricTestRunner.class)
public class HAvatarAnimatorWidgetTest {

    @Test
    public void aRowShownTwiceLeavesNothingTickingOnceGone() {
        // each step of the row ends at once
        ValueAnimator.setDurationScale(0f);
        // setup() takes the activity through create, start and resume, so android.R.id.content
        // exists and can host the widget.
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewGroup content = page.findViewById(android.R.id.content);
        WItem item = new WItem();
        item.setImageList(Arrays.asList("a.png", "b.png", "c.png", "d.png"));
        HAvatarAnimatorWidget widget = new HAvatarAnimatorWidget(page);
        widget.setData(item);
        // Each attach starts the row's cycle and each detach must stop it; a second attach that
        // left an extra timer behind would still be queued at the final check.
        for (int shown = 0; shown < 2; shown++) {
            content.addView(widget);
            // Two seconds of looper time let the cycle run some steps while the widget is in the
            // window.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            content.removeView(widget);
        }
        // Five more seconds run any delayed task still queued after the last removal, so whatever
        // survives re-posts itself and stays visible to the check below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // getNextScheduledTaskTime gives Duration.ZERO only when the main looper has nothing
        // queued, so any leftover animation callback fails here.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void threeAvatarsStayShownSideBySide() {
        ValueAnimator.setDurationScale(0f);
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout row = new FrameLayout(page);
        FrameLayout stack = new FrameLayout(page);
        // The animator's view is read back as the first child of this container, so the container
        // needs this id before attachTo runs.
        stack.setId(R.id.lottie_container);
        row.addView(stack);
        new ImageStackAnimator(page, 18, 1000L, Arrays.asList("a.png", "b.png", "c.png")).attachTo(row);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Child 0 of the container is the group that holds one view per avatar.
        ViewGroup shown = (ViewGroup) stack.getChildAt(0);
        Set<Float> places = new HashSet<>();
        for (int i = 0; i < shown.getChildCount(); i++) {
            assertEquals(1f, shown.getChildAt(i).getAlpha(), 0f);
            places.add(shown.getChildAt(i).getTranslationX());
        }
        // The HashSet drops equal offsets: three avatars at three different translationX values
        // give 3, and two stacked at the same place give fewer.
        assertEquals(3, places.size());
    }
}
