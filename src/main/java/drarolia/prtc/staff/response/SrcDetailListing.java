/*
 * Groups three lists: departure times, destinations and night haults, typed as DeptTime,
 * Destination and NightHault. Each list starts as null and is set on its own, so any one may be
 * null while the others are filled. Callers should check each list before iterating.
 */
package drarolia.prtc.staff.response;

import java.util.List;

public class SrcDetailListing {
    private List<DeptTime> dept_time_list = null;
    private List<Destination> destination_list = null;
    private List<NightHault> night_hault_list = null;

    public List<DeptTime> getDept_time_list() {
        return dept_time_list;
    }

    public void setDept_time_list(List<DeptTime> dept_time_list) {
        this.dept_time_list = dept_time_list;
    }

    public List<Destination> getDestination_list() {
        return destination_list;
    }

    public void setDestination_list(List<Destination> destination_list) {
        this.destination_list = destination_list;
    }

    public List<NightHault> getNight_hault_list() {
        return night_hault_list;
    }

    public void setNight_hault_list(List<NightHault> night_hault_list) {
        this.night_hault_list = night_hault_list;
    }
}
