/*
 * Fills a RecyclerView with content described by a remote config entry, drawn by a DevEngine bound
 * to that list. initWidget puts a transparent spacer of status-bar height at the top of the root
 * layout and creates the engine. initParams creates the config provider, and setData then fetches
 * the "tab_jg_page" entry. On success the entry's JSON is parsed, its view names are registered,
 * its Base64 templates are loaded, and its data array is handed to the engine. onDestroyView
 * destroys the engine and nulls it, and the async callback checks for that null before doing
 * anything.
 */
package com.mellavik.core.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.mellavik.base_lib.base.fragment.BaseFragment;
import com.mellavik.base_lib.utils.Base64Helper;
import com.mellavik.base_lib.utils.JsonHelper;
import com.mellavik.base_lib.utils.UltimateBarHelper;
import com.mellavik.component_net.http.IResCallBack;
import com.mellavik.component_net.http.model.BaseResp;
import com.mellavik.core.R;
import com.mellavik.core.entity.Dynamic;
import com.mellavik.core.entity.Index;
import com.mellavik.core.entity.VV;
import com.mellavik.core.provider.ConfigProviderImp;
import com.mellavik.core.provider.IConfigProvider;
import com.mellavik.core.utils.DevEngine;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Call;

public class DevOrgFragment extends BaseFragment {

    private RecyclerView mRecyclerview;

    @Override
    public boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected int initLayoutId() {
        return R.layout.core_fragment_dev;
    }

    @Override
    protected void initWidget(View rootView, Bundle savedInstanceState) {
        // The layout's root view must be a LinearLayout, or this cast throws a ClassCastException.
        LinearLayout root = (LinearLayout)rootView;
        mRecyclerview = rootView.findViewById(R.id.recyclerview);
        View statusBarView = new View(getContext());
        ViewGroup.LayoutParams lp = new  ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UltimateBarHelper.getStatusBarHeight(getContext()));
        statusBarView.setBackgroundColor(android.graphics.Color.TRANSPARENT);

        // Inserted at index 0, so the spacer sits above every child the layout already has and
        // pushes the list below the status bar.
        root.addView(statusBarView,0,lp);
        initEngine();
    }

    private void initEngine() {
        mDevEngine = new DevEngine();
        mDevEngine.init(getActivity());
        // Each fragment instance gets its own new view pool for its list.
        RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
        mRecyclerview.setRecycledViewPool(recycledViewPool);
        mDevEngine.getEngine().bindView(mRecyclerview);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void initParams() {
        configProvider = new ConfigProviderImp();

    }

    @Override
    public void lazyData() {

    }

    @Override
    public void setData() {
        // getHomeData uses both mDevEngine from initWidget and configProvider from initParams, so
        // both must have run first or it throws a NullPointerException.
        getHomeData();
    }

    private DevEngine mDevEngine;
    IConfigProvider configProvider;

    private void getHomeData() {
        // The engine's first-page state is reset before each request.
        mDevEngine.resetFirstPage();
        Call<BaseResp<Dynamic>> call = configProvider.getDynamic("tab_jg_page");
        call.enqueue(new IResCallBack<Dynamic>() {
            @Override
            public void onSuccess(Dynamic dynamic, String msg) {
                // The view, and the engine with it, may be gone before the answer comes.
                if (mDevEngine == null) return;
                try {
                    // Only the JSONException from building the JSONArray is caught; a Gson parse
                    // failure or a null vv or na field throws out of onSuccess before hideLoading
                    // runs.
                    Index index = JsonHelper.initialized().getGson().fromJson(dynamic.content,Index.class);
                    parseTemp(index.vv);
                    // The data field is turned into a string and parsed again as an org.json
                    // JSONArray, the type the engine's setData takes.
                    JSONArray data = new JSONArray(index.na.data.toString());
                    mDevEngine.getEngine().setData(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after a normal parse and also after a caught JSONException, so loading ends
                // in both cases.
                hideLoading();
            }

            @Override
            public void onError(int code, String msg) {
                hideLoading();
            }
        });

    }

    /**
     * Names are registered with the builder before any template is loaded. Empty lists do nothing,
     * and a null list throws.
     */
    private void parseTemp(VV vv){
        //注册组件
        for (int i = 0; i < vv.names.size(); i++) {
            String name = vv.names.get(i);
            mDevEngine.getBuilder().registerVirtualView(name);
        }
        //加载模板
        for (int i = 0; i < vv.templates.size(); i++) {
            String temp = vv.templates.get(i);
            // Each template string is Base64-decoded into bytes before it is handed to the engine.
            mDevEngine.getEngine().setVirtualViewTemplate(Base64Helper.str2Bytes(temp));
        }
    }

    @Override
    public boolean showInnerViewLoading() {
        return false;
    }

    @Override
    public int loadingLayoutId() {
        return 0;
    }

    @Override
    public void onLoadingViewCreated(View rootView, CharSequence message) {

    }

    @Override
    protected void onReload() {

    }

    @Override
    public void onOtherClick(View v) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mDevEngine != null) {
            mDevEngine.destroy();
            mDevEngine = null;
        }
    }
}
