/*
 * Shows and edits the signed-in user's profile: it loads the profile over the network, fills the
 * rows, and lets each row be changed through a text, choice or date dialog or an avatar photo.
 * Every edit follows one path: the handler clears the shared map, puts the single changed field in
 * it, shows a loading overlay and calls updateData. updateData sends the map, closes the dialog on
 * success and calls getData again so the rows show what the server now holds. The choice lists
 * come from a bundled asset, so setData must parse it before any sex, education or profession row
 * is tapped.
 */
package com.mellavik.my.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.coder.zzq.smartshow.dialog.ChooseListDialog;
import com.coder.zzq.smartshow.dialog.ChooseResult;
import com.coder.zzq.smartshow.dialog.DialogBtnClickListener;
import com.coder.zzq.smartshow.dialog.InputTextDialog;
import com.coder.zzq.smartshow.dialog.SmartDialog;
import com.mellavik.base_lib.base.activity.BaseActivity;
import com.mellavik.base_lib.constant.PermissionModeType;
import com.mellavik.base_lib.function.FunctionManager;
import com.mellavik.base_lib.mvp.BasePresenter;
import com.mellavik.base_lib.utils.AssetsHelper;
import com.mellavik.base_lib.utils.CommonUtils;
import com.mellavik.base_lib.utils.DatePickerHelper;
import com.mellavik.base_lib.utils.DateUtils;
import com.mellavik.base_lib.utils.JsonHelper;
import com.mellavik.base_lib.utils.PermissionsHelper;
import com.mellavik.base_lib.utils.TinyHelper;
import com.mellavik.base_lib.utils.ToastHelper;
import com.mellavik.base_lib.utils.ToolBarHelper;
import com.mellavik.base_lib.utils.UltimateBarHelper;
import com.mellavik.base_res.widget.BottomWindow;
import com.mellavik.component_imgchoose.utils.PhotoPickHelper;
import com.mellavik.component_imgloader.utils.ImageLoaderHelper;
import com.mellavik.component_net.http.IResCallBack;
import com.mellavik.component_net.http.model.BaseResp;
import com.mellavik.component_ui.widget.RatioImageView;
import com.mellavik.component_ui.widget.XItemView;
import com.mellavik.core.entity.EnumData;
import com.mellavik.core.entity.UploadFile;
import com.mellavik.core.entity.User;
import com.mellavik.core.provider.IUserProvider;
import com.mellavik.my.R;
import com.mellavik.my.provider.UserProviderImp;
import com.zhpan.bannerview.provider.ViewStyleSetter;
import com.zxy.tiny.callback.FileCallback;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class UserInfoActivity extends BaseActivity {

    /**
     * Set to an empty User in the constructor so that click handlers reading nick, intro, company
     * or avatar before the first fetch returns get null fields rather than a null object; replaced
     * by each successful getData.
     */
    private User mUser;

    private LinearLayout mLlHead;
    private RatioImageView mIvHead;
    private XItemView mItemUsername;
    private XItemView mItemSex;
    private XItemView mItemBorn;
    private XItemView mItemEducation;
    private XItemView mItemIntroduction;
    private XItemView mItemProfession;
    private XItemView mItemCompany;
    private XItemView mItemInvestorType;

    /**
     * Request body for updateData; each edit clears it first, so it carries exactly one key when
     * sent.
     */
    private Map<String, String> map;

    /**
     * Parsed from the data.json asset; supplies the sexes, educations and professions lists for
     * the choice dialogs.
     */
    private EnumData mEnumData;

    private IUserProvider userProvider;

    public UserInfoActivity() {
        mUser = new User();
        map = new HashMap<>();
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public boolean isRegisterEventBus() {
        return false;
    }

    @Override
    public int contentLayoutId() {
        return R.layout.my_activity_user_info;
    }

    @Override
    public void initView(View rootView) {
        mLlHead = rootView.findViewById(R.id.ll_head);
        mIvHead = rootView.findViewById(R.id.iv_head);
        mItemUsername = rootView.findViewById(R.id.item_username);
        mItemSex = rootView.findViewById(R.id.item_sex);
        mItemBorn = rootView.findViewById(R.id.item_born);
        mItemEducation = rootView.findViewById(R.id.item_education);
        mItemIntroduction = rootView.findViewById(R.id.item_introduction);
        mItemProfession = rootView.findViewById(R.id.item_profession);
        mItemCompany = rootView.findViewById(R.id.item_company);
        mItemInvestorType = rootView.findViewById(R.id.item_investor_type);

        // The avatar is clipped to an oval only on API 21 and up; older devices show it uncropped.
        ViewStyleSetter viewStyleSetter = new ViewStyleSetter(mIvHead);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            viewStyleSetter.setOvalView();
        }
    }

    @Override
    public void setToolBar(Toolbar toolbar) {
        ToolBarHelper.setTitleText(toolbar, "个人资料");
        ToolBarHelper.setDefault(toolbar, this);
    }

    @Override
    public void setStatusBar() {
        UltimateBarHelper.setColorBar(this, Color.WHITE);
    }

    @Override
    public void setListener() {
        mLlHead.setOnClickListener(this);
        mItemUsername.setOnClickListener(this);
        mItemSex.setOnClickListener(this);
        mItemBorn.setOnClickListener(this);
        mItemEducation.setOnClickListener(this);
        mItemIntroduction.setOnClickListener(this);
        mItemProfession.setOnClickListener(this);
        mItemCompany.setOnClickListener(this);
        mItemInvestorType.setOnClickListener(this);
    }

    @Override
    public void initParams() {
        // Must run before setData, since getData and updateData call through this provider.
        userProvider = new UserProviderImp();
    }

    @Override
    public void setData() {

        // The enum lists are parsed before the profile request is queued.
        String data = AssetsHelper.getJSONDataFromAsset(getContext(), "data.json");
        mEnumData = JsonHelper.initialized().getGson().fromJson(data, EnumData.class);

        getData();

    }

    /**
     * Fetches the profile asynchronously; on success it replaces mUser and redraws every row, and
     * on error it only shows the server message, leaving the old values on screen.
     */
    private void getData() {
        Call<BaseResp<User>> call = userProvider.userprofiles();
        call.enqueue(new IResCallBack<User>() {
            @Override
            public void onSuccess(User data, String message) {
                mUser = data;
                setView(mUser);
            }

            @Override
            public void onError(int code, String message) {
                ToastHelper.initialized(getContext()).show(message);
            }
        });
    }

    /**
     * Fills the rows from a fetched user; the avatar falls back to the default head icon if
     * loading fails.
     */
    private void setView(User user) {
        ImageLoaderHelper.getInstance().getDrawableRequestBuilder(getContext(), user.avatar)
                .dontAnimate()
                .centerCrop()
                .error(com.mellavik.my.R.mipmap.my_icon_head)
                .into(mIvHead);
        mItemUsername.setmContentString(user.nick);
        // A sex of "1" shows male and any other non-empty value shows female; null or empty shows
        // the not-filled text.
        mItemSex.setmContentString(CommonUtils.isNotEmpty(user.sex) ?   "1".equals(user.sex) ? "男" : "女":"未填写");
        mItemBorn.setmContentString(CommonUtils.isNotEmpty(user.birthday) ? user.birthday : "未填写");
        // Long values are cut to their first 18 characters plus "...": a 25-character name shows
        // as 21 characters, while one of exactly 20 is shown whole.
        if (user.education != null && user.education.name.length() > 20) {
            mItemEducation.setmContentString(user.education.name.substring(0, 18) + "...");
        } else {
            mItemEducation.setmContentString(user.education != null ? user.education.name : null);
        }
        if (user.intro != null && user.intro.length() > 20) {
            mItemIntroduction.setmContentString(user.intro.substring(0, 18) + "...");
        } else {
            mItemIntroduction.setmContentString(user.intro);
        }
        if (user.profession != null && user.profession.name.length() > 20) {
            mItemProfession.setmContentString(user.profession.name.substring(0, 18) + "...");
        } else {
            mItemProfession.setmContentString(user.profession != null ? user.profession.name : null);
        }
        if (user.company != null && user.company.length() > 20) {
            mItemCompany.setmContentString(user.company.substring(0, 18) + "...");
        } else {
            mItemCompany.setmContentString(user.company);
        }
    }

    /**
     * Each branch compares the clicked view's id on its own, so the checks are independent ifs
     * rather than a chain.
     */
    @Override
    public void onOtherClick(View v) {
        if (v.getId() == mLlHead.getId()) {
            // The picker opens only once camera and storage permission is granted; a denial does
            // nothing here.
            PermissionsHelper.applyPermissions(this, PermissionModeType.CAMERA_STORAGE, new PermissionsHelper.PermissionListener() {
                @Override
                public void onNext(String permissionName) {
                    PhotoPickHelper.pickOneWithCapture(UserInfoActivity.this);
                }

                @Override
                public void onDenied(String permissionName) {

                }

                @Override
                public void onToSettingDialogDismiss() {

                }
            });
        }
        if (v.getId() == mIvHead.getId()) {
            PhotoPickHelper.previewUrl(this, mUser.avatar);
        }
        if (v.getId() == mItemUsername.getId()) {
            // Text limits: nickname 15 characters, introduction 200, company 100.
            showInputDialog(mItemUsername, 15, mUser.nick);
        }
        if (v.getId() == mItemSex.getId()) {
            onShowSingleChooseDialog(mItemSex, mEnumData.sexes);
        }
        if (v.getId() == mItemBorn.getId()) {
            // The picked date is formatted to day precision and sent as birthday; the bottom
            // window is passed on so updateData can close it on success.
            BottomWindow window = DatePickerHelper.createBottomWindow(this, null, null, new DatePickerHelper.OnBottomSinglePickListener() {
                @Override
                public void onPick(BottomWindow dialog, Date date) {
                    map.clear();
                    map.put("birthday", DateUtils.date2StringByDay(date));
                    showOutSideLoading("正在提交...");
                    updateData(dialog);
                }
            });
            window.show(mItemBorn);
        }
        if (v.getId() == mItemEducation.getId()) {
            onShowSingleChooseDialog(mItemEducation, mEnumData.educations);
        }
        if (v.getId() == mItemIntroduction.getId()) {
            showInputDialog(mItemIntroduction, 200, mUser.intro);
        }
        if (v.getId() == mItemProfession.getId()) {
            onShowSingleChooseDialog(mItemProfession, mEnumData.professions);
        }
        if (v.getId() == mItemCompany.getId()) {
            showInputDialog(mItemCompany, 100, mUser.company);
        }
    }

    @Override
    public void addFunctions(FunctionManager functionManager) {

    }


    /**
     * The gallery path takes the first entry of the returned list, since only one image is picked;
     * the camera path reads the path the helper stored for the capture.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (PhotoPickHelper.isChooseImg(requestCode, resultCode)) {
            String picPath = PhotoPickHelper.obtainPath(data).get(0);
            handlePic(picPath);
        } else if (PhotoPickHelper.isCaptureImg(requestCode, resultCode)) {
            String picPath = PhotoPickHelper.initialized().obtainCapturePath();
            handlePic(picPath);
        }
    }


    /**
     * Compresses the image, then uploads the compressed file; if compression reports failure,
     * nothing further happens and no loading overlay is shown.
     */
    private void handlePic(String picPath) {
        //压缩图片
        try {
            TinyHelper.compress(picPath, new FileCallback() {
                @Override
                public void callback(boolean isSuccess, String outfile) {
                    if (isSuccess) {
                        showOutSideLoading("正在处理...");
                        uploadImg(new File(outfile));
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a prefilled text dialog whose input limit is atMost; the target row is identified by
     * comparing v's id.
     */
    private void showInputDialog(XItemView v, int atMost, String content) {
        InputTextDialog mInputTextDialog = new InputTextDialog()
                .title("输入")
                .textOfDefaultFill(content)
                .inputAtMost(atMost)
                .clearInputPerShow(true)
                .confirmBtn("确定", new DialogBtnClickListener() {
                    @Override
                    public void onBtnClick(SmartDialog dialog, int which, Object data) {
                        // Text longer than atMost is not submitted and the dialog stays open.
                        if (data.toString().length() <= atMost) {
                            map.clear();
                            if (v.getId() == mItemUsername.getId()) {
                                map.put("nick", data.toString());
                            }
                            if (v.getId() == mItemIntroduction.getId()) {
                                map.put("intro", data.toString());
                            }
                            if (v.getId() == mItemCompany.getId()) {
                                map.put("company", data.toString());
                            }
                            showOutSideLoading("正在提交...");
                            updateData(dialog);
                        }
                    }
                });
        mInputTextDialog.showInActivity(this);
    }

    /**
     * Shows a single-choice list whose confirm sends the chosen entry's id, as a string, under the
     * key for row v.
     */
    private void onShowSingleChooseDialog(XItemView v, List<EnumData> datas) {
        ChooseListDialog mChooseListDialog = (ChooseListDialog) new ChooseListDialog()
                .title("请选择")
                .defaultChoosePos(0)
                .checkMarkPos(Gravity.START)
                .checkMarkColorRes(R.color.base_app_theme_color)
                .choiceMode(0)
                .keepChosenPosByLast(true)
                .items(datas)
                .confirmBtn("确定", new DialogBtnClickListener() {
                    @Override
                    public void onBtnClick(SmartDialog dialog, int which, Object data) {
                        ChooseResult result = (ChooseResult) data;
                        // Only the first chosen item is used, matching the single-choice mode.
                        EnumData chooseItem = (EnumData) result.getChooseItems()[0];
                        map.clear();
                        if (v.getId() == mItemSex.getId()) {
                            map.put("sex", String.valueOf(chooseItem.id));
                        }
                        if (v.getId() == mItemEducation.getId()) {
                            map.put("education", String.valueOf(chooseItem.id));
                        }
                        if (v.getId() == mItemProfession.getId()) {
                            map.put("profession", String.valueOf(chooseItem.id));
                        }
                        showOutSideLoading("正在提交...");
                        updateData(dialog);
                    }
                });
        mChooseListDialog.showInActivity(this);
    }


    /**
     * Sends the current map and on success closes the dialog, which may be a SmartDialog, a
     * BottomWindow or null for the avatar path, then refetches the profile. On error the dialog
     * stays open so the edit can be retried, and the overlay is hidden either way.
     */
    private void updateData(Object dialog) {
        Call<BaseResp<Object>> call = userProvider.updateUserprofiles(map);
        call.enqueue(new IResCallBack<Object>() {
            @Override
            public void onSuccess(Object data, String message) {
                hideOutSideLoading();
                if (dialog instanceof SmartDialog) {
                    ((SmartDialog) dialog).dismiss();
                } else if (dialog instanceof BottomWindow) {
                    ((BottomWindow) dialog).dismiss();
                }
                getData();
                ToastHelper.initialized(getContext()).show("修改成功");
            }

            @Override
            public void onError(int code, String message) {
                hideOutSideLoading();
                ToastHelper.initialized(getContext()).show(message);
            }
        });
    }


    /**
     * Uploads the compressed image; on success the returned file URL is shown at once and then
     * saved as avatar through updateData with no dialog.
     */
    private void uploadImg(File file) {
        Call<BaseResp<UploadFile>> call = new UserProviderImp().uploadImg(file);
        call.enqueue(new IResCallBack<UploadFile>() {
            @Override
            public void onSuccess(UploadFile data, String message) {
                ImageLoaderHelper.getInstance().getDrawableRequestBuilder(getContext(), data.file)
                        .dontAnimate()
                        .centerCrop()
                        .error(com.mellavik.my.R.mipmap.my_icon_head)
                        .into(mIvHead);
                // The overlay text changes while the avatar field is saved; updateData hides it
                // when the save finishes.
                showOutSideLoading("正在上传...");
                map.clear();
                map.put("avatar", data.file);
                updateData(null);
            }

            @Override
            public void onError(int code, String message) {
                hideOutSideLoading();
                ToastHelper.initialized(getContext()).show(message);
            }
        });
    }


}
