/*
 * Gson fills it from a JSON reply: type and msg by their field names, and the list from the key
 * cnd_drv_atd_dtl through @SerializedName.
 */
package drarolia.prtc.staff.response;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * The day's attendance summary: one row per attendance status.
 */
public class AtdPOJO {
    private long type;
    private String msg;
    @SerializedName("cnd_drv_atd_dtl")
    private List<CndDrvAtdDtl> cndDrvAtdDtl;

    public long getType() {
        return type;
    }

    public String getMsg() {
        return msg;
    }

    public List<CndDrvAtdDtl> getCndDrvAtdDtl() {
        return cndDrvAtdDtl;
    }
}
