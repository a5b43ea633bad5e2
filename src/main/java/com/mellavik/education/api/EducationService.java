/*
 * Declares the Retrofit endpoints for the education section: sections, paged course lists, course
 * detail, listing and posting complaints, and an assessment post. Every method returns an
 * unexecuted Call whose body is wrapped in BaseResp, so the caller decides when to run it.
 */
package com.mellavik.education.api;

import com.mellavik.component_net.http.model.BaseResp;
import com.mellavik.core.entity.Course;
import com.mellavik.core.entity.EduComplaint;
import com.mellavik.core.entity.EduSolution;
import com.mellavik.core.entity.Page;
import com.mellavik.core.entity.Section;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface EducationService {

    @GET("v1/educations")
    Call<BaseResp<Page<Section>>> educations();

    /**
     * The column id fills the path segment, and page and page_size go in the query string, so page
     * 2 of column 5 with size 10 requests v1/educationInfos/5?page=2&page_size=10.
     */
    @GET("v1/educationInfos/{columnid}")
    Call<BaseResp<Page<Course>>> educationsList(@Path("columnid") int columnid,
                                                @Query("page") int page,
                                                @Query("page_size") int pageSize);

    @GET("v1/educations/{id}")
    Call<BaseResp<Course>> detail(@Path("id") int id);

    @GET("v1/tipoffs")
    Call<BaseResp<Page<EduComplaint>>> eduComplaints(@Query("page") int page,
                                                     @Query("page_size") int pageSize);

    /**
     * Sent as form fields; image is a single string, which the provider fills with a JSON array of
     * uploaded file references.
     */
    @FormUrlEncoded
    @POST("v1/tipoffs")
    Call<BaseResp<Object>> eduComplaint(@Field("title") String title,
                                        @Field("description") String description,
                                        @Field("contact") String contact,
                                        @Field("target_of_complaint") String targetOfComplaint,
                                        @Field("ask_for") String askFor,
                                        @Field("image") String image);

    @FormUrlEncoded
    @POST("v1/assessments")
    Call<BaseResp<EduSolution>> assessment(@Field("content") String content,
                                           @Field("totalpoints") String totalPoints,
                                           @Field("type") String type);

}
