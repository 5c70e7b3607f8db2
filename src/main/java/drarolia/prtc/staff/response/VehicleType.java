package drarolia.prtc.staff.response;

/**
 * A vehicle type to filter departures by, e.g. "1" for all buses or "2" for AC buses.
 */
public class VehicleType {
    private final String id;
    private final String name;

    public VehicleType(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
