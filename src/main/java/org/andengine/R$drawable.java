/*
 * Holds the single integer ID for the icon drawable resource.
 */
package org.andengine;

public final class R$drawable {
    public static final int icon=0x7f020000;
}
