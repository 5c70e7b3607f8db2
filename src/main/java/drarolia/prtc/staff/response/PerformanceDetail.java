/*
 * Carries one depot's performance figures as read from JSON. Each package-private field is bound
 * to its key by @SerializedName, and every value, numbers and final_rank included, is kept as a
 * String. The class has only getters, so instances are filled by reflection rather than through
 * setters.
 */
package drarolia.prtc.staff.response;

import com.google.gson.annotations.SerializedName;

public class PerformanceDetail {
    /**
     * Gson matches JSON keys to these annotation values, so renaming a field is harmless, but
     * changing an annotation value stops that key from filling the field.
     */
    @SerializedName("bus_productivity")
    String bus_productivity;
    @SerializedName("cnd_other_duty")
    String cnd_other_duty;
    @SerializedName("cnd_productivity")
    String cnd_productivity;
    @SerializedName("depo_name")
    String depo_name;
    @SerializedName("detained")
    String detained;
    @SerializedName("drv_other_duty")
    String drv_other_duty;
    @SerializedName("drv_productivity")
    String drv_productivity;
    @SerializedName("final_rank")
    String final_rank;
    @SerializedName("gm_login")
    String gm_login;
    @SerializedName("idle")
    String idle;
    @SerializedName("missed_delayed")
    String missed_delayed;
    @SerializedName("tm_login")
    String tm_login;

    public String getDepo_name() {
        return depo_name;
    }

    public String getDetained() {
        return detained;
    }

    public String getIdle() {
        return idle;
    }

    public String getGm_login() {
        return gm_login;
    }

    public String getTm_login() {
        return tm_login;
    }

    public String getMissed_delayed() {
        return missed_delayed;
    }

    public String getDrv_other_duty() {
        return drv_other_duty;
    }

    public String getCnd_other_duty() {
        return cnd_other_duty;
    }

    public String getDrv_productivity() {
        return drv_productivity;
    }

    public String getCnd_productivity() {
        return cnd_productivity;
    }

    public String getBus_productivity() {
        return bus_productivity;
    }

    public String getFinal_rank() {
        return final_rank;
    }
}
