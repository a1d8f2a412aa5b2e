/*
 * Holds integer IDs for eight view elements, one public constant per element.
 */
package org.andengine;

public final class R$id {
    public static final int dialog_image=0x7f090001;
    public static final int dialog_text=0x7f090002;
    public static final int edit_level=0x7f090005;
    /**
     * Fields are listed by name, but layout_root holds the lowest value, 0x7f090000, and
     * dialog_image follows at 0x7f090001.
     */
    public static final int layout_root=0x7f090000;
    public static final int new_level=0x7f090007;
    public static final int share_level=0x7f090006;
    public static final int text1=0x7f090003;
    public static final int text2=0x7f090004;
}
