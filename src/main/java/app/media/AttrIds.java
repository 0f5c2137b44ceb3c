/*
 * Holds two fixed int tables, primaryAttrs with four values and secondaryAttrs with eleven, built
 * once when the class loads.
 */
package app.media;

public abstract class AttrIds {
    public static final int[] primaryAttrs;
    public static final int[] secondaryAttrs;

    static {
        int[] iArr = {2130968743, 2130968830, 2130969112, 2130969774};
        primaryAttrs = iArr;
        int[] iArr2 = {2130969886, 2130969887, 2130969888, 2130969889, 2130969890, 2130969891, 2130969892, 2130969893, 2130969894, 2130969895, 2130969896};
        secondaryAttrs = iArr2;
    }
}
