/*
 * Part of the web-service stand-in (see WebService): attendance, its daily summary, the duty roster and bus-stand timings.
 */
package webstub;

final class AttendancePaths {

    static void register(WebService ws) {
    }
}
