/*
 * Retrofit service whose paths resolve against the base URL of the client that creates it: login
 * sends UserID and Password as query parameters, and addCustomer posts CustomerDetails as the
 * request body, expecting a StatusBody back.
 */
package com.evlator.mabenmaccs.RetrofitClasses;

import com.evlator.mabenmaccs.entities.CustomerDetails;
import com.evlator.mabenmaccs.entities.Login;
import com.evlator.mabenmaccs.entities.StatusBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiInterfaces {

    /*LOGIN API*/
    @GET("api/v1/Login/MabenLogin")
    Call<Login> login(@Query("UserID")Integer userName , @Query("Password")String password);

    @POST("api/v1/Customer")
    Call<StatusBody> addCustomer(@Body CustomerDetails parameters);


}
