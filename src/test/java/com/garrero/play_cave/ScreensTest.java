/*
 * Checks the size list, the level list and the rules screen under Robolectric. It covers what each
 * list shows, the done marks read from saved wins, and where item clicks and back presses lead.
 * Screens are started with their intent extras, the next started activity is read from the shadow,
 * and every move is expected to finish the screen it leaves.
 */
package com.garrero.play_cave;

import static android.content.Context.MODE_PRIVATE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Asserts both the target class and that the screen being left is finishing, then returns the
     * intent so callers can check its extras.
     */
    private static Intent started(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        return intent;
    }

    private static void backOpens(Class<? extends Activity> screen, Intent intent, Class<?> expected) {
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        activity.onBackPressed();
        started(activity, expected);
    }

    private static Menu menu(int arg) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Menu.class).putExtra("arg", arg);
        return Robolectric.buildActivity(Menu.class, intent).setup().get();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void dificultListsTheSizesAndOpensMenuWithTheRow() {
        Dificult dificult = Robolectric.buildActivity(Dificult.class).setup().get();
        ListView list = dificult.findViewById(R.id.dificult);
        // Five sizes, from 6X6 to 10X10, one per row.
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("6X6", list.getAdapter().getItem(0).toString());
        assertEquals("10X10", list.getAdapter().getItem(4).toString());
        // Row position 2 is passed on as arg 2, the 8X8 group.
        list.performItemClick(null, 2, 2);
        assertEquals(2, started(dificult, Menu.class).getIntExtra("arg", -1));

        backOpens(Dificult.class, null, MainMenu.class);
    }

    @Test
    public void menuListsTheLevelsOfItsSizeWithDoneMarksAndOpensPlay() {
        // commit writes synchronously, so level 202 is marked done before the level list is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", MODE_PRIVATE)
                .edit().putInt("202", 1).commit();
        Menu menu = menu(2);
        ListView list = menu.findViewById(R.id.lvMain);
        ListAdapter rows = list.getAdapter();
        // Group 2 holds five levels, 201 to 205, while group 0 below holds ten.
        assertEquals(5, rows.getCount());
        // A null convertView makes the adapter inflate a new row rather than reuse one.
        View first = rows.getView(0, null, list);
        assertEquals("Level 201", text(first, R.id.tvDescr));
        assertEquals("8X8", text(first, R.id.tvPrice));
        // Level 201 has no saved win, so it shows the no string, while 202, saved above, shows
        // yes.
        assertEquals(menu.getString(R.string.no), text(first, R.id.tvOK));
        assertEquals(menu.getString(R.string.yes), text(rows.getView(1, null, list), R.id.tvOK));
        assertEquals("Level 205", text(rows.getView(4, null, list), R.id.tvDescr));

        list.performItemClick(null, 2, 2);
        // Row 2 of group 2 is level 203, passed on as the level extra.
        assertEquals(203, started(menu, Play.class).getIntExtra("level", 0));

        ListAdapter small = ((ListView) menu(0).findViewById(R.id.lvMain)).getAdapter();
        assertEquals(10, small.getCount());
        // The group 2 list view here serves only as the parent to inflate into.
        assertEquals("Level 10", text(small.getView(9, null, list), R.id.tvDescr));

        // Back leads one level up: from the level list to the size list, and from the size list
        // and the rules to the main menu.
        backOpens(Menu.class, null, Dificult.class);
    }

    @Test
    public void ruleShowsTheRulesAndBackOpensMainMenu() {
        Rule rule = Robolectric.buildActivity(Rule.class).setup().get();
        // The rules screen's content is a single text view, found as the first child of the
        // content frame.
        TextView text = (TextView) ((ViewGroup) rule.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(rule.getString(R.string.rules), text.getText().toString());

        backOpens(Rule.class, null, MainMenu.class);
    }
}
