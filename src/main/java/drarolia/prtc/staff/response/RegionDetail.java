/*
 * Describes one region with its r_id, r_name and reg_no text and the MotherPlantDetail entries
 * listed under the r_plants key.
 */
package drarolia.prtc.staff.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RegionDetail {
    @SerializedName("r_id")
    String r_id;
    @SerializedName("r_name")
    String r_name;
    @SerializedName("reg_no")
    String reg_no;
    /**
     * Starts as an empty list, so getPlants returns an empty list rather than null until the field
     * is replaced.
     */
    @SerializedName("r_plants")
    ArrayList<MotherPlantDetail> plants = new ArrayList<>();

    public String getR_id() {
        return r_id;
    }

    public String getR_name() {
        return r_name;
    }

    public String getReg_no() {
        return reg_no;
    }

    public ArrayList<MotherPlantDetail> getPlants() {
        return plants;
    }
}
