/*
 * Resolves a dot-separated key path such as name.personal.age against the first element of a list,
 * descending through nested LinkedHashMaps and ArrayLists. getValue splits the path into parsedId
 * and len, then parsemap recurses, with position holding the index of the segment being matched;
 * getValue resets position once the map search ends. A JSONObject element is looked up with the
 * whole id as a single key, without splitting.
 */
package com.renmetra.lib.utils.common;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * This class is the main Algorithm to parse an object
 *
 */

public class ArrayMapFetchData {
	/**
	 * Escaped because String.split takes a regular expression, where a bare dot matches any
	 * character.
	 */
	static final String identifier = "\\.";
	String[] parsedId;
	/**
	 * savedPosition records position on entry to parsemap, so the method can tell whether any key
	 * at this level matched.
	 */
	byte position = 0;
	byte savedPosition = 0;
	/**
	 * Set when the last path segment matches, so the loop returns that entry's value at once.
	 */
	static boolean final_stage;
	static String id;
	static int len;
	ArrayList<Object> arrayList;

	public ArrayMapFetchData() {
	}

	/**
	 * This method returns the value of the corresponding key present in an object based on key passed as id
	 *
	 * @param id e.g :name.personal.age
	 * @param arrayList list whose first element is searched
	 */
	public Object getValue(String id, ArrayList<Object> arrayList) throws Exception {
		if (TextUtils.isEmpty(id) || id == null)
			throw new RuntimeException("Please Note : id cannot be Empty or Null");
		parsedId = id.split(identifier);
		len = parsedId.length;
		if (arrayList == null || arrayList.isEmpty())
			throw new RuntimeException("Please Note : ArrayList cannot be Empty or Null");
		this.arrayList = arrayList;
		Object obj = arrayList.get(0);
		Object val = null;
		if (obj instanceof LinkedHashMap<?, ?>) {
			LinkedHashMap<String, Object> map = (LinkedHashMap<String, Object>) obj;
			val = parsemap(map);
			savedPosition = 0;
			position = 0;
			// A missing path in a map yields this marker string rather than null.
			if (val != null)
				return val;
			else
				return "###KEY_NOTFOUND###";
		} else if (obj instanceof JSONObject) {
			JSONObject jsonObject = (JSONObject) obj;
			// The unsplit id is the key here, so a dotted path is not followed inside a
			// JSONObject.
			if (jsonObject.has(id)) {
				val = jsonObject.opt(id);
				return val;
			} else {
				return "";
			}
		} else {
			return null;
		}
	}

	/**
	 * This method parse the object
	 *
	 * @param map the LinkedHashMap to search
	 */
	 @SuppressWarnings("unchecked")
	public Object parsemap(LinkedHashMap<String, Object> map) throws Exception {
		savedPosition = position;
		Map.Entry<String, Object> entry = null;
		Object val = null;
		// Example: for name.personal.age (len 3), key name moves position to 1 and breaks, and the
		// recursion below searches name's value for personal; only age, at position 2, is the last
		// segment and returns directly.
		for (Map.Entry<String, Object> rec : map.entrySet()) {
			entry = rec;
			if (rec.getKey().equals(parsedId[position])) {
				if ((position + 1) == (len)) {
					final_stage = true;
				} else {
					position++;
					break;
				}
			}
			val = rec.getValue();
			if (final_stage) {
				final_stage = false;
				return val;
			}
		}
		// No key at this level matched the current segment.
		if (position == savedPosition)
			return null;
		else {
			val = null;
			// After the break, entry is the matched entry.
			if(map.containsKey(entry.getKey())){
				val = map.get(entry.getKey());
			}
		}

		if (LinkedHashMap.class.isInstance(val)) {
				val = parsemap((LinkedHashMap<String, Object>)val);
			if (val != null) {
				return val;
			}
		} else if (ArrayList.class.isInstance(val)) {
			Object found = null;
			// Every list element is searched from the same segment, because a failed recursion
			// into an earlier element may have advanced position.
			byte itemPosition = position;
			for (Object item : (ArrayList<Object>) val) {
				if (item instanceof LinkedHashMap) {
					position = itemPosition;
					found = parsemap((LinkedHashMap<String, Object>) item);
					if (found != null) {
						return found;
					}
				}
			}
			val = found;
		} else {
			// A matched intermediate segment whose value is neither a map nor a list ends the
			// search with an exception rather than null.
			throw new RuntimeException("Please Note: The object is not an instance of ArrayList or HashMap");
		}
		return val;
	}
}
