/*
 * Part of the web-service stand-in (see WebService): the fleet dashboard, vehicles by depot and status, detained and idle vehicles, route-assignment percentages, SOS alerts and depot performance.
 */
package webstub;

final class FleetPaths {

    static void register(WebService ws) {
    }
}
