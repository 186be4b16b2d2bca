package com.jf.utile;

import android.view.View;
import android.view.ViewGroup;

import com.jf.sidemenu.interfaces.LanguageChangableView;

/**
 * View tree helpers.
 */
public class ViewUtil {

    /**
     * Reloads the text of view and of every view below it that implements LanguageChangableView,
     * after the language changed. A null view does nothing.
     */
    public static void updateViewLanguage(View view) {
        if (view == null) {
            return;
        }
        if (view instanceof LanguageChangableView) {
            ((LanguageChangableView) view).reLoadLanguage();
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                updateViewLanguage(group.getChildAt(i));
            }
        }
    }
}
