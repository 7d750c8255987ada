/*
 * Exercises the home screen, which loads a photo into a crop view and sends the cropped part on to
 * the puzzle. open() builds HomeActivity through a controller kept for later lifecycle steps and
 * finds the CropImageView. Loads finish asynchronously, so tests poll with waitForPicture, which
 * also requires the arrow and rotate buttons to be visible once a picture is in place. Crop-window
 * geometry is read from the static Edge coordinates and checked against where FIT_CENTER draws the
 * picture. Photos come from Stands.photo, with names and sizes chosen by each test.
 */
package com.fensatro.puzzle.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Parcelable;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import com.edmodo.cropper.cropwindow.edge.Edge;
import com.fensatro.puzzle.R;
import com.fensatro.puzzle.Stands;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import app.crop.CropImageView;
import app.file.FileHelper;
import app.image.BitmapStorage;
import app.photo.PhotoUrlCatalog;
import app.prefs.PreferenceStore;
import app.util.DisplayUtils;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Kept so the last test can pause, stop, restart and resume the same activity instance.
     */
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;
    private CropImageView crop;

    @Before
    public void open() {
        Stands.install();
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        crop = home.findViewById(R.id.activity_home_randomize_photo_iv);
    }

    @After
    public void close() {
        Stands.uninstall();
    }

    private Bitmap shown() {
        // Returns null when the view holds anything other than a BitmapDrawable, so polls can ask
        // for the size without a failing cast.
        return crop.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) crop.getDrawable()).getBitmap() : null;
    }

    private boolean shows(int drawable) {
        // Drawables loaded from the same resource share one constant state, so equal states mean
        // the view shows that resource.
        return crop.getDrawable().getConstantState() == home.getDrawable(drawable).getConstantState();
    }

    private void waitForPicture(int width, int height) throws Exception {
        // Both sides are checked so that a picture of another size does not end the wait. For
        // example, after a rotate the 400x600 photo becomes 600x400.
        Stands.waitUntil(() -> shown() != null && shown().getWidth() == width && shown().getHeight() == height);
        assertEquals(View.VISIBLE, home.mArrow.getVisibility());
        assertEquals(View.VISIBLE, home.mRotate.getVisibility());
    }

    private void drag(float fromX, float fromY, float toX, float toY) {
        // Down, a move to the midpoint, a move to the end and up, 20 ms apart. The view therefore
        // sees a move between the press and the final position.
        long time = SystemClock.uptimeMillis();
        Stands.touch(crop, MotionEvent.ACTION_DOWN, fromX, fromY, time);
        Stands.touch(crop, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (fromY + toY) / 2, time + 20);
        Stands.touch(crop, MotionEvent.ACTION_MOVE, toX, toY, time + 40);
        Stands.touch(crop, MotionEvent.ACTION_UP, toX, toY, time + 60);
    }

    private float screenRatio() {
        return (float) DisplayUtils.getScreenSize(home).getWidth() / DisplayUtils.getScreenSize(home).getHeight();
    }

    /**
     * The window keeps the screen's shape and stays inside the picture, drawn FIT_CENTER.
     */
    private void assertWindowInPicture(int pictureWidth, int pictureHeight) {
        // The window's width over height must match the screen's ratio within 0.02.
        assertEquals(screenRatio(), Edge.getWidth() / Edge.getHeight(), 0.02);
        // Worked example: a 400x600 picture in an 800x1000 view gives scale min(2, 1.667) = 1.667,
        // so it is drawn 667x1000 with a left margin of (800 - 667) / 2 ≈ 67 and a top margin of
        // 0. Every window edge must lie within those margins, with 1 pixel allowed for rounding.
        float scale = Math.min((float) crop.getWidth() / pictureWidth, (float) crop.getHeight() / pictureHeight);
        float left = (crop.getWidth() - pictureWidth * scale) / 2;
        float top = (crop.getHeight() - pictureHeight * scale) / 2;
        assertTrue(Edge.LEFT.getCoordinate() >= left - 1 && Edge.RIGHT.getCoordinate() <= crop.getWidth() - left + 1);
        assertTrue(Edge.TOP.getCoordinate() >= top - 1 && Edge.BOTTOM.getCoordinate() <= crop.getHeight() - top + 1);
    }

    @Test
    public void tapOrDoubleTapLoadsADevicePhoto() throws Exception {
        // The flag must already be stored once setup has finished.
        assertTrue(PreferenceStore.getBoolean(home, "screen_spec_sent", false));
        // Clearing the recorded close-guard errors first means any error counted below comes from
        // this tap's query.
        ShadowCloseGuard.reset();
        Stands.click(crop);
        // With no photo on the device, a tap leaves the empty preview in place.
        assertTrue("no photo, nothing loads", shows(R.drawable.preview_empty));
        assertEquals("the query's cursor is closed", 0, ShadowCloseGuard.getErrors().size());

        Stands.photo("a.jpg", 400, 600);
        Stands.click(crop);
        waitForPicture(400, 600);

        // With the click listener removed, only the touch handling can start a load. The two
        // down/up pairs, 100 ms apart, must then count as a double tap.
        crop.setOnClickListener(null);
        long time = SystemClock.uptimeMillis();
        Stands.touch(crop, MotionEvent.ACTION_DOWN, 100, 100, time);
        Stands.touch(crop, MotionEvent.ACTION_UP, 100, 100, time + 50);
        Stands.touch(crop, MotionEvent.ACTION_DOWN, 100, 100, time + 100);
        Stands.touch(crop, MotionEvent.ACTION_UP, 100, 100, time + 150);
        assertTrue("double tap starts a load", shows(R.drawable.preview_loading));
        waitForPicture(400, 600);
    }

    @Test
    public void failedOrTinyLoadShowsFailure() throws Exception {
        // The obtain-photo button opens a chooser. Answering it with a file URI that does not
        // exist must end in the failure preview, a no-internet toast and a hidden arrow.
        Stands.click(home.findViewById(R.id.activity_home_obtain_photo_iv));
        Intent chooser = shadowOf(home).getNextStartedActivity();
        shadowOf(home).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///missing.jpg")));
        Stands.waitUntil(() -> shows(R.drawable.preview_loading_fail));
        assertEquals(home.getString(R.string.generic_no_internet), ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, home.mArrow.getVisibility());

        // The load of a 50x400 picture starts and shows the loading preview, but the test expects
        // it to end in the failure preview.
        File tiny = Stands.photo("tiny.jpg", 50, 400);
        shadowOf(home).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(tiny)));
        assertTrue(shows(R.drawable.preview_loading));
        Stands.waitUntil(() -> shows(R.drawable.preview_loading_fail));
        assertEquals(View.INVISIBLE, home.mArrow.getVisibility());
    }

    @Test
    public void pickOffersGalleryAndCameraAndLoadsTheAnswer() throws Exception {
        Stands.photo("picked.jpg", 400, 600);
        Stands.click(home.findViewById(R.id.activity_home_obtain_photo_iv));
        Intent chooser = shadowOf(home).getNextStartedActivity();
        // The chooser wraps a GET_CONTENT intent and lists the camera capture intent first among
        // its initial intents.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent gallery = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        Parcelable[] initial = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
        Intent camera = (Intent) initial[0];
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());

        // The id of the placed photo's media row builds the content URI that answers the chooser.
        Cursor images = FileHelper.queryImages(home);
        assertTrue(images.moveToFirst());
        long id = images.getLong(0);
        images.close();
        shadowOf(home).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(
                ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id)));
        waitForPicture(400, 600);

        // The camera answer carries no data, so the screen is expected to read .tmp_for_chooser in
        // the external cache. The test fills that file with a 300x500 photo beforehand.
        assertNotNull(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        File captured = Stands.photo("camera.jpg", 300, 500);
        Files.copy(captured.toPath(), new File(home.getExternalCacheDir(), ".tmp_for_chooser").toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        shadowOf(home).receiveResult(chooser, Activity.RESULT_OK, null);
        waitForPicture(300, 500);

        // A documents-provider URI that names the same image id must load the same 400x600 photo.
        shadowOf(home).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse(
                "content://com.android.providers.media.documents/document/image%3A" + id)));
        waitForPicture(400, 600);

        // Id 0 matches no row, so no path resolves and the shown bitmap must stay the same object.
        Bitmap before = shown();
        shadowOf(home).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/0")));
        assertSame("an answer without a path loads nothing", before, shown());
    }

    @Test
    public void cropWindowTakesScreenShapeAndFollowsDrags() throws Exception {
        Stands.photo("a.jpg", 400, 600);
        Stands.click(crop);
        waitForPicture(400, 600);
        Bitmap picture = shown();
        // The window checks below assume a portrait screen, whose ratio is under 1.
        assertTrue(screenRatio() < 1);
        assertWindowInPicture(400, 600);

        float width = Edge.getWidth();
        // Pulling the bottom-right corner 60 px inward must narrow the window by more than 20 px,
        // keep its ratio and keep it inside the picture.
        drag(Edge.RIGHT.getCoordinate(), Edge.BOTTOM.getCoordinate(), Edge.RIGHT.getCoordinate() - 60, Edge.BOTTOM.getCoordinate() - 60);
        assertTrue(Edge.getWidth() < width - 20);
        assertWindowInPicture(400, 600);

        float height = Edge.getHeight();
        // Pulling the middle of the left edge 30 px right also lowers the height, because the
        // window keeps the screen's ratio.
        drag(Edge.LEFT.getCoordinate(), (Edge.TOP.getCoordinate() + Edge.BOTTOM.getCoordinate()) / 2,
                Edge.LEFT.getCoordinate() + 30, (Edge.TOP.getCoordinate() + Edge.BOTTOM.getCoordinate()) / 2);
        assertTrue("an edge resizes both ways", Edge.getHeight() < height - 20);
        assertWindowInPicture(400, 600);

        float left = Edge.LEFT.getCoordinate();
        float top = Edge.TOP.getCoordinate();
        float centerX = (Edge.LEFT.getCoordinate() + Edge.RIGHT.getCoordinate()) / 2;
        float centerY = (Edge.TOP.getCoordinate() + Edge.BOTTOM.getCoordinate()) / 2;
        // A drag from the center moves the whole window by (10, 20) within half a pixel. It must
        // not act as a tap, so the same bitmap stays shown.
        drag(centerX, centerY, centerX + 10, centerY + 20);
        assertEquals(left + 10, Edge.LEFT.getCoordinate(), 0.5);
        assertEquals(top + 20, Edge.TOP.getCoordinate(), 0.5);
        assertSame("a drag is no tap", picture, shown());
    }

    @Test
    public void rotateTurnsThePicture() throws Exception {
        Stands.photo("a.jpg", 400, 600);
        Stands.click(crop);
        waitForPicture(400, 600);
        // Rotate swaps 400x600 to 600x400, and the window is refit inside the turned picture.
        Stands.click(home.mRotate);
        assertEquals(600, shown().getWidth());
        assertEquals(400, shown().getHeight());
        assertWindowInPicture(600, 400);
    }

    @Test
    public void arrowSavesTheCropAndOpensThePuzzle() throws Exception {
        // The in-app gallery button starts CategoriesActivity for a result. The extra read removes
        // that same start from the plain list, so the later peek sees only what the arrow starts.
        Stands.click(home.findViewById(R.id.activity_home_inapp_gallery_iv));
        Intent categories = shadowOf(home).getNextStartedActivityForResult().intent;
        shadowOf(home).getNextStartedActivity();
        assertEquals(CategoriesActivity.class.getName(), categories.getComponent().getClassName());
        // Answering with image 0 of category 3 makes home load that catalog photo, so the puzzle
        // intent must carry its medium URL.
        shadowOf(home).receiveResult(categories, Activity.RESULT_OK,
                new Intent().putExtra("extra_image", 0).putExtra("extra_category", 3));
        Stands.waitUntil(() -> crop.getCroppedImage() != null);

        Stands.click(home.mArrow);
        System.gc();
        Stands.waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent puzzle = shadowOf(home).getNextStartedActivity();
        assertEquals(PuzzleActivity.class.getName(), puzzle.getComponent().getClassName());
        assertEquals(new PhotoUrlCatalog().getMediumUrlSet(3)[0], puzzle.getStringExtra("extra_image_to_crop_url"));
        String path = puzzle.getStringExtra("extra_image_to_crop_path");
        // The crop is saved to .tmp_for_original in the external cache, and its width over height
        // matches the screen within 0.02.
        assertEquals(new File(home.getExternalCacheDir(), ".tmp_for_original").getPath(), path);
        Bitmap saved = BitmapFactory.decodeFile(path);
        assertEquals(screenRatio(), (float) saved.getWidth() / saved.getHeight(), 0.02);

        File taken = new File(path);
        // A directory now takes the file's name, so the next save cannot write and must return
        // null.
        assertTrue(taken.delete() && taken.mkdir());
        assertNull("a write that fails names no file", BitmapStorage.saveBitmapToTemp(home, saved));
    }

    @Test
    public void loadingHidesTheWindowAndStopFreesTheBitmap() throws Exception {
        Stands.photo("a.jpg", 400, 600);
        Stands.click(crop);
        // While loading, the loading preview is shown and no cropped image is available.
        assertTrue(shows(R.drawable.preview_loading));
        assertNull(crop.getCroppedImage());
        waitForPicture(400, 600);
        Bitmap picture = shown();
        assertNotNull(crop.getCroppedImage());

        // Stopping must recycle the shown bitmap, switch to previev_void and leave no cropped
        // image. Restarting and resuming must load the same 400x600 photo again.
        controller.pause().stop();
        assertTrue(picture.isRecycled());
        assertTrue(shows(R.drawable.previev_void));
        assertNull(crop.getCroppedImage());

        controller.restart().resume();
        waitForPicture(400, 600);
    }
}
