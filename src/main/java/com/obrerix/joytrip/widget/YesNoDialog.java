/*
 * Two-button version of BaseDialog. newInstance stores the title, message and labels through
 * withTexts, and onCreateView fills the yes/no layout through showTexts. The listener is called
 * from BaseDialog.closeWith, so this class adds no click handling of its own.
 */
package com.obrerix.joytrip.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obrerix.joytrip.databinding.DialogYesNoContentBinding;

/**
 * A title, a message and two buttons. Yes and no both close the dialog before the listener runs.
 */
public class YesNoDialog extends BaseDialog {

    public static YesNoDialog newInstance(Context context, String title, String message, String yes,
                                          String no, Listener listener) {
        return withTexts(new YesNoDialog(), listener, title, message, yes, no);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        DialogYesNoContentBinding binding = DialogYesNoContentBinding.inflate(inflater, container, false);
        // All four views are passed, so the title shows and the negative button is wired to onNo.
        showTexts(binding.dialogTitle, binding.extraMsg, binding.positiveLabel, binding.negativeLabel);
        return binding.getRoot();
    }
}
