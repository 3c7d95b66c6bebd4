/*
 * Supplies ViewPager2 with one full-screen preview page per local media file. createFragment packs
 * the file's path, uri, name and index into a Bundle and picks an image page for fileType 0 or a
 * video page for any other value. getItemId and containsItem both key pages by thumbnailID, which
 * lets the pager tell which kept pages still belong to the current list. Until setLocalFileList is
 * called the list is null and the pager has no pages.
 */
package com.obrerix.joytrip.ui.album.local;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.obrerix.joytrip.app.AppConstants;
import com.obrerix.joytrip.bean.LocalFileBean;

import java.util.ArrayList;

public class ImageBrowseFragmentPageAdapter extends FragmentStateAdapter {
    private ArrayList<LocalFileBean> localFileList;

    public ImageBrowseFragmentPageAdapter(FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }


    public void setLocalFileList(ArrayList<LocalFileBean> localFileList) {
        this.localFileList = localFileList;
        // The list is stored by reference and not copied, so the caller must not change it
        // afterwards without calling this again. notifyDataSetChanged makes the pager recount its
        // items and query their ids again.
        notifyDataSetChanged();
    }


    /**
     * 根据文件类型创建图片或视频预览页
     */
    @Override
    public Fragment createFragment(int position) {
        Bundle bundle = new Bundle();
        bundle.putString(AppConstants.FILE_PATH, localFileList.get(position).filePath);
        bundle.putString(AppConstants.FILE_URI, localFileList.get(position).contentUri);
        bundle.putString(AppConstants.FILE_NAME, localFileList.get(position).fileName);
        bundle.putInt(AppConstants.BUNDLE_CURRENT_POSITION, position);
        // Only 0 gives an image page. Every other value, 1 included, gives a video page.
        if (localFileList.get(position).fileType == 0) {
            PreviewImgFragment previewImgFragment = new PreviewImgFragment();
            previewImgFragment.setArguments(bundle);
            return previewImgFragment;
        } else {
            PreviewVideoFragment previewVideoFragment = new PreviewVideoFragment();
            previewVideoFragment.setArguments(bundle);
            return previewVideoFragment;
        }
    }

    /**
     * 获取ViewPager2适配器中的条目数量，即文件数量
     *
     * @return
     */
    @Override
    public int getItemCount() {
        // A null list reports zero pages, so createFragment and getItemId are not called before
        // data arrives.
        return localFileList == null ? 0 : localFileList.size();
    }

    /**
     * Pages are keyed by the file's media row id, not by position, so a reload that moves files
     * builds new pages for them instead of keeping the ones made for the old order.
     */
    @Override
    public long getItemId(int position) {
        return localFileList.get(position).thumbnailID;
    }

    @Override
    public boolean containsItem(long itemId) {
        // FragmentStateAdapter asks this whether a kept fragment's id still exists, so it must
        // match getItemId. For example, if a reload still holds a file with thumbnailID 42, the
        // page made for 42 is kept and not rebuilt. The search is a linear scan, and a null list
        // matches nothing.
        if (localFileList != null) {
            for (LocalFileBean localFileBean : localFileList) {
                if (localFileBean.thumbnailID == itemId) return true;
            }
        }
        return false;
    }
}
