package com.jf.sidemenu.UI.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jf.sidemenu.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Picks a picture for one image cell of a CD (the cell's index is the argument): take a photo or
 * choose one from the gallery. The picture is cut to a centred square, saved as a JPEG file in
 * the app's pictures folder and handed to the listener with that file's Uri. The fragment removes
 * itself when a picture was chosen or Cancel was pressed.
 */
public class PhotoFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "PhotoFragment";
    private static final String ARG_POSITION = "position";
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_ALBUM = 2;
    /**
     * Edge in pixels of the square picture handed on.
     */
    private static final int CROP_SIZE = 500;

    private int position;
    private OnPictureSelectedListener onPictureSelectedListener;

    public static PhotoFragment newInstance(int position) {
        PhotoFragment fragment = new PhotoFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnPictureSelectedListener(OnPictureSelectedListener onPictureSelectedListener) {
        this.onPictureSelectedListener = onPictureSelectedListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            position = getArguments().getInt(ARG_POSITION);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photo, container, false);
        TextView tvTitle = view.findViewById(R.id.tv_photo_title);
        tvTitle.setText(getString(R.string.photo_title, position + 1));
        view.findViewById(R.id.tv_photo_camera).setOnClickListener(this);
        view.findViewById(R.id.tv_photo_album).setOnClickListener(this);
        view.findViewById(R.id.tv_photo_cancel).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_photo_camera) {
            // Without EXTRA_OUTPUT the camera returns its picture in the "data" extra.
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
        } else if (id == R.id.tv_photo_album) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_ALBUM);
        } else if (id == R.id.tv_photo_cancel) {
            close();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        Bitmap picture = null;
        if (requestCode == REQUEST_CAMERA && data.getExtras() != null) {
            picture = (Bitmap) data.getExtras().get("data");
        } else if (requestCode == REQUEST_ALBUM && data.getData() != null) {
            picture = decodeUri(data.getData());
        }
        if (picture == null) {
            Log.i(TAG, "no picture returned");
            return;
        }
        Bitmap cropBitmap = cropSquare(picture);
        File file = saveBitmap(cropBitmap);
        if (file != null && onPictureSelectedListener != null) {
            onPictureSelectedListener.onPictureSelected(Uri.fromFile(file), cropBitmap);
        }
        close();
    }

    /**
     * Reads a picture from the gallery, scaled down by powers of two to about twice CROP_SIZE.
     */
    private Bitmap decodeUri(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = requireContext().getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            int sample = 1;
            while (Math.min(options.outWidth, options.outHeight) / (sample * 2) >= CROP_SIZE * 2) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            try (InputStream in = requireContext().getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException e) {
            Log.e(TAG, "decodeUri e:" + e);
            return null;
        }
    }

    /**
     * Centred square of the picture, scaled to CROP_SIZE.
     */
    private Bitmap cropSquare(Bitmap source) {
        int edge = Math.min(source.getWidth(), source.getHeight());
        int x = (source.getWidth() - edge) / 2;
        int y = (source.getHeight() - edge) / 2;
        Bitmap square = Bitmap.createBitmap(source, x, y, edge, edge);
        return Bitmap.createScaledBitmap(square, CROP_SIZE, CROP_SIZE, true);
    }

    /**
     * Writes cd_image_<index>.jpg into the app's pictures folder (its cache folder when there is
     * no external storage); a later pick for the same cell overwrites it.
     */
    private File saveBitmap(Bitmap bitmap) {
        Context context = requireContext();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = context.getCacheDir();
        }
        dir.mkdirs();
        File file = new File(dir, "cd_image_" + position + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file;
        } catch (IOException e) {
            Log.e(TAG, "saveBitmap e:" + e);
            return null;
        }
    }

    private void close() {
        if (isAdded()) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    public interface OnPictureSelectedListener {
        /**
         * originalUri is the file the square picture was saved to; cropBitmap is that picture.
         */
        void onPictureSelected(Uri originalUri, Bitmap cropBitmap);
    }
}
