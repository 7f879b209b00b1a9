/*
 * Separator regex for device names: a space, underscore or hyphen, or nine characters followed by
 * a NUL.
 */
package com.melnovel.melnovel.core.configs;

public class CommConfig {

    public static String SPLITSTR = "[ _-]|.{9}\\x00";

}
