package com.obrerix.joytrip.widget;

import android.app.Dialog;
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

import com.obrerix.joytrip.databinding.DialogApproveBinding;

/**
 * A tip with a single approve button and a "don't show again" check box. The button reports the
 * check box: onYes when it is checked, onNo when it is not.
 */
public class ApproveDialog extends DialogFragment {
    private static final String ARG_TITLE = "title";
    private static final String ARG_MESSAGE = "message";
    private static final String ARG_APPROVE = "approve";

    public interface Listener {
        void onYes();

        void onNo();
    }

    private DialogApproveBinding binding;
    private Listener listener;

    /**
     * Texts go into the arguments so they survive re-creation. The listener is only kept in a
     * field, so a re-created dialog just closes on approve.
     */
    public static ApproveDialog newInstance(String title, String message, String approve,
                                            Listener listener) {
        ApproveDialog dialog = new ApproveDialog();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_MESSAGE, message);
        args.putString(ARG_APPROVE, approve);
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
        binding = DialogApproveBinding.inflate(inflater, container, false);
        // The window itself is transparent, so a layout without its own background gets white.
        if (binding.getRoot().getBackground() == null) {
            binding.getRoot().setBackgroundColor(Color.WHITE);
        }
        Bundle args = requireArguments();
        binding.dialogTitle.setText(args.getString(ARG_TITLE));
        binding.extraMessage.setText(args.getString(ARG_MESSAGE));
        binding.positiveLabel.setText(args.getString(ARG_APPROVE));
        // Tapping the label next to the box toggles it too.
        binding.positiveLabel.setOnClickListener(v -> {
            // The state is read before dismiss, which releases the binding.
            boolean checked = binding.checkBox.isChecked();
            dismiss();
            if (listener == null) return;
            if (checked) {
                listener.onYes();
            } else {
                listener.onNo();
            }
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
