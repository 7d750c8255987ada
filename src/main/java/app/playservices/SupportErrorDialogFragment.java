/*
 * Mirrors ErrorDialogFragment for the androidx fragment library: it shows a dialog given to
 * newInstance and passes cancellation to an optional listener. newInstance rejects a null dialog
 * and clears its cancel and dismiss listeners before storing it. When the fragment has no stored
 * dialog, as after construction through the empty constructor, onCreateDialog stops the fragment
 * from showing a dialog and returns a cached empty AlertDialog built from the activity.
 */
package app.playservices;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.google.android.gms.common.internal.Preconditions;

public class SupportErrorDialogFragment
  extends androidx.fragment.app.DialogFragment
{
  private DialogInterface.OnCancelListener cancelListener;
  private Dialog dialog;
  private Dialog defaultDialog;
  
  public SupportErrorDialogFragment() {}
  
  public static SupportErrorDialogFragment newInstance(Dialog paramDialog, DialogInterface.OnCancelListener paramOnCancelListener)
  {
    SupportErrorDialogFragment localSupportErrorDialogFragment = new SupportErrorDialogFragment();
    // Throws with this message on a null dialog instead of storing it.
    paramDialog = Preconditions.checkNotNull(paramDialog, "Cannot display null dialog");
    paramDialog.setOnCancelListener(null);
    paramDialog.setOnDismissListener(null);
    localSupportErrorDialogFragment.dialog = paramDialog;
    if (paramOnCancelListener != null) {
      localSupportErrorDialogFragment.cancelListener = paramOnCancelListener;
    }
    return localSupportErrorDialogFragment;
  }
  
  /**
   * Only forwards; with no listener set, a cancel has no further effect here.
   */
  public void onCancel(DialogInterface paramDialogInterface)
  {
    if (this.cancelListener != null) {
      this.cancelListener.onCancel(paramDialogInterface);
    }
  }
  
  @Override
  public Dialog onCreateDialog(Bundle paramBundle)
  {
    if (this.dialog == null)
    {
      // Without a real dialog the fragment stops showing one, so the placeholder below stays
      // hidden.
      setShowsDialog(false);
      if (this.defaultDialog == null) {
        // Created only on the first call without a dialog; later calls return the same object.
        this.defaultDialog = new AlertDialog.Builder(Preconditions.checkNotNull(getActivity())).create();
      }
      return this.defaultDialog;
    }
    return this.dialog;
  }
  
  @Override
  public void show(androidx.fragment.app.FragmentManager paramFragmentManager, String paramString)
  {
    super.show(paramFragmentManager, paramString);
  }
}
