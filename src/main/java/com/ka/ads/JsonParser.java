package com.ka.ads;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills the public fields of a class from the JSON members of the same names.
 */
public class JsonParser {

	/**
	 * Returns null when the text is not a JSON object.
	 */
	public static Object parseObject(Class cls, String json) {
		try {
			return fill(cls, new JSONObject(json));
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Returns an array of cls built from the answer's "list", or null when the text does not parse
	 * or has no list.
	 */
	public static Object parseArray(Class cls, String json) {
		try {
			JSONArray list = new JSONObject(json).getJSONArray("list");
			Object array = Array.newInstance(cls, list.length());
			for (int i = 0; i < list.length(); i++) {
				Array.set(array, i, fill(cls, list.getJSONObject(i)));
			}
			return array;
		} catch (Exception e) {
			return null;
		}
	}

	private static Object fill(Class cls, JSONObject json) throws Exception {
		Object object = cls.newInstance();
		for (Field field : cls.getFields()) {
			if (Modifier.isStatic(field.getModifiers()) || !json.has(field.getName())) {
				continue;
			}
			Class type = field.getType();
			String name = field.getName();
			if (type == int.class) {
				field.setInt(object, json.getInt(name));
			} else if (type == long.class) {
				field.setLong(object, json.getLong(name));
			} else if (type == double.class) {
				field.setDouble(object, json.getDouble(name));
			} else if (type == boolean.class) {
				field.setBoolean(object, json.getBoolean(name));
			} else if (type == String.class) {
				field.set(object, json.isNull(name) ? null : json.getString(name));
			} else {
				throw new JSONException("unsupported field " + name);
			}
		}
		return object;
	}
}
