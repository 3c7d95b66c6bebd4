/*
 * Shows a bundled help page in a WebView under a translucent status bar, choosing a night or day
 * HTML asset from the current UI mode. onCreate inflates the view binding, sets up the status bar
 * and then calls initView. initView loads the page and wires the on-screen back button.
 */
package com.obrerix.joytrip.ui.setup;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;

import com.obrerix.joytrip.BaseActivity;
import com.obrerix.joytrip.databinding.ActivityHelpBinding;
import com.obrerix.joytrip.utils.statusbar.StatusBarUtil;

public class HelpActivity extends BaseActivity {
    private ActivityHelpBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityHelpBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        StatusBarUtil.setTranslucentStatus(this);
        // Only the night-mode bits of uiMode are compared; in night mode the status-bar colour is
        // left unchanged.
        int uiMode = getResources().getConfiguration().uiMode;
        if ((uiMode & Configuration.UI_MODE_NIGHT_MASK) != Configuration.UI_MODE_NIGHT_YES) {
            // When dark status-bar icons can't be set, a semi-transparent black bar (alpha 0x55)
            // keeps light icons readable; otherwise the bar is opaque white.
            if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
                StatusBarUtil.setStatusBarColor(this, 0x55000000);
            } else {
                StatusBarUtil.setStatusBarColor(this, Color.WHITE);
            }
        }
        initView();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void initView() {
        // JavaScript is enabled before loading so scripts in the help page can run.
        binding.webView.getSettings().setJavaScriptEnabled(true);
        int uiMode = getResources().getConfiguration().uiMode;
        // The same night-mode test as onCreate picks QA_night.html or QA_day.html, so the page
        // matches the status-bar treatment.
        if ((uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES)
            binding.webView.loadUrl("file:///android_asset/help/QA_night.html");
        else
            binding.webView.loadUrl("file:///android_asset/help/QA_day.html");

        // The back arrow goes through onBackPressed, so it behaves exactly like the system back
        // key.
        binding.backHelp.setOnClickListener(v -> onBackPressed());

    }
}
