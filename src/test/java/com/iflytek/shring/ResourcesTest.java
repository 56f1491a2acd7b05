/*
 * Reflects over every field of R.layout, inflates each layout against a throwaway FrameLayout
 * parent and measures it within 480x800. Failures are collected rather than thrown, so one run
 * reports every broken layout at once.
 */
package com.iflytek.shring;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    /** Every layout inflates with the app's own view classes and measures; a wrong class name or attribute fails here. */
    @Test
    public void everyLayoutInflatesAndMeasures() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        LayoutInflater inflater = LayoutInflater.from(activity);
        StringBuilder failures = new StringBuilder();
        for (Field field : R.layout.class.getFields()) {
            try {
                // Passing a parent with false lets the root's layout params be generated from its
                // XML attributes without attaching it.
                View root = inflater.inflate(field.getInt(null), new FrameLayout(activity), false);
                root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
            } catch (Throwable e) {
                failures.append(field.getName()).append(": ").append(e).append('\n');
            }
        }
        // An empty string means no layout failed; otherwise the message lists each layout name
        // with its exception.
        assertEquals("", failures.toString());
    }
}
