/*
 * Shows a loading dialog built in code each time show is called. The dialog is a vertical rounded
 * box holding a spinner or an icon and an optional message, and in full-screen mode it is centered
 * in a window that fills the screen. The static currentHUD points at the dialog on screen: show
 * dismisses the previous one first, and both dismisss and the overridden dismiss clear the
 * pointer. setProgressTintColor acts only through that pointer.
 */
package com.renmetra.lib.dialogbox;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.utils.common.PixelUtil;
import com.teldavo.utils.CITResourceUtils;

/**
 * Loading dialog: a spinner (or an icon) with a message in a rounded box. One HUD is shown at a time.
 */
public class ProgressHUD extends Dialog {

    /**
     * Set at the end of show and cleared whenever the tracked dialog is dismissed.
     */
    private static ProgressHUD currentHUD;
    /**
     * Stays null when an icon replaces the spinner, so tinting then does nothing.
     */
    private ProgressBar progressBar;

    private ProgressHUD(Context context) {
        super(context);
        // A window feature must be requested before setContentView, which show calls later.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static void show(Context context, String message, boolean indeterminate, boolean cancelable,
                            DialogInterface.OnCancelListener cancelListener, String textColor, String bgColor) {
        // This short form has no icon, is not full screen and dims the screen behind it.
        show(context, message, null, indeterminate, cancelable, cancelListener, textColor, bgColor, false, true);
    }

    /**
     * Shows the HUD.
     *
     * @param icon       shown instead of the spinner when not null
     * @param fullScreen the HUD window fills the screen
     * @param dimBehind  dims the screen behind the HUD
     */
    public static Dialog show(Context context, String message, Drawable icon, boolean indeterminate, boolean cancelable,
                              DialogInterface.OnCancelListener cancelListener, String textColor, String bgColor,
                              boolean fullScreen, boolean dimBehind) {
        // Any HUD already on screen is dismissed first, so only the newest one is tracked.
        dismisss();
        ProgressHUD dialog = new ProgressHUD(context);
        // The 20 dp padding surrounds the box contents, and the message gets half of it, 10 dp,
        // above it.
        int padding = PixelUtil.dpToPx(context, 20);

        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(PixelUtil.dpToPx(context, 10));
        background.setColor(CITResourceUtils.getColorFromName(context, bgColor, Color.argb(200, 0, 0, 0)));
        box.setBackground(background);

        if (icon != null) {
            ImageView imageView = new ImageView(context);
            imageView.setImageDrawable(icon);
            box.addView(imageView);
        } else {
            dialog.progressBar = new ProgressBar(context);
            dialog.progressBar.setIndeterminate(indeterminate);
            box.addView(dialog.progressBar);
        }
        if (!TextUtils.isEmpty(message)) {
            TextView textView = new TextView(context);
            textView.setText(message);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(CITResourceUtils.getColorFromName(context, textColor, Color.WHITE));
            textView.setPadding(0, padding / 2, 0, 0);
            box.addView(textView);
        }

        // The box keeps its wrapped size and sits centered in a container that, with the
        // MATCH_PARENT window below, covers the whole screen.
        if (fullScreen) {
            LinearLayout screen = new LinearLayout(context);
            screen.setGravity(Gravity.CENTER);
            screen.addView(box, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setContentView(screen);
        } else {
            dialog.setContentView(box);
        }
        dialog.setCancelable(cancelable);
        // Touches outside never cancel the dialog; when cancelable, only the back key does.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(cancelListener);

        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background leaves only the rounded box visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.CENTER);
            if (fullScreen) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            if (dimBehind) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                // The dim amount of 0.2 gives a light shade behind the HUD.
                window.getAttributes().dimAmount = 0.2f;
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        }
        currentHUD = dialog;
        dialog.show();
        return dialog;
    }

    /**
     * Colors the spinner of the HUD on screen.
     */
    public static void setProgressTintColor(String color) {
        // This does nothing when no HUD is on screen, when the HUD shows an icon, or when the
        // color is empty.
        if (currentHUD != null && currentHUD.progressBar != null && !TextUtils.isEmpty(color)) {
            currentHUD.progressBar.setIndeterminateTintList(ColorStateList.valueOf(CITResourceUtils.getColorFromName(currentHUD.getContext(), color, Color.WHITE)));
        }
    }

    /**
     * Dismisses the HUD on screen.
     */
    public static void dismisss() {
        if (currentHUD != null) {
            try {
                if (currentHUD.isShowing()) {
                    currentHUD.dismiss();
                }
            } catch (Exception e) {
                LOGHB.e("ProgressHUD", "dismiss " + e.getMessage());
            }
            // The pointer is cleared even when dismissing threw.
            currentHUD = null;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Dismissing a dialog that is no longer current leaves the tracked HUD in place.
        if (currentHUD == this) {
            currentHUD = null;
        }
    }

}
