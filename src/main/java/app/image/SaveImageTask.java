/*
 * Saves a bitmap to a temporary file off the main thread while a wait dialog is shown, then opens
 * PuzzleActivity with the saved path and the url as extras. onPreExecute shows the dialog,
 * doInBackground writes the file through BitmapStorage.saveBitmapToTemp, and onPostExecute reports
 * the elapsed time, dismisses the dialog and starts the activity. The context is held weakly, so
 * each step returns early once the context has been collected.
 */
package app.image;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.fensatro.puzzle.R;
import com.fensatro.puzzle.ui.PuzzleActivity;

import java.lang.ref.WeakReference;

import app.util.Analytics;

public class SaveImageTask
  extends AsyncTask<String, String, String>
{
  /**
   * A weak reference keeps a pending task from holding the context alive; the bitmap is held
   * until it has been saved, since nothing else holds it.
   */
  private Bitmap bitmap;
  private WeakReference<Context> contextRef;
  private ProgressDialog mProgressDialog;
  private long start;
  /**
   * Not used for saving; it is passed unchanged to PuzzleActivity as an extra.
   */
  private String url;
  
  public SaveImageTask(Context context, Bitmap bitmap, String url)
  {
    this.contextRef = new WeakReference<>(context);
    this.bitmap = bitmap;
    this.url = url;
  }
  
  /**
   * Returns null if the context was already collected, and otherwise whatever path storage
   * returned.
   */
  protected String doInBackground(String... params)
  {
    // The clock starts when the background run begins, so time spent queued before that is not in
    // the reported duration.
    this.start = System.currentTimeMillis();
    if (this.bitmap == null) {
      return null;
    }
    if (this.contextRef == null) {
      return null;
    }
    Context context = this.contextRef.get();
    if (context == null) {
      return null;
    }
    return BitmapStorage.saveBitmapToTemp(context, this.bitmap);
  }
  
  protected void onPostExecute(String path)
  {
    // The timing is sent even when the context is gone and nothing else happens.
    Analytics.sendTiming("SaveImageAsync", System.currentTimeMillis() - this.start, "", "");
    if (this.contextRef == null) {
      return;
    }
    Context context = this.contextRef.get();
    if (context == null) {
      return;
    }
    try{
      this.mProgressDialog.dismiss();
      this.mProgressDialog = null;
      Intent intent = new Intent(context, PuzzleActivity.class);
      // When the save failed the path is null, and the activity is still started with that null
      // extra.
      intent.putExtra("extra_image_to_crop_path", path);
      intent.putExtra("extra_image_to_crop_url", this.url);
      context.startActivity(intent);
    }catch(Exception e){
      // Any exception while dismissing or launching is printed and swallowed, so the task ends
      // without a launch.
      e.printStackTrace();
    }
  }
  
  protected void onPreExecute()
  {
    super.onPreExecute();
    if (this.contextRef == null) {
      return;
    }
    Context context = this.contextRef.get();
    if (context == null) {
      return;
    }
    this.mProgressDialog = new ProgressDialog(context);
    this.mProgressDialog.setMessage(context.getString(R.string.generic_wait));
    // Not cancelable, so the user cannot close the dialog while the save is still running.
    this.mProgressDialog.setCancelable(false);
    this.mProgressDialog.show();
  }
}
