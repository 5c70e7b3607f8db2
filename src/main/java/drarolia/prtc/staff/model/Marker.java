/*
 * Holds the web service addresses as static strings, a string-only model of a tracked vehicle's
 * position and status, and a DOM helper for reading element text. The Url addresses are built by
 * joining base_url with fixed paths; the ones ending in "?s=" expect the caller to append a value.
 * Marker's fields are set and read only through plain setters and getters with no conversion.
 * getNode reads the text of the first matching element.
 */
package drarolia.prtc.staff.model;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Marker {
    /**
     * Url's fields are computed from this value when Url is first initialised, so changing
     * base_url after that point does not change them.
     */
    public static String base_url = "https://transit-service.example/android/1.0/";

    public static class Url {

        public static String eta_source_station_info = base_url + "ctu_eta.php";
        public static String edt_destin_station_info = base_url + "ctu_etd.php";
        public static String update_stop_list = base_url + "ctu_stoplist.php";
        /**
         * Ends with an empty s parameter; the caller appends the value, so appending "X" gives
         * base_url + "ajax_track.php?s=X".
         */
        public static String track_on_map = base_url+"ajax_track.php?s=";
        public static String get_eta_by_stop =base_url+"ctu_etalist.php?s=";
        public static String get_etd_by_stop = base_url+"ctu_etdlist.php?s=";
        public static String checkupdate = base_url+"check_ver.php";
        public static String download_apk = base_url+"ctubustracker.apk";
        public static String urlkey = "YOUR_URL_KEY";

    }

    /**
     * Coordinates, angle and speed are kept as strings as received, so any numeric use needs
     * parsing by the caller.
     */
    String lati,longi,depo_name, reg_no, last_update, next_stop, current_loc,route_name,vehi_type,next_distan,angle,speed;

    public String getLati() {
        return lati;
    }

    public void setLati(String lati) {
        this.lati = lati;
    }

    public String getLongi() {
        return longi;
    }

    public void setLongi(String longi) {
        this.longi = longi;
    }

    public String getAngle() {
        return angle;
    }

    public void setAngle(String angle) {
        this.angle = angle;
    }

    public String getDepo_name() {
        return depo_name;
    }

    public void setDepo_name(String depo_name) {
        this.depo_name = depo_name;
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

    public String getLast_update() {
        return last_update;
    }

    public void setLast_update(String last_update) {
        this.last_update = last_update;
    }

    public String getNext_stop() {
        return next_stop;
    }

    public void setNext_stop(String next_stop) {
        this.next_stop = next_stop;
    }

    public String getRoute_name() {
        return route_name;
    }

    public void setRoute_name(String route_name) {
        this.route_name = route_name;
    }

    public String getVehi_type() {
        return vehi_type;
    }

    public void setVehi_type(String vehi_type) {
        this.vehi_type = vehi_type;
    }

    public String getNext_distan() {
        return next_distan;
    }

    public void setNext_distan(String next_distan) {
        this.next_distan = next_distan;
    }

    public String getCurrent_loc() {
        return current_loc;
    }

    public void setCurrent_loc(String current_loc) {
        this.current_loc = current_loc;
    }

    /**
     * Takes the first element named tag under element, then its first child node, and returns that
     * node's value. For <speed>40</speed> it returns "40". If no such element or no child exists,
     * item(0) yields null and the following call throws NullPointerException.
     */
    public static String getNode(String tag, Element element) {
        NodeList nlList = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node nValue = nlList.item(0);
        return nValue.getNodeValue();
    }
}
