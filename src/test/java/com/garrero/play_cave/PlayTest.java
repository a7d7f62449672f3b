/*
 * Tests the puzzle screen under Robolectric: solving boards by taps or by setting cells, storing
 * the win, moving on to the next level or back to the level list, restart, the back confirmation,
 * and the board's number and win rules. Each test starts Play for the level given as the "level"
 * extra and draws through a thread on a Frames holder, so touches act only once Frames.frame runs.
 * Cells are indexed light[x][y], column first, and taps aim at cell centres worked out from the
 * board's origin and cell size.
 */
package com.garrero.play_cave;

import static android.content.Context.MODE_PRIVATE;
import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PlayTest {
    /** Solutions, row by row: '#' is a lit cell. */
    private static final String[] LEVEL_1 = {
            ".#..#.", ".#####", ".#.##.", "##...#", ".#.###", ".###.#"};
    private static final String[] LEVEL_10 = {
            "..##.#", "###.##", "##..#.", "#..###", "##.#.#", ".####."};

    private ActivityController<Play> controller;
    private Play play;
    private Play.DrawView.DrawThread thread;

    /**
     * Each call builds a new activity, so a second call replaces controller, play and thread, as
     * the reopening test relies on.
     */
    private void start(int level) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Play.class);
        controller = Robolectric.buildActivity(Play.class, intent.putExtra("level", level)).setup();
        play = controller.get();
        thread = play.drawView.new DrawThread(Frames.holder());
        thread.setRunning(true);
        Frames.frame(thread); // the thread may draw before the surface is sized
        Frames.size(play.drawView);
    }

    private void tap(float x, float y) {
        Frames.touch(play.drawView, ACTION_DOWN, x, y);
        // No frame follows the release: callers read the toggled cell right after, so the press
        // and its one frame are enough to change it.
        Frames.frame(thread);
        Frames.touch(play.drawView, ACTION_UP, x, y);
    }

    private void tapCell(int x, int y) {
        Pole pole = play.pole;
        // Aims at the cell's centre: the origin, plus cellSize times the index, plus half a cell,
        // kept in floats so an odd cell size keeps its half pixel.
        tap(pole.x + pole.cellSize * x + pole.cellSize / 2f, pole.y + pole.cellSize * y + pole.cellSize / 2f);
    }

    private Intent next() {
        return shadowOf(play).getNextStartedActivity();
    }

    private boolean anyLit() {
        for (boolean[] column : play.pole.light) {
            for (boolean lit : column) {
                if (lit) return true;
            }
        }
        return false;
    }

    /** Lights the solution's cells, by taps or straight on the board, then draws a frame. */
    private void solve(String[] rows, boolean byTaps) {
        for (int y = 0; y < rows.length; y++) {
            // Boards are square, so the row count also bounds the columns.
            for (int x = 0; x < rows.length; x++) {
                if (rows[y].charAt(x) != '#') continue;
                // Setting light directly skips the touch path; the frame drawn at the end is what
                // lets the board judge the win.
                if (byTaps) tapCell(x, y);
                else play.pole.light[x][y] = true;
            }
        }
        Frames.frame(thread);
    }

    @Test
    public void solvingLevelOneByTapsStoresTheWinAndNextOpensLevelTwo() {
        start(1);
        solve(LEVEL_1, true);
        assertTrue(play.win);
        // The win is kept in MyPref under the level number as a string key, with the value 1.
        assertEquals(1, play.getSharedPreferences("MyPref", MODE_PRIVATE).getInt("1", 0));

        Frames.touch(play.drawView, ACTION_DOWN, 792, 327); // Next: x 612..972, y 255..399
        Frames.frame(thread);
        Frames.frame(thread); // still held
        // Holding Next across two frames starts only one screen: the second next() below finds
        // nothing.
        Intent intent = next();
        assertEquals(Play.class.getName(), intent.getComponent().getClassName());
        // Level 1 is not the last of its size, so Next opens Play again with level 2.
        assertEquals(2, intent.getIntExtra("level", 0));
        assertTrue(play.isFinishing());
        assertNull(next());
    }

    @Test
    public void lastLevelOfASizeReturnsToItsListAndRestartClears() {
        // Level 10 is the last 6x6 level, since the 6x6 list shows levels 1 to 10, so Next leads
        // back to the level list instead of to level 11.
        start(10);
        solve(LEVEL_10, false);
        assertTrue(play.pole.win);
        tap(288, 327); // Restart: x 108..468
        assertFalse(anyLit());
        assertFalse(play.pole.win);

        solve(LEVEL_10, false);
        tap(792, 327);
        Intent intent = next();
        assertEquals(Menu.class.getName(), intent.getComponent().getClassName());
        // arg 0 is the size group of levels 1 to 10, the first row of the size list.
        assertEquals(0, intent.getIntExtra("arg", -1));
    }

    @Test
    public void tapTogglesOnceUntilReleasedAndLitCellsSurviveReopening() {
        start(1);
        // (100, 500) lands in cell (0,0); holding it over two frames toggles the cell only once.
        Frames.touch(play.drawView, ACTION_DOWN, 100, 500);
        Frames.frame(thread);
        Frames.frame(thread);
        assertTrue(play.pole.light[0][0]);
        Frames.touch(play.drawView, ACTION_UP, 100, 500);
        // A new press on the same cell toggles it back off.
        tapCell(0, 0);
        assertFalse(play.pole.light[0][0]);

        tapCell(2, 3);
        // The lit cell (2,3) must outlast this pause, a second instance paused before its surface
        // existed, and a fresh start.
        controller.pause();
        Intent again = new Intent(RuntimeEnvironment.getApplication(), Play.class).putExtra("level", 1);
        Robolectric.buildActivity(Play.class, again).setup().pause(); // paused before its surface
        start(1);
        assertTrue(play.pole.light[2][3]);
        // Clearing (2,3) and then finding nothing lit shows that it was the only cell restored.
        play.pole.light[2][3] = false;
        assertFalse(anyLit());
    }

    @Test
    public void backShowsConfirmationWhoseNoHidesAndYesReturnsToTheLevelList() {
        // Level 203 lies in group 2, the 8x8 levels 201 to 205, so yes should return to the list
        // with arg 2.
        start(203);
        play.onBackPressed();
        tap(729, 1050); // no: x 594..864, y 960..1140, over the board
        assertFalse(play.exit);
        // The no button lies over the board, yet no cell gets lit, so the confirmation takes the
        // tap.
        assertFalse(anyLit());
        assertFalse(play.isFinishing());

        play.onBackPressed();
        tap(351, 1050); // yes: x 216..486
        Intent intent = next();
        assertEquals(Menu.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("arg", -1));
        assertTrue(play.isFinishing());
    }

    @Test
    public void numberMatchesWhenLitAndItsRunsInFourDirectionsCountIt() {
        // A 4x4 board whose only clue is a 5 at (1,1).
        Pole pole = new Pole(Frames.W, Frames.H, new int[][] {
                {0, 0, 0, 0}, {0, 5, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}});
        boolean[][] l = pole.light;
        // Lit around it: (0,1) to the left, (1,0) above, (1,2) and (1,3) below, and (3,1) to the
        // right beyond the unlit (2,1).
        l[0][1] = l[1][0] = l[1][2] = l[1][3] = l[3][1] = true;
        assertFalse(pole.drawNumber(1, 1)); // unlit
        l[1][1] = true;
        assertTrue(pole.drawNumber(1, 1)); // 1 + left 1 + up 1 + down 2; (3,1) is cut off
        l[2][1] = true;
        assertFalse(pole.drawNumber(1, 1)); // right 2 joins: 7
    }

    @Test
    public void boardIsWonOnlyWhenEveryNumberMatches() {
        // Two 1s on a diagonal: each is met only when it is lit itself, since lit diagonal cells
        // add nothing to its count.
        Pole pole = new Pole(Frames.W, Frames.H, new int[][] {{1, 0}, {0, 1}});
        Canvas canvas = new Canvas(Bitmap.createBitmap(Frames.W, Frames.H, Bitmap.Config.ARGB_8888));
        pole.light[0][0] = true;
        // win is read after onDraw, where the board judges it.
        pole.onDraw(canvas, new Paint(), -1, -1);
        assertFalse(pole.win);
        pole.light[1][1] = true;
        pole.onDraw(canvas, new Paint(), -1, -1);
        assertTrue(pole.win);
    }

    @Test
    public void levelsExistBySizeGroup() {
        Level level = new Level();
        // Level 10 in the first group gives 6 and 302 in the 9x9 group gives 9; 11, past the ten
        // levels of the first group, gives 1.
        assertEquals(6, level.levelSize(10));
        assertEquals(9, level.levelSize(302));
        assertEquals(1, level.levelSize(11));
        assertTrue(level.nextLevel(101));
        assertFalse(level.nextLevel(11));
    }
}
