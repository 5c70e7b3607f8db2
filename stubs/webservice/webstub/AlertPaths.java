/*
 * Part of the web-service stand-in (see WebService): the alert dashboard, alert lists over a date range, and RC and permit expiry.
 */
package webstub;

final class AlertPaths {

    static void register(WebService ws) {
    }
}
