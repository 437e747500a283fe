/*
 * Shows every picture in the app's folder on external storage as a tappable grid and hands the
 * chosen one to the viewer. onCreate builds the path list once and gives it to ImageGridAdapter,
 * with this activity as the listener. Each cell's click calls back into onClick with that cell's
 * index. onClick starts SmartScreenSlideImageActivity with that index and closes this screen, so
 * nothing here is kept between visits.
 */
package com.smart.jewelleryphotoeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The launcher screen: a grid of every picture in <external storage>/<app name>, in the order of
 * SmartScreenSlideImageActivity.loadfileSD. A tap opens the viewer on that picture.
 */
public class ShowSmartAllImageActivity extends Activity implements ItemClickListener {

    /**
     * Serves the path list as 300-pixel-high cells whose item ids are their positions. Each cell
     * carries its own click listener, so taps reach the activity without the grid's item-click
     * handling.
     */
    class ImageGridAdapter extends BaseAdapter {
        final List<String> paths;
        final ItemClickListener itemClickListener;

        ImageGridAdapter(List<String> paths, ItemClickListener itemClickListener) {
            this.paths = paths;
            this.itemClickListener = itemClickListener;
        }

        public int getCount() {
            return this.paths.size();
        }

        public Object getItem(int position) {
            return this.paths.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Builds a new ImageView on every call and decodes the file on the spot. If decodeFile
         * cannot read the file it returns null, and the cell stays blank.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            ImageView imageView = new ImageView(ShowSmartAllImageActivity.this);
            imageView.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT, 300));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageBitmap(BitmapFactory.decodeFile(this.paths.get(position)));
            imageView.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    // position is the captured final parameter, so the listener receives the
                    // cell's index in paths; isLongClick is always false here.
                    ImageGridAdapter.this.itemClickListener.onClick(v, position, false);
                }
            });
            return imageView;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_all_image);
        List<String> paths = new ArrayList<>();
        // listFiles returns null when the folder is missing or unreadable; the check below then
        // leaves paths empty and the grid blank.
        File[] fileList = new File(Environment.getExternalStorageDirectory().toString() + "/" + getResources().getString(R.string.app_name)).listFiles();
        if (fileList != null) {
            // Reversed, as loadfileSD does, since the viewer's positionAllImage indexes that list.
            for (File file : fileList) {
                // Inserting at index 0 reverses the listing: files a, b, c become c, b, a.
                paths.add(0, file.getPath());
            }
        }
        ((GridView) findViewById(R.id.gridImage)).setAdapter(new ImageGridAdapter(paths, this));
    }

    /**
     * Puts the flag and the tapped index into the two extras the viewer reads to choose its first
     * page. isLongClick is not used.
     */
    public void onClick(View view, int position, boolean isLongClick) {
        Intent intent = new Intent(this, SmartScreenSlideImageActivity.class);
        intent.putExtra("fromShowAllImage", true);
        intent.putExtra("positionAllImage", position);
        startActivity(intent);
        // The viewer's back starts this screen anew.
        finish();
    }
}
