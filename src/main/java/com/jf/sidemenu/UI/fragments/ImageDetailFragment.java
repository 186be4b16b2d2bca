/*
 * Shows one image given as a single path or URL string. newInstance stores the string in the
 * fragment's arguments, so it survives the fragment being recreated. onCreateView inflates
 * fragment_image_detail and has Glide load that string into its ImageView, tied to this fragment's
 * lifecycle through Glide.with(this). With no arguments the load is given null.
 */
package com.jf.sidemenu.UI.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.jf.sidemenu.R;

/**
 * One page of the image pager: shows the single image at the given path or URL, fitted to the
 * screen.
 */
public class ImageDetailFragment extends Fragment {

    private static final String ARG_URL = "url";

    public static ImageDetailFragment newInstance(String url) {
        ImageDetailFragment fragment = new ImageDetailFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_detail, container, false);
        ImageView ivImage = view.findViewById(R.id.iv_image_detail);
        String url = getArguments() != null ? getArguments().getString(ARG_URL) : null;
        Glide.with(this).load(url).into(ivImage);
        return view;
    }
}
