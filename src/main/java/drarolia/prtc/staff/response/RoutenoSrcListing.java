/*
 * Pairs a source stop name with its stop id, both kept as Strings with plain getters and setters.
 */
package drarolia.prtc.staff.response;

public class RoutenoSrcListing {
    private String src_name;
    private String src_stop_id;

    public String getSrc_stop_id() {
        return src_stop_id;
    }

    public void setSrc_stop_id(String src_stop_id) {
        this.src_stop_id = src_stop_id;
    }

    public String getSrc_name() {
        return src_name;
    }

    public void setSrc_name(String src_name) {
        this.src_name = src_name;
    }

}
