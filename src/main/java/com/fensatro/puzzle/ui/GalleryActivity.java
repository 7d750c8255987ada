/*
 * Shows a grid of thumbnails for one category and returns the image the user taps. Thumbnail URLs
 * come from PhotoUrlCatalog. The adapter stays empty until the first global layout works out how
 * many columns fit and the row height. After that it shows one row of blank, disabled spacer cells
 * followed by the images. Each image cell also shows up to three stars, read from a stored score.
 * A tap returns the image's index and the category to the caller with RESULT_OK.
 */
package com.fensatro.puzzle.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import app.photo.PhotoUrlCatalog;
import app.util.DebugLog;
import app.util.FeatureFlags;

import com.fensatro.puzzle.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import app.base.BaseActivity;
import app.util.Analytics;
import app.prefs.PreferenceStore;

public class GalleryActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Holds the tapped image's index in the images array, not its adapter position.
     */
    public static final String EXTRA_IMAGE = "extra_image";
    public static final String EXTRA_CATEGORY = "extra_category";

    /**
     * Makes the no-internet toast appear at most once per activity instance, however many
     * thumbnails fail to load.
     */
    private boolean networkErrorShown;

    private ImageAdapter adapter;
    private String[] images;

    private int category;

    private int thumbnailSize;
    private int thumbnailSpacing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.layoutId = R.layout.activity_gallery_grid;
        super.onCreate(savedInstanceState);
        // A missing extra gives -1, which is logged and then treated as category 0.
        category = getIntent().getIntExtra(EXTRA_CATEGORY, -1);
        if(category < 0) {
            DebugLog.logEvent("VI PRINT", "GalleryActivity.onCreate categories failed");
            category = 0;
        }
        images = new PhotoUrlCatalog().getMediumUrlSet(category);
        thumbnailSize = getResources().getDimensionPixelSize(R.dimen.image_thumbnail_size);
        thumbnailSpacing = getResources().getDimensionPixelSize(R.dimen.image_thumbnail_spacing);
        adapter = new ImageAdapter(this);
        GridView gridView = findViewById(R.id.gridView);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        gridView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @TargetApi(16)
            @Override
            public void onGlobalLayout() {
                // The layout listener can fire on many layout passes, so a nonzero padding count
                // means sizing has already been done.
                if (adapter.getPaddingCount() == 0) {
                    // Example: width 1080, thumbnail 200, spacing 16 gives 1080 / 216 = 5 columns.
                    int columns = gridView.getWidth() / (thumbnailSize + thumbnailSpacing);
                    // columns is 0 while the grid has no width yet or is narrower than one cell;
                    // the listener then stays registered for a later pass.
                    if (columns > 0) {
                        // Continuing the example: 1080 / 5 - 16 gives a row height of 200.
                        int rowHeight = gridView.getWidth() / columns - thumbnailSpacing;
                        // setPaddingCount does not refresh the grid, so it must come before
                        // setRowHeight, whose notifyDataSetChanged picks up the new count.
                        adapter.setPaddingCount(columns);
                        adapter.setRowHeight(rowHeight);

                        // Unregisters the listener so sizing happens once;
                        // FeatureFlags.isSupported picks which removal method is called.
                        if(FeatureFlags.isSupported())
                            gridView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        else
                            gridView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }
            }

        });
    }

    @TargetApi(16)
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Log the click in analytics
        Analytics.logEvent("Button", "GalleryImage", "Category:"+category, position);
        // id is the position minus the padding, so it indexes images directly; spacer cells are
        // disabled and never reach this method.
        Intent result = new Intent();
        result.putExtra(EXTRA_IMAGE, (int)id);
        result.putExtra(EXTRA_CATEGORY, category);
        if (getParent() == null) {
            setResult(RESULT_OK, result);
        } else {
            getParent().setResult(RESULT_OK, result);
        }
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the visible cells so their stars match the scores stored now.
        adapter.notifyDataSetChanged();
    }

    private class ImageAdapter extends BaseAdapter {

        private final Context context;

        /**
         * Shared by all image cells and replaced whenever the row height changes, so a cell whose
         * height differs from rowHeight can be spotted and resized.
         */
        private AbsListView.LayoutParams itemLayoutParams;
        private int rowHeight = 0;
        /**
         * Number of spacer cells before the first image, equal to the column count once sized; 0
         * means the grid has not been sized yet.
         */
        private int paddingCount = 0;

        public ImageAdapter(Context context) {
            this.context = context;
            itemLayoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            TypedValue tv = new TypedValue();
            context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true);
        }

        public void setRowHeight(int height) {
            // An unchanged height skips the rebuild and the refresh.
            if (height == rowHeight) {
                return;
            }
            rowHeight = height;
            itemLayoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // The grid stays empty until the column count is known, so no cell is built at the
            // wrong height.
            if (getPaddingCount() == 0) {
                return 0;
            }
            return images.length + paddingCount;
        }

        @Override
        public Object getItem(int position) {
            // Spacer positions have no URL; later positions shift down by the padding, so with 5
            // columns position 5 is images[0].
            return position < paddingCount ? null : images[position - paddingCount];
        }

        @Override
        public long getItemId(int position) {
            // Spacers report id 0, the same id as the first image, but since they are disabled
            // that id never reaches a click.
            return position < paddingCount ? 0 : position - paddingCount;
        }

        @Override
        public int getViewTypeCount() {
            // Two view types keep spacer views and inflated image cells in separate recycling
            // pools, so an image position never gets a spacer as convertView.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return position < paddingCount ? 1 : 0;
        }

        // A spacer is no image, so tapping one picks nothing.
        @Override
        public boolean isEnabled(int position) {
            return position >= paddingCount;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (position < paddingCount) {
                if (convertView == null) {
                    convertView = new View(context);
                }
                // The spacer fills its cell, so the first row stays blank.
                convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return convertView;
            }
            String url = images[position - paddingCount];
            // A recycled item may still show the stars of the image it held before
            boolean recycled = convertView != null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.gallery_item, null);
                convertView.setLayoutParams(itemLayoutParams);
            }
            ImageView star_one = convertView.findViewById(R.id.star_one);
            ImageView star_two = convertView.findViewById(R.id.star_two);
            ImageView star_three = convertView.findViewById(R.id.star_three);
            if(recycled) {
                star_one.setVisibility(View.GONE);
                star_two.setVisibility(View.GONE);
                star_three.setVisibility(View.GONE);
            }
            ImageView imageView = convertView.findViewById(R.id.item);
            // A recycled cell built before the row height was known is given the current params.
            if (convertView.getLayoutParams().height != rowHeight) {
                convertView.setLayoutParams(itemLayoutParams);
            }

            // Thumbnails are cached on disk but not in memory, and are decoded as RGB_565, which
            // uses two bytes per pixel instead of four.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.default_image)
                    .showImageOnFail(R.drawable.connection_error)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .cacheInMemory(false)
                    .cacheOnDisk(true)
                    .considerExifParams(true).build();

            // The listener only reports failures; the options already swap in the error drawable.
            ImageLoader.getInstance().displayImage(url, imageView, options, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    super.onLoadingFailed(imageUri, view, failReason);
                    if(!networkErrorShown) {
                        Analytics.logError("GalleryActivity-LoadingFailed", false);
                        Toast.makeText(GalleryActivity.this, getString(R.string.generic_no_internet), Toast.LENGTH_SHORT).show();
                        networkErrorShown = true;
                    }
                }
            });

            // The score is stored under the URL's last 30 characters, so every URL must be at
            // least that long; 0 means not scored.
            int score = PreferenceStore.getInt(GalleryActivity.this, url.substring(url.length()-30, url.length()) ,0);

            // A score above 3 lights only the first star, because none of the exact-match branches
            // below applies.
            if(score > 0 && star_one != null) {
                star_one.setVisibility(View.VISIBLE);
                if (score == 1) {
                    star_one.setVisibility(View.VISIBLE);
                }
                if (score == 2) {
                    star_one.setVisibility(View.VISIBLE);
                    star_two.setVisibility(View.VISIBLE);
                }
                if (score == 3) {
                    star_one.setVisibility(View.VISIBLE);
                    star_two.setVisibility(View.VISIBLE);
                    star_three.setVisibility(View.VISIBLE);
                }

            }

            return convertView;
        }

        /**
         * Also read by the layout listener as the flag that tells whether sizing has happened.
         */
        public int getPaddingCount() {
            return paddingCount;
        }

        public void setPaddingCount(int paddingCount) {
            // Does not refresh the grid; the setRowHeight call that follows does.
            this.paddingCount = paddingCount;
        }
    }
}
