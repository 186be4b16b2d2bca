package com.jf.utile;

import android.icu.text.Collator;

import com.sollenex.protocol.ClassifyInfo;

import java.util.Comparator;
import java.util.Locale;

/**
 * Orders albums, artists and styles (ClassifyInfo) by name, the ClassifyInfo counterpart of
 * SortByNameA2Z: leading and trailing spaces do not count, and names compare by Chinese-locale
 * collation. A ClassifyInfo is never a folder, so there is no folder-first rule.
 */
public class SortByNameA2Z_Classify implements Comparator<ClassifyInfo> {

	@Override
	public int compare(ClassifyInfo object1, ClassifyInfo object2) {
		Collator ca = Collator.getInstance(Locale.CHINA);
		// A null name throws, as in SortByNameA2Z. ClassifyInfo starts with an empty name.
		String name1 = object1.getClssify_name().trim();
		String name2 = object2.getClssify_name().trim();
		return ca.getCollationKey(name1).compareTo(ca.getCollationKey(name2));
	}
}
