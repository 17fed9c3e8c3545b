/*
 * Four side constants whose ordinals 0 to 3 follow declaration order.
 */
package com.albeno.engine.common;

/**
 * Direction enum
 */
public enum Direction {
    Left, Right, Top, Bottom
}
