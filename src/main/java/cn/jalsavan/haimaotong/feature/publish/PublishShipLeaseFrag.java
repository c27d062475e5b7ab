/*
 * Fills in and submits the form for a ship-rent listing, either as a new post or as an edit of a
 * record passed in the "info" argument. onViewCreated copies that record into the fields and keeps
 * its ship type id and first photo id. The type picker and the image upload replace typeId and
 * photoId later. publish validates the visible fields, sends the text plus those two ids to the
 * edit or publish endpoint, and closes the host activity two seconds after success.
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
import cn.jalsavan.haimaotong.beans.ShipRentBean;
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

public class PublishShipLeaseFrag extends BaseFragment {
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.edit_price)
    EditText editPrice;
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
    @BindView(R.id.edit_content)
    EditText editContent;
    @BindView(R.id.tv_publish)
    TextView tvPublish;
    /**
     * A non-null value means edit mode: it changes the button text, the endpoint that is called,
     * and the event sent on success.
     */
    private ShipRentBean.ListBean info;
    private RxPermissions rxPermissions;
    /**
     * Server id of the chosen ship type. The tvType text is only for display, and publish sends
     * this id instead. It stays empty until a record or the picker sets it.
     */
    private String typeId = "";
    /**
     * Id of the picture to attach, where empty means none. It is set from the record's first photo
     * id or from the latest successful upload.
     */
    private String photoId = "";
    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.frag_publish_ship_lease, container, false);
        unbinder = ButterKnife.bind(this, inflate);
        return inflate;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Built here because it needs the host activity, which is only reachable once the fragment
        // is attached.
        rxPermissions = new RxPermissions(getActivity());
        // The arguments come from PublishShipLeaseAct. With no bundle or no "info" entry, the form
        // stays blank for a new post.
        if (getArguments() != null) {
            info = (ShipRentBean.ListBean) getArguments().getSerializable("info");
        }
        if (info != null) {
            tvPublish.setText("确认修改");
            editPrice.setText(info.getPrice());
            tvType.setText(info.getLeixing());
            typeId=info.getShiptype();
            editMaxdun.setText(info.getMaxdun());
            editMindun.setText(info.getMindun());
            editUsertime.setText(info.getUsetime());
            editMotortype.setText(info.getMotortype());
            editName.setText(info.getName());
            editPhone.setText(info.getTel());
            editWechat.setText(info.getWechat());
            editRemark.setText(info.getRemark());
            editContent.setText(info.getContent());
            // Only the first photo id and the first photo url are used, matching the single
            // picture slot.
            if (info.getPhoto_ids() != null && info.getPhoto_ids().size() > 0) {
                photoId= info.getPhoto_ids().get(0);
            }
            if (info.getPhotos().size()>0){
                Glide.with(getContext())
                        .load(info.getPhotos().size() == 0 ? R.mipmap.ic_picture_zw : info.getPhotos().get(0))
                        .placeholder(R.mipmap.ic_picture_zw)
                        .into(ivPicture);
            }
        }

        initEvent();
    }

    private void initEvent() {
    }

    @OnClick({R.id.tv_publish, R.id.tv_type, R.id.iv_picture})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_publish:
                publish();
                break;
            case R.id.tv_type:
                // The keyboard is hidden before the type list is fetched and the picker opens.
                hideSoft(tvType);
                getType();
                break;
            case R.id.iv_picture:
                // Storage and camera access are requested together, and RxPermissions emits true
                // only when every requested permission is granted. Only then does the gallery open
                // for a single-image pick.
                rxPermissions
                        .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean aBoolean) {
                                if (aBoolean) {
                                    RxGalleryFinal
                                            .with(getContext())
                                            .image()
                                            .radio()
                                            .imageLoader(ImageLoaderType.GLIDE)
                                            .subscribe(new RxBusResultDisposable<ImageRadioResultEvent>() {
                                                @Override
                                                protected void onEvent(ImageRadioResultEvent multipleResultEvent) throws Exception {
                                                    // The small thumbnail file is what gets uploaded,
                                                    // not the full-size image.
                                                    File file = new File(multipleResultEvent.getResult().getThumbnailSmallPath());
                                                    updataIcon(file);
                                                }
                                            })
                                            .openGallery();
                                } else {
                                    showToast("应用无法获取打开相册的权限!");
                                }
                            }
                        });
                break;
        }
    }

    /**
     * Validation runs top to bottom and stops at the first failure with a toast. Price, use time,
     * motor type, wechat, remark and content may all be empty. The range check parses both
     * tonnages as ints and needs min strictly below max: 10 and 100 pass, while 50 and 50 fail.
     * The type check reads the label, but the request carries typeId.
     */
    private void publish() {
        String price = editPrice.getText().toString().trim();
        String type = tvType.getText().toString().trim();
        String maxdun = editMaxdun.getText().toString().trim();
        String mindun = editMindun.getText().toString().trim();
        String usertime = editUsertime.getText().toString().trim();
        String motortype = editMotortype.getText().toString().trim();
        String name = editName.getText().toString().trim();
        String phone = editPhone.getText().toString().trim();
        String wechat = editWechat.getText().toString().trim();
        String remark = editRemark.getText().toString().trim();
        String content = editContent.getText().toString().trim();
        if (TextUtils.isEmpty(type)) {
            showToast("请选择船舶类型");
        } else if (TextUtils.isEmpty(mindun)) {
            showToast("请填写最小载重吨");
        } else if (TextUtils.isEmpty(maxdun)) {
            showToast("请填写最大载重吨");
        } else if (Integer.valueOf(mindun) >= Integer.valueOf(maxdun)) {
            showToast("请填写吨位要求范围");
        } else if (TextUtils.isEmpty(name)) {
            showToast("请填写联系人");
        } else if (TextUtils.isEmpty(phone)) {
            showToast("请填写联系方式");
        } else {
            setLoading(true);
            // With a record, the edit call also sends the record's id so the server updates that
            // entry.
            if (info != null) {
                addSub().add(ApiFactory.create()
                        .shiprentEdit(UserManager.getToken(), price, typeId, mindun, maxdun, usertime, motortype, photoId, name, phone, wechat, remark, info.getId(),content)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new MyObserver<String>(this) {
                            @Override
                            public void next(String s) {
                                showToast("船舶求租编辑成功");
                                // The Handler binds to the thread it is created on, which is the
                                // main thread after observeOn, so the finish runs on the UI thread
                                // 2000 ms after the toast.
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Only the edit path sends Event(17) over RxBus before
                                        // closing. The new-post path just finishes.
                                        RxBus.get().send(new Event(17));
                                        if (getActivity() != null) {
                                            getActivity().finish();
                                        }
                                    }
                                }, 2000);
                            }
                        }));
            } else {
                addSub().add(ApiFactory.create()
                        .shiprentpublish(UserManager.getToken(), price, typeId, mindun, maxdun, usertime, motortype, photoId, name, phone, wechat, remark,content)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new MyObserver<String>(this) {
                            @Override
                            public void next(String s) {
                                showToast("船舶求租发布成功");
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
    }

    /**
     * Fetches the term list for "52" and builds two lists in the same order: titles for the picker
     * and ids for typeId. The selected index options1 therefore picks both, so choosing index 2
     * shows the third title and stores the third id.
     */
    private void getType() {
        setLoading(true);
        addSub().add(ApiFactory.create().getTerms("52")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<List<Termsbean>>(this) {
                    @Override
                    public void next(List<Termsbean> termsbeen) {
                        final List<String> strings = new ArrayList<>();
                        final List<String> ids = new ArrayList<>();
                        for (int i = 0; i < termsbeen.size(); i++) {
                            strings.add(i, termsbeen.get(i).getTitle());
                            ids.add(i, termsbeen.get(i).getId());
                        }
                        OptionsPickerView pickerView = ChooseUtil.initPickview(getContext(), "船舶类型", strings, new OptionsPickerView.OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                                tvType.setText(strings.get(options1));
                                typeId = ids.get(options1);
                            }
                        });
                        pickerView.show();
                    }
                }));
    }
    /**
     * Uploads the chosen image in two chained calls. uploadFile sends the file, and only a "0000"
     * return code leads to uploadHeadPicture with the first returned id and url. Any other code
     * throws, ending the stream in error so next never runs. On success, photoId takes the id from
     * the second response and the picture reloads, falling back to the placeholder when no photo
     * url comes back. A null file only shows a toast.
     */
    public void updataIcon(File imgFile) {
        if (imgFile == null) {
            showToast("图片读取失败");
        } else {
            setLoading(true);
            Map<String, RequestBody> params = new HashMap<>();
            RequestBody headIcon = RequestBody.create(MediaType.parse("image/jpeg;charset=utf-8"), imgFile);
            // The key closes the quoted part name and appends a filename attribute built from the
            // file's path string, so the part carries both a name and a filename.
            params.put("pic_head\";filename=\"" + imgFile, headIcon);
            addSub().add(ApiFactory.create().uploadFile(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMap(new Func1<BaseResponse<PhotoBean>, Observable<BaseResponse<HeadPictureBean>>>() {
                        @Override
                        public Observable<BaseResponse<HeadPictureBean>> call(BaseResponse<PhotoBean> photoBeanBaseResponse) {
                            if (photoBeanBaseResponse.getReturnNo().equals("0000")) {
                                return ApiFactory.create()
                                        .uploadHeadPicture(UserManager.getToken(),
                                                String.valueOf(photoBeanBaseResponse.getContent().getIds().get(0)),
                                                photoBeanBaseResponse.getContent().getPhoto_url().get(0))
                                        .subscribeOn(Schedulers.io());
                            } else {
                                throw new RuntimeException("上传图片失败");
                            }
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MyObserver<HeadPictureBean>(this) {
                        @Override
                        public void next(HeadPictureBean headPictureBean) {
                            showToast("上传成功！");
                            photoId = headPictureBean.getId();
                            Glide.with(getContext())
                                    .load(headPictureBean.getPhoto() == null ? R.mipmap.ic_picture_zw : headPictureBean.getPhoto())
                                    .placeholder(R.mipmap.ic_picture_zw)
                                    .into(ivPicture);
                        }
                    }));
        }


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears every bound view field, so the views are valid only from onCreateView until this
        // point.
        unbinder.unbind();
    }
}
