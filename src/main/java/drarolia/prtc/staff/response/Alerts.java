/*
 * Holds one alert summary as Gson builds it from JSON: thirteen lists of AlertsData, one for each
 * alert or punctuality category, plus eight single values kept as text. MainResponse collects
 * these objects under its "alerts" key. Gson calls the no-argument constructor, which runs the
 * field initializers first. So a category missing from the JSON stays an empty list, while a
 * category sent as an explicit null is set to null. The getters return the stored lists
 * themselves, so a change made by a caller shows up in this object.
 */
package drarolia.prtc.staff.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Alerts {

    /**
     * Every category starts as an empty list, so a reply without this key still gives callers
     * something they can loop over.
     */
    @SerializedName("harsh_acceleration")
    ArrayList<AlertsData> harsh_acceleration = new ArrayList<>();
    @SerializedName("harsh_braking")
    ArrayList<AlertsData> harsh_braking = new ArrayList<>();
    @SerializedName("rash_turning")
    ArrayList<AlertsData> rash_turning = new ArrayList<>();
    @SerializedName("bypass")
    ArrayList<AlertsData> bypass = new ArrayList<>();
    @SerializedName("flyover")
    ArrayList<AlertsData> flyover = new ArrayList<>();
    @SerializedName("over_speed")
    ArrayList<AlertsData> over_speed = new ArrayList<>();
    @SerializedName("sos")
    ArrayList<AlertsData> sos = new ArrayList<>();
    @SerializedName("sos_tamper")
    ArrayList<AlertsData> sos_tamper = new ArrayList<>();
    @SerializedName("route_deviation")
    ArrayList<AlertsData> route_deviation = new ArrayList<>();
    /**
     * The early, on_time, delayed and missed lists use the same AlertsData element type as the
     * driving alerts above.
     */
    @SerializedName("early")
    ArrayList<AlertsData> early = new ArrayList<>();
    @SerializedName("on_time")
    ArrayList<AlertsData> on_time = new ArrayList<>();
    @SerializedName("delayed")
    ArrayList<AlertsData> delayed = new ArrayList<>();
    @SerializedName("missed")
    ArrayList<AlertsData> missed = new ArrayList<>();

    /**
     * Month, year, score, the expiry values, the date range and tot_sch are all plain strings; any
     * arithmetic or date comparison needs the caller to parse them first.
     */
    @SerializedName("month")
    String month;
    @SerializedName("year")
    String year;
    @SerializedName("score")
    String score;
    @SerializedName("rc_exp")
    String rc_exp;
    @SerializedName("permit_exp")
    String permit_exp;
    @SerializedName("from_date")
    String from_date;
    @SerializedName("to_date")
    String to_date;
    @SerializedName("tot_sch")
    String tot_sch;


    /**
     * Needed so that Gson builds the object through a constructor, which runs the empty-list
     * initializers, instead of allocating it without running them.
     */
    public Alerts() {
    }

    /**
     * Returns the list itself, not a copy.
     */
    public ArrayList<AlertsData> getHarsh_acceleration() {
        return harsh_acceleration;
    }

    public ArrayList<AlertsData> getHarsh_braking() {
        return harsh_braking;
    }

    public ArrayList<AlertsData> getRash_turning() {
        return rash_turning;
    }

    public ArrayList<AlertsData> getBypass() {
        return bypass;
    }

    public ArrayList<AlertsData> getFlyover() {
        return flyover;
    }

    public ArrayList<AlertsData> getOver_speed() {
        return over_speed;
    }

    public ArrayList<AlertsData> getSos() {
        return sos;
    }

    public ArrayList<AlertsData> getSos_tamper() {
        return sos_tamper;
    }

    public ArrayList<AlertsData> getRoute_deviation() {
        return route_deviation;
    }

    public ArrayList<AlertsData> getEarly() {
        return early;
    }

    public ArrayList<AlertsData> getOn_time() {
        return on_time;
    }

    public ArrayList<AlertsData> getDelayed() {
        return delayed;
    }

    public ArrayList<AlertsData> getMissed() {
        return missed;
    }

    public String getMonth() {
        return month;
    }

    public String getYear() {
        return year;
    }

    public String getScore() {
        return score;
    }

    public String getRc_exp() {
        return rc_exp;
    }

    public String getPermit_exp() {
        return permit_exp;
    }

    public String getFrom_date() {
        return from_date;
    }

    public String getTo_date() {
        return to_date;
    }

    public String getTot_sch() {
        return tot_sch;
    }
}
