/*
 * Reads the static SmartScreenSlideImageActivity.listImage on every call, so the page count and
 * each page's path follow whatever that list holds at that moment. The pager sees a change only
 * after the adapter is notified. getItem hands just the path to a new SlideImageFragment through
 * its arguments, and the fragment decodes that path when its view is built.
 */
package com.smart.jewelleryphotoeditor.model;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.smart.jewelleryphotoeditor.SmartScreenSlideImageActivity;

/**
 * One page per picture of SmartScreenSlideImageActivity.listImage, in that order.
 */
public class FragmentSlideImageAdapter extends FragmentStatePagerAdapter {

    public FragmentSlideImageAdapter(FragmentManager fm) {
        super(fm);
    }

    public Fragment getItem(int position) {
        Bundle args = new Bundle();
        // position must be below listImage.size(). The path goes into arguments rather than a
        // field because fragment arguments survive when FragmentStatePagerAdapter destroys and
        // restores a page.
        args.putString("pathImage", SmartScreenSlideImageActivity.listImage.get(position).getPathImage());
        Fragment page = new SlideImageFragment();
        page.setArguments(args);
        return page;
    }

    public int getCount() {
        return SmartScreenSlideImageActivity.listImage.size();
    }

    /**
     * Shows the file named by its "pathImage" argument.
     */
    public static class SlideImageFragment extends Fragment {

        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            ImageView imageView = new ImageView(getActivity());
            // decodeFile returns null for a missing or undecodable file, which leaves the page
            // empty.
            imageView.setImageBitmap(BitmapFactory.decodeFile(getArguments().getString("pathImage")));
            return imageView;
        }
    }
}
