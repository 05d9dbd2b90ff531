/*
 * Binds withdrawal records into item_record_withdrawal. The title, creation time and amount go
 * straight into text views. The state code picks a label, plus one color that is shared by the
 * state text and the dot behind tv_oval. Rows are clicked as whole rows through the base adapter.
 */
package com.alvatix.yinuo.gy.usercenter.adapter;

import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alvatix.yinuo.gy.R;
import com.alvatix.yinuo.gy.model.WithdrawalsListModel;

public class WithdrawalRecordAdapter extends BaseRecycleAdapter<WithdrawalsListModel> {


    @Override
    protected void bindView(int position, View convertView, WithdrawalsListModel itemEntity) {
        if (itemEntity == null) {
            return;
        }
        // Views are looked up on each bind because the base holder keeps no references to them.
        TextView tv_content = convertView.findViewById(R.id.tv_content);
        TextView tv_time = convertView.findViewById(R.id.tv_time);
        TextView tv_state = convertView.findViewById(R.id.tv_state);
        TextView tv_money = convertView.findViewById(R.id.tv_money);
        TextView tv_oval = convertView.findViewById(R.id.tv_oval);
        // The cast needs tv_oval's background in item_record_withdrawal to be a GradientDrawable;
        // otherwise binding throws ClassCastException. Mutated, so each row's dot keeps its own color.
        GradientDrawable drawable = (GradientDrawable)tv_oval.getBackground().mutate();

        // Each text field is set only when its model value is non-empty.
        if (!TextUtils.isEmpty(itemEntity.getTitle())) {
            tv_content.setText(itemEntity.getTitle());
        }
        if (!TextUtils.isEmpty(itemEntity.getCreateTime())) {
            tv_time.setText(itemEntity.getCreateTime());
        }

        if (!TextUtils.isEmpty(itemEntity.getUpMoney())) {
            tv_money.setText(itemEntity.getUpMoney());
        }
        // State arrives as a string code. For example, "4" sets the have_withdrawal label and
        // color_18be17 on both the text and the dot. "1" and "3" both give the no_check label in
        // color_ff5a5a, and "2" gives approved in color_f4be4a. Any other code matches no case and
        // changes neither the label nor the dot.
        if (!TextUtils.isEmpty(itemEntity.getState())) {
            switch (itemEntity.getState()) {
                case "1":
                    tv_state.setText(convertView.getResources().getString(R.string.no_check));
                    tv_state.setTextColor(convertView.getResources().getColor(R.color.color_ff5a5a));
                    drawable.setColor(convertView.getResources().getColor(R.color.color_ff5a5a));
                    break;
                case "2":
                    tv_state.setText(convertView.getResources().getString(R.string.approved));
                    tv_state.setTextColor(convertView.getResources().getColor(R.color.color_f4be4a));
                    drawable.setColor(convertView.getResources().getColor(R.color.color_f4be4a));
                    break;
                case "3":
                    tv_state.setText(convertView.getResources().getString(R.string.no_check));
                    tv_state.setTextColor(convertView.getResources().getColor(R.color.color_ff5a5a));
                    drawable.setColor(convertView.getResources().getColor(R.color.color_ff5a5a));
                    break;
                case "4":
                    tv_state.setText(convertView.getResources().getString(R.string.have_withdrawal));
                    tv_state.setTextColor(convertView.getResources().getColor(R.color.color_18be17));
                    drawable.setColor(convertView.getResources().getColor(R.color.color_18be17));
                    break;
            }
        }
    }

    /**
     * Layout that the base adapter inflates for each row; bindView expects it to contain the five
     * text views it looks up.
     */
    @Override
    protected int getLayout() {
        return R.layout.item_record_withdrawal;
    }
}
