/*
 * Callback contract whose implementer receives a MainResponse for the source side and one for the
 * destination side, the newly chosen source or destination StopsDetails, loaded vehicle data, and
 * a newly chosen VehicleType.
 */
package drarolia.prtc.staff.Listener;

import drarolia.prtc.staff.response.LoadVehicleData;
import drarolia.prtc.staff.response.MainResponse;
import drarolia.prtc.staff.response.StopsDetails;
import drarolia.prtc.staff.response.VehicleType;

public interface SourceListener {

        public void sourceResponse(MainResponse mainResponse);

        public void destinationResponse(MainResponse mainResponse);

        public void onSourceChange(StopsDetails sourceDetail);

        public void onDestinationChange(StopsDetails destinationDetail);

        public void onVehicleResponse(LoadVehicleData vehicleResponse);

        public void onVehicleChange(VehicleType vehicleType);
}
