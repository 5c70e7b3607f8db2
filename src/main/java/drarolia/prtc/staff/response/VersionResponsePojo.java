package drarolia.prtc.staff.response;

/**
 * The newest app version the server offers and where to get it.
 */
public class VersionResponsePojo {
    private String version;
    private String link;

    public String getVersion() {
        return version;
    }

    public String getLink() {
        return link;
    }
}
