/*
 * Drives the category and gallery screens and checks what they load and what they hand back. Each
 * test builds a GalleryActivity for one category through gallery(), which waits until the grid
 * holds a child past its first row. thumbnail() then skips that first row, so image indexes count
 * from the first child after it. Stands.install in open and Stands.uninstall in close bracket
 * every test.
 */
package com.fensatro.puzzle.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import app.photo.PhotoUrlCatalog;

@RunWith(RobolectricTestRunner.class)
public class GalleryScreensTest {

    @Before
    public void open() {
        Stands.install();
    }

    @After
    public void close() {
        Stands.uninstall();
    }

    /**
     * The wait ends only once a child exists past the first row of getNumColumns() children. For
     * example, with 3 columns it ends at the fourth child.
     */
    private static GridView gallery(int category) throws Exception {
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class,
                new Intent().putExtra(GalleryActivity.EXTRA_CATEGORY, category)).setup().get();
        GridView grid = gallery.findViewById(R.id.gridView);
        Stands.waitUntil(() -> grid.getChildCount() > grid.getNumColumns());
        return grid;
    }

    private static ImageView thumbnail(GridView grid, int image) {
        // Image 0 is the child at position getNumColumns(), so with 2 columns image 0 is child 2.
        return grid.getChildAt(grid.getNumColumns() + image).findViewById(R.id.item);
    }

    @Test
    public void thumbnailsLoadFromTheCategorysMediumUrls() throws Exception {
        GridView grid = gallery(3);
        // The wait ends only when the first thumbnail holds a decoded bitmap whose width is not
        // 100. The test does not count a 100-wide bitmap as the loaded thumbnail.
        Stands.waitUntil(() -> thumbnail(grid, 0).getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) thumbnail(grid, 0).getDrawable()).getBitmap().getWidth() != 100);
        assertEquals(new PhotoUrlCatalog().getMediumUrlSet(3)[0], grid.getAdapter().getItem(grid.getNumColumns()));
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void theFirstFailedThumbnailToastsOnce() throws Exception {
        String[] urls = new PhotoUrlCatalog().getMediumUrlSet(2);
        String first = urls[0];
        String second = urls[1];
        // The test writes into the array the catalog returns and relies on the gallery reading
        // that same array. The finally block puts both URLs back so later tests see the real set.
        urls[0] = "https://unreachable.invalid/photos/first_of_the_gallery_m_d.jpg";
        urls[1] = "https://unreachable.invalid/photos/second_of_the_gallery_m_d.jpg";
        try {
            GridView grid = gallery(2);
            // Waiting for the second thumbnail to show the error drawable means both loads have
            // failed before the count is read. A count of 1 therefore shows that the second
            // failure adds no toast.
            Stands.waitUntil(() -> thumbnail(grid, 1).getDrawable().getConstantState()
                    == grid.getContext().getDrawable(R.drawable.connection_error).getConstantState());
            assertEquals(1, ShadowToast.shownToastCount());
            assertEquals(grid.getContext().getString(R.string.generic_no_internet), ShadowToast.getTextOfLatestToast());
        } finally {
            urls[0] = first;
            urls[1] = second;
        }
    }

    @Test
    public void screensPassThePickedImageBackToHome() throws Exception {
        CategoriesActivity categories = Robolectric.buildActivity(CategoriesActivity.class).setup().get();
        int[] buttons = {R.id.activity_gallery_secretcase_iv, R.id.activity_gallery_flor_iv,
                R.id.activity_gallery_architecture_iv, R.id.activity_gallery_cat_iv};
        Intent opened = null;
        // Button k must start GalleryActivity for a result with category k. opened keeps the last
        // one, category 3, so the gallery's answer can be routed back to it below.
        for (int category = 0; category < 4; category++) {
            Stands.click(categories.findViewById(buttons[category]));
            opened = shadowOf(categories).getNextStartedActivityForResult().intent;
            assertEquals(GalleryActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals(category, opened.getIntExtra(GalleryActivity.EXTRA_CATEGORY, -1));
        }

        GridView grid = gallery(3);
        // Clicks the third image, at position columns + 2 with id 2. The gallery must then set
        // RESULT_OK with image 2 and category 3.
        grid.performItemClick(grid.getChildAt(grid.getNumColumns() + 2), grid.getNumColumns() + 2, 2);
        ShadowActivity picked = shadowOf((Activity) grid.getContext());
        assertEquals(Activity.RESULT_OK, picked.getResultCode());
        assertEquals(2, picked.getResultIntent().getIntExtra(GalleryActivity.EXTRA_IMAGE, -1));
        assertEquals(3, picked.getResultIntent().getIntExtra(GalleryActivity.EXTRA_CATEGORY, -1));

        // Handing that result to the categories screen must finish it and pass the same image
        // index on.
        shadowOf(categories).receiveResult(opened, Activity.RESULT_OK, picked.getResultIntent());
        assertTrue(categories.isFinishing());
        assertEquals(2, shadowOf(categories).getResultIntent().getIntExtra(GalleryActivity.EXTRA_IMAGE, -1));
    }
}
