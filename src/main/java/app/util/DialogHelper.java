/*
 * showMessage has an empty body, so calling it shows nothing.
 */
package app.util;

import androidx.appcompat.app.AppCompatActivity;

public class DialogHelper {

    public static void showMessage(AppCompatActivity activity, String message, final int requestCode){
    }
}
