/*
 * Binds CategoriesActivity's click handlers to its layout. The constructor looks up four required
 * views in the source view, keeps each one in a field, and attaches a debouncing listener that
 * calls the matching handler on the target. unbind reverses this by detaching every listener and
 * clearing the fields. It must be called at most once after construction.
 */
package com.fensatro.puzzle.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fensatro.puzzle.R;

public class CategoriesActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null target marks the bindings as already cleared.
   */
  private CategoriesActivity target;

  private View secretCaseView;

  private View florView;

  private View architectureView;

  private View catView;

  public CategoriesActivity_ViewBinding(final CategoriesActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the source view, and its message includes
    // the description string naming the handler.
    view = Utils.findRequiredView(source, R.id.activity_gallery_secretcase_iv, "method 'onSecretCaseClicked'");
    secretCaseView = view;
    // The debouncing listener ignores further clicks until its posted reset runs, so a fast double
    // tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSecretCaseClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_gallery_flor_iv, "method 'onFlorClicked'");
    florView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFlorClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_gallery_architecture_iv, "method 'onArchitectureClicked'");
    architectureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onArchitectureClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_gallery_cat_iv, "method 'onCatClicked'");
    catView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCatClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws here, because the first call ends by clearing target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Removing each listener drops the anonymous listener's reference to the activity before the
    // view field is cleared.
    secretCaseView.setOnClickListener(null);
    secretCaseView = null;
    florView.setOnClickListener(null);
    florView = null;
    architectureView.setOnClickListener(null);
    architectureView = null;
    catView.setOnClickListener(null);
    catView = null;

    this.target = null;
  }
}
