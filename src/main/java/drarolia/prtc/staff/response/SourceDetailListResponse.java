package drarolia.prtc.staff.response;

/**
 * Departure times, destinations and night halts from one source of a route.
 */
public class SourceDetailListResponse {
    private long type;
    private String msg;
    private SrcDetailListing src_detail_listing;

    public long getType() {
        return type;
    }

    public String getMsg() {
        return msg;
    }

    public SrcDetailListing getSrc_detail_listing() {
        return src_detail_listing;
    }
}
