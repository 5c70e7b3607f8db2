package drarolia.prtc.staff.response;

import java.util.List;

/**
 * A rotation's trips with their crew and vehicle, or the outcome of updating one trip.
 */
public class RotationResponse {
    private long type;
    private String msg;
    private String status;
    private List<Vehicle> vehicles;

    public long getType() {
        return type;
    }

    public String getMsg() {
        return msg;
    }

    public String getStatus() {
        return status;
    }

    public List<Vehicle> getVehicles() {
        return vehicles;
    }
}
