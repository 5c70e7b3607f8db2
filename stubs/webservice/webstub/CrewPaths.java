/*
 * Part of the web-service stand-in (see WebService): the driver's and conductor's month at a glance, score cards, ETA and ETD.
 */
package webstub;

final class CrewPaths {

    static void register(WebService ws) {
    }
}
