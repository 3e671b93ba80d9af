/*
 * Names integer codes for token kinds such as path operators, attributes, brackets, comparison and
 * boolean operators, text strings and integers, so each kind of token can be told apart by number.
 */
package xmlget.server;

/**
 * The twenty constants take each value from 0 to 19 exactly once, so no two token kinds share a
 * code.
 */
public class sym {
    public static final int MULTIPLICITYOP = 12;
    public static final int COMPARISONOP = 13;
    public static final int PATHOP = 7;
    public static final int ATTRIBUTE = 8;
    public static final int LSQUARE = 2;
    public static final int RSQUARE = 3;
    public static final int LROUND = 5;
    public static final int SETOP = 16;
    public static final int BOOLEANOP = 11;
    public static final int DISPLAYOPERATION = 17;
    public static final int RECURSIVEOP = 14;
    public static final int ELEMENTNAME = 10;
    public static final int EOF = 0;
    public static final int TEXTSTRING = 9;
    public static final int error = 1;
    public static final int RROUND = 6;
    public static final int WILDCARDATTRIBUTE = 18;
    public static final int INTEGER = 19;
    public static final int DOT = 4;
    public static final int WILDCARD = 15;
}
