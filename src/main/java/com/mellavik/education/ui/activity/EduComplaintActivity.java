/*
 * Provides a form for filing a complaint with optional photos. Adding a photo is a chain of steps:
 * the grid's add tile asks for camera and storage permission, then opens a picker that also offers
 * capture. onActivityResult takes the chosen or captured path, and handlePic compresses the file
 * and uploads it through the user provider. Only after the upload succeeds is the local preview
 * added to the grid and the returned file reference appended to contents. submit checks the text
 * fields and posts them with contents, and after success it finishes with RESULT_OK so that the
 * screen which opened it can refresh.
 */
package com.mellavik.education.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.android.arouter.launcher.ARouter;
import com.coder.zzq.smartshow.dialog.DialogBtnClickListener;
import com.coder.zzq.smartshow.dialog.NotificationDialog;
import com.coder.zzq.smartshow.dialog.SmartDialog;
import com.velnozo.multi_picture.ImageLoader;
import com.velnozo.multi_picture.MultiPictureView;
import com.mellavik.base_lib.base.activity.BaseActivity;
import com.mellavik.base_lib.constant.PermissionModeType;
import com.mellavik.base_lib.function.FunctionManager;
import com.mellavik.base_lib.mvp.BasePresenter;
import com.mellavik.base_lib.utils.CommonUtils;
import com.mellavik.base_lib.utils.PermissionsHelper;
import com.mellavik.base_lib.utils.TinyHelper;
import com.mellavik.base_lib.utils.ToastHelper;
import com.mellavik.base_lib.utils.ToolBarHelper;
import com.mellavik.base_lib.utils.ViewUtils;
import com.mellavik.component_imgchoose.utils.PhotoPickHelper;
import com.mellavik.component_imgloader.utils.ImageLoaderHelper;
import com.mellavik.component_net.http.IResCallBack;
import com.mellavik.component_net.http.model.BaseResp;
import com.mellavik.component_ui.widget.ClearEditText;
import com.mellavik.component_ui.widget.XButton;
import com.mellavik.core.entity.UploadFile;
import com.mellavik.core.provider.IEducationProvider;
import com.mellavik.core.provider.IUserProvider;
import com.mellavik.education.R;
import com.mellavik.education.provider.EducationProviderImp;
import com.zxy.tiny.callback.FileCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class EduComplaintActivity extends BaseActivity {

    private ClearEditText mEtTitle;
    private EditText mEtContent;
    private TextView mTvCount;
    private MultiPictureView mContentView;
    private ClearEditText mEtContact;
    private ClearEditText mEtTarget;
    private ClearEditText mEtAsk;
    private XButton mBtnSubmit;
    /**
     * Looked up through ARouter in initParams and used only to upload photos.
     */
    IUserProvider userProvider;
    IEducationProvider educationProvider;
    /**
     * File references returned by the photo uploads, kept in the same order as the previews in
     * mContentView; submit sends this list as the image field.
     */
    private List<String> contents = new ArrayList<>();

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
        return R.layout.education_activity_complaint;
    }

    @Override
    public void initView(View rootView) {
        mEtTitle = rootView.findViewById(R.id.et_title);
        mEtContent = rootView.findViewById(R.id.et_content);
        mTvCount = rootView.findViewById(R.id.tv_count);
        mContentView = rootView.findViewById(R.id.content_view);
        mEtContact = rootView.findViewById(R.id.et_contact);
        mEtTarget = rootView.findViewById(R.id.et_target);
        mEtAsk = rootView.findViewById(R.id.et_ask);
        mBtnSubmit = rootView.findViewById(R.id.btn_submit);
        // Sets the loader the picture grid uses to draw its previews; each Uri is passed to
        // ImageLoaderHelper with the image view's own context.
        MultiPictureView.setImageLoader(new ImageLoader() {
            @Override
            public void loadImage(ImageView imageView, Uri uri) {
                ImageLoaderHelper.getInstance().loadImage(imageView.getContext(), uri, imageView);
            }
        });
    }

    @Override
    public void setToolBar(Toolbar toolbar) {
        ToolBarHelper.setTitleText(toolbar, "投诉");
        ToolBarHelper.setDefault(toolbar, this);
    }

    @Override
    public void setListener() {
        mContentView.setAddClickCallback(new AddClickCallback());
        mContentView.setDeleteClickCallback(new DeleteClickCallback(mContentView));
        mContentView.setItemClickCallback(new ItemClickCallback());
        mBtnSubmit.setOnClickListener(this);
    }

    @Override
    public void initParams() {
        // The user provider is looked up by route path and cast, while the education provider is
        // constructed directly.
        userProvider = (IUserProvider) ARouter.getInstance().build("/my/provider").navigation();
        educationProvider = new EducationProviderImp();
    }

    @Override
    public void setData() {

    }

    @Override
    public void onOtherClick(View v) {
        // Only the submit button is matched here; other ids are ignored.
        if (v.getId() == mBtnSubmit.getId()) {
            submit();
        }
    }

    @Override
    public void addFunctions(FunctionManager functionManager) {

    }

    /**
     * Reads all five fields, then checks title, content, target and request in that order,
     * stopping at the first empty one with its own toast. Contact is not checked, so it may be
     * sent empty. The loading overlay is shown only after every check passes, and both callbacks
     * hide it.
     */
    private void submit() {
        String title = ViewUtils.getText(mEtTitle);
        String content = ViewUtils.getText(mEtContent);
        String contact = ViewUtils.getText(mEtContact);
        String targetOfComplaint = ViewUtils.getText(mEtTarget);
        String askFor = ViewUtils.getText(mEtAsk);

        if (CommonUtils.isEmpty(title)) {
            ToastHelper.initialized(getContext()).show("标题不能为空哦");
            return;
        }

        if (CommonUtils.isEmpty(content)) {
            ToastHelper.initialized(getContext()).show("内容不能为空哦");
            return;
        }

        if (CommonUtils.isEmpty(targetOfComplaint)) {
            ToastHelper.initialized(getContext()).show("投诉对象不能为空哦");
            return;
        }

        if (CommonUtils.isEmpty(askFor)) {
            ToastHelper.initialized(getContext()).show("投诉诉求不能为空哦");
            return;
        }

        showOutSideLoading("正在提交...");

        // contents holds only photos whose upload has finished, so a photo still compressing or
        // uploading when submit is pressed is not sent.
        Call<BaseResp<Object>> call = educationProvider.eduComplaint(title, content, contact, targetOfComplaint, askFor, contents);
        call.enqueue(new IResCallBack<Object>() {
            @Override
            public void onSuccess(Object data, String msg) {
                hideOutSideLoading();
                // The dialog cannot be cancelled, so the confirm button is the only way out. It
                // dismisses the dialog, sets RESULT_OK and closes the activity, and the complaint
                // list refreshes when it sees that result.
                NotificationDialog dialog = new NotificationDialog()
                        .cancelable(false)
                        .message("提交成功，我们将会及时与您联系~")
                        .confirmBtn("我知道了", new DialogBtnClickListener() {
                            @Override
                            public void onBtnClick(SmartDialog smartDialog, int whichBtn, Object clickView) {
                                smartDialog.dismiss();
                                setResult(Activity.RESULT_OK);
                                finish();
                            }
                        });
                dialog.showInActivity(getActivity());
            }

            @Override
            public void onError(int code, String msg) {
                hideOutSideLoading();
                ToastHelper.initialized(getContext()).show(msg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both picker routes end in handlePic: a gallery pick uses the first returned path, and a
        // capture reads the path the helper holds for the camera shot.
        if (PhotoPickHelper.isChooseImg(requestCode, resultCode)) {
            List<String> paths = PhotoPickHelper.obtainPath(data);
            String path = paths.get(0);
            handlePic(path);
        } else if (PhotoPickHelper.isCaptureImg(requestCode, resultCode)) {
            String path = PhotoPickHelper.initialized().obtainCapturePath();
            handlePic(path);
        }
    }

    /**
     * Compresses the picked file and uploads the compressed output. On upload success the preview
     * and the returned file reference are added together, so the grid and contents grow in step. A
     * failed compression is dropped without a message, a failed upload shows the server message,
     * and exceptions thrown while starting compression are only printed.
     */
    private void handlePic(String path) {
        try {
            TinyHelper.compress(path, new FileCallback() {
                @Override
                public void callback(boolean isSuccess, String outfile) {
                    if (isSuccess) {
                        File file = new File(outfile);
                        Call<BaseResp<UploadFile>> call = userProvider.uploadImg(file);
                        call.enqueue(new IResCallBack<UploadFile>() {
                            @Override
                            public void onSuccess(UploadFile data, String msg) {
                                // The preview shows the compressed local file, while contents
                                // stores data.file from the upload response.
                                Uri uri = Uri.fromFile(file);
                                mContentView.addItem(uri);
                                contents.add(data.file);
                            }

                            @Override
                            public void onError(int code, String msg) {
                                ToastHelper.initialized(getContext()).show(msg);
                            }
                        });
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class AddClickCallback implements MultiPictureView.AddClickCallback {

        @Override
        public void onAddClick(View view) {
            // Picking starts only once camera and storage permission are granted; a denial, or
            // dismissing the settings dialog, does nothing.
            PermissionsHelper.applyPermissions(getActivity(), PermissionModeType.CAMERA_STORAGE, new PermissionsHelper.PermissionListener() {
                @Override
                public void onNext(String permissionName) {
                    PhotoPickHelper.pickOneWithCapture(getActivity());
                }

                @Override
                public void onDenied(String permissionName) {
                }

                @Override
                public void onToSettingDialogDismiss() {
                }
            });
        }
    }

    /**
     * Keeps the grid passed in from setListener and removes items from that reference.
     */
    class DeleteClickCallback implements MultiPictureView.DeleteClickCallback {
        private MultiPictureView multiPictureView;

        public DeleteClickCallback(MultiPictureView multiPictureView) {
            this.multiPictureView = multiPictureView;
        }

        @Override
        public void onDeleted(View view, int index) {
            // Removing the same index from contents and from the grid keeps the two aligned. For
            // example, deleting index 1 of three photos drops the second file reference and the
            // second preview.
            contents.remove(index);
            multiPictureView.removeItem(index);
        }
    }

    class ItemClickCallback implements MultiPictureView.ItemClickCallback {

        @Override
        public void onItemClicked(View view, int index, ArrayList<Uri> uris) {
            // Opens a preview of every image in the grid, starting at the one that was tapped.
            PhotoPickHelper.previewUri(getActivity(), uris, index);
        }
    }
}
