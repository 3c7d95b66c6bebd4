/*
 * Single-button version of BaseDialog. newInstance stores the texts with no "no" label.
 * onCreateView fills the title, message and approve button, then replaces the button's click
 * handler so the answer comes from the check box.
 */
package com.obrerix.joytrip.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obrerix.joytrip.databinding.DialogApproveBinding;

/**
 * A tip with a single approve button and a "don't show again" check box. The button reports the
 * check box: onYes when it is checked, onNo when it is not.
 */
public class ApproveDialog extends BaseDialog {

    public static ApproveDialog newInstance(String title, String message, String approve,
                                            Listener listener) {
        // The "no" label is null, and no negative view is passed to showTexts, so it is never
        // read.
        return withTexts(new ApproveDialog(), listener, title, message, approve, null);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        DialogApproveBinding binding = DialogApproveBinding.inflate(inflater, container, false);
        showTexts(binding.dialogTitle, binding.extraMessage, binding.positiveLabel, null);
        // Set after showTexts, so it replaces the closeWith(true) handler that showTexts put on
        // the same button.
        binding.positiveLabel.setOnClickListener(v -> closeWith(binding.checkBox.isChecked()));
        return binding.getRoot();
    }
}
