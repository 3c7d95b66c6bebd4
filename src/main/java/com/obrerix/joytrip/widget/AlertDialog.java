package com.obrerix.joytrip.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.obrerix.joytrip.databinding.DialogAlertContentBinding;

/**
 * A two-button alert with a warning icon and a message. The layout has no title view, so a title
 * passed to newInstance is not shown.
 */
public class AlertDialog extends DialogFragment {
    private static final String ARG_MESSAGE = "message";
    private static final String ARG_YES = "yes";
    private static final String ARG_NO = "no";

    public interface Listener {
        void onYes();

        void onNo();
    }

    private DialogAlertContentBinding binding;
    private Listener listener;

    /**
     * Texts go into the arguments so they survive re-creation. The listener is only kept in a
     * field, so a re-created dialog just closes on either button.
     */
    public static AlertDialog newInstance(Context context, String title, String message, String yes,
                                          String no, Listener listener) {
        AlertDialog dialog = new AlertDialog();
        Bundle args = new Bundle();
        args.putString(ARG_MESSAGE, message);
        args.putString(ARG_YES, yes);
        args.putString(ARG_NO, no);
        dialog.setArguments(args);
        dialog.listener = listener;
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = DialogAlertContentBinding.inflate(inflater, container, false);
        // The window itself is transparent, so a layout without its own background gets white.
        if (binding.getRoot().getBackground() == null) {
            binding.getRoot().setBackgroundColor(Color.WHITE);
        }
        Bundle args = requireArguments();
        binding.extraMsgAlert.setText(args.getString(ARG_MESSAGE));
        binding.positiveLabelAlert.setText(args.getString(ARG_YES));
        binding.negativeLabelAlert.setText(args.getString(ARG_NO));
        // The dialog is closed first, then the listener runs.
        binding.positiveLabelAlert.setOnClickListener(v -> {
            dismiss();
            if (listener != null) listener.onYes();
        });
        binding.negativeLabelAlert.setOnClickListener(v -> {
            dismiss();
            if (listener != null) listener.onNo();
        });
        return binding.getRoot();
    }

    /**
     * Width is 85% of the shorter screen side, so the dialog looks the same in both orientations.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog == null || dialog.getWindow() == null) return;
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = (int) (Math.min(dm.widthPixels, dm.heightPixels) * 0.85f);
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }
}
