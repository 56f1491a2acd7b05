/*
 * Display styles; Standard is the only value, and ClientConfig always selects it.
 */
package unnamed;

public enum StyleType {
    Standard
}
