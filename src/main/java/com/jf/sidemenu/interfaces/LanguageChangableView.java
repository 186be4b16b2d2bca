/*
 * Contract for text views that reload their text when the language changes. Text can be set by
 * resource id, by plain string or by an entry in a string array.
 */
package com.jf.sidemenu.interfaces;

public interface LanguageChangableView {
    public static final String ANDROIDXML = "http://schemas.android.com/apk/res/android";

    /** 根据语言重新加载界面 */
    public void reLoadLanguage();

    /** 通过资源Id设置文本显示 */
    public void setTextById(int resId);

    /** 根据字符串设置文本显示 */
    public void setTextWithString(String content);

    /** 通过字符串数组设置文本显示 */
    public void setTextByArrayAndIndex(int arrayId, int index);
}
