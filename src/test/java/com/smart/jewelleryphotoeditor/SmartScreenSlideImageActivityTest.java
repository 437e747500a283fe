/*
 * Robolectric tests of the picture viewer, driven through its buttons, its confirm dialogs, raw
 * touch events and the permission callback. The helpers write real PNG files into the app folder
 * and seed the saved selection in the same "senddata" preferences that SaveShare uses. They read
 * back the page counter, the pager and the shared file path. listImage is the viewer's static
 * list, and path(i) reads it to get the file shown on page i.
 */
package com.smart.jewelleryphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.smart.jewelleryphotoeditor.model.SaveShare;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class SmartScreenSlideImageActivityTest {

    /**
     * Writes count 4×4 PNGs named picture0, picture1 and so on into the folder both activities
     * list, creating it first if needed. Returns listFiles so callers can compare against the raw
     * order the app reverses.
     */
    static File[] writePictures(int count) throws IOException {
        File folder = new File(Environment.getExternalStorageDirectory(), RuntimeEnvironment.getApplication().getString(R.string.app_name));
        folder.mkdirs();
        for (int i = 0; i < count; i++) {
            FileOutputStream out = new FileOutputStream(new File(folder, "picture" + i + ".png"));
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        }
        return folder.listFiles();
    }

    private static SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE. The file name and keys must match SaveShare's for seeded values
        // to be seen.
        return RuntimeEnvironment.getApplication().getSharedPreferences("senddata", 0);
    }

    private static SmartScreenSlideImageActivity openAt(int savedPosition) {
        // Written before the activity is built, because the viewer opened without extras picks its
        // page from this value during setup.
        prefs().edit().putInt("positionImageSelected", savedPosition).commit();
        return Robolectric.buildActivity(SmartScreenSlideImageActivity.class).setup().get();
    }

    private static String counter(SmartScreenSlideImageActivity activity) {
        return ((TextView) activity.findViewById(R.id.tv_number_image)).getText().toString();
    }

    private static ViewPager pager(SmartScreenSlideImageActivity activity) {
        return (ViewPager) activity.findViewById(R.id.pager);
    }

    private static void tap(SmartScreenSlideImageActivity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling the main looper runs the work the click posted, such as a dialog, toast or
        // started intent, before the test inspects it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tapAndAnswer(SmartScreenSlideImageActivity activity, int id, int which) {
        tap(activity, id);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(which).performClick();
        // Runs the effects of the dialog button's handler.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String path(int index) {
        // Valid only after an activity has loaded listImage; the index follows page order.
        return SmartScreenSlideImageActivity.listImage.get(index).getPathImage();
    }

    private static String sharedPath(SmartScreenSlideImageActivity activity) {
        tap(activity, R.id.lnl_share);
        // Takes the file path from the SEND intent wrapped in the chooser, so it reports the
        // picture on the current page.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        return ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath();
    }

    @Test
    public void opensWithoutExtrasAtTheSavedSelection() throws IOException {
        writePictures(3);
        SmartScreenSlideImageActivity activity = openAt(2);

        // Saved position 2 of three pictures selects the last page; the counter is one-based.
        assertEquals(2, pager(activity).getCurrentItem());
        assertEquals("3/3", counter(activity));
    }

    @Test
    public void opensWithNoPictureOrAStaleSelectionWithoutCrashing() throws IOException {
        // With no picture written, the viewer finishes at once.
        assertTrue(openAt(0).isFinishing());
        writePictures(2);
        // A saved position of 5 with only two pictures lands on the last page instead of failing.
        assertEquals("2/2", counter(openAt(5)));
    }

    @Test
    public void swipeMovesPageAndCounterThroughTheDepthTransformer() throws IOException {
        writePictures(3);
        SmartScreenSlideImageActivity activity = openAt(0);
        ViewPager pager = pager(activity);
        int width = pager.getWidth();
        float y = pager.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();

        // The drag goes leftward from 90% to 40% of the width, half a page in all, so the release
        // settles on page 1 as asserted below.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, width * 0.9f, y, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, width * 0.7f, y, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, width * 0.4f, y, 0));
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // Pages are laid out one width apart, so a left edge equal to the width marks page 1,
            // the incoming page, among the attached children.
            if (page.getLeft() == width) {
                // The incoming page holds its place on screen, fading in, between 3/4 and full size.
                assertEquals(pager.getScrollX(), page.getLeft() + page.getTranslationX(), 0.5f);
                assertTrue(page.getAlpha() > 0 && page.getAlpha() < 1);
                assertTrue(page.getScaleX() > 0.75f && page.getScaleX() < 1);
            }
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, width * 0.4f, y, 0));

        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/3", counter(activity));
        // Sharing after the swipe shows that the viewer's current picture followed the pager, not
        // just the counter.
        assertEquals(path(1), sharedPath(activity));
    }

    @Test
    public void shareOffersTheChooserForThePictureOnScreen() throws IOException {
        writePictures(2);
        SmartScreenSlideImageActivity activity = openAt(1);

        tap(activity, R.id.lnl_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share to...", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals("My picture", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The stream is a file Uri of the picture on page 1, the saved selection.
        assertEquals(Uri.fromFile(new File(path(1))), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void wallpaperAsksPermissionUntilGrantedThenSetsThePicture() throws IOException {
        writePictures(1);
        SmartScreenSlideImageActivity activity = openAt(0);

        tap(activity, R.id.lnl_screen);
        // Without the permission, the first tap only requests it: the viewer stores NO under
        // PERMISSIONS_NEW and shows no dialog.
        assertEquals(Manifest.permission.SET_WALLPAPER, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("NO", prefs().getString("PERMISSIONS_NEW", ""));
        assertNull(ShadowAlertDialog.getLatestDialog());

        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(Manifest.permission.SET_WALLPAPER);
        // Grants the permission in the shadow, then delivers the result by hand with request code
        // 125, after which the stored flag reads YES.
        activity.onRequestPermissionsResult(125, new String[] {Manifest.permission.SET_WALLPAPER}, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals("YES", prefs().getString("PERMISSIONS_NEW", ""));

        // With the flag at YES, the tap shows a confirm dialog; the positive answer sets the
        // system wallpaper and shows a toast.
        tapAndAnswer(activity, R.id.lnl_screen, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Wallpaper Set Successfully!!", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(WallpaperManager.getInstance(application)).getBitmap(WallpaperManager.FLAG_SYSTEM) != null);
    }

    @Test
    public void deleteRemovesThePictureOnScreenUntilNoneIsLeft() throws IOException {
        writePictures(3);
        SmartScreenSlideImageActivity activity = openAt(0);
        File first = new File(path(0));
        File second = new File(path(1));
        // Seeding the stored path with the first picture lets the test see the viewer rewrite it
        // to the next picture after the deletion.
        SaveShare.addPath(activity, first.getPath());

        tapAndAnswer(activity, R.id.lnl_delete, DialogInterface.BUTTON_POSITIVE);
        assertFalse(first.exists());
        assertEquals(2, pager(activity).getAdapter().getCount());
        // Deleting page 0 of three leaves two pictures; the new page 0 shows as 1/2.
        assertEquals("1/2", counter(activity));
        assertEquals(second.getPath(), SaveShare.getPath(activity));

        tapAndAnswer(activity, R.id.lnl_delete, DialogInterface.BUTTON_POSITIVE);
        assertFalse(second.exists());
        assertEquals("1/1", counter(activity));

        tapAndAnswer(activity, R.id.lnl_delete, DialogInterface.BUTTON_POSITIVE);
        // Deleting the only remaining picture shows a toast, clears the stored path, empties
        // listImage and closes the viewer.
        assertEquals("No picture", ShadowToast.getTextOfLatestToast());
        assertEquals("", SaveShare.getPath(activity));
        assertEquals(0, SmartScreenSlideImageActivity.listImage.size());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deleteOnTheLastPageShowsTheNewLastAndCancelKeepsAll() throws IOException {
        writePictures(2);
        SmartScreenSlideImageActivity activity = openAt(1);
        File last = new File(path(1));

        // The negative answer leaves both the file and the page as they were.
        tapAndAnswer(activity, R.id.lnl_delete, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(last.exists());
        assertEquals("2/2", counter(activity));

        tapAndAnswer(activity, R.id.lnl_delete, DialogInterface.BUTTON_POSITIVE);
        assertFalse(last.exists());
        // After the last of two pages is deleted, the remaining index 0 becomes current, and the
        // share confirms it.
        assertEquals("1/1", counter(activity));
        assertEquals(path(0), sharedPath(activity));
    }

    @Test
    public void backFromTheCameraPathJustCloses() throws IOException {
        writePictures(1);
        SmartScreenSlideImageActivity activity = openAt(0);

        // Opened without the fromShowAllImage extra, back only finishes the viewer and starts no
        // activity, unlike the route from the grid.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
