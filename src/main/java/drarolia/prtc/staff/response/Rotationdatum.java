/*
 * Holds one rotation number as a String.
 */
package drarolia.prtc.staff.response;

public class Rotationdatum {
    /**
     * Gson binds fields, not accessors, so the JSON key is rotation_no even though the accessors
     * are named RotationNo.
     */
    private String rotation_no;

    public String getRotationNo() {
        return rotation_no;
    }

    public void setRotationNo(String rotationNo) {
        this.rotation_no = rotationNo;
    }

    @Override
    public String toString() {
        return "Rotationdatum{" +
                "rotationNo='" + rotation_no + '\'' +
                '}';
    }
}
