/*
 * Drives the main menu activity under Robolectric through its layout buttons, its drawn buttons
 * and its back handling. Each test replaces drawing with a thread built on a Frames holder, so
 * frames are drawn one at a time on the test thread and touches are processed in the frame that
 * follows them. Opened screens are read back from the shadow's record of started intents.
 */
package com.garrero.play_cave;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
    private MainMenu menu;
    private MainMenu.DrawView.DrawThread thread;

    @Before
    public void start() {
        menu = Robolectric.buildActivity(MainMenu.class).setup().get();
        // The thread is built by the test on a holder whose canvas draws into a bitmap; it must be
        // marked running, because Frames.frame runs its loop until the first post stops it.
        thread = menu.drawView.new DrawThread(Frames.holder());
        thread.setRunning(true);
        Frames.frame(thread); // the thread may draw before the surface is sized
        Frames.size(menu.drawView);
    }

    private String next() {
        // getNextStartedActivity removes the intent it returns, so each call sees the next one and
        // null once none remain.
        Intent intent = shadowOf(menu).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** A tap on the drawn menu: the press, a frame, the release and a frame. */
    private void tap(float x, float y) {
        Frames.touch(menu.drawView, ACTION_DOWN, x, y);
        Frames.frame(thread);
        Frames.touch(menu.drawView, ACTION_UP, x, y);
        Frames.frame(thread);
    }

    @Test
    public void layoutButtonsOpenScreensAndExitCloses() {
        menu.findViewById(R.id.StartButton).performClick();
        assertEquals(Dificult.class.getName(), next());
        menu.findViewById(R.id.SettingsButton).performClick();
        assertEquals(Rule.class.getName(), next());
        // Neither Start nor Settings finishes the menu; only Exit does.
        assertFalse(menu.isFinishing());
        menu.findViewById(R.id.ExitButton).performClick();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void drawnPlayAndRuleOpenTheirScreenOnRelease() {
        // Play spans x w/6..5w/6 from y h/2, Rule lies w/4 below it.
        Frames.touch(menu.drawView, ACTION_DOWN, 540, 1000);
        Frames.frame(thread);
        // The press alone opens nothing; the screen starts only after the release has been handled
        // in a frame.
        assertNull(next());
        Frames.touch(menu.drawView, ACTION_UP, 540, 1000);
        Frames.frame(thread);
        assertEquals(Dificult.class.getName(), next());
        assertTrue(menu.isFinishing());

        // y 1300 is 300 px below the Play tap, past the w/4 = 270 px step down to Rule given
        // above, while x 540 stays inside 180..900.
        tap(540, 1300);
        assertEquals(Rule.class.getName(), next());
    }

    @Test
    public void backAndDrawnExitToggleTheConfirmationWhoseYesCloses() {
        menu.onBackPressed();
        Frames.frame(thread);
        assertTrue(menu.exit);
        menu.onBackPressed();
        assertFalse(menu.exit);

        tap(540, 1550); // drawn exit
        assertTrue(menu.exit);
        // No and yes share the row at y 1050: x 700 hits no, and x 300 below hits yes.
        tap(700, 1050); // no
        assertFalse(menu.exit);
        assertFalse(menu.isFinishing());

        menu.onBackPressed();
        tap(300, 1050); // yes, over the drawn play button
        assertTrue(menu.isFinishing());
        // Yes closes the menu without starting Play, although the tap lies over the drawn Play
        // button, so the open confirmation takes the tap first.
        assertNull(next());
    }
}
