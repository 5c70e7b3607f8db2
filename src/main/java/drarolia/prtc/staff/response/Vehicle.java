/*
 * Holds one vehicle row: id, route_number, rtsno, source, dep_time, drv_id, cnd_id and veh_id, all
 * as Strings with getters and setters. No @SerializedName is used, so under Gson each JSON key
 * must match the field name exactly, such as route_number or veh_id.
 */
package drarolia.prtc.staff.response;

public class Vehicle {
    private String cnd_id;
    private String dep_time;

    /**
     * drv_id and cnd_id sit beside veh_id as plain id strings, and nothing here links them to
     * other records or checks them.
     */
    private String drv_id;
    private String id;

    private String route_number;
    private String rtsno;
    private String source;
    private String veh_id;

    public String getRoute_number() {
        return route_number;
    }

    public void setRoute_number(String route_number) {
        this.route_number = route_number;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getDep_time() {
        return dep_time;
    }

    public void setDep_time(String dep_time) {
        this.dep_time = dep_time;
    }

    public String getDrv_id() {
        return drv_id;
    }

    public void setDrv_id(String drv_id) {
        this.drv_id = drv_id;
    }

    public String getCnd_id() {
        return cnd_id;
    }

    public void setCnd_id(String cnd_id) {
        this.cnd_id = cnd_id;
    }

    public String getVeh_id() {
        return veh_id;
    }

    public void setVeh_id(String veh_id) {
        this.veh_id = veh_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRtsno() {
        return rtsno;
    }

    public void setRtsno(String rtsno) {
        this.rtsno = rtsno;
    }

}
