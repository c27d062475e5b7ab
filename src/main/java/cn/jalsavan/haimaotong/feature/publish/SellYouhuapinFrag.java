/*
 * A form fragment that publishes a new sale listing or, when it is given an existing listing in
 * its arguments, pre-fills every field and sends an edit instead. onViewCreated chooses the mode
 * and sets up the photo grid. onClick sends taps to the two flag toggles, the type picker, the
 * company and address pickers that return results, and publish. A picked image is shown from mList
 * and compressed on a background thread into mFiles. publish uploads those files first and passes
 * the returned photo ids into the create or edit request. The fields info, mList, mFiles and
 * photo_ids decide which request publish sends.
 */
package cn.jalsavan.haimaotong.feature.publish;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Switch;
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
import cn.jalsavan.haimaotong.adapter.GridPhotoAdapter;
import cn.jalsavan.haimaotong.basic.BaseFragment;
import cn.jalsavan.haimaotong.basic.BaseResponse;
import cn.jalsavan.haimaotong.basic.MyObserver;
import cn.jalsavan.haimaotong.beans.CompanyListBean;
import cn.jalsavan.haimaotong.beans.Event;
import cn.jalsavan.haimaotong.beans.OilbulkBean;
import cn.jalsavan.haimaotong.beans.OnItemClickListener;
import cn.jalsavan.haimaotong.beans.PhotoBean;
import cn.jalsavan.haimaotong.beans.Termsbean;
import cn.jalsavan.haimaotong.common.UserManager;
import cn.jalsavan.haimaotong.feature.mine.AddressActivity;
import cn.jalsavan.haimaotong.feature.mine.CompanyActivity;
import cn.jalsavan.haimaotong.net.ApiFactory;
import cn.jalsavan.haimaotong.utils.ChooseUtil;
import cn.jalsavan.haimaotong.utils.PxUtil;
import cn.jalsavan.haimaotong.widget.Luban.Luban;
import cn.jalsavan.haimaotong.widget.Luban.OnCompressListener;
import cn.jalsavan.haimaotong.widget.RxBus;

import com.bigkoo.pickerview.OptionsPickerView;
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

public class SellYouhuapinFrag extends BaseFragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_sell_big_good, container, false);
        // ButterKnife binds the @BindView fields and the @OnClick handler to this view; the
        // Unbinder it returns is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @BindView(R.id.tv_good_type)
    TextView tvGoodType;
    @BindView(R.id.edit_good_name)
    EditText editGoodName;
    @BindView(R.id.edit_price)
    EditText editPrice;
    @BindView(R.id.switch1)
    Switch switch1;
    @BindView(R.id.switch2)
    Switch switch2;
    @BindView(R.id.tv_tax)
    TextView tvTax;
    @BindView(R.id.tv_hideprice)
    TextView tvHideprice;
    @BindView(R.id.edit_num)
    EditText editNum;
    @BindView(R.id.edit_index)
    EditText editIndex;
    @BindView(R.id.tv_good_adr)
    TextView tvGoodAdr;
    @BindView(R.id.tv_company)
    TextView tvCompany;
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
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * Created in onViewCreated from the host activity and used to ask for storage and camera
     * permission before the gallery opens.
     */
    private RxPermissions mRxPermissions;
    /**
     * Listing being edited, read from the "info" argument; null means a new listing, and publish
     * and its success handlers check it to choose between edit and create.
     */
    private OilbulkBean.ListBean info;
    /**
     * Category id sent with the request; it is set from info when editing or from the picker in
     * goodType, and stays empty until one of those runs.
     */
    private String goodTypeId = "";
    /**
     * Tax and hidden-price flags, sent as "1" or "0".
     */
    private boolean tax;
    private boolean hideprice;
    /**
     * Id of the chosen company, filled from info or from the result of CompanyActivity.
     */
    private String companyId = "";
    /**
     * Image paths shown in the grid: the listing's photos when editing, or the single local
     * thumbnail picked from the gallery.
     */
    private ArrayList<String> mList = new ArrayList<>();
    private GridPhotoAdapter mAdapter;
    /**
     * Compressed files ready for upload, filled later by compress; publish uploads only when this
     * list is non-empty.
     */
    private ArrayList<File> mFiles = new ArrayList<>();
    /**
     * Id of the chosen goods address, filled from info or from the result of AddressActivity.
     */
    private String addrId = "";
    /**
     * Server ids of the photos already attached to the listing being edited; set to null once a
     * new image is picked, so publish cannot reuse the old ids.
     */
    private List<String> photo_ids;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRxPermissions = new RxPermissions(getActivity());
        // getArguments() must not be null here, so the fragment needs an arguments bundle even for
        // a new listing; a missing "info" entry yields null and leaves every field empty.
        info = (OilbulkBean.ListBean) getArguments().getSerializable("info");
        if (info != null) {
            tvGoodType.setText(info.getLeixing());
            goodTypeId = info.getGoodstype();
            editGoodName.setText(info.getTitle());
            editPrice.setText(info.getPrice());
            // Any value other than "0" counts as enabled, so "1" and "2" both set the flag;
            // getTax() and getHideprice() must not return null.
            tax = !info.getTax().equals("0");
            hideprice = !info.getHideprice().equals("0");
            // The label and switch are set together so that the click toggles in onClick, which
            // flip the flag without reading the switch, start out in step with it.
            if (hideprice) {
                tvHideprice.setText("是");
                switch2.setChecked(true);
            } else {
                tvHideprice.setText("否");
                switch2.setChecked(false);
            }
            if (tax) {
                tvTax.setText("是");
                switch1.setChecked(true);
            } else {
                tvTax.setText("否");
                switch1.setChecked(false);
            }
            editNum.setText(info.getNum());
            editIndex.setText(info.getIndex());
            tvGoodAdr.setText(info.getAddr());
            tvCompany.setText(info.getCompany());
            companyId = info.getCpid();
            editName.setText(info.getName());
            editPhone.setText(info.getTel());
            editWechat.setText(info.getWechat());
            editRemark.setText(info.getRemark());
            tvPublish.setText("确认修改");
            // Existing photos are only shown from their paths and are not added to mFiles, so an
            // unchanged edit reuses photo_ids instead of uploading again.
            mList.addAll(info.getPhotos());
            photo_ids = info.getPhoto_ids();
            addrId = info.getGoodsaddr();
        }
        // initEvent runs after the pre-fill, so the adapter is created over an mList that already
        // holds the existing photos.
        initEvent();
    }

    private void initEvent() {
        // Four columns; the decoration below assumes the same count.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        recyclerView.setAdapter(mAdapter = new GridPhotoAdapter(getContext(), mList, 1));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                int colums = position % 4;//列
                int space = PxUtil.dp2Px(6, getContext());
                // Spreads a 6dp gap so each cell loses the same total width: with space = 12 px,
                // columns 0 to 3 get left 0, 3, 6, 9 and right 9, 6, 3, 0, so every cell gives up
                // 9 px and each gap between neighbours (9 + 3, 6 + 6, 3 + 9) is 12 px.
                outRect.left = colums * space / 4;
                outRect.right = space - (colums + 1) * space / 4;
                // Every row, the first included, gets the full gap above it.
                outRect.top = space;
            }
        });
        mAdapter.setListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The view id tells apart a tap on the image from a tap on its delete button.
                switch (view.getId()) {
                    case R.id.iv:
                        // Only a tap at position mList.size(), one past the last photo path, opens
                        // the gallery; taps on the photos already shown do nothing here.
                        if (position == mList.size()) {
                            mRxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                                    .subscribe(new Action1<Boolean>() {
                                        @Override
                                        public void call(Boolean aBoolean) {
                                            // RxPermissions emits true only if both permissions
                                            // are granted; otherwise a toast is shown instead of
                                            // the gallery.
                                            if (aBoolean) {
                                                RxGalleryFinal
                                                        .with(getContext())
                                                        .image()
                                                        .radio()
                                                        .imageLoader(ImageLoaderType.GLIDE)
                                                        .subscribe(new RxBusResultDisposable<ImageRadioResultEvent>() {
                                                            @Override
                                                            protected void onEvent(ImageRadioResultEvent multipleResultEvent) throws Exception {
                                                                // The new image replaces whatever was shown, and
                                                                // nulling photo_ids drops the listing's old photo
                                                                // ids, so publish must upload this image rather than
                                                                // reuse them.
                                                                mList.clear();
                                                                photo_ids = null;
                                                                mList.add(multipleResultEvent.getResult().getThumbnailSmallPath());
                                                                mAdapter.notifyDataSetChanged();
                                                                // Compression runs in the background and fills
                                                                // mFiles later. If publish is tapped before it
                                                                // finishes, mFiles may still be empty and the
                                                                // user is asked to wait.
                                                                compress(mList);
                                                            }
                                                        })
                                                        .openGallery();
                                            } else {
                                                showToast("应用无法获取打开相册的权限!");
                                            }
                                        }
                                    });
                        }
                        break;
                    case R.id.iv_delete:
                        // Any compressed file is dropped together with the photo, because mFiles
                        // is not kept index-matched to mList.
                        mFiles.clear();
                        // When editing, photo_ids lines up with mList by index, so the same
                        // position is removed from both; the null and bounds check covers lists
                        // that are shorter or already cleared.
                        if (photo_ids != null && position < photo_ids.size()) {
                            photo_ids.remove(position);
                        }
                        mList.remove(position);
                        mAdapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * switch1 and switch2 are bound as clicks, so the flags change on tap rather than on the
     * switch's checked-change event.
     */
    @OnClick({R.id.switch1, R.id.switch2, R.id.tv_publish, R.id.tv_company, R.id.tv_good_type, R.id.tv_good_adr})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.switch1:
                // Flips the flag instead of reading isChecked(), so it matches the switch only as
                // long as both started out equal.
                tax = !tax;
                if (tax) {
                    tvTax.setText("是");
                } else {
                    tvTax.setText("否");
                }
                break;
            case R.id.switch2:
                hideprice = !hideprice;
                if (hideprice) {
                    tvHideprice.setText("是");
                } else {
                    tvHideprice.setText("否");
                }
                break;
            case R.id.tv_publish:
                publish();
                break;
            case R.id.tv_company:
                // Request code 400 is matched in onActivityResult to fill in the company, contact
                // name and phone.
                startActivityForResult(new Intent(getContext(), CompanyActivity.class)
                        .putExtra("from", "publish"), 400);
                break;
            case R.id.tv_good_type:
                goodType();
                break;
            case R.id.tv_good_adr:
                // Request code 1800 returns the goods address id and its label.
                startActivityForResult(new Intent(getContext(), AddressActivity.class)
                        .putExtra("from", "publish"), 1800);
                break;
            default:
                break;
        }
    }

    /**
     * Checks the form, then takes one of four paths: no photo (create or edit without images),
     * compressed files present (upload, then create or edit with the returned ids), a picked image
     * not yet compressed (stop with a toast), or an edit that keeps its existing photo_ids.
     */
    private void publish() {
        String leixing = tvGoodType.getText().toString().trim();
        String goodname = editGoodName.getText().toString().trim();
        String price = editPrice.getText().toString().trim();
        String num = editNum.getText().toString().trim();
        String index = editIndex.getText().toString().trim();
        String addr = tvGoodAdr.getText().toString().trim();
        String company = tvCompany.getText().toString().trim();
        String name = editName.getText().toString().trim();
        String phone = editPhone.getText().toString().trim();
        String wechat = editWechat.getText().toString().trim();
        String remark = editRemark.getText().toString().trim();
        // Only name, quantity, contact and phone are required; price, index, address, company,
        // type and remark may be sent empty.
        if (TextUtils.isEmpty(goodname)) {
            showToast("请输入货物名称");
            return;
        }
        if (TextUtils.isEmpty(num)) {
            showToast("请填写货物数量");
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
        // Loading is switched on before branching; the still-compressing branch switches it off
        // itself because it sends no request.
        setLoading(true);
        // An empty grid means no photos, so an empty string is sent in the photo position.
        if (mList.size() == 0) {
            if (info != null) {
                // In the edit call the constant "11" comes before the photo string and the listing
                // id comes last; in the create call below, the photo string comes before "11".
                addSub().add(ApiFactory.create().oilbulksaleEdit(UserManager.getToken(), goodname, goodTypeId, price, tax ? "1" : "0",
                        hideprice ? "1" : "0", num, index, addrId, company, companyId,
                        name, phone, wechat, remark, "11", "", info.getId())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new MyObserver<String>(this) {
                            @Override
                            public void next(String s) {
                                // Posts an event with code 13 on the app bus after a successful
                                // edit, then closes the host activity at once.
                                RxBus.get().send(new Event(13, "0"));
                                showToast("油化品出售编辑成功");
                                getActivity().finish();
                            }
                        }));
            } else {
                addSub().add(ApiFactory.create().oilbulksalepublish(UserManager.getToken(), goodname, goodTypeId, price, tax ? "1" : "0",
                        hideprice ? "1" : "0", num, index, addrId, company, companyId,
                        name, phone, wechat, remark, "", "11")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new MyObserver<String>(this) {
                            @Override
                            public void next(String s) {
                                showToast("油化品出售发布成功");
                                // The Handler is created on the main thread where next runs, so
                                // the runnable closes the activity there after 2000 ms and the
                                // success toast is seen first.
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (info != null) {
                                            RxBus.get().send(new Event(13, "0"));
                                        }
                                        // The host may already be gone within the two seconds, and
                                        // in that case the finish is skipped.
                                        if (getActivity() != null) {
                                            getActivity().finish();
                                        }
                                    }
                                }, 2000);
                            }
                        }));
            }

        } else {
            // mFiles is filled only by compress, so this branch runs once a newly picked image has
            // been compressed.
            if (mFiles != null && mFiles.size() > 0) {
                Map<String, RequestBody> params = new HashMap<>();
                for (int i = 0; i < mFiles.size(); i++) {
                    RequestBody body = RequestBody.create(MediaType.parse("image/jpeg;charset=utf-8"), mFiles.get(i));
                    params.put("photo" + (i + 1) + "\";filename=\"" + mFiles.get(i).getName(), body);
                }
                addSub().add(ApiFactory.create().uploadFile(params)
                        .observeOn(AndroidSchedulers.mainThread())
                        .flatMap(new Func1<BaseResponse<PhotoBean>, Observable<BaseResponse<String>>>() {
                            @Override
                            public Observable<BaseResponse<String>> call(BaseResponse<PhotoBean> photoBeanBaseResponse) {
                                // Only the return code "0000" counts as success; any other code
                                // throws, which ends the chain on the observer's error path, so no
                                // listing request is sent.
                                if (photoBeanBaseResponse.getReturnNo().equals("0000")) {
                                    // The ids list prints as "[12, 15]", and trimming the first
                                    // and last characters gives "12, 15", the comma-separated form
                                    // sent as the photo field; an empty list gives an empty
                                    // string.
                                    List<Integer> ids = photoBeanBaseResponse.getContent().getIds();
                                    if (info != null) {
                                        return ApiFactory.create().oilbulksaleEdit(UserManager.getToken(), goodname, goodTypeId, price, tax ? "1" : "0",
                                                hideprice ? "1" : "0", num, index, addrId, company, companyId,
                                                name, phone, wechat, remark, "11",
                                                ids.toString().substring(1, ids.toString().length() - 1),
                                                info.getId()).subscribeOn(Schedulers.io());
                                    } else {
                                        return ApiFactory.create().oilbulksalepublish(UserManager.getToken(), goodname, goodTypeId, price, tax ? "1" : "0",
                                                hideprice ? "1" : "0", num, index, addrId, company, companyId,
                                                name, phone, wechat, remark, ids.toString().substring(1, ids.toString().length() - 1), "11")
                                                .subscribeOn(Schedulers.io());
                                    }
                                } else {
                                    throw new RuntimeException("上传图片失败");
                                }
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new MyObserver<String>(this) {
                            @Override
                            public void next(String s) {
                                if (info != null) {
                                    showToast("油化品出售编辑成功");
                                } else {
                                    showToast("油化品出售发布成功");
                                }
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (info != null) {
                                            RxBus.get().send(new Event(13, "0"));
                                        }
                                        if (getActivity() != null) {
                                            getActivity().finish();
                                        }
                                    }
                                }, 2000);
                            }
                        })
                );
            } else if (photo_ids == null) {
                setLoading(false);
                showToast("图片处理中，请稍后再试");
            } else {
                // editing without a newly picked image: reuse the existing photo ids
                addSub().add(ApiFactory.create().oilbulksaleEdit(UserManager.getToken(), goodname, goodTypeId, price, tax ? "1" : "0",
                        hideprice ? "1" : "0", num, index, addrId, company, companyId,
                        name, phone, wechat, remark, "11", photo_ids.toString().substring(1, photo_ids.toString().length() - 1), info.getId())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new MyObserver<String>(this) {
                            @Override
                            public void next(String s) {
                                // Same success handling as the edit with no photo: event, toast
                                // and an immediate finish with no delay.
                                RxBus.get().send(new Event(13, "0"));
                                showToast("油化品出售编辑成功");
                                getActivity().finish();
                            }
                        }));
            }

        }
    }

    /**
     * Loads the goods-type terms for the argument "50" and shows them in a picker; the choice sets
     * both the label and goodTypeId.
     */
    private void goodType() {
        setLoading(true);
        addSub().add(ApiFactory.create().getTerms("50")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<List<Termsbean>>(this) {
                    @Override
                    public void next(List<Termsbean> termsbeen) {
                        final List<String> strings = new ArrayList<>();
                        final List<String> ids = new ArrayList<>();
                        // Titles and ids are added at the same index, so the picker index picks
                        // the matching id: choosing the third title (options1 = 2) stores
                        // ids.get(2).
                        for (int i = 0; i < termsbeen.size(); i++) {
                            strings.add(i, termsbeen.get(i).getTitle());
                            ids.add(i, termsbeen.get(i).getId());
                        }
                        OptionsPickerView pickView = ChooseUtil.initPickview(getContext(), "货物类型", strings, new OptionsPickerView.OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                                tvGoodType.setText(strings.get(options1));
                                goodTypeId = ids.get(options1);
                            }
                        });
                        pickView.show();
                    }
                }));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is read without a null check, so the called activity must return an Intent with
        // RESULT_OK; the company result must also carry a CompanyListBean.ListBean under "info",
        // whose operator and phone overwrite the contact fields.
        if (requestCode == 400 && resultCode == Activity.RESULT_OK) {
            companyId = data.getStringExtra("id");
            String companyName = data.getStringExtra("companyName");
            tvCompany.setText(companyName);
            CompanyListBean.ListBean listBean = (CompanyListBean.ListBean) data.getSerializableExtra("info");
            editName.setText(listBean.getOperator());
            editPhone.setText(listBean.getPhone());
        } else if (requestCode == 1800 && resultCode == Activity.RESULT_OK) {
            addrId = data.getStringExtra("id");
            String addr = data.getStringExtra("addr");
            tvGoodAdr.setText(addr);
        }
    }

    /**
     * Compresses each path on a new thread with Luban at gear 3 and appends each file passed to
     * onSuccess to mFiles, so the list fills in as results arrive.
     */
    private void compress(final ArrayList<String> list) {
        // Clearing first means a publish tapped during compression sees an empty mFiles, not the
        // previous image's file.
        mFiles.clear();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Luban.get(getContext())
                        .loadList(list)
                        .putGear(3)
                        .setCompressListener(new OnCompressListener() {
                            @Override
                            public void onStart() {
                                // 压缩开始前调用
                                Log.e("start", "start");
                            }

                            @Override
                            public void onSuccess(File file) {
                                // 压缩成功后调用，返回压缩后的图片文件
                                mFiles.add(file);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // 当压缩过程出现问题时调用
                                Log.wtf("error", e);
                                // A failed compression adds nothing to mFiles and shows the
                                // exception message to the user.
                                showToast(e.getMessage());
                            }
                        }).launch();
            }
        }).start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView, so the bound views must not be
        // used after this point.
        unbinder.unbind();
    }


}
