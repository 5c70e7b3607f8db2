package drarolia.prtc.staff.webservice;

import android.content.Context;

import drarolia.prtc.staff.model.Marker;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client for the web service at Marker.base_url, reading bodies with Gson.
 */
public class ServiceConnection {
    private static Retrofit retrofit;

    public static synchronized Retrofit getClient(Context context) {
        if (retrofit == null || !retrofit.baseUrl().toString().equals(Marker.base_url)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(Marker.base_url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
