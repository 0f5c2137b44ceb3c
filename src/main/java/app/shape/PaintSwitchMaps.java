/*
 * Static lookup tables that turn Paint.Cap, Paint.Join and Path.FillType constants into small case
 * numbers, indexed by each constant's ordinal. SQUARE and ROUND caps map to 1 and 2, MITER and
 * ROUND joins map to 1 and 2, and EVEN_ODD fill maps to 1; every other constant reads 0.
 */
package app.shape;

import android.graphics.Paint;
import android.graphics.Path;

public abstract class PaintSwitchMaps {
    public static final int[] $SwitchMap$android$graphics$Paint$Cap;
    public static final int[] $SwitchMap$android$graphics$Paint$Join;
    public static final int[] $SwitchMap$android$graphics$Path$FillType;

    static {
        int[] capMap = new int[Paint.Cap.values().length];
        // A constant missing at runtime raises NoSuchFieldError, which is swallowed so that its
        // slot stays 0 and class initialization still succeeds.
        try {
            capMap[Paint.Cap.SQUARE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            capMap[Paint.Cap.ROUND.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$android$graphics$Paint$Cap = capMap;
        int[] joinMap = new int[Paint.Join.values().length];
        try {
            joinMap[Paint.Join.MITER.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            joinMap[Paint.Join.ROUND.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$android$graphics$Paint$Join = joinMap;
        int[] fillTypeMap = new int[Path.FillType.values().length];
        try {
            fillTypeMap[Path.FillType.EVEN_ODD.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$android$graphics$Path$FillType = fillTypeMap;
    }
}
