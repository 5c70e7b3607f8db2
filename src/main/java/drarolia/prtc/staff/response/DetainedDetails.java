/*
 * Holds one row from either the "dtn_vehs" or the "idl_vehs" list of MainResponse; both lists use
 * this same class.
 */
package drarolia.prtc.staff.response;

import com.google.gson.annotations.SerializedName;

public class DetainedDetails {

    @SerializedName("depo")
    String depo;
    /**
     * A single string, not a list, so whatever it holds is whatever text the server sent.
     */
    @SerializedName("vehicles")
    String vehicles;
    @SerializedName("date")
    String date;



    public DetainedDetails() {
    }

    public String getDepo() {
        return depo;
    }

    public String getVehicles() {
        return vehicles;
    }

    public String getDate() {
        return date;
    }
}
