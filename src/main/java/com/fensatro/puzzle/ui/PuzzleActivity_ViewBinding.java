/*
 * Binds PuzzleActivity's tile container, hint image and eye button from a layout root, each as a
 * required view, and clears those fields on unbind.
 */
package com.fensatro.puzzle.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.fensatro.puzzle.R;

import butterknife.internal.Utils;

public class PuzzleActivity_ViewBinding implements Unbinder {
  private PuzzleActivity target;

  public PuzzleActivity_ViewBinding(PuzzleActivity target, View source) {
    this.target = target;

    target.mPuzzleContainer = Utils.findRequiredViewAsType(source, R.id.tiles_container, "field 'mPuzzleContainer'", FrameLayout.class);
    target.mHintImage = Utils.findRequiredViewAsType(source, R.id.activity_puzzle_hint_image_iv, "field 'mHintImage'", ImageView.class);
    target.mEye = Utils.findRequiredViewAsType(source, R.id.activity_puzzle_eye_iv, "field 'mEye'", ImageView.class);
  }

  @Override
  public void unbind() {
    PuzzleActivity target = this.target;
    // Unbinding twice throws, because the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPuzzleContainer = null;
    target.mHintImage = null;
    target.mEye = null;
  }
}
