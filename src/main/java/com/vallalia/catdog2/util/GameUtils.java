/*
 * Declares two public static string constants, shared without any instance.
 */
package com.vallalia.catdog2.util;

public class GameUtils {
    public static final String GAMESCORE="GameScore";
    public static final String CATDOG2_PREF="catDog2SharedPreferences";//group preferences

}
