/*
 * Holds one score card row from JSON: a name, color, points, percentage and final score, plus
 * values for punctuality, speed adherence, route adherence, stoppage en route, night halts, harsh
 * braking and feedback. All values stay Strings, the fields are package-private and only getters
 * exist, so Gson fills them by reflection.
 */
package drarolia.prtc.staff.response;

import com.google.gson.annotations.SerializedName;

public class ScoreCard {
    /**
     * Unlike the other keys, this one is capitalised, so the annotation value must keep the
     * capital P for this field to be filled.
     */
    @SerializedName("Punctuality")
    String Punctuality;
    @SerializedName("color")
    String color;
    @SerializedName("feedback")
    String feedback;
    @SerializedName("final_score")
    String final_score;
    @SerializedName("harsh_braking")
    String harsh_braking;
    @SerializedName("name")
    String name;
    @SerializedName("night_halts")
    String night_halts;
    @SerializedName("percentage")
    String percentage;
    @SerializedName("points")
    String points;
    @SerializedName("route_adherence")
    String route_adherence;
    @SerializedName("speed_adherence")
    String speed_adherence;
    @SerializedName("stoppage_en_route")
    String stoppage_en_route;

    public String getColor() {
        return color;
    }

    public String getName() {
        return name;
    }

    public String getSpeed_adherence() {
        return speed_adherence;
    }

    public String getPunctuality() {
        return Punctuality;
    }

    public String getStoppage_en_route() {
        return stoppage_en_route;
    }

    public String getRoute_adherence() {
        return route_adherence;
    }

    public String getNight_halts() {
        return night_halts;
    }

    public String getHarsh_braking() {
        return harsh_braking;
    }

    public String getFeedback() {
        return feedback;
    }

    public String getFinal_score() {
        return final_score;
    }

    public String getPoints() {
        return points;
    }

    public String getPercentage() {
        return percentage;
    }
}
