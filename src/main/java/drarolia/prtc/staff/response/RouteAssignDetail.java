/*
 * Holds one route-assignment row bound from JSON keys by @SerializedName, with vehicle counts, c_
 * and d_ id, name and code fields, trip timings, status, remarks and a depot percentage, all as
 * Strings. Two helpers turn percentage and detained_vehs into ints and fall back to 0 on
 * unparseable text. compareTo orders rows by the rounded percentage, so sorting a list of rows
 * puts them in ascending percentage order. A second constructor builds a row that holds only a
 * depot name and a percentage.
 */
package drarolia.prtc.staff.response;

import com.google.gson.annotations.SerializedName;

public class RouteAssignDetail implements Comparable {
    @SerializedName("assigned_vehs")
    String assigned_vehs;
    @SerializedName("c_id")
    String c_id;
    @SerializedName("c_name")
    String c_name;
    /**
     * Here the Java names differ from the keys: c_no reads "c_code", d_no reads "d_code", and
     * entry_status below reads "status".
     */
    @SerializedName("c_code")
    String c_no;
    @SerializedName("cur_time")
    String cur_time;
    @SerializedName("d_id")
    String d_id;
    @SerializedName("d_name")
    String d_name;
    @SerializedName("d_code")
    String d_no;
    @SerializedName("date")
    String date;
    @SerializedName("dest_dep_timings")
    String dest_dep_timings;
    @SerializedName("detained_vehs")
    String detained_vehs;
    @SerializedName("status")
    String entry_status;
    @SerializedName("idle_vehs")
    String idle_vehs;
    @SerializedName("not_assigned")
    String not_assigned;
    @SerializedName("reg_no")
    String reg_no;
    @SerializedName("remarks")
    String remarks;
    @SerializedName("s_no")
    String s_no;
    @SerializedName("src_dep_timings")
    String src_dep_timings;
    @SerializedName("total_vehs")
    String total_vehs;
    @SerializedName("trip_id")
    String trip_id;
    @SerializedName("working_vehs")
    String working_vehs;
    @SerializedName("depo_name")
    String depo_name;
    /**
     * Kept as text: getPercentage returns it unchanged, while getPercentage_i gives the rounded
     * int used for ordering.
     */
    @SerializedName("percentage")
    String percentage;

    public RouteAssignDetail() {
    }

    /**
     * Every other field stays null, so such a row carries only what getPercentage_i and compareTo
     * need to order rows by percentage.
     */
    public RouteAssignDetail(String depo_name, String percentage) {
        this.depo_name = depo_name;
        this.percentage = percentage;
    }

    public String getS_no() {
        return s_no;
    }

    public void setS_no(String s_no) {
        this.s_no = s_no;
    }

    public String getC_id() {
        return c_id;
    }

    public void setC_id(String c_id) {
        this.c_id = c_id;
    }

    public String getD_id() {
        return d_id;
    }

    public void setD_id(String d_id) {
        this.d_id = d_id;
    }

    public String getReg_no() {
        return reg_no;
    }

    public void setReg_no(String reg_no) {
        this.reg_no = reg_no;
    }

    public String getTrip_id() {
        return trip_id;
    }

    public void setTrip_id(String trip_id) {
        this.trip_id = trip_id;
    }

    public String getSrc_dep_timings() {
        return src_dep_timings;
    }

    public void setSrc_dep_timings(String src_dep_timings) {
        this.src_dep_timings = src_dep_timings;
    }

    public String getDest_dep_timings() {
        return dest_dep_timings;
    }

    public void setDest_dep_timings(String dest_dep_timings) {
        this.dest_dep_timings = dest_dep_timings;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getEntry_status() {
        return entry_status;
    }

    public void setEntry_status(String entry_status) {
        this.entry_status = entry_status;
    }

    public String getC_name() {
        return c_name;
    }

    public String getD_name() {
        return d_name;
    }

    public String getC_no() {
        return c_no;
    }

    public void setC_no(String c_no) {
        this.c_no = c_no;
    }

    public String getD_no() {
        return d_no;
    }

    public void setD_no(String d_no) {
        this.d_no = d_no;
    }

    public void setC_name(String c_name) {
        this.c_name = c_name;
    }

    public void setD_name(String d_name) {
        this.d_name = d_name;
    }

    public String getCur_time() {
        return cur_time;
    }

    public void setCur_time(String cur_time) {
        this.cur_time = cur_time;
    }

    public String getDepo_name() {
        return depo_name;
    }

    public void setDepo_name(String depo_name) {
        this.depo_name = depo_name;
    }

    public String getDate() {
        return date;
    }

    public String getTotal_vehs() {
        return total_vehs;
    }

    public String getAssigned_vehs() {
        return assigned_vehs;
    }

    public String getDetained_vehs() {
        return detained_vehs;
    }

    public String getIdle_vehs() {
        return idle_vehs;
    }

    public String getNot_assigned() {
        return not_assigned;
    }

    /**
     * Parses the text as a float and rounds half up to the nearest int, so "42.5" gives 43 and
     * "42.4" gives 42. Text that is not a number, such as "", logs the stack trace and returns 0.
     */
    public int getPercentage_i() {
        try {
            return Math.round(Float.parseFloat(percentage));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Accepts only whole-number text, so "7" gives 7. Values such as "7.0", "" or null make
     * parseInt throw NumberFormatException, which is caught, logged and turned into 0.
     */
    public int getDetained_vehs_i() {
        try {
            return Integer.parseInt(detained_vehs);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0;
        }
    }


    public String getPercentage() {
        return percentage;
    }

    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }

    /**
     * Takes a raw Object, so o must be a RouteAssignDetail or the cast throws ClassCastException.
     * Both sides go through getPercentage_i, so unparseable percentages count as 0. Comparing 40
     * against 75 returns -35, which places the 40 row first.
     */
    @Override
    public int compareTo(Object o) {
        int comparepercentage = ((RouteAssignDetail) o).getPercentage_i();
        return getPercentage_i() - comparepercentage;//ascent.. for descent, reverse
    }

    public String getWorking_vehs() {
        return working_vehs;
    }
}
