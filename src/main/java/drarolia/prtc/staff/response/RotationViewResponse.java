/*
 * Wraps a list of RotationView rows with a long type code and a double total. Both numbers default
 * to 0 when never set, and the list stays null until setRotation_view is called.
 */
package drarolia.prtc.staff.response;

import java.util.List;

public class RotationViewResponse {
    private double total;
    private long type;
    private List<RotationView> rotation_view = null;

    public long getType() {
        return type;
    }

    public void setType(long type) {
        this.type = type;
    }

    public List<RotationView> getRotation_view() {
        return rotation_view;
    }

    public void setRotation_view(List<RotationView> rotation_view) {
        this.rotation_view = rotation_view;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }
}
