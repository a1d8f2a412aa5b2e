/*
 * Holds integer IDs for raw resources, one public constant per resource. Every value shares the
 * upper half 0x7f05, and the lower half counts up by one from 0x0000 to 0x0041 in the same order
 * as the field names, so no two IDs collide. The fields are static final ints set from constant
 * expressions, so Java copies their values into each class that reads them, and those classes must
 * be recompiled if a value changes.
 */
package org.andengine;

/**
 * Sixty-six constants in all, matching the 0x42 values from 0x7f050000 through 0x7f050041.
 */
public final class R$raw {
    public static final int l01=0x7f050000;
    public static final int l02=0x7f050001;
    public static final int l03=0x7f050002;
    public static final int l04=0x7f050003;
    public static final int l05=0x7f050004;
    public static final int l06=0x7f050005;
    public static final int l07=0x7f050006;
    public static final int l08=0x7f050007;
    public static final int l09=0x7f050008;
    public static final int l10=0x7f050009;
    public static final int l11=0x7f05000a;
    public static final int l12=0x7f05000b;
    /**
     * A suffixed name such as l12a sits right after its base name and takes the next value, so l13
     * moves up to 0x7f05000d.
     */
    public static final int l12a=0x7f05000c;
    public static final int l13=0x7f05000d;
    public static final int l14=0x7f05000e;
    public static final int l15=0x7f05000f;
    public static final int l16=0x7f050010;
    public static final int l17=0x7f050011;
    public static final int l18=0x7f050012;
    public static final int l19=0x7f050013;
    public static final int l20=0x7f050014;
    public static final int l21=0x7f050015;
    public static final int l22=0x7f050016;
    public static final int l23=0x7f050017;
    public static final int l24=0x7f050018;
    public static final int l25a=0x7f050019;
    public static final int l25b=0x7f05001a;
    public static final int l25c=0x7f05001b;
    public static final int l25d=0x7f05001c;
    public static final int l26a=0x7f05001d;
    public static final int l26b=0x7f05001e;
    public static final int l26c=0x7f05001f;
    public static final int l27=0x7f050020;
    public static final int l27a=0x7f050021;
    public static final int l27b=0x7f050022;
    public static final int l27c=0x7f050023;
    /**
     * Ordering goes character by character, so l27cc falls between l27c and l27d and takes the
     * value between theirs.
     */
    public static final int l27cc=0x7f050024;
    public static final int l27d=0x7f050025;
    public static final int l27da=0x7f050026;
    public static final int l27dc=0x7f050027;
    public static final int l27e=0x7f050028;
    public static final int l27f=0x7f050029;
    public static final int l28=0x7f05002a;
    public static final int l28a=0x7f05002b;
    public static final int l29=0x7f05002c;
    public static final int l29a=0x7f05002d;
    public static final int l30=0x7f05002e;
    public static final int l32=0x7f05002f;
    public static final int l33=0x7f050030;
    public static final int l34=0x7f050031;
    public static final int l35=0x7f050032;
    public static final int l36=0x7f050033;
    public static final int l36a=0x7f050034;
    public static final int l36b=0x7f050035;
    public static final int l37=0x7f050036;
    public static final int l37a=0x7f050037;
    public static final int l37b=0x7f050038;
    public static final int l38=0x7f050039;
    public static final int l39=0x7f05003a;
    public static final int l39a=0x7f05003b;
    public static final int l39aa=0x7f05003c;
    public static final int l39b=0x7f05003d;
    public static final int l40=0x7f05003e;
    public static final int l40a=0x7f05003f;
    public static final int l41=0x7f050040;
    /**
     * levels sorts after l41 because 'e' comes after '4', which gives it the last value,
     * 0x7f050041.
     */
    public static final int levels=0x7f050041;
}
