package com.fensatro.puzzle.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.fensatro.puzzle.R;

import g0.ClickListener;
import g0.ViewFinder;

/**
 * Binds the win screen's views and wires three click targets to WinActivity methods.
 */
public class WinActivity_ViewBinding implements Unbinder {
    private WinActivity target;
    /**
     * These keep each click-bound view after construction.
     */
    private View shareScoreView;
    private View mShareOriginalView;
    private View mRotateView;

    public WinActivity_ViewBinding(WinActivity target, View source) {
        this.target = target;

        View view;
        target.mFinalImage = ViewFinder.findViewAsType(source, R.id.activity_win_final_image_iv, "field 'mFinalImage'", ImageView.class);
        target.mAppName = ViewFinder.findView(source, R.id.activity_win_app_name_tv, "field 'mAppName'");
        // One view is both the shareScoreTV field and the shareRecords target. The clicked view
        // passed on is the one shareRecords hides.
        view = ViewFinder.findView(source, R.id.activity_win_share_iv, "field 'shareScoreTV' and method 'shareRecords'");
        target.shareScoreTV = view;
        shareScoreView = view;
        view.setOnClickListener(new ClickListener() {
            @Override
            public void doClick(View v) {
                target.shareRecords(v);
            }
        });
        target.mStarOne = ViewFinder.findViewAsType(source, R.id.activity_win_star_one, "field 'mStarOne'", ImageView.class);
        target.mStarTwo = ViewFinder.findViewAsType(source, R.id.activity_win_star_two, "field 'mStarTwo'", ImageView.class);
        target.mStarThree = ViewFinder.findViewAsType(source, R.id.activity_win_star_three, "field 'mStarThree'", ImageView.class);
        // shareOriginal takes no argument, so the clicked view is dropped here.
        view = ViewFinder.findView(source, R.id.activity_win_share_original_iv, "field 'mShareOriginal' and method 'shareOriginal'");
        target.mShareOriginal = view;
        mShareOriginalView = view;
        view.setOnClickListener(new ClickListener() {
            @Override
            public void doClick(View v) {
                target.shareOriginal();
            }
        });
        // The rotate button is both the mRotate field and the rotate target. rotate receives the
        // view but does not read it.
        view = ViewFinder.findView(source, R.id.activity_win_rotate_iv, "field 'mRotate' and method 'rotate'");
        target.mRotate = view;
        mRotateView = view;
        view.setOnClickListener(new ClickListener() {
            @Override
            public void doClick(View v) {
                target.rotate(v);
            }
        });
    }

}
