/*
 * Lists the levels BaseLogger handles; ERROR is the one it writes.
 */
package lib.app.common.level;

public enum LogLevel {
    ERROR
}
