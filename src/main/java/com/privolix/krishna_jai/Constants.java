/*
 * Byte sizes of a Java float (four) and short (two).
 */
package com.privolix.krishna_jai;

public class Constants {
    public static final int BYTES_PER_FLOAT = 4;
    public static final int BYTES_PER_SHORT = 2;
}
