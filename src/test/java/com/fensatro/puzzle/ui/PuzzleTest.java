/*
 * Checks the puzzle screen, which cuts a cropped photo into tiles, lets them be dragged into a
 * grid and scores the solve. open() passes a 400x600 photo path and a catalog URL, waits for 25
 * children in the container, then runs the main looper so the tiles are laid out. drag() also runs
 * the looper after each drop. Tiles are found by view id 100 + index for the 24 tiles. solve()
 * puts tile i on slot i of a grid four tiles wide and returns the activity that solving starts.
 */
package com.fensatro.puzzle.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.fensatro.puzzle.R;
import com.fensatro.puzzle.Stands;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

import app.photo.PhotoUrlCatalog;
import app.prefs.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class PuzzleTest {

    /**
     * First medium URL of category 0; the score is stored under its last 30 characters.
     */
    private static final String URL = new PhotoUrlCatalog().getMediumUrlSet(0)[0];
    private PuzzleActivity puzzle;

    @Before
    public void open() throws Exception {
        Stands.install();
        File photo = Stands.photo("crop.jpg", 400, 600);
        Intent intent = new Intent().putExtra("extra_image_to_crop_path", photo.getPath())
                .putExtra("extra_image_to_crop_url", URL);
        puzzle = Robolectric.buildActivity(PuzzleActivity.class, intent).setup().get();
        Stands.waitUntil(() -> puzzle.mPuzzleContainer.getChildCount() == 25);
        layout();
    }

    @After
    public void close() {
        Stands.uninstall();
    }

    private static void layout() {
        // Advancing the main looper by 100 ms runs pending layout and posted work, so getLeft and
        // getTop reflect the latest drop.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private View tile(int index) {
        return puzzle.findViewById(100 + index);
    }

    /**
     * Drags the tile by (dx, dy) pixels and drops it.
     */
    private static void drag(View tile, int dx, int dy) {
        long time = SystemClock.uptimeMillis();
        float half = tile.getWidth() / 2f;
        Stands.touch(tile, MotionEvent.ACTION_DOWN, half, half, time);
        // A drag of zero sends no move, so down and up land on one spot; the last test uses this
        // as a bare touch.
        if (dx != 0 || dy != 0) {
            Stands.touch(tile, MotionEvent.ACTION_MOVE, half + dx, half + dy, time + 10);
        }
        Stands.touch(tile, MotionEvent.ACTION_UP, half + dx, half + dy, time + 20);
        layout();
    }

    /**
     * Drags every tile onto its own slot; slot i sits i % 4 tiles across and i / 4 down from the
     * grid's corner. The drop lands a few pixels inside the slot, as a finger would.
     */
    private Intent solve() {
        // The grid's corner is taken as the smallest left and the smallest top over all tiles.
        // This needs some tile in the first column and some tile in the first row.
        int size = tile(0).getWidth();
        int left = Integer.MAX_VALUE;
        int top = Integer.MAX_VALUE;
        for (int i = 0; i < 24; i++) {
            left = Math.min(left, tile(i).getLeft());
            top = Math.min(top, tile(i).getTop());
        }
        for (int i = 0; i < 24; i++) {
            View tile = tile(i);
            // Example: with size 100 and the corner at (20, 40), tile 5 belongs in column 1, row
            // 1, with the drop point at (123, 143). A tile already within 3 px of its drop point
            // is not dragged.
            int dx = left + (i % 4) * size + 3 - tile.getLeft();
            int dy = top + (i / 4) * size + 3 - tile.getTop();
            if (Math.abs(dx) > 3 || Math.abs(dy) > 3) {
                drag(tile, dx, dy);
            }
        }
        return shadowOf(puzzle).getNextStartedActivity();
    }

    @Test
    public void photoIsCutIntoTwentyFourTilesAndShownInTheHint() throws Exception {
        for (int i = 0; i < 24; i++) {
            ImageView tile = (ImageView) tile(i);
            // Each tile bitmap is 100x100, so the 400x600 photo gives 4 across by 6 down, which is
            // 24 tiles.
            assertEquals(100, ((BitmapDrawable) tile.getDrawable()).getBitmap().getWidth());
            assertEquals(100, ((BitmapDrawable) tile.getDrawable()).getBitmap().getHeight());
            assertEquals(tile.getWidth(), tile.getHeight());
        }
        Stands.waitUntil(() -> puzzle.mHintImage.getDrawable() instanceof BitmapDrawable);
        // The hint stays hidden until the eye is pressed and is shown only while the press is
        // held.
        assertEquals(View.GONE, puzzle.mHintImage.getVisibility());
        long time = SystemClock.uptimeMillis();
        Stands.touch(puzzle.mEye, MotionEvent.ACTION_DOWN, 5, 5, time);
        assertEquals(View.VISIBLE, puzzle.mHintImage.getVisibility());
        Stands.touch(puzzle.mEye, MotionEvent.ACTION_UP, 5, 5, time + 10);
        assertEquals(View.GONE, puzzle.mHintImage.getVisibility());
    }

    @Test
    public void solvingStoresTheScoreThatTheGalleryShows() throws Exception {
        // Solving with only the drags that solve() needs must earn a score of 3.
        Intent win = solve();
        assertEquals(WinActivity.class.getName(), win.getComponent().getClassName());
        assertEquals(3, win.getIntExtra("extra_score", 0));
        assertEquals(URL, win.getStringExtra("extra_image_to_crop_url"));
        assertTrue(puzzle.isFinishing());
        // The score is stored under the URL's last 30 characters. The gallery for category 0 must
        // show three stars on the first image and no first star on the second.
        assertEquals(3, PreferenceStore.getInt(puzzle, URL.substring(URL.length() - 30), 0));

        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class,
                new Intent().putExtra(GalleryActivity.EXTRA_CATEGORY, 0)).setup().get();
        GridView grid = gallery.findViewById(R.id.gridView);
        Stands.waitUntil(() -> grid.getChildCount() > grid.getNumColumns());
        View first = grid.getChildAt(grid.getNumColumns());
        assertEquals(View.VISIBLE, first.findViewById(R.id.star_one).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.star_two).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.star_three).getVisibility());
        assertEquals(View.GONE, grid.getChildAt(grid.getNumColumns() + 1).findViewById(R.id.star_one).getVisibility());
    }

    @Test
    public void dropsOutsideSnapBackAndEveryTouchCountsAgainstTheScore() throws Exception {
        View tile = tile(5);
        FrameLayout.LayoutParams before = (FrameLayout.LayoutParams) tile.getLayoutParams();
        int left = before.leftMargin;
        int top = before.topMargin;
        // The drop lands one tile width beyond the tile's left position. It must snap back,
        // leaving both margins as they were.
        drag(tile, -tile.getLeft() - tile.getWidth(), 0);
        assertEquals(left, ((FrameLayout.LayoutParams) tile.getLayoutParams()).leftMargin);
        assertEquals(top, ((FrameLayout.LayoutParams) tile.getLayoutParams()).topMargin);

        // A drop a little past the grid's corner still rounds to the corner slot.
        View corner = tile(0);
        // The corner tile is the one with the smallest left + top.
        for (int i = 1; i < 24; i++) {
            if (tile(i).getLeft() + tile(i).getTop() < corner.getLeft() + corner.getTop()) {
                corner = tile(i);
            }
        }
        // Moves tile 6, or tile 7 when tile 6 is the corner tile itself.
        View moved = tile(corner == tile(6) ? 7 : 6);
        int cornerLeft = corner.getLeft();
        int cornerTop = corner.getTop();
        // A drop 3 px up and left of the corner must still round to the corner slot's margins.
        drag(moved, cornerLeft - 3 - moved.getLeft(), cornerTop - 3 - moved.getTop());
        assertEquals(cornerLeft, ((FrameLayout.LayoutParams) moved.getLayoutParams()).leftMargin);
        assertEquals(cornerTop, ((FrameLayout.LayoutParams) moved.getLayoutParams()).topMargin);
        // 69 touches without movement are added to the earlier drags and to those that solve()
        // makes, and the total must lower the score to 2.
        for (int i = 0; i < 69; i++) {
            drag(tile, 0, 0);
        }
        assertEquals(2, solve().getIntExtra("extra_score", 0));
    }
}
