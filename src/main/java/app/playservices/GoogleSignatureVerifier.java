package app.playservices;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.util.Log;

import com.google.errorprone.annotations.CheckReturnValue;
import com.google.errorprone.annotations.RestrictedInheritance;

import javax.annotation.Nullable;

import com.google.android.gms.common.GooglePlayServicesUtilLight;
import com.google.android.gms.common.internal.Preconditions;

@CheckReturnValue
@RestrictedInheritance(allowedOnPath=".*java.*/com/google/android/gms/common/testing/.*", explanation="Sub classing of GMS Core's APIs are restricted to testing fakes.", link="go/gmscore-restrictedinheritance")
public class GoogleSignatureVerifier
{
  @Nullable
  private static GoogleSignatureVerifier instance;
  private final Context appContext;
  
  public GoogleSignatureVerifier(Context paramContext)
  {
    // Keeps the application context so the singleton never holds an Activity.
    this.appContext = paramContext.getApplicationContext();
  }
  
  /**
   * The first context creates the instance; later calls return it whatever context they pass.
   */
  public static GoogleSignatureVerifier getInstance(Context paramContext)
  {
    Preconditions.checkNotNull(paramContext);
    // Creation happens under the class lock, so only one instance is built and GoogleCertificates.init runs
    // only before it.
    synchronized (GoogleSignatureVerifier.class)
    {
      if (instance == null)
      {
        GoogleCertificates.init(paramContext);
        instance = new GoogleSignatureVerifier(paramContext);
      }
    }
    return instance;
  }
  
  @Nullable
  static final Certificate matchSignature(PackageInfo paramPackageInfo, Certificate... paramVarArgs)
  {
    // Only packages with exactly one signature can match; none or several yield null.
    if (paramPackageInfo.signatures == null) {
      return null;
    }
    if (paramPackageInfo.signatures.length != 1)
    {
      Log.w("GoogleSignatureVerifier", "Package has more than one signature.");
      return null;
    }
    Certificate localCandidate = new Certificate(paramPackageInfo.signatures[0].toByteArray());
    // Returns the first candidate equal to the package's signature, or null, including for an
    // empty candidate list.
    int i = 0;
    for (;;)
    {
      if (i < paramVarArgs.length)
      {
        if (paramVarArgs[i].equals(localCandidate)) {
          return paramVarArgs[i];
        }
      }
      else {
        return null;
      }
      i += 1;
    }
  }
  
  public static final boolean isPackageGoogleSigned(PackageInfo paramPackageInfo, boolean paramBoolean)
  {
    // Play Store and Play services only count against the full signature list when they are system apps.
    if ((paramBoolean) && (paramPackageInfo != null) && ((GooglePlayServicesUtilLight.GOOGLE_PLAY_STORE_PACKAGE.equals(paramPackageInfo.packageName)) || (GooglePlayServicesUtilLight.GOOGLE_PLAY_SERVICES_PACKAGE.equals(paramPackageInfo.packageName))))
    {
      ApplicationInfo localApplicationInfo = paramPackageInfo.applicationInfo;
      // An updated system install still counts as a system app.
      if ((localApplicationInfo == null) || ((localApplicationInfo.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) == 0)) {
        paramBoolean = false;
      } else {
        paramBoolean = true;
      }
    }
    // A null package or one without signatures is never Google-signed.
    if ((paramPackageInfo == null) || (paramPackageInfo.signatures == null)) {
      return false;
    }
    // When true, any entry of GoogleCertificates.ALL may match; otherwise only its first entry is tried.
    if (paramBoolean) {
      return matchSignature(paramPackageInfo, GoogleCertificates.ALL) != null;
    }
    // Requires GoogleCertificates.ALL to hold at least one element.
    return matchSignature(paramPackageInfo, new Certificate[] { GoogleCertificates.ALL[0] }) != null;
  }
}
