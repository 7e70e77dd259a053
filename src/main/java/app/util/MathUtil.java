/*
 * Clamps a long target into the inclusive range from min to max.
 */
package app.util;

public class MathUtil {
    public static long clamp(long min, long target, long max) {
        return target < min ? min : (target > max ? max : target);
    }
}
