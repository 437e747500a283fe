/*
 * Full-screen pager over the files in a folder on external storage named after the app's name
 * string, with a "current/total" counter and buttons to delete, share or set the shown image as
 * wallpaper. onCreate fills the public static listImage and picks the starting index, then getUI
 * reads the image at that index. After that, positionImageSelected and imageShowing always point
 * at the page on screen. Page swipes keep them in step, and so does a confirmed delete, which also
 * rebuilds the pager. Back goes either to the all-images screen or simply closes, depending on how
 * the activity was started.
 */
package com.smart.jewelleryphotoeditor;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.smart.jewelleryphotoeditor.model.DepthPageTransformer;
import com.smart.jewelleryphotoeditor.model.FragmentSlideImageAdapter;
import com.smart.jewelleryphotoeditor.model.ImageShow;
import com.smart.jewelleryphotoeditor.model.SaveShare;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SmartScreenSlideImageActivity extends FragmentActivity {
    private static final int NUM_PAGES = 5;
    private static final int RC_WRITE = 125;
    /**
     * Rebuilt in every onCreate; a confirmed delete removes entries from it in place.
     */
    public static List<ImageShow> listImage;
    /**
     * The entry at positionImageSelected; share, wallpaper and delete all act on its path.
     */
    private ImageShow imageShowing;
    private Intent intent;
    /**
     * False only when started with the fromShowAllImage extra; onBackPressed uses it to choose
     * where back leads.
     */
    private boolean isFromCamera;
    private LinearLayout lnl_delete;
    private LinearLayout lnl_share;
    private LinearLayout lnl_wallpaper;
    private ViewPager mPager;
    private PagerAdapter mPagerAdapter;
    /**
     * The "senddata" preferences, where PERMISSIONS_NEW records the last permission outcome as
     * "YES" or "NO".
     */
    SharedPreferences prefsendData;
    /**
     * Zero-based index into listImage; the counter shows it plus one.
     */
    private int positionImageSelected = 0;
    private TextView tv_delete;
    private TextView tv_number_image;
    private TextView tv_share;
    private TextView tv_wallpager;
    private Typeface typeFont;

    /**
     * Only opens the confirmation dialog; nothing is deleted until its positive button is pressed.
     */
    class DeleteClickListener implements View.OnClickListener {
        DeleteClickListener() {
        }

        public void onClick(View v) {
            SmartScreenSlideImageActivity.this.deleteImage();
        }
    }

    class ShareClickListener implements View.OnClickListener {
        ShareClickListener() {
        }

        public void onClick(View v) {
            // Shares whichever image is on screen at the moment of the tap.
            SmartScreenSlideImageActivity.shareImageFunction(SmartScreenSlideImageActivity.this.imageShowing.getPathImage(), SmartScreenSlideImageActivity.this);
        }
    }

    class SetWallpaperClickListener implements DialogInterface.OnClickListener {
        SetWallpaperClickListener() {
        }

        public void onClick(DialogInterface dialog, int whichButton) {
            try {
                // The whole file is decoded into a bitmap in memory; only an IOException from
                // setBitmap leads to the failure toast.
                WallpaperManager.getInstance(SmartScreenSlideImageActivity.this).setBitmap(BitmapFactory.decodeFile(SmartScreenSlideImageActivity.this.imageShowing.getPathImage()));
                Toast.makeText(SmartScreenSlideImageActivity.this, "Wallpaper Set Successfully!!", Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                Toast.makeText(SmartScreenSlideImageActivity.this, "Setting WallPaper Failed!!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    class DismissClickListener implements DialogInterface.OnClickListener {
        DismissClickListener() {
        }

        public void onClick(DialogInterface dialog, int whichButton) {
            dialog.dismiss();
        }
    }

    class ConfirmDeleteClickListener implements DialogInterface.OnClickListener {
        ConfirmDeleteClickListener() {
        }

        public void onClick(DialogInterface dialog, int whichButton) {
            try {
                File deleteImage = new File(SmartScreenSlideImageActivity.this.imageShowing.getPathImage());
                deleteImage.delete();
                // If the file is still there after delete(), the method returns early, so the
                // list, counter and pager stay unchanged.
                if (deleteImage.exists()) {
                    Toast.makeText(SmartScreenSlideImageActivity.this, "Delete failed", Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(SmartScreenSlideImageActivity.this, "Delete completed", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Removes the same instance that was taken from listImage when the page was selected.
            SmartScreenSlideImageActivity.listImage.remove(SmartScreenSlideImageActivity.this.imageShowing);
            Log.d("checkPage", "size: " + SmartScreenSlideImageActivity.listImage.size());
            // With no images left, the stored path is cleared and the viewer closes as back does.
            if (SmartScreenSlideImageActivity.listImage.size() == 0) {
                Toast.makeText(SmartScreenSlideImageActivity.this, "No picture", Toast.LENGTH_SHORT).show();
                SaveShare.addPath(SmartScreenSlideImageActivity.this, "");
                SmartScreenSlideImageActivity.this.onBackPressed();
                return;
            }
            // If the deleted image was the path stored in SaveShare, the stored path moves to the
            // first remaining image.
            if (SmartScreenSlideImageActivity.this.imageShowing.getPathImage().equalsIgnoreCase(SaveShare.getPath(SmartScreenSlideImageActivity.this))) {
                SaveShare.addPath(SmartScreenSlideImageActivity.this, SmartScreenSlideImageActivity.listImage.get(0).getPathImage());
            }
            // The index is kept, so the image after the deleted one moves into that slot; past the
            // end, the new last image shows. The pager may fire no onPageSelected, so it is set here.
            SmartScreenSlideImageActivity.this.positionImageSelected = Math.min(SmartScreenSlideImageActivity.this.positionImageSelected, SmartScreenSlideImageActivity.listImage.size() - 1);
            SmartScreenSlideImageActivity.this.imageShowing = SmartScreenSlideImageActivity.listImage.get(SmartScreenSlideImageActivity.this.positionImageSelected);
            // With three images and the last one deleted, the index goes from 2 to min(2, 1) = 1
            // and the counter reads "2/2".
            SmartScreenSlideImageActivity.this.tv_number_image.setText((SmartScreenSlideImageActivity.this.positionImageSelected + 1) + "/" + SmartScreenSlideImageActivity.listImage.size());
            // Setting a new adapter makes the pager throw away its current pages and build them
            // again, so the removed page is not kept.
            SmartScreenSlideImageActivity.this.mPagerAdapter = new FragmentSlideImageAdapter(SmartScreenSlideImageActivity.this.getSupportFragmentManager());
            SmartScreenSlideImageActivity.this.mPager.setAdapter(SmartScreenSlideImageActivity.this.mPagerAdapter);
            SmartScreenSlideImageActivity.this.mPager.setCurrentItem(SmartScreenSlideImageActivity.this.positionImageSelected);
        }
    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * The layout with id llAds, passed in from onCreate.
         */
        final LinearLayout adsLayout;

        PageChangeListener(LinearLayout linearLayout) {
            this.adsLayout = linearLayout;
        }

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // hide and show the ads layout again while scrolling
            this.adsLayout.setVisibility(View.GONE);
            this.adsLayout.setVisibility(View.VISIBLE);
        }

        /**
         * Keeps the index, shown image and counter in step with swipes; selecting position 0 of
         * four images shows "1/4".
         */
        public void onPageSelected(int position) {
            SmartScreenSlideImageActivity.this.positionImageSelected = position;
            SmartScreenSlideImageActivity.this.imageShowing = SmartScreenSlideImageActivity.listImage.get(SmartScreenSlideImageActivity.this.positionImageSelected);
            SmartScreenSlideImageActivity.this.tv_number_image.setText((SmartScreenSlideImageActivity.this.positionImageSelected + 1) + "/" + SmartScreenSlideImageActivity.listImage.size());
        }

        public void onPageScrollStateChanged(int state) {
        }
    }


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smartscreen_slide);
        // Lets any thread operation run without StrictMode penalties, including the folder listing
        // that loadfileSD does on the main thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        final LinearLayout llAds = (LinearLayout) findViewById(R.id.llAds);
        listImage = new ArrayList<>();
        // Replaces the empty list just made. loadfileSD gives null when the folder cannot be
        // listed; with no picture to show, the viewer closes.
        listImage = loadfileSD();
        if (listImage == null || listImage.isEmpty()) {
            Toast.makeText(this, "No picture", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        this.mPager = (ViewPager) findViewById(R.id.pager);
        this.mPagerAdapter = new FragmentSlideImageAdapter(getSupportFragmentManager());
        this.mPager.setAdapter(this.mPagerAdapter);
        this.intent = getIntent();
        // By default the start index is the one saved in SaveShare; the fromShowAllImage extra
        // replaces it with positionAllImage and marks the viewer as opened from the all-images
        // screen.
        this.isFromCamera = true;
        this.positionImageSelected = SaveShare.getPositionImageSelected(this);
        if (this.intent.getBooleanExtra("fromShowAllImage", false)) {
            this.isFromCamera = false;
            this.positionImageSelected = this.intent.getIntExtra("positionAllImage", 0);
        }
        // A saved selection past the last picture shows the last.
        this.positionImageSelected = Math.min(this.positionImageSelected, listImage.size() - 1);
        this.mPager.setCurrentItem(this.positionImageSelected);
        // The listener is added after setCurrentItem, so the first selection fires no
        // onPageSelected; getUI sets imageShowing and the counter for it instead.
        this.mPager.setOnPageChangeListener(new PageChangeListener(llAds));
        // The true argument draws pages in reverse order, which the depth effect needs.
        this.mPager.setPageTransformer(true, new DepthPageTransformer());
        // Must run last because it reads listImage at positionImageSelected, which is only clamped
        // just above.
        getUI();
    }

    private void getUI() {
        this.prefsendData = getApplicationContext().getSharedPreferences("senddata", Context.MODE_PRIVATE);
        this.lnl_delete = (LinearLayout) findViewById(R.id.lnl_delete);
        this.lnl_wallpaper = (LinearLayout) findViewById(R.id.lnl_screen);
        this.lnl_share = (LinearLayout) findViewById(R.id.lnl_share);
        this.tv_number_image = (TextView) findViewById(R.id.tv_number_image);
        this.tv_share = (TextView) findViewById(R.id.tv_share);
        this.tv_wallpager = (TextView) findViewById(R.id.tv_wallpager);
        this.tv_delete = (TextView) findViewById(R.id.tv_delete);
        this.typeFont = Typeface.createFromAsset(getAssets(), "font1.ttf");
        // First assignment of imageShowing; the buttons wired below rely on it being set.
        this.imageShowing = listImage.get(this.positionImageSelected);
        this.tv_number_image.setTypeface(this.typeFont);
        this.tv_share.setTypeface(this.typeFont);
        this.tv_wallpager.setTypeface(this.typeFont);
        this.tv_delete.setTypeface(this.typeFont);
        this.tv_number_image.setText((this.positionImageSelected + 1) + "/" + listImage.size());
        this.lnl_delete.setOnClickListener(new DeleteClickListener());
        this.lnl_share.setOnClickListener(new ShareClickListener());
        this.lnl_wallpaper.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // ask for the permission until it has been stored as granted
                if (SmartScreenSlideImageActivity.this.prefsendData.getString("PERMISSIONS_NEW", "").equalsIgnoreCase("NO") || SmartScreenSlideImageActivity.this.prefsendData.getString("PERMISSIONS_NEW", "").equalsIgnoreCase("")) {
                    requestWallpaperPermission();
                } else if (SmartScreenSlideImageActivity.this.prefsendData.getString("PERMISSIONS_NEW", "").isEmpty()) {
                    requestWallpaperPermission();
                } else {
                    SmartScreenSlideImageActivity.this.setWallPager();
                }
            }
        });
    }

    /**
     * EasyPermissions runs this method again once every permission asked for under RC_WRITE has
     * been granted through its request.
     */
    @AfterPermissionGranted(RC_WRITE)
    public void requestWallpaperPermission() {
        String[] perms = {"android.permission.SET_WALLPAPER"};
        // If the permission is already held, "YES" is stored and the method returns without
        // opening the dialog.
        if (EasyPermissions.hasPermissions(this, perms)) {
            
                SharedPreferences.Editor editor = this.prefsendData.edit();
                editor.putString("PERMISSIONS_NEW", "YES");
                editor.commit();
            
            return;
        }
        // The request is asynchronous, so "NO" is written at once whatever the answer turns out to
        // be. A later grant runs this method again, and that run overwrites it with "YES".
        EasyPermissions.requestPermissions(this, "This app needs Set Wallpaper Permission.", RC_WRITE, perms);
        
            SharedPreferences.Editor editor = this.prefsendData.edit();
            editor.putString("PERMISSIONS_NEW", "NO");
            editor.commit();
        
    }

    /**
     * Passing the results to EasyPermissions lets it call the annotated method for RC_WRITE.
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    private void setWallPager() {
        // The positive button applies the wallpaper and the negative one only dismisses.
        new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.app_name)).setMessage(getResources().getString(R.string.setWallpager)).setPositiveButton(getResources().getString(R.string.ok_delete), new SetWallpaperClickListener()).setNegativeButton(getResources().getString(R.string.no_delete), new DismissClickListener()).create().show();
    }

    private void deleteImage() {
        // The positive button deletes the shown file; the negative one only dismisses.
        new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.app_name)).setMessage(getResources().getString(R.string.note_delete)).setPositiveButton(getResources().getString(R.string.ok_delete), new ConfirmDeleteClickListener()).setNegativeButton(getResources().getString(R.string.no_delete), new DismissClickListener()).create().show();
    }

    public void onBackPressed() {
        // This is also reached after the last image is deleted. Opened from the camera path it
        // just closes; otherwise it reopens ShowSmartAllImageActivity first.
        if (this.isFromCamera) {
            
            finish();
            return;
        }
        startActivity(new Intent(this, ShowSmartAllImageActivity.class));
        
        finish();
    }

    /**
     * Lists every entry in the folder, of any type, including subfolders. Each is inserted at
     * index 0, so the result is the reverse of listFiles order, which has no fixed ordering of its
     * own. Returns null if the folder is missing or cannot be listed, and an empty list if it is
     * empty.
     */
    public List<ImageShow> loadfileSD() {
        List<ImageShow> arrfile = new ArrayList<>();
        File directory = new File(Environment.getExternalStorageDirectory().toString() + "/" + getResources().getString(R.string.app_name));
        File[] fileList = directory.listFiles();
        if (fileList == null) {
            return null;
        }
        for (int i = 0; i < fileList.length; i++) {
            arrfile.add(0, new ImageShow(fileList[i].getPath(), fileList[i].getName()));
        }
        return arrfile;
    }

    public static void shareImageFunction(String content, Context context) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_SUBJECT, "My picture");
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(content)));
        context.startActivity(Intent.createChooser(share, "Share to..."));
    }
}
