package drarolia.prtc.staff.response;

import java.util.List;

/**
 * The sources a route number runs from, and its length.
 */
public class RouteSourceListResponse {
    private long type;
    private String kms;
    private List<RoutenoSrcListing> routeno_src_listing;

    public long getType() {
        return type;
    }

    public String getKms() {
        return kms;
    }

    public List<RoutenoSrcListing> getRouteno_src_listing() {
        return routeno_src_listing;
    }
}
