/*
 * Robolectric tests of the grid screen. Each test starts whatever activity the app declares as its
 * launcher and writes real pictures with the helper from SmartScreenSlideImageActivityTest. The
 * tests then check the grid's contents and order, the intent a tap sends, and the round trip into
 * the viewer and back.
 */
package com.smart.jewelleryphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class ShowSmartAllImageActivityTest {

    /**
     * Resolves the launcher through the package manager instead of naming a class. The grid
     * lookups below therefore also confirm which screen the app opens on.
     */
    private static Activity launch() throws ClassNotFoundException {
        Intent launchIntent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.smart.jewelleryphotoeditor");
        Class<? extends Activity> launcher = Class.forName(launchIntent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, launchIntent).setup().get();
    }

    @Test
    public void launchShowsEveryPictureInTheViewersOrder() throws Exception {
        File[] listing = SmartScreenSlideImageActivityTest.writePictures(3);
        GridView grid = (GridView) launch().findViewById(R.id.gridImage);

        assertEquals(3, grid.getAdapter().getCount());
        for (int i = 0; i < listing.length; i++) {
            // Grid order is the listing reversed: with three files, item 0 is listing[2] and item
            // 2 is listing[0].
            assertEquals(listing[listing.length - 1 - i].getPath(), grid.getAdapter().getItem(i));
        }
    }

    @Test
    public void launchWithNoFolderShowsAnEmptyGrid() throws Exception {
        // No picture is written in this test, so the adapter's path list is expected to be empty.
        assertEquals(0, ((GridView) launch().findViewById(R.id.gridImage)).getAdapter().getCount());
    }

    @Test
    public void tapOpensTheViewerOnThatPictureAndBackReturnsHere() throws Exception {
        SmartScreenSlideImageActivityTest.writePictures(3);
        Activity allImages = launch();

        ((GridView) allImages.findViewById(R.id.gridImage)).getChildAt(1).performClick();
        // The second cell's own listener fires, so position 1 should arrive in the extra and this
        // screen should be finishing.
        Intent open = shadowOf(allImages).getNextStartedActivity();
        assertEquals(SmartScreenSlideImageActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra("fromShowAllImage", false));
        assertEquals(1, open.getIntExtra("positionAllImage", -1));
        assertTrue(allImages.isFinishing());

        SmartScreenSlideImageActivity viewer = Robolectric.buildActivity(SmartScreenSlideImageActivity.class, open).setup().get();
        // Index 1 of three pictures is shown one-based as 2/3.
        assertEquals("2/3", ((TextView) viewer.findViewById(R.id.tv_number_image)).getText().toString());

        viewer.onBackPressed();
        // Back from a viewer opened by the grid starts the grid again and finishes the viewer.
        assertEquals(ShowSmartAllImageActivity.class.getName(), shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());
        assertTrue(viewer.isFinishing());
    }
}
