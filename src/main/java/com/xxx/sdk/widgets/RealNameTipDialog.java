/*
 * Shows a modal tip dialog with a title, a message and one button, opened through the static
 * showDialog. showDialog builds the window, fills the fields and then calls doShow, which inflates
 * the layout and binds the views. The fields must be set before doShow because it reads them while
 * binding. The button's label and behaviour both follow canDismiss: when true the button closes
 * the dialog, otherwise the dialog stays open. In both cases the listener is then notified.
 */
package com.xxx.sdk.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.xxx.sdk.core.utils.ResourceUtils;

public class RealNameTipDialog {
    private Dialog dialog;
    private Activity context;

    private boolean canDismiss;
    private String title;
    private String content;
    private IRealNameTipClickListener clickListener;

    public interface IRealNameTipClickListener {
        public void onClicked();
    }

    public RealNameTipDialog(Activity activity, int theme) {
        super();
        this.context = activity;
        dialog = new Dialog(activity, theme);
        // Back presses and outside taps do not close the dialog, so only the button or dismiss()
        // can close it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void doShow() {
        dialog.show();
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The content view is set after show(), so the view lookups below only work from this
        // point on.
        window.setContentView(ResourceUtils.getResourceID(context, "R.layout.x_rn_tip_layout"));
        Button okButton = (Button) ResourceUtils.getViewByWindow(window, "R.id.x_rn_ok");
        if (canDismiss) {
            okButton.setText(ResourceUtils.getString(context, "R.string.x_rn_tip_ok"));
        } else {
            okButton.setText(ResourceUtils.getString(context, "R.string.x_rn_tip_exit"));
        }
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (canDismiss) {
                    // The dialog closes before the listener runs. When canDismiss is false the
                    // listener runs while the dialog is still showing.
                    dismiss();
                }
                if (clickListener != null) {
                    clickListener.onClicked();
                }
            }
        });
        TextView contentView = (TextView) ResourceUtils.getViewByWindow(window, "R.id.x_rn_tip_content");
        contentView.setText(content);
        TextView titleView = (TextView) ResourceUtils.getViewByWindow(window, "R.id.x_rn_tip_title");
        titleView.setText(title);
    }

    public static void showDialog(Activity activity, String title, String content, boolean needQuit, IRealNameTipClickListener clickListener) {
        RealNameTipDialog d = new RealNameTipDialog(activity, ResourceUtils.getResourceID(activity, "R.style.x_confirm_dialog"));
        d.context = activity;
        d.title = title;
        d.content = content;
        // The needQuit argument is stored as canDismiss and picks both the button label and
        // whether a click closes the dialog.
        d.canDismiss = needQuit;
        d.clickListener = clickListener;
        d.doShow();
    }

    /**
     * Checks for null, and any exception from Dialog.dismiss is printed rather than passed on to
     * the caller.
     */
    public void dismiss() {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
