/*
 * Connects a WinActivity to its layout. It assigns the image, app-name, star and button fields by
 * id. It gives the share-score, share-original and rotate views click listeners that call
 * shareRecords, shareOriginal and rotate. Those three views are also kept here so that unbind can
 * remove their listeners. Every lookup is required, so a missing id fails at bind time, and unbind
 * clears every field once and throws if it is called again.
 */
package com.fensatro.puzzle.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.fensatro.puzzle.R;

import butterknife.internal.Utils;

public class WinActivity_ViewBinding implements Unbinder {
    private WinActivity target;
    private View mShareScoreView;
    private View mShareOriginalView;
    private View mRotateView;

    public WinActivity_ViewBinding(WinActivity target, View source) {
        this.target = target;

        View view;
        // Only the final image and the stars are checked as ImageView. The other fields are plain
        // views, and the code shown changes only their visibility.
        target.mFinalImage = Utils.findRequiredViewAsType(source, R.id.activity_win_final_image_iv, "field 'mFinalImage'", ImageView.class);
        target.mAppName = Utils.findRequiredView(source, R.id.activity_win_app_name_tv, "field 'mAppName'");
        // One view is both the mShareScore field and the shareRecords target. The clicked view
        // passed on is the one shareRecords hides.
        view = Utils.findRequiredView(source, R.id.activity_win_share_iv, "field 'mShareScore' and method 'shareRecords'");
        target.mShareScore = view;
        mShareScoreView = view;
        // The debounced listener drops clicks that come right after an accepted one, so a double
        // tap does not start two captures.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.shareRecords(v);
            }
        });
        target.mStarOne = Utils.findRequiredViewAsType(source, R.id.activity_win_star_one, "field 'mStarOne'", ImageView.class);
        target.mStarTwo = Utils.findRequiredViewAsType(source, R.id.activity_win_star_two, "field 'mStarTwo'", ImageView.class);
        target.mStarThree = Utils.findRequiredViewAsType(source, R.id.activity_win_star_three, "field 'mStarThree'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.activity_win_share_original_iv, "field 'mShareOriginal' and method 'shareOriginal'");
        target.mShareOriginal = view;
        mShareOriginalView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The clicked view is not passed on, because shareOriginal takes no argument.
                target.shareOriginal();
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_win_rotate_iv, "field 'mRotate' and method 'rotate'");
        target.mRotate = view;
        mRotateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.rotate(v);
            }
        });
    }

    @Override
    public void unbind() {
        WinActivity target = this.target;
        // target is set to null right after this check, so a second unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFinalImage = null;
        target.mAppName = null;
        target.mShareScore = null;
        target.mStarOne = null;
        target.mStarTwo = null;
        target.mStarThree = null;
        target.mShareOriginal = null;
        target.mRotate = null;

        // Removing each listener drops the activity reference that listener captured.
        mShareScoreView.setOnClickListener(null);
        mShareScoreView = null;
        mShareOriginalView.setOnClickListener(null);
        mShareOriginalView = null;
        mRotateView.setOnClickListener(null);
        mRotateView = null;
    }
}
