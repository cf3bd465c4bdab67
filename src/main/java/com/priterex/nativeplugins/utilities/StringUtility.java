/*
 * Tells whether a string is null or has no characters.
 */
package com.priterex.nativeplugins.utilities;

public class StringUtility
{
    public static boolean isNullOrEmpty(String value)
    {
        return value == null || value.isEmpty();
    }
}
