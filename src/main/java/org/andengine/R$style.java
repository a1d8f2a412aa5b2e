/*
 * Holds the single integer ID for the Theme_NoBackground style resource.
 */
package org.andengine;

public final class R$style {
    public static final int Theme_NoBackground=0x7f070000;
}
