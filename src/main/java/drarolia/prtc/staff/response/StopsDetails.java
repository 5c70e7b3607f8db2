package drarolia.prtc.staff.response;

/**
 * One stop, with the time a bus reaches it where that is known.
 */
public class StopsDetails {
    private String id;
    private String name;
    private String arival_time;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getArival_time() {
        return arival_time;
    }
}
