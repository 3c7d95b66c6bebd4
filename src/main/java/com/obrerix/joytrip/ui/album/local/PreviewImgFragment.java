/*
 * Shows one image page in a zoomable PhotoView, decoding the picture from the content uri in the
 * fragment arguments. API 29 and later decode with ImageDecoder; older versions use
 * MediaStore.Images.Media.getBitmap. If decoding fails, the launcher icon is shown instead. The
 * class also holds a helper that decodes a file path with downsampling and EXIF rotation
 * correction, and a method that broadcasts EVENT_SINGLE_TAP to the host activity.
 */
package com.obrerix.joytrip.ui.album.local;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageDecoder;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.github.chrisbanes.photoview.PhotoView;
import com.obrerix.joytrip.R;
import com.obrerix.joytrip.app.AppConstants;

import java.io.IOException;

public class PreviewImgFragment extends Fragment {
    private ContentResolver contentResolver;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_preview_img, null);
        PhotoView photoView = rootView.findViewById(R.id.customPhotoView);
        Bitmap bitmap = null;
        String imagePath = getArguments().getString(AppConstants.FILE_PATH);
        String imageUri = getArguments().getString(AppConstants.FILE_URI);
        contentResolver = getActivity().getContentResolver();
        try {
            // Both paths decode the image at full size, with no downsampling.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ImageDecoder.Source source = ImageDecoder.createSource(contentResolver, Uri.parse(imageUri));
                bitmap = ImageDecoder.decodeBitmap(source);
            } else {

                bitmap = MediaStore.Images.Media.getBitmap(contentResolver, Uri.parse(imageUri));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if(bitmap != null){
            photoView.setImageBitmap(bitmap);
        }else {
            // A failed decode still gives a visible page, showing the launcher icon and not an
            // empty view.
            photoView.setImageResource(R.mipmap.ic_launcher);
        }
        return rootView;
    }

    private void sendSingleTapBroadcast() {
        FragmentActivity activity = getActivity();
        // getActivity returns null once the fragment is detached, so no broadcast is sent in that
        // state.
        if (activity != null) {
            Intent intent = new Intent();
            intent.setAction(AppConstants.EVENT_SINGLE_TAP);
            activity.sendBroadcast(intent);
        }
    }

    /**
     * 获取缩放后的图片并根据图片方向旋转回来
     *
     * @param filePath   图片路径
     * @param reqWidth   期望宽度
     * @param reqHeight  期望高度
     * @return           bitmap
     */
    private Bitmap getBitmap(String filePath, int reqWidth, int reqHeight) {
        //解析图片获取参数
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With this flag the first decode only fills outWidth and outHeight, and no pixel memory
        // is allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        //计算缩放比例
        int widthRatio = (int) Math.ceil(options.outWidth / (float) reqWidth);
        int heightRatio = (int) Math.ceil(options.outHeight / (float) reqHeight);

        //根据计算的比例设置缩放图片
        if (widthRatio > 1 && heightRatio > 1) {
            options.inSampleSize = Math.max(widthRatio, heightRatio);
        }
        // 调用BitmapFactory获取缩放后的图片
        options.inJustDecodeBounds = false;

        Bitmap decodeFile = BitmapFactory.decodeFile(filePath, options);
        Matrix matrix = repairBitmapDirection(filePath);
        if (matrix != null) {
            // createBitmap applies the rotation to a new bitmap, and filter true smooths the
            // resampled pixels.
            return Bitmap.createBitmap(decodeFile, 0, 0, decodeFile.getWidth(), decodeFile.getHeight(), matrix, true);
        }
        return decodeFile;
    }

    /**
     * 根据图片的方向获取旋转矩阵，无需旋转时返回null
     *
     * @param filePath 图片路径
     */
    private Matrix repairBitmapDirection(String filePath) {
        ExifInterface exifInterface = null;
        try {
            exifInterface = new ExifInterface(filePath);

        } catch (IOException e) {
            e.printStackTrace();
        }

        //获取图片属性Orientation值
        int result = 0;
        if (exifInterface != null) {
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    result = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    result = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    // There is no break after this case, but it falls into default, which only
                    // breaks, so result stays 270.
                    result = 270;
                default:
                    break;
            }
        }

        if (result != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(result);
            return matrix;
        }
        return null;
    }
}
