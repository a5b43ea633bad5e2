package com.mellavik.core.provider;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.mellavik.component_net.http.model.BaseResp;
import com.mellavik.core.entity.Course;
import com.mellavik.core.entity.EduComplaint;
import com.mellavik.core.entity.EduSolution;
import com.mellavik.core.entity.Page;
import com.mellavik.core.entity.Section;

import java.util.List;

import retrofit2.Call;

/**
 * 权益服务接口
 */
public interface IEducationProvider extends IProvider {

    /**
     * 投资者教育-专家
     */
    Call<BaseResp<Page<Section>>> educations();

    /**
     * 投资者教育-专家-列表
     */
    Call<BaseResp<Page<Course>>> educationsList(int columnId, int page, int size);

    /**
     * 课程详情
     */
    Call<BaseResp<Course>> detail(int id);

    /**
     * 评估微课服务
     */
    Call<BaseResp<EduSolution>> eduAssessment(String content, String totalPoints, String type);

    /**
     * 教育投诉提交
     */
    Call<BaseResp<Object>> eduComplaint(String title, String content, String contact, String targetOfComplaint, String askFor, List<String> images);

    /**
     * 教育投诉列表
     */
    Call<BaseResp<Page<EduComplaint>>> eduComplaints(int page, int size);
}
