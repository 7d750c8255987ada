/*
 * Both static helpers follow the same order. They check that the index holds a value, read its
 * resource id with Resources.ID_NULL as the marker for no reference, and try the AppCompat loader.
 * The TypedArray's own getter is asked only when a step fails. The helpers share no state, and the
 * TypedArray is not recycled here, so the caller still owns it.
 */
package app.resources;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import androidx.appcompat.content.res.AppCompatResources;

/**
 * Resolves colour and drawable attributes through AppCompatResources when they reference a resource,
 * else through the TypedArray.
 */
public class AttrResources {

    public static ColorStateList getColorStateList(Context context, TypedArray typedArray, int index) {
        if (typedArray.hasValue(index)) {
            // A plain colour literal carries no resource id, so it gets ID_NULL and goes to the
            // TypedArray fallback.
            int resourceId = typedArray.getResourceId(index, Resources.ID_NULL);
            if (resourceId != Resources.ID_NULL) {
                ColorStateList value = AppCompatResources.getColorStateList(context, resourceId);
                if (value != null) {
                    return value;
                }
            }
        }

        // Reached when the attribute is missing, is not a reference, or AppCompat returned null;
        // for a missing attribute this may return null.
        return typedArray.getColorStateList(index);
    }

    /**
     * Same lookup order as getColorStateList, applied to drawables.
     */
    public static Drawable getDrawable(Context context, TypedArray typedArray, int index) {
        if (typedArray.hasValue(index)) {
            int resourceId = typedArray.getResourceId(index, Resources.ID_NULL);
            if (resourceId != Resources.ID_NULL) {
                Drawable value = AppCompatResources.getDrawable(context, resourceId);
                if (value != null) {
                    return value;
                }
            }
        }

        return typedArray.getDrawable(index);
    }
}
