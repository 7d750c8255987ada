/*
 * Binds HomeActivity's views and click handlers from a layout root, and undoes that on unbind. The
 * constructor finds each required view by id, fills the activity's fields and attaches a
 * debouncing click listener that calls the matching activity method. The clicked views are kept
 * here so unbind can detach their listeners. The randomize view has the same id that HomeActivity
 * uses for its crop view, so tapping the preview triggers onPreviewClick.
 */
package com.fensatro.puzzle.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.fensatro.puzzle.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  private View rotateView;

  private View arrowView;

  private View obtainPhotoView;

  private View inAppGalleryView;

  private View randomizePhotoView;

  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    View view;
    target.mCropBackground = Utils.findRequiredViewAsType(source, R.id.activity_home_crop_back_iv, "field 'mCropBackground'", ImageView.class);
    // mRotate is both a field and a click target, so the view is found once, cast for the field
    // and kept for unbind.
    view = Utils.findRequiredView(source, R.id.activity_home_rotate_iv, "field 'mRotate' and method 'onRotateClick'");
    target.mRotate = Utils.castView(view, R.id.activity_home_rotate_iv, "field 'mRotate'", ImageView.class);
    rotateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRotateClick();
      }
    });
    target.mVersionCode = Utils.findRequiredViewAsType(source, R.id.activity_home_version_tv, "field 'mVersionCode'", TextView.class);
    // The arrow is the start control: its click crops the preview and launches the save task.
    view = Utils.findRequiredView(source, R.id.activity_home_arrow_iv, "field 'mArrow' and method 'onStartPuzzleClick'");
    target.mArrow = Utils.castView(view, R.id.activity_home_arrow_iv, "field 'mArrow'", ImageView.class);
    arrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStartPuzzleClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_home_obtain_photo_iv, "method 'onObtainPhotoClick'");
    obtainPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onObtainPhotoClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_home_inapp_gallery_iv, "method 'onOpenInAppGalleryClick'");
    inAppGalleryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOpenInAppGalleryClick();
      }
    });
    // This id belongs to the crop view that HomeActivity looks up itself, so only the click
    // binding is made here.
    view = Utils.findRequiredView(source, R.id.activity_home_randomize_photo_iv, "method 'onPreviewClick'");
    randomizePhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPreviewClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    HomeActivity target = this.target;
    // A second unbind throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCropBackground = null;
    target.mRotate = null;
    target.mVersionCode = null;
    target.mArrow = null;

    // Listeners are removed from the kept views so they no longer call into the activity.
    rotateView.setOnClickListener(null);
    rotateView = null;
    arrowView.setOnClickListener(null);
    arrowView = null;
    obtainPhotoView.setOnClickListener(null);
    obtainPhotoView = null;
    inAppGalleryView.setOnClickListener(null);
    inAppGalleryView = null;
    randomizePhotoView.setOnClickListener(null);
    randomizePhotoView = null;
  }
}
