/*
 * Splits ClassifyInfo entries into those whose trimmed name starts with a common CJK ideograph and
 * all others. It sorts each group with SortByNameA2Z_Classify and rewrites the same list with the
 * other group first. It then appends the result to the fragment's styleList and sends message 0,
 * which the fragment's handler treats as INIT_RESOURCE.
 */
package com.jf.sidemenu.UI.fragments.inner.fragments;

import android.text.TextUtils;

import com.jf.utile.SortByNameA2Z_Classify;
import com.sollenex.protocol.ClassifyInfo;

import java.util.ArrayList;
import java.util.Collections;

class StyleListSorter implements Runnable {
    final TabStyleFragment fragment;
    final ArrayList styles;

    StyleListSorter(TabStyleFragment fragment, ArrayList styles) {
        this.fragment = fragment;
        this.styles = styles;
    }

    @Override
    public void run() {
        ArrayList<ClassifyInfo> chStyles = new ArrayList<>();
        ArrayList<ClassifyInfo> enStyles = new ArrayList<>();
        for (Object obj : styles) {
            ClassifyInfo classifyInfo = (ClassifyInfo) obj;
            String name = classifyInfo.getClssify_name().trim();
            if (!TextUtils.isEmpty(name) &&
                    name.length() > 0 && String.valueOf(name.charAt(0)).matches("[\u4e00-\u9fa5]")) {
                chStyles.add(classifyInfo);
            } else {
                enStyles.add(classifyInfo);
            }
        }
        Collections.sort(chStyles, new SortByNameA2Z_Classify());
        Collections.sort(enStyles, new SortByNameA2Z_Classify());
        // The caller's list is reordered in place, and any element that is not a ClassifyInfo
        // makes the cast above throw.
        styles.clear();
        styles.addAll(enStyles);
        styles.addAll(chStyles);

        //Refresh UI
        fragment.styleList.addAll(styles);

        // 0: show the style list
        fragment.handler.sendEmptyMessage(0);
    }
}
