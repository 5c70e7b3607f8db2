/*
 * A mutable holder of eight string fields, each written one at a time through its setter with no
 * check, so any field not set stays null. Only to, from, alert, msg and title can be read back;
 * conductor, driver and depo have setters only.
 */
package drarolia.prtc.staff.response;

/**
 * An alert carried by a push message, filled from the message data.
 */
public class AlertPOJO {
    private String to;
    private String from;
    private String alert;
    private String conductor;
    private String driver;
    private String msg;
    private String depo;
    private String title;

    public String getTo() {
        return to;
    }

    public String getFrom() {
        return from;
    }

    public String getAlert() {
        return alert;
    }

    public String getMsg() {
        return msg;
    }

    public String getTitle() {
        return title;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    /**
     * Stores the code exactly as given, null included; nothing here compares it with known codes.
     */
    public void setAlert(String alert) {
        this.alert = alert;
    }

    public void setConductor(String conductor) {
        this.conductor = conductor;
    }

    public void setDriver(String driver) {
        this.driver = driver;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setDepo(String depo) {
        this.depo = depo;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
