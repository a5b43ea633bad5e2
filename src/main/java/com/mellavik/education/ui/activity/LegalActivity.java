/*
 * Collects a legal-aid request (title, content, contact) with optional pictures and submits it
 * through the user provider. A picture is picked or captured, compressed and uploaded. Each
 * successful upload adds the local file's uri to the picture view and the server's file value to
 * contents, so the two stay index-aligned and a delete removes the same index from both. Submit
 * checks the three text fields, sends them with contents, and on success shows a dialog that
 * closes the screen.
 */
package com.mellavik.education.ui.activity;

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
import com.mellavik.core.provider.IUserProvider;
import com.mellavik.education.R;
import com.zxy.tiny.callback.FileCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class LegalActivity extends BaseActivity {

    private ClearEditText mEtTitle;
    private EditText mEtContent;
    private TextView mTvCount;
    private MultiPictureView mContentView;
    private ClearEditText mEtContact;
    private XButton mBtnSubmit;

    /**
     * Server-side file values of the uploaded pictures, in the same order as the thumbnails in
     * mContentView; sent along on submit.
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
        return R.layout.education_activity_legal;
    }

    @Override
    public void initView(View rootView) {
        mEtTitle = rootView.findViewById(R.id.et_title);
        mEtContent = rootView.findViewById(R.id.et_content);
        mTvCount = rootView.findViewById(R.id.tv_count);
        mContentView = rootView.findViewById(R.id.content_view);
        mEtContact = rootView.findViewById(R.id.et_contact);
        mBtnSubmit = rootView.findViewById(R.id.btn_submit);
        //多图展示控件设置ImageLoader
        MultiPictureView.setImageLoader(new ImageLoader() {
            @Override
            public void loadImage(ImageView imageView, Uri uri) {
                ImageLoaderHelper.getInstance().loadImage(imageView.getContext(), uri, imageView);
            }
        });
    }

    @Override
    public void setToolBar(Toolbar toolbar) {

        ToolBarHelper.setTitleText(toolbar, "法律援助");
        ToolBarHelper.setDefault(toolbar, this);
    }

    @Override
    public void setListener() {

        // Add, delete and tap on the picture grid are handled by the inner callback classes below.
        mContentView.setAddClickCallback(new AddClickCallback());
        mContentView.setDeleteClickCallback(new DeleteClickCallback(mContentView));
        mContentView.setItemClickCallback(new ItemClickCallback());

        // Clicks are delivered to onOtherClick, which matches them to the submit button by id.
        mBtnSubmit.setOnClickListener(this);
    }

    @Override
    public void initParams() {
        // Resolved by path through ARouter and cast; it is used for both uploads and submission.
        userProvider = (IUserProvider) ARouter.getInstance().build("/my/provider").navigation();

    }

    @Override
    public void setData() {

    }

    @Override
    public void onOtherClick(View v) {

        // Only the submit button is acted on; other ids are ignored.
        if (v.getId() == mBtnSubmit.getId()) {

            submit();
        }
    }

    @Override
    public void addFunctions(FunctionManager functionManager) {

    }

    class ItemClickCallback implements MultiPictureView.ItemClickCallback {

        @Override
        public void onItemClicked(View view, int index, ArrayList<Uri> list) {
            // Previews the whole list, starting at the tapped index.
            PhotoPickHelper.previewUri(LegalActivity.this.getActivity(), list, index);
        }
    }

    // This will handle remove item icon click event.
    class DeleteClickCallback implements MultiPictureView.DeleteClickCallback {
        private MultiPictureView multiPictureView;

        public DeleteClickCallback(MultiPictureView multiPictureView) {
            this.multiPictureView = multiPictureView;
        }

        @Override
        public void onDeleted(View view, int index) {
            // Removing the same index from contents and from the view keeps the two lists aligned.
            contents.remove(index);
            multiPictureView.removeItem(index);
        }

    }

    // This will handle add item click event.
    class AddClickCallback implements MultiPictureView.AddClickCallback {

        @Override
        public void onAddClick(View view) {
            // The picker opens only after camera and storage permissions are granted; a denial
            // does nothing.
            PermissionsHelper.applyPermissions(getActivity(), PermissionModeType.CAMERA_STORAGE,
                    new PermissionsHelper.PermissionListener() {
                        @Override
                        public void onNext(String permissionName) {
                            // The chosen or captured image comes back through onActivityResult.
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

    IUserProvider userProvider;

    /**
     * The fields are checked in order (title, content, contact); the first empty one shows a toast
     * and stops. No picture is required, so contents may be empty.
     */
    private void submit() {
        String title = ViewUtils.getText(mEtTitle);
        String content = ViewUtils.getText(mEtContent);
        String contact = ViewUtils.getText(mEtContact);

        if (CommonUtils.isEmpty(title)) {
            ToastHelper.initialized(getContext()).show("标题不能为空哦");
            return;
        }

        if (CommonUtils.isEmpty(content)) {
            ToastHelper.initialized(getContext()).show("内容不能为空哦");
            return;
        }

        if (CommonUtils.isEmpty(contact)) {
            ToastHelper.initialized(getContext()).show("联系方式不能为空哦");
            return;
        }
        // Hidden again in both the success and the error callback.
        showOutSideLoading("正在提交...");
        Call<BaseResp<Object>> call = userProvider.legalaids(title, content, contact, contents);
        call.enqueue(new IResCallBack<Object>() {
            @Override
            public void onSuccess(Object data, String msg) {
                hideOutSideLoading();
                // The dialog cannot be cancelled, so the only way out is the confirm button, which
                // dismisses it and finishes the activity.
                NotificationDialog dialog = new NotificationDialog()
                        .cancelable(false)
                        .message("提交成功，我们将会及时与您联系~")
                        .confirmBtn("我知道了", new DialogBtnClickListener() {
                            @Override
                            public void onBtnClick(SmartDialog dialog, int which, Object extra) {
                                dialog.dismiss();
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

        // From the gallery only the first returned path is used; a capture takes its path from
        // PhotoPickHelper.
        if (PhotoPickHelper.isChooseImg(requestCode, resultCode)) {
            List<String> paths = PhotoPickHelper.obtainPath(data);
            String path = paths.get(0);
            handlePic(path);
        } else if (PhotoPickHelper.isCaptureImg(requestCode, resultCode)) {
            String path = PhotoPickHelper.initialized().obtainCapturePath();
            handlePic(path);
        }
    }

    private void handlePic(final String path) {
        try {
            // A failed compression does nothing and adds no picture; an exception thrown by
            // compress is caught and printed.
            TinyHelper.compress(path, new FileCallback() {
                @Override
                public void callback(boolean isSuccess, String outfile) {
                    if (isSuccess) {
                        final File file = new File(outfile);


                        // The compressed file is uploaded, not the original path.
                        Call<BaseResp<UploadFile>> call = userProvider.uploadImg(file);
                        call.enqueue(new IResCallBack<UploadFile>() {
                            @Override
                            public void onSuccess(UploadFile data, String msg) {

                                // The thumbnail shows the local compressed file, while contents
                                // stores the value returned by the server.
                                Uri uri = Uri.fromFile(file);
                                mContentView.addItem(uri);
                                contents.add(data.file);
                            }

                            @Override
                            public void onError(int code, String msg) {
                                // A failed upload shows a toast and adds nothing, so both lists
                                // stay unchanged.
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
}
