/*
 * Builds a new Retrofit client with Gson conversion on each call, reading the base URL at that
 * moment, so a changed ApplicationConstant URL applies.
 */
package in.recharge.app.shalpaynew.DataPlan.ui;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    public static Retrofit getClient() {
        return new Retrofit.Builder()
                .baseUrl(ApplicationConstant.INSTANCE.baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
