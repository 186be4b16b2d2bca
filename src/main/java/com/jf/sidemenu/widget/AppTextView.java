package com.jf.sidemenu.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.jf.sidemenu.interfaces.LanguageChangableView;

/**
 * TextView whose text can be reloaded after a language change (ViewUtil.updateViewLanguage). It
 * remembers where its text came from: the string resource of android:text in the layout, or the
 * last setTextById / setTextByArrayAndIndex call. Text set as a plain string is left as it is.
 */
public class AppTextView extends AppCompatTextView implements LanguageChangableView {

    /** String resource of the text, 0 when there is none. */
    private int textId = 0;
    /** String array resource and index of the text, arrayId 0 when there is none. */
    private int arrayId = 0;
    private int arrayIndex = 0;

    public AppTextView(Context context) {
        super(context);
    }

    public AppTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readTextId(attrs);
    }

    public AppTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readTextId(attrs);
    }

    private void readTextId(AttributeSet attrs) {
        if (attrs != null) {
            textId = attrs.getAttributeResourceValue(ANDROIDXML, "text", 0);
        }
    }

    @Override
    public void reLoadLanguage() {
        if (arrayId != 0) {
            setTextByArrayAndIndex(arrayId, arrayIndex);
        } else if (textId != 0) {
            setText(textId);
        }
    }

    @Override
    public void setTextById(int resId) {
        textId = resId;
        arrayId = 0;
        setText(resId);
    }

    @Override
    public void setTextWithString(String content) {
        textId = 0;
        arrayId = 0;
        setText(content);
    }

    @Override
    public void setTextByArrayAndIndex(int arrayId, int index) {
        this.arrayId = arrayId;
        this.arrayIndex = index;
        textId = 0;
        String[] texts = getResources().getStringArray(arrayId);
        if (index >= 0 && index < texts.length) {
            setText(texts[index]);
        }
    }
}
