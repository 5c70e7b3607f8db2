/*
 * Holds one named record with a parent id and name, as Gson fills it from JSON, along with a
 * nested list of RegionDetail read from the "vehicles" key. There are getters only, so the values
 * can only be read after parsing.
 */
package drarolia.prtc.staff.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MotherPlantDetail {
    @SerializedName("id_no")
    String id_no;
    @SerializedName("name")
    String name;
    @SerializedName("p_id")
    String p_id;
    @SerializedName("p_name")
    String p_name;
    /**
     * Unlike the lists in MainResponse, this list has no initializer, so getVehicles() returns
     * null when the "vehicles" key is missing.
     */
    @SerializedName("vehicles")
    ArrayList<RegionDetail> vehicles;

    public MotherPlantDetail() {
    }

    public String getId_no() {
        return id_no;
    }

    public String getName() {
        return name;
    }

    public String getP_id() {
        return p_id;
    }

    public String getP_name() {
        return p_name;
    }

    public ArrayList<RegionDetail> getVehicles() {
        return vehicles;
    }
}
