/*
 * Plays a 4x6 swap puzzle built from the image file named in the launching intent. onCreate loads
 * the file twice: once to cut it into 24 tiles in buildPuzzle, and once into the hint image.
 * buildPuzzle shuffles the tiles, places them in a centred grid and adds an extra view used as the
 * drag visual. onTouch drags a tile, drops it on the slot under its centre and swaps it with the
 * tile there, keeping tileOrder and tileSlotOrder inverse to each other. When every tile sits in
 * its own slot, goToWinScreen scores the touch count and starts WinActivity.
 */
package com.fensatro.puzzle.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import com.fensatro.puzzle.R;

import app.util.Analytics;
import app.base.BaseActivity;
import app.photo.Size;
import app.prefs.PreferenceStore;
import app.util.DebugLog;
import app.util.DialogHelper;
import app.util.DisplayUtils;

public class PuzzleActivity extends BaseActivity implements View.OnTouchListener {
	
	private int orientation;
    private Size screenSize;
    /**
     * Extra tile view drawn over the grid during a drag. It is added after the 24 tiles, so it
     * sits above them.
     */
    private ImageView dragView;
    private Bitmap[] tileBitmaps;

    /**
     * View id of the tile being dragged, which is its tile index plus 100.
     */
    private int draggedTileId;
    /**
     * Margins of the drag visual, updated on each move. On release they decide the drop slot.
     */
    private int dragTop;
    private int dragLeft;
    /**
     * Where the dragged tile was when the drag began. It is used to snap the tile back, or to
     * place the tile it swapped with.
     */
    private int savedTop;
    private int savedLeft;

    // map position to tile id
    private int tileOrder[] = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11 , 12, 13, 14, 15, 16, 17, 18, 19, 20, 21 , 22, 23};

    // map tile id to position
    private int tileSlotOrder[] = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23};

    // whether we are currently dragging the tile
    private boolean dragging = false;

    /**
     * Margins that centre the 4x6 grid on the screen.
     */
    private int offsetX;
    private int offsetY;

    private int tileSize;
    private String imageFilePath;

    /**
     * Counts drag starts; the win screen's score is derived from it.
     */
    private int touchCount;
    private int score;
    
    private long loadStartTime;
    private long hintLoadStartTime;
    
    @BindView(R.id.tiles_container) FrameLayout mPuzzleContainer;
    @BindView(R.id.activity_puzzle_hint_image_iv) ImageView mHintImage;
    @BindView(R.id.activity_puzzle_eye_iv) ImageView mEye;
    
    private void startEyeAnimation(){
    	Animation a = AnimationUtils.loadAnimation(this, R.anim.scale_eye);
    	mEye.startAnimation(a);    	
    }

    /**
     * The score comes from the touch count: fewer than 70 gives 3, 70 to 101 gives 2 and more than
     * 101 gives 1, so 85 touches score 2. The incoming extras are forwarded together with the
     * score.
     */
    private void goToWinScreen() {
    	
        Analytics.logEvent("UserScore", "winGame","touches",touchCount);
		if(touchCount>=70 && touchCount<=101) {
			score = 2;
		}else if(touchCount<70) {
			score = 3;
		}else if(touchCount>101) {
			score = 1;
		}	
		
        Intent intent = new Intent(this, WinActivity.class);
        intent.putExtras(getIntent());
        intent.putExtra("extra_score", score);       

        // This call follows the scoring, because the value it saves is score.
        recordImageUsage();
        
        startActivity(intent);
        finish();
    }

    /**
     * Saves the score under the last 30 characters of the extra_image_to_crop_url extra. Nothing
     * is saved when that extra is absent or empty.
     */
    private void recordImageUsage() {
        
    	Bundle b = getIntent().getExtras();
        String imageUrl = "";
        if (b != null){
        	imageUrl = b.getString("extra_image_to_crop_url"); //Image url
        }
    	
        if(imageUrl!=null && !imageUrl.isEmpty()){
        	PreferenceStore.saveImageScore(this, imageUrl.substring(imageUrl.length()-30, imageUrl.length()), score);        
	        DebugLog.logEvent("VI PRINT", "ImageAdapter.getView +"+imageUrl.substring(imageUrl.length()-30, imageUrl.length()));
        }
        
    }

    /**
     * Cuts the photo into 24 tiles, then shuffles and lays them out. It is called from the load
     * listener once the bitmap is ready.
     */
    protected void buildPuzzle(Bitmap photo) {
    	
        // calculate tile size and offsets for a 4x6 grid
    	screenSize.setOrientation(orientation);
        int minByWidth = screenSize.getWidth() / 4;
        int minByHeight = screenSize.getHeight() / 6;
        // The tile side is the smaller of width/4 and height/6, so the whole grid fits. On a
        // 1080x1920 screen that is min(270, 320) = 270, giving offsetX 0 and offsetY (1920 - 1620)
        // / 2 = 150.
        tileSize = minByWidth;
        if (tileSize > minByHeight) {
            tileSize = minByHeight;
        }

        offsetX = (screenSize.getWidth() - tileSize * 4) / 2;
        offsetY = (screenSize.getHeight() - tileSize * 6) / 2;

        DialogHelper.showMessage(this,"bW:"+photo.getWidth()+" bH:"+photo.getHeight(), Toast.LENGTH_SHORT);
        Analytics.logEvent("Specs", "Puzzle-loadedImage","bW:"+photo.getWidth()+" bH:"+photo.getHeight(), 0);
        
        // Slices are cut from the photo's own size, not the screen tile size. An 800x1200 photo
        // gives 200x200 slices, and index y*4+x puts slice 5 at (200, 200). Leftover pixels at the
        // right and bottom edges are dropped.
        int splitHeight = photo.getHeight() / 6;
        int splitWidth = photo.getWidth() / 4;

        // create bitmap for each tile
        tileBitmaps = new Bitmap[24];
        int counter = 0;
        for (int y = 0; y < 6; y++) {
            for (int x = 0; x < 4; x++) {
                tileBitmaps[counter] = Bitmap.createBitmap(photo, x * splitWidth, y * splitHeight, splitWidth, splitHeight);
                counter += 1;
            }
        }
        // The source photo is recycled once all 24 slices have been cut.
        photo.recycle();

        // randomize tiles order
        for (int i = 0; i < 24; i++) {
            // This is a Fisher-Yates shuffle: j lies in i..23, for example i = 20 picks from
            // 20..23, so any permutation of slots can result.
            int j = i + (int) (Math.random() * (24 - i));
            int temp = tileOrder[i];
            tileOrder[i] = tileOrder[j];
            tileOrder[j] = temp;
        }

        // build tile slot order
        for (int i = 0; i < 24; i++) {
            // tileOrder[i] holds the slot of tile i, and this loop fills tileSlotOrder as its
            // inverse, naming the tile in each slot.
            int slot = tileOrder[i];
            tileSlotOrder[slot] = i;
        }

        LayoutInflater inflater = LayoutInflater.from(this);
        for (int index = 0; index < 24; index++) {
            ImageView imageView = (ImageView) inflater.inflate(R.layout.tile, null);
            imageView.setImageBitmap(tileBitmaps[index]);
            // Tile views get ids 100..123, so findViewById(i + 100) and draggedTileId - 100
            // recover the tile index.
            imageView.setId(index + 100);
            imageView.setOnTouchListener(this);

            mPuzzleContainer.addView(imageView);
        }

        for (int i = 0; i < 24; i++) {
            // get slot position
            int slot = tileOrder[i];
            // Slot to grid cell: slot 6 is row 1, column 2. With tileSize 270 and offsets 0 and
            // 150, it sits at left 540, top 420.
            int y = slot / 4;
            int top = y * tileSize + offsetY;
            int left = (slot % 4) * tileSize + offsetX;


            ImageView imageView = findViewById(i + 100);
            FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(tileSize, tileSize);
            layout.leftMargin = left;
            layout.topMargin = top;

            imageView.setLayoutParams(layout);
        }

        // add one extra for dragged tile
        ImageView imageView = (ImageView) inflater.inflate(R.layout.tile, null);
        imageView.setOnTouchListener(this);

        // show the hint image only while the eye is pressed
        mEye.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					mHintImage.setVisibility(View.VISIBLE);
	 			}
	 			if(event.getAction() == MotionEvent.ACTION_UP){
	 				mHintImage.setVisibility(View.GONE);
	 				Analytics.logEvent("Button", "ShowEye", "", 0);
	 			}
				return true;
			}
		});
        mEye.setVisibility(View.VISIBLE);        
        // Added last so it is drawn above every tile, and kept invisible until a drag starts.
        mPuzzleContainer.addView(imageView);
        dragView = imageView;
        dragView.setVisibility(View.INVISIBLE);
        
        startEyeAnimation();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        layoutId = R.layout.activity_puzzle;
    	
        super.onCreate(savedInstanceState);
        
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                imageFilePath = bundle.getString("extra_image_to_crop_path");
            }
        }
        
        screenSize = DisplayUtils.getScreenSize(this);
        
        // Both loads share these RGB_565 and EXIF options, and no cache flags are set.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
        .bitmapConfig(Bitmap.Config.RGB_565)
        .considerExifParams(true)  
        .build();

        // load the photo and cut it into tiles
        ImageLoader.getInstance().loadImage("file://" + imageFilePath, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                super.onLoadingFailed(imageUri, view, failReason);
                Analytics.logError("PuzzleActivity failed loading image", false);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap image) {
                // The puzzle is built only when the load succeeds; a failed load is just logged.
                PuzzleActivity.this.buildPuzzle(image);
                
                Analytics.sendTiming("ImageLoading", System.currentTimeMillis()-loadStartTime, PuzzleActivity.class.getSimpleName(), "success");
            }

            @Override
            public void onLoadingStarted(String imageUri, View view) {
                super.onLoadingStarted(imageUri, view);
                loadStartTime = System.currentTimeMillis();
            }
        });
        
        // show the whole photo in the hint image
        ImageLoader.getInstance().displayImage("file://" + imageFilePath, mHintImage, options, new SimpleImageLoadingListener() {

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                super.onLoadingFailed(imageUri, view, failReason);
                Analytics.logError("PuzzleActivityEye failed loading image", false);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap image) {
                super.onLoadingComplete(imageUri, view, image);
                
                Analytics.sendTiming("ImageLoading", System.currentTimeMillis()-hintLoadStartTime, "PuzzleActivityEye", "success");
            }

            @Override
            public void onLoadingStarted(String imageUri, View view) {
                super.onLoadingStarted(imageUri, view);
                hintLoadStartTime = System.currentTimeMillis();
            }
        });
        
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // tileBitmaps stays null if the image never loaded, and then there is nothing to recycle.
        if (tileBitmaps != null) {
            for (Bitmap bitmap : tileBitmaps) {
            	DebugLog.logEvent("VI PRINT", "PuzzleActivity.onDestroy recycle bitmaps array");
                bitmap.recycle();
            }
            System.gc();
        }


    }

    /**
     * Handles all tile touches and consumes every event. A drag starts on ACTION_DOWN and follows
     * the finger on ACTION_MOVE. On ACTION_UP the tile either snaps back or swaps with the tile in
     * the target slot.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // if there is more than one finger, cancel
        if (event.getPointerCount() > 1) {
            // A second finger puts the tile back at its saved margins and clears the drag state,
            // which ends the drag.
            FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(tileSize, tileSize);
            layout.leftMargin = savedLeft;
            layout.topMargin = savedTop;

            v.setLayoutParams(layout);

            dragTop = 0;
            dragLeft = 0;
            savedTop = 0;
            savedLeft = 0;
            draggedTileId = 0;

            // show original
            v.setVisibility(View.VISIBLE);
            // hide drag visual
            dragView.setVisibility(View.INVISIBLE);

            dragging = false;

            return true;
        }

        try {
            // start new drag
            if (!dragging && event.getAction() == MotionEvent.ACTION_DOWN) {
                dragging = true;
                // Each drag start counts as one touch for scoring.
                touchCount++;

                dragTop = v.getTop();
                dragLeft = v.getLeft();

                // remember current position in case we snap back
                savedTop = v.getTop();
                savedLeft = v.getLeft();
                draggedTileId = v.getId();

                // The drag visual shows the same drawable as the tile while the tile itself is
                // hidden.
                Drawable tileImage = ((ImageView) v).getDrawable();
                dragView.setImageDrawable(tileImage);

                // hide original
                v.setVisibility(View.INVISIBLE);

                // show drag visual
                FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(tileSize, tileSize);
                layout.topMargin = dragTop;
                layout.leftMargin = dragLeft;

                dragView.setLayoutParams(layout);
                dragView.setVisibility(View.VISIBLE);
                DebugLog.logEvent("VI PRINT", "PuzzleActivity.onTouch touches:"+touchCount);
            } else if (dragging && event.getAction() == MotionEvent.ACTION_MOVE) {
                // put tile under finger
                dragTop += event.getY() - (v.getHeight() / 2);
                // Event coordinates are relative to the moving tile, so the margins shift by the
                // finger's offset from the tile centre: with a height of 270 and y = 200, dragTop
                // grows by 65. The tile and the drag visual both get the new margins.
                dragLeft += event.getX() - (v.getWidth() / 2);

                FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(tileSize, tileSize);
                layout.topMargin = dragTop;
                layout.leftMargin = dragLeft;

                v.setLayoutParams(layout);
                dragView.setLayoutParams(layout);

            } else if (dragging && event.getAction() == MotionEvent.ACTION_UP) {

                dragging = false;
                // The drop slot is picked by the tile's centre: with tileSize 270 and offsetY 150,
                // dragTop 500 gives (500 + 135 - 150) / 270 = 1, which is row 1. Integer division
                // truncates toward zero, so a centre less than one tile above or left of the grid
                // would also give 0. The explicit offset comparisons below catch those cases.
                int top = (dragTop + (tileSize / 2) - offsetY) / tileSize;
                int left = (dragLeft + (tileSize / 2) - offsetX) / tileSize;
                DebugLog.logEvent("VI PRINT", "PuzzleActivity.onTouch topUp:"+top);
                DebugLog.logEvent("VI PRINT", "PuzzleActivity.onTouch leftDown "+left);

                // New position (top/left) is outside of puzzle borders: it rounds to no slot
                if (dragTop + (tileSize / 2) < offsetY || top >= 6 || dragLeft + (tileSize / 2) < offsetX || left >= 4) {
                    // Snap back to original position
                    FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(tileSize, tileSize);
                    layout.leftMargin = savedLeft;
                    layout.topMargin = savedTop;

                    v.setLayoutParams(layout);
                } else {
                    // newLocation is the slot index row*4+col. The tile currently in that slot is
                    // found through tileSlotOrder.
                    int newLocation = (top * 4) + left;

                    int otherTileId = tileSlotOrder[newLocation] + 100;

                    // update order lists
                    int temp = tileOrder[draggedTileId - 100];
                    // Swaps the two tiles' slots in tileOrder: temp is the dragged tile's old
                    // slot, which the other tile takes.
                    tileOrder[draggedTileId - 100] = tileOrder[otherTileId - 100];
                    tileOrder[otherTileId - 100] = temp;

                    // update slot order
                    tileSlotOrder[temp] = otherTileId - 100;
                    // Both inverse entries are rewritten so that tileSlotOrder still names the
                    // tile in each slot.
                    tileSlotOrder[tileOrder[draggedTileId - 100]] = draggedTileId - 100;

                    ImageView other = findViewById(otherTileId);

                    // The other tile's current layout position becomes the dragged tile's, and the
                    // other tile takes the saved start position.
                    int otherTop = other.getTop();
                    int otherLeft = other.getLeft();

                    // snap this tile to other tile location
                    FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(tileSize, tileSize);
                    layout.topMargin = otherTop;
                    layout.leftMargin = otherLeft;

                    v.setLayoutParams(layout);

                    // snap other tile back to this locations
                    FrameLayout.LayoutParams otherLayout = new FrameLayout.LayoutParams(tileSize, tileSize);
                    otherLayout.leftMargin = savedLeft;
                    otherLayout.topMargin = savedTop;

                    other.setLayoutParams(otherLayout);

                    // did we complete the puzzle?
                    if (isSolved()) {
                        // The solved check runs only after a swap.
                        goToWinScreen();
                    }
                }

                // put original tile back
                v.setVisibility(View.VISIBLE);

                // hide drag tile
                dragView.setVisibility(View.INVISIBLE);
            }
        } catch(ArrayIndexOutOfBoundsException e) {
            // Index errors are logged, and the event is still consumed.
            Analytics.logError(e.getMessage(), true);
        }

        return true;
    }

    /**
     * The puzzle is solved when tile i sits in slot i for every i. The loop stops at the first
     * mismatch.
     */
    private boolean isSolved() {
        boolean winner = true;
        int counter = 0;
        while (winner && counter < 24) {
            if (tileOrder[counter] != counter) {
                winner = false;
            }
            counter += 1;
        }

        return winner;
    }

}
