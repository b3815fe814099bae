package com.renmetra.lib.uicontrols;

import java.util.Arrays;
import java.util.List;

/**
 * Picks a color for a key (the text shown in a one-character image) from a fixed palette, so the
 * same text always gets the same color.
 */
public class ColorGenerator {

    public static final ColorGenerator DEFAULT = new ColorGenerator(Arrays.asList(
            0xfff16364, 0xfff58559, 0xfff9a43e, 0xffe4c62e, 0xff67bf74,
            0xff59a2be, 0xff2093cd, 0xffad62a7, 0xff805781));

    private final List<Integer> colors;

    private ColorGenerator(List<Integer> colors) {
        this.colors = colors;
    }

    public int getColor(Object key) {
        return colors.get(Math.abs(key.hashCode() % colors.size()));
    }
}
