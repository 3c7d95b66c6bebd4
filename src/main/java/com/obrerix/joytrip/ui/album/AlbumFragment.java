/*
 * Shows the album screen, switching between a layout with SD-card and local storage entries and a
 * local-only layout, and routes icon taps to navigation destinations. onCreateView inflates the
 * binding and gets the NavController, then initData reads the shared Device from the application
 * and calls refreshUI, and then the click listeners are attached. Taps on the local entries pass
 * through storagePermissionGranted, which requests storage permission and blocks navigation while
 * it is missing. An event bus SD-existence event re-runs refreshUI on the UI thread, so the layout
 * follows card insertion or removal while the screen is open.
 */
package com.obrerix.joytrip.ui.album;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.obrerix.joytrip.R;
import com.obrerix.joytrip.app.AppApplication;
import com.obrerix.joytrip.app.AppConstants;
import com.obrerix.joytrip.databinding.FragmentAlbumBinding;
import com.obrerix.joytrip.device.Device;
import com.obrerix.joytrip.device.DeviceEvent;
import com.obrerix.joytrip.ui.BaseFragment;
import com.obrerix.joytrip.utils.DoubleClickUtil;
import com.yanzhenjie.permission.AndPermission;

import org.simple.eventbus.Subscriber;

public class AlbumFragment extends BaseFragment {

    private AlbumViewModel albumViewModel;
    private FragmentAlbumBinding binding;

    private NavController navController;

    private Device device;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        albumViewModel = new ViewModelProvider(this).get(AlbumViewModel.class);

        binding = FragmentAlbumBinding.inflate(inflater, container, false);
        View root = binding.getRoot();

        navController = NavHostFragment.findNavController(this);

        // Must run after the binding is inflated, because refreshUI reads and changes view
        // visibility through it.
        initData();
        initListener();

        return root;
    }

    private void initData() {
        AppApplication application = (AppApplication) requireActivity().getApplication();
        device = application.getDevice();

        refreshUI();
    }

    private void initListener() {
        binding.sdGalleryIcon.setOnClickListener(this);
        binding.localGalleryIcon.setOnClickListener(this);
        binding.localPhotoIcon.setOnClickListener(this);
        binding.localVideoIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // A repeated tap that DoubleClickUtil flags within the 700 ms window is dropped, so a
        // quick double tap cannot navigate twice.
        if (DoubleClickUtil.isFastDoubleClick(v, 700L)) return;

        int id = v.getId();
        if (id == R.id.sd_gallery_icon) {
            // The SD album opens only when the device is connected and reports a card; otherwise
            // the tap is ignored without feedback.
            if (!device.isConnected() || !device.getSdExistence()) return;
            navController.navigate(R.id.action_album_fragment_to_secondary_sd_album_fragment);
        } else if (id == R.id.local_gallery_icon) {
            if (!storagePermissionGranted()) return;
            navController.navigate(R.id.action_album_fragment_to_secondary_local_album_fragment);
        } else if (id == R.id.local_photo_icon) {
            if (!storagePermissionGranted()) return;
            Bundle bundle = new Bundle();
            // Photo and video taps share one destination, and the FILE_TYPE argument tells it
            // which kind of file to browse.
            bundle.putString(AppConstants.FILE_TYPE, AppConstants.FILE_TYPE_IMAGE);
            navController.navigate(R.id.action_album_fragment_to_browse_local_file_activity, bundle);
        } else if (id == R.id.local_video_icon) {
            if (!storagePermissionGranted()) return;
            Bundle bundle = new Bundle();
            bundle.putString(AppConstants.FILE_TYPE, AppConstants.FILE_TYPE_VIDEO);
            navController.navigate(R.id.action_album_fragment_to_browse_local_file_activity, bundle);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the binding together with the destroyed view hierarchy.
        binding = null;
    }

    /**
     * With a null device, visibility stays as inflated. Connected with a card shows the
     * double-storage zone and hides the local one, and any other state reverses this. Checking the
     * current visibility first means the views change only when the state actually flips.
     */
    private void refreshUI() {
        if (device != null) {
            if (device.isConnected() && device.getSdExistence()) {
                if (binding.doubleStorageZone.getVisibility() != View.VISIBLE) {
                    binding.doubleStorageZone.setVisibility(View.VISIBLE);
                    binding.localStorageZone.setVisibility(View.GONE);
                }
            } else {
                if (binding.doubleStorageZone.getVisibility() != View.GONE) {
                    binding.doubleStorageZone.setVisibility(View.GONE);
                    binding.localStorageZone.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * On API 33 (TIRAMISU) and later, the media read permissions replace the legacy read/write
     * pair. When they are missing, they are requested as one group under
     * REQUEST_STORAGE_PERMISSION and false is returned, so the user must tap again after granting.
     * When they are granted, MSG_STORAGE_PERMISSION_GRANTED is posted to the handler before
     * returning true.
     */
    private boolean storagePermissionGranted() {
        String[] storagePermissions = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            storagePermissions = new String[]{
                    Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.READ_MEDIA_IMAGES
            };
        }
        if (!AndPermission.hasPermissions(this, storagePermissions)) {
            requestPermissionGroup(requireActivity(), null, AppConstants.REQUEST_STORAGE_PERMISSION, new String[][]{storagePermissions});
            return false;
        }
        handler.sendEmptyMessage(AppConstants.MSG_STORAGE_PERMISSION_GRANTED);
        return true;
    }

    /*---------------------------   event bus handler methods start   ---------------------------*/

    @Subscriber(tag = DeviceEvent.DEVICE_STATUS_SD_EXIST)
    private void deviceStatusSDExistChanged(boolean value) {
        // The delivered boolean is not used, because refreshUI re-reads the state from the device.
        // The refresh is posted to the UI thread because it changes views.
        FragmentActivity activity = requireActivity();
        if (activity == null) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshUI();
            }
        });
    }
    /*---------------------------   event bus handler methods end   ---------------------------*/

}
