package drarolia.prtc.staff.webservice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import drarolia.prtc.staff.model.Marker;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client for the web service at Marker.base_url, reading bodies with Gson.
 * Callbacks run on the main thread, where the screens update their views.
 */
public class ServiceConnection {
    private static Retrofit retrofit;

    public static synchronized Retrofit getClient(Context context) {
        if (retrofit == null || !retrofit.baseUrl().toString().equals(Marker.base_url)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(Marker.base_url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        return retrofit;
    }
}
