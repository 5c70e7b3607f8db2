/*
 * Holds one id and name pair that Gson fills from an item in the "depos" list of MainResponse.
 */
package drarolia.prtc.staff.response;

import com.google.gson.annotations.SerializedName;

public class DepoDetails {

    @SerializedName("id_no")
    String id_no;
    @SerializedName("name")
    String name;

    public DepoDetails() {
    }

    public String getId_no() {
        return id_no;
    }

    public String getName() {
        return name;
    }
}
