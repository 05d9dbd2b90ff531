/*
 * Binds internal letter rows into item_user_center, filling the title, update time and content
 * from each model. It has no click override, so each row gets the base adapter's whole-row click
 * handler.
 */
package com.alvatix.yinuo.gy.usercenter.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alvatix.yinuo.gy.R;
import com.alvatix.yinuo.gy.model.InternalLetterModel;

public class UserMessageAdapter extends BaseRecycleAdapter<InternalLetterModel> {


    @Override
    protected void bindView(int position, View convertView, InternalLetterModel itemEntity) {
        if (itemEntity == null) {
            return;
        }
        // Views are looked up on every bind, since the base holder keeps no references to them.
        TextView title = convertView.findViewById(R.id.tv_title);
        TextView time = convertView.findViewById(R.id.tv_time);
        TextView content = convertView.findViewById(R.id.tv_content);
        // A null or empty field empties its TextView, so no text from an earlier bind of this view
        // stays.
        if (!TextUtils.isEmpty(itemEntity.getTitle())) {
            title.setText(itemEntity.getTitle());
        } else {
            title.setText("");
        }
        if (!TextUtils.isEmpty(itemEntity.getUpdatedAt())) {
            time.setText(itemEntity.getUpdatedAt());
        } else {
            time.setText("");
        }
        if (!TextUtils.isEmpty(itemEntity.getContent())) {
            content.setText(itemEntity.getContent());
        } else {
            content.setText("");
        }
    }

    /**
     * Layout that the base adapter inflates for each new row.
     */
    @Override
    protected int getLayout() {
        return R.layout.item_user_center;
    }
}
