/*
 * Screen of four category buttons. Each tap logs an analytics event and opens the gallery for
 * category 0 to 3 with request code 2039. When the gallery comes back with RESULT_OK, its result
 * intent goes on unchanged to whoever started this screen, and the screen closes, so a picked
 * image travels straight back through both activities.
 */
package com.fensatro.puzzle.ui;

import android.content.Intent;
import android.os.Bundle;

import butterknife.OnClick;

import com.fensatro.puzzle.R;

import app.base.BaseActivity;
import app.util.Analytics;

public class CategoriesActivity extends BaseActivity {

    private void openGallery(int category) {
        Intent intent = new Intent(this, GalleryActivity.class);
        intent.putExtra(GalleryActivity.EXTRA_CATEGORY, category);
        startActivityForResult(intent, 2039);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results, and results for any other request code, are ignored and the category
        // screen stays open.
        if (requestCode == 2039 && resultCode == RESULT_OK) {
            // When this activity is embedded in a parent activity, the result has to be set on the
            // parent, because the parent is what its caller receives.
            if (getParent() == null) {
                setResult(RESULT_OK, data);
            } else {
                getParent().setResult(RESULT_OK, data);
            }
            finish();
        }
    }

    @OnClick void onSecretCaseClicked() {
        // Log the click in analytics
        Analytics.logEvent("Button", "CategorySecretCase", "", 0);
        openGallery(0);
    }

    @OnClick void onFlorClicked() {
        // Log the click in analytics
        Analytics.logEvent("Button", "CategoryFlor", "", 0);
        openGallery(1);
    }

    @OnClick void onArchitectureClicked() {
        // Log the click in analytics
        Analytics.logEvent("Button", "CategoryArchitecture", "", 0);
        openGallery(2);
    }

    @OnClick void onCatClicked() {
        // Log the click in analytics
        Analytics.logEvent("Button", "CategoryCat", "", 0);
        openGallery(3);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.layoutId = R.layout.activity_categories;
        super.onCreate(savedInstanceState);
    }
}
