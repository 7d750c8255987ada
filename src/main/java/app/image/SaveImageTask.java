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

/**
 * Saves the bitmap off the main thread, then opens PuzzleActivity with the saved path and the url.
 * A non-cancelable progress dialog shows meanwhile.
 */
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
  private String url;
  
  public SaveImageTask(Context paramContext, Bitmap paramBitmap, String paramString)
  {
    this.contextRef = new WeakReference(paramContext);
    this.bitmap = paramBitmap;
    this.url = paramString;
  }
  
  /**
   * Returns null if the context was already collected, and otherwise whatever path storage
   * returned.
   */
  protected String doInBackground(String... paramVarArgs)
  {
    this.start = System.currentTimeMillis();
    Bitmap localBitmap = this.bitmap;
    if (localBitmap == null) {
      return null;
    }
    if (this.contextRef == null) {
      return null;
    }
    Context localContext = (Context)this.contextRef.get();
    if (localContext == null) {
      return null;
    }
    return BitmapStorage.saveBitmapToTemp(localContext, localBitmap);
  }
  
  protected void onPostExecute(String paramString)
  {
    // Timing is logged before the context check, so it is recorded even when nothing is launched.
    long l = System.currentTimeMillis() - this.start;
    Analytics.sendTiming("SaveImageAsync", l, "", "");
    if (this.contextRef == null) {
      return;
    }
    Context localContext = this.contextRef.get();
    if (localContext == null) {
      return;
    }
    // The dialog is null if onPreExecute found no context; the resulting exception is caught here
    // and the activity is not started.
    try{
      this.mProgressDialog.dismiss();
      this.mProgressDialog = null;
      Intent localIntent = new Intent(localContext, PuzzleActivity.class);
      // The path extra is null when saving produced no file.
      localIntent.putExtra("extra_image_to_crop_path", paramString);
      localIntent.putExtra("extra_image_to_crop_url", this.url);
      localContext.startActivity(localIntent);
    }catch(Exception localException){
      localException.printStackTrace();
    }
  }
  
  protected void onPreExecute()
  {
    super.onPreExecute();
    if (this.contextRef == null) {
      return;
    }
    Context localContext = this.contextRef.get();
    if (localContext == null) {
      return;
    }
    this.mProgressDialog = new ProgressDialog(localContext);
    this.mProgressDialog.setMessage(localContext.getString(R.string.generic_wait));
    // Not cancelable, so the user waits until onPostExecute dismisses it.
    this.mProgressDialog.setCancelable(false);
    this.mProgressDialog.show();
  }
}
