/*
 * Stand-in for the OneWay ad SDK (mobi.oneway.export): how an ad ended.
 */
package mobi.oneway.export.enums;

public enum OnewayAdCloseType {
    /** watched to the end (a splash: its count-down ran out) */
    COMPLETED,
    SKIPPED
}
