/*
 * Implements IEducationProvider on top of EducationService. Each method builds a new service
 * against Api.BASE_URL() and returns the Call it produces without executing it. The section,
 * course list and course detail reads use HttpUtils.createAccess, while the complaint list,
 * complaint submission and assessment use createAuth; the client factory is the only difference
 * between the two groups. Nothing is kept between calls, and init does nothing.
 */
package com.mellavik.education.provider;

import android.content.Context;

import com.mellavik.base_lib.utils.CommonUtils;
import com.mellavik.base_lib.utils.JsonHelper;
import com.mellavik.component_net.http.model.BaseResp;
import com.mellavik.component_net.utils.HttpUtils;
import com.mellavik.core.Api;
import com.mellavik.core.entity.Course;
import com.mellavik.core.entity.EduComplaint;
import com.mellavik.core.entity.EduSolution;
import com.mellavik.core.entity.Page;
import com.mellavik.core.entity.Section;
import com.mellavik.core.provider.IEducationProvider;
import com.mellavik.education.api.EducationService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class EducationProviderImp implements IEducationProvider {

    @Override
    public void init(Context context) {
    }

    @Override
    public Call<BaseResp<Page<Section>>> educations() {
        EducationService educationService = HttpUtils.getInstance().createAccess(Api.BASE_URL(), EducationService.class);
        return educationService.educations();
    }

    @Override
    public Call<BaseResp<Page<Course>>> educationsList(int columnid, int page, int pageSize) {
        EducationService educationService = HttpUtils.getInstance().createAccess(Api.BASE_URL(), EducationService.class);
        return educationService.educationsList(columnid, page, pageSize);
    }

    @Override
    public Call<BaseResp<Course>> detail(int id) {
        EducationService educationService = HttpUtils.getInstance().createAccess(Api.BASE_URL(), EducationService.class);
        return educationService.detail(id);
    }

    /**
     * The form has a single image field, so the list is serialized to a JSON string first. When
     * CommonUtils.isNotEmpty rejects the list, an empty ArrayList is serialized instead, which
     * Gson writes as [], so the field is still sent. The content argument is sent as the
     * description field.
     */
    @Override
    public Call<BaseResp<Object>> eduComplaint(String title, String content, String contact, String targetOfComplaint, String askFor, List<String> images) {
        EducationService service = HttpUtils.getInstance().createAuth(Api.BASE_URL(), EducationService.class);
        String contents = JsonHelper.initialized().getGson().toJson(CommonUtils.isNotEmpty(images) ? images : new ArrayList<String>());
        return service.eduComplaint(title, content, contact, targetOfComplaint, askFor, contents);
    }

    @Override
    public Call<BaseResp<Page<EduComplaint>>> eduComplaints(int page, int pageSize) {
        EducationService educationService = HttpUtils.getInstance().createAuth(Api.BASE_URL(), EducationService.class);
        return educationService.eduComplaints(page, pageSize);
    }

    /**
     * The method is named eduAssessment here but calls assessment on the service, which posts to
     * v1/assessments.
     */
    @Override
    public Call<BaseResp<EduSolution>> eduAssessment(String content, String totalPoints, String type) {
        EducationService educationService = HttpUtils.getInstance().createAuth(Api.BASE_URL(), EducationService.class);
        return educationService.assessment(content, totalPoints, type);
    }

}
