/*
 * Hosts the bottom navigation bar bound to the nav host's NavController and keeps window and bar
 * layout in step with the current destination and orientation. On the home destination in
 * landscape the window goes full-screen and the bar is hidden. Other destinations keep the bar
 * and, in landscape, a bottom margin on the nav host. The same rules are applied at startup, on
 * every destination change and on configuration changes. Device recording is stopped when leaving
 * home or pausing, and video starts on resume while on home. A privacy dialog blocks use until
 * agreed.
 */
package com.obrerix.joytrip;

import static android.content.res.Configuration.ORIENTATION_LANDSCAPE;
import static android.content.res.Configuration.ORIENTATION_PORTRAIT;
import static com.obrerix.joytrip.MainViewModel.STATE_HIDE;
import static com.obrerix.joytrip.MainViewModel.STATE_SHOW;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.ui.NavigationUI;

import com.obrerix.joytrip.app.AppApplication;
import com.obrerix.joytrip.app.AppPrefs;
import com.obrerix.joytrip.databinding.ActivityMainBinding;
import com.obrerix.joytrip.device.Device;
import com.obrerix.joytrip.utils.statusbar.StatusBarUtil;
import com.obrerix.joytrip.widget.PrivacyPolicyAgreementDialog;

import java.util.Objects;

public class MainActivity extends GeneralActivity {
    private static final String TAG = "MainActivity";
    /**
     * Set in onCreate only when the nav host fragment is found; every later method dereferences it
     * without a check.
     */
    public NavController navController;
    private AppApplication appApplication;
    private PrivacyPolicyAgreementDialog privacyPolicyAgreementDialog;
    private ActivityMainBinding binding;
    private MainViewModel mainViewModel;
    private AppPrefs appPrefs;
    private Device device;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTranslucentStatus(this);
        // Status bar styling applies only outside night mode; when setStatusBarDarkTheme returns
        // false the other color is used instead.
        if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) != Configuration.UI_MODE_NIGHT_YES) {
            if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
                StatusBarUtil.setStatusBarColor(this, 0x55000000);
            } else {
                StatusBarUtil.setStatusBarColor(this, 0xFFFFFFFF);
            }
        }

        NavHostFragment navHostFragment = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_activity_main);
        if (navHostFragment != null) {
            navController = navHostFragment.getNavController();
            NavigationUI.setupWithNavController(binding.navView, navController);
        }

        // Scoped to this activity, so the view-state LiveData observed in initListener belongs to
        // this activity's ViewModel instance.
        mainViewModel = new ViewModelProvider(this).get(MainViewModel.class);

        // Order matters: initData needs navController and sets device, which the destination
        // listener in initListener uses.
        initData();
        initListener();
    }

    private void initData() {
        appApplication = (AppApplication) getApplication();
        device = appApplication.getDevice();
        appPrefs = AppPrefs.getInstance(getApplicationContext());
        // A null tint list stops the bar from tinting item icons, so they show their own colors.
        binding.navView.setItemIconTintList(null);

        // In landscape, home goes full-screen with the bar hidden. In portrait only the flag and
        // background change; visibility is left as it is.
        if (navController.getCurrentDestination().getId() == R.id.navigation_home) {
            if (getResources().getConfiguration().orientation == ORIENTATION_LANDSCAPE) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                binding.navView.setVisibility(View.GONE);
                binding.navView.setBackgroundColor(0xD0FFFFFF);
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                binding.navView.setBackgroundColor(0x33A1A1A8);
            }
        } else {
            binding.navView.setBackgroundColor(0x33A1A1A8);
        }

        // At startup home keeps the layout's own margin, while other destinations get 56 dp only
        // in landscape.
        if (navController.getCurrentDestination().getId() != R.id.navigation_home) {
            setMargin(getResources().getConfiguration().orientation == ORIENTATION_LANDSCAPE);
        }
    }

    private void initListener() {
        // Runs on each navigation. Leaving home stops any recording before the new destination's
        // layout is applied.
        navController.addOnDestinationChangedListener(new NavController.OnDestinationChangedListener() {
            @Override
            public void onDestinationChanged(@NonNull NavController controller, @NonNull NavDestination destination, @Nullable Bundle arguments) {
                if (destination.getId() != R.id.navigation_home) {
                    if (device.isRecording())
                        device.stopRecordAll();
                }
                if (destination.getId() == R.id.navigation_home) {
                    if (getResources().getConfiguration().orientation == ORIENTATION_LANDSCAPE) {
                        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        binding.navView.setVisibility(View.GONE);
                        binding.navView.setBackgroundColor(0xD0FFFFFF);
                    } else {
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        binding.navView.setBackgroundColor(0x33A1A1A8);
                    }
                    // Home always drops the bottom margin, whatever the orientation.
                    setMargin(false);
                } else {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    binding.navView.setVisibility(View.VISIBLE);
                    binding.navView.setBackgroundColor(0x33A1A1A8);
                    setMargin(getResources().getConfiguration().orientation == ORIENTATION_LANDSCAPE);
                }
            }
        });
        // getViewState first resets the value to STATE_NORMAL, which falls to the default branch.
        // Only later setViewState calls show or hide the bar.
        mainViewModel.getViewState().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                switch (integer) {
                    case STATE_SHOW:
                        binding.navView.setVisibility(View.VISIBLE);
                        break;

                    case STATE_HIDE:
                        binding.navView.setVisibility(View.GONE);
                        break;

                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume until the flag is stored, and requestPrivacyPolicyAgreement skips
        // it when a dialog is already shown.
        if (!appPrefs.getPrivacyPolicyAgreement()) {
            requestPrivacyPolicyAgreement();
        }
        // Video is started only when the activity resumes on the home destination.
        if (Objects.requireNonNull(navController.getCurrentDestination()).getId() == R.id.navigation_home) {
            device.startVideo();
        }

    }

    @Override
    protected void onPause() {
        // Recording is stopped before the superclass pause so it does not continue while the
        // activity is in the background.
        if (device.isRecording())
            device.stopRecordAll();
        super.onPause();
    }

    @SuppressLint("GestureBackNavigation")
    @Override
    public void onBackPressed() {
        // device.stop is called only when back is pressed on home, before the default back
        // handling runs.
        if (navController.getCurrentDestination().getId() == R.id.navigation_home)
            device.stop();
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Margin follows the new orientation for non-home destinations; home is handled by the
        // re-navigation below.
        if (navController.getCurrentDestination().getId() != R.id.navigation_home) {
            setMargin(newConfig.orientation == ORIENTATION_LANDSCAPE);
        }
        // Re-navigate to the current destination so it is rebuilt for the new orientation
        if (navController.getCurrentDestination().getId() == R.id.navigation_home) {
            // Popping and navigating to the same id recreates the fragment so it inflates for the
            // new orientation. Gallery and both album destinations use the same pattern below.
            navController.popBackStack();
            navController.navigate(R.id.navigation_home);

            if (newConfig.orientation == ORIENTATION_LANDSCAPE) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                binding.navView.setVisibility(View.GONE);
                binding.navView.setBackgroundColor(0xD0FFFFFF);
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                binding.navView.setBackgroundColor(0x33A1A1A8);
            }
        }
        if (navController.getCurrentDestination().getId() == R.id.navigation_gallery) {
            navController.popBackStack();
            navController.navigate(R.id.navigation_gallery);
        }
        if (navController.getCurrentDestination().getId() == R.id.secondary_local_album_fragment) {
            navController.popBackStack();
            navController.navigate(R.id.secondary_local_album_fragment);
        }
        if (navController.getCurrentDestination().getId() == R.id.secondary_sd_album_fragment) {
            navController.popBackStack();
            navController.navigate(R.id.secondary_sd_album_fragment);
        }
        // Portrait always restores the bar, including a home bar hidden earlier in landscape.
        if (newConfig.orientation == ORIENTATION_PORTRAIT)
            binding.navView.setVisibility(View.VISIBLE);

    }

    private void setMargin(boolean withMargin) {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) binding.navHostFragmentActivityMain.getLayoutParams();
        // For example, on a 2.625 density screen 56 dp becomes 147 px.
        params.bottomMargin = withMargin ? dp2Px(56) : 0;
        binding.navHostFragmentActivityMain.setLayoutParams(params);
    }

    private int dp2Px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating, so positive values round to nearest: 56 × 2.625 = 147.0,
        // plus 0.5 is 147.5, giving 147.
        return (int) (dpValue * scale + 0.5f);
    }

    private void requestPrivacyPolicyAgreement() {
        String tag = "Privacy Policy Agreement";
        // The tag lookup stops a second dialog from stacking when onResume runs again while one is
        // open.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment != null)
            return;

        privacyPolicyAgreementDialog = PrivacyPolicyAgreementDialog.newInstance(
                this,
                getResources().getString(R.string.privacy_introduce_title),
                getResources().getString(R.string.privacy_introduce_content),
                getResources().getString(R.string.privacy_agree),
                getResources().getString(R.string.privacy_disagree),
                new PrivacyPolicyAgreementDialog.Listener() {
                    @Override
                    public void onYes() {
                        // Persisting the flag makes later resumes skip the dialog.
                        // BIND_AUTO_CREATE creates the bound service if it is not running.
                        appPrefs.setPrivacyPolicyAgreement(true);
                        bindService(deviceStartServiceIntent, deviceStartServiceConnection, Context.BIND_AUTO_CREATE);
                    }

                    @Override
                    public void onNo() {
                        // Declining closes the activity, since the dialog cannot be dismissed any
                        // other way.
                        finish();
                    }
                }
        );
        // Not cancelable, so back or an outside touch cannot close it without a choice.
        privacyPolicyAgreementDialog.setCancelable(false);
        privacyPolicyAgreementDialog.show(getSupportFragmentManager(), tag);
    }
}
