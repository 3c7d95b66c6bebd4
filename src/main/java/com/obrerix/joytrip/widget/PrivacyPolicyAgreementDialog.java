/*
 * Privacy-policy version of BaseDialog. newInstance puts the content in the message slot and agree
 * and disagree in the yes and no slots. onCreateView inflates the agreement layout and passes all
 * four views to showTexts, so both buttons close the dialog and report to the listener.
 */
package com.obrerix.joytrip.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obrerix.joytrip.databinding.DialogPrivacyPolicyAgreementContentBinding;

/**
 * Shows the privacy policy text in a scroll view with agree and disagree buttons. Agree reports
 * onYes and disagree onNo.
 */
public class PrivacyPolicyAgreementDialog extends BaseDialog {

    public static PrivacyPolicyAgreementDialog newInstance(Context context, String title,
                                                           String content, String agree,
                                                           String disagree, Listener listener) {
        // The slot mapping is what lets showTexts fill the content view and label the two buttons
        // without code of its own.
        return withTexts(new PrivacyPolicyAgreementDialog(), listener, title, content, agree, disagree);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        DialogPrivacyPolicyAgreementContentBinding binding =
                DialogPrivacyPolicyAgreementContentBinding.inflate(inflater, container, false);
        showTexts(binding.dialogTitle, binding.extraMsg, binding.positiveLabel, binding.negativeLabel);
        return binding.getRoot();
    }
}
