/*
 * One zoomable page of a full-screen image viewer. newInstance stores the URL or path in the
 * fragment's arguments, and onCreateView loads it with Glide into a TouchImageView that it creates
 * in code.
 */
package com.welvevo.farmmanager.app.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.welvevo.farmmanager.view.TouchImageView;

/**
 * One page of a full-screen image viewer: the image at a URL or local path, zoomable.
 */
public class ImagePreviewFragment extends Fragment {

    private static final String ARG_URL = "url";

    /**
     * The URL goes in the arguments, which Android keeps when it rebuilds the fragment, so the
     * page can reload its image after a rebuild.
     */
    public static ImagePreviewFragment newInstance(String url) {
        ImagePreviewFragment fragment = new ImagePreviewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built in code rather than inflated from a layout; it fills its parent.
        TouchImageView imageView = new TouchImageView(getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Glide's load is tied to this fragment's lifecycle, and dontAnimate shows the image
        // without a fade-in.
        Glide.with(this).load(getArguments().getString(ARG_URL)).dontAnimate().into(imageView);
        return imageView;
    }
}
