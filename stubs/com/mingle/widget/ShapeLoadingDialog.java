// Stand-in for the ShapeLoadingDialog library (com.mingle.widget), which no registry here serves:
// a small modal dialog with a spinner and a line of loading text.
package com.mingle.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Builds a dialog in code: a white, rounded, padded panel with a spinner above a text line that
 * setLoadingText fills, shown on a transparent window.
 */
public class ShapeLoadingDialog extends Dialog {
    private final TextView mLoadingTv;

    public ShapeLoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding * 2, padding, padding * 2, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(padding / 2f);
        layout.setBackground(background);

        layout.addView(new ProgressBar(context));
        mLoadingTv = new TextView(context);
        mLoadingTv.setTextColor(Color.DKGRAY);
        mLoadingTv.setPadding(0, padding / 2, 0, 0);
        layout.addView(mLoadingTv);

        setContentView(layout);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public void setLoadingText(CharSequence text) {
        mLoadingTv.setText(text);
    }
}
