/*
 * Strips emoji code points from text entered into an EditText by putting one more InputFilter at
 * the front of its filter chain. Android runs the filters in array order, each taking the previous
 * result, so the emoji are gone before later filters such as a length limit count the text.
 */
package com.alvatix.yinuo.gy.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

/**
 * 输入框表情过滤
 */
public class EmojiUtil {

    /**
     * @description 给输入框加表情过滤；它排在原有过滤（如最大长度）之前，表情不占长度
     */
    public static void setEmojiFilter(EditText editText) {
        // Each call prepends one more filter; the filters already set are kept.
        InputFilter[] old = editText.getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        // Shifts the existing filters up by one so slot 0 is free for the emoji filter.
        System.arraycopy(old, 0, filters, 1, old.length);
        filters[0] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder kept = new StringBuilder();
                boolean dropped = false;
                // Steps by code point so a two-char surrogate pair is tested as one character;
                // "a😀" keeps 'a', drops U+1F600 and returns "a".
                for (int i = start; i < end; ) {
                    int cp = Character.codePointAt(source, i);
                    if (isEmoji(cp)) {
                        dropped = true;
                    } else {
                        kept.appendCodePoint(cp);
                    }
                    i += Character.charCount(cp);
                }
                // null keeps the input as typed.
                return dropped ? kept : null;
            }
        };
        editText.setFilters(filters);
    }

    /**
     * @description 表情、符号图形及其修饰符（变体选择符、零宽连接符）
     */
    private static boolean isEmoji(int cp) {
        return (cp >= 0x1F000 && cp <= 0x1FAFF)     // emoticons, pictographs, flags, skin tones
                || (cp >= 0x2300 && cp <= 0x23FF)   // technical: watch, hourglass...
                || (cp >= 0x2600 && cp <= 0x27BF)   // misc symbols, dingbats
                || (cp >= 0x2B00 && cp <= 0x2BFF)   // stars, arrows
                || (cp >= 0xE0000 && cp <= 0xE007F) // tag sequences
                || cp == 0xFE0F || cp == 0x200D || cp == 0x20E3;
    }
}
