/*
 * Orders Song entries for display: entries whose music type is -1 come first, and names inside
 * each group are ordered by an ICU Collator for the China locale. The pinyin output format set up
 * in the constructor is shared by every instance through a static field.
 */
package com.jf.utile;

import android.icu.text.Collator;
import android.text.TextUtils;
import android.util.Log;

import com.sollenex.protocol.Song;

import java.nio.charset.Charset;
import java.util.Comparator;
import java.util.Locale;

import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

public class SortByNameA2Z implements Comparator<Song> {
	private int mType = 0;
	private static  HanyuPinyinOutputFormat format;
	public SortByNameA2Z(int type) {
		// Built once and then reused, because the static field is assigned only while it is still
		// null.
		if(format == null) {
			format = new HanyuPinyinOutputFormat();
			//输出设置，大小写，音标方式
			format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
			format.setToneType(HanyuPinyinToneType.WITH_TONE_NUMBER);
			format.setVCharType(HanyuPinyinVCharType.WITH_V);
		}
		mType= type;
	}
	
	public String utf82gb18030 (String utf8) {
		if(TextUtils.isEmpty(utf8)) {
			return "";
		}
		byte[] b;  
		b = utf8.getBytes(Charset.forName("GB18030"));  
		String str = "";
		 try {
			str = new String(b, "GB18030");
		} catch (Exception e) {
			str = "";
		}
		return  str;
	}
	
	public static boolean isNumeric(String str){
	    for (int i = 0; i < str.length(); i++){
	        if(!Character.isDigit(str.charAt(i))){
	            return false;
	        }
	    }
	    return true;
	}
	
	private boolean isDigtal(char c) {
		return (c >= '0' && c <= '9');
	}

	@Override
	public int compare(Song object1, Song object2) {
		// A new Collator is fetched on every comparison; the names are trimmed first, so leading
		// and trailing spaces do not change the order.
		Collator ca=  Collator.getInstance(Locale.CHINA);
		Log.d("SORT", "-----start compare-----" + System.currentTimeMillis());
		// a music type of -1 marks a folder, which sorts before files
		boolean isFile1 = false;
		isFile1 = (object1.getMusicType() == -1)?true:false;
		boolean isFile2 = false;
		isFile2 = (object2.getMusicType() == -1)?true:false;

		String name1 = object1.getName().trim();
		String name2 = object2.getName().trim();
		if(isFile1 && !isFile2) {
			return -1;
		} else if(!isFile1 && isFile2) {
			return 1;
		} else if((isFile1 && isFile2) || (!isFile1 && !isFile2)) {
			// Here both entries or neither have type -1, so the collation keys alone decide, and
			// equal keys give 0.
			return ca.getCollationKey(name1).compareTo(ca.getCollationKey(name2));
		}
		return 0;
	}
}
