/*
 * Shows the message screen: a pager with three tabs of message fragments, and a toolbar whose
 * read-all item marks every message read on the server and then posts a refresh event. The
 * overridden hooks split the setup between them. setListener needs the views from initView and the
 * menu from setToolBar, and readAll needs the provider from initParams.
 */
package com.mellavik.msg.ui.activity;

import android.graphics.Color;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.tabs.TabLayout;
import com.mellavik.base_lib.base.activity.BaseActivity;
import com.mellavik.base_lib.base.adapter.BaseFragmentPagerAdapter;
import com.mellavik.base_lib.event.MessageEvent;
import com.mellavik.base_lib.function.FunctionManager;
import com.mellavik.base_lib.mvp.BasePresenter;
import com.mellavik.base_lib.utils.EventBusHelper;
import com.mellavik.base_lib.utils.ToolBarHelper;
import com.mellavik.component_net.http.IResCallBack;
import com.mellavik.component_net.http.model.BaseResp;
import com.mellavik.component_ui.widget.NoTouchViewPager;
import com.mellavik.core.provider.IMsgProvider;
import com.mellavik.msg.R;
import com.mellavik.msg.provider.MsgProviderImp;
import com.mellavik.msg.ui.fragment.MsgFragment;
import com.mellavik.msg.ui.fragment.SystemMsgFragment;

import retrofit2.Call;

/**
 * 消息列表页
 */
public class MsgActivity extends BaseActivity implements Toolbar.OnMenuItemClickListener {
    private TabLayout mTabType;
    private NoTouchViewPager mViewPager;
    private BaseFragmentPagerAdapter adapter;
    /**
     * Created in initParams and used only by readAll.
     */
    IMsgProvider msgProvider;

    @Override
    public BasePresenter createPresenter() {
        // No presenter: the screen calls the provider directly.
        return null;
    }

    @Override
    public boolean isRegisterEventBus() {
        // This screen only sends the refresh event, so it does not subscribe to events.
        return false;
    }

    @Override
    public int contentLayoutId() {
        return R.layout.msg_activity_list;
    }

    @Override
    public void initView(View rootView) {
        mTabType = rootView.findViewById(R.id.tab_type);
        mViewPager = rootView.findViewById(R.id.viewPager);
        adapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(), getContext());
        adapter.addTab("系统通知", SystemMsgFragment.class.getName(), SystemMsgFragment.class, null);
        // The interaction and member tabs both use MsgFragment with no arguments, so each shows
        // the same kind of list.
        adapter.addTab("互动消息", MsgFragment.class.getName(), MsgFragment.class, null);
        adapter.addTab("会员消息", MsgFragment.class.getName(), MsgFragment.class, null);
        mViewPager.setScrollEnabled(true);
        mViewPager.setEnabledAnim(true);
        mViewPager.setAdapter(adapter);
    }

    @Override
    public void setToolBar(Toolbar toolbar) {
        // The inflated menu supplies action_read_all, which onMenuItemClick handles once
        // setListener attaches the listener to this toolbar.
        toolbar.inflateMenu(R.menu.msg_menu_list);
        ToolBarHelper.setTitleText(toolbar, "消息");
        ToolBarHelper.setBackgroundColor(toolbar, Color.WHITE);
        ToolBarHelper.setLeftIcon(toolbar, R.drawable.style_arrow_back_3);
        ToolBarHelper.setBackEvent(toolbar, getActivity());
    }

    @Override
    public void setListener() {
        getToolBar().setOnMenuItemClickListener(this);
        // The two listeners keep the tabs and pager in step: picking a tab moves the pager, and
        // paging selects the matching tab.
        mTabType.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabType));
    }

    @Override
    public void initParams() {
        msgProvider = new MsgProviderImp();
    }

    @Override
    public void setData() {

    }


    @Override
    public void onOtherClick(View v) {

    }

    @Override
    public void addFunctions(FunctionManager functionManager) {

    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Returning true marks the click as consumed; other items return false and are left to
        // other handlers.
        if (item.getItemId() == R.id.action_read_all) {
            readAll();
            return true;
        } else {
            return false;
        }
    }

    private void readAll(){
        // The literal id "all" makes the request PUT v1/usermessages/all.
        Call<BaseResp<Object>> call =msgProvider.update("all");
        call.enqueue(new IResCallBack<Object>() {
            @Override
            public void onSuccess(Object data, String msg) {
                // On success, an event keyed REFRESH_SUCCESS_CALLBACK with a null payload is
                // posted for whoever subscribes to it.
                MessageEvent<Object> messageEvent = new MessageEvent<>("REFRESH_SUCCESS_CALLBACK", null);
                EventBusHelper.sendEvent(messageEvent);
            }

            // On failure nothing is shown and no event is sent.
            @Override
            public void onError(int errCode, String errMsg) {

            }
        });
    }

}
