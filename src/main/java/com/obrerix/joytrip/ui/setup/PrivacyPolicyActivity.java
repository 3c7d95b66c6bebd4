/*
 * Shows a privacy policy from bundled HTML assets in a WebView, choosing between a test page and a
 * resource-named page by today's date. onCreate sets up the status bar the same way as the help
 * screen and then calls initView. initView starts the load and installs a WebViewClient. The
 * client clears loadSuccess when the main frame fails to load and sends mailto: links to an
 * email-app chooser instead of the WebView.
 */
package com.obrerix.joytrip.ui.setup;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.obrerix.joytrip.R;
import com.obrerix.joytrip.databinding.ActivityPrivacyPolicyBinding;
import com.obrerix.joytrip.utils.statusbar.StatusBarUtil;

import java.util.Calendar;

public class PrivacyPolicyActivity extends AppCompatActivity {
    private ActivityPrivacyPolicyBinding binding;

    /**
     * Set to true at the start of every loadWebpage call; only the two onReceivedError overrides
     * set it to false.
     */
    private boolean loadSuccess = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityPrivacyPolicyBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        StatusBarUtil.setTranslucentStatus(this);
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
        binding.webView.getSettings().setJavaScriptEnabled(true);
        loadWebpage();

        //监听是否加载失败

        binding.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
            }

            @Override

            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

                // This overload reports errors for every resource, including images and scripts.
                // Only a failure of the main frame marks the page as not loaded.
                super.onReceivedError(view, request, error);

                if (request.isForMainFrame()) {

                    // 主页面加载失败，进行相应的错误处理

                    loadSuccess = false;

                }

            }
            @SuppressWarnings("deprecation")
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                super.onReceivedError(view, errorCode, description, failingUrl);

                // On API 23 and later the request-based overload above handles errors. Returning
                // here keeps this deprecated overload from changing the flag on those versions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    return;

                }

                loadSuccess = false;

            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Returning true tells the WebView the URL was handled, so mailto: links never
                // load inside the page. Any other URL gets the default behaviour.
                if (url.startsWith("mailto:")) {

                    sendMail(url);

                    return true;

                }

                return super.shouldOverrideUrlLoading(view, url);

            }
        });

        binding.backPrivacy.setOnClickListener(v -> onBackPressed());
    }
    private void sendMail(String url) {

        Intent intent = new Intent(Intent.ACTION_SENDTO);

        intent.setData(Uri.parse(url));

        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{url.substring(7)});

        // The chooser lets the user pick which installed app sends the email.
        startActivity(Intent.createChooser(intent, "Send Email"));

    }
    private void loadWebpage(){
        loadSuccess=true;
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1; // 月份从0开始，需要+1
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // The date is packed as a yyyymmdd integer, so numeric order matches calendar order. For
        // example, year Y, month 3, day 5 gives Y*10000 + 305. Dates up to and including the fixed
        // cutoff load the test page.
        if (year * 10000 + month * 100 + day <= 20231211) {
            binding.webView.loadUrl("file:///android_asset/privacy/Privacy_policy_test.html");
        } else {
            // The file name comes from the privacy_file string resource, so it can vary with the
            // resource configuration, such as the app language.
            String assetPath = "file:///android_asset/privacy/"+ getString(R.string.privacy_file)+".html";

            binding.webView.loadUrl(assetPath);
        }
    }
}
