package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.util.Analytics;
import app.file.FileHelper;

public class BitmapStorage
{
  /**
   * Writes the bitmap as JPEG at quality 70 to a file named ".tmp_for_original" and returns its
   * path. A null bitmap is logged and yields null, and so does a failed write.
   */
  public static String saveBitmapToTemp(Context context, Bitmap bitmap)
  {
    if (bitmap == null)
    {
      Analytics.logError("saveBitmapToTemp Bitmap null", true);
      return null;
    }
    File file = null;
    // Nothing is written unless external storage reports "mounted"; otherwise the result is null.
    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
    {
      file = FileHelper.getTempFile(context, ".tmp_for_original");
      FileOutputStream outputStream = null;
      try{
        outputStream = new FileOutputStream(file);
        if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 70, outputStream)) {
          file = null;
        }
      }catch(Exception e){
        Analytics.logError("saveBitmapToTemp compress failed", true);
        file = null;
      }finally{
        // The bitmap is recycled once written, whether or not compression succeeded.
        if (outputStream != null){
          try{
            bitmap.recycle();
            outputStream.flush();
            outputStream.close();
          }catch(IOException e){
            Analytics.logError("saveBitmapToTemp recycle,close,flush failed", true);
            file = null;
          }
        }
      }
    }
    // A path is returned only when the whole file was written.
    return file != null ? file.getPath() : null;
  }
}
