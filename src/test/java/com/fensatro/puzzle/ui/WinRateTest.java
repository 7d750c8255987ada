/*
 * Tests the win screen and the rate prompt. open() places a 400x600 photo and copies it to the
 * app's .tmp_for_original temp file, which the win screen displays. win() builds WinActivity with
 * a score and the original's path, waits for the final image, then runs 4 s of main-looper time so
 * the star states have settled. The prompt's schedule is a day-start time in milliseconds under
 * rate_should_be_shown_date, compared with inDays(); -1 means it is not shown again.
 */
package com.fensatro.puzzle.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.fensatro.puzzle.PuzzleApp;
import com.fensatro.puzzle.R;
import com.fensatro.puzzle.Stands;

import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import app.file.FileHelper;
import app.prefs.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class WinRateTest {

    /**
     * Its path goes into the win intent and is what sharing the original must send.
     */
    private File original;

    @Before
    public void open() throws Exception {
        Stands.install();
        original = Stands.photo("original.jpg", 400, 600);
        // The win screen displays this temp copy, not the path in the intent; the first test
        // relies on that.
        File shown = FileHelper.getTempFile(PuzzleApp.getInstance(), ".tmp_for_original");
        shown.getParentFile().mkdirs();
        Files.copy(original.toPath(), shown.toPath());
    }

    @After
    public void close() {
        Stands.uninstall();
    }

    private WinActivity win(int score) throws Exception {
        WinActivity win = Robolectric.buildActivity(WinActivity.class, new Intent()
                .putExtra("extra_score", score).putExtra("extra_image_to_crop_path", original.getPath())).setup().get();
        Stands.waitUntil(() -> win.mFinalImage.getDrawable() instanceof BitmapDrawable);
        // Runs everything posted in the next 4 seconds, so the stars are in their final state when
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        return win;
    }

    private static boolean active(ImageView star) {
        // Equal constant states mean the star shows the star_active resource.
        return star.getDrawable().getConstantState() == star.getContext().getDrawable(R.drawable.star_active).getConstantState();
    }

    private static long rateDate() {
        return PreferenceStore.getLong(PuzzleApp.getInstance(), "rate_should_be_shown_date", 0L);
    }

    private static long inDays(int days) {
        // Start of the local day that lies the given number of days ahead, in milliseconds;
        // inDays(7) is midnight one week from today.
        return new LocalDate().plusDays(days).toDateTimeAtStartOfDay().getMillis();
    }

    private static void press(RateActivity rate, int id) {
        View view = rate.findViewById(id);
        long time = SystemClock.uptimeMillis();
        Stands.touch(view, MotionEvent.ACTION_DOWN, 5, 5, time);
        // A pressed button carries a color filter while held and none after release, and each
        // choice must finish the prompt.
        assertNotNull("a press tints the image", ((ImageView) view).getDrawable().getColorFilter());
        Stands.touch(view, MotionEvent.ACTION_UP, 5, 5, time + 10);
        assertNull(((ImageView) view).getDrawable().getColorFilter());
        assertTrue(rate.isFinishing());
    }

    @Test
    public void winShowsThePhotoAndSpinsStarsForTheScore() throws Exception {
        WinActivity three = win(3);
        assertEquals(400, ((BitmapDrawable) three.mFinalImage.getDrawable()).getBitmap().getWidth());
        assertTrue(active(three.mStarOne) && active(three.mStarTwo) && active(three.mStarThree));

        // Overwriting the temp copy with a 600x400 photo shows that the next win screen reads that
        // file, although its intent still names original.jpg.
        File next = Stands.photo("next.jpg", 600, 400);
        Files.copy(next.toPath(), FileHelper.getTempFile(three, ".tmp_for_original").toPath(), StandardCopyOption.REPLACE_EXISTING);
        WinActivity none = win(0);
        assertEquals("the next game's photo", 600, ((BitmapDrawable) none.mFinalImage.getDrawable()).getBitmap().getWidth());
        assertFalse(active(none.mStarOne) || active(none.mStarTwo) || active(none.mStarThree));
    }

    @Test
    public void winButtonsRotateAndShareTheOriginal() throws Exception {
        WinActivity win = win(1);
        Stands.click(win.mRotate);
        assertEquals(600, ((BitmapDrawable) win.mFinalImage.getDrawable()).getBitmap().getWidth());

        Stands.click(win.mShareOriginal);
        Intent chooser = shadowOf(win).getNextStartedActivity();
        // Skips any other started intents until the share chooser appears.
        while (!Intent.ACTION_CHOOSER.equals(chooser.getAction())) {
            chooser = shadowOf(win).getNextStartedActivity();
        }
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.fromFile(original), share.getParcelableExtra(Intent.EXTRA_STREAM));

        // Sharing the score must hide that button and show the app name. After the looper runs, a
        // non-empty screenshot must exist and have been passed to the media scanner.
        Stands.click(win.mShareScore);
        assertEquals(View.GONE, win.mShareScore.getVisibility());
        assertEquals(View.VISIBLE, win.mAppName.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        File screenshot = FileHelper.getTempFile(win, ".tmp_screenshot");
        assertTrue(screenshot.length() > 0);
        assertTrue("handed to the scanner, whose answer shares it",
                ShadowMediaScannerConnection.getSavedPaths().contains(screenshot.getPath()));

        // Last, so that no later load of the same file races this one.
        assertTrue(FileHelper.getTempFile(win, ".tmp_for_original").delete());
        // Without extras and with the temp file gone there is no picture, and rotate must leave
        // the image empty.
        WinActivity missing = Robolectric.buildActivity(WinActivity.class).setup().get();
        Stands.click(missing.mRotate);
        assertNull("no picture, nothing to turn", missing.mFinalImage.getDrawable());
    }

    @Test
    public void winsAreCountedAndThePromptOpensWhenDue() throws Exception {
        WinActivity first = win(2);
        // The first win counts 1 in times_user_won and opens RateActivity.
        assertEquals(1, PreferenceStore.getInt(first, "times_user_won", 0));
        Intent prompt = shadowOf(first).getNextStartedActivity();
        assertEquals(RateActivity.class.getName(), prompt.getComponent().getClassName());

        Robolectric.buildActivity(RateActivity.class, prompt).setup();
        // Opening the prompt stores the start of today as the last shown date and schedules the
        // next showing 7 days on.
        assertEquals(inDays(0), PreferenceStore.getLong(first, "last_time_rate_shown_date", 0L));
        assertEquals(inDays(7), rateDate());

        WinActivity second = win(2);
        assertEquals(2, PreferenceStore.getInt(second, "times_user_won", 0));
        // The second win counts 2, but the prompt is not due until its date.
        assertNull("not again before its date", shadowOf(second).getNextStartedActivity());
    }

    @Test
    public void rateChoicesRescheduleThePrompt() throws Exception {
        RateActivity rate = Robolectric.buildActivity(RateActivity.class).setup().get();
        // Needs-work moves the date 30 days on and opens a chooser for a message/rfc822 mail.
        press(rate, R.id.activity_rate_needs_work_iv);
        assertEquals(inDays(30), rateDate());
        Intent mail = shadowOf(rate).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());

        rate = Robolectric.buildActivity(RateActivity.class).setup().get();
        press(rate, R.id.activity_rate_later_iv);
        assertEquals(inDays(7), rateDate());

        rate = Robolectric.buildActivity(RateActivity.class).setup().get();
        press(rate, R.id.activity_rate_give_five_iv);
        // Give-five stores -1 and opens the store page. A later win with score 3 must then start
        // nothing.
        assertEquals(-1L, rateDate());
        Intent store = shadowOf(rate).getNextStartedActivity();
        assertEquals("market://details?id=com.fensatro.puzzle", store.getDataString());
        assertNull("never after the store", shadowOf(win(3)).getNextStartedActivity());
    }
}
