/*
 * Offers a deprecated initialize method whose body is empty.
 */
package app.startup;

import android.content.Context;

public final class AppInitializer {

    @Deprecated
    public static void initialize(Context context) {
    }
}
