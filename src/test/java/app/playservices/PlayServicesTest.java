/*
 * Robolectric tests for the Play services helpers: both error dialog fragments, Feature's equality
 * and parcel round trip, the availability checks with their resolution intents, and the signature
 * check against the listed certificates. Fragments are hosted in a real CategoriesActivity. The
 * main looper is idled after each show or cancel so that queued transactions and callbacks have
 * run before the asserts.
 */
package app.playservices;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.os.Parcel;
import android.provider.Settings;

import com.fensatro.puzzle.ui.CategoriesActivity;
import com.google.android.gms.common.ConnectionResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlayServicesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void supportErrorDialogFragmentShowsItsDialogAndForwardsCancel() {
        CategoriesActivity host = Robolectric.buildActivity(CategoriesActivity.class).setup().get();
        Dialog dialog = new Dialog(host);
        boolean[] cancelled = {false};
        SupportErrorDialogFragment fragment = SupportErrorDialogFragment.newInstance(dialog, d -> cancelled[0] = true);
        fragment.show(host.getSupportFragmentManager(), "error");
        // show commits its transaction asynchronously, so idling attaches the fragment and shows
        // the dialog.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(dialog, fragment.getDialog());
        assertTrue(dialog.isShowing());
        dialog.cancel();
        // Dialog.cancel posts its cancel message, so the listener runs only once the looper idles.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cancelled[0]);

        // A fragment built with the no-argument constructor has no dialog handed in. It is
        // expected to create an AlertDialog once and return that same one afterwards.
        SupportErrorDialogFragment recreated = new SupportErrorDialogFragment();
        host.getSupportFragmentManager().beginTransaction().add(recreated, "recreated").commitNow();
        Dialog empty = recreated.onCreateDialog(null);
        assertTrue(empty instanceof AlertDialog);
        assertSame(empty, recreated.onCreateDialog(null));
        assertFalse(recreated.getShowsDialog());
    }

    @Test
    public void errorDialogFragmentShowsItsDialogAndForwardsCancel() {
        CategoriesActivity host = Robolectric.buildActivity(CategoriesActivity.class).setup().get();
        Dialog dialog = new Dialog(host);
        boolean[] cancelled = {false};
        ErrorDialogFragment fragment = ErrorDialogFragment.newInstance(dialog, d -> cancelled[0] = true);
        // This fragment goes through the activity's platform FragmentManager, not the support one.
        fragment.show(host.getFragmentManager(), "error");
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(dialog, fragment.getDialog());
        dialog.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cancelled[0]);

        ErrorDialogFragment recreated = new ErrorDialogFragment();
        host.getFragmentManager().beginTransaction().add(recreated, "recreated").commitNow();
        Dialog empty = recreated.onCreateDialog(null);
        assertTrue(empty instanceof AlertDialog);
        assertSame(empty, recreated.onCreateDialog(null));
    }

    @Test
    public void featureComparesByNameAndResolvedVersionAndSurvivesAParcel() {
        // A legacy version of 3 with version -1 must equal, and hash like, a Feature of version 3.
        Feature legacy = new Feature("maps", 3, -1L);
        assertEquals(legacy, new Feature("maps", 3L));
        assertEquals(legacy.hashCode(), new Feature("maps", 3L).hashCode());
        assertNotEquals(legacy, new Feature("maps", 4L));
        assertNotEquals(legacy, new Feature("cast", 3L));
        assertEquals(new Feature(null, 2L), new Feature(null, 2L));
        assertEquals("Feature{name=maps, version=3}", legacy.toString());

        Parcel parcel = Parcel.obtain();
        // Written with legacy 7 and version 9, the Feature reads back equal to a version-9
        // Feature.
        new Feature("cast", 7, 9L).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Feature read = Feature.CREATOR.createFromParcel(parcel);
        assertEquals(new Feature("cast", 9L), read);
    }

    @Test
    public void apiAvailabilityOffersResolutionsWherePlayServicesAreMissing() {
        ApiAvailability api = new ApiAvailability();
        // Play services answer that the Play Store they need is missing here.
        assertEquals(ConnectionResult.SERVICE_INVALID, api.isGooglePlayServicesAvailable(context));
        assertTrue(api.isPackageAvailable(context, context.getPackageName()));
        assertFalse(api.isPackageAvailable(context, "com.google.android.gms"));

        // Codes 1 and 2 open Play services' store page, with a referrer built from gcore_, the
        // version code, the tag and the app's package.
        for (int code = 1; code <= 2; code++) {
            Intent store = api.getErrorResolutionIntent(context, code, "tag");
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("com.google.android.gms", store.getData().getQueryParameter("id"));
            assertTrue(store.getData().getQueryParameter("referrer").startsWith(
                    "gcore_" + ApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE + "-tag-com.fensatro.puzzle-"));
        }
        // Code 3 opens the settings page of Play services' package; code 9 gives no intent.
        Intent settings = api.getErrorResolutionIntent(context, 3, null);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.google.android.gms", settings.getDataString());
        assertNull(api.getErrorResolutionIntent(context, 9, null));

        // filterEquals ignores extras, so this checks the wrapped intent's action, data and
        // target.
        PendingIntent pending = api.getErrorPendingIntent(context, 3, 5);
        assertTrue(settings.filterEquals(shadowOf(pending).getSavedIntent()));
        assertNull(api.getErrorPendingIntent(context, 9, 5));
    }

    /**
     * With no byte arrays, signatures is left null rather than set to an empty array.
     */
    private static PackageInfo signedWith(byte[]... certificates) {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.signed";
        if (certificates.length > 0) {
            info.signatures = new Signature[certificates.length];
            for (int i = 0; i < certificates.length; i++) {
                info.signatures[i] = new Signature(certificates[i]);
            }
        }
        return info;
    }

    @Test
    public void onlyASingleListedSignatureIsGoogleSigned() {
        byte[] listed = GoogleCertificates.ALL[0].bytes;
        byte[] other = {1, 2, 3};
        // Only a single listed signature passes. No signatures, a listed signature beside another,
        // or one unlisted signature each fail.
        assertFalse(GoogleSignatureVerifier.isPackageGoogleSigned(signedWith(), true));
        assertFalse(GoogleSignatureVerifier.isPackageGoogleSigned(signedWith(listed, other), true));
        assertFalse(GoogleSignatureVerifier.isPackageGoogleSigned(signedWith(other), false));
        assertTrue(GoogleSignatureVerifier.isPackageGoogleSigned(signedWith(listed), false));
        assertTrue(GoogleSignatureVerifier.isPackageGoogleSigned(signedWith(listed), true));

        // The same verifier comes back whether the application or an activity is passed.
        GoogleSignatureVerifier first = GoogleSignatureVerifier.getInstance(context);
        assertSame(first, GoogleSignatureVerifier.getInstance(Robolectric.buildActivity(CategoriesActivity.class).get()));
    }
}
