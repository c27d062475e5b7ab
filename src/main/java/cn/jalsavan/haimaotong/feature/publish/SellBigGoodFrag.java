/*
 * Form for a sell listing of goods, used both to create a new listing and, when a listing arrives
 * in the arguments, to edit it with every field prefilled. The goods type is picked from a server
 * term list, while the address and company come back from other activities through
 * onActivityResult; the tax and hide-price flags flip on each switch click. Picking an image
 * replaces the photo list and starts background compression that fills mFiles. publish validates
 * the required fields and then takes one of four request paths: no photos, newly compressed files
 * uploaded first, or only the listing's existing photo ids, each leading to a publish or an edit
 * call.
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

public class SellBigGoodFrag extends BaseFragment {
    @BindView(R.id.tv_tax)
    TextView tvTax;

    Unbinder unbinder;
    @BindView(R.id.tv_hideprice)
    TextView tvHideprice;
    @BindView(R.id.switch1)
    Switch switch1;
    @BindView(R.id.switch2)
    Switch switch2;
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
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.edit_price)
    EditText editPrice;
    @BindView(R.id.edit_num)
    EditText editNum;
    @BindView(R.id.tv_good_type)
    TextView tvGoodType;
    @BindView(R.id.edit_good_name)
    EditText editGoodName;
    @BindView(R.id.edit_index)
    EditText editIndex;
    @BindView(R.id.tv_good_adr)
    TextView tvGoodAdr;
    /**
     * Created in onViewCreated from the host activity and used to ask for storage and camera
     * access before the gallery opens.
     */
    private RxPermissions mRxPermissions;
    /**
     * Server id of the chosen goods type, set from the picker or from the listing; it stays an
     * empty string if nothing is chosen.
     */
    private String goodTypeId = "";
    /**
     * Set from the listing or from the CompanyActivity result (request code 600).
     */
    private String companyId = "";
    private GridPhotoAdapter mAdapter;
    /**
     * Photo paths shown by the adapter. These are either the listing's photos or the single picked
     * local image. A tap at position mList.size() is treated as the add-image cell.
     */
    private ArrayList<String> mList = new ArrayList<>();
    /**
     * Compressed files, filled asynchronously by compress(); only these are uploaded by publish.
     */
    private ArrayList<File> mFiles = new ArrayList<>();
    //详情返回的数据
    private OilbulkBean.ListBean info;
    //是否含税
    private boolean tax;
    //是否隐藏价格
    private boolean hideprice;
    //已上传图片的id
    private List<String> photo_ids;
    /**
     * Address id, set from the listing or from the AddressActivity result (request code 1900).
     */
    private String addrId = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_sell_youhuapin, container, false);
        // The binding is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRxPermissions = new RxPermissions(getActivity());
        // A non-null listing puts the form into edit mode: fields are prefilled, the button text
        // changes, and the existing photos and their ids are kept.
        info = (OilbulkBean.ListBean) getArguments().getSerializable("info");
        if (info != null) {
            tvGoodType.setText(info.getLeixing());
            goodTypeId = info.getGoodstype();
            editGoodName.setText(info.getTitle());
            editPrice.setText(info.getPrice());
            // Both flags are stored as strings where "0" means false and any other value true;
            // publish maps them back to "1"/"0".
            tax =  !info.getTax().equals("0");
            hideprice =  !info.getHideprice().equals("0");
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
            // Existing photos go into mList, and their server ids go into photo_ids, so an edit
            // without a new image can send them again.
            mList.addAll(info.getPhotos());
            photo_ids = info.getPhoto_ids();
            addrId = info.getGoodsaddr();
        }
        initEvent();
    }

    private void initEvent() {

        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        recyclerView.setAdapter(mAdapter = new GridPhotoAdapter(getContext(), mList, 1));
        // Spreads the horizontal space so the two insets facing each other across every column gap
        // add up to exactly space. With space 6 and integer division, columns 0 to 3 get
        // left/right of 0/5, 1/3, 3/2 and 4/0, so each gap is 5+1, 3+3 and 2+4.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                int colums = position % 4;
                int space = PxUtil.dp2Px(6, getContext());
                outRect.left = colums * space / 4;
                outRect.right = space - (colums + 1) * space / 4;
                outRect.top = space;
            }
        });
        mAdapter.setListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                switch (view.getId()) {
                    case R.id.iv:
                        // Only the add cell past the last photo opens the picker; tapping an
                        // existing photo does nothing here.
                        if (position == mList.size()) {
                            mRxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest
                                    .permission.CAMERA).subscribe(new Action1<Boolean>() {
                                @Override
                                public void call(Boolean aBoolean) {
                                    // RxPermissions emits true only when both requested
                                    // permissions are granted.
                                    if (aBoolean) {
                                        // The gallery runs in single-image mode, so one picked
                                        // image replaces the whole list.
                                        RxGalleryFinal.with(getContext())
                                                .image()
                                                .radio()
                                                .imageLoader(ImageLoaderType.GLIDE)
                                                .subscribe(new RxBusResultDisposable<ImageRadioResultEvent>() {
                                                    @Override
                                                    protected void onEvent(ImageRadioResultEvent multipleResultEvent)
                                                            throws Exception {
                                                        // Earlier photos, including the listing's, are
                                                        // dropped from the list. Compression then fills
                                                        // mFiles, which sends publish down the upload path.
                                                        mList.clear();
                                                        photo_ids = null;
                                                        mList.add(multipleResultEvent.getResult()
                                                                .getThumbnailSmallPath());
                                                        mAdapter.notifyDataSetChanged();
                                                        compress(mList);

                                                    }
                                                }).openGallery();
                                    } else {
                                        showToast("应用无法获取打开相册的权限!");
                                    }

                                }
                            });

                        }
                        break;
                    case R.id.iv_delete:
                        //删除图片
                        mFiles.clear();
                        mList.remove(position);
                        if (photo_ids != null && position < photo_ids.size()) photo_ids.remove(position);
                        mAdapter.notifyDataSetChanged();
                        break;
                }
            }
        });

    }

    @OnClick({R.id.switch1, R.id.switch2, R.id.tv_publish, R.id.tv_company, R.id.tv_good_type, R.id.tv_good_adr})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_good_adr:
                // The picked address comes back in onActivityResult with request code 1900.
                startActivityForResult(new Intent(getContext(), AddressActivity.class).putExtra("from", "publish"),
                        1900);
                break;
            case R.id.tv_good_type:
                goodType();
                break;
            case R.id.tv_company:
                // The picked company comes back in onActivityResult with request code 600.
                startActivityForResult(new Intent(getContext(), CompanyActivity.class).putExtra("from", "publish"),
                        600);
                break;
            case R.id.switch1:
                // The flag starts in step with the switch, since both are set in onViewCreated,
                // and flips on every click instead of reading isChecked.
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
        }
    }

    /**
     * Fields are checked in order: goods name, quantity, contact name, phone. The first empty one
     * shows a toast and no request is sent. Price, index, WeChat and remark are optional.
     */
    private void publish() {
        tvGoodType.getText().toString().trim();
        String goodname = editGoodName.getText().toString().trim();
        final String price = editPrice.getText().toString().trim();
        final String num = editNum.getText().toString().trim();
        String index = editIndex.getText().toString().trim();
        tvGoodAdr.getText().toString().trim();
        final String company = tvCompany.getText().toString().trim();
        final String name = editName.getText().toString().trim();
        final String phone = editPhone.getText().toString().trim();
        String wechat = editWechat.getText().toString().trim();
        String remark = editRemark.getText().toString().trim();
        if (TextUtils.isEmpty(goodname)) {
            showToast("请输入货物名称");
        } else if (TextUtils.isEmpty(num)) {
            showToast("请填写货物数量");
        } else if (TextUtils.isEmpty(name)) {
            showToast("请填写联系人");
        } else if (TextUtils.isEmpty(phone)) {
            showToast("请填写联系方式");
        } else {
            // Loading starts only once validation has passed.
            setLoading(true);
            //没有图片
            if (mList.size() == 0) {
                //发布
                if (info == null) {
                    // In the publish call the photo-id argument comes before "27"; in the edit
                    // calls it comes after, so the two endpoints take these arguments in different
                    // positions.
                    addSub().add(ApiFactory.create().oilbulksalepublish(UserManager.getToken(), goodname, goodTypeId,
                            price, tax ? "1" : "0", hideprice ? "1" : "0", num, index, addrId, company, companyId,
                            name, phone, wechat, remark, "", "27")
                            .subscribeOn(Schedulers
                                    .io()).observeOn
                            (AndroidSchedulers
                                    .mainThread()).subscribe(new MyObserver<String>(SellBigGoodFrag.this) {
                        @Override
                        public void next(String s) {
                            showToast("普货出售发布成功");
                            // The activity finishes 2000 ms after the toast. On this branch info
                            // is null, so no Event is sent from here.
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (info != null) RxBus.get().send(new Event(14, "0"));
                                    if (getActivity() != null) getActivity().finish();
                                }
                            }, 2000);

                        }
                    }));
                } else {
                    //编辑
                    addSub().add(ApiFactory.create().oilbulksaleEdit(UserManager.getToken(), goodname, goodTypeId,
                            price, tax ? "1" : "0", hideprice ? "1" : "0", num, index, addrId, company, companyId,
                            name, phone, wechat, remark, "27", "", info.getId())
                            .observeOn
                            (AndroidSchedulers
                                    .mainThread()).subscribe(new MyObserver<String>(SellBigGoodFrag.this) {
                        @Override
                        public void next(String s) {
                            // The edit notifies listeners through RxBus before finishing the
                            // activity straight away.
                            RxBus.get().send(new Event(14, "0"));
                            showToast("普货出售编辑成功");
                            getActivity().finish();
                        }
                    }));
                }
            } else {
                //选中了新图片，并压缩完了
                if (mFiles != null && mFiles.size() > 0) {
                    Map<String, RequestBody> params = new HashMap<>();
                    for (int i = 0; i < mFiles.size(); i++) {
                        RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpeg;charset=utf-8"),
                                mFiles.get(i));
                        // The key embeds the file name in the part name, and parts are numbered
                        // from 1. For example, the first file a.jpg gets the key
                        // photo1";filename="a.jpg.
                        params.put("photo" + (i + 1) + "\";filename=\"" + mFiles.get(i).getName(), requestBody);
                    }
                    // The upload runs first. Only a return code of "0000" lets flatMap send the
                    // publish or edit with the new ids; any other code throws, and the error ends
                    // the chain at the subscriber.
                    addSub().add(ApiFactory.create().uploadFile(params).observeOn(AndroidSchedulers.mainThread())
                            .flatMap(new Func1<BaseResponse<PhotoBean>, Observable<BaseResponse<String>>>() {
                                @Override
                                public Observable<BaseResponse<String>> call(BaseResponse<PhotoBean>
                                                                                     photoBeanBaseResponse) {
                                    if (photoBeanBaseResponse.getReturnNo().equals("0000")) {
                                        // The ids become a comma list by trimming the brackets
                                        // from List.toString: [3, 7] becomes "3, 7".
                                        List<Integer> ids = photoBeanBaseResponse.getContent().getIds();
                                        if (info != null) {
                                            // In an edit, the newly uploaded ids replace the
                                            // listing's earlier photo_ids in the request.
                                            return ApiFactory.create().oilbulksaleEdit(UserManager.getToken(), goodname, goodTypeId,
                                                    price, tax ? "1" : "0", hideprice ? "1" : "0", num, index, addrId,
                                                    company,
                                                    companyId,
                                                    name, phone, wechat, remark, "27", ids.toString().substring(1,
                                                            ids.toString().length() - 1), info.getId()).subscribeOn
                                                    (Schedulers.io());
                                        } else {
                                            return ApiFactory.create().oilbulksalepublish(UserManager.getToken(), goodname, goodTypeId,
                                                    price, tax ? "1" : "0", hideprice ? "1" : "0", num, index, addrId,
                                                    company,
                                                    companyId,
                                                    name, phone, wechat, remark, ids.toString().substring(1, ids
                                                    .toString().length() - 1), "27")
                                                    .subscribeOn(Schedulers.io());
                                        }

                                    } else {
                                        throw new RuntimeException("上传图片失败");
                                    }
                                }
                            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new MyObserver<String>
                            (SellBigGoodFrag.this) {
                        @Override
                        public void next(String s) {
                            // This subscriber serves both paths, so the toast text and the RxBus
                            // event depend on whether a listing was being edited.
                            if (info != null) {
                                showToast("普货出售编辑成功");
                            } else {
                                showToast("普货出售发布成功");
                            }
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (info != null) RxBus.get().send(new Event(14, "0"));
                                    if (getActivity() != null) getActivity().finish();
                                }
                            }, 2000);
                        }
                    }));
                } else {
                    //只有已上传的网络图片
                    if (photo_ids == null) {
                        setLoading(false);
                        showToast("图片处理中，请稍后重试或重新选择图片");
                        return;
                    }
                    addSub().add(ApiFactory.create().oilbulksaleEdit(UserManager.getToken(), goodname, goodTypeId,
                            price, tax ? "1" : "0", hideprice ? "1" : "0", num, index, addrId, company, companyId,
                            name, phone, wechat, remark, "27",
                            photo_ids.toString().substring(1, photo_ids.toString().length() - 1), info.getId())
                            .observeOn
                                    (AndroidSchedulers
                                            .mainThread()).subscribe(new MyObserver<String>(SellBigGoodFrag.this) {
                        @Override
                        public void next(String s) {
                            RxBus.get().send(new Event(14, "0"));
                            showToast("普货出售编辑成功");
                            getActivity().finish();
                        }
                    }));
                }
            }
        }
    }

    /**
     * Loads the goods-type terms and fills two lists with matching indexes, titles and ids, so the
     * picker's selected index options1 gives both the shown title and the id that is stored.
     */
    private void goodType() {
        setLoading(true);
        addSub().add(ApiFactory.create().getTerms("51")
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new MyObserver<List<Termsbean>>
                        (SellBigGoodFrag.this) {
                    @Override
                    public void next(List<Termsbean> termsbeen) {
                        final List<String> strings = new ArrayList<>();
                        final List<String> ids = new ArrayList<>();
                        for (int i = 0; i < termsbeen.size(); i++) {
                            strings.add(i, termsbeen.get(i).getTitle());
                            ids.add(i, termsbeen.get(i).getId());
                        }
                        ChooseUtil.initPickview(getContext(), "货物类型", strings, new OptionsPickerView.OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                                tvGoodType.setText(strings.get(options1));
                                goodTypeId = ids.get(options1);
                            }
                        }).show();
                    }
                }));

    }


    /**
     * Request code 600 sets the company id and name and overwrites the contact name and phone with
     * the chosen company's operator and phone. Code 1900 sets the address id and text. Cancelled
     * results and other codes change nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 600 && resultCode == Activity.RESULT_OK) {
            companyId = data.getStringExtra("id");
            String companyName = data.getStringExtra("companyName");
            tvCompany.setText(companyName);
            CompanyListBean.ListBean listBean = (CompanyListBean.ListBean) data.getSerializableExtra("info");
            editName.setText(listBean.getOperator());
            editPhone.setText(listBean.getPhone());
        } else if (requestCode == 1900 && resultCode == Activity.RESULT_OK) {
            addrId = data.getStringExtra("id");
            String addr = data.getStringExtra("addr");
            tvGoodAdr.setText(addr);
        }

    }

    /**
     * mFiles is cleared before the new thread starts, so old files never mix with the new batch.
     * Luban then compresses each path off the main thread.
     */
    private void compress(final ArrayList<String> list) {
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
                                Log.e("start", "start");
                            }

                            @Override
                            public void onSuccess(File file) {
                                // Files are added as each one finishes, so publish sees whatever
                                // has been compressed by the time it is tapped.
                                mFiles.add(file);
                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.wtf("error", e);
                                showToast(e.getMessage());
                            }
                        }).launch();
            }
        }).start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view bindings created in onCreateView.
        unbinder.unbind();
    }
}
