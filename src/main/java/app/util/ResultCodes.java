/*
 * Integer status codes: unset 0, ok 1, failed 2.
 */
package app.util;

public class ResultCodes {
    public static int unset   = 0;
    public static int ok      = 1;
    public static int failed  = 2;
}
