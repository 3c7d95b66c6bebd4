/*
 * Shows all local images or all local videos in a swipeable pager, opening at an index the caller
 * passes. The string FILE_TYPE extra picks which set to load. Each onResume starts a worker thread
 * that loads the set, sorts it in reverse LocalFileBean order, replaces the static list and posts
 * MSG_READ_LOCAL_FILE_LIST_SUCCESS. The handler gives the list to the adapter, jumps to the stored
 * index, and sets the share target and the counter. Swipes write the index back into position, so
 * a reload after resume reopens at the same index.
 */
package com.obrerix.joytrip.ui.album.local;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.obrerix.joytrip.BaseActivity;
import com.obrerix.joytrip.R;
import com.obrerix.joytrip.app.AppConstants;
import com.obrerix.joytrip.bean.LocalFileBean;
import com.obrerix.joytrip.databinding.ActivityLocalFileBrowserBinding;
import com.obrerix.joytrip.utils.DoubleClickUtil;
import com.obrerix.joytrip.utils.FileList;
import com.obrerix.joytrip.utils.statusbar.StatusBarUtil;

import gdut.bsx.share2.Share2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class LocalFileBrowseActivity extends BaseActivity {
    /**
     * This is static, so every instance of this activity shares it. The worker thread replaces it,
     * and the main thread reads it after MSG_READ_LOCAL_FILE_LIST_SUCCESS.
     */
    private static ArrayList<LocalFileBean> arrayList;       //取出来的所有图片或视频
    private ActivityLocalFileBrowserBinding binding;
    private ImageBrowseFragmentPageAdapter imageBrowseFragmentPageAdapter = null;  //Viewpager2 适配器
    private String fileType;                   //文件类型：Image为图片，Video为视频
    private int position = 0;               //当前显示的是第几张图片
    private Uri sharedFileUri;              //分享的文件
    private int sharedFileType;             //分享的文件的类型：0为图片，1为视频

    @Override
    protected void _handleMessage(Message msg) {
        super._handleMessage(msg);

        switch (msg.what){
            case AppConstants.MSG_READ_LOCAL_FILE_LIST_SUCCESS:
                // The adapter must have the list before setCurrentItem, or the pager has no page
                // to jump to.
                imageBrowseFragmentPageAdapter.setLocalFileList(arrayList);
                // position is the intent's index, then the page last shown; it must lie inside
                // the loaded list, since get(position) below does no bounds check.
                binding.viewpager.setCurrentItem(position,false);
                sharedFileUri = Uri.parse(arrayList.get(position).contentUri);
                sharedFileType = arrayList.get(position).fileType;//返回图片或视频的类型
                showPictureInfo(position);
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityLocalFileBrowserBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        //设置不侵入状态栏
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        //设置状态栏全透明
        StatusBarUtil.setTranslucentStatus(this);
        //设置状态栏不显示深色字体
        StatusBarUtil.setStatusBarDarkTheme(this, false);
        //获取参数
        Intent intent = getIntent();
        if(intent != null){
            // Only "Image" or "Video" loads files. Any other value, null included, ends in
            // MSG_NO_LOCAL_FILE_EXIST.
            fileType = intent.getStringExtra(AppConstants.FILE_TYPE);
            // With no extra the index defaults to 0, the first file in sorted order.
            position = intent.getIntExtra(AppConstants.BUNDLE_CURRENT_POSITION,0);
        }
        // Resets the shared static list, so swipe and counter code read an empty list until the
        // worker replaces it.
        arrayList =new ArrayList<>();
        imageBrowseFragmentPageAdapter = new ImageBrowseFragmentPageAdapter(this);
        binding.viewpager.setAdapter(imageBrowseFragmentPageAdapter);
        //Viewpager2的滑动监听
        binding.viewpager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // The parameter shadows the field, so the field is named through the outer
                // instance. Keeping the index here makes the next reload reopen at the same index,
                // which is a different file if the list changed.
                LocalFileBrowseActivity.this.position = position;
                sharedFileUri = Uri.parse(arrayList.get(position).contentUri);
                sharedFileType = arrayList.get(position).fileType;//返回图片或视频的类型
                showPictureInfo(position);
            }
        });

        binding.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //图片或视频分享
        binding.btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap within 500 ms is ignored, so two share sheets don't open.
                if (DoubleClickUtil.isFastDoubleClick(v, 500L))
                    return;
                //根据分享文件的类型选择分享的类型
                if(sharedFileType == 0){
                    new Share2.Builder(LocalFileBrowseActivity.this)
                            .setContentType("image/*")
                            .setShareFileUri(sharedFileUri)
                            .setTitle(getResources().getString(R.string.share))
                            .build()
                            .shareBySystem();
                }else {
                    new Share2.Builder(LocalFileBrowseActivity.this)
                            .setContentType("video/*")
                            .setShareFileUri(sharedFileUri)
                            .setTitle(getResources().getString(R.string.share))
                            .build()
                            .shareBySystem();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        //根据图片或者视频的类型，在后台获取本地的所有图片或者视频文件
        getFileListAtBackground();
    }

    /**
     * 根据图片或者视频的类型，在后台获取本地的所有图片或视频文件
     */
    private void getFileListAtBackground(){
        // Loading runs off the main thread. Results reach the views only through the handler
        // message.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 根据fileType，获取所有图片或视频数据

                ArrayList<LocalFileBean> localFileBeanArrayList = new ArrayList<>();
                if(TextUtils.equals(fileType, AppConstants.FILE_TYPE_IMAGE)){
                    localFileBeanArrayList = FileList.getAllImageFiles(LocalFileBrowseActivity.this);
                }else if(TextUtils.equals(fileType,AppConstants.FILE_TYPE_VIDEO)){
                    localFileBeanArrayList = FileList.getAllVideoFiles(LocalFileBrowseActivity.this);
                }

                // A null or empty result posts MSG_NO_LOCAL_FILE_EXIST and leaves the static list
                // and the adapter as they were. The handler in this class has no case for that
                // message.
                if(localFileBeanArrayList == null || localFileBeanArrayList.isEmpty()){
                    handler.sendEmptyMessage(AppConstants.MSG_NO_LOCAL_FILE_EXIST);
                }else {
                    //图片或视频文件集合降序排列
                    Collections.sort(localFileBeanArrayList, new Comparator<LocalFileBean>() {
                        @Override
                        public int compare(LocalFileBean o1, LocalFileBean o2) {
                            // Swapping the arguments reverses LocalFileBean's own compareTo, so
                            // the list comes out in descending order.
                            return o2.compareTo(o1);
                        }
                    });
                    // The list is assigned before the message is posted, so it is in place when
                    // the handler reads it.
                    arrayList = localFileBeanArrayList;
                    handler.sendEmptyMessage(AppConstants.MSG_READ_LOCAL_FILE_LIST_SUCCESS);
                }
            }
        }).start();
    }


    /**
     * 顶部显示第几张图片
     */
    private void showPictureInfo(int position){
        // Turns the zero-based index into a 1-based counter: index 4 of 20 files shows "5 / 20".
        String textTimeStr = String.format("%d / %d", position + 1, arrayList.size());
        binding.textTime.setText(textTimeStr);
    }
}
