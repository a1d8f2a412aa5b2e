/*
 * Holds integer IDs for three animation resources, one constant each.
 */
package org.andengine;

public final class R$anim {
    public static final int fadein=0x7f040000;
    public static final int fadeout=0x7f040001;
    public static final int hold=0x7f040002;
}
