/*
 * Declares the Retrofit service for the app's backend. Each method maps to a POST on a relative
 * path under aramis/app/, which is resolved against the base URL of the instance that callers such
 * as EditProfile get from APIClass.getClient(). Each method returns a Call<ResponseBody> that the
 * caller enqueues and parses as JSON itself. Most methods are form-encoded, so each String
 * argument is sent under the name in its @Field annotation and arguments bind by position. A few
 * take a caller-built RequestBody, some send no fields, and Retrofit leaves a field out of the
 * form when its argument is null.
 */
package com.velviza;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface APIinterface {


    /**
     * Holds the path prefix that every endpoint below shares; the annotation values spell the
     * prefix out in full.
     */
    static final String method="aramis/app/";


    /**
     * Email and password go as form fields, so the password travels in the request body rather
     * than in the URL.
     */
    @FormUrlEncoded
    @POST("aramis/app/login_api")
    Call<ResponseBody> getLogin(
            @Field("email") String email,
            @Field("password") String password);

    /**
     * Callers must pass the five values in the declared order (email, address, country, password,
     * phonenumber), because all are Strings and a swapped pair would still compile.
     */
    @FormUrlEncoded
    @POST("aramis/app/userregister")
    Call<ResponseBody> register(
            @Field("email") String email,
            @Field("address") String address,
            @Field("country") String country,
            @Field("password") String password,
            @Field("phonenumber") String phonenumber

    );


    /**
     * Targets and sales figures are passed as Strings, so callers format numbers before the call
     * and the server receives exactly that text.
     */
    @FormUrlEncoded
    @POST("aramis/app/global_target_api")
    Call<ResponseBody> sendglobaldata(
            @Field("type") String type,
            @Field("global_target") String global_target,
            @Field("update_sale") String update_sale,
            @Field("last_year_sale") String last_year_sale,
            @Field("done") String done,

            @Field("location") String location,
            @Field("user_id") String user_id

    );


    /**
     * Not form-encoded, so the body goes out as given, with its own content type; EditProfile
     * passes a multipart form holding user_id, username and file parts.
     */
    @POST("aramis/app/user_profile_edit")
    Call<ResponseBody> updateProfiledata(@Body RequestBody params);

    /**
     * EditProfile reads the reply as a status plus a detail array whose entries carry image, name
     * and email.
     */
    @FormUrlEncoded
    @POST("aramis/app/display_profile")
    Call<ResponseBody> getProfiledata(
            @Field("user_id") String user_id

    );


    /**
     * Carries the same kinds of value as getdata, but under target_option and location and in the
     * opposite order, so arguments must follow each method's own signature.
     */
    @FormUrlEncoded
    @POST("aramis/app/global_brand_data")
    Call<ResponseBody> getbrand(
            @Field("target_option") String target_option,
            @Field("location") String location


    );

    @FormUrlEncoded
    @POST("aramis/app/location_data")
    Call<ResponseBody> getdata(
            @Field("target_location") String target_location,
            @Field("target_option") String target_option


    );

    /**
     * Takes the same four fields in the same order as getarea and posts them to a different path.
     */
    @FormUrlEncoded
    @POST("aramis/app/ind_target_brand_sale_month_wise")
    Call<ResponseBody> getAreaBrandData(
            @Field("months") String months,
            @Field("user_id") String user_id,
            @Field("target_location") String target_location,
            @Field("years") String years
    );

    /**
     * Shares its three fields and their order with yearBrandData; only the path differs.
     */
    @FormUrlEncoded
    @POST("aramis/app/total_sale_ind_target_sum")
    Call<ResponseBody> areaYearValue(
            @Field("user_id") String user_id,
            @Field("target_location") String target_location,
            @Field("years") String years
    );

    @FormUrlEncoded
    @POST("aramis/app/total_sale_brand_target_sum")
    Call<ResponseBody> yearBrandData(
            @Field("user_id") String user_id,
            @Field("target_location") String target_location,
            @Field("years") String years
    );


    @FormUrlEncoded
    @POST("aramis/app/ind_target_sale")
    Call<ResponseBody> getarea(
            @Field("months") String months,
            @Field("user_id") String user_id,
            @Field("target_location") String target_location,
            @Field("years") String years


    );

    @FormUrlEncoded
    @POST("aramis/app/apt_view")
    Call<ResponseBody> getadf(
            @Field("type") String type

    );

    /**
     * Sends a date alongside separate months and years values, each exactly as the caller formats
     * it.
     */
    @FormUrlEncoded
    @POST("aramis/app/personal_area_target_total_sum_shifts")
    Call<ResponseBody> getTotalValue(
            @Field("type") String type,
            @Field("location") String location,
            @Field("user_id") String user_id,
            @Field("date") String date,
            @Field("months") String months,
            @Field("years") String years

    );

    /**
     * This call and the next three carry no fields, so Retrofit sends each POST with an empty
     * body.
     */
    @POST("aramis/app/pop_up")
    Call<ResponseBody> popup(
    );

    @POST("aramis/app/success_story")
    Call<ResponseBody> getStoey(
    );

    @POST("aramis/app/comment_view")
    Call<ResponseBody> getComments(
    );


    @POST("aramis/app/location_api")
    Call<ResponseBody> getLocation(
    );


    /**
     * The trailing slash is part of the annotated path and is sent as written.
     */
    @FormUrlEncoded
    @POST("aramis/app/comment_insert/")
    Call<ResponseBody> getfeedback(

            @Field("desc") String desc,
            @Field("user") String user,
            @Field("id") String id,
            @Field("story_id") String story_id

    );


    /**
     * Carries the current password next to the new one.
     */
    @FormUrlEncoded
    @POST("aramis/app/change_password")
    Call<ResponseBody> changepass(

            @Field("user_id") String user_id,
            @Field("password") String password,
            @Field("new_password") String new_password

    );

    @FormUrlEncoded
    @POST("aramis/app/forgot_password")
    Call<ResponseBody> getForgetPassword(
            @Field("email") String email
    );

    /**
     * Differs from getbrand only in letter case and takes no fields; Java treats the two as
     * separate methods.
     */
    @POST("aramis/app/sale_insentive_logs_brands")
    Call<ResponseBody> getBrand(
    );


    /**
     * Uses the singular month field, unlike the months field of the target calls above.
     */
    @FormUrlEncoded
    @POST("aramis/app/sale_insentive_logs_insentives")
    Call<ResponseBody> getInsentive(
            @Field("location") String location,
            @Field("date") String date,
            @Field("user_id") String user_id,
            @Field("month") String month
    );

    // insentive store data


    @FormUrlEncoded
    @POST("aramis/app/daily_sale_log_data")
    Call<ResponseBody> saveBrandData(
            @Field("user_id") String user_id,
            @Field("shift") String shift,
            @Field("brand_value") String brand_value,
            @Field("qty") String qty,
            @Field("log_type") String log_type,
            @Field("location") String location,
            @Field("brands_id") String brands_id,
            @Field("total_qty") String total_qty,
            @Field("total_value") String total_value,
            @Field("sale_insentive_datee") String sale_insentive_datee,
            @Field("month") String month,
            @Field("years") String years
    );


    /**
     * The totals are fields separate from value and qty, so the client supplies both the entry and
     * the totals.
     */
    @FormUrlEncoded
    @POST("aramis/app/daily_sale_log_data_insentives")
    Call<ResponseBody> saveInsentiveData(
            @Field("user_id") String user_id,
            @Field("insentive_id") String insentive_id,
            @Field("value") String value,
            @Field("qty") String qty,
            @Field("location") String location,
            @Field("log_type") String log_type,
            @Field("date_insentive") String date_insentive,
            @Field("month") String month,
            @Field("total_qty") String total_qty,
            @Field("total_value") String total_value
    );

    @FormUrlEncoded
    @POST("aramis/app/daily_target_sales_log_data_view")
    Call<ResponseBody> saleHistory(
            @Field("location") String location,
            @Field("shift") String shift,
            @Field("user_id") String user_id,
            @Field("date") String date
    );



    /**
     * Names the row to change by id and sends the totals under total_updated_qty and
     * total_updated_value.
     */
    @FormUrlEncoded
    @POST("aramis/app/daily_target_sales_log_data_view_update")
    Call<ResponseBody> updateData(
            @Field("shift") String shift,
            @Field("user_id") String user_id,
            @Field("qty") String qty,
            @Field("brand_value") String brand_value,
            @Field("log_type") String log_type,
            @Field("id") String id,
            @Field("total_updated_qty") String total_updated_qty,
            @Field("total_updated_value") String total_updated_value
    );

    @FormUrlEncoded
    @POST("aramis/app/daily_sale_log_data_show")
    Call<ResponseBody> ShowInsentive(
            @Field("user_id") String user_id,
            @Field("location") String location,
            @Field("type") String type,
            @Field("date") String date,
            @Field("month") String month
    );


// out of stock_api

    @FormUrlEncoded
    @POST("aramis/app/frag_reports_out_of_stock")
    Call<ResponseBody> saveReport(
            @Field("location") String location,
            @Field("date") String date,
            @Field("user_id") String user_id,
            @Field("type_of_report") String type_of_report,
            @Field("plu") String plu
    );

    @FormUrlEncoded
    @POST("aramis/app/frag_reports_out_of_stock_view")
    Call<ResponseBody> recordHistory(
            @Field("location") String location,
            @Field("date") String date,
            @Field("user_id") String user_id,
            @Field("type") String type
    );

    /**
     * Repeats the fields of recordHistory, adds plu, and names the record to change with data_id.
     */
    @FormUrlEncoded
    @POST("aramis/app/frag_reports_out_of_stock_update")
    Call<ResponseBody> updateReport(
            @Field("location") String location,
            @Field("date") String date,
            @Field("user_id") String user_id,
            @Field("type") String type,
            @Field("plu") String plu,
            @Field("data_id") String data_id
    );

    /**
     * Like updateProfiledata, sends the caller-built body unchanged; updateFile below does the
     * same.
     */
    @POST("aramis/app/frag_reports_incident_report")
    Call<ResponseBody> uploadFile (@Body RequestBody body);


    @POST("aramis/app/frag_reports_incident_report_update")
    Call<ResponseBody> updateFile (@Body RequestBody body);

    @FormUrlEncoded
    @POST("aramis/app/frag_reports_incident_report_view")
    Call<ResponseBody> viewrecords (
            @Field("location") String location,
            @Field("date") String date,
            @Field("user_id") String user_id,
            @Field("type") String type
    );

    /**
     * Shares location, type and month with showMonthInsentive, which differs only in path.
     */
    @FormUrlEncoded
    @POST("aramis/app/heroes_sale_data_records")
    Call<ResponseBody> showMonthSale(
            @Field("location") String location,
            @Field("type") String type,
            @Field("month") String month
    );
    @FormUrlEncoded
    @POST("aramis/app/heroes_sale_data_records_incentives_wise")
    Call<ResponseBody> showMonthInsentive(
            @Field("location") String location,
            @Field("type") String type,
            @Field("month") String month
    );

}
