package drarolia.prtc.staff.response;

/**
 * How many drivers and conductors stand under one attendance status.
 */
public class CndDrvAtdDtl {
    private String status;
    private String drivers;
    private String conductors;

    public String getStatus() {
        return status;
    }

    public String getDrivers() {
        return drivers;
    }

    public String getConductors() {
        return conductors;
    }
}
