/*
 * Wraps a numeric type code and a list of RemarksListing rows. The list is null until
 * setRemarks_listing supplies one, so callers must check it before looping.
 */
package drarolia.prtc.staff.response;

import java.util.List;

public class RemarkListingPojo {
        private long type;
        private List<RemarksListing> remarks_listing = null;

        public long getType() {
            return type;
        }

        public void setType(long type) {
            this.type = type;
        }

        public List<RemarksListing> getRemarks_listing() {
            return remarks_listing;
        }

        public void setRemarks_listing(List<RemarksListing> remarks_listing) {
            this.remarks_listing = remarks_listing;
        }
}
