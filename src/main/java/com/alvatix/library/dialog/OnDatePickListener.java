package com.alvatix.library.dialog;

/**
 * Receives a date picked in {@link DialogUtils#showDateDialog}. Each value ends with its unit
 * character: "2019年", "03月", "07日" (month and day two digits).
 */
public interface OnDatePickListener {

    void onSelect(String year, String month, String day);
}
