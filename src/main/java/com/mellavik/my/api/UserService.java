/*
 * Declares Retrofit calls to the app's v1 endpoints for complaints, legal aid requests,
 * information disclosures, the user profile, points, file upload and browsing footprints.
 * Form-encoded POSTs send each parameter as a form field, and list GETs take page and page_size
 * query values. Each method returns a Call whose BaseResp wraps the typed payload, and the caller
 * runs it with enqueue or execute.
 */
package com.mellavik.my.api;

import com.mellavik.component_net.http.model.BaseResp;
import com.mellavik.core.entity.Article;
import com.mellavik.core.entity.BrowseRecords;
import com.mellavik.core.entity.Exp;
import com.mellavik.core.entity.Page;
import com.mellavik.core.entity.UploadFile;
import com.mellavik.core.entity.User;

import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface UserService {
    /**
     * Sends the four values as form fields; image is passed as a plain string, not a file part.
     */
    @FormUrlEncoded
    @POST("v1/complaints")
    Call<BaseResp<Object>> complaint(
            @Field("type") String type,
            @Field("description") String description,
            @Field("contact") String contact,
            @Field("image") String image
    );

    @FormUrlEncoded
    @POST("v1/legalaids")
    Call<BaseResp<Object>> legalaids(
            @Field("title") String title,
            @Field("description") String description,
            @Field("contact") String contact,
            @Field("image") String image

    );

    /**
     * Paged list filtered by status; publish posts to this same path.
     */
    @GET("v1/infodisclosures")
    Call<BaseResp<Page<Article>>> publishs(
            @Query("status") String status,
            @Query("page") int page,
            @Query("page_size") int pageSize
    );


    /**
     * Takes no parameters and returns the current user's profile.
     */
    @GET("v1/userprofiles")
    Call<BaseResp<User>> userprofiles(

    );

    @GET("v1/userpoints")
    Call<BaseResp<Page<Exp>>> points(
            @Query("page") int page,
            @Query("page_size") int pageSize
    );

    /**
     * Sends one multipart part; the returned UploadFile describes the stored file.
     */
    @Multipart
    @POST("v1/systemannexs")
    Call<BaseResp<UploadFile>> uploadImg(
            @Part MultipartBody.Part file

    );

    /**
     * Each map entry becomes one form field; Retrofit rejects null keys or values in a FieldMap.
     */
    @FormUrlEncoded
    @POST("v1/userprofiles")
    Call<BaseResp<Object>> updateUserprofiles(
            @FieldMap Map<String, String> params
    );

    /**
     * Items come back untyped as Object, so callers must map them themselves.
     */
    @GET("v1/complaints")
    Call<BaseResp<Page<Object>>> complaints(
            @Query("page") int page,
            @Query("page_size") int pageSize
    );

    @FormUrlEncoded
    @POST("v1/infodisclosures")
    Call<BaseResp<Object>> publish(
            @Field("title") String title,
            @Field("content") String content,
            @Field("image") String image,
            @Field("contentimage") String contentImage
    );

    @GET("v1/footprints")
    Call<BaseResp<Page<BrowseRecords>>> footprints(
            @Query("page") int page,
            @Query("page_size") int pageSize
    );

    /**
     * The id is placed into the URL path, not the body.
     */
    @DELETE("v1/footprints/{id}")
    Call<BaseResp<Object>> delFootprint(
            @Path("id") String id
    );

}
