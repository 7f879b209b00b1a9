/*
 * Empty holder type that SerialManager creates once and passes into its read loop.
 */
package core;

public final class SerialGroup {
}
