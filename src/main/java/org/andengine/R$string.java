/*
 * Holds integer IDs for two string resources, with hello holding the lower value.
 */
package org.andengine;

public final class R$string {
    public static final int app_name=0x7f060001;
    public static final int hello=0x7f060000;
}
