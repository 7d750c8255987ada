/*
 * Runs the screen shown after a win. It displays a solved image read from a temp file and spins
 * one to three stars according to the score in the launching intent. It also adds one to a stored
 * win count and may start RateActivity. Three buttons act on the screen: rotate turns the loaded
 * bitmap by 90 degrees, shareOriginal sends the file at the path from the intent, and shareRecords
 * takes a screenshot to share. The screenshot path hides the controls, shows the app name,
 * captures the window in a posted task, writes a JPEG and asks the media scanner to index it. The
 * scan callback set up by initScanListener then opens the share chooser with the uri the scanner
 * returns.
 */
package com.fensatro.puzzle.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.fensatro.puzzle.PuzzleApp;
import com.fensatro.puzzle.R;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import app.base.BaseActivity;
import app.file.FileHelper;
import app.prefs.PreferenceStore;
import app.util.Analytics;
import app.util.RatePromptDates;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class WinActivity extends BaseActivity {

    /**
     * Taken from the "extra_score" extra. It stays 0 when the extras are missing, and then no star
     * is animated.
     */
    private int score;
    /**
     * Path of the image that shareOriginal sends. It is not the file shown on screen, which is
     * read from a temp file.
     */
    private String originalImagePath;
    /**
     * Degrees already turned, always 0, 90, 180 or 270. It is sent to Analytics on each rotation.
     */
    private int rotationDegrees;

    @BindView(R.id.activity_win_final_image_iv)
    ImageView mFinalImage;

    @BindView(R.id.activity_win_app_name_tv)
    View mAppName;

    @BindView(R.id.activity_win_share_iv)
    View mShareScore;

    @BindView(R.id.activity_win_star_one)
    ImageView mStarOne;

    @BindView(R.id.activity_win_star_two)
    ImageView mStarTwo;

    @BindView(R.id.activity_win_star_three)
    ImageView mStarThree;

    @BindView(R.id.activity_win_share_original_iv)
    View mShareOriginal;

    @BindView(R.id.activity_win_rotate_iv)
    View mRotate;

    private MediaScannerConnection.OnScanCompletedListener scanCompletedListener;

    /**
     * Set when the asynchronous load completes. rotate replaces it with each turned copy and
     * returns early while it is null.
     */
    private Bitmap finalBitmap;

    private static final String screenshotFolderName =
            File.separator + "Puzzlefy-World";

    /**
     * Switches the first star to its active image when its spin ends. The other two listeners do
     * the same for their own stars.
     */
    private Animator.AnimatorListener starOneAnimatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            mStarOne.setImageResource(R.drawable.star_active);
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    private Animator.AnimatorListener starTwoAnimatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            mStarTwo.setImageResource(R.drawable.star_active);
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    private Animator.AnimatorListener starThreeAnimatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            mStarThree.setImageResource(R.drawable.star_active);
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    /**
     * Only scores 1, 2 and 3 start animations; 0, negative values and values above 3 leave every
     * star as it is. Each star turns 720 degrees, two full spins. For a score of 3, star one runs
     * from 0 to 2000 ms, star two from 1500 to 2500 ms and star three from 2100 to 3100 ms, so the
     * stars become active one after another.
     */
    private void animateStars(int score) {
        if (score > 0) {
            if (score == 1) {
                ViewPropertyAnimator.animate(mStarOne)
                        .rotation(720)
                        .setDuration(2000)
                        .setListener(starOneAnimatorListener);
            }
            if (score == 2) {
                ViewPropertyAnimator.animate(mStarOne)
                        .rotation(720)
                        .setDuration(2000)
                        .setListener(starOneAnimatorListener);

                ViewPropertyAnimator.animate(mStarTwo)
                        .rotation(720)
                        .setDuration(1000)
                        .setStartDelay(1500)
                        .setListener(starTwoAnimatorListener);
            }
            if (score == 3) {
                ViewPropertyAnimator.animate(mStarOne)
                        .rotation(720)
                        .setDuration(2000)
                        .setListener(starOneAnimatorListener);

                ViewPropertyAnimator.animate(mStarTwo)
                        .rotation(720)
                        .setDuration(1000)
                        .setStartDelay(1500)
                        .setListener(starTwoAnimatorListener);

                ViewPropertyAnimator.animate(mStarThree)
                        .rotation(720)
                        .setDuration(1000)
                        .setStartDelay(2100)
                        .setListener(starThreeAnimatorListener);
            }
        }
    }

    public static boolean isExternalStorageReadable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    /**
     * Needs a read-write mount, because the writable check accepts only MEDIA_MOUNTED. Otherwise
     * it logs an error event, and it does so on every call, from onResume as well as from
     * saveScreenshot.
     */
    private boolean canUseExternalStorage() {
        if (isExternalStorageReadable() && isExternalStorageWritable()) {
            return true;
        }
        Analytics.logEvent("Error", "ShareScreenshot",
                "NotReadableWritable", 0L);
        return false;
    }

    public static boolean isExternalStorageWritable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    private void showShareScoreView() {
        if (canUseExternalStorage()) {
            mShareScore.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing, and so shares nothing, when storage is unusable. Otherwise it writes the
     * bitmap as a JPEG at quality 85 to a temp file and hands the file to the media scanner, whose
     * completion listener starts the share. The bitmap is recycled at the end, so callers must not
     * use it afterwards.
     */
    private void saveScreenshot(Bitmap bitmap) throws IOException {
        if (!canUseExternalStorage()) {
            return;
        }
        File file = FileHelper.getTempFile(this, ".tmp_screenshot");
        FileOutputStream fos = new FileOutputStream(file);
        BufferedOutputStream bos = new BufferedOutputStream(fos);

        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, bos);
        MediaScannerConnection.scanFile(WinActivity.this, new String[]{file
                .toString()}, null, scanCompletedListener);


        fos.flush();
        bos.flush();
        fos.close();
        bos.close();
        bitmap.recycle();
    }

    private void incrementTimesWon() {
        // A missing count reads as 0, so the first win stores 1.
        int times = PreferenceStore.getInt(PuzzleApp.getInstance(), "times_user_won", 0) + 1;
        PreferenceStore.putInt(PuzzleApp.getInstance(), "times_user_won", times);
    }

    private void shareImageUri(Uri uri) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.generic_share_promo_text));
        // Matches the JPEG format that saveScreenshot writes.
        shareIntent.setType("image/jpeg");
        startActivity(Intent.createChooser(shareIntent, getString(R.string.generic_share_with)));
    }

    /**
     * Reads the whole window, decor included, through its drawing cache, then copies the part
     * below the status bar. The top of the visible frame is taken as the bar height. For example,
     * a 1080 by 1920 display with a frame top of 63 gives a 1080 by 1857 bitmap starting at row
     * 63.
     */
    private static Bitmap captureWindow(final AppCompatActivity activity) {
        View decorView = activity.getWindow().getDecorView();

        decorView.setDrawingCacheEnabled(true);
        decorView.buildDrawingCache();
        Bitmap bmp = decorView.getDrawingCache();

        // Crop off the status bar at the top of the window
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        int height = activity.getWindowManager().getDefaultDisplay().getHeight();

        Bitmap ret = Bitmap.createBitmap(bmp, 0, statusBarHeight, width, height - statusBarHeight);
        decorView.destroyDrawingCache();
        return ret;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        layoutId = R.layout.activity_win;
        super.onCreate(savedInstanceState);
        Intent intentStartingThisActivity = getIntent();
        if (intentStartingThisActivity != null) {
            Bundle bundleWithExtras = intentStartingThisActivity.getExtras();
            if (bundleWithExtras != null) {
                originalImagePath = bundleWithExtras.getString("extra_image_to_crop_path");
                score = bundleWithExtras.getInt("extra_score");
            }
        }

        String imageToShowPath = "file://" +
                FileHelper.getTempFile(this, ".tmp_for_original").getPath();

        // RGB_565 uses 2 bytes per pixel instead of 4 and keeps no alpha. Disk caching is turned
        // off for this load.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheOnDisk(false)
                .build();

        // Loading is asynchronous, so finalBitmap and the image view stay empty until
        // onLoadingComplete runs. If the load fails, neither is set.
        ImageLoader.getInstance().loadImage(imageToShowPath, options, new SimpleImageLoadingListener() {

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                finalBitmap = loadedImage;
                mFinalImage.setImageBitmap(finalBitmap);
            }
        });

        Analytics.logScreen(getClass());
        // The scan listener must exist before any screenshot is saved, because saveScreenshot
        // hands it to the scanner.
        initScanListener();
        animateStars(score);
        incrementTimesWon();
        // When a rating prompt is due, the rate screen is started on top of this one.
        if (RatePromptDates.isRateDialogDue()) {
            startActivity(new Intent(this, RateActivity.class));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Restores the controls and hides the app name that shareRecords switched for the capture.
        // The share button comes back only where storage is usable.
        mShareScore.setVisibility(View.GONE);
        mShareOriginal.setVisibility(View.VISIBLE);
        mRotate.setVisibility(View.VISIBLE);
        mAppName.setVisibility(View.GONE);

        showShareScoreView();
    }

    @OnClick
    public void rotate(View view) {
        // Nothing to turn until the image has loaded, nor when its load failed.
        if (finalBitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        // Each click turns the current bitmap a further 90 degrees clockwise. Filtering smooths
        // the new copy.
        matrix.postRotate(90);
        finalBitmap = Bitmap.createBitmap(finalBitmap, 0, 0, finalBitmap.getWidth(), finalBitmap.getHeight(), matrix, true);
        mFinalImage.setImageBitmap(finalBitmap);
        // The value logged is the angle before this turn. The update that follows wraps 270 back
        // to 0, so the fourth click logs 270 and leaves 0.
        Analytics.logEvent("Button", "WinRotate", "Degrees", rotationDegrees);
        rotationDegrees = (rotationDegrees + 90) % 360;
    }

    @OnClick
    public void shareOriginal() {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        // Shares the file at the path from the intent, not the rotated or displayed image. The
        // read grant lets the receiving app open the uri.
        Uri uri = Uri.fromFile(new File(originalImagePath));
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.generic_share_promo_text));
        shareIntent.setType("image/*");
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Analytics.logEvent("Social", "Share", "Original", 0L);
        startActivity(Intent.createChooser(shareIntent, getString(R.string.generic_share_with)));
    }

    @OnClick
    public void shareRecords(final View view) {
        // view is the clicked share-score button. It and the other controls are hidden and the app
        // name is shown, so the screenshot carries the name and no buttons. onResume undoes this.
        view.setVisibility(View.GONE);
        mShareOriginal.setVisibility(View.GONE);
        mRotate.setVisibility(View.GONE);
        mAppName.setVisibility(View.VISIBLE);
        // Posted, so the capture runs after this click handler has returned rather than inside it.
        mAppName.post(new Runnable() {
            @Override
            public void run() {
                // This local hides the field of the same name. It holds the screenshot, which
                // saveScreenshot recycles, not the displayed image.
                Bitmap finalBitmap = captureWindow(WinActivity.this);
                Analytics.logEvent("Social", "Share",
                        "Screenshot", 0L);
                try {
                    saveScreenshot(finalBitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initScanListener() {
        scanCompletedListener = new MediaScannerConnection.OnScanCompletedListener() {

            @Override
            public void onScanCompleted(String path, Uri uri) {
                // Runs once the scanner has indexed the screenshot. The uri it returns is the one
                // that gets shared.
                shareImageUri(uri);
            }
        };
    }

}
