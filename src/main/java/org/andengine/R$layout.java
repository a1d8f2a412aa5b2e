/*
 * Holds integer IDs for three layout resources, counting up from 0x7f030000.
 */
package org.andengine;

public final class R$layout {
    public static final int dialog_layout=0x7f030000;
    public static final int level_list_item=0x7f030001;
    public static final int main=0x7f030002;
}
