/*
 * Finds each generated binding class by listing the directory that holds
 * ActivityLogin2Binding.class. It inflates each one through its static inflate method under the
 * app theme and checks that the root and every public non-static View field are set. Layouts with
 * a merge root offer only a two-argument inflate, which the catch falls back to. The count at the
 * end must match the number of binding classes, so adding or removing a layout changes it.
 */
package com.selsavel.chunghop.databinding;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.selsavel.chunghop.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * Every binding class inflates its layout and finds each of its views with the type it reads.
 */
@RunWith(RobolectricTestRunner.class)
public class BindingsTest
{
    @Test
    public void everyBindingInflatesWithAllItsViews() throws Exception
    {
        // The theme wrapper gives layouts that use theme attributes a theme to resolve them
        // against.
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        // Turning the resource URL into a File works only when the test classes sit in a
        // directory, not inside a jar.
        File dir = new File(ActivityLogin2Binding.class.getResource("ActivityLogin2Binding.class").toURI()).getParentFile();
        int count = 0;
        for (String name : dir.list())
        {
            if (!name.endsWith("Binding.class"))
            {
                continue;
            }
            Class<?> cls = Class.forName("com.selsavel.chunghop.databinding." + name.replace(".class", ""));
            FrameLayout parent = new FrameLayout(inflater.getContext());
            Object binding;
            try
            {
                Method inflate = cls.getMethod("inflate", LayoutInflater.class, android.view.ViewGroup.class, boolean.class);
                binding = inflate.invoke(null, inflater, parent, false);
            } catch (NoSuchMethodException e)
            {
                // a <merge> layout inflates into its parent
                binding = cls.getMethod("inflate", LayoutInflater.class, android.view.ViewGroup.class).invoke(null, inflater, parent);
            }
            assertNotNull(name, cls.getMethod("getRoot").invoke(binding));
            for (Field field : cls.getFields())
            {
                if (View.class.isAssignableFrom(field.getType()) && !Modifier.isStatic(field.getModifiers()))
                {
                    assertNotNull(name + "." + field.getName(), field.get(binding));
                }
            }
            count++;
        }
        assertEquals(30, count);
    }
}
