/*
 * Shows the device's images or videos, picked by an intent extra, as a list grouped under date
 * headers, and lets the user select, share or delete them. onCreate wires the views and calls
 * getFileListAtBackground, which builds the lists on a worker thread and posts a message;
 * _handleMessage then hands those lists to the adapter. Edit mode lives in two places:
 * changeEditMode swaps the title and edit bars, and the adapter's own changeEditMode toggles its
 * state, so the select, cancel, back and post-delete paths call both. Deletion uses a system
 * confirmation request on Android 11 and later and DeleteFilesAsyncTask before that, and both
 * paths end by reloading the list in browse mode.
 */
package com.obrerix.joytrip.ui.album;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.obrerix.joytrip.BaseActivity;
import com.obrerix.joytrip.R;
import com.obrerix.joytrip.app.AppConstants;
import com.obrerix.joytrip.bean.LocalFileBean;
import com.obrerix.joytrip.bean.LocalFileItemBean;
import com.obrerix.joytrip.databinding.ActivityFileManagerBinding;
import com.obrerix.joytrip.utils.FileList;
import com.obrerix.joytrip.utils.statusbar.StatusBarUtil;
import com.obrerix.joytrip.widget.ProgressDialog;
import com.obrerix.joytrip.widget.YesNoDialog;

import gdut.bsx.share2.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

/**
 * desc：本地相册管理
 */
public class FileManagerActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = FileManagerActivity.class.getSimpleName();
    private ActivityFileManagerBinding binding;
    /**
     * Intent extra choosing images or videos; any other value gets the video title but loads
     * nothing, so the empty view is shown.
     */
    private String fileType;

    private PhoneFileListAdapter phoneFileListAdapter;
    private GridLayoutManager gridLayoutManager;
    /**
     * Starts as LIST in initData, flips on each layoutSwitcher tap, and is passed to the adapter
     * again after every successful load.
     */
    private LayoutState currentLayout;
    /**
     * Grid columns: 4 in portrait, 7 in landscape.
     */
    private int spanCount = 4;
    /**
     * dataList interleaves date headers with file items, while pureDataList holds only the file
     * items; the worker thread replaces both with new objects rather than editing them.
     */
    private ArrayList<LocalFileItemBean> dataList, pureDataList;

    /**
     * Decides which one of the list, the loading spinner and the empty view is visible.
     */
    enum LoadFileState {
        LOADING,
        NO_FILE,
        FILE_EXIST
    }

    enum EditModeState {
        BROWSE_MODE,
        EDIT_SELECT_MODE
    }

    // 获取列表中的文件
    @Override
    protected void _handleMessage(Message message) {
        super._handleMessage(message);
        int msgID = message.what;
        switch (msgID) {
            // The background load has swapped in fresh lists, so they are handed to the
            // adapter before the list is shown.
            case AppConstants.MSG_READ_LOCAL_FILE_LIST_SUCCESS:
                phoneFileListAdapter.setLocalFileList(dataList);
                phoneFileListAdapter.setPureLocalFileList(pureDataList);
                phoneFileListAdapter.setLayoutState(currentLayout);
                setLoadFileState(LoadFileState.FILE_EXIST);
                break;
            // No files were found for this type.
            case AppConstants.MSG_NO_LOCAL_FILE_EXIST:
                setLoadFileState(LoadFileState.NO_FILE);
                // dataList still holds the list from the last successful load, or the one made in
                // initData, because an empty load does not reassign it.
                dataList.clear();
                break;
        }
    }

    /**
     * Taps do nothing here; a long press on a thumbnail enters edit mode, and selectedNumber
     * drives the share and delete button look.
     */
    private final PhoneFileListAdapter.OnListViewItemClickListener phoneFileListClickListener = new PhoneFileListAdapter.OnListViewItemClickListener() {
        @Override
        public void onItemClick(View view, int dataSetIndex, Object o) {
        }

        @Override
        public void onItemLongClick(View view, int dataSetIndex, Object o) {
            // Only a long press on a thumbnail counts, and only while the adapter is not already
            // in edit mode.
            if (view.getId() == R.id.thumbnail) {
                if (!phoneFileListAdapter.isEditMode()) {
                    changeEditMode(EditModeState.EDIT_SELECT_MODE);
                }
            }
        }

        @Override
        public void selectedNumber(int selectedNumber) {
            // The selected state serves as the enabled look, so a selection of zero greys both
            // buttons out.
            if (selectedNumber == 0) {
                binding.phoneShare.setSelected(false);
                binding.phoneDelete.setSelected(false);
            } else {
                binding.phoneShare.setSelected(true);
                binding.phoneDelete.setSelected(true);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityFileManagerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        StatusBarUtil.setTranslucentStatus(this);
        // Outside night mode, dark status bar icons are requested; if setStatusBarDarkTheme
        // reports failure, a translucent dark bar is used instead of a white one.
        if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) != Configuration.UI_MODE_NIGHT_YES) {
            if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
                StatusBarUtil.setStatusBarColor(this, 0x55000000);
            } else {
                StatusBarUtil.setStatusBarColor(this, Color.WHITE);
            }
        }
        // The order matters: initData needs fileType for the title and adapter, and the load is
        // started last because its message uses the adapter and binding.
        fileType = getIntent().getStringExtra(AppConstants.FILE_TYPE);
        initData();
        changeEditMode(EditModeState.BROWSE_MODE);
        setLoadFileState(LoadFileState.LOADING);
        getFileListAtBackground();
    }

    private void initData() {
        currentLayout = LayoutState.LIST;

        binding.btnReturn.setOnClickListener(this);
        binding.titleFileManager.setText(TextUtils.equals(fileType, AppConstants.FILE_TYPE_IMAGE) ? R.string.photo : R.string.video);

        phoneFileListAdapter = new PhoneFileListAdapter(this, fileType, phoneFileListClickListener);
        binding.listView.setAdapter(phoneFileListAdapter);
        // spanCount must be set before the GridLayoutManager is built so the first layout matches
        // the current orientation.
        resetGridLayoutSpanCount(getResources().getConfiguration());
        gridLayoutManager = new GridLayoutManager(this, spanCount);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // 日期标题占满整行
                if (phoneFileListAdapter.getItemViewType(position) == PhoneFileListAdapter.VIEW_TYPE_GROUP) {
                    // A date header spans the full row and every file takes one
                    // cell. spanCount is read on each call, so a rotation takes effect here.
                    return spanCount;
                } else {
                    return 1;
                }
            }
        });
        binding.listView.setLayoutManager(gridLayoutManager);

        binding.phoneSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button label is the state: while it reads the select-all text, a tap selects
                // everything and switches the label to unselect-all, and the next tap does the
                // reverse.
                if (TextUtils.equals(binding.phoneSelect.getText(), getResources().getString(R.string.select_all))) {
                    phoneFileListAdapter.selectAll();
                    binding.phoneSelect.setText(R.string.unselect_all);
                } else {
                    phoneFileListAdapter.unSelectAll();
                    binding.phoneSelect.setText(R.string.select_all);
                }
            }
        });

        binding.phoneShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<LocalFileItemBean> fileList = phoneFileListAdapter.getSelectedItem();
                // Sharing needs a selection whose items all have the same fileType value as the
                // first one; a mix shows the dialog instead.
                if (!fileList.isEmpty()) {
                    boolean sameType = true;
                    int fileTYPE = fileList.get(0).localFileBean.fileType;
                    for (LocalFileItemBean fileItem : fileList) {
                        if (fileItem.localFileBean.fileType != fileTYPE) {
                            sameType = false;
                            break;
                        }
                    }
                    if (sameType) {
                        shareSelectedFiles(fileList);
                    } else {
                        noMixFileCanBeShareDialog();
                    }
                }

            }
        });
        binding.phoneDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // deleteSelectedFiles returns early on a null or empty selection, so no check is
                // needed here.
                deleteSelectedFiles(phoneFileListAdapter.getSelectedItem());
            }
        });

        binding.intentSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Entering edit mode updates both the bars and the adapter.
                changeEditMode(EditModeState.EDIT_SELECT_MODE);
                phoneFileListAdapter.changeEditMode();
            }
        });

        binding.intentCancelSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeEditMode(EditModeState.BROWSE_MODE);
                phoneFileListAdapter.changeEditMode();
            }
        });

        binding.layoutSwitcher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentLayout == LayoutState.LIST) {
                    currentLayout = LayoutState.GRID;
                } else {
                    currentLayout = LayoutState.LIST;
                }
                // The drawable level is the enum ordinal (LIST 0, GRID 1), so reordering
                // LayoutState changes which icon appears.
                binding.layoutSwitcher.setImageLevel(currentLayout.ordinal());
                phoneFileListAdapter.setLayoutState(currentLayout);
            }
        });

        // Created here so the no-file branch of _handleMessage can call clear() before any load
        // succeeds; pureDataList stays null until the first successful load.
        dataList = new ArrayList<>();
    }

    private void resetGridLayoutSpanCount(Configuration config) {
        // Any orientation other than landscape, including undefined, uses 4 columns.
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            spanCount = 7;
        } else {
            spanCount = 4;
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The field is updated before the layout manager, and the span lookup reads the same
        // field, so date headers keep the full row width.
        resetGridLayoutSpanCount(newConfig);
        gridLayoutManager.setSpanCount(spanCount);
    }

    @Override
    public void onBackPressed() {
        // Back leaves edit mode first and closes the screen only from browse mode.
        if (phoneFileListAdapter.isEditMode()) {
            changeEditMode(EditModeState.BROWSE_MODE);
            phoneFileListAdapter.changeEditMode();
        } else {
            super.onBackPressed();
            // Fade animations replace the default exit transition.
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            this.finishAfterTransition();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Only the return button is registered with this listener.
        if (id == R.id.btnReturn) {
            onBackPressed();
        }
    }

    private void noMixFileCanBeShareDialog() {
        // Informational only: both buttons just close the dialog.
        YesNoDialog.newInstance(this, getResources().getString(R.string.unable_share)
                        , getResources().getString(R.string.single_type_support)
                        , getResources().getString(R.string.confirm)
                        , getResources().getString(R.string.cancel),
                        new YesNoDialog.Listener() {
                            @Override
                            public void onNo() {
                            }

                            @Override
                            public void onYes() {
                            }
                        }).show(getSupportFragmentManager(), "Shared Failed");
    }

    private void shareSelectedFiles(ArrayList<LocalFileItemBean> list) {
        int fileType = list.get(0).localFileBean.fileType;
        ArrayList<Uri> fileUri = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (fileType == 0) {
                fileUri.add(FileUtil.getFileUri(this, "image/*", new File(list.get(i).localFileBean.filePath)));
            } else {
                fileUri.add(FileUtil.getFileUri(this, "video/*", new File(list.get(i).localFileBean.filePath)));
            }
        }
        Intent shareIntent;
        // One file goes out as ACTION_SEND with a single Uri, and several go out as
        // ACTION_SEND_MULTIPLE with the whole list.
        if (list.size() == 1) {
            shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri.get(0));
        } else {
            shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
        }
        if (fileType == 0) {
            shareIntent.setType("image/*");
        } else {
            shareIntent.setType("video/*");
        }
        startActivity(Intent.createChooser(shareIntent, ""));
    }

    private void deleteSelectedFiles(ArrayList<LocalFileItemBean> list) {
        if (null == list || list.isEmpty()) {
            return;
        }
        // From Android 11 (API 30) the user confirms media deletion in a system dialog; older
        // versions delete directly through the ContentResolver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            deleteSelectedFilesApi30(list);
        } else {
            DeleteFilesAsyncTask deleteFilesAsyncTask = new DeleteFilesAsyncTask();
            deleteFilesAsyncTask.execute(list);
        }
    }

    private void deleteSelectedFilesApi30(ArrayList<LocalFileItemBean> list) {
        ContentResolver contentResolver = getContentResolver();
        // Each selected item's stored contentUri string is parsed into a Uri for the request.
        ArrayList<LocalFileItemBean> copyList = new ArrayList<>(list);
        ArrayList<Uri> contentUriList = new ArrayList<>();
        for (LocalFileItemBean fileItem : copyList) {
            contentUriList.add(Uri.parse(fileItem.localFileBean.contentUri));
        }
        // The system confirmation is launched through the launcher below, and its result arrives
        // in that callback.
        PendingIntent pendingIntent = MediaStore.createDeleteRequest(contentResolver, contentUriList);
        IntentSenderRequest intentSenderRequest = new IntentSenderRequest.Builder(pendingIntent).build();
        intentSenderRequestActivityResultLauncher.launch(intentSenderRequest);
    }

    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the activity is started.
     */
    private final ActivityResultLauncher<IntentSenderRequest> intentSenderRequestActivityResultLauncher =
            registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(), new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    // If the user cancels, nothing changes and the screen stays in edit mode with
                    // the selection kept.
                    if (result.getResultCode() != Activity.RESULT_OK) {
                        return;
                    }
                    getFileListAtBackground();
                    changeEditMode(EditModeState.BROWSE_MODE);
                    phoneFileListAdapter.changeEditMode();
                }
            });

    /**
     * Updates only this activity's bars; the adapter's edit state is toggled separately by its own
     * changeEditMode.
     */
    private void changeEditMode(EditModeState changeMode) {
        if (changeMode == EditModeState.BROWSE_MODE) {
            binding.titleZone.setVisibility(View.VISIBLE);
            binding.editZone.setVisibility(View.GONE);
            // Browse mode resets the label so the next edit session starts at select-all.
            binding.phoneSelect.setText(R.string.select_all);
            binding.phoneShare.setSelected(false);
            binding.phoneDelete.setSelected(false);
        } else if (changeMode == EditModeState.EDIT_SELECT_MODE) {
            binding.titleZone.setVisibility(View.GONE);
            binding.editZone.setVisibility(View.VISIBLE);
            // Share and delete stay greyed until selectedNumber reports a selection.
            binding.phoneShare.setSelected(false);
            binding.phoneDelete.setSelected(false);
        }
    }

    /**
     * Builds the list off the main thread, then reports through the handler: MSG_NO_LOCAL_FILE_EXIST
     * when nothing is found, MSG_READ_LOCAL_FILE_LIST_SUCCESS when the new lists are ready. A
     * fileType other than "Image" or "Video" leaves the list empty and so reports no file.
     */
    private void getFileListAtBackground() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Stays empty for an unknown fileType, which leads to the no-file message.
                ArrayList<LocalFileBean> list = new ArrayList<>();
                if (TextUtils.equals(fileType, AppConstants.FILE_TYPE_IMAGE)) {
                    list = FileList.getAllImageFiles(FileManagerActivity.this);
                } else if (TextUtils.equals(fileType, AppConstants.FILE_TYPE_VIDEO)) {
                    list = FileList.getAllVideoFiles(FileManagerActivity.this);
                }
                if (null == list || list.isEmpty()) {
                    handler.sendEmptyMessage(AppConstants.MSG_NO_LOCAL_FILE_EXIST);
                    return;
                }
                ArrayList<LocalFileItemBean> tmpDataList = new ArrayList<>();
                ArrayList<LocalFileItemBean> tmpPureDataList = new ArrayList<>();
                // The comparator reverses LocalFileBean's natural order.
                Collections.sort(list, new Comparator<LocalFileBean>() {
                    @Override
                    public int compare(LocalFileBean o1, LocalFileBean o2) {
                        return o2.compareTo(o1);
                    }

                });
                ArrayList<String> dateList = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    LocalFileBean localFileBean = list.get(i);
                    String fileDate = dateFormat(localFileBean.lastModifyTime);
                    // 日期标题栏
                    if (!dateList.contains(fileDate)) {
                        dateList.add(fileDate);
                        LocalFileItemBean dateTitle = new LocalFileItemBean();
                        dateTitle.itemType = PhoneFileListAdapter.VIEW_TYPE_GROUP;
                        dateTitle.itemName = fileDate;
                        // -1 marks a header; a file's realDataSetIndex is its index in the sorted
                        // list, which is also its position in pureDataList.
                        dateTitle.realDataSetIndex = -1;
                        tmpDataList.add(dateTitle);
                    }
                    LocalFileItemBean localFileItemBean = new LocalFileItemBean();
                    localFileItemBean.itemType = PhoneFileListAdapter.VIEW_TYPE_ITEM;
                    localFileItemBean.itemName = fileDate;
                    localFileItemBean.realDataSetIndex = i;
                    localFileItemBean.localFileBean = localFileBean;
                    tmpDataList.add(localFileItemBean);
                    tmpPureDataList.add(localFileItemBean);
                }
                // The new lists are assigned before the message is sent, so _handleMessage reads
                // the finished lists.
                dataList = tmpDataList;
                pureDataList = tmpPureDataList;
                handler.sendEmptyMessage(AppConstants.MSG_READ_LOCAL_FILE_LIST_SUCCESS);
            }
        }).start();
    }

    /**
     * Uses the default Calendar time zone; Calendar.MONTH counts from 0, so 1 is added and month
     * index 0 prints as "01", with month and day zero-padded to two digits.
     */
    private String dateFormat(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return String.format("%d-%02d-%02d", calendar.get(Calendar.YEAR)
                , calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Shows a progress dialog, deletes each item's content Uri on a background thread, removes
     * successful ones from the adapter as it goes, and then shows a summary before reloading.
     */
    @SuppressLint("StaticFieldLeak")
    class DeleteFilesAsyncTask extends AsyncTask<ArrayList<LocalFileItemBean>, String, Void> {
        private ProgressDialog deleteProgressDialog;
        /**
         * Counts for the current run; their sum against totalFileNumber gives the progress
         * percentage.
         */
        private int totalFileNumber, failedFileNumber, successFileNumber;
        private ArrayList<LocalFileItemBean> filePathList;
        private boolean isDeleting = false;

        @Override
        protected void onPreExecute() {
            filePathList = new ArrayList<>();
            isDeleting = false;
            if (null != deleteProgressDialog && deleteProgressDialog.isVisible()) {
                deleteProgressDialog.dismiss();
                deleteProgressDialog = null;
            }
            deleteProgressDialog = new ProgressDialog();
            // The dialog can't be cancelled, so it stays up until onPostExecute dismisses it.
            deleteProgressDialog.setCancelable(false);
            Bundle progressDialogArgs = new Bundle();
            // Argument keys read by ProgressDialog; it opens with the deleting title at 0 percent.
            progressDialogArgs.putString("dialog_title", getResources().getString(R.string.deleting));
            progressDialogArgs.putInt("dialog_progress", 0);
            deleteProgressDialog.setArguments(progressDialogArgs);
            deleteProgressDialog.show(getSupportFragmentManager(), "Delete");
        }

        @SafeVarargs
        @Override
        protected final Void doInBackground(ArrayList<LocalFileItemBean>... lists) {
            // All vararg lists are merged into the task's own list, and deleteSelectedFiles passes
            // just one.
            for (ArrayList<LocalFileItemBean> list : lists) {
                filePathList.addAll(list);
            }
            totalFileNumber = filePathList.size();
            failedFileNumber = successFileNumber = 0;

            ContentResolver cr = getContentResolver();
            Iterator<LocalFileItemBean> iterator = filePathList.iterator();
            while (iterator.hasNext()) {
                isDeleting = true;
                LocalFileItemBean fileItem = iterator.next();
                int deletedRows;
                Uri uri = Uri.parse(fileItem.localFileBean.contentUri);
                if (null == uri) {
                    deletedRows = -1;
                    ++failedFileNumber;
                } else {
                    // A count above zero is a success; zero or less counts as a failure.
                    deletedRows = cr.delete(uri, null, null);
                    if (deletedRows > 0) {
                        ++successFileNumber;
                    } else {
                        ++failedFileNumber;
                    }
                }
                // Removes the item only from the task's own list, not from the adapter.
                iterator.remove();
                // The row count is sent as a string along with the file path, and onProgressUpdate
                // parses it back to decide whether to remove the entry.
                publishProgress(String.valueOf(deletedRows), fileItem.localFileBean.filePath);
                isDeleting = false;
                while (isDeleting) {
                    SystemClock.sleep(200);
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            // For example, after 3 of 8 files, 3 * 100f / 8 = 37.5, which truncates to 37.
            int currentProgress = (int) ((successFileNumber + failedFileNumber) * 100f / totalFileNumber);
            deleteProgressDialog.setCurrentProgress(currentProgress);
            // Only entries whose delete succeeded are removed from the adapter, matched by file
            // path.
            if (Integer.parseInt(progress[0]) > 0) {
                phoneFileListAdapter.remove(progress[1]);
            }
        }

        @Override
        protected void onPostExecute(Void unused) {
            StringBuilder fileCompleteStr = new StringBuilder();
            fileCompleteStr.append(getResources().getString(R.string.deletion_completed));
            // The failure count is appended only when it is non-zero, giving the completed text,
            // then the count, a space and the failed text.
            if (failedFileNumber != 0) {
                fileCompleteStr.append(failedFileNumber);
                fileCompleteStr.append(" ");
                fileCompleteStr.append(getResources().getString(R.string.result_failed));
            }
            deleteProgressDialog.setProgressTitle(fileCompleteStr.toString());
            // Created in onPostExecute, so it posts to the main thread; the one-second delay keeps
            // the summary visible before the dialog closes, the list reloads and browse mode
            // returns.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    deleteProgressDialog.dismiss();
                    getFileListAtBackground();
                    changeEditMode(EditModeState.BROWSE_MODE);
                    phoneFileListAdapter.changeEditMode();
                }
            }, 1000);

        }
    }

    /**
     * Each state shows exactly one of the three views and hides the other two.
     */
    private void setLoadFileState(LoadFileState loadFileState) {
        if (loadFileState == LoadFileState.LOADING) {
            binding.listView.setVisibility(View.GONE);
            binding.loadingProgressBar.setVisibility(View.VISIBLE);
            binding.noPhoneFileZone.setVisibility(View.GONE);
        } else if (loadFileState == LoadFileState.NO_FILE) {
            binding.listView.setVisibility(View.GONE);
            binding.loadingProgressBar.setVisibility(View.GONE);
            binding.noPhoneFileZone.setVisibility(View.VISIBLE);
        } else if (loadFileState == LoadFileState.FILE_EXIST) {
            binding.listView.setVisibility(View.VISIBLE);
            binding.loadingProgressBar.setVisibility(View.GONE);
            binding.noPhoneFileZone.setVisibility(View.GONE);
        }
    }
}
