/*
 * Holds one bus entry for a station: reg_no, bus_id, counter, route name and route_id, s_start,
 * eta, veh_type, plus desti_id, src_id and mintues, all as Strings with getters and setters.
 * Several Java names differ from their JSON keys, so go by the annotations rather than the field
 * names when mapping data.
 */
package drarolia.prtc.staff.response;

import com.google.gson.annotations.SerializedName;

public class Station {


    /**
     * bus reads "reg_no", route reads "rt_name", time reads "eta" and type reads "veh_type".
     * Renaming these fields is harmless, but changing an annotation string changes which key fills
     * the field.
     */
    @SerializedName("reg_no")
    private String bus;
    @SerializedName("bus_id")
    private String bus_id;
    @SerializedName("counter")
    private String counter;
    /**
     * desti_id, mintues and src_id have no annotation, so Gson fills them only from keys spelled
     * exactly like the field name, for example mintues.
     */
    private String desti_id;


    private String mintues;
    @SerializedName("rt_name")
    private String route;
    @SerializedName("route_id")
    private String route_id;
    @SerializedName("s_start")
    private String s_start;
    private String src_id;
    @SerializedName("eta")
    private String time;


    @SerializedName("veh_type")
    private String type;

    public String getBus() {
        return bus;
    }

    public void setBus(String bus) {
        this.bus = bus;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRoute() {
        return route;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getMintues() {
        return mintues;
    }

    public void setMintues(String mintues) {
        this.mintues = mintues;
    }

    public String getBus_id() {
        return bus_id;
    }


    public String getRoute_id() {
        return route_id;
    }

    public String getCounter() {
        return counter;
    }

    public String getS_start() {
        return s_start;
    }

    public String getDesti_id() {
        return desti_id;
    }

    public String getSrc_id() {
        return src_id;
    }

    public void setBus_id(String bus_id) {
        this.bus_id = bus_id;
    }

    public void setCounter(String counter) {
        this.counter = counter;
    }

    public void setRoute_id(String route_id) {
        this.route_id = route_id;
    }

    public void setDesti_id(String desti_id) {
        this.desti_id = desti_id;
    }

    public void setS_start(String s_start) {
        this.s_start = s_start;
    }

    public void setSrc_id(String src_id) {
        this.src_id = src_id;
    }

}
