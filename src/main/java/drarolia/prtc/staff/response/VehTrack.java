/*
 * Holds one vehicle tracking snapshot: lat and lng, angle, speed, current_location, next_stop,
 * next_dist, last_upt, depo_name, reg_no, route_name and veh_type. Each field has a getter and a
 * setter, and no value is checked.
 */
package drarolia.prtc.staff.response;

public class VehTrack {
    /**
     * angle and speed are kept as Strings while the coordinates are doubles, so any numeric use of
     * angle or speed needs the caller to parse them and handle non-numeric text.
     */
    private String angle;
    private String current_location;
    private String depo_name;
    private String last_upt;
    /**
     * lat, lng and next_dist are primitive doubles, so an instance where they were never set
     * reports 0.0 rather than null. A position of 0.0, 0.0 therefore looks the same as one that
     * was never set.
     */
    private double lat;

    private double lng;
    private double next_dist;
    private String next_stop;
    private String reg_no;
    private String route_name;
    private String speed;
    private String veh_type;

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }


    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getReg_no() {
        return reg_no;
    }

    public void setReg_no(String reg_no) {
        this.reg_no = reg_no;
    }

    public String getLast_upt() {
        return last_upt;
    }

    public void setLast_upt(String last_upt) {
        this.last_upt = last_upt;
    }

    public String getDepo_name() {
        return depo_name;
    }

    public void setDepo_name(String depo_name) {
        this.depo_name = depo_name;
    }

    public String getNext_stop() {
        return next_stop;
    }

    public void setNext_stop(String next_stop) {
        this.next_stop = next_stop;
    }

    public String getAngle() {
        return angle;
    }

    public void setAngle(String angle) {
        this.angle = angle;
    }

    public String getVeh_type() {
        return veh_type;
    }

    public void setVeh_type(String veh_type) {
        this.veh_type = veh_type;
    }

    public String getRoute_name() {
        return route_name;
    }

    public void setRoute_name(String route_name) {
        this.route_name = route_name;
    }

    public double getNext_dist() {
        return next_dist;
    }

    public void setNext_dist(double next_dist) {
        this.next_dist = next_dist;
    }

    public String getCurrent_location() {
        return current_location;
    }

    public void setCurrent_location(String current_location) {
        this.current_location = current_location;
    }


}
