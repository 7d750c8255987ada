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
  public static String saveBitmapToTemp(Context paramContext, Bitmap paramBitmap)
  {
    if (paramBitmap == null)
    {
      Analytics.logError("saveBitmapToTemp Bitmap null", true);
      return null;
    }
    File localFile = null;
    // Nothing is written unless external storage reports "mounted"; otherwise the result is null.
    if (Environment.getExternalStorageState().equals("mounted"))
    {
      localFile = FileHelper.getTempFile(paramContext, ".tmp_for_original");
      FileOutputStream localFileOutputStream = null;
      try{
        localFileOutputStream = new FileOutputStream(localFile);
        if (!paramBitmap.compress(Bitmap.CompressFormat.JPEG, 70, localFileOutputStream)) {
          localFile = null;
        }
      }catch(Exception localException){
        Analytics.logError("saveBitmapToTemp compress failed", true);
        localFile = null;
      }finally{
        // The bitmap is recycled once written, whether or not compression succeeded.
        if (localFileOutputStream != null){
          try{
            paramBitmap.recycle();
            localFileOutputStream.flush();
            localFileOutputStream.close();
          }catch(IOException localIOException){
            Analytics.logError("saveBitmapToTemp recycle,close,flush failed", true);
            localFile = null;
          }
        }
      }
    }
    // A path is returned only when the whole file was written.
    return localFile != null ? localFile.getPath() : null;
  }
}
