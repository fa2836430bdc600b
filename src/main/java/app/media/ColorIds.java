/*
 * Holds eight mutable static int identifiers grouped under the color name, with no behavior of
 * their own.
 */
package app.media;

public abstract class ColorIds {
    public static int resIdOne = 2131034142;
    public static int resIdTwo = 2131034144;
    public static int resIdThree = 2131034145;
    public static int resIdFour = 2131034146;
    public static int resIdFive = 2131034705;
    public static int resIdSix = 2131034740;
    public static int resIdSeven = 2131034741;
    public static int resIdEight = 2131034742;
}
