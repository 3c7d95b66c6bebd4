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

import com.obrerix.joytrip.databinding.DialogPrivacyPolicyAgreementContentBinding;

/**
 * Shows the privacy policy text in a scroll view with agree and disagree buttons. Agree reports
 * onYes and disagree onNo.
 */
public class PrivacyPolicyAgreementDialog extends DialogFragment {
    private static final String ARG_TITLE = "title";
    private static final String ARG_CONTENT = "content";
    private static final String ARG_AGREE = "agree";
    private static final String ARG_DISAGREE = "disagree";

    public interface Listener {
        void onYes();

        void onNo();
    }

    private DialogPrivacyPolicyAgreementContentBinding binding;
    private Listener listener;

    /**
     * Texts go into the arguments so they survive re-creation. The listener is only kept in a
     * field, so a re-created dialog just closes on either button.
     */
    public static PrivacyPolicyAgreementDialog newInstance(Context context, String title,
                                                           String content, String agree,
                                                           String disagree, Listener listener) {
        PrivacyPolicyAgreementDialog dialog = new PrivacyPolicyAgreementDialog();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CONTENT, content);
        args.putString(ARG_AGREE, agree);
        args.putString(ARG_DISAGREE, disagree);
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
        binding = DialogPrivacyPolicyAgreementContentBinding.inflate(inflater, container, false);
        // The window itself is transparent, so a layout without its own background gets white.
        if (binding.getRoot().getBackground() == null) {
            binding.getRoot().setBackgroundColor(Color.WHITE);
        }
        Bundle args = requireArguments();
        binding.dialogTitle.setText(args.getString(ARG_TITLE));
        binding.extraMsg.setText(args.getString(ARG_CONTENT));
        binding.positiveLabel.setText(args.getString(ARG_AGREE));
        binding.negativeLabel.setText(args.getString(ARG_DISAGREE));
        // The dialog is closed first, then the listener runs.
        binding.positiveLabel.setOnClickListener(v -> {
            dismiss();
            if (listener != null) listener.onYes();
        });
        binding.negativeLabel.setOnClickListener(v -> {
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
