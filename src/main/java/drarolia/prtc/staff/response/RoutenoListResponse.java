/*
 * Wraps a numeric type code and a list of RouteNo entries. The list is null until setRoute_no_list
 * is called.
 */
package drarolia.prtc.staff.response;

import java.util.List;

public class RoutenoListResponse {
    private long type;
    private List<RouteNo> route_no_list = null;

    public long getType() {
        return type;
    }

    public void setType(long type) {
        this.type = type;
    }

    public List<RouteNo> getRoute_no_list() {
        return route_no_list;
    }

    public void setRoute_no_list(List<RouteNo> route_no_list) {
        this.route_no_list = route_no_list;
    }

}
