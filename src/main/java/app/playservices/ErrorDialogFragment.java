/*
 * Shows a dialog supplied up front inside a DialogFragment and forwards cancellation to an
 * optional listener. newInstance strips the dialog's own cancel and dismiss listeners before
 * storing it, and onCreateDialog hands that stored dialog back. A fragment built with the empty
 * constructor, for example on recreation, has no dialog, so onCreateDialog turns dialog display
 * off and returns a cached empty AlertDialog instead.
 */
package app.playservices;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;

import com.google.android.gms.common.internal.Preconditions;

public class ErrorDialogFragment
  extends DialogFragment
{
  private DialogInterface.OnCancelListener cancelListener;
  private Dialog dialog;
  private Dialog defaultDialog;
  
  public ErrorDialogFragment() {}
  
  public static ErrorDialogFragment newInstance(Dialog paramDialog, DialogInterface.OnCancelListener paramOnCancelListener)
  {
    ErrorDialogFragment localErrorDialogFragment = new ErrorDialogFragment();
    // Throws with this message when the dialog is null, so a fragment from newInstance always has
    // one.
    paramDialog = Preconditions.checkNotNull(paramDialog, "Cannot display null dialog");
    paramDialog.setOnCancelListener(null);
    paramDialog.setOnDismissListener(null);
    localErrorDialogFragment.dialog = paramDialog;
    // With a null listener the field stays null and onCancel does nothing.
    if (paramOnCancelListener != null) {
      localErrorDialogFragment.cancelListener = paramOnCancelListener;
    }
    return localErrorDialogFragment;
  }
  
  public void onCancel(DialogInterface paramDialogInterface)
  {
    if (this.cancelListener != null) {
      this.cancelListener.onCancel(paramDialogInterface);
    }
  }
  
  public Dialog onCreateDialog(Bundle paramBundle)
  {
    if (this.dialog == null)
    {
      // The placeholder is never shown as a dialog; the fragment just does not display one.
      setShowsDialog(false);
      if (this.defaultDialog == null) {
        // Built once and reused on later calls; getActivity must be non-null here.
        this.defaultDialog = new AlertDialog.Builder(Preconditions.checkNotNull(getActivity())).create();
      }
      return this.defaultDialog;
    }
    return this.dialog;
  }
  
  public void show(FragmentManager paramFragmentManager, String paramString)
  {
    super.show(paramFragmentManager, paramString);
  }
}
