package drarolia.prtc.staff.response;

/**
 * The outcome of renaming a rotation.
 */
public class RotationNameResponse extends DeleteRotationResponse {
}
