package com.teldavo.controls.picker;

import java.util.Comparator;
import java.util.Map;

/**
 * 
 * The Class MapComparator is a Custom Comparator used for Sorting a List
 */
public class MapComparator implements Comparator<Object> {
	private final String key;
	
	/**
	 * Instantiates a new map comparator.
	 * 
	 * @param key
	 *            the key
	 */
	public MapComparator(String key) {
		this.key = key;
	}
	
	/**
	 * Compare two objects.
	 * 
	 * @param first
	 *            the first
	 * @param second
	 *            the second
	 * @return the int
	 */
	public int compare(Object first, Object second) {
		// Both arguments must be maps. If either value under the key is missing or null, the pair
		// compares equal.
		Map<String, Object> firstMap = (Map<String, Object>) first;
		Map<String, Object> secondMap = (Map<String, Object>) second;
		Object firstObject = firstMap.get(key);
		Object secondObject = secondMap.get(key);
		if(firstObject !=null && secondObject !=null){
			// The first value's type picks the comparison. The second value is parsed from its
			// text, so it must read as the same kind of number.
			if(firstObject instanceof Double){
				return Double.compare(Double.parseDouble(String.valueOf(firstObject)), Double.parseDouble(String.valueOf(secondObject)));
			}else if (firstObject instanceof Integer){
				return Integer.parseInt(String.valueOf(firstObject)) - Integer.parseInt(String.valueOf(secondObject));
			}else if (firstObject instanceof Long){
				return Long.compare(Long.parseLong(String.valueOf(firstObject)), Long.parseLong(String.valueOf(secondObject)));
			}else if (firstObject instanceof Float){
				return (int)(Float.parseFloat(String.valueOf(firstObject)) - Float.parseFloat(String.valueOf(secondObject)));
			}else{
				// Any other type is ordered by its text, so "10" sorts before "9".
				return String.valueOf(firstObject).compareTo(String.valueOf(secondObject));
			}
	    }
		return 0;
	}
}
