/*
 * Robolectric tests for three helpers. The first carries named Bundles of a saved state through a
 * Parcel. The second turns a Size to the shape of an orientation. The third resolves colour and
 * drawable attributes given either as resource references or as literal values.
 */
package app;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcel;
import android.util.AttributeSet;

import androidx.customview.view.AbsSavedState;

import com.fensatro.puzzle.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.photo.Size;
import app.resources.AttrResources;
import app.savedstate.ExtendableSavedState;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    @Test
    public void extendableSavedStateKeepsItsBundlesThroughAParcel() {
        ExtendableSavedState state = new ExtendableSavedState(AbsSavedState.EMPTY_STATE);
        Bundle one = new Bundle();
        one.putString("text", "first");
        Bundle two = new Bundle();
        two.putInt("number", 2);
        // The two entries hold values of different types, so each one's own getter is checked
        // after the read.
        state.states.put("one", one);
        state.states.put("two", two);

        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        // Rewinds the parcel so the creator reads from where writing began; otherwise it would
        // start past the written data.
        parcel.setDataPosition(0);
        ExtendableSavedState read = ExtendableSavedState.CREATOR.createFromParcel(parcel);
        assertEquals(2, read.states.size());
        assertEquals("first", read.states.get("one").getString("text"));
        assertEquals(2, read.states.get("two").getInt("number"));
    }

    @Test
    public void sizeTakesTheOrientationsShape() {
        Size size = new Size(300, 200);
        size.setOrientation(Configuration.ORIENTATION_PORTRAIT);
        assertEquals("200x300", size.toString());
        // 0 is neither the portrait nor the landscape constant, so the size stays 200x300.
        size.setOrientation(0);
        assertEquals("200x300", size.toString());
        size.setOrientation(Configuration.ORIENTATION_LANDSCAPE);
        assertEquals("300x200", size.toString());
    }

    @Test
    public void attrResourcesResolveReferencesAndLiterals() {
        Context context = RuntimeEnvironment.getApplication();
        AttributeSet referenced = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.textColor, "@android:color/white")
                .addAttribute(android.R.attr.src, "@drawable/star_active").build();
        // Index 0 of the array is textColor and index 1 is src, following the order of the
        // requested attributes.
        TypedArray array = context.obtainStyledAttributes(referenced, new int[]{android.R.attr.textColor, android.R.attr.src});
        assertEquals(Color.WHITE, AttrResources.getColorStateList(context, array, 0).getDefaultColor());
        // Two loads of one resource give different Drawable objects, so the test compares their
        // constant states.
        assertSame(context.getDrawable(R.drawable.star_active).getConstantState(),
                AttrResources.getDrawable(context, array, 1).getConstantState());

        // A literal colour has no reference to resolve, yet it must still come back as a
        // ColorStateList.
        AttributeSet literal = Robolectric.buildAttributeSet().addAttribute(android.R.attr.textColor, "#ff0000").build();
        TypedArray literalArray = context.obtainStyledAttributes(literal, new int[]{android.R.attr.textColor});
        assertEquals(Color.RED, AttrResources.getColorStateList(context, literalArray, 0).getDefaultColor());
    }
}
