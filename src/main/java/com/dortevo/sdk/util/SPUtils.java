/*
 * Stores and reads simple values in one private SharedPreferences file named by FILE_NAME, which
 * every method opens afresh through the given Context. put chooses the typed setter from the
 * value's runtime class. put, remove and clear all finish through SharedPreferencesCompat, which
 * applies the edit asynchronously when Editor.apply can be found and commits synchronously
 * otherwise. Readers must use the getter that matches the type that was stored.
 */
package com.dortevo.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public class SPUtils {
	
	public static final String FILE_NAME = "71chat_sdk.prefs";

	/**
	 * Strings, Integers, Booleans, Floats and Longs keep their type. Anything else is stored as
	 * its toString() text, and null as an empty string. So put(ctx, k, 2.5) stores the string 2.5,
	 * which must be read back with getString, because SharedPreferences throws ClassCastException
	 * on a type mismatch.
	 */
	public static void put(Context context, String key, Object object) {

		SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();

		if (object instanceof String) {
			editor.putString(key, (String) object);
		} else if (object instanceof Integer) {
			editor.putInt(key, (Integer) object);
		} else if (object instanceof Boolean) {
			editor.putBoolean(key, (Boolean) object);
		} else if (object instanceof Float) {
			editor.putFloat(key, (Float) object);
		} else if (object instanceof Long) {
			editor.putLong(key, (Long) object);
		} else {
			editor.putString(key, null == object ? "" : object.toString());
		}

		SharedPreferencesCompat.apply(editor);
	}
	
	public static boolean getBoolean(Context context, String key,
			boolean defaultObject) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
		return sp.getBoolean(key, defaultObject);

	}
	
	public static String getString(Context context, String key,
			String defaultObject) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
		return sp.getString(key, defaultObject);

	}
	
	
	public static int getInt(Context context, String key, int defaultObject) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
		return sp.getInt(key, defaultObject);

	}

	/**
	 * The preferences hold a primitive long, which is boxed on return.
	 */
	public static Long getLong(Context context, String key, long defaultObject) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
		return sp.getLong(key, defaultObject);

	}

	public static void remove(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.remove(key);
		SharedPreferencesCompat.apply(editor);
	}

	public static void clear(Context context) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.clear();
		SharedPreferencesCompat.apply(editor);
	}

	public static boolean contains(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
		return sp.contains(key);

	}

	public static Map<String, ?> getAll(Context context) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
		return sp.getAll();

	}

	private static class SharedPreferencesCompat {
		/**
		 * Looked up once, when the nested class is first used; null means Editor has no apply
		 * method.
		 */
		private static final Method sApplyMethod = findApplyMethod();

		private static Method findApplyMethod() {
			try {
				Class<SharedPreferences.Editor> clz = SharedPreferences.Editor.class;
				return clz.getMethod("apply");
			} catch (NoSuchMethodException e) {
			}

			return null;
		}

		/**
		 * apply updates memory at once and writes to disk in the background. If the method is
		 * missing or the reflective call throws, control falls through to commit, which writes
		 * synchronously.
		 */
		public static void apply(SharedPreferences.Editor editor) {
			try {
				if (sApplyMethod != null) {
					sApplyMethod.invoke(editor);
					return;
				}
			} catch (IllegalArgumentException e) {
			} catch (IllegalAccessException e) {
			} catch (InvocationTargetException e) {
			}
			editor.commit();
		}
	}
}
