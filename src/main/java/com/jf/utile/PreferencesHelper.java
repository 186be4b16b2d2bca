/*
 * Wraps one named SharedPreferences file opened in private mode, with typed getters and setters
 * for string, int, long and boolean values. Each setter starts a fresh editor, writes one key and
 * commits synchronously, so the value is stored when the call returns. Getters read directly from
 * the preferences and fall back to a default given by the caller or fixed in the method.
 */
package com.jf.utile;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * Preferences(偏好设置)工具类
 *  
 */
public class PreferencesHelper {

	Context context;
	SharedPreferences sp;
	SharedPreferences.Editor editor;

	/**
	 * 获取SharedPreferences时传递的 SharedPreferences名称
	 * 
	 * @param context
	 * @param name
	 */
	public PreferencesHelper(Context context, String name) {
		this.context = context;
		// MODE_PRIVATE limits the file to this app; another helper opened with the same name reads
		// and writes the same stored values.
		this.sp = this.context.getSharedPreferences(name, Context.MODE_PRIVATE);
		this.editor = sp.edit();
	}

	/**
	 * 保存一个可以被持久化的值
	 * 
	 * @param key
	 * @param value
	 */
	public void setValue(String key, String value) {
		editor = sp.edit();
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * 获取key在SharedPreferences中对应的值
	 * 
	 * @param key
	 * @param defValue
	 * @return 返回value如果SharedPreferences中存在key对应的键值对 否则返回 defValue
	 */
	public String getValue(String key, String defValue) {
		return sp.getString(key, defValue);
	}

	public String getValue(String key) {
		// A missing key reads as an empty string, not null.
		return sp.getString(key, "");
	}

	public void setValue(String key, int value) {
		editor = sp.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public void setValue(String key, long value) {
		editor = sp.edit();
		editor.putLong(key, value);
		editor.commit();
	}

	public int getValueInt(String key) {
		// A missing key reads as 0, which cannot be told apart from a stored 0.
		return sp.getInt(key, 0);
	}

	public long getValueLong(String key, long defValue) {
		return sp.getLong(key, defValue);
	}

	public int getValueInt(String key, int defValue) {
		return sp.getInt(key, defValue);
	}

	public void setValue(String key, boolean value) {
		editor = sp.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public boolean getValueBoolean(String key, boolean defValue) {
		return sp.getBoolean(key, defValue);
	}

	public int getSize() {
		if (sp.getAll() == null)
			return 0;
		return sp.getAll().size();
	}

	public void remove(String key) {
		// Unlike the setters, remove and clear reuse the editor field, which is the one made by
		// the most recent setter or by the constructor.
		editor.remove(key);
		editor.commit();
	}

	public Map<String, ?> getAll() {
		return sp.getAll();
	}

	public void clear() {
		editor.clear();
		editor.commit();
	}

}
