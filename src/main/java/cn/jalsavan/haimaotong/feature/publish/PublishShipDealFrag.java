/*
 * Form for posting or editing a ship purchase request. When the hosting activity passes a
 * ShipBuyBean.ListBean as the "info" argument, the fields are prefilled and publishing calls the
 * edit endpoint with the record's id; otherwise it calls the publish endpoint. Two submitted
 * values are not read from widgets at submit time but kept in fields. typeId is set by the type
 * picker in getType or by the loaded record. photoId is set by the upload chain in updataIcon or
 * by the record's first photo id. Requests are added to addSub() and observed on the main thread,
 * and a successful submit closes the activity two seconds later.
 */
package cn.jalsavan.haimaotong.feature.publish;

import android.Manifest;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.finalteam.rxgalleryfinal.RxGalleryFinal;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;
import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.basic.BaseFragment;
import cn.jalsavan.haimaotong.basic.BaseResponse;
import cn.jalsavan.haimaotong.basic.MyObserver;
import cn.jalsavan.haimaotong.beans.Event;
import cn.jalsavan.haimaotong.beans.HeadPictureBean;
import cn.jalsavan.haimaotong.beans.PhotoBean;
import cn.jalsavan.haimaotong.beans.ShipBuyBean;
import cn.jalsavan.haimaotong.beans.Termsbean;
import cn.jalsavan.haimaotong.common.UserManager;
import cn.jalsavan.haimaotong.net.ApiFactory;
import cn.jalsavan.haimaotong.utils.ChooseUtil;
import cn.jalsavan.haimaotong.widget.RxBus;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PublishShipDealFrag extends BaseFragment {


    @BindView(R.id.edit_price)
    EditText editPrice;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.edit_mindun)
    EditText editMindun;
    @BindView(R.id.edit_maxdun)
    EditText editMaxdun;
    @BindView(R.id.edit_usertime)
    EditText editUsertime;
    @BindView(R.id.edit_motortype)
    EditText editMotortype;
    @BindView(R.id.iv_picture)
    ImageView ivPicture;
    @BindView(R.id.edit_name)
    EditText editName;
    @BindView(R.id.edit_phone)
    EditText editPhone;
    @BindView(R.id.edit_wechat)
    EditText editWechat;
    @BindView(R.id.edit_remark)
    EditText editRemark;
    @BindView(R.id.tv_publish)
    TextView tvPublish;
    Unbinder unbinder;
    @BindView(R.id.edit_content)
    EditText editContent;
    private ShipBuyBean.ListBean info;
    private RxPermissions rxPermissions;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_publish_ship_deal, container, false);
        // The Unbinder is kept so onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This is created before any click can reach the iv_picture handler, which uses it to
        // request permissions.
        rxPermissions = new RxPermissions(getActivity());
        // getArguments() is null when the activity had no record to pass. info then stays null and
        // the form stays in publish mode.
        if (getArguments() != null) {//编辑 修改信息
            info = (ShipBuyBean.ListBean) getArguments().getSerializable("info");
        }
        if (info != null) {
            tvPublish.setText("确认修改");
            editPrice.setText(info.getPrice());
            tvType.setText(info.getLeixing());
            // typeId holds the type's id while tvType shows its title. Both are set together here
            // because publish validates the title but sends the id.
            typeId = info.getShiptype();
            editMindun.setText(info.getMindun());
            editMaxdun.setText(info.getMaxdun());
            editUsertime.setText(info.getUsetime());
            editMotortype.setText(info.getMotortype());
            editName.setText(info.getName());
            editPhone.setText(info.getTel());
            editWechat.setText(info.getWechat());
            editRemark.setText(info.getRemark());
            editContent.setText(info.getContent());
            // Only the first photo id is kept, because publish sends a single photoId.
            if (info.getPhoto_ids().size() > 0) {
                photoId = (String) info.getPhoto_ids().get(0);
            }

            if (info.getPhotos().size() > 0) {//添加回显图片
                Glide.with(getContext())
                        .load(info.getPhotos().size() == 0 ? R.mipmap.ic_picture_zw :
                                info.getPhotos().get(0))
                        .placeholder(R.mipmap.ic_picture_zw)
                        .into(ivPicture);
            }
        }
        initEvent();
    }

    private void initEvent() {


    }


    /**
     * Empty until the picker or a loaded record sets it. publish checks tvType's text, not this
     * value, before sending it.
     */
    private String typeId = "";

    @OnClick({R.id.tv_publish, R.id.tv_type, R.id.iv_picture})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_publish:
                publish();
                break;
            case R.id.tv_type://船舶类型
                hideSoft(tvType);
                getType();
                break;
            case R.id.iv_picture://船舶照片上传

                // The Boolean emitted by RxPermissions is true only when both storage read and
                // camera are granted; one denial is enough to take the toast branch.
                rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA)
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean aBoolean) {
                                if (aBoolean) {//权限同意
                                    // Opens a single-selection image picker. The small thumbnail
                                    // path of the chosen image, not the full image, is what gets
                                    // uploaded.
                                    RxGalleryFinal
                                            .with(getContext())
                                            .image()
                                            .radio()
                                            .imageLoader(ImageLoaderType.GLIDE)
                                            .subscribe(new RxBusResultDisposable<ImageRadioResultEvent>() {
                                                @Override
                                                protected void onEvent(ImageRadioResultEvent imageRadioResultEvent) throws Exception {
                                                    updataIcon(new File(imageRadioResultEvent.getResult().getThumbnailSmallPath()));
                                                }
                                            })
                                            .openGallery();
                                } else {//权限拒绝
                                    showToast("应用无法获取打开相册的权限!");
                                }
                            }
                        });
                break;
        }
    }

    /**
     * Empty until an upload completes or an edited record supplies an id; publish sends it as-is,
     * empty or not.
     */
    private String photoId = "";

    /**
     * 发布或编辑
     */
    private void publish() {
        // Price, usage time, motor type, wechat, remark and content are optional. Only type, both
        // tonnages, contact name and phone are checked below, in that order, and the first failing
        // check shows its toast and stops.
        String price = editPrice.getText().toString().trim();
        String type = tvType.getText().toString().trim();
        String mindun = editMindun.getText().toString().trim();
        String maxdun = editMaxdun.getText().toString().trim();
        String usertime = editUsertime.getText().toString().trim();
        String motortype = editMotortype.getText().toString().trim();
        String name = editName.getText().toString().trim();
        String phone = editPhone.getText().toString().trim();
        String wechat = editWechat.getText().toString().trim();
        String remark = editRemark.getText().toString().trim();
        String content = editContent.getText().toString().trim();
        if (TextUtils.isEmpty(type)) {
            showToast("请选择船舶类型");
            return;
        }
        if (TextUtils.isEmpty(mindun)) {
            showToast("请填写最小吨位");
            return;
        }
        if (TextUtils.isEmpty(maxdun)) {
            showToast("请填写最大吨位");
            return;
        }
        // The tonnages are compared as integers. With min "500" and max "300", 300 < 500 shows the
        // toast and sends nothing; equal values pass.
        if (Integer.valueOf(maxdun) < Integer.valueOf(mindun)) {
            showToast("请正确填写吨位");
            return;
        }
        if (TextUtils.isEmpty(name)) {
            showToast("请填写联系人");
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            showToast("请填写联系方式");
            return;
        }

        setLoading(true);
        // info decides the endpoint. The edit call sends the same fields plus info.getId() to
        // identify the record being changed.
        if (info != null) {
            addSub().add(ApiFactory.create().shipbuyedit(UserManager.getToken(), price, typeId, mindun, maxdun,
                    usertime, motortype, photoId, name, phone, wechat, remark, info.getId(), content)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MyObserver<String>(this) {
                        @Override
                        public void next(String s) {
                            showToast("船舶求购编辑成功");
                            // Finishing is delayed by 2000 ms, so the success toast is shown while
                            // the screen is still open.
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Only the edit path sends Event(15) through RxBus before
                                    // finishing; the publish path just finishes.
                                    RxBus.get().send(new Event(15));
                                    if (getActivity() != null) {
                                        getActivity().finish();
                                    }
                                }
                            }, 2000);
                        }
                    }));
        } else {
            addSub().add(ApiFactory.create().shipbuyPublish(UserManager.getToken(), price, typeId, mindun, maxdun,
                    usertime, motortype, photoId, name, phone, wechat, remark, content)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MyObserver<String>(this) {
                        @Override
                        public void next(String s) {
                            showToast("船舶求购发布成功");
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (getActivity() != null) {
                                        getActivity().finish();
                                    }
                                }
                            }, 2000);
                        }
                    }));
        }
    }

    /**
     * 获取船舶类型
     */
    private void getType() {
        setLoading(true);
        addSub().add(ApiFactory.create().getTerms("52").observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<List<Termsbean>>(this) {
                    @Override
                    public void next(List<Termsbean> termsbeen) {
                        // These are parallel lists: strings holds the titles shown in the picker
                        // and ids holds the matching ids at the same index. A picker position
                        // therefore maps straight to an id.
                        final List<String> strings = new ArrayList<String>();
                        final List<String> ids = new ArrayList<String>();
                        for (int i = 0; i < termsbeen.size(); i++) {
                            strings.add(i, termsbeen.get(i).getTitle());
                            ids.add(i, termsbeen.get(i).getId());
                        }
                        ChooseUtil.initPickview(getContext(), "船舶类型", strings, new OptionsPickerView
                                .OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                                // For example, choosing the third row (options1 = 2) shows
                                // strings.get(2) and stores ids.get(2) in typeId.
                                tvType.setText(strings.get(options1));
                                typeId = ids.get(options1);
                            }
                        }).show();
                    }
                }));
    }

    /**
     * 上传船舶图片
     */
    public void updataIcon(File file) {
        if (file == null) {
            showToast("图片读取失败");
            return;
        }
        setLoading(true);
        Map<String, RequestBody> params = new HashMap<>();
        // The image file becomes the request body with a JPEG media type.
        RequestBody fileBody = RequestBody.create(MediaType.parse("image/jpeg;charset=utf-8"), file);

        // The map key puts a filename clause after the field name, so the multipart part is named
        // pic_head and carries the file's path as its filename.
        params.put("pic_head\";filename=\"" + file, fileBody);
        addSub().add(ApiFactory.create().uploadFile(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<BaseResponse<PhotoBean>, Observable<BaseResponse<HeadPictureBean>>>() {
                    @Override
                    public Observable<BaseResponse<HeadPictureBean>> call(BaseResponse<PhotoBean> photoBeanBaseResponse) {
                        // Any return code other than "0000" throws here. The chain then ends with
                        // an error delivered to MyObserver, and the second request is never made.
                        if (!photoBeanBaseResponse.getReturnNo().equals("0000")) {
                            throw new RuntimeException("上传图片失败");
                        }
                        Observable<BaseResponse<HeadPictureBean>> objectObservable = ApiFactory.create().
                                uploadHeadPicture(UserManager.getToken(), String.valueOf(photoBeanBaseResponse.getContent().getIds().
                                        get(0)), (String) photoBeanBaseResponse.
                                        getContent().getPhoto_url().get(0)).subscribeOn(Schedulers.io());
                        return objectObservable;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<HeadPictureBean>(this) {
                    @Override
                    public void next(HeadPictureBean headPictureBean) {
                        showToast("上传成功！");
                        // photoId now holds the id from the second call and replaces any id taken
                        // from an edited record, so the next publish sends the new picture.
                        photoId = headPictureBean.getId();
                        Glide.with(getContext()).load(headPictureBean.getPhoto() == null ?
                                R.mipmap.ic_picture_zw : headPictureBean.getPhoto())
                                .placeholder(R.mipmap.ic_picture_zw).into(ivPicture);
                    }
                })
        );
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views bound in onCreateView. Requires that onCreateView ran, since unbinder
        // is set only there.
        unbinder.unbind();
    }
}
