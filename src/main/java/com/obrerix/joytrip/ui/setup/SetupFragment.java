/*
 * Settings screen for a connected camera device: it binds locally stored preferences to switches,
 * sends tapped commands to the device and shows values the device reports back through event-bus
 * subscribers. onCreateView gets the view model, binding and NavController, then runs initData and
 * initListener. initData fetches the Device from the application, puts it in real-time mode and
 * fills the switches from AppPrefs. onClick handles preference-only rows and navigation first,
 * then sends device commands only while the device is connected. onResume, connection changes and
 * device-type changes request status reads; the replies arrive in the GP4225_* handlers, which
 * update views on the UI thread.
 */
package com.obrerix.joytrip.ui.setup;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.obrerix.joytrip.R;
import com.obrerix.joytrip.app.AppApplication;
import com.obrerix.joytrip.app.AppConstants;
import com.obrerix.joytrip.app.AppPrefs;
import com.obrerix.joytrip.databinding.FragmentSetupBinding;
import com.obrerix.joytrip.device.Device;
import com.obrerix.joytrip.device.DeviceEvent;
import com.obrerix.joytrip.device.DeviceWorkMode;
import com.obrerix.joytrip.ui.BaseFragment;
import com.obrerix.joytrip.utils.DoubleClickUtil;
import com.obrerix.joytrip.widget.AlertDialog;

import org.simple.eventbus.Subscriber;

public class SetupFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "SetupFragment";
    private SetupViewModel setupViewModel;
    private FragmentSetupBinding binding;
    /**
     * Taken from the application and may be null; onClick and the read helpers check for null and
     * for a connection before using it.
     */
    private Device device;
    private AppPrefs appPrefs;
    private NavController navController;
    /**
     * Holds the current SD-format confirmation dialog so a visible one can be dismissed before a
     * new one is shown.
     */
    private AlertDialog formatSDDialog;
    /**
     * Time of the last confirmed SD format in milliseconds. It starts at 0, so the first format
     * request always passes the 5-second check.
     */
    private long previousTimeInMillis;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        setupViewModel =
                new ViewModelProvider(this).get(SetupViewModel.class);
        binding = FragmentSetupBinding.inflate(inflater, container, false);
        ConstraintLayout root = binding.getRoot();

        navController = NavHostFragment.findNavController(this);

        initData();
        initListener();
        return root;
    }

    private void initData() {
        // The cast requires the app's Application class to be AppApplication.
        AppApplication appApplication = (AppApplication) requireActivity().getApplication();
        device = appApplication.getDevice();
        appPrefs = AppPrefs.getInstance(requireActivity().getApplicationContext());
        if (device != null) {
            // Opening the settings screen switches a present device into real-time mode.
            device.switchWorkMode(DeviceWorkMode.MODE_REALTIME);
        }
        refreshUI();

        binding.appVersion.setText(getLocalVersion(requireActivity()));

        // Switch states come from stored preferences, not from the device, so they show correctly
        // even with no connection.
        binding.rotateMirrorSwitch.setChecked(appPrefs.getRotateMirror());
        binding.rotateVerticalSwitch.setChecked(appPrefs.getRotateVertical());
        binding.reverseAidSwitch.setChecked(appPrefs.getReverseAidLineStatus());
        // In baby-camera builds the reverse-aid row is hidden and cannot be tapped.
        if (AppConstants.bIsBabyCamera) {
            binding.reverseAidLayout.setVisibility(View.GONE);
        }
    }

    private void initListener() {
        binding.deviceNameLayout.setOnClickListener(this);
        binding.wifiPwdLayout.setOnClickListener(this);
        binding.syncTimeLayout.setOnClickListener(this);
        binding.dateFormatLayout.setOnClickListener(this);
        binding.watermarkLayout.setOnClickListener(this);
        binding.autoRecordLayout.setOnClickListener(this);
        binding.resolutionLayout.setOnClickListener(this);
        binding.loopRecordLayout.setOnClickListener(this);
        binding.timeLapseLayout.setOnClickListener(this);
        binding.lightFrequencyLayout.setOnClickListener(this);
        binding.gsensorSensitivityLayout.setOnClickListener(this);
        binding.collideRecordLayout.setOnClickListener(this);
        binding.urgentFileLockLayout.setOnClickListener(this);
        binding.sdFormatLayout.setOnClickListener(this);
        binding.resetLayout.setOnClickListener(this);
        binding.rotateMirrorLayout.setOnClickListener(this);
        binding.rotateVerticalLayout.setOnClickListener(this);
        binding.reverseAidLayout.setOnClickListener(this);
        binding.helpLayout.setOnClickListener(this);
        binding.privacyLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // A second tap on the same view within 700 ms is dropped.
        if (DoubleClickUtil.isFastDoubleClick(view, 700)) {
            return;
        }
        int id = view.getId();
        // Preference rows and navigation work without a device. Their ids match none of the later
        // branches, so going on to the connection check does nothing more. The switch and the
        // stored value both use the same old value; for example, stored false checks the switch
        // and stores true.
        if (id == R.id.reverse_aid_layout) {
            binding.reverseAidSwitch.setChecked(!appPrefs.getReverseAidLineStatus());
            appPrefs.setReverseAidLineStatus(!appPrefs.getReverseAidLineStatus());
        } else if (id == R.id.help_layout) {
            navController.navigate(R.id.action_setting_fragment_to_help_activity);
        } else if (id == R.id.privacy_layout) {
            navController.navigate(R.id.action_setting_fragment_to_privacy_activity);
        }
        // All branches below send commands to the device, so they need a connected device.
        if (device == null || !device.isConnected()) {
            return;
        }
        if (id == R.id.sync_time_layout) {
            device.calibrateTime();
        } else if (id == R.id.watermark_layout) {
            device.configOSDStatus();
        } else if (id == R.id.sd_format_layout) {
            // ignore repeated format requests within 5 seconds of the last one
            if ((System.currentTimeMillis() - previousTimeInMillis) <= 5000) {
                return;
            }
            // The 5-second timer starts only when the user confirms, so cancelling the dialog
            // never blocks the next request.
            displayAlertDialog();
        } else if (id == R.id.reset_layout) {
            device.resetDevice();
        } else if (id == R.id.rotate_mirror_layout) {
            // Uses the same toggle pattern as the reverse-aid row.
            binding.rotateMirrorSwitch.setChecked(!appPrefs.getRotateMirror());
            appPrefs.setRotateMirror(!appPrefs.getRotateMirror());
        } else if (id == R.id.rotate_vertical_layout) {
            binding.rotateVerticalSwitch.setChecked(!appPrefs.getRotateVertical());
            appPrefs.setRotateVertical(!appPrefs.getRotateVertical());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Device status is read again each time the screen resumes, so the shown values follow the
        // device.
        readDeviceStatus();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binding is dropped with the view. Anything that writes to it after this point
        // depends on the view still existing.
        binding = null;
    }

    private void displayAlertDialog() {
        FragmentActivity fragmentActivity = getActivity();
        // getActivity returns null once the fragment is detached; in that case no dialog is shown.
        if (fragmentActivity == null) {
            return;
        }
        // An open dialog is dismissed first, so only one format prompt is shown at a time.
        if (formatSDDialog != null && formatSDDialog.isResumed()) {
            formatSDDialog.dismiss();
            formatSDDialog = null;
        }
        formatSDDialog = AlertDialog.newInstance(
                fragmentActivity,
                null,
                fragmentActivity.getResources().getString(R.string.msg_format_sd),
                fragmentActivity.getResources().getString(R.string.confirm),
                fragmentActivity.getResources().getString(R.string.cancel),
                new AlertDialog.Listener() {
                    @Override
                    public void onYes() {
                        // The timestamp is recorded before formatSD, so the 5-second window starts
                        // from the confirmation.
                        previousTimeInMillis = System.currentTimeMillis();
                        device.formatSD();
                    }

                    @Override
                    public void onNo() {

                    }
                });
        formatSDDialog.show(fragmentActivity.getSupportFragmentManager(), "Format_Notice_Dialog");
    }

    private void refreshUI() {

    }


    /**
     * Requests the device's supported settings only while connected; the reply is not handled in
     * this class.
     */
    private void readDeviceAvailableSettings() {
        if (device == null || !device.isConnected()) {
            return;
        }
        device.readDeviceAvailableSettings();
    }

    /**
     * Firmware version, OSD status and loop-record time come back through the GP4225_*
     * subscribers below, not as return values.
     */
    private void readDeviceStatus() {
        // Nothing is sent while disconnected. Otherwise three separate requests are issued, and
        // each has its own reply subscriber.
        if (device == null || !device.isConnected()) {
            return;
        }
        device.readFirmwareVersion();
        device.readOSDStatus();
        device.readRecordTime();
    }

    /**
     * Returns the app's versionName, or an empty string if the package lookup throws
     * NameNotFoundException.
     */
    private String getLocalVersion(Context ctx) {
        String localVersion = "";
        try {
            PackageInfo packageInfo = ctx.getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(ctx.getPackageName(), 0);
            localVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return localVersion;
    }

    /**
     * Runs on both connect and disconnect; after a disconnect the guards in both read helpers make
     * these calls return without doing anything.
     */
    @Subscriber(tag = DeviceEvent.DEVICE_STATUS_CONNECT_CHANGED)
    private void deviceStatusConnectChanged(boolean isConnected) {
        readDeviceAvailableSettings();
        readDeviceStatus();
    }

    /**
     * refreshUI is posted to the main thread with runOnUiThread; the status reads are sent right
     * away from the current thread.
     */
    @Subscriber(tag = DeviceEvent.DEVICE_STATUS_DEVICE_TYPE_CHANGED)
    private void deviceStatusDeviceTypeChanged(int deviceTypeChanged) {
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity == null) {
            return;
        }
        fragmentActivity.runOnUiThread(this::refreshUI);

        readDeviceStatus();
    }

    /**
     * Puts the reported firmware string on screen through the main thread.
     */
    @Subscriber(tag = "GP4225_GetFireWareVersion")
    private void GP4225_GetFireWareVersion(String firmwareVersion) {
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity == null) {
            return;
        }
        fragmentActivity.runOnUiThread(() -> binding.firmwareVersion.setText(firmwareVersion));
    }

    @Subscriber(tag = "GP4225_GetDeviceOsdStatus")
    private void GP4225_GetDeviceOsdStatus(int enabled) {
        // The device stores the OSD state before the activity check, so its state is updated even
        // when the fragment is detached. Any nonzero value means on.
        device.setOSDStatus(enabled != 0);
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity == null) {
            return;
        }
        fragmentActivity.runOnUiThread(() -> binding.watermarkSwitch.setChecked(enabled != 0));
    }

    @Subscriber(tag = "GP4225_GetDeviceRecordTime")
    private void GP4225_GetDeviceRecordTime(int loopRecordTime) {
        // 0 = 1 min, 1 = 3 min, anything else = 5 min
        device.setRecordTime(
                loopRecordTime == 0 || loopRecordTime == 1
                        ? loopRecordTime
                        : 2
        );
        // The device value is already stored; only the label update needs an attached activity.
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity == null) {
            return;
        }
        // Labels follow the same mapping as setRecordTime; for example, a reported 4 is stored as
        // 2 and shows the 5-minute label.
        fragmentActivity.runOnUiThread(() -> {
            int recordTimeText;
            if (loopRecordTime == 0) {
                recordTimeText = R.string.loop_record_1_min;
            } else if (loopRecordTime == 1) {
                recordTimeText = R.string.loop_record_3_min;
            } else {
                recordTimeText = R.string.loop_record_5_min;
            }
            binding.loopRecordCurrent.setText(recordTimeText);
        });

    }
}
