/*
 * Holds one rotation row as Strings: rotation_id, rotation_no, route_no, source, destination,
 * source_dept_time, night_halt and kms, each with a getter and a setter. Values that look numeric,
 * such as kms, are not parsed here, so any arithmetic needs the caller to convert them and to
 * handle bad text.
 */
package drarolia.prtc.staff.response;

public class RotationView {
    private String destination;
    private String kms;
    private String night_halt;
    private String rotation_id;
    private String rotation_no;
    private String route_no;
    private String source;
    private String source_dept_time;

    public String getRotation_no() {
        return rotation_no;
    }

    public void setRotation_no(String rotation_no) {
        this.rotation_no = rotation_no;
    }

    public String getRoute_no() {
        return route_no;
    }

    public void setRoute_no(String route_no) {
        this.route_no = route_no;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSource_dept_time() {
        return source_dept_time;
    }

    public void setSource_dept_time(String source_dept_time) {
        this.source_dept_time = source_dept_time;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getNight_halt() {
        return night_halt;
    }

    public void setNight_halt(String night_halt) {
        this.night_halt = night_halt;
    }

    public String getKms() {
        return kms;
    }

    public void setKms(String kms) {
        this.kms = kms;
    }

    public String getRotation_id() {
        return rotation_id;
    }

    public void setRotation_id(String rotation_id) {
        this.rotation_id = rotation_id;
    }

}
