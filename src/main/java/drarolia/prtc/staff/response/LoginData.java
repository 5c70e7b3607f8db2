/*
 * Holds one user record that Gson fills from the "data" array of MainResponse. All fields are
 * strings, and a key missing from the reply stays null. The class declares no constructor, so the
 * default one is used. Only the first six fields have setters; the rest can only be read once the
 * reply has been parsed.
 */
package drarolia.prtc.staff.response;

import com.google.gson.annotations.SerializedName;

public class LoginData {
    @SerializedName("full_name")
    String full_name;
    @SerializedName("contact")
    String contact;
    @SerializedName("depo_id")
    String depo_id;
    @SerializedName("status")
    String status;
    @SerializedName("username")
    String username;
    @SerializedName("id_no")
    String id_no;
    @SerializedName("code")
    String code;
    /**
     * The fields from assignment through idle are stored as the text the server sent; a caller
     * that needs them as numbers must parse them and handle null or bad values.
     */
    @SerializedName("assignment")
    String assignment;
    @SerializedName("total")
    String total;
    @SerializedName("alerts")
    String alerts;
    @SerializedName("detained")
    String detained;
    @SerializedName("district_id")
    String district_id;
    @SerializedName("sos")
    String sos;
    @SerializedName("idle")
    String idle;
    /**
     * role_id and role are kept apart, so code that checks permissions can use either one.
     */
    @SerializedName("role_id")
    String role_id;
    @SerializedName("role")
    String role;
    /**
     * The JSON key "ver_no" is mapped to the field named version, which getVersion() returns.
     */
    @SerializedName("ver_no")
    String version;

    public String getId_no() {
        return id_no;
    }

    public void setId_no(String id_no) {
        this.id_no = id_no;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getFull_name() {
        return full_name;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getDepo_id() {
        return depo_id;
    }

    public void setDepo_id(String depo_id) {
        this.depo_id = depo_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUsername() {
        return username;
    }

    public String getAssignment() {
        return assignment;
    }

    public String getTotal() {
        return total;
    }

    public String getAlerts() {
        return alerts;
    }

    public String getDetained() {
        return detained;
    }

    public String getDistrict_id() {
        return district_id;
    }

    public String getSos() {
        return sos;
    }

    public String getIdle() {
        return idle;
    }

    public String getRole_id() {
        return role_id;
    }

    public String getRole() {
        return role;
    }

    public String getVersion() {
        return version;
    }
}
