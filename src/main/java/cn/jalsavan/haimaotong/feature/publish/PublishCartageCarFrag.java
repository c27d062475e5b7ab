/*
 * A form fragment for creating or editing a vehicle listing that looks for cargo. It collects car
 * type, load, goods, loading and unloading addresses, a date, a price, contact fields and up to
 * four photos. When the arguments carry a listing under "info", the form is pre-filled and
 * submission goes to the edit call instead of the publish call. Picked photos are compressed on a
 * worker thread into mFiles. On submit, those files are uploaded first, and the returned IDs plus
 * any kept stored IDs are passed as one string to the publish or edit request. Views must be bound
 * in onCreateView before onViewCreated fills them and initEvent builds the photo grid and date
 * picker.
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
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.finalteam.rxgalleryfinal.RxGalleryFinal;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;
import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.adapter.GridPhotoAdapter;
import cn.jalsavan.haimaotong.basic.BaseFragment;
import cn.jalsavan.haimaotong.basic.BaseResponse;
import cn.jalsavan.haimaotong.basic.MyObserver;
import cn.jalsavan.haimaotong.beans.CartageCarBean;
import cn.jalsavan.haimaotong.beans.Event;
import cn.jalsavan.haimaotong.beans.OnItemClickListener;
import cn.jalsavan.haimaotong.beans.PhotoBean;
import cn.jalsavan.haimaotong.beans.Termsbean;
import cn.jalsavan.haimaotong.common.UserManager;
import cn.jalsavan.haimaotong.feature.mine.AddressActivity;
import cn.jalsavan.haimaotong.net.ApiFactory;
import cn.jalsavan.haimaotong.utils.ChooseUtil;
import cn.jalsavan.haimaotong.utils.PxUtil;
import cn.jalsavan.haimaotong.utils.TimeUtils;
import cn.jalsavan.haimaotong.widget.Luban.Luban;
import cn.jalsavan.haimaotong.widget.Luban.OnCompressListener;
import cn.jalsavan.haimaotong.widget.RxBus;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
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

/**
 * 车找货发布页
 */
public class PublishCartageCarFrag extends BaseFragment {


    @BindView(R.id.tv_cartype)
    TextView tvCartype;
    @BindView(R.id.edit_load)
    EditText editLoad;
    @BindView(R.id.edit_goods)
    EditText editGoods;
    @BindView(R.id.tv_kcaddr)
    TextView tvKcaddr;
    @BindView(R.id.tv_xhaddr)
    TextView tvXhaddr;
    @BindView(R.id.tv_kcdate)
    TextView tvKcdate;
    @BindView(R.id.edit_kcdays)
    EditText editKcdays;
    @BindView(R.id.switch1)
    Switch switch1;
    @BindView(R.id.switch2)
    Switch switch2;
    @BindView(R.id.tv_publish)
    TextView tvPublish;
    @BindView(R.id.tv_tax)
    TextView tvTax;
    @BindView(R.id.tv_hideprice)
    TextView tvHideprice;
    @BindView(R.id.rb_type_0)
    RadioButton rbType0;
    @BindView(R.id.rb_type_1)
    RadioButton rbType1;
    @BindView(R.id.edit_price_0)
    EditText editPrice0;
    @BindView(R.id.edit_price_1)
    EditText editPrice1;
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
    @BindView(R.id.edit_num)
    EditText editNum;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Adapter showing mList in a four-column grid; the cell at position mList.size() acts as the
     * add cell that opens the gallery.
     */
    private GridPhotoAdapter mAdapter;
    /**
     * Photo paths on display: stored photos from info come first, then the thumbnail paths of
     * newly picked images. Its size caps further picking at four.
     */
    private ArrayList<String> mList = new ArrayList<>();
    /**
     * Compressed files built from mList by compress on a worker thread. It is emptied by compress
     * itself and by every deletion.
     */
    private ArrayList<File> mFiles = new ArrayList<>();

    private RxPermissions mRxPermissions;

    /**
     * Both flags start false and flip on each click of their switch. They are sent as "1" or "0".
     */
    private boolean tax;
    private boolean hideprice;
    /**
     * Address IDs returned by AddressActivity, or loaded from info. They stay empty strings until
     * one of those sets them.
     */
    private String xhId="";
    /**
     * "0" means a unit freight price and "1" a whole price; this decides whether editPrice0 or
     * editPrice1 is sent. While it is still empty, equals("0") is false, so price1 is sent.
     */
    private String pricetype = "";
    /**
     * ID of the chosen car type, sent to the server, while tvCartype only holds the title.
     */
    private String carId = "";
    private String KcId = "";

    Unbinder unbinder;
    private TimePickerView timePicker;
    /**
     * Listing being edited; a non-null value puts the whole form in edit mode.
     */
    private CartageCarBean.ListBean info;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.frag_publish_cartage_car, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRxPermissions = new RxPermissions(getActivity());
        if (getArguments() != null) {
            // The fragment reads a serialized listing under the key "info"; with no arguments it
            // stays in publish mode.
            info = (CartageCarBean.ListBean) getArguments().getSerializable("info");
        }
        if (info != null) {
            tvPublish.setText("确认修改");
            tvCartype.setText(info.getCar());
            carId = info.getCartype();
            editLoad.setText(info.getLoad());
            editGoods.setText(info.getGoods());
            editKcdays.setText(info.getKcdays());
            tvKcaddr.setText(info.getKc());
            tvXhaddr.setText(info.getXh());
            KcId = info.getKcaddr();
            tvXhaddr.getText().toString().trim();
            xhId = info.getXhaddr();

            // getKcdate must be a decimal long string, since Long.parseLong throws
            // NumberFormatException on anything else.
            tvKcdate.setText(TimeUtils.getTime_year_month_data(Long.parseLong(info.getKcdate())));
            pricetype = info.getPricetype();
            // Only "0" or "1" fill a price box and check a radio; any other value leaves both
            // radios unchecked.
            if (info.getPricetype().equals("0")) {
                editPrice0.setText(info.getPrice());
                rbType0.setChecked(true);
            } else if (info.getPricetype().equals("1")) {
                editPrice1.setText(info.getPrice());
                rbType1.setChecked(true);
            }
            editName.setText(info.getName());
            editPhone.setText(info.getTel());
            editWechat.setText(info.getWechat());
            editRemark.setText(info.getRemark());
            editContent.setText(info.getContent());
            // Stored photos are added before any new ones, so their positions line up with the
            // indexes in photo_ids, which the delete handler relies on.
            mList.addAll(info.getPhotos());
            photo_ids = info.getPhoto_ids();

        }
        // initEvent runs after the fields are filled, because the adapter wraps mList as it stands
        // and the stored photos must already be in it.
        initEvent();
    }

    /**
     * IDs of photos already stored for the edited listing, index-aligned with the first entries of
     * mList. It stays null for a new listing.
     */
    private List<String> photo_ids;

    private void initEvent() {

        // The picker is created here because the tv_kcdate click calls timePicker.show() without a
        // null check.
        initTime();
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        recyclerView.setAdapter(mAdapter = new GridPhotoAdapter(getContext(), mList, 4));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // The spacing splits the gaps evenly between neighbours. With space = 18 px,
                // columns 0 to 3 get left 0, 4, 9, 13 and right 14, 9, 5, 0. Each
                // right-plus-next-left pair sums to 18 and the outer edges stay at 0.
                int position = parent.getChildAdapterPosition(view);//获取view 在adapter中的位置。
                int colums = position % 4;//获取该view在adapter中一行的位置。
                int space = PxUtil.dp2Px(6, getActivity());
                outRect.left = colums * space / 4;
                outRect.right = (space - (colums + 1) * space / 4);
                outRect.top = space;
            }
        });

        mAdapter.setListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                switch (view.getId()) {
                    case R.id.iv:
                        // Only the trailing add cell opens the picker; tapping an existing photo's
                        // image does nothing.
                        if (position == mList.size()) {
                            // RxPermissions emits true only when both storage and camera
                            // permissions are granted.
                            mRxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                                    .subscribe(new Action1<Boolean>() {
                                        @Override
                                        public void call(Boolean aBoolean) {
                                            if (aBoolean) {
                                                RxGalleryFinal.with(getContext())
                                                        .image()
                                                        .multiple()
                                                        .maxSize(4 - mList.size())
                                                        .imageLoader(ImageLoaderType.GLIDE)
                                                        .subscribe(new RxBusResultDisposable<ImageMultipleResultEvent>() {
                                                            @Override
                                                            protected void onEvent(ImageMultipleResultEvent imageMultipleResultEvent) throws Exception {
                                                                for (int i = 0; i < imageMultipleResultEvent.getResult().size(); i++) {
                                                                    // The small thumbnail path is both what the grid
                                                                    // shows and what compress later reads.
                                                                    String path = imageMultipleResultEvent.getResult().get(i).getThumbnailSmallPath();
                                                                    mList.add(path);
                                                                }
                                                                mAdapter.notifyDataSetChanged();
                                                                // All of mList is recompressed, not just the new
                                                                // picks, because compress clears mFiles before it
                                                                // starts.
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
                        // Clearing mFiles drops every compressed file, not just the deleted one;
                        // the list is recompressed while newly picked photos remain.
                        mFiles.clear();
                        // Stored photos fill the first photo_ids.size() positions, so only a
                        // deletion inside that range drops an ID.
                        if (photo_ids != null && position < photo_ids.size()) {
                            photo_ids.remove(position);
                        }
                        mList.remove(position);
                        mAdapter.notifyDataSetChanged();
                        // Compression restarts only if new photos remain. With 2 stored and 1 new,
                        // deleting the new one leaves 2 > 2 false, so mFiles stays empty and
                        // publish later takes the IDs-only edit path.
                        if (mList.size() > (photo_ids == null ? 0 : photo_ids.size())) {
                            compress(mList);
                        }
                        break;
                }
            }
        });
    }

    @OnClick({R.id.tv_publish, R.id.rb_type_0, R.id.rb_type_1, R.id.tv_cartype, R.id.tv_xhaddr, R.id.tv_kcaddr, R.id.tv_kcdate, R.id.switch1, R.id.switch2})
    public void onClick(View view) {
        switch (view.getId()) {
            //是否含税
            case R.id.switch1:
                // The flag tracks clicks rather than reading switch1.isChecked(); tvTax shows 是 or
                // 否 to match.
                tax = !tax;
                if (tax) {
                    tvTax.setText("是");
                } else {
                    tvTax.setText("否");
                }
                break;
            //是否隐藏单价
            case R.id.switch2:
                hideprice = !hideprice;
                if (hideprice) {
                    tvHideprice.setText("是");
                } else {
                    tvHideprice.setText("否");
                }
                break;
            //发布
            case R.id.tv_publish:
                publish();
                break;
            //运费单价
            case R.id.rb_type_0:
                // Choosing a radio only records pricetype and warns if the matching box is empty;
                // it does not stop publishing.
                String price0 = editPrice0.getText().toString().trim();
                pricetype = "0";
                if (TextUtils.isEmpty(price0)) {
                    showToast("请填写运费单价");
                }

                break;
            //包船价
            case R.id.rb_type_1:
                pricetype = "1";
                String price1 = editPrice1.getText().toString().trim();
                if (TextUtils.isEmpty(price1)) {
                    showToast("请填写包船单价");
                }
                break;
            //车辆型号
            case R.id.tv_cartype:
                gettype();
                break;
            //卸货地址
            case R.id.tv_xhaddr:
                // Request codes 1100 for unloading and 1000 for loading tell the two address
                // results apart in onActivityResult.
                startActivityForResult(new Intent(getContext(), AddressActivity.class).putExtra("from","publish"),1100);
                break;
            //铲车地址
            case R.id.tv_kcaddr:
                startActivityForResult(new Intent(getContext(), AddressActivity.class).putExtra("from","publish"),1000);
                break;
            //铲车时间
            case R.id.tv_kcdate:
                timePicker.show();

                break;

        }
    }

    /**
     * Validates four required fields in order (car type text, load, contact name, phone) and
     * toasts only the first missing one. It then chooses among four request paths, based on
     * whether photos are listed, whether compressed files exist and whether a listing is being
     * edited.
     */
    private void publish() {
        String cartype = tvCartype.getText().toString().toString();
        String load = editLoad.getText().toString().trim();
        String goods = editGoods.getText().toString().trim();
        String days = editKcdays.getText().toString().trim();
        tvKcaddr.getText().toString().trim();
        tvXhaddr.getText().toString().trim();
        String kcdata = tvKcdate.getText().toString().trim();
        String price0 = editPrice0.getText().toString().trim();
        String price1 = editPrice1.getText().toString().trim();
        String name = editName.getText().toString().trim();
        String phone = editPhone.getText().toString().trim();
        String wechat = editWechat.getText().toString().trim();
        String remark = editRemark.getText().toString().trim();
        String content = editContent.getText().toString().trim();

        if (TextUtils.isEmpty(cartype)) {
            showToast("请选择车辆型号");
        } else if (TextUtils.isEmpty(load)) {
            showToast("请填写车辆吨位");
        } else if (TextUtils.isEmpty(name)) {
            showToast("请填写联系人");
        } else if (TextUtils.isEmpty(phone)) {
            showToast("请填写联系方式");
        } else {
            // Loading is shown before the branch choice; the "images still processing" branch
            // turns it off again itself.
            setLoading(true);
            // Without photos, the photo argument is sent as an empty string to either the edit or
            // the publish call.
            if (mList.size() == 0) {
                if (info != null) {
                    addSub().add(ApiFactory.create().cartageCarEdit(UserManager.getToken(), carId, load, goods, "", KcId, xhId, kcdata, days, pricetype.equals("0") ? price0 : price1, pricetype, tax ? "1" : "0", hideprice ? "1" : "0", name, phone, wechat, "", remark, info.getId(), content)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new MyObserver<String>(this) {
                                @Override
                                public void next(String s) {
                                    // After a successful edit, RxBus Event 27 is sent before the
                                    // activity closes.
                                    RxBus.get().send(new Event(27));
                                    showToast("车找货编辑成功！");
                                    getActivity().finish();
                                }
                            }));
                } else {
                    addSub().add(ApiFactory.create().cartageCarPublish(UserManager.getToken(), carId, load, goods, "", KcId, xhId, kcdata, days, pricetype.equals("0") ? price0 : price1, pricetype, tax ? "1" : "0", hideprice ? "1" : "0", name, phone, wechat, "", remark, content)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new MyObserver<String>(this) {
                                @Override
                                public void next(String s) {
                                    showToast("车找货发布成功！");
                                    // Finishing is delayed 2000 ms. The getActivity() check covers
                                    // the fragment having left its activity by the time the
                                    // runnable fires.
                                    Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (info != null) {
                                                RxBus.get().send(new Event(27));
                                            }
                                            if (getActivity() != null) {
                                                getActivity().finish();
                                            }
                                        }
                                    }, 2000);

                                }
                            }));
                }
            } else {
                // mFiles is filled by the background compression, so it can still be empty or
                // partial when publish is pressed. With photos listed but no compressed files,
                // new photos still in compression make the user wait, and stored photos alone
                // go to the edit call that sends only photo_ids.
                if (mFiles != null && mFiles.size() > 0) {
                    // Each key embeds a filename attribute in the part name; for i = 0 and a.jpg
                    // the key is photo1";filename="a.jpg. Files whose path text contains "http"
                    // are skipped, but numbering still uses i + 1, so skipped ones leave gaps such
                    // as photo1, photo3.
                    Map<String, RequestBody> params = new HashMap<>();
                    for (int i = 0; i < mFiles.size(); i++) {
                        if (!mFiles.get(i).toString().contains("http")) {
                            //创建RequestBody
                            RequestBody image = RequestBody.create(MediaType.parse("image/jpeg;charset=utf-8"), mFiles.get(i));
                            //标签中包含特殊字符的，用转义标签
                            params.put("photo" + (i + 1) + "\";filename=\"" + mFiles.get(i).getName(), image);
                        }
                    }
                    // The upload and the listing request run as one chain: flatMap turns the
                    // upload response into the publish or edit observable, so both end in the same
                    // MyObserver.
                    addSub()
                            .add(ApiFactory.create()
                                    .uploadFile(params)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .flatMap(new Func1<BaseResponse<PhotoBean>, Observable<BaseResponse<String>>>() {
                                        @Override
                                        public Observable<BaseResponse<String>> call(BaseResponse<PhotoBean> photoBeanBaseResponse) {
                                            // Only return code "0000" counts as success. Any other
                                            // code throws, which ends the chain through the
                                            // observer's error path, and no listing request is
                                            // sent.
                                            if (photoBeanBaseResponse.getReturnNo().equals("0000")) {
                                                PhotoBean photoBean = photoBeanBaseResponse.getContent();
                                                // Newly uploaded IDs come first, then the kept
                                                // stored IDs are appended. Blank stored entries are
                                                // skipped, and a non-numeric one makes parseInt
                                                // throw NumberFormatException.
                                                List<Integer> ids = photoBean.getIds();

                                                if (photo_ids != null) {
                                                    for (int i = 0; i < photo_ids.size(); i++) {
                                                        if (!TextUtils.isEmpty(photo_ids.get(i))) {
                                                            int id = Integer.parseInt(photo_ids.get(i).trim());
                                                            ids.add(id);
                                                        }
                                                    }
                                                }

                                                //多张封面获取图片ID， 以","分割。
                                                if (info != null) {

                                                    // The ID string is taken from List.toString with the
                                                    // brackets cut off, so [12, 7, 3] becomes "12, 7,
                                                    // 3", keeping the space after each comma.
                                                    return ApiFactory.create().cartageCarEdit(UserManager.getToken(), carId, load, goods, "", KcId, xhId, kcdata, days, pricetype.equals("0") ? price0 : price1, pricetype, tax ? "1" : "0", hideprice ? "1" : "0", name, phone, wechat, ids.toString().substring(1, ids.toString().length() - 1), remark, info.getId(), content)
                                                            .subscribeOn(Schedulers.io());
                                                } else {
                                                    return ApiFactory.create().cartageCarPublish(UserManager.getToken(), carId, load, goods, "", KcId, xhId, kcdata, days, pricetype.equals("0") ? price0 : price1, pricetype, tax ? "1" : "0", hideprice ? "1" : "0", name, phone, wechat, ids.toString().substring(1, ids.toString().length() - 1), remark, content)
                                                            .subscribeOn(Schedulers.io());
                                                }

                                            } else {
                                                throw new RuntimeException("上传图片失败");
                                            }
                                        }
                                    }).observeOn(AndroidSchedulers.mainThread()).subscribe(new MyObserver<String>(this) {
                                @Override
                                public void next(String s) {
                                    // One observer serves both modes, so the toast text comes from
                                    // whether info is set.
                                    if (info != null) {
                                        showToast("车找货编辑成功！");
                                    } else {
                                        showToast("车找货发布成功！");
                                    }

                                    // As in the photo-less publish path, finishing waits 2000 ms
                                    // and only the edit case sends Event 27.
                                    Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (info != null) {
                                                RxBus.get().send(new Event(27));
                                            }
                                            if (getActivity() != null) {
                                                getActivity().finish();
                                            }
                                        }
                                    }, 2000);
                                }
                            }));
                } else if (mList.size() > (photo_ids == null ? 0 : photo_ids.size())) {
                    setLoading(false);
                    showToast("图片处理中，请稍后再试");
                } else {
                    // Reached only when mFiles is empty and mList is non-empty but no longer than
                    // photo_ids. That implies photo_ids is non-null and every listed photo is a
                    // stored one, so only the stored IDs are sent, again as "a, b" via toString
                    // without brackets.
                    addSub()
                            .add(ApiFactory.create()
                                    .cartageCarEdit(UserManager.getToken(), carId, load, goods, "", KcId, xhId, kcdata, days, pricetype.equals("0") ? price0 : price1, pricetype, tax ? "1" : "0", hideprice ? "1" : "0", name, phone, wechat, photo_ids.toString().substring(1, photo_ids.toString().length() - 1), remark, info.getId(), content)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new MyObserver<String>(this) {
                                        @Override
                                        public void next(String s) {
                                            RxBus.get().send(new Event(27));
                                            showToast("车找货编辑成功！");
                                            getActivity().finish();
                                        }
                                    }));
                }

            }

        }
    }

    /**
     * Loads the term list requested with key "57" and fills two parallel lists, titles and IDs, so
     * a picker index maps directly to the matching ID.
     */
    private void gettype() {
        setLoading(true);
        addSub().add(
                ApiFactory.create()
                        .getTerms("57")
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new MyObserver<List<Termsbean>>(this) {
                            @Override
                            public void next(List<Termsbean> termsbeen) {
                                final List<String> strings = new ArrayList<String>();
                                final List<String> ids = new ArrayList<>();
                                for (int i=0;i<termsbeen.size();i++ ) {
                                    strings.add(i,termsbeen.get(i).getTitle());
                                    ids.add(i,termsbeen.get(i).getId());
                                }
                                ChooseUtil.initPickview(getContext(), "车辆型号", strings, new OptionsPickerView.OnOptionsSelectListener() {
                                    @Override
                                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                                        // options1 indexes both lists: the title goes to the view
                                        // and the ID to carId.
                                        tvCartype.setText(strings.get(options1));
                                        carId = ids.get(options1);
                                    }
                                }).show();
                            }
                        })
        );

    }

    /**
     * Builds the date picker once. A chosen date is formatted by TimeUtils.getTime, and only the
     * part before the first space is kept, so any time-of-day portion is dropped.
     */
    private void initTime() {

        timePicker = ChooseUtil.initTimePickView(getContext(), new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String time = TimeUtils.getTime(date);
                //分割
                String dateTime = time.split(" ")[0];
                tvKcdate.setText(dateTime);
            }
        },"时间");

        // The picker opens on the current date until the user picks another.
        timePicker.setDate(Calendar.getInstance());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored; a success supplies the address ID under "id"
        // and its text under "addr".
        if (requestCode == 1000&&resultCode==Activity.RESULT_OK) {
            KcId = data.getStringExtra("id");
            tvKcaddr.setText(data.getStringExtra("addr"));
        } else if (requestCode == 1100&&resultCode==Activity.RESULT_OK) {
            xhId = data.getStringExtra("id");
            tvXhaddr.setText(data.getStringExtra("addr"));
        }
    }

    /**
     * Compresses every path in the given list on a new thread with Luban. Each successful file is
     * appended to mFiles as its callback arrives, so mFiles fills up gradually and publish may see
     * only part of it.
     */
    private void compress(final ArrayList<String> list) {
        // The clear happens on the calling thread before the worker starts, so the run rebuilds
        // mFiles from the full list passed in.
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
        // Releases the ButterKnife bindings made in onCreateView once the view is destroyed.
        unbinder.unbind();
    }
}
