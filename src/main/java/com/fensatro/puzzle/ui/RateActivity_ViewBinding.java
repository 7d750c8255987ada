/*
 * Connects a RateActivity to its layout. The three text fields are looked up by id and cast to
 * TextView, and each of the four images gets a touch listener that forwards to processTouch. The
 * four image views are kept so that unbind can detach their listeners. Every lookup is required,
 * so a missing id fails when the binding is built rather than later. unbind releases everything
 * once and throws on a second call.
 */
package com.fensatro.puzzle.ui;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.fensatro.puzzle.R;

import butterknife.internal.Utils;

public class RateActivity_ViewBinding implements Unbinder {
    private RateActivity target;
    private View needsWorkView;
    private View laterView;
    private View starsView;
    private View giveFiveView;

    @SuppressLint("ClickableViewAccessibility")
    public RateActivity_ViewBinding(RateActivity target, View source) {
        this.target = target;

        // Reused for each image. Its reference is copied to a field before the next lookup
        // replaces it.
        View view;
        target.mNeedsWork = Utils.findRequiredViewAsType(source, R.id.activity_rate_needs_work_tv, "field 'mNeedsWork'", TextView.class);
        target.mLater = Utils.findRequiredViewAsType(source, R.id.activity_rate_later_tv, "field 'mLater'", TextView.class);
        target.mGiveFive = Utils.findRequiredViewAsType(source, R.id.activity_rate_give_five_tv, "field 'mGiveFive'", TextView.class);
        view = Utils.findRequiredView(source, R.id.activity_rate_needs_work_iv, "method 'processTouch'");
        needsWorkView = view;
        // The listener returns whatever processTouch returns. In the code shown that is always
        // true, so these views consume the whole gesture.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.processTouch(v, event);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_rate_later_iv, "method 'processTouch'");
        laterView = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.processTouch(v, event);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_rate_stars_iv, "method 'processTouch'");
        starsView = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.processTouch(v, event);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_rate_give_five_iv, "method 'processTouch'");
        giveFiveView = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.processTouch(v, event);
            }
        });
    }

    @Override
    public void unbind() {
        RateActivity target = this.target;
        // target is cleared right after this check, so a second call fails here instead of
        // touching fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mNeedsWork = null;
        target.mLater = null;
        target.mGiveFive = null;

        // Removing each listener drops the activity reference that listener captured.
        needsWorkView.setOnTouchListener(null);
        needsWorkView = null;
        laterView.setOnTouchListener(null);
        laterView = null;
        starsView.setOnTouchListener(null);
        starsView = null;
        giveFiveView.setOnTouchListener(null);
        giveFiveView = null;
    }
}
