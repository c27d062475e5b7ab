/*
 * Drives the account screen. When the view is created it loads the user's profile into the name
 * and avatar views, and it listens on the app bus for nickname updates. Each tap on a bound row
 * either opens another screen directly or first runs a permission request or a network call whose
 * result decides what happens next. Changing the avatar is one chained subscription: gallery pick,
 * then image upload, then head-picture update, then avatar reload. Server subscriptions are
 * registered through addSub, and the flag field is shared between the profile load and the status
 * lookup that opens the certification screens.
 */
package cn.jalsavan.haimaotong.feature.mine;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import cn.jalsavan.haimaotong.beans.InfoBean;
import cn.jalsavan.haimaotong.beans.PersonStatus;
import cn.jalsavan.haimaotong.beans.PhotoBean;
import cn.jalsavan.haimaotong.common.UserManager;
import cn.jalsavan.haimaotong.feature.mine.collect.CollectionAct;
import cn.jalsavan.haimaotong.feature.mine.manage.ManageActivity;
import cn.jalsavan.haimaotong.net.ApiFactory;
import cn.jalsavan.haimaotong.net.PhoneBean;
import cn.jalsavan.haimaotong.net.Url;
import cn.jalsavan.haimaotong.utils.MyUtils;
import cn.jalsavan.haimaotong.utils.TencentUtil;
import cn.jalsavan.haimaotong.utils.WXUtil;
import cn.jalsavan.haimaotong.widget.GlideCircleTransform;
import cn.jalsavan.haimaotong.widget.RxBus;
import cn.jalsavan.haimaotong.widget.SharePopwindow;

import com.bumptech.glide.Glide;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MineFragment extends BaseFragment {

    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.ll_data)
    LinearLayout llData;
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_name_attestation)
    TextView tvNameAttestation;
    @BindView(R.id.tv_factory_attestation)
    TextView tvFactoryAttestation;
    @BindView(R.id.tv_ship_attestation)
    TextView tvShipAttestation;
    @BindView(R.id.tv_publish_manage)
    TextView tvPublishManage;
    @BindView(R.id.tv_collection)
    TextView tvCollection;
    @BindView(R.id.tv_use_guide)
    TextView tvUseGuide;
    @BindView(R.id.tv_complain)
    TextView tvComplain;
    @BindView(R.id.tv_about_us)
    TextView tvAboutUs;
    @BindView(R.id.ll_body)
    LinearLayout llBody;
    /**
     * Holds the ButterKnife binding created in onCreateView so that onDestroyView can release it;
     * the bound view fields are only usable between those two calls.
     */
    Unbinder unbinder;
    @BindView(R.id.tv_exit_data)
    TextView tvExitData;
    @BindView(R.id.tv_set)
    TextView tvSet;
    @BindView(R.id.tv_share)
    TextView tvShare;
    /**
     * Rebuilt on every share tap and kept as a field so the popup's own click listener can dismiss
     * it.
     */
    private SharePopwindow sharePopwindow;

    /**
     * Written by two paths: the profile load copies the user info flag, and getStatus overwrites
     * it with the status response before passing it on as the "flag" extra.
     */
    private String flag;
    private RxPermissions rxPermissions;

    final int MODIFY_REQ = 0X01;
    final int REQ_ZOOM = 0X02;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_mine, container, false);
        // Binding must happen here, before onViewCreated runs, because getInfo and every click
        // handler use the annotated view fields.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created before any click can arrive, because the phone and avatar handlers both request
        // permissions through this instance.
        rxPermissions = new RxPermissions(getActivity());
        getInfo();
    }

    /**
     * Starts two subscriptions: a one-off profile request and a standing bus listener. Both write
     * to tvName, so whichever result arrives last decides the displayed name.
     */
    private void getInfo() {
        addSub().add(ApiFactory.create().getInfo(UserManager.getToken())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<InfoBean>(this) {
                    @Override
                    public void next(final InfoBean infoBean) {
                        // An empty or null nickname falls back to "***" rather than leaving the
                        // label blank.
                        tvName.setText(TextUtils.isEmpty(infoBean.getUinfo().getNickname()) ? "***" : infoBean.getUinfo().getNickname());

                        // A null photo URL makes Glide load the bundled avatar resource instead.
                        // Either way the circle transform is applied, so the default and remote
                        // avatars look the same.
                        Glide.with(getContext()).load(infoBean.getUinfo().getPhoto() == null ? R.mipmap.iv_avatar_zw : infoBean.getUinfo().getPhoto())
                                .transform(new GlideCircleTransform(getContext())).placeholder(R.mipmap.iv_avatar_zw).into(ivAvatar);
                        flag = infoBean.getUinfo().getFlag();
                    }
                }));

        // Nickname changes are broadcast as action 5 events
        addSub().add(RxBus.get().toObservable().subscribe(new Action1() {
            @Override
            public void call(Object o) {
                // Objects that are not Event, and Events with any other action, are ignored by
                // this listener.
                if (o instanceof Event) {
                    if (((Event) o).action == 5) {
                        tvName.setText(((Event) o).msg);
                    }
                }

            }
        }));
    }


    @OnClick({R.id.tv_phone, R.id.ll_data, R.id.iv_avatar, R.id.tv_name_attestation, R.id.tv_factory_attestation, R.id.tv_ship_attestation,
            R.id.tv_publish_manage, R.id.tv_collection, R.id.tv_use_guide, R.id.tv_complain, R.id.tv_about_us, R.id.tv_share, R.id.tv_set})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_phone:
                // Placing a call with ACTION_CALL in getPhone needs CALL_PHONE, so the contact
                // number is only fetched after the grant. A denial shows a toast and makes no
                // request.
                rxPermissions.request(Manifest.permission.CALL_PHONE).subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if(aBoolean){
                            getPhone();
                        }else {
                            showToast("应用无法获取打开拨打电话的权限!");
                        }
                    }
                });
                break;
            case R.id.ll_data:
                startActivity(new Intent(getContext(), MyDataActivity.class));
                break;
            case R.id.iv_avatar:
                // RxPermissions emits a single Boolean for the whole request, and it is true only
                // when both storage and camera are granted.
                rxPermissions.request(
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission
                                .CAMERA).subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (aBoolean) {
                            // Opens a single-choice image picker that uses Glide for thumbnails;
                            // the picked image arrives asynchronously in onEvent.
                            RxGalleryFinal
                                    .with(getContext())
                                    .image()
                                    .radio()
                                    .imageLoader(ImageLoaderType.GLIDE)
                                    .subscribe(new RxBusResultDisposable<ImageRadioResultEvent>() {
                                        @Override
                                        protected void onEvent(ImageRadioResultEvent imageRadioResultEvent) throws Exception {
                                            // The small thumbnail path is uploaded, not the
                                            // full-size original, so the new avatar is sent at
                                            // thumbnail size.
                                            String path = imageRadioResultEvent.getResult().getThumbnailSmallPath();

                                            File file = new File(path);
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
            case R.id.tv_name_attestation:
                startActivity(new Intent(getContext(), PersonActivity.class));
                break;
            case R.id.tv_factory_attestation:
                // Certification screens need the current status flag, so these rows go through
                // getStatus rather than starting an activity directly.
                getStatus("factory");
                break;
            case R.id.tv_ship_attestation:
                getStatus("ship");
                break;
            case R.id.tv_publish_manage:
                startActivity(new Intent(getContext(), ManageActivity.class));
                break;
            case R.id.tv_collection:
                startActivity(new Intent(getContext(), CollectionAct.class));
                break;
            case R.id.tv_use_guide:
                startActivity(new Intent(getContext(), UseGuideActivity.class));
                break;
            case R.id.tv_complain:
                startActivity(new Intent(getContext(), ComplainActivity.class));
                break;
            case R.id.tv_about_us:
                // Builds the page address from the H5 base URL with type=3 and hands it to
                // WebActivity along with a fixed title.
                String url = Url.H5_URL + "news.html?type=3";
                startActivity(new Intent(getContext(), WebActivity.class).putExtra("url", url).putExtra("title", "关于我们"));
                break;
            case R.id.tv_share:
                // The listener handles every button inside the popup. Each share branch first
                // checks that the matching client app is installed and shows a toast if it is not.
                sharePopwindow = new SharePopwindow(getContext(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.iv_wechat_1:
                                if (!WXUtil.isWeixinAvilible(getContext())) {
                                    MyUtils.toast(getContext(), "请安装微信客户端！");
                                } else {
                                    WXUtil.WXShareToTimeline(Url.SHARE_URL, getContext(), "点击下载海贸通APP",
                                            "海贸通APP是一款专业为航运上下游相关产业提供贸易交易信息服务的互联网平台，相关行业有：货盘信息、船期信息、船燃供应、船员招聘、船舶交易等十八大产业.");
                                }
                                break;
                            case R.id.iv_wechat_2:
                                if (!WXUtil.isWeixinAvilible(getContext())) {
                                    MyUtils.toast(getContext(), "请安装微信客户端！");
                                } else {
                                    WXUtil.WXShareToFriend(Url.SHARE_URL, getContext(), "点击下载海贸通APP",
                                            "海贸通APP是一款专业为航运上下游相关产业提供贸易交易信息服务的互联网平台，相关行业有：货盘信息、船期信息、船燃供应、船员招聘、船舶交易等十八大产业.");
                                }
                                break;
                            case R.id.iv_qq_1:
                                if (!TencentUtil.isQQClientAvailable(getContext())) {
                                    showToast("请安装QQ客户端！");
                                } else {
                                    TencentUtil.QQShareToFriend(Url.SHARE_URL, getActivity(), "点击下载海贸通APP",
                                            "海贸通APP是一款专业为航运上下游相关产业提供贸易交易信息服务的互联网平台，相关行业有：货盘信息、船期信息、船燃供应、船员招聘、船舶交易等十八大产业.");
                                    // The QQ branches dismiss the popup only after a share has
                                    // started; a missing client leaves it open.
                                    sharePopwindow.dismiss();
                                }
                                break;
                            case R.id.iv_qq_2:
                                if (!TencentUtil.isQQClientAvailable(getContext())) {
                                    showToast("请安装QQ客户端！");
                                } else {
                                    TencentUtil.QQShareToQzone(Url.SHARE_URL, getActivity(), "点击下载海贸通APP",
                                            "海贸通APP是一款专业为航运上下游相关产业提供贸易交易信息服务的互联网平台，相关行业有：货盘信息、船期信息、船燃供应、船员招聘、船舶交易等十八大产业.");
                                    sharePopwindow.dismiss();
                                }
                                break;
                            // Cancel only closes the popup and shares nothing.
                            case R.id.tv_cancel:
                                sharePopwindow.dismiss();
                                break;
                        }

                    }
                });
                // Anchored to the page body and shown at the bottom centre with no offset, so it
                // rises from the bottom edge of the screen.
                sharePopwindow.showAtLocation(llBody,
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.tv_set:
                startActivity(new Intent(getContext(), SetActivity.class));
                break;
        }
    }

    /**
     * Fetches the service number from the server and then asks for confirmation. The call intent
     * is only fired from the positive button, using the number returned by this same response.
     */
    private void getPhone() {
        addSub().add(ApiFactory.create().contact().observeOn(AndroidSchedulers.mainThread()).subscribe(new MyObserver<PhoneBean>(this) {
            @Override
            public void next(final PhoneBean phoneBean) {
                new AlertDialog.Builder(getContext())
                        .setTitle("提示")
                        .setMessage("拨打" + phoneBean.getPhone())
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                                // The tel: URI is built from the raw returned number. ACTION_CALL
                                // dials immediately, with no dialer screen in between, which is
                                // why the confirmation dialog comes first.
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneBean.getPhone()));
                                startActivity(intent);
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
            }
        }));
    }

    /**
     * The from tag chooses the target screen once the status arrives: "factory" opens
     * CompanyActivity and "ship" opens ShipManageActivity. Any other value still makes the request
     * but opens nothing.
     */
    private void getStatus(final String from){
        addSub().add(ApiFactory.create().getstatus(UserManager.getToken()).observeOn(AndroidSchedulers.mainThread()).subscribe(new MyObserver<PersonStatus>(this) {
            @Override
            public void next(PersonStatus personStatus) {
                // Concatenating with "" turns the returned flag into a String, which is the type
                // both the field and the intent extra use.
                flag = personStatus.getFlag() + "";
                if (from.equals("factory")) {
                    startActivity(new Intent(getContext(), CompanyActivity.class).putExtra("flag", flag));
                }else if (from.equals("ship")) {
                    startActivity(new Intent(getContext(), ShipManageActivity.class).putExtra("flag", flag));
                }
            }
        }));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // ButterKnife's unbind clears the bound view fields, so callbacks that arrive after this
        // point cannot rely on them.
        unbinder.unbind();
    }

    /**
     * Uploads the chosen file and then registers the returned image as the user's head picture.
     * The avatar is reloaded only once both requests succeed.
     */
    public void updataIcon(File file) {
        if (file == null) {
            showToast("图片读取失败");
        } else {
            // Loading is switched on before the first request is made.
            setLoading(true);
            // For a file at /sdcard/a.jpg, File's toString gives the full path, so the key becomes
            // pic_head";filename="/sdcard/a.jpg.
            Map<String, RequestBody> params = new HashMap<>();

            // The body streams the file's bytes and declares them as JPEG, whatever the picked
            // file's actual format is.
            RequestBody body = RequestBody.create(MediaType.parse("image/jpeg;charset=utf-8"), file);
            // The map key carries the multipart part name together with the file name
            params.put("pic_head\";filename=\"" + file, body);
            // The upload is subscribed on the io scheduler. Because of the first observeOn, the
            // flatMap below runs on the main thread, and the observeOn after the flatMap returns
            // the final result to the main thread again.
            addSub().add(ApiFactory.create().uploadFile(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMap(new Func1<BaseResponse<PhotoBean>, Observable<BaseResponse<HeadPictureBean>>>() {
                        @Override
                        public Observable<BaseResponse<HeadPictureBean>> call(BaseResponse<PhotoBean> photoBeanBaseResponse) {
                            // Only return code "0000" counts as success. The first id and the
                            // first photo_url from the upload response are then sent as the new
                            // head picture.
                            if (photoBeanBaseResponse.getReturnNo().equals("0000")) {
                                return ApiFactory.create().uploadHeadPicture(UserManager.getToken(), String.valueOf(photoBeanBaseResponse.getContent().getIds().get(0)), photoBeanBaseResponse.getContent().getPhoto_url().get(0)).subscribeOn(Schedulers.io());
                            } else {
                                // Throwing inside flatMap ends the chain with an error, so the
                                // second request is never made and next() is never called.
                                throw new RuntimeException("上传图片失败");
                            }
                        }
                    }).observeOn(AndroidSchedulers.mainThread()).subscribe(new MyObserver<HeadPictureBean>(this) {
                        @Override
                        public void next(HeadPictureBean headPictureBean) {
                            showToast("修改成功！");
                            // The avatar reload uses the photo returned by the head-picture
                            // response, falling back to the bundled avatar when that value is
                            // null.
                            Glide.with(getContext()).load(headPictureBean.getPhoto() == null ? R.mipmap.iv_avatar_zw : headPictureBean.getPhoto())
                                    .transform(new GlideCircleTransform(getContext())).placeholder(R.mipmap.iv_avatar_zw).into(ivAvatar);
                        }
                    }));
        }
    }
}
