/*
 * Keeps the latest title and percent in fields and pushes them into the views only while a binding
 * exists. Setters can be called at any time. Before the view is created they only store values,
 * which onViewCreated then shows. After onDestroyView the binding is null, so updates are stored
 * but not shown.
 */
package com.obrerix.joytrip.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obrerix.joytrip.databinding.DialogProgressBinding;

/**
 * A title over a percent progress bar. Callers pass the first title and progress as the arguments
 * "dialog_title" and "dialog_progress", then update both on the UI thread while it shows.
 */
public class ProgressDialog extends BaseDialog {
    private static final String ARG_DIALOG_TITLE = "dialog_title";
    private static final String ARG_PROGRESS = "dialog_progress";

    /**
     * Non-null only between onCreateView and onDestroyView; both show methods check it before
     * touching views.
     */
    private DialogProgressBinding binding;
    private String progressTitle;
    // -1 means not set yet, so the argument value is used.
    private int currentProgress = -1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments only fill values that no setter has given yet, because show() commits
        // later and an update may arrive first.
        Bundle args = getArguments();
        if (args != null) {
            if (progressTitle == null) progressTitle = args.getString(ARG_DIALOG_TITLE);
            if (currentProgress < 0) currentProgress = args.getInt(ARG_PROGRESS, 0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = DialogProgressBinding.inflate(inflater, container, false);
        // A fixed maximum of 100 lets the percent go straight into setProgress.
        binding.progressBar.setMax(100);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showTitle();
        showProgress();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the binding stops setters from reaching views that no longer belong to a
        // window, since the fragment may outlive them.
        binding = null;
    }

    /**
     * Sets the bar and the number, for example 37 shows "37%". Before the view exists the value is
     * only kept and shown once it is created.
     */
    public void setCurrentProgress(int percent) {
        currentProgress = percent;
        showProgress();
    }

    public void setProgressTitle(String title) {
        progressTitle = title;
        showTitle();
    }

    private void showProgress() {
        if (binding == null) return;
        // The -1 sentinel and any other negative value show as 0, so -1 shows "0%". Values above
        // 100 are not capped: 101 fills the bar but prints "101%".
        int percent = Math.max(currentProgress, 0);
        binding.progressBar.setProgress(percent);
        binding.progressNumber.setText(percent + "%");
    }

    private void showTitle() {
        if (binding == null) return;
        binding.progressTitle.setText(progressTitle);
    }
}
