/*
 * Home screen where the user picks a photo, crops it to the screen's aspect ratio and starts a
 * puzzle from it. The photo can be a random device image (tap or double tap), an in-app gallery
 * pick (request 2039) or a system chooser result (request 99). Each source ends in an ImageLoader
 * load, and one shared listener drives the crop view, the loading flag and the visibility of the
 * start and rotate controls. The uri of the last started load is kept so onResume can reload what
 * onStop released. The start arrow crops the current view and hands the bitmap, plus any gallery
 * url, to SaveImageTask.
 */
package com.fensatro.puzzle.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import app.crop.CropImageView;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.listener.multi.CompositeMultiplePermissionsListener;
import com.karumi.dexter.listener.multi.DialogOnAnyDeniedMultiplePermissionsListener;
import com.fensatro.puzzle.PuzzleApp;
import com.fensatro.puzzle.R;

import app.util.Analytics;
import app.file.FileHelper;
import app.image.SaveImageTask;
import app.photo.Size;
import app.photo.PhotoUrlCatalog;
import app.prefs.PreferenceStore;
import app.util.DisplayUtils;
import app.util.FeatureFlags;
import app.util.SimpleGestureListener;

/**
 * Ввод пазла. Предпросмотр.
 */
public class HomeActivity extends SimpleGestureListener {

    /**
     * Uri of the most recent load, recorded in onLoadingStarted. onResume reloads it because
     * onStop releases the crop view's bitmap.
     */
    private String currentUrl;
    /**
     * Set by the in-app gallery result and handed to SaveImageTask. The random and file-chooser
     * loads clear it.
     */
    private String selectedUrl;
    /**
     * Crop preview, looked up in initCropView rather than bound. It is also the view whose taps
     * the binding class routes to onPreviewClick.
     */
    private CropImageView mCropView;
    private SimpleImageLoadingListener loadingListener;
    private DisplayImageOptions displayOptions;
    @BindView(R.id.activity_home_arrow_iv)
    ImageView mArrow;
    @BindView(R.id.activity_home_rotate_iv)
    ImageView mRotate;
    @BindView(R.id.activity_home_version_tv)
    TextView mVersionCode;
    @BindView(R.id.activity_home_crop_back_iv)
    ImageView mCropBackground;
    /**
     * True from onLoadingStarted until onLoadingComplete or onLoadingFailed clears it. While it is
     * set, onPreviewClick ignores taps.
     */
    private boolean loading;
    /**
     * Start time of the current load. It is subtracted from the finish time to report the load
     * duration to Analytics.
     */
    private long loadStartTime;

    /**
     * Builds the display options and the shared listener used by every preview load. onCreate
     * calls it before onResume can start a reload, because each load receives these fields as they
     * are at call time.
     */
    private void setupImageLoader() {
        // display options for the preview image
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.preview_loading)
                .showImageOnFail(R.drawable.preview_loading_fail)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(false)
                .cacheOnDisk(false)
                .delayBeforeLoading(10)
                .considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();

        // callbacks for loading the preview image
        loadingListener = new SimpleImageLoadingListener() {
            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                super.onLoadingCancelled(imageUri, view);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                super.onLoadingFailed(imageUri, view, failReason);
                // Both controls are hidden so a failed image cannot be rotated or started. The
                // failure drawable replaces the preview and a no-internet toast is shown.
                Analytics.sendTiming("ImageLoading", System.currentTimeMillis()-loadStartTime, HomeActivity.class.getSimpleName(), "fail");
                loading = false;
                mArrow.setVisibility(View.INVISIBLE);
                mRotate.setVisibility(View.INVISIBLE);
                mCropView.hideLoading();
                mCropView.setImageResource(R.drawable.preview_loading_fail);
                mCropView.invalidate();
                Toast.makeText(HomeActivity.this, getString(R.string.generic_no_internet), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                Analytics.sendTiming("ImageLoading", System.currentTimeMillis()-loadStartTime, HomeActivity.class.getSimpleName(), "success");                            
                loading = false;
                // Images of 50 px or less in either dimension are rejected. A 40x800 bitmap shows
                // the failure drawable, and the start arrow hidden in onLoadingStarted stays
                // hidden.
                if(loadedImage.getHeight()>50 && loadedImage.getWidth()>50){
                	mCropView.setImageBitmap(loadedImage);
	                mCropView.showCropWindow();    
	                mArrow.setVisibility(View.VISIBLE);
	                mRotate.setVisibility(View.VISIBLE);
                }else{
	                mCropView.setImageResource(R.drawable.preview_loading_fail);
	                mCropView.invalidate();
                }                
                // The spinner is hidden in both branches.
                mCropView.hideLoading();

            }

            @Override
            public void onLoadingStarted(String imageUri, View view) {
                // Each load resets the preview: the crop window and arrow are hidden, and the
                // background shows the empty drawable until a result arrives.
                loadStartTime = System.currentTimeMillis();
                loading = true;
                mArrow.setVisibility(View.INVISIBLE);
                currentUrl = imageUri;
                mCropView.hideCropWindow();
                mCropView.showLoading();
                mCropBackground.setImageResource(R.drawable.preview_empty);
            }
        };
    }

    /**
     * The crop window's fixed aspect ratio is taken from the transposed screen size. The activity
     * itself receives the view's gestures, which is how onDoubleTap is reached.
     */
    private void initCropView() {
        mCropView = findViewById(R.id.activity_home_randomize_photo_iv);
        mCropView.setFixedAspectRatio(true);
        Size screenSize = DisplayUtils.getScreenSize(this);
        Size useful = DisplayUtils.transpose(screenSize);

        Analytics.logEvent("Specs", "UsefulDisplaySize", screenSize.toString(), 0);
        Analytics.logEvent("Specs", "AspectRatio", useful.toString(), 0);

        mCropView.setAspectRatio(useful.getWidth(), useful.getHeight());
        mCropView.setGestureListener(this, this);
    }

    /**
     * Chooses a device photo and starts loading it. With the feature flag on, a random row of the
     * image query is used, with its second column taken as the file path. Otherwise the latest
     * photo path is used.
     */
    private void loadRandomImage() {
        // The bare prefix stands for "no photo found" and is compared against below.
        String selectedImagePath = "file://";

        if (FeatureFlags.isEnabled()) {
            Analytics.logEvent("Button", "ShowNewRandomImage", "hasHoneycomb", 0);

            // get random image
            Cursor cursor = FileHelper.queryImages(this);
            if (cursor != null) {
                int count = cursor.getCount();
                // The index lies in 0..count-1 (count 10 gives 0..9). For 0 rows it is 0, and
                // moveToPosition fails on an empty cursor.
                int index = (int) (Math.random() * count);
                if (index >= 0 && cursor.moveToPosition(index)) {
                    selectedImagePath += cursor.getString(1);
                }
                // The cursor is closed whether or not a row was read.
                cursor.close();
            }

        } else {
            Analytics.logEvent("Button", "ShowNewRandomImage", "hasNotHoneycomb", 0);

            selectedImagePath = FileHelper.getLatestPhotoPath();
            if (selectedImagePath == null || selectedImagePath.isEmpty()) {
                selectedImagePath = "file://";
            } else {
                selectedImagePath = "file://" + selectedImagePath;
            }
        }

        // The load is skipped when only the prefix is present. A device photo has no gallery url.
        if(!selectedImagePath.equals("file://")) {
            selectedUrl = null;
            ImageLoader.getInstance().loadImage(selectedImagePath, displayOptions, loadingListener);
        }
    }

    /**
     * The flag is written before the event is sent, so the smallest width is logged on the first
     * run only.
     */
    private void sendScreenSpecOnce() {
        // send screen spec only once
        boolean specSent = PreferenceStore.getBoolean(PuzzleApp.getInstance(), "screen_spec_sent", false);
        if (!specSent) {
            PreferenceStore.putBoolean(PuzzleApp.getInstance(),"screen_spec_sent", true);

            int smallestPx = (int) DisplayUtils.getSmallestScreenWidthDp(this);
            Analytics.logEvent("Specs", "Screen", "SmallestWidth", smallestPx);
        }
    }

    /**
     * Request 2039 is the in-app gallery started by onOpenInAppGalleryClick. Every other request
     * code, including 99 from onObtainPhotoClick, is handled as an image chooser result. Results
     * other than RESULT_OK are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == RESULT_OK ) {
            if (requestCode == 2039) {

                int image = intent.getIntExtra(GalleryActivity.EXTRA_IMAGE, -1);
                int category = intent.getIntExtra(GalleryActivity.EXTRA_CATEGORY, -1);

                // The same image index selects from both url sets: the medium url is remembered
                // for SaveImageTask, while the large one is displayed. A missing extra leaves the
                // -1 default, and then nothing loads.
                PhotoUrlCatalog mUrlCatalog = new PhotoUrlCatalog();
                if (image != -1 && category != -1) {
                	String urlFileName = mUrlCatalog.getMediumUrlSet(category)[image];
                	
                	selectedUrl = urlFileName;
                	
                	String originalUrl = mUrlCatalog.getLargeUrlSet(category)[image];
                    ImageLoader.getInstance().loadImage(originalUrl, displayOptions, loadingListener);
                }

            } else {
                // The temp file passed here has the same name that onObtainPhotoClick gives the
                // chooser.
                Uri chosenImage = FileHelper.getImageFromResult(requestCode, resultCode, intent, Uri.fromFile(FileHelper.getTempFile(this, ".tmp_for_chooser")));

                if (chosenImage != null) {
                    String imagePath = FileHelper.getPathFromUri(this, chosenImage);

                    if (imagePath != null && !imagePath.isEmpty()) {
                        String fileUrl = "file://" + imagePath;
                        // A chosen file has no gallery url, so any earlier one is cleared.
                        selectedUrl = null;
                        ImageLoader.getInstance().loadImage(fileUrl, displayOptions, loadingListener);
                    } else {
                        // A missing uri and an unresolved path are both logged under the same
                        // error key.
                        Analytics.logError("HomeActivity.onActivityResult.IOException", false);
                    }
                } else {
                    Analytics.logError("HomeActivity.onActivityResult.IOException", false);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        layoutId = R.layout.activity_home;
    	
        super.onCreate(savedInstanceState);

        // lock portrait orientation, except on Android O
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O){
            setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // The crop view is looked up before anything else uses mCropView. The listener is set up
        // in this method as well, ready for the reload in onResume.
        initCropView();

        sendScreenSpecOnce();

        setupImageLoader();        

        // Camera and storage permissions are requested together. If any of them is denied, this
        // dialog is shown.
        DialogOnAnyDeniedMultiplePermissionsListener dialogMultiplePermissionsListener =
                DialogOnAnyDeniedMultiplePermissionsListener.Builder
                        .withContext(this)
                        .withTitle("Camera & storage permission")
                        .withMessage("Both camera and storage permission are needed to use this app.")
                        .withButtonText(android.R.string.ok)
                        .build();

        CompositeMultiplePermissionsListener compositeMultiplePermissionsListener = new CompositeMultiplePermissionsListener(dialogMultiplePermissionsListener);

        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(compositeMultiplePermissionsListener)
                .check();
    }

    @OnClick
    void onOpenInAppGalleryClick() {
        // Request code 2039 is the value onActivityResult checks for gallery results.
        startActivityForResult(new Intent(this, CategoriesActivity.class), 2039);
    }

    @OnClick
    public void onPreviewClick(View v) {
        if (!loading) {
            loadRandomImage();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // currentUrl stays null until a load has started, so a resume before any load reloads
        // nothing.
        if(currentUrl!=null)
            ImageLoader.getInstance().loadImage(currentUrl, displayOptions, loadingListener);
    }

    @OnClick
    void onRotateClick() {
        Analytics.logEvent("Button", "HomeRotate", "Degrees", 90);
        mCropView.rotateImage(90);
    }

    @OnClick
    void onStartPuzzleClick() {

        // When there is no cropped image, no task is started.
        Bitmap croppedImage = mCropView.getCroppedImage();

        if (croppedImage != null) {
            // selectedUrl is null when the image did not come from the in-app gallery.
            SaveImageTask task = new SaveImageTask(this, croppedImage, selectedUrl);
            task.execute();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // The preview bitmap is released and the void drawable is shown while the activity is
        // stopped. onResume reloads the image from currentUrl.
        mCropView.releaseBitmap();
        mCropView.setImageResource(R.drawable.previev_void);
        mCropView.hideCropWindow();
        mCropView.invalidate();
        System.gc();
    }

    // show a random image
    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // Unlike onPreviewClick, this path does not consult the loading flag.
        loadRandomImage();
        
        return true;
    }

    @OnClick
    void onObtainPhotoClick() {
        // Request code 99 and the temp file name match what onActivityResult uses to read the
        // chooser result.
        FileHelper.startImageChooser(this, 99, ".tmp_for_chooser");
    }

}
