/*
 * Holds two mutable static int identifiers grouped under the attribute name.
 */
package app.media;

public abstract class AttrIds {
    public static int attrFirstId = 2130772000;
    public static int attrSecondId = 2130772001;
}
