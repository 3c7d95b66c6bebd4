/*
 * Alert version of BaseDialog. newInstance stores the texts and listener through withTexts.
 * onCreateView inflates the alert layout and passes its message and two button views to showTexts,
 * which wires yes and no to the listener.
 */
package com.obrerix.joytrip.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obrerix.joytrip.databinding.DialogAlertContentBinding;

/**
 * A two-button alert with a warning icon and a message. The layout has no title view, so a title
 * passed to newInstance is not shown.
 */
public class AlertDialog extends BaseDialog {

    public static AlertDialog newInstance(Context context, String title, String message, String yes,
                                          String no, Listener listener) {
        return withTexts(new AlertDialog(), listener, title, message, yes, no);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        DialogAlertContentBinding binding = DialogAlertContentBinding.inflate(inflater, container, false);
        // The title view is passed as null because this layout has none, so showTexts skips the
        // stored title.
        showTexts(null, binding.extraMsgAlert, binding.positiveLabelAlert, binding.negativeLabelAlert);
        return binding.getRoot();
    }
}
