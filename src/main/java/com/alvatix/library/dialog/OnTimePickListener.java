package com.alvatix.library.dialog;

/**
 * Receives a date and time picked in {@link DialogUtils#showDateAndTimeDialog}. Year, month and
 * day end with their unit character ("2019年", "03月", "07日"); hour and minute are two digits
 * ("09", "30"). type is the value the caller passed when opening the dialog.
 */
public interface OnTimePickListener {

    void onSelect(String year, String month, String day, String hour, String minute, int type);
}
