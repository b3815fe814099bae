/*
 * Orders maps of strings by the value each holds under one key, with optional case-insensitive
 * comparison.
 */
package com.teldavo.picker;

import java.util.Comparator;
import java.util.Map;

public class MapComparator implements Comparator<Object> {

    private final String key;
    private final boolean shouldIgnoreCase;

    public MapComparator(String key, boolean shouldIgnoreCase) {
        this.key = key;
        this.shouldIgnoreCase = shouldIgnoreCase;
    }

    /**
     * Sorting through the Comparator interface does not call this overload. It always compares
     * case-sensitively and throws NullPointerException when either map has no value for the key.
     */
    public int compare(Map<String, String> first, Map<String, String> second) {
        String firstValue = first.get(key);
        String secondValue = second.get(key);
        return firstValue.compareTo(secondValue);
    }

    @Override
    public int compare(Object firstObject, Object secondObject) {
        Map first = (Map<String, String>) firstObject;
        Map second = (Map<String, String>) secondObject;
        String firstValue = (String) first.get(key);
        String secondValue = (String) second.get(key);
        // If either map has no value for the key, the pair counts as equal. With shouldIgnoreCase,
        // apple sorts before Banana; a case-sensitive compare puts Banana first, since B (66) is
        // below a (97).
        if (firstValue != null && secondValue != null) {
            int compare;
            if (shouldIgnoreCase) {
                compare = firstValue.compareToIgnoreCase(secondValue);
            } else {
                compare = firstValue.compareTo(secondValue);
            }
            return compare;
        }
        return 0;
    }
}
