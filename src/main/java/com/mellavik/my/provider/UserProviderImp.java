/*
 * Implements IUserProvider by turning each user-centre request into a Retrofit Call from a
 * UserService that HttpUtils creates against Api.BASE_URL(). Each request method builds a new
 * service and returns the Call without running it, so callers must enqueue or execute it. Most
 * methods use createAuth. The footprint list and footprint deletion switch to createAccess when
 * UserManager reports no login. Publish, complaint and legal-aid submissions first turn their list
 * arguments into plain strings before handing them to the service.
 */
package com.mellavik.my.provider;

import android.content.Context;

import com.mellavik.base_lib.utils.CommonUtils;
import com.mellavik.base_lib.utils.JsonHelper;
import com.mellavik.component_net.http.model.BaseResp;
import com.mellavik.component_net.utils.HttpUtils;
import com.mellavik.core.Api;
import com.mellavik.core.entity.Article;
import com.mellavik.core.entity.BrowseRecords;
import com.mellavik.core.entity.Exp;
import com.mellavik.core.entity.Page;
import com.mellavik.core.entity.UploadFile;
import com.mellavik.core.entity.User;
import com.mellavik.core.provider.IUserProvider;
import com.mellavik.core.utils.UserManager;
import com.mellavik.my.api.UserService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;

public class UserProviderImp implements IUserProvider {
    /**
     * Nothing is prepared here, because every request method creates its own service when it is
     * called.
     */
    @Override
    public void init(Context context) {

    }

    @Override
    public Call<BaseResp<User>> userprofiles() {
        UserService service = HttpUtils.getInstance().createAuth(Api.BASE_URL(), UserService.class);
        return service.userprofiles();
    }

    @Override
    public Call<BaseResp<Object>> updateUserprofiles(Map<String, String> params) {
        UserService service = HttpUtils.getInstance().createAuth(Api.BASE_URL(), UserService.class);
        return service.updateUserprofiles(params);
    }

    @Override
    public Call<BaseResp<Page<BrowseRecords>>> footprints(int page, int per_page) {
        // Logged-in users get a service from createAuth and guests get one from createAccess; both
        // send the same footprints request with the given page and page size.
        if (UserManager.isLogin()) {
            UserService service = HttpUtils.getInstance().createAuth(Api.BASE_URL(), UserService.class);
            return service.footprints(page, per_page);
        } else {
            UserService service = HttpUtils.getInstance().createAccess(Api.BASE_URL(), UserService.class);
            return service.footprints(page, per_page);
        }
    }

    @Override
    public Call<BaseResp<Object>> delFootprint(String id) {
        // Uses the same login switch as footprints. BrowsingHistoryActivity passes either a single
        // record id or the literal "all" as the id.
        if (UserManager.isLogin()) {
            UserService service = HttpUtils.getInstance().createAuth(Api.BASE_URL(), UserService.class);
            return service.delFootprint(id);
        } else {
            UserService service = HttpUtils.getInstance().createAccess(Api.BASE_URL(), UserService.class);
            return service.delFootprint(id);
        }
    }

    @Override
    public Call<BaseResp<Page<Exp>>> points(int page, int per_page) {
        UserService service = HttpUtils.getInstance().createAuth(Api.BASE_URL(), UserService.class);
        return service.points(page, per_page);
    }

    @Override
    public Call<BaseResp<UploadFile>> uploadImg(File file) {
        UserService service = HttpUtils.getInstance().createAuth(Api.BASE_URL(), UserService.class);

        // The whole file becomes one body with the multipart/form-data media type. It is wrapped
        // in a form part named "file" whose filename is the local file name, so /x/a.jpg is sent
        // with the filename a.jpg.
        RequestBody fileRequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part requestImgPart = MultipartBody.Part.createFormData("file", file.getName(), fileRequestBody);
        return service.uploadImg(requestImgPart);
    }

    @Override
    public Call<BaseResp<Object>> publish(String title, String content, List<String> covers, List<String> contents) {
        UserService service = HttpUtils.getInstance().createAuth(Api.BASE_URL(), UserService.class);
        // Only the first cover is sent, and an empty covers list sends an empty string instead.
        String coversString = "";
        if (CommonUtils.isNotEmpty(covers)) {
            coversString = covers.get(0);
        }
        // An empty contents list is replaced by a new empty list so the field is always sent as a
        // JSON array: ["a","b"] for two entries, or [] when there are none.
        if (CommonUtils.isEmpty(contents)) {
            contents = new ArrayList<>();
        }
        String contentsString = JsonHelper.initialized().getGson().toJson(contents);
        return service.publish(title, content, coversString, contentsString);
    }

    @Override
    public Call<BaseResp<Page<Article>>> publishs(String status, int page, int per_page) {
        UserService service = HttpUtils.getInstance().createAuth(Api.BASE_URL(), UserService.class);
        return service.publishs(status, page, per_page);
    }

    @Override
    public Call<BaseResp<Object>> complaint(String type, String content, String contact, List<String> contents) {
        UserService service = HttpUtils.getInstance().createAuth(Api.BASE_URL(), UserService.class);
        // Uses the same empty-list replacement and JSON encoding as publish; type, content and
        // contact are passed through unchanged.
        if (CommonUtils.isEmpty(contents)) {
            contents = new ArrayList<>();
        }
        String contentsString = JsonHelper.initialized().getGson().toJson(contents);
        return service.complaint(type, content, contact, contentsString);
    }

    @Override
    public Call<BaseResp<Page<Object>>> complaints(int page, int per_page) {
        UserService service = HttpUtils.getInstance().createAuth(Api.BASE_URL(), UserService.class);
        return service.complaints(page, per_page);
    }

    @Override
    public Call<BaseResp<Object>> legalaids(String title, String content, String contact, List<String> contents) {
        UserService service = HttpUtils.getInstance().createAuth(Api.BASE_URL(), UserService.class);
        // Works like complaint, except that the first field is a title instead of a type.
        if (CommonUtils.isEmpty(contents)) {
            contents = new ArrayList<>();
        }
        String contentsString = JsonHelper.initialized().getGson().toJson(contents);
        return service.legalaids(title, content, contact, contentsString);
    }

}
