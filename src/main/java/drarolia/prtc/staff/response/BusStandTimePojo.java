/*
 * Holds a type code, the depot's name and its stand list with getters only; unset fields stay zero
 * or null.
 */
package drarolia.prtc.staff.response;

import java.util.List;

/**
 * The bus stands of the user's depot.
 */
public class BusStandTimePojo {
    private long type;
    private String depo_name;
    private List<BusStandListing> bus_stand_listing;

    public long getType() {
        return type;
    }

    public String getDepo_name() {
        return depo_name;
    }

    public List<BusStandListing> getBus_stand_listing() {
        return bus_stand_listing;
    }
}
