/*
 * Holds one route number as a String, read from the key route_no.
 */
package drarolia.prtc.staff.response;

public class RouteNo {
    private String route_no;

    public String getRoute_no() {
        return route_no;
    }

    public void setRoute_no(String route_no) {
        this.route_no = route_no;
    }

}
