/*
 * Part of the web-service stand-in (see WebService): staff locations, conductors on duty in the next two hours, one bus's position, the live map of a depot's buses and nearby buses.
 */
package webstub;

final class MapPaths {

    static void register(WebService ws) {
    }
}
