package com.alvatix.library.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Locale;

/**
 * Dialogs: a window around a given view, a view with cancel and confirm buttons, a call prompt and
 * the date and date-time pickers.
 */
public class DialogUtils {

    /**
     * The fields a date dialog asks for.
     */
    public enum DateType {
        YEAR_MONTH_DATE
    }

    public interface OnConformButtonClickListener {
        /**
         * The dialog stays open; the listener closes it when done.
         */
        void onConformButtonClick(Dialog dialog);
    }

    /**
     * Shows the view in a dialog placed by gravity. width is in pixels or a LayoutParams constant
     * (-1 fills the screen width); the height wraps the view. The window is transparent, so the
     * view brings its own background. A cancelable dialog also closes on an outside touch.
     */
    public static Dialog showDialog(Activity activity, View view, int gravity, boolean cancelable, int width) {
        return show(activity, view, gravity, cancelable, width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * As above, with the width and height given as fractions of the screen size.
     */
    public static Dialog showDialog(Activity activity, View view, int gravity, boolean cancelable,
                                    float widthRatio, float heightRatio) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return show(activity, view, gravity, cancelable, (int) (metrics.widthPixels * widthRatio),
                (int) (metrics.heightPixels * heightRatio));
    }

    /**
     * Shows the view full width under a bar with "取消", the title (may be null) and "确定". Cancel
     * closes the dialog; confirm calls the listener.
     */
    public static Dialog showConformDialog(Activity activity, View view, int gravity, boolean cancelable,
                                           final OnConformButtonClickListener listener, String title) {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(activity);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancelTv = barText(activity, "取消", 0xFF999999);
        TextView titleTv = barText(activity, title, 0xFF333333);
        titleTv.setGravity(Gravity.CENTER);
        TextView conformTv = barText(activity, "确定", 0xFF333333);
        bar.addView(cancelTv);
        bar.addView(titleTv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(conformTv);
        root.addView(bar);
        root.addView(view);

        final Dialog dialog = show(activity, root, gravity, cancelable,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        conformTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConformButtonClick(dialog);
                }
            }
        });
        return dialog;
    }

    /**
     * Shows the number as text and, on "呼叫", opens the dialer with phone filled in.
     */
    public static void showConfirmDialog(final Activity activity, String text, final String phone) {
        new AlertDialog.Builder(activity)
                .setMessage(text)
                .setNegativeButton("取消", null)
                .setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
                    }
                })
                .show();
    }

    /**
     * Date picker opening on today; dates before startYear/startMonth (month 0-based) can't be
     * picked.
     */
    public static Dialog showDateDialog(Activity activity, int startYear, int startMonth, DateType dateType,
                                        final OnDatePickListener listener) {
        return showDatePicker(activity, startYear, startMonth, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                listener.onSelect(year + "年", twoDigits(month + 1) + "月", twoDigits(day) + "日");
            }
        });
    }

    /**
     * Date picker as above, then a 24-hour time picker; the listener gets both with type passed
     * back unchanged.
     */
    public static Dialog showDateAndTimeDialog(final Activity activity, int startYear, int startMonth, final int type,
                                               final OnTimePickListener listener) {
        return showDatePicker(activity, startYear, startMonth, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, final int year, final int month, final int day) {
                Calendar now = Calendar.getInstance();
                new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hour, int minute) {
                        listener.onSelect(year + "年", twoDigits(month + 1) + "月", twoDigits(day) + "日",
                                twoDigits(hour), twoDigits(minute), type);
                    }
                }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true).show();
            }
        });
    }

    private static Dialog showDatePicker(Activity activity, int startYear, int startMonth,
                                         DatePickerDialog.OnDateSetListener listener) {
        Calendar now = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(activity, listener, now.get(Calendar.YEAR),
                now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        Calendar start = Calendar.getInstance();
        start.clear();
        start.set(startYear, startMonth, 1);
        dialog.getDatePicker().setMinDate(start.getTimeInMillis());
        dialog.show();
        return dialog;
    }

    private static Dialog show(Activity activity, View view, int gravity, boolean cancelable, int width, int height) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(gravity);
        window.setLayout(width, height);
        dialog.show();
        return dialog;
    }

    private static TextView barText(Activity activity, String text, int color) {
        TextView textView = new TextView(activity);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                activity.getResources().getDisplayMetrics());
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setTextColor(color);
        textView.setText(text);
        return textView;
    }

    private static String twoDigits(int value) {
        return String.format(Locale.US, "%02d", value);
    }
}
