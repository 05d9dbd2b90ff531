package com.alvatix.yinuo.gy.widget.richtext;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 富文本编辑器：文字段落之间插入图片。
 * A vertical list of text blocks and images. Inserting an image splits the focused text block at
 * the cursor, so text and images always alternate; removing an image (its close mark, or delete
 * at the start of the text after it) joins the text around it again.
 */
public class RichTextEditor extends ScrollView {

    /**
     * One block of the content: inputStr for a text block, imagePath for an image.
     */
    public static class EditData {
        public String inputStr;
        public String imagePath;
    }

    private final LinearLayout mAllLayout;
    private final int mPadding;
    private EditText mLastFocusEdit;

    private final OnKeyListener mKeyListener = new OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Delete at the very start of a text block removes the image above it.
            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                EditText edit = (EditText) v;
                if (edit.getSelectionStart() == 0 && edit.getSelectionEnd() == 0) {
                    int index = mAllLayout.indexOfChild(edit);
                    if (index > 0 && !(mAllLayout.getChildAt(index - 1) instanceof EditText)) {
                        removeImage(mAllLayout.getChildAt(index - 1));
                        return true;
                    }
                }
            }
            return false;
        }
    };

    private final OnFocusChangeListener mFocusListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                mLastFocusEdit = (EditText) v;
            }
        }
    };

    public RichTextEditor(Context context) {
        this(context, null);
    }

    public RichTextEditor(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RichTextEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                getResources().getDisplayMetrics());
        setFillViewport(true);
        mAllLayout = new LinearLayout(context);
        mAllLayout.setOrientation(LinearLayout.VERTICAL);
        addView(mAllLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mLastFocusEdit = createEditText("请输入内容");
        mAllLayout.addView(mLastFocusEdit);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Callers measure(0, 0) to read the width to insert images at; once laid out, an
        // unspecified width keeps the laid-out width rather than shrinking to the text's.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED && getWidth() > 0) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Inserts the image at the cursor of the focused text block: the text after the cursor moves
     * to a new block below the image, which takes the focus.
     *
     * @param imagePath local path or URL, loaded with Glide and given back by buildEditData
     * @param width     width of the image on screen; the editor's width when not positive
     */
    public void insertImage(String imagePath, int width) {
        String text = mLastFocusEdit.getText().toString();
        int cursor = mLastFocusEdit.getSelectionStart();
        if (cursor < 0 || cursor > text.length()) {
            cursor = text.length();
        }
        int index = mAllLayout.indexOfChild(mLastFocusEdit);
        mLastFocusEdit.setText(text.substring(0, cursor));
        addImageView(index + 1, imagePath, width);
        EditText next = createEditText("");
        next.setText(text.substring(cursor));
        mAllLayout.addView(next, index + 2);
        next.requestFocus();
        next.setSelection(0);
        mLastFocusEdit = next;
    }

    /**
     * The content in order, text blocks with nothing but blanks left out.
     */
    public List<EditData> buildEditData() {
        List<EditData> dataList = new ArrayList<>();
        for (int i = 0; i < mAllLayout.getChildCount(); i++) {
            View child = mAllLayout.getChildAt(i);
            EditData data = new EditData();
            if (child instanceof EditText) {
                String text = ((EditText) child).getText().toString();
                if (text.trim().length() == 0) {
                    continue;
                }
                data.inputStr = text;
            } else {
                data.imagePath = (String) child.getTag();
            }
            dataList.add(data);
        }
        return dataList;
    }

    private EditText createEditText(String hint) {
        EditText edit = new EditText(getContext());
        edit.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        edit.setBackground(null);
        edit.setGravity(Gravity.TOP | Gravity.START);
        edit.setPadding(mPadding, mPadding / 2, mPadding, mPadding / 2);
        edit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        edit.setHint(hint);
        edit.setOnKeyListener(mKeyListener);
        edit.setOnFocusChangeListener(mFocusListener);
        return edit;
    }

    /**
     * An image block: the image, with a close mark at its top right; its path is the tag.
     */
    private void addImageView(int index, String imagePath, int width) {
        final FrameLayout frame = new FrameLayout(getContext());
        frame.setTag(imagePath);

        ImageView image = new ImageView(getContext());
        image.setAdjustViewBounds(true);
        frame.addView(image, new FrameLayout.LayoutParams(width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView close = new TextView(getContext());
        close.setText("×");
        close.setTextColor(Color.WHITE);
        close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        close.setGravity(Gravity.CENTER);
        close.setBackgroundColor(0x80000000);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                removeImage(frame);
            }
        });
        frame.addView(close, new FrameLayout.LayoutParams(mPadding * 3, mPadding * 3, Gravity.TOP | Gravity.END));

        mAllLayout.addView(frame, index, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Glide.with(getContext()).load(imagePath).into(image);
    }

    /**
     * Removes an image block and joins the text blocks on either side of it, with the cursor
     * where they meet.
     */
    private void removeImage(View imageBlock) {
        int index = mAllLayout.indexOfChild(imageBlock);
        mAllLayout.removeView(imageBlock);
        View before = mAllLayout.getChildAt(index - 1);
        View after = mAllLayout.getChildAt(index);
        if (before instanceof EditText && after instanceof EditText) {
            EditText edit = (EditText) before;
            String text = edit.getText().toString();
            edit.setText(text + ((EditText) after).getText());
            mAllLayout.removeView(after);
            edit.requestFocus();
            edit.setSelection(text.length());
            mLastFocusEdit = edit;
        }
    }
}
