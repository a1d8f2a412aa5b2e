/*
 * Holds integer IDs for two menu resources, 0x7f080000 and 0x7f080001.
 */
package org.andengine;

public final class R$menu {
    public static final int level_context_menu=0x7f080000;
    public static final int level_manager_options_menu=0x7f080001;
}
