/*
 * Maps the vehicles reply through the Gson keys type and vehicles; the list starts empty, so a
 * reply without a vehicles key yields an empty list rather than null.
 */
package drarolia.prtc.staff.webservice;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DetailVehicleResponse {

    @SerializedName("type")
    String type;

    public String getType() {
        return type;
    }

    @SerializedName("vehicles")
    ArrayList<DetailedVehicles> vehiclesDetails = new ArrayList<DetailedVehicles>();

    public ArrayList<DetailedVehicles> getVehiclesDetails() {
        return vehiclesDetails;
    }
}
