/*
 * The four screen directions; ordinals follow the declared order.
 */
package com.quametec.colorfusion;

enum Direction {
    up, down, left, right
}
