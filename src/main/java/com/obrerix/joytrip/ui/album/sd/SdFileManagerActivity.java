/*
 * Drives the card file screen through handler messages and device-binder callbacks. On each resume
 * it asks the device for file work mode and retries every 2 s; either the work-mode event or a 3 s
 * timeout then starts loading the card list. The loaded list is sorted and shown, then matched
 * against downloaded files that a background query finds. A download tap adds a bean to a queue,
 * and the queue is handed to the binder only when it grows from empty to one entry; progress
 * callbacks then update both the beans and any visible row. Card deletion reports progress per
 * file and collects the local URIs of matched copies, then asks whether to delete those too,
 * through a system delete request on Android 11 and later or a background task before it.
 */
package com.obrerix.joytrip.ui.album.sd;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.Configuration;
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
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.GridLayoutManager;

import com.obrerix.joytrip.BaseActivity;
import com.obrerix.joytrip.R;
import com.obrerix.joytrip.app.AppApplication;
import com.obrerix.joytrip.app.AppConstants;
import com.obrerix.joytrip.app.AppPrefs;
import com.obrerix.joytrip.bean.DownloadState;
import com.obrerix.joytrip.bean.LocalFileBean;
import com.obrerix.joytrip.bean.SDFileBean;
import com.obrerix.joytrip.databinding.ActivitySdFileManagerBinding;
import com.obrerix.joytrip.device.Device;
import com.obrerix.joytrip.device.DeviceEvent;
import com.obrerix.joytrip.device.DeviceWorkMode;
import com.obrerix.joytrip.device.FileType;
import com.obrerix.joytrip.service.IResponseListener;
import com.obrerix.joytrip.ui.album.local.LocalDownloadFileBrowserActivity;
import com.obrerix.joytrip.utils.DoubleClickUtil;
import com.obrerix.joytrip.utils.FileList;
import com.obrerix.joytrip.utils.statusbar.StatusBarUtil;
import com.obrerix.joytrip.widget.ApproveDialog;
import com.obrerix.joytrip.widget.ProgressDialog;
import com.obrerix.joytrip.widget.YesNoDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * Lists the files on the device's SD card for one FileType (video, photo, otherwise locked video),
 * downloads them into the phone, and deletes them on the card and optionally their local copies.
 * The device must be in file work mode before the list is loaded, and it is switched back to
 * realtime mode when the screen is destroyed.
 */
public class SdFileManagerActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "SdFileManagerActivity";

    private ActivitySdFileManagerBinding binding;

    private Device device;
    private AppPrefs appPrefs;
    /**
     * Read from the intent, with VIDEO as the default. It selects the card listing, the local
     * query, the grid column counts and which item taps do anything.
     */
    private int fileType;
    /**
     * Card files sorted by name in descending order. Positions in this list are the adapter
     * positions that the click and progress callbacks index with, so it is refilled only on the
     * main thread.
     */
    private ArrayList<SDFileBean> sdFileList;
    private LinkedList<LocalFileBean> localFileBeanList;      //已下载到本地的文件
    /**
     * Beans queued for download. The binder is called only when an add makes the size 1, so taps
     * made while others are queued only add entries and start no second download call.
     */
    private List<SDFileBean> waitForDownloadFileList;

    private SDFileListAdapter sdFileListAdapter;
    private GridLayoutManager gridLayoutManager;
    /**
     * The starting value is overwritten by resetGridLayoutSpanCount before the layout manager is
     * built.
     */
    private int spanCount = 4;

    /**
     * Created anew for each card deletion; cancelDeleteSDFile uses its visibility to tell whether
     * a deletion is still running.
     */
    private ProgressDialog deleteSDFileProgressDialog;

    /* save local file uri from MediaStore */
    private ArrayList<String> waitForDeleteLocalFileUriList;

    /**
     * Handles the message-driven steps: card list ready, local list query, the question after card
     * deletion, the work-mode retry, the load timeout and the local match. Several of these
     * messages chain into each other in that order.
     */
    @Override
    protected void _handleMessage(Message message) {
        super._handleMessage(message);

        switch (message.what) {
            case AppConstants.MSG_READ_SD_FILE_LIST_SUCCESS:
                // An empty card list shows the no-file zone and skips the local query, since there
                // is nothing to match.
                if (sdFileList.isEmpty()) {
                    setLoadFileState(LoadFileState.NO_FILE);
                } else {
                    setLoadFileState(LoadFileState.FILE_EXIST);
                    // The local query starts only after sdFileList is filled, because the match
                    // step walks that list.
                    handler.sendEmptyMessage(AppConstants.MSG_LOAD_LOCAL_FILE_LIST);
                }
                break;
            case AppConstants.MSG_LOAD_LOCAL_FILE_LIST:
                getDownloadFileListAtBackground();
                break;
            case AppConstants.MSG_DELETE_SD_FILE_LIST_FINISHED:
                // Raised 300 ms after the deletion dialog closes. If no matched local copy was
                // deleted, the list is empty and no question appears.
                askForDeleteLocalFileList(waitForDeleteLocalFileUriList);
                break;
            // Retry: while the device is not yet in file mode, switchToFileWorkMode asks again and
            // reposts this message every 2 s.
            case AppConstants.MSG_CHECKOUT_WORK_MODE:
                if (device.getWorkMode() != DeviceWorkMode.MODE_FILE) {
                    switchToFileWorkMode();
                }
                break;
            // Fires 3 s after each resume. If file mode is reported by then, retries stop and the
            // list is loaded directly. If the device is connected but still in another mode,
            // nothing happens here and the retry message keeps running.
            case AppConstants.MSG_READ_SD_FILE_LIST_TIMEOUT:
                if (device.isConnected()) {
                    if(device.getWorkMode() == DeviceWorkMode.MODE_FILE) {
                        handler.removeMessages(AppConstants.MSG_CHECKOUT_WORK_MODE);
                        loadSDFileList();
                    }
                } else {
                    // A disconnected device drops both timers, and the screen stays on its loading
                    // spinner.
                    handler.removeMessages(AppConstants.MSG_CHECKOUT_WORK_MODE);
                    handler.removeMessages(AppConstants.MSG_READ_SD_FILE_LIST_TIMEOUT);
                }
                break;
            case AppConstants.MSG_READ_LOCAL_FILE_LIST_SUCCESS:
                //无论成功与否，都要刷新列表
                for (SDFileBean sdFileBean : sdFileList) {
                    for (LocalFileBean localFileBean : localFileBeanList) {
                        // Name match example: card "a.mp4" of 1024 bytes matches local
                        // "a-1024.mp4"; STATE_DOWNLOADED and 1000 per mille mark it as present on the
                        // phone.
                        CharSequence name = getCorrespondingLocalFileName(sdFileBean);
                        if (TextUtils.equals(name, localFileBean.fileName)) {
                            sdFileBean.contentUri = localFileBean.contentUri;
                            sdFileBean.filePath = localFileBean.filePath;
                            sdFileBean.downloadState = DownloadState.STATE_DOWNLOADED;
                            sdFileBean.downloadPercentage = 1000;
                            break;
                        }
                    }
                }
                // The adapter receives the list only after matching, so the first display already
                // shows downloaded states.
                runOnUiThread(() -> sdFileListAdapter.setSDFileList(sdFileList));
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySdFileManagerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        StatusBarUtil.setTranslucentStatus(this);
        // Outside night mode, dark status-bar icons are requested. If setStatusBarDarkTheme
        // succeeds the bar is set to white; otherwise a different fallback color is used.
        if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) != Configuration.UI_MODE_NIGHT_YES) {
            if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
                StatusBarUtil.setStatusBarColor(this, 0x55000000);
            } else {
                StatusBarUtil.setStatusBarColor(this, 0xffffffff);
            }
        }

        fileType = getIntent().getIntExtra(AppConstants.FILE_TYPE, FileType.VIDEO);
        // initData runs before initListener because the adapter and title read fileType and the
        // lists it creates. The screen then starts in browse mode with the loading spinner showing
        // until the card list returns.
        initData();
        initListener();
        changeEditMode(EditModeState.BROWSE_MODE);
        setLoadFileState(LoadFileState.LOADING);
    }

    private void initData() {
        device = ((AppApplication) getApplication()).getDevice();
        appPrefs = AppPrefs.getInstance(getApplication());
        localFileBeanList = new LinkedList<>();
        sdFileList = new ArrayList<>();
        waitForDownloadFileList = Collections.synchronizedList(new ArrayList<>());
    }

    private void initListener() {
        binding.btnReturn.setOnClickListener(this);
        // Any type other than VIDEO gets the photo title.
        binding.titleFileManager.setText(fileType == FileType.VIDEO ? R.string.video : R.string.photo);
        sdFileListAdapter = new SDFileListAdapter(this, fileType, sdFileListClickListener);
        binding.listView.setAdapter(sdFileListAdapter);
        // The column count is computed before the layout manager is created, so the first layout
        // already uses the count for the current orientation.
        resetGridLayoutSpanCount(getResources().getConfiguration());
        gridLayoutManager = new GridLayoutManager(this, spanCount);
        binding.listView.setLayoutManager(gridLayoutManager);
        //notifyItemChanged 时不播放变化动画
        binding.listView.getItemAnimator().setChangeDuration(0);

        binding.phoneSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /* select all or unselect all logic */
                if (TextUtils.equals(binding.phoneSelect.getText(), getResources().getString(R.string.select_all))) {
                    sdFileListAdapter.selectAll();
                    binding.phoneSelect.setText(R.string.unselect_all);
                } else {
                    sdFileListAdapter.unSelectAll();
                    binding.phoneSelect.setText(R.string.select_all);
                }
            }
        });

        binding.phoneDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<SDFileBean> waitForDeleteSDFileList = sdFileListAdapter.getSelectedItem();
                // With nothing selected, no confirmation dialog is shown.
                if (waitForDeleteSDFileList.isEmpty()) return;

                deleteSelectedFiles(waitForDeleteSDFileList);
            }
        });

        binding.intentSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity panels and the adapter's mode change together here and in the
                // cancel button. Changing only one leaves the toolbar and the list out of step.
                changeEditMode(EditModeState.EDIT_SELECT_MODE);
                sdFileListAdapter.changeEditMode();
            }
        });

        binding.intentCancelSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeEditMode(EditModeState.BROWSE_MODE);
                sdFileListAdapter.changeEditMode();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The switch is asked for on every resume because onDestroy and other screens may have
        // left the device in realtime mode.
        switchToFileWorkMode();
        // Gives the device 3 s to report file mode before MSG_READ_SD_FILE_LIST_TIMEOUT tries the
        // load itself.
        handler.sendEmptyMessageDelayed(AppConstants.MSG_READ_SD_FILE_LIST_TIMEOUT, 3000);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A second click on the same view within 700 ms is ignored.
        if (DoubleClickUtil.isFastDoubleClick(v, 700)) return;

        if (id == R.id.btnReturn) {
            // Clears the pending work-mode retries and the delayed delete question so none of them
            // runs after leaving.
            handler.removeCallbacksAndMessages(null);
            // super.onBackPressed is called directly, skipping this class's override, so the press
            // leaves the screen instead of only ending edit mode.
            super.onBackPressed();
        }
    }

    /**
     * Only sets the field; a caller that changes the layout must also pass spanCount to the layout
     * manager, as onConfigurationChanged does.
     */
    private void resetGridLayoutSpanCount(Configuration configuration) {
        // Video types use 1 column in portrait and 2 in landscape; others use 4 and 7.
        if (fileType == FileType.VIDEO || fileType == FileType.LOCKED_VIDEO) {
            if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                spanCount = 2;
            } else {
                spanCount = 1;
            }
        } else {
            if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                spanCount = 7;
            } else {
                spanCount = 4;
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        resetGridLayoutSpanCount(newConfig);
        // Applies the new column count without recreating the layout manager. For example, a photo
        // list in portrait goes from 4 columns to 7 in landscape.
        gridLayoutManager.setSpanCount(spanCount);
    }

    @Override
    protected void onPause() {
        // Pausing stops card loading, any card deletion whose dialog is visible, and all
        // downloads. On the next resume, file mode is asked for again and the timeout reloads the
        // list.
        cancelLoadingSDFileList();
        cancelDeleteSDFile();
        cancelDownloadSDFileList();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // In edit mode, back only returns to browse mode.
        if (sdFileListAdapter.isEditMode()) {
            changeEditMode(EditModeState.BROWSE_MODE);
            sdFileListAdapter.changeEditMode();
        } else {
            // performClick goes through onClick, so the double-click guard and the handler cleanup
            // also apply to back presses.
            binding.btnReturn.performClick();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (device != null) {
            // Returns the device to realtime mode; this is skipped when no device was obtained.
            device.switchWorkMode(DeviceWorkMode.MODE_REALTIME);
        }
    }

    /**
     * Routes item taps by fileType. Videos use the thumbnail to play and a separate icon to
     * download or cancel; photos use the thumbnail to download, cancel or view. LOCKED_VIDEO items
     * match neither branch, so their taps do nothing.
     */
    private final SDFileListAdapter.OnListViewItemClickListener sdFileListClickListener = new SDFileListAdapter.OnListViewItemClickListener() {
        @Override
        public void onItemClick(View v, int pos, Object item) {
            int itemId = v.getId();
            if(fileType == FileType.VIDEO) {
                if (itemId == R.id.thumbnail) {
                    // pos indexes sdFileList directly, so that list and the adapter's list must
                    // stay in the same order.
                    SDFileBean sdFileBean = sdFileList.get(pos);
                    // An idle file streams from the card; a downloaded one opens the local copy through its
                    // content URI with read permission granted.
                    if (sdFileBean.downloadState == DownloadState.STATE_NORMAL) {
                        Intent intent = new Intent(SdFileManagerActivity.this, OnlinePlayActivity.class);
                        intent.putExtra(AppConstants.ONLINE_FILE_NAME, sdFileBean.fileName);
                        intent.putExtra(AppConstants.ONLINE_FILE_LENGTH, sdFileBean.fileSize);
                        startActivity(intent);
                    } else if (sdFileBean.downloadState == DownloadState.STATE_DOWNLOADED) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        Uri contentUri = Uri.parse(sdFileBean.contentUri);
                        intent.setDataAndType(contentUri, "video/*");
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(intent);
                    }
                } else if (itemId == R.id.downloadIcon){
                    SDFileBean sdFileBean = sdFileList.get(pos);
                    // A file that is not downloaded is marked waiting at 0 per mille and queued.
                    // Only the first entry in an empty queue starts the binder.
                    if (sdFileBean.downloadState == DownloadState.STATE_NORMAL) {
                        //将要下载的放入等待队列
                        sdFileBean.downloadState = DownloadState.STATE_WAIT_FOR_DOWNLOAD;
                        sdFileBean.downloadPercentage = 0;
                        sdFileListAdapter.notifyItemChanged(pos);
                        waitForDownloadFileList.add(sdFileBean);
                        //开始下载等待队列
                        if (waitForDownloadFileList.size() == 1) {
                            startDownloadFileList();
                        }
                    } else if (sdFileBean.downloadState == DownloadState.STATE_WAIT_FOR_DOWNLOAD) {
                        // Waiting and downloading beans are both cancelled through the binder, and
                        // their state is not changed here.
                        deviceStartBinder.cancelDownloadSDFile(sdFileBean);
                    } else if (sdFileBean.downloadState == DownloadState.STATE_DOWNLOADING) {
                        deviceStartBinder.cancelDownloadSDFile(sdFileBean);
                    }
                }
            } else if (fileType == FileType.PHOTO) {
                if (itemId == R.id.thumbnail) {
                    SDFileBean sdFileBean = sdFileList.get(pos);
                    if (sdFileBean.downloadState == DownloadState.STATE_NORMAL) {
                        //将要下载的放入等待队列
                        sdFileBean.downloadState = DownloadState.STATE_WAIT_FOR_DOWNLOAD;
                        sdFileBean.downloadPercentage = 0;
                        sdFileListAdapter.notifyItemChanged(pos);
                        waitForDownloadFileList.add(sdFileBean);
                        //开始下载等待队列
                        if (waitForDownloadFileList.size() == 1) {
                            startDownloadFileList();
                        }
                    } else if (sdFileBean.downloadState == DownloadState.STATE_WAIT_FOR_DOWNLOAD) {
                        deviceStartBinder.cancelDownloadSDFile(sdFileBean);
                    } else if (sdFileBean.downloadState == DownloadState.STATE_DOWNLOADING) {
                        deviceStartBinder.cancelDownloadSDFile(sdFileBean);
                    } else if (sdFileBean.downloadState == DownloadState.STATE_DOWNLOADED) {
                        // A downloaded photo opens the local browser, which receives the type and
                        // the content URI matched earlier.
                        Intent intent = new Intent(SdFileManagerActivity.this, LocalDownloadFileBrowserActivity.class);
                        intent.putExtra(AppConstants.FILE_TYPE, fileType);
                        intent.putExtra(AppConstants.FILE_URI, sdFileBean.contentUri);
                        startActivity(intent);
                    }
                }
            }
        }

        @Override
        public void onItemLongClick(View v, int pos, Object item) {
            // Only a thumbnail long press outside edit mode shows the edit panels.
            if (v.getId() == R.id.thumbnail && !sdFileListAdapter.isEditMode()) {
                changeEditMode(EditModeState.EDIT_SELECT_MODE);
            }
        }

        @Override
        public void selectedNumber(int number) {
            binding.phoneShare.setSelected((number != 0));
            binding.phoneDelete.setSelected((number != 0));
            if (number == sdFileList.size()) {
                binding.phoneSelect.setText(R.string.unselect_all);
            } else if (number == 0) {
                binding.phoneSelect.setText(R.string.select_all);
            }
        }
    };

    /**
     * Reposting the retry after removing it keeps exactly one retry pending.
     */
    private void switchToFileWorkMode() {
        if (device != null) {
            // With a null device nothing is sent and no retry is scheduled.
            device.switchWorkMode(DeviceWorkMode.MODE_FILE);
            handler.removeMessages(AppConstants.MSG_CHECKOUT_WORK_MODE);
            handler.sendEmptyMessageDelayed(AppConstants.MSG_CHECKOUT_WORK_MODE, 2000);
        }
    }

    /**
     * Asks for confirmation only. On Yes the whole selection goes to processDeleteProcedure; on No
     * nothing changes.
     */
    private void deleteSelectedFiles(ArrayList<SDFileBean> waitForDeleteSDFileList) {
        YesNoDialog yesNoDialog = YesNoDialog.newInstance(this,
                getResources().getString(R.string.file_delete_confirm_title),
                getResources().getString(R.string.file_delete_confirm_extra_msg),
                getResources().getString(R.string.confirm),
                getResources().getString(R.string.cancel),
                new YesNoDialog.Listener() {
                    @Override
                    public void onYes() {
                        processDeleteProcedure(waitForDeleteSDFileList);
                    }

                    @Override
                    public void onNo() {

                    }
                });
        // The result of newInstance is checked for null before it is shown.
        if (yesNoDialog != null)
            yesNoDialog.show(getSupportFragmentManager(), "deleteVideos");
    }

    /**
     * Deletes the card files through the binder under a progress dialog that cannot be cancelled.
     * Every listener result is processed on the main thread, because it touches sdFileList, the
     * adapter and the dialog.
     */
    private void processDeleteProcedure(ArrayList<SDFileBean> waitForDeleteSDFileList) {
        /* delete sd file first and return contentUri */
        cancelDownloadSDFileList();
        // Downloads are cancelled before deletion starts. The URI list is created anew for each
        // run, so URIs from an earlier deletion are not offered again.
        waitForDeleteLocalFileUriList = new ArrayList<>();
        deleteSDFileProgressDialog = new ProgressDialog();
        deleteSDFileProgressDialog.setCancelable(false);
        Bundle bundle = new Bundle();
        bundle.putString("dialog_title", getResources().getString(R.string.deleting));
        bundle.putInt("dialog_progress", 0);
        deleteSDFileProgressDialog.setArguments(bundle);
        deleteSDFileProgressDialog.show(getSupportFragmentManager(), "DeleteSDFileDialog");
        deviceStartBinder.deleteSDFileList(waitForDeleteSDFileList, new IResponseListener() {
            @Override
            public void onResult(int state, Object resp) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // MSG_DELETE_A_FILE_FINISHED reports one deleted card file. Its local URI is kept only when
                        // a local copy was matched, so files never downloaded are not offered for
                        // local deletion.
                        if (state == AppConstants.MSG_DELETE_A_FILE_FINISHED) {
                            SDFileBean sdFileBean = (SDFileBean) resp;
                            if (!TextUtils.isEmpty(sdFileBean.contentUri))
                                waitForDeleteLocalFileUriList.add(sdFileBean.contentUri);
                            // Removing a bean by equality shifts later positions, so the whole
                            // adapter is refreshed instead of a single item.
                            sdFileList.remove(sdFileBean);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    sdFileListAdapter.notifyDataSetChanged();
                                }
                            });
                        } else if (state == AppConstants.MSG_DELETE_FILE_FINISHED) {
                            DeleteFileStateBean deleteFileStateBean = (DeleteFileStateBean) resp;
                            // Deletion is complete once successes plus failures equal the total.
                            // Progress is set to 100, the failure count is added to the title, the
                            // dialog closes after 1 s, and the local question follows 300 ms
                            // later.
                            if (deleteFileStateBean.totalNum == (deleteFileStateBean.successNum + deleteFileStateBean.failedNum)) {
                                deleteSDFileProgressDialog.setCurrentProgress(100);
                                StringBuilder progressStringBuilder = new StringBuilder();
                                progressStringBuilder.append(getResources().getString(R.string.deletion_completed));
                                if (deleteFileStateBean.failedNum != 0) {
                                    progressStringBuilder.append(deleteFileStateBean.failedNum);
                                    progressStringBuilder.append(" ");
                                    progressStringBuilder.append(getResources().getString(R.string.result_failed));
                                }
                                deleteSDFileProgressDialog.setProgressTitle(progressStringBuilder.toString());
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        deleteSDFileProgressDialog.dismiss();
                                        handler.sendEmptyMessageDelayed(AppConstants.MSG_DELETE_SD_FILE_LIST_FINISHED, 300);
                                    }
                                }, 1000);
                            } else {
                                // Example: 2 deleted and 1 failed out of 8 gives 3 * 100.0 / 8 =
                                // 37.5, which is truncated to 37.
                                int currentProgress = (int) ((deleteFileStateBean.successNum + deleteFileStateBean.failedNum) * 100.0f / deleteFileStateBean.totalNum);
                                deleteSDFileProgressDialog.setCurrentProgress(currentProgress);
                            }
                        } else if (state == -1) {
                            // On a timeout the dialog shows the timeout text and closes after 1 s,
                            // and no local deletion question is raised.
                            deleteSDFileProgressDialog.setProgressTitle(getResources().getString(R.string.delete_timeout));
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    deleteSDFileProgressDialog.dismiss();
                                }
                            }, 1000);
                        }
                    }
                });
            }
        });
    }

    private void cancelDeleteSDFile() {
        // Acts only while the dialog is showing, so pausing when no deletion is running sends no
        // cancel.
        if (deleteSDFileProgressDialog != null && deleteSDFileProgressDialog.isVisible()) {
            deviceStartBinder.cancelDeleteSDFileList();
            deleteSDFileProgressDialog.dismiss();
        }
    }

    private void cancelLoadingSDFileList() {
        deviceStartBinder.cancelLoadingSDFileList();
    }

    private void cancelDownloadSDFileList() {
        deviceStartBinder.cancelDownloadSDFileList();
    }

    private void askForDeleteLocalFileList(ArrayList<String> waitForDeleteLocalFileUriList) {
        if (waitForDeleteLocalFileUriList == null || waitForDeleteLocalFileUriList.isEmpty())
            return;       //不弹出是否删除本地文件的询问对话框

        YesNoDialog yesNoDialog = YesNoDialog.newInstance(this,
                getResources().getString(R.string.local_downloaded_file_delete_confirm_title),
                getResources().getString(R.string.local_downloaded_file_delete_confirm_extra_msg),
                getResources().getString(R.string.confirm),
                getResources().getString(R.string.cancel),
                new YesNoDialog.Listener() {
                    @Override
                    public void onYes() {
                        // The field's list is passed on, and deleteLocalFileUriList works on a
                        // copy of it.
                        deleteLocalFileUriList(waitForDeleteLocalFileUriList);
                    }

                    @Override
                    public void onNo() {
                        // On No the collected URIs are dropped, so a later question finds an
                        // empty list.
                        waitForDeleteLocalFileUriList.clear();
                    }
                });
        if (yesNoDialog != null)
            yesNoDialog.show(getSupportFragmentManager(), "askForDeleteLocalFileList");
    }

    private void deleteLocalFileUriList(ArrayList<String> _waitForDeleteLocalFileUriList) {
        if (_waitForDeleteLocalFileUriList == null || _waitForDeleteLocalFileUriList.isEmpty())
            return;

        // A copy is used because the field is cleared after a successful delete or when the
        // background task finishes, and that must not empty the list still being deleted.
        ArrayList<String> innerWaitForDeleteLocalFileUriList = new ArrayList<>(_waitForDeleteLocalFileUriList);

        // A single file in landscape takes the specialProcessBeforeDelete path. First a tips
        // dialog appears while the preference allows it; Yes turns the tips off, No keeps them,
        // and both continue the deletion. Every other case goes straight to
        // processDeleteLocalFileUriList.
        if (innerWaitForDeleteLocalFileUriList.size() == 1) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (appPrefs.getDisplayDeleteSingleLocalFileTips()) {
                    ApproveDialog approveDialog = ApproveDialog.newInstance(
                            getResources().getString(R.string.special_tips_title),
                            getResources().getString(R.string.special_tips_msg),
                            getResources().getString(R.string.special_tips_approve),
                            new ApproveDialog.Listener() {
                                @Override
                                public void onYes() {
                                    appPrefs.setDisplayDeleteSingleLocalFileTips(false);
                                    specialProcessBeforeDelete(innerWaitForDeleteLocalFileUriList);
                                }

                                @Override
                                public void onNo() {
                                    appPrefs.setDisplayDeleteSingleLocalFileTips(true);
                                    specialProcessBeforeDelete(innerWaitForDeleteLocalFileUriList);
                                }
                            });
                    if (approveDialog != null)
                        approveDialog.show(getSupportFragmentManager(), "specialTips");
                } else {
                    specialProcessBeforeDelete(innerWaitForDeleteLocalFileUriList);
                }
            } else {
                processDeleteLocalFileUriList(innerWaitForDeleteLocalFileUriList);
            }
        } else {
            processDeleteLocalFileUriList(innerWaitForDeleteLocalFileUriList);
        }
    }

    private void specialProcessBeforeDelete(ArrayList<String> innerWaitForDeleteLocalFileUriList) {
        //单个文件时把该 uri 再添加一次
        String uri = innerWaitForDeleteLocalFileUriList.get(0);
        innerWaitForDeleteLocalFileUriList.add(uri);
        processDeleteLocalFileUriList(innerWaitForDeleteLocalFileUriList);
    }

    private void processDeleteLocalFileUriList(ArrayList<String> innerWaitForDeleteLocalFileUriList) {
        if (innerWaitForDeleteLocalFileUriList == null || innerWaitForDeleteLocalFileUriList.isEmpty())
            return;

        // Android 11 (API 30, R) and later ask the user through a MediaStore delete request. Older
        // versions delete directly through the ContentResolver on a background task.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            deleteSelectedFilesApi30(innerWaitForDeleteLocalFileUriList);
        } else {
            new DeleteFilesAsyncTask().execute(innerWaitForDeleteLocalFileUriList);
        }
    }

    private void deleteSelectedFilesApi30(ArrayList<String> waitForDeleteLocalFileUriList) {
        ContentResolver contentResolver = getContentResolver();
        ArrayList<Uri> uriList = new ArrayList<>();
        for (String uriStr : waitForDeleteLocalFileUriList) {
            Uri uri = Uri.parse(uriStr);
            uriList.add(uri);
        }

        // createDeleteRequest returns a PendingIntent whose system dialog asks the user to
        // confirm. The answer arrives in the launcher below.
        PendingIntent pendingIntent = MediaStore.createDeleteRequest(contentResolver, uriList);
        IntentSenderRequest intentSenderRequest = new IntentSenderRequest.Builder(pendingIntent)
                .build();
        intentSenderRequestActivityResultLauncher.launch(intentSenderRequest);
    }

    /**
     * Registered in a field initializer, so registration happens before the activity is started,
     * as the Activity Result API requires.
     */
    private final ActivityResultLauncher<IntentSenderRequest> intentSenderRequestActivityResultLauncher =
            registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(), new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    // Only RESULT_OK clears the pending URIs and leaves edit mode; a refusal keeps
                    // both.
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        waitForDeleteLocalFileUriList.clear();
                        changeEditMode(EditModeState.BROWSE_MODE);
                        sdFileListAdapter.changeEditMode();
                    }
                }
            });

    /**
     * Once the device reports file mode, the pending retries are dropped and the list is loaded at
     * once. Any other mode asks for the switch again.
     */
    @Subscriber(tag = DeviceEvent.DEVICE_STATUS_WORKMODE_CHANGED)
    private void GP4225_WorkModeChanged(int currentWorkMode) {
        // The mode is read from device, not from the event's argument.
        if (device.getWorkMode() == DeviceWorkMode.MODE_FILE) {
            handler.removeMessages(AppConstants.MSG_READ_SD_FILE_LIST_TIMEOUT);
            handler.removeMessages(AppConstants.MSG_CHECKOUT_WORK_MODE);
            loadSDFileList();
        } else {
            switchToFileWorkMode();
        }
    }

    private void loadSDFileList() {
        // While disconnected no request is made, and the loading view stays.
        if (!device.isConnected()) return;

        deviceStartBinder.loadSDFileList(fileType, new IResponseListener() {
            @Override
            public void onResult(int state, Object data) {
                // Only state 0 is handled; any other result leaves the screen loading until a
                // later attempt.
                if (state == 0) {
                    // The result comes on the loader's thread; sdFileList, which the adapter and
                    // the local-list message read, is refilled on the main thread.
                    ArrayList<SDFileBean> sdFileBeanArrayList = new ArrayList<>((ArrayList<SDFileBean>) data);
                    runOnUiThread(() -> {
                        sdFileList.clear();
                        sdFileList.addAll(sdFileBeanArrayList);
                        // Sorts by file name in descending order, the same order used for the
                        // local list; for example, b.mp4 comes before a.mp4.
                        Collections.sort(sdFileList, (sdFileBean, sdFileBean1) -> sdFileBean1.fileName.compareTo(sdFileBean.fileName));
                        handler.sendEmptyMessage(AppConstants.MSG_READ_SD_FILE_LIST_SUCCESS);
                    });
                }
            }
        });
    }

    /**
     * Queries downloaded files on a new thread and publishes the result by replacing
     * localFileBeanList. MSG_READ_LOCAL_FILE_LIST_SUCCESS then does the matching through the
     * handler.
     */
    private void getDownloadFileListAtBackground() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<LocalFileBean> localFileBeanArrayList = new ArrayList<>();

                // Locked videos query nothing, so it is handled like having no local files.
                if (fileType == FileType.PHOTO) {
                    localFileBeanArrayList = FileList.getAllDownloadImageFiles(SdFileManagerActivity.this);
                } else if (fileType == FileType.VIDEO) {
                    localFileBeanArrayList = FileList.getAllDownloadVideoFiles(SdFileManagerActivity.this);
                }

                // The old local list is replaced even when nothing is found, so stale matches from
                // an earlier load are not reused. It is replaced, not refilled, so a message still
                // reading the old one on the main thread is not disturbed.
                if (localFileBeanArrayList == null || localFileBeanArrayList.isEmpty()) {
                    localFileBeanList = new LinkedList<>();
                    handler.sendEmptyMessage(AppConstants.MSG_READ_LOCAL_FILE_LIST_SUCCESS);
                    return;
                }

                //倒叙排列下载目录下载好的文件
                Collections.sort(localFileBeanArrayList, (bean1, bean2) -> bean2.fileName.compareTo(bean1.fileName));

                localFileBeanList = new LinkedList<>(localFileBeanArrayList);

                /* send message to update UI */
                handler.sendEmptyMessage(AppConstants.MSG_READ_LOCAL_FILE_LIST_SUCCESS);
            }
        }).start();
    }

    private void startDownloadFileList() {
        if (waitForDownloadFileList.isEmpty()) return;

        deviceStartBinder.downloadSDFileList(waitForDownloadFileList, new IResponseListener() {
            @Override
            public void onResult(int state, Object data) {
                // Progress, skip and one-file-finished results update the bean and any visible
                // row. A URI result attaches the local URI to the matching card file.
                switch (state) {
                    case AppConstants.MSG_DOWNLOAD_UPDATE_DOWNLOAD_PERCENTAGE:
                    case AppConstants.MSG_DOWNLOAD_SKIP_CURRENT_FILE:
                    case AppConstants.MSG_DOWNLOAD_A_FILE_FINISHED:
                        SDFileBean downloadProgress = (SDFileBean) data;

                        // The bean is found by equality. -1 means the file is no longer in
                        // sdFileList, and the update is dropped.
                        int index = sdFileList.indexOf(downloadProgress);
                        if (index == -1) return;
                        // The state is stored on the listed bean first, so a later bind shows it
                        // even when the row is off screen.
                        sdFileList.get(index).downloadPercentage = downloadProgress.downloadPercentage;
                        sdFileList.get(index).downloadState = downloadProgress.downloadState;
                        // getChildAt counts the views currently attached. When there is no view at
                        // that index only the stored state changes, and the progress bar's tag
                        // must equal the index before the view is touched.
                        if (binding.listView.getChildAt(index) == null) break;
                        if ((int)(binding.listView.getChildAt(index).findViewById(R.id.downloadProgressbar).getTag()) == index) {
                            ((ProgressBar)binding.listView.getChildAt(index).findViewById(R.id.downloadProgressbar)).setProgress(downloadProgress.downloadPercentage);
                            if(downloadProgress.downloadState == DownloadState.STATE_WAIT_FOR_DOWNLOAD || downloadProgress.downloadState == DownloadState.STATE_DOWNLOADING) {
                                binding.listView.getChildAt(index).findViewById(R.id.downloadProgress).setVisibility(View.VISIBLE);
                                // The percentage is in per mille. For example, 537 becomes "53.7%"
                                // from 537 / 10 = 53 and 537 % 10 = 7.
                                String downloadProgressStr = String.format("%d.%d%%", downloadProgress.downloadPercentage / 10, downloadProgress.downloadPercentage % 10);
                                ((TextView)binding.listView.getChildAt(index).findViewById(R.id.downloadProgress)).setText(downloadProgressStr);
                            } else {
                                // Any other state hides the percentage text.
                                binding.listView.getChildAt(index).findViewById(R.id.downloadProgress).setVisibility(View.INVISIBLE);
                            }
                        }
                        break;
                    case AppConstants.MSG_UPDATE_A_FILE_URI:
                        // resp[0] is a path or name that contains the expected local name, and
                        // resp[1] is the URI. Only the first card file whose name matches receives
                        // it.
                        String[] resp = (String[]) data;
                        for (int i = 0, len = sdFileList.size(); i < len; i++) {
                            SDFileBean sdFileBean = sdFileList.get(i);
                            if (resp[0].contains(getCorrespondingLocalFileName(sdFileBean))) {
                                sdFileBean.contentUri = resp[1];
                                sdFileListAdapter.notifyItemChanged(i);
                                break;
                            }
                        }
                        break;
                }
            }
        });
    }

    enum EditModeState {
        BROWSE_MODE,
        EDIT_SELECT_MODE,
    }

    /**
     * Browse mode shows the title bar and resets the select label. Both modes start with share and
     * delete inactive.
     */
    private void changeEditMode(EditModeState editModeState) {
        if (editModeState == EditModeState.BROWSE_MODE) {
            binding.titleZone.setVisibility(View.VISIBLE);
            binding.editZone.setVisibility(View.GONE);
            binding.phoneSelect.setText(R.string.select_all);
            binding.phoneShare.setSelected(false);
            binding.phoneDelete.setSelected(false);
        } else if (editModeState == EditModeState.EDIT_SELECT_MODE) {
            binding.titleZone.setVisibility(View.GONE);
            binding.editZone.setVisibility(View.VISIBLE);
            binding.phoneShare.setSelected(false);
            binding.phoneDelete.setSelected(false);
        }
    }

    enum LoadFileState {
        LOADING,
        NO_FILE,
        FILE_EXIST
    }

    /**
     * Exactly one of the list, the spinner and the no-file zone is visible in each state.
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

    /**
     * Builds the local name as base, a dash, the card size, then the extension, splitting at the
     * last dot. For example, a.b.mp4 of 1024 bytes becomes a.b-1024.mp4. The name must contain a
     * dot.
     */
    private CharSequence getCorrespondingLocalFileName(SDFileBean sdFileBean) {
        final String sdFileName = sdFileBean.fileName;
        final long sdFileSize = sdFileBean.fileSize;

        int position = sdFileName.lastIndexOf(".");
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(sdFileName, 0, position);
        stringBuilder.append("-");
        stringBuilder.append(sdFileSize);
        stringBuilder.append(sdFileName.substring(position));

        return stringBuilder.toString();
    }

    /**
     * Deletes local URIs one at a time off the main thread under its own progress dialog. It
     * reports progress after each file and shows a summary before leaving edit mode.
     */
    private class DeleteFilesAsyncTask extends AsyncTask<ArrayList<String>, String, Void> {

        private ProgressDialog deleteProgressDialog;
        private ArrayList<String> fileUriList;

        private int totalFileNumber;
        private int failedFileNumber;
        private int successFileNumber;
        private boolean isDeleting;

        @Override
        protected void onPreExecute() {
            fileUriList = new ArrayList<>();
            isDeleting = false;
            if (deleteProgressDialog != null && deleteProgressDialog.isVisible()) {
                deleteProgressDialog.dismiss();
                deleteProgressDialog = null;
            }
            deleteProgressDialog = new ProgressDialog();
            deleteProgressDialog.setCancelable(false);
            Bundle bundle = new Bundle();
            bundle.putString("dialog_title", getResources().getString(R.string.deleting));
            bundle.putInt("dialog_progress", 0);
            deleteProgressDialog.setArguments(bundle);
            deleteProgressDialog.show(getSupportFragmentManager(), "Delete");
        }

        @Override
        protected Void doInBackground(ArrayList<String>... lists) {
            // All varargs lists are merged into one working list before deletion starts.
            for (ArrayList<String> list : lists) {
                fileUriList.addAll(list);
            }

            totalFileNumber = fileUriList.size();
            failedFileNumber = successFileNumber = 0;
            ContentResolver resolver = getContentResolver();
            Iterator<String> iterator = fileUriList.iterator();
            while (iterator.hasNext()) {
                // rows stays -1 when no delete call is made, and that value is what gets
                // published.
                int rows = -1;
                isDeleting = true;
                String fileUriStr = iterator.next();
                Uri uri = Uri.parse(fileUriStr);
                if (uri != null) {
                    rows = resolver.delete(uri, null, null);
                    // A delete that removes no rows counts as a failure.
                    if (rows > 0) {
                        successFileNumber++;
                    } else {
                        failedFileNumber++;
                    }
                } else {
                    failedFileNumber++;
                }
                // Each processed URI is removed from the working list.
                iterator.remove();
                // The rows and URI are published, but onProgressUpdate reads only the counters.
                publishProgress(String.valueOf(rows), fileUriStr);
                isDeleting = false;
                while (isDeleting) {
                    SystemClock.sleep(200);
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            // Example: 2 of 5 done gives 2 * 100.0 / 5 = 40.
            int progress = (int) ((successFileNumber + failedFileNumber) * 100.0f / totalFileNumber);
            deleteProgressDialog.setCurrentProgress(progress);
        }

        @Override
        protected void onPostExecute(Void unused) {
            // The summary lists failures only when there were any, using the same wording as the
            // card deletion dialog.
            StringBuilder progressStringBuilder = new StringBuilder();
            progressStringBuilder.append(getResources().getString(R.string.deletion_completed));
            if (failedFileNumber != 0) {
                progressStringBuilder.append(failedFileNumber);
                progressStringBuilder.append(" ");
                progressStringBuilder.append(getResources().getString(R.string.result_failed));
            }
            deleteProgressDialog.setProgressTitle(progressStringBuilder.toString());
            // onPostExecute runs on the main thread, so this Handler posts to the main looper.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    deleteProgressDialog.dismiss();
                    // After 1 s the dialog closes, the shared URI list is cleared and edit mode
                    // ends, as on the API 30 success path.
                    waitForDeleteLocalFileUriList.clear();
                    changeEditMode(EditModeState.BROWSE_MODE);
                    sdFileListAdapter.changeEditMode();
                }
            }, 1000);
        }
    }
}
