/*
 * Inflates several of the app's layouts under Robolectric and checks that each expected custom
 * control is found inside, lays out at a fixed 480x800 size and draws without throwing. Controls
 * that no layout names are built directly from the activity and only drawn. A second test checks
 * that TextViewMultilineEllipse measures wider once it has text, and keeps that width when its
 * width spec is UNSPECIFIED.
 */
package com.iflytek.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.shring.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ControlsTest {

    /**
     * Depth-first search that checks the view itself before its children and returns the first
     * match, or null if none matches. Subclasses of type match as well, because isInstance is
     * used.
     */
    private static View find(View v, Class<?> type) {
        if (type.isInstance(v)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Forces an EXACTLY 480x800 measure, lays the view out at those bounds and draws it onto an
     * ARGB_8888 bitmap. Any exception from onMeasure, onLayout or onDraw therefore fails the test.
     */
    private static void draw(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 800);
        v.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void eachControlInflatesFromItsLayoutAndDraws() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Each row pairs a layout resource id with the control class that must appear somewhere
        // inside that layout.
        Object[][] layouts = {
                {R.layout.reference_text_layout, CustomHorizontalScrollView.class},
                {R.layout.base_list_layout, DropDownToRefreshListView.class},
                {R.layout.systeminfo_layout, DropDownToRefreshListView2.class},
                {R.layout.sh_tts_sel_anchor, MyGallery.class},
                {R.layout.script_item, ScriptContentView.class},
                {R.layout.addstaff_fromcontacts_layout, SideBar.class},
                {R.layout.record_speex_step, VisualizerView.class},
        };
        for (Object[] l : layouts) {
            View root = LayoutInflater.from(activity).inflate((Integer) l[0], null);
            // The whole inflated tree is drawn first, so every view in the layout is exercised,
            // not only the control.
            draw(root);
            View control = find(root, (Class<?>) l[1]);
            // The failure message names both the class and the layout entry, for example the
            // base_list_layout entry for DropDownToRefreshListView.
            assertNotNull(l[1] + " in " + activity.getResources().getResourceEntryName((Integer) l[0]), control);
            draw(control);
            // draw laid the control out at 0..480, so any other width means its own layout pass
            // overrode the exact spec.
            assertTrue(l[1] + " not laid out", control.getWidth() == 480);
        }
        // no layout of the app names these; MenuActivity builds its FlipperLayout in code
        View[] coded = {new FlipperLayout(activity), new GalleryFlow(activity), new GifView(activity),
                new LyricsPlayer(activity), new TextViewMultilineEllipse(activity)};
        for (View v : coded) {
            draw(v);
        }
    }

    @Test
    public void multilineEllipseLaysOutTheTextItIsGiven() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextViewMultilineEllipse view = new TextViewMultilineEllipse(activity);
        // AT_MOST 480 lets the view choose its own width up to 480, so the measured width reflects
        // its content.
        int wrap = View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.AT_MOST);
        view.measure(wrap, wrap);
        int empty = view.getMeasuredWidth();
        view.setText("春天的歌");
        view.measure(wrap, wrap);
        int oneLine = view.getMeasuredWidth();
        // With no text the view measures some width; one line of text must make it wider.
        assertTrue(oneLine > empty);
        // a horizontal scroller gives no width: the text keeps its one line
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), wrap);
        assertEquals(oneLine, view.getMeasuredWidth());
    }
}
