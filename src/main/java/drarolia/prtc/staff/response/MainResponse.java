/*
 * One reply type shared by many API calls, with a field for every section any endpoint may send.
 * Each call fills only the keys it receives. Gson calls the no-argument constructor first, so
 * every list field starts empty and a section missing from the reply reads as an empty list, while
 * a scalar such as status or message stays null. The getters return the stored lists themselves.
 */
package drarolia.prtc.staff.response;

import com.google.gson.annotations.SerializedName;

import drarolia.prtc.staff.model.DashboardDetail;
import drarolia.prtc.staff.model.SubDetailDateRegno;
import drarolia.prtc.staff.model.VehicleDetail;

import java.util.ArrayList;
import java.util.List;

public class MainResponse {

    /**
     * The only private field; it is declared as a List instead of an ArrayList and has a setter.
     */
    @SerializedName("rotationdata")
    private List<Rotationdatum> rotationdata = new ArrayList<>();
    /**
     * The JSON key "server" fills the field named domain.
     */
    @SerializedName("server")
    String domain;

    /**
     * "msg" maps to message.
     */
    @SerializedName("msg")
    String message;
    @SerializedName("status")
    String status;
    /**
     * The field is a boxed Integer, so it is null when "type" is missing; unboxing that into an
     * int would throw NullPointerException.
     */
    @SerializedName("type")
    Integer type;
    /**
     * The JSON key "c_type" fills client_type, while "c_name" keeps its own name.
     */
    @SerializedName("c_type")
    String client_type;
    @SerializedName("c_name")
    String c_name;

    /**
     * The JSON key "data" fills this list of user records, which is usually a single element.
     */
    @SerializedName("data")
    ArrayList<LoginData> login_data = new ArrayList<>();
    @SerializedName("dashboard_data")
    ArrayList<DashboardDetail> dashboardDetails = new ArrayList<>();
    @SerializedName("vehmaster")
    ArrayList<VehicleDetail> vehicleDetails = new ArrayList<>();
    /**
     * The key is "detail", singular; it is separate from "details" below, which fills
     * route_assign_data.
     */
    @SerializedName("detail")
    ArrayList<SubDetailDateRegno> month_distance = new ArrayList<>();
    @SerializedName("bookmarks")
    ArrayList<VehicleDetail> bookmarks = new ArrayList<>();
    /**
     * Three lists of VehicleDetail are filled from the different keys "vehmaster", "bookmarks" and
     * "vehicles", so the key decides which getter has the data.
     */
    @SerializedName("vehicles")
    ArrayList<VehicleDetail> vehicle_list = new ArrayList<>();
    @SerializedName("routes")
    ArrayList<RouteDetail> route_data = new ArrayList<>();
    @SerializedName("drivers")
    ArrayList<DriverDetail> driver_data = new ArrayList<>();
    @SerializedName("conductors")
    ArrayList<ConductorDetail> conductor_data = new ArrayList<>();
    @SerializedName("details")
    ArrayList<RouteAssignDetail> route_assign_data = new ArrayList<>();
    @SerializedName("stops")
    ArrayList<StopsDetails> stop_details = new ArrayList<>();
    /**
     * "stops" and "eta_list" both hold StopsDetails but are stored apart.
     */
    @SerializedName("eta_list")
    ArrayList<StopsDetails> eta_list = new ArrayList<>();
    @SerializedName("veh_track")
    ArrayList<VehTrack> veh_track_detail = new ArrayList<>();
    /**
     * "veh_track" and "veh_details" both hold VehTrack objects, in two separate lists.
     */
    @SerializedName("veh_details")
    ArrayList<VehTrack> veh_detail = new ArrayList<>();
    @SerializedName("eta")
    ArrayList<Station> eta = new ArrayList<>();
    /**
     * The "eta" and "etd" sections share the Station type.
     */
    @SerializedName("etd")
    ArrayList<Station> etd = new ArrayList<>();
    @SerializedName("alerts")
    ArrayList<Alerts> alerts = new ArrayList<>();
    @SerializedName("months")
    ArrayList<Months> months = new ArrayList<>();
    @SerializedName("score_card")
    ArrayList<ScoreCard> scoreCards = new ArrayList<>();
    @SerializedName("alerts_rec")
    ArrayList<AlertDetail> alertDetails = new ArrayList<>();
    @SerializedName("depos")
    ArrayList<DepoDetails> depoDetails = new ArrayList<>();
    /**
     * The key "sos-alerts" has a hyphen, which cannot appear in a Java field name, so only the
     * annotation maps it.
     */
    @SerializedName("sos-alerts")
    ArrayList<SOSDetail> sosDetails = new ArrayList<>();
    @SerializedName("dtn_vehs")
    ArrayList<DetainedDetails> detainedDetails = new ArrayList<>();
    /**
     * DetainedDetails is reused here for idle vehicles, in a list separate from the one for
     * "dtn_vehs".
     */
    @SerializedName("idl_vehs")
    ArrayList<DetainedDetails> idleVehicleDetails = new ArrayList<>();
    @SerializedName("performance")
    ArrayList<PerformanceDetail> performanceDetails = new ArrayList<>();
    @SerializedName("speed_violation")
    ArrayList<SpeedViolationDetail> speedViolationDetails = new ArrayList<>();
    @SerializedName("srch_locs")
    ArrayList<ConductorLocationDetail> search_cond_driv_loc_list = new ArrayList<>();
    /**
     * Both location lists hold ConductorLocationDetail; "srch_locs" and "assigned_cnds" are kept
     * in separate fields.
     */
    @SerializedName("assigned_cnds")
    ArrayList<ConductorLocationDetail> two_hrs_cond_loc_list = new ArrayList<>();

    /**
     * Gson runs this constructor, so the empty-list initializers take effect before the JSON
     * fields are set.
     */
    public MainResponse() {
    }

    public String getDomain() {
        return domain;
    }


    public String getMessage() {
        return message;
    }

    public Integer getType() {
        return type;
    }

    /**
     * Returns the live list, so callers that change it change this response.
     */
    public ArrayList<LoginData> getLogin_data() {
        return login_data;
    }

    public ArrayList<DashboardDetail> getDashboardDetails() {
        return dashboardDetails;
    }

    public ArrayList<SubDetailDateRegno> getMonth_distance() {
        return month_distance;
    }

    public ArrayList<VehicleDetail> getBookmarks() {
        return bookmarks;
    }

    public String getClient_type() {
        return client_type;
    }

    public String getC_name() {
        return c_name;
    }

    public ArrayList<VehicleDetail> getVehicleDetails() {
        return vehicleDetails;
    }

    public ArrayList<VehicleDetail> getVehicle_list() {
        return vehicle_list;
    }

    public String getStatus() {
        return status;
    }

    public ArrayList<RouteDetail> getRoute_data() {
        return route_data;
    }

    public ArrayList<DriverDetail> getDriver_data() {
        return driver_data;
    }

    public ArrayList<ConductorDetail> getConductor_data() {
        return conductor_data;
    }

    public ArrayList<RouteAssignDetail> getRoute_assign_data() {
        return route_assign_data;
    }

    public ArrayList<StopsDetails> getStop_details() {
        return stop_details;
    }

    /**
     * The setters replace the list reference itself, so passing null makes the matching getter
     * return null.
     */
    public void setStop_details(ArrayList<StopsDetails> stop_details) {
        this.stop_details = stop_details;
    }

    public ArrayList<VehTrack> getVeh_track_detail() {
        return veh_track_detail;
    }

    public void setVeh_track_detail(ArrayList<VehTrack> veh_track_detail) {
        this.veh_track_detail = veh_track_detail;
    }

    public ArrayList<Station> getEta() {
        return eta;
    }

    public void setEta(ArrayList<Station> eta) {
        this.eta = eta;
    }

    public ArrayList<Station> getEtd() {
        return etd;
    }

    public void setEtd(ArrayList<Station> etd) {
        this.etd = etd;
    }

    public ArrayList<StopsDetails> getEta_list() {
        return eta_list;
    }

    public void setEta_list(ArrayList<StopsDetails> eta_list) {
        this.eta_list = eta_list;
    }

    public ArrayList<Alerts> getAlerts() {
        return alerts;
    }

    public ArrayList<Months> getMonths() {
        return months;
    }

    public ArrayList<ScoreCard> getScoreCards() {
        return scoreCards;
    }

    public ArrayList<AlertDetail> getAlertDetails() {
        return alertDetails;
    }

    public ArrayList<DepoDetails> getDepoDetails() {
        return depoDetails;
    }

    public ArrayList<SOSDetail> getSosDetails() {
        return sosDetails;
    }

    public ArrayList<DetainedDetails> getDetainedDetails() {
        return detainedDetails;
    }

    public ArrayList<DetainedDetails> getIdleVehicleDetails() {
        return idleVehicleDetails;
    }

    public ArrayList<PerformanceDetail> getPerformanceDetails() {
        return performanceDetails;
    }

    public ArrayList<SpeedViolationDetail> getSpeedViolationDetails() {
        return speedViolationDetails;
    }

    public ArrayList<ConductorLocationDetail> getSearch_cond_driv_loc_list() {
        return search_cond_driv_loc_list;
    }

    public ArrayList<ConductorLocationDetail> getTwo_hrs_cond_loc_list() {
        return two_hrs_cond_loc_list;
    }

    public ArrayList<VehTrack> getVeh_detail() {
        return veh_detail;
    }

    public List<Rotationdatum> getRotationdata() {
        return rotationdata;
    }

    public void setRotationdata(List<Rotationdatum> rotationdata) {
        this.rotationdata = rotationdata;
    }

}
