package com.fensatro.puzzle.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.fensatro.puzzle.R;

import g0.b_2;
import g0.c_2;

/**
 * Connects HomeActivity's fields and click handlers to views in the inflated layout. unbind may be
 * called only once.
 */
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
    target.mCropBackground = c_2.c(source, R.id.activity_home_crop_back_iv, "field 'mCropBackground'", ImageView.class);
    // The view is looked up once and then cast. The same instance serves as the field and carries
    // the click listener.
    view = c_2.b(source, R.id.activity_home_rotate_iv, "field 'mRotate' and method 'onRotateClick'");
    target.mRotate = c_2.a(view, R.id.activity_home_rotate_iv, "field 'mRotate'", ImageView.class);
    rotateView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View v) {
        target.onRotateClick();
      }
    });
    target.mVersionCode = c_2.c(source, R.id.activity_home_version_tv, "field 'mVersionCode'", TextView.class);
    view = c_2.b(source, R.id.activity_home_arrow_iv, "field 'mArrow' and method 'onStartPuzzleClick'");
    target.mArrow = c_2.a(view, R.id.activity_home_arrow_iv, "field 'mArrow'", ImageView.class);
    arrowView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View v) {
        target.onStartPuzzleClick();
      }
    });
    view = c_2.b(source, R.id.activity_home_obtain_photo_iv, "method 'onObtainPhotoClick'");
    obtainPhotoView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View v) {
        target.onObtainPhotoClick();
      }
    });
    view = c_2.b(source, R.id.activity_home_inapp_gallery_iv, "method 'onOpenInAppGalleryClick'");
    inAppGalleryView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View v) {
        target.onOpenInAppGalleryClick();
      }
    });
    // Same id as the crop view found in initCropView, so a tap on the preview calls
    // onPreviewClick.
    view = c_2.b(source, R.id.activity_home_randomize_photo_iv, "method 'onPreviewClick'");
    randomizePhotoView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View v) {
        target.onPreviewClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    HomeActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCropBackground = null;
    target.mRotate = null;
    target.mVersionCode = null;
    target.mArrow = null;

    // The listeners are removed so the views no longer reach the activity through the anonymous
    // click handlers.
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
