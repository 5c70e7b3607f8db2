/*
 * Declares the Retrofit endpoints the staff app calls, each method mapping to one server script
 * ending in .php, resolved against the base URL the Retrofit instance is built with. Calling a
 * method only builds a Call; nothing is sent until the caller runs execute or enqueue on it, and a
 * Call can be run only once. POST methods marked FormUrlEncoded send each @Field argument as a
 * form pair under the annotation's key rather than the Java parameter name, and Retrofit leaves
 * out any field whose value is null. GET methods here take no arguments and send no body. Replies
 * are turned into the named response classes by the converter registered on the Retrofit instance.
 */
package drarolia.prtc.staff.webservice;

import drarolia.prtc.staff.response.AtdPOJO;
import drarolia.prtc.staff.response.BusStandTimePojo;
import drarolia.prtc.staff.response.DeleteRotationResponse;
import drarolia.prtc.staff.response.MainResponse;
import drarolia.prtc.staff.response.MsiRotationData;
import drarolia.prtc.staff.response.RemarkListingPojo;
import drarolia.prtc.staff.response.RotationNameResponse;
import drarolia.prtc.staff.response.RotationResponse;
import drarolia.prtc.staff.response.RotationViewResponse;
import drarolia.prtc.staff.response.RouteSourceListResponse;
import drarolia.prtc.staff.response.RoutenoListResponse;
import drarolia.prtc.staff.response.SourceDetailListResponse;
import drarolia.prtc.staff.response.VerifyEmailPOJO;
import drarolia.prtc.staff.response.VerifyOtpPOJO;
import drarolia.prtc.staff.response.VersionResponsePojo;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface ApiHolder {

    /**
     * Sends the credentials together with phonename, version, tag and device_id in one form body,
     * six pairs in all; passing null for any of them drops that key instead of sending it empty.
     */
    @POST("login.php")
    @FormUrlEncoded
    Call<MainResponse> login_api(@Field("username") String username,
                                 @Field("password") String password,
                                 @Field("phonename") String phonename,
                                 @Field("version") String version,
                                 @Field("tag") String tag,
                                 @Field("device_id") String device_id);

    /**
     * Coordinates and range travel as strings, so the caller does the number formatting; the text
     * 30.21 is sent exactly as 30.21.
     */
    @POST("nearby.php")
    @FormUrlEncoded
    Call<MainResponse> nearby_trackVehicle(@Field("latitude") String latitude,
                                           @Field("longitude") String longitude,
                                           @Field("range") String range);

    /**
     * Takes only the username, and its reply is read into the shared MainResponse type used by
     * most calls here.
     */
    @POST("year-months.php")
    @FormUrlEncoded
    Call<MainResponse> months(@Field("username") String username);

    /**
     * Sends the same four keys, code, month, year and depo, as cond_score_card below; the two
     * differ only in the script they post to.
     */
    @POST("driver-score-card.php")
    @FormUrlEncoded
    Call<MainResponse> score_card(@Field("code") String code,
                                  @Field("month") String month,
                                  @Field("year") String year,
                                  @Field("depo") String depo);

    @POST("conductor-score-card.php")
    @FormUrlEncoded
    Call<MainResponse> cond_score_card(@Field("code") String code,
                                       @Field("month") String month,
                                       @Field("year") String year,
                                       @Field("depo") String depo);

    /**
     * depoID is sent under "depo_id".
     */
    @POST("srch-locations.php")
    @FormUrlEncoded
    Call<MainResponse> search_cond_drivr_locations(@Field("depo_id") String depoID,
                                                   @Field("tag") String tag,
                                                   @Field("user_id") String user_id);


    /**
     * Posts depoID under depo_id, the same key search_cond_drivr_locations uses.
     */
    @POST("assigned-conductors.php")
    @FormUrlEncoded
    Call<MainResponse> two_hrs_cond_locations(@Field("depo_id") String depoID);

    /**
     * This call and idle_vehicles send the identical pair depo and date to different scripts; the
     * date is whatever string the caller formats.
     */
    @POST("detained-vehicles.php")
    @FormUrlEncoded
    Call<MainResponse> detained_vehicles(@Field("depo") String depo,
                                         @Field("date") String date);

    @POST("idle-vehicles.php")
    @FormUrlEncoded
    Call<MainResponse> idle_vehicles(@Field("depo") String depo,
                                     @Field("date") String date);

    @POST("sos-details.php")
    @FormUrlEncoded
    Call<MainResponse> sos_details(@Field("depo") String depo);

    /**
     * Unlike its neighbours, this reply is read into AtdPOJO rather than MainResponse, so changing
     * that class changes how this response is parsed.
     */
    @POST("drv_cond_atd_dtl_listing.php")
    @FormUrlEncoded
    Call<AtdPOJO> drv_cond_atd_dtl_listing(@Field("depo_id") String depoId);

    /**
     * This call and alerts below send the same three keys but declare them in a different order
     * (driver, depo, conductor here; driver, conductor, depo there); only the keys reach the
     * server, so an argument passed in the wrong position lands under the wrong key without any
     * error.
     */
    @POST("alerts-dashboard.php")
    @FormUrlEncoded
    Call<MainResponse> admin_alerts(@Field("driver") String driver,
                                    @Field("depo") String depo,
                                    @Field("conductor") String conductor);

    @POST("dc-alerts-dashboard.php")
    @FormUrlEncoded
    Call<MainResponse> alerts(@Field("driver") String driver,
                              @Field("conductor") String conductor,
                              @Field("depo") String depo);


    @POST("main-dashboard.php")
    @FormUrlEncoded
    Call<MainResponse> main_dashboard(@Field("username") String username,
                                      @Field("depo") String depo);

    @POST("depo-performance.php")
    @FormUrlEncoded
    Call<MainResponse> depo_performance(@Field("month") String month,
                                        @Field("year") String year,
                                        @Field("depo") String depo);

    /**
     * Of the two speed-violation calls, only this one also sends username; both share from, to,
     * depo and did.
     */
    @POST("driver-speed-violation.php")
    @FormUrlEncoded
    Call<MainResponse> driver_speed_voilation(@Field("username") String username,
                                              @Field("from") String from,
                                              @Field("to") String to,
                                              @Field("depo") String depo,
                                              @Field("did") String did);

    @POST("spd-violation-report.php")
    @FormUrlEncoded
    Call<MainResponse> spd_violation(@Field("from") String from,
                                     @Field("to") String to,
                                     @Field("depo") String depo,
                                     @Field("did") String did);

    /**
     * The Java parameters from and to go out as fm_dt and to_dt, unlike the other date-range
     * calls, which use from and to as keys.
     */
    @POST("route-assignment-summary.php")
    @FormUrlEncoded
    Call<MainResponse> route_assignment_summery(@Field("depo") String depo,
                                                @Field("fm_dt") String from,
                                                @Field("to_dt") String to);

    @POST("eta-list.php")
    @FormUrlEncoded
    Call<MainResponse> detailedETAlist(@Field("username") String username,
                                       @Field("veh_id") String veh_id,
                                       @Field("route_id") String route_id);

    /**
     * Sends five filters; any of driver or conductor passed as null is left out of the form body.
     */
    @POST("rd-report.php")
    @FormUrlEncoded
    Call<MainResponse> route_deviation(@Field("from") String from,
                                       @Field("to") String to,
                                       @Field("depo") String depo,
                                       @Field("driver") String driver,
                                       @Field("conductor") String conductor);

    /**
     * The third argument, named from in Java, goes out under the key user, so that is the value
     * the server receives as the user.
     */
    @POST("mark-atd.php")
    @FormUrlEncoded
    Call<MainResponse> mark_atd(@Field("depo") String depo,
                                @Field("tag") String tag,
                                @Field("user") String from,
                                @Field("date") String date,
                                @Field("status") String status);

    @POST("permit-exp-details.php")
    @FormUrlEncoded
    Call<MainResponse> permit_exp_detail(@Field("depo") String depo);

    @POST("rc-exp-details.php")
    @FormUrlEncoded
    Call<MainResponse> rc_exp_details(@Field("depo") String depo);

    /**
     * Sends six filters, with alert carrying the alert code string; a null argument is omitted
     * rather than sent as an empty value.
     */
    @POST("dc-alerts.php")
    @FormUrlEncoded
    Call<MainResponse> detailed_alerts(@Field("from") String from,
                                       @Field("to") String to,
                                       @Field("driver") String driver,
                                       @Field("conductor") String conductor,
                                       @Field("depo") String depo,
                                       @Field("alert") String alert);

    /**
     * Sends username with reg_no, whereas trackSingleVehicle below sends reg_no alone to a
     * different script.
     */
    @POST("veh-track.php")
    @FormUrlEncoded
    Call<MainResponse> trackVehicle(@Field("username") String username,
                                    @Field("reg_no") String reg_no);

    @POST("veh-detail.php")
    @FormUrlEncoded
    Call<MainResponse> trackSingleVehicle(@Field("reg_no") String reg_no);

    /**
     * Five fields here against two for selectEta; both identify the caller by username and the
     * start point by src_id.
     */
    @POST("etd.php")
    @FormUrlEncoded
    Call<MainResponse> selectEtd(@Field("username") String username,
                                 @Field("src_id") String src_id,
                                 @Field("dest_id") String dest_id,
                                 @Field("type") String type,
                                 @Field("tm") String tm);

    @POST("eta.php")
    @FormUrlEncoded
    Call<MainResponse> selectEta(@Field("username") String username,
                                 @Field("src_id") String src_id);

    /**
     * Plain GET with no parameters; the reply is read into RemarkListingPojo.
     */
    @GET("remarks-listing.php")
    Call<RemarkListingPojo> remarks_listing();

    @GET("msi_rotations_list.php")
    Call<MsiRotationData> msi_rotations_list();

    @POST("bus-stand-list.php")
    @FormUrlEncoded
    Call<BusStandTimePojo> bus_stand_list(@Field("depo_id") String depo_id);

    /**
     * Its reply type, DeleteRotationResponse, is shared with the rotation add, auto upload, delete
     * and password reset calls.
     */
    @POST("add_bus_stand_timing.php")
    @FormUrlEncoded
    Call<DeleteRotationResponse> add_bus_stand_timing(@Field("depo_id") String depo_id,
                                                      @Field("bus_stand_id") String bus_stand_id,
                                                      @Field("time") String time);

    @GET("routeno-list.php")
    Call<RoutenoListResponse> getRouteno_List();

    /**
     * Sends route_no with username and is read into RouteSourceListResponse.
     */
    @POST("routeno-src-listing.php")
    @FormUrlEncoded
    Call<RouteSourceListResponse> rotation_src_listing(@Field("route_no") String route_no,
                                                       @Field("username") String username);

    /**
     * Narrows by route, depot and source stop, four keys in all, and is read into
     * SourceDetailListResponse.
     */
    @POST("src-detail-listing.php")
    @FormUrlEncoded
    Call<SourceDetailListResponse> src_detail_listing(@Field("route_no") String route_no,
                                                      @Field("depo_id") String depo_id,
                                                      @Field("src_stop_id") String src_stop_id,
                                                      @Field("username") String username);

    /**
     * Carries the current password under password and the replacement under new_password.
     */
    @POST("change-password.php")
    @FormUrlEncoded
    Call<MainResponse> change_password(@Field("username") String username,
                                       @Field("password") String password,
                                       @Field("new_password") String new_password);

    /**
     * DetailVehicleResponse lives in this package, so it needs no import; its vehicles array
     * becomes a list of DetailedVehicles.
     */
    @POST("vehicles.php")
    @FormUrlEncoded
    Call<DetailVehicleResponse> get_vehicle_detail(@Field("depo") String depo);

    /**
     * Sends both user_name and username as separate keys alongside nine rotation fields, eleven
     * pairs in all, so both must be supplied if the server is to receive both.
     */
    @POST("add_route_rotation_details.php")
    @FormUrlEncoded
    Call<DeleteRotationResponse> add_route_rotation_details(@Field("route_no") String route_no,
                                                            @Field("user_name") String user_name,
                                                            @Field("username") String username,
                                                            @Field("rotation_no") String rotation_no,
                                                            @Field("depo_id") String depo_id,
                                                            @Field("src_stop_id") String src_stop_id,
                                                            @Field("dept_time") String dept_time,
                                                            @Field("destination_id") String destination_id,
                                                            @Field("night_halt_id") String night_halt_id,
                                                            @Field("kms") String kms,
                                                            @Field("remark") String remark);

    /**
     * Uses the key depot_id, not depo_id as most calls here do; the key string is what the server
     * receives.
     */
    @POST("fetch-rotation-data.php")
    @FormUrlEncoded
    Call<RotationResponse> fetch_rotation_data(@Field("rotation_no") String rotation_no,
                                               @Field("depot_id") String depot_id);

    /**
     * Carries both pre_rotation_no and rotation_id, and its reply is the same RotationResponse
     * type fetch_rotation_data returns.
     */
    @POST("update-rotation-data.php")
    @FormUrlEncoded
    Call<RotationResponse> update_rotation_data(@Field("pre_rotation_no") String pre_rotation_no,
                                                @Field("rotation_id") String rotation_id,
                                                @Field("route_no") String route_no,
                                                @Field("driver_id") String driver_id,
                                                @Field("username") String username,
                                                @Field("conductor_id") String conductor_id,
                                                @Field("vehicle_id") String vehicle_id,
                                                @Field("rtsno") String rtsno,
                                                @Field("remark") String remark);

    /**
     * FormUrlEncoded may come before or after POST; annotation order makes no difference to the
     * request.
     */
    @FormUrlEncoded
    @POST("update_rotation_name.php")
    Call<RotationNameResponse> update_rotation_name(@Field("rotation_no") String rotation_no,
                                                    @Field("depo_id") String depo_id,
                                                    @Field("user_name") String user_name,
                                                    @Field("username") String username,
                                                    @Field("rotation_name") String rotation_name);

    @FormUrlEncoded
    @POST("rotation-view-list.php")
    Call<RotationViewResponse> rotation_view_list(@Field("rotation_no") String rotation_no,
                                                  @Field("depo_id") String depo_id);

    /**
     * Requests auto_upload.php even though the Java method is named auto_update; the annotation
     * path is what is called.
     */
    @FormUrlEncoded
    @POST("auto_upload.php")
    Call<DeleteRotationResponse> auto_update(@Field("rotation_no") String rotation_no,
                                             @Field("depo_id") String depo_id,
                                             @Field("username") String username);

    @FormUrlEncoded
    @POST("delete_rotation.php")
    Call<DeleteRotationResponse> delete_rotation(@Field("rotation_no") String rotation_no,
                                                 @Field("depo_id") String depo_id,
                                                 @Field("rotation_id") String rotation_id,
                                                 @Field("username") String username);

    /**
     * GET with no parameters that returns the depot list inside MainResponse.
     */
    @GET("depos.php")
    Call<MainResponse> getDepo();

    @FormUrlEncoded
    @POST("conductors.php")
    Call<MainResponse> get_conductor_list(@Field("depo_id") String depo_id);

    @FormUrlEncoded
    @POST("drivers.php")
    Call<MainResponse> get_driver_list(@Field("depo_id") String depo_id);

    /**
     * Sends username and district_id as the only two keys.
     */
    @FormUrlEncoded
    @POST("routes.php")
    Call<MainResponse> get_route_list(@Field("username") String username,
                                      @Field("district_id") String district_id);

    /**
     * The last parameter, sno_to, is sent under the key upto.
     */
    @FormUrlEncoded
    @POST("route-assignment-details.php")
    Call<MainResponse> get_route_assignment_list(@Field("username") String username,
                                                 @Field("depo_id") String depo_id,
                                                 @Field("route_id") String route_id,
                                                 @Field("date") String date,
                                                 @Field("upto") String sno_to);

    /**
     * Many Java names differ from their keys: dep_id as depo_id, dt as date, r_id as route_id,
     * veh_id as reg_no, dvr_id as d_id, s_tm as s_time, e_tm as d_time and amd_rem as remarks; all
     * eleven arguments must be passed in declared order.
     */
    @FormUrlEncoded
    @POST("route-assignment.php")
    Call<MainResponse> update_route_assignment(@Field("depo_id") String dep_id,
                                               @Field("date") String dt,
                                               @Field("route_id") String r_id,
                                               @Field("s_no") String s_no,
                                               @Field("reg_no") String veh_id,
                                               @Field("d_id") String dvr_id,
                                               @Field("c_id") String c_id,
                                               @Field("s_time") String s_tm,
                                               @Field("d_time") String e_tm,
                                               @Field("trip_id") String trip_id,
                                               @Field("remarks") String amd_rem);


    // Forgot Screen

    @FormUrlEncoded
    @POST("reset_verify_email.php")
    Call<VerifyEmailPOJO> reset_verify_email(@Field("email") String email);

    /**
     * Sends the email again, together with user_name and the otp, and is read into VerifyOtpPOJO.
     */
    @FormUrlEncoded
    @POST("reset_verify_otp.php")
    Call<VerifyOtpPOJO> reset_verify_otp(@Field("email") String email,
                                         @Field("user_name") String user_name,
                                         @Field("otp") String otp);

    /**
     * Sends only email and the new password, and the reply uses DeleteRotationResponse.
     */
    @FormUrlEncoded
    @POST("reset_password.php")
    Call<DeleteRotationResponse> reset_password(@Field("email") String email,
                                                @Field("password") String password);

    /**
     * This and the next three stop lists post the same username key to different scripts.
     */
    @POST("stops.php")
    @FormUrlEncoded
    Call<MainResponse> getStops(@Field("username") String username);

    @POST("stops_eta.php")
    @FormUrlEncoded
    Call<MainResponse> getStops_eta(@Field("username") String username);

    @POST("stops_etd.php")
    @FormUrlEncoded
    Call<MainResponse> getStops_etd(@Field("username") String username);

    /**
     * The parameter desti_id is sent under the key dest_id.
     */
    @POST("stops_etd_dest.php")
    @FormUrlEncoded
    Call<MainResponse> getStops_etd_dest(@Field("username") String username,
                                         @Field("dest_id") String desti_id);

    /**
     * GET with no parameters, read into VersionResponsePojo.
     */
    @GET("get_version.php")
    Call<VersionResponsePojo> getVersion();

}
