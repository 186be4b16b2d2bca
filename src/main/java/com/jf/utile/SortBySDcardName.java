/*
 * Orders ResItem entries by title one character at a time, comparing characters below 256 directly
 * and taking pinyin readings from pinyin4j for the others. The first position that differs
 * decides, and when one title is a prefix of the other the shorter one sorts first.
 */
package com.jf.utile;

import com.jf.dream.ResItem;

import java.util.Comparator;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class SortBySDcardName implements Comparator<ResItem> {
	private static  HanyuPinyinOutputFormat format;

	public SortBySDcardName() {
		if(format == null) {
			format = new HanyuPinyinOutputFormat();
			//输出设置，大小写，音标方式
			format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
			format.setToneType(HanyuPinyinToneType.WITH_TONE_NUMBER);
			format.setVCharType(HanyuPinyinVCharType.WITH_V);
		}
	}

	@Override
	public int compare(ResItem o1, ResItem o2) {
		// Pinyin arrays whose first entry equals this string are treated like characters with no
		// reading.
		String placeholder = new String("none0");
		String folderName1 = o1.getTitle();
		String folderName2 = o2.getTitle();

		// A null title sorts before any non-null title; two null titles compare equal.
		if(folderName1==null || folderName2==null) {
			return folderName1==null ? (folderName2==null ? 0 : -1) : 1;
		}

		int len1 = folderName1.length();
		int len2 = folderName2.length();
		int len = len1<len2?len1 :len2;

		for(int i = 0; i<len; i++) {

			try {
				char char1 = folderName1.charAt(i);
				char char2 = folderName2.charAt(i);

				// Both below 256: compared without case first, and if they differ only in case,
				// lowercase wins, e.g. 'a' against 'A' returns 65 - 97 = -32.
				if(char1 < 256 && char2<256) {
					int result = String.valueOf(char1).compareToIgnoreCase(String.valueOf(char2));
					if(result !=0) {
						return result;
					} else if(char1 != char2) {
						return char2 - char1;
					}
				} else if(char1<256 && char2>255) {
					// The single character is compared with the whole reading, e.g. "m" against
					// "ren2" is negative so o1 sorts first; an equal result also gives -1.
					String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(char2, format);
					if(pinyins!=null && !pinyins[0].equals(placeholder)) {
						if(String.valueOf(char1).compareToIgnoreCase(pinyins[0]) > 0) {
							return 1;
						} else {
							return  -1;
						}
					} else {
						// A character with no reading sorts after the character below 256.
						return -1;
					}
				} else if(char2<256 && char1>255) {
					String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(char1, format);
					if(pinyins!=null && !pinyins[0].equals(placeholder)) {
						if(String.valueOf(char2).compareToIgnoreCase(pinyins[0]) > 0) {
							return -1;
						} else {
							return  1;
						}
					} else {
						return 1;
					}

				} else {
					String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(char1, format);
					String[] pinyins2 = PinyinHelper.toHanyuPinyinStringArray(char2, format);
					boolean isHasPinyin1 = pinyins!=null && !pinyins[0].equals(placeholder) ;
					boolean isHasPin2 = pinyins2!=null && !pinyins2[0].equals(placeholder) ;
					if(isHasPinyin1 && isHasPin2) {
						// Equal readings fall through, and the loop moves on to the next position.
						int tempResult = pinyins[0].compareTo(pinyins2[0]);
						if(tempResult != 0) {
							return tempResult;
						}
					} else if(isHasPinyin1 && !isHasPin2) {
						return -1;
					} else if(!isHasPinyin1 && isHasPin2) {
						return 1;
					} else {
						if(!isHasPinyin1 && !isHasPin2) {
							// Neither character has a reading, so their code points decide.
							int tempResult = char1 - char2;
							if(tempResult != 0) {
								return tempResult;
							}
						}
					}
				}

			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
				// A format error makes the pair compare as equal.
				return 0;
			}

		}

		// Every shared position matched, so length decides, e.g. "ab" against "abc" gives 2 - 3 =
		// -1.
		return len1-len2;
	}
}
