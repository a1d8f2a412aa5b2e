/*
 * The seven named puzzle colors; ordinals follow the declared order.
 */
package com.quametec.colorfusion;

enum PuzzleColor {
    red, green, blue, magenta, yellow, cyan, white
}
