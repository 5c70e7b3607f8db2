/*
 * Holds a numeric type code and a list of Rotationdatum entries. The list stays null until
 * setMsirotationdata is called, so callers must check it before iterating.
 */
package drarolia.prtc.staff.response;

import java.util.List;

public class MsiRotationData {
    private long type;
    private List<Rotationdatum> msirotationdata = null;

    public long getType() {
        return type;
    }

    public void setType(long type) {
        this.type = type;
    }

    public List<Rotationdatum> getMsirotationdata() {
        return msirotationdata;
    }

    public void setMsirotationdata(List<Rotationdatum> msirotationdata) {
        this.msirotationdata = msirotationdata;
    }

}
