/*
 * Checks under Robolectric that the win dialog shows the winner message with a next-level and an
 * exit button, and that pressing either button closes it. The loop opens a fresh dialog for each
 * button, so the first dismissal cannot hide a failure of the second.
 */
package com.garrero.play_cave;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogNextTest {

    @Test
    public void winDialogShowsTheWinnerMessageAndEitherButtonDismissesIt() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        for (int button : new int[] {BUTTON_POSITIVE, BUTTON_NEGATIVE}) {
            new DialogNext().show(activity.getSupportFragmentManager(), "win");
            // show only commits a fragment transaction; idling the main looper runs it so the
            // dialog exists before it is fetched.
            shadowOf(Looper.getMainLooper()).idle();
            // This gives the most recently shown dialog, which on the second pass is the newly
            // opened one.
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(activity.getString(R.string.winner), shadowOf(dialog).getMessage().toString());
            assertEquals(activity.getString(R.string.next_level), dialog.getButton(BUTTON_POSITIVE).getText().toString());
            assertEquals(activity.getString(R.string.exit_title), dialog.getButton(BUTTON_NEGATIVE).getText().toString());
            dialog.getButton(button).performClick();
            // Idling again lets work the click posted to the main looper, such as the dismissal,
            // run before isShowing is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(dialog.isShowing());
        }
    }
}
