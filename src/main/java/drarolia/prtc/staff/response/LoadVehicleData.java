/*
 * Keeps one shared list of vehicle type choices in a static field.
 */
package drarolia.prtc.staff.response;

import java.io.Serializable;
import java.util.ArrayList;

public class LoadVehicleData implements Serializable {

    public static ArrayList<VehicleType> vehicleType;

    /**
     * Returns null until setVehicleType() has run at least once in this process.
     */
    public static ArrayList<VehicleType> getVehicleType() {
        return vehicleType;
    }

    /**
     * Builds a new list each time it is called, with "ALL" first and "AC" second, so repeated
     * calls do not add duplicate entries.
     */
    public static void setVehicleType() {
        vehicleType = new ArrayList<>();
        vehicleType.add(new VehicleType("1", "ALL"));
        vehicleType.add(new VehicleType("2", "AC"));

    }
}
