/*
 * Subclasses are built through withTexts, which puts the texts into the arguments and the listener
 * into a field, and they fill their inflated views with showTexts in onCreateView. Button clicks
 * go through closeWith, which dismisses the dialog and then calls onYes or onNo. onCreate removes
 * the title bar before the dialog is built, and onStart sizes the window each time the dialog
 * starts.
 */
package com.obrerix.joytrip.widget;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * The frame the app's dialogs share: no title bar, a transparent window 85% of the shorter screen
 * side wide (so it looks the same in both orientations), and the yes/no listener. Texts go into
 * the arguments so they survive re-creation; the listener is only kept in a field, so a re-created
 * dialog just closes on its buttons.
 */
public abstract class BaseDialog extends DialogFragment {
    protected static final String ARG_TITLE = "title";
    protected static final String ARG_MESSAGE = "message";
    protected static final String ARG_YES = "yes";
    protected static final String ARG_NO = "no";

    public interface Listener {
        void onYes();

        void onNo();
    }

    protected Listener listener;

    /**
     * Generic, so each subclass's newInstance gets its own type back without a cast.
     */
    protected static <T extends BaseDialog> T withTexts(T dialog, Listener listener, String title,
                                                        String message, String yes, String no) {
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_MESSAGE, message);
        args.putString(ARG_YES, yes);
        args.putString(ARG_NO, no);
        dialog.setArguments(args);
        // A null listener is allowed; closeWith then only dismisses.
        dialog.listener = listener;
        return dialog;
    }

    /**
     * Fills the dialog's views from the arguments (title and no may be null: not shown) and wires
     * yes and no to the listener.
     */
    protected void showTexts(@Nullable TextView title, TextView message, TextView yes, @Nullable TextView no) {
        // requireArguments throws if the dialog was not made through withTexts, because there
        // would be no texts to show.
        Bundle args = requireArguments();
        // A null string in the arguments shows as empty text.
        if (title != null) title.setText(args.getString(ARG_TITLE));
        message.setText(args.getString(ARG_MESSAGE));
        yes.setText(args.getString(ARG_YES));
        yes.setOnClickListener(v -> closeWith(true));
        if (no != null) {
            no.setText(args.getString(ARG_NO));
            no.setOnClickListener(v -> closeWith(false));
        }
    }

    /**
     * Closes the dialog first, then tells the listener.
     */
    protected void closeWith(boolean yes) {
        dismiss();
        if (listener == null) return;
        if (yes) {
            listener.onYes();
        } else {
            listener.onNo();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run in onCreate, before DialogFragment builds its Dialog, for the no-title style to
        // apply; theme 0 keeps the default dialog theme.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // onStart can run with no dialog, for example when showsDialog is false, so sizing is
        // skipped then.
        if (dialog == null || dialog.getWindow() == null) return;
        Window window = dialog.getWindow();
        // The transparent background lets the layout's own shape show instead of the default
        // dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Example: on a 1080 × 2340 screen the shorter side is 1080, so the width is 918 pixels in
        // portrait and in landscape; the height wraps the content.
        int width = (int) (Math.min(dm.widthPixels, dm.heightPixels) * 0.85f);
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
