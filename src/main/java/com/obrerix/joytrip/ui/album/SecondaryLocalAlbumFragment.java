/*
 * Entry screen for the phone's own album, with a return button and photo and video icons. Each
 * icon first checks storage or media read permission, asking for it when missing, and then
 * navigates to the local file browser with FILE_TYPE set to the image or video string. The view
 * binding is created in onCreateView and released in onDestroyView.
 */
package com.obrerix.joytrip.ui.album;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.obrerix.joytrip.R;
import com.obrerix.joytrip.app.AppApplication;
import com.obrerix.joytrip.app.AppConstants;
import com.obrerix.joytrip.databinding.FragmentSecondaryLocalAlbumBinding;
import com.obrerix.joytrip.device.Device;
import com.obrerix.joytrip.ui.BaseFragment;
import com.yanzhenjie.permission.AndPermission;

public class SecondaryLocalAlbumFragment extends BaseFragment
{
    private FragmentSecondaryLocalAlbumBinding binding;
    private NavController navController;
    private Device device;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // A new binding is inflated for each view instance and dropped in onDestroyView, so it is
        // only valid between those two calls.
        binding = FragmentSecondaryLocalAlbumBinding.inflate(inflater, container, false);
        ConstraintLayout rootView = binding.getRoot();
        // The NavController is looked up before the listeners are set, since the click handler
        // uses it.
        navController = NavHostFragment.findNavController(this);
        initData();
        initListener();
        return rootView;
    }
    private void initData()
    {
        device = ((AppApplication)requireActivity().getApplication()).getDevice();
    }

    private void initListener()
    {
        binding.btnReturn.setOnClickListener(this);
        binding.localVideoIcon.setOnClickListener(this);
        binding.localPhotoIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View view)
    {
        // The base class handles the click first; this method then dispatches by view id.
        super.onClick(view);
        if(view.getId() == R.id.btnReturn)
        {
            navController.popBackStack();
        }else if(view.getId() == R.id.local_photo_icon)
        {
            // A tap while permission is missing only starts the permission request and navigates
            // nowhere.
            if(!storagePermissionGranted())
            {
                return;
            }
            Bundle data = new Bundle();
            // The browser destination is told what to list through a string extra under
            // AppConstants.FILE_TYPE.
            data.putString(AppConstants.FILE_TYPE, AppConstants.FILE_TYPE_IMAGE);
            navController.navigate(R.id.action_album_fragment_to_browse_local_file_activity, data);
        }else if(view.getId() == R.id.local_video_icon)
        {
            if(!storagePermissionGranted())
            {
                return;
            }
            Bundle data = new Bundle();
            data.putString(AppConstants.FILE_TYPE, AppConstants.FILE_TYPE_VIDEO);
            navController.navigate(R.id.action_album_fragment_to_browse_local_file_activity, data);
        }
    }




    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Clearing the binding keeps the fragment from holding the destroyed view tree.
        binding = null;
    }

    private boolean storagePermissionGranted()
    {
        // Below API 33 the external storage read and write permissions are checked; from TIRAMISU
        // on they are replaced by the separate media read permissions for video and images.
        String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
                };
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions = new String[]{Manifest.permission.READ_MEDIA_VIDEO,Manifest.permission.READ_MEDIA_IMAGES};
        }
        if (!AndPermission.hasPermissions(this, permissions))
        {
            // The request is asynchronous and returns false here. The tap does nothing, and the
            // user must tap again after granting.
            requestPermissionGroup(requireActivity(), null, AppConstants.REQUEST_STORAGE_PERMISSION, new String[][]{permissions});
            return false;
        }else
        {
            // The granted message goes to the inherited handler on every successful check.
            handler.sendEmptyMessage(AppConstants.MSG_STORAGE_PERMISSION_GRANTED);
            return true;
        }
    }
}
