/*
 * Part of the web-service stand-in (see WebService): route assignment and rotations.
 */
package webstub;

final class RotationPaths {

    static void register(WebService ws) {
    }
}
