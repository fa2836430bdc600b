/*
 * Groups sixteen integer identifiers under the drawable name as public static fields, with no
 * methods or behavior; code reads them by field name rather than by value.
 */
package app.media;

/**
 * Abstract with no members beyond static fields, so it is never instantiated; the fields are not
 * final and can be reassigned at runtime.
 */
public abstract class DrawableIds {
    public static int drawableIdOne = 2131165294;
    public static int drawableIdTwo = 2131165295;
    public static int drawableIdThree = 2131165296;
    public static int drawableIdFour = 2131165297;
    public static int drawableIdFive = 2131165305;
    public static int drawableIdSix = 2131165306;
    public static int drawableIdSeven = 2131165331;
    public static int drawableIdEight = 2131165335;
    public static int drawableIdNine = 2131165336;
    public static int drawableIdTen = 2131165338;
    public static int drawableIdEleven = 2131165344;
    public static int drawableIdTwelve = 2131165345;
    public static int drawableIdThirteen = 2131165351;
    public static int drawableIdFourteen = 2131165353;
    public static int drawableIdFifteen = 2131165354;
    public static int drawableIdSixteen = 2131165383;
}
