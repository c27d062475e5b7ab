/*
 * Lets the user fill in, publish or edit a goods-seeking-vehicle listing, with up to four photos.
 * When the arguments carry an existing listing under "info", onViewCreated fills the form from it
 * and the fragment works in edit mode. Otherwise it creates a new listing. Photos picked in the
 * grid go into mList and are compressed on a background thread into mFiles. On publish, the form
 * is checked, the compressed photos are uploaded first when there are any, and the returned photo
 * ids, joined with the stored ones, are sent with the listing through ApiFactory. Address and
 * car-type choices come back through onActivityResult and a picker and are kept as ids in fields.
 */
package cn.jalsavan.haimaotong.feature.publish;

import android.Manifest;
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
import cn.jalsavan.haimaotong.beans.CartageGoodsBean;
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
 * 发布货盘-车源-货找车
 */
public class PublishCartageGoodFrag extends BaseFragment {

    @BindView(R.id.edit_title)
    EditText editTitle;
    @BindView(R.id.edit_standard)
    EditText editStandard;
    @BindView(R.id.tv_cartype)
    TextView tvCartype;
    @BindView(R.id.edit_num)
    EditText editNum;
    @BindView(R.id.tv_zhaddr)
    TextView tvZhaddr;
    @BindView(R.id.tv_xhaddr)
    TextView tvXhaddr;
    @BindView(R.id.edit_zhdays)
    EditText editZhdays;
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
    @BindView(R.id.rb_type_0)
    RadioButton rbType0;
    @BindView(R.id.rb_type_1)
    RadioButton rbType1;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.switch1)
    Switch switch1;
    @BindView(R.id.switch2)
    Switch switch2;
    @BindView(R.id.tv_publish)
    TextView tvPublish;
    @BindView(R.id.tv_zhdate)
    TextView tvZhdate;
    @BindView(R.id.tv_tax)
    TextView tvTax;//含税计价 0:否 1:是
    @BindView(R.id.tv_hideprice)
    TextView tvHideprice;//隐藏多少吨的价格0：否1：是
    Unbinder unbinder;
    /**
     * Flips on every switch1 click and is sent as "1" or "0". It stays in step with the switch
     * only because onViewCreated gives both the same starting state.
     */
    private boolean tax;//含税
    private boolean hideprice;//隐藏价格
    /**
     * Created in onViewCreated and used to ask for storage and camera permission before the
     * gallery opens.
     */
    private RxPermissions mRxPermissions;
    private String zhaddr = "";
    /**
     * Ids of the loading and unloading addresses. They come from the edited listing or from
     * AddressActivity results, and are sent in place of the displayed address text.
     */
    private String zhId = "";
    private String xhId = "";
    /**
     * "0" means the price in editPrice0 is sent and anything else means editPrice1. It stays empty
     * until a radio button is clicked or an edited listing sets it, and in that case editPrice1 is
     * sent together with an empty type.
     */
    private String pricetype = "";
    private TimePickerView timePicker;
    private GridPhotoAdapter mAdapter;
    /**
     * Paths or stored photo locations shown in the grid. In edit mode its first entries are the
     * stored photos, matched by index to photo_ids.
     */
    private ArrayList<String> mList = new ArrayList<>();
    /**
     * Compressed output of mList, filled asynchronously by compress(). publish() uploads from this
     * list, so it must be non-empty before an upload can happen.
     */
    private ArrayList<File> mFiles = new ArrayList<>();
    /**
     * Non-null only in edit mode. It switches publish() to the edit endpoints and sends its id.
     */
    private CartageGoodsBean.ListBean info;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_huopan_cheyun_publish, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRxPermissions = new RxPermissions(getActivity());
        if (getArguments() != null) {
            // A missing argument or key leaves info null, so the form opens empty for a new
            // listing.
            info = (CartageGoodsBean.ListBean) getArguments().getSerializable("info");
        }
        if (info != null) {
            tvPublish.setText("确认修改");
            editTitle.setText(info.getTitle());
            editStandard.setText(info.getStandard());
            tvCartype.setText(info.getCar());
            carId = info.getCartype();
            editNum.setText(info.getNum());
            tvZhaddr.setText(info.getZh());
            zhId = info.getZhaddr();

            tvXhaddr.setText(info.getXh());
            xhId = info.getXhaddr();

            // The stored loading date is parsed as a long before formatting, so a non-numeric
            // value throws NumberFormatException here.
            tvZhdate.setText(TimeUtils.getTime_year_month_data(Long.parseLong(info.getZhdate())));
            editZhdays.setText(info.getZhdays());
            pricetype = info.getPricetype();
            // Chooses which price field holds the stored price, so publish() later reads the same
            // field back through pricetype.
            if (info.getPricetype().equals("0")) {
                rbType0.setChecked(true);
                editPrice0.setText(info.getPrice());
            } else {
                rbType1.setChecked(true);
                editPrice1.setText(info.getPrice());
            }

            // Any value other than "0" counts as true. For example, "1" turns the switch on and
            // shows 是.
            tax = !info.getTax().equals("0");
            hideprice = !info.getHideprice().equals("0");
            if (tax) {
                tvTax.setText("是");
                switch1.setChecked(true);
            } else {
                tvTax.setText("否");
                switch1.setChecked(false);
            }

            if (hideprice) {
                tvHideprice.setText("是");
                switch2.setChecked(true);
            } else {
                tvHideprice.setText("否");
                switch2.setChecked(false);
            }

            editName.setText(info.getName());
            editPhone.setText(info.getTel());
            editWechat.setText(info.getWechat());
            editRemark.setText(info.getRemark());
            editContent.setText(info.getContent());
            // The stored photos are added before the adapter is built in initEvent, so the grid
            // shows them at first draw. photo_ids keeps their ids in the same order.
            mList.addAll(info.getPhotos());
            photo_ids = info.getPhoto_ids();

        }
        // Runs after edit-mode filling because the adapter wraps mList and needs its final
        // starting content.
        initEvent();
    }

    /**
     * 初始化
     */
    private void initEvent() {
        initTime();
        // The span of 4 matches the four-photo limit passed to the adapter and the maxSize
        // calculation in the gallery picker.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        recyclerView.setAdapter(mAdapter = new GridPhotoAdapter(getContext(), mList, 4));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Splits a 6 dp gap evenly so every column gets the same width. If space is 12 px,
                // columns 0 to 3 get left/right offsets 0/9, 3/6, 6/3 and 9/0. Each column loses 9
                // px, and each gap between neighbours adds up to 12 px.
                int position = parent.getChildAdapterPosition(view);
                int colums = position % 4;
                int space = PxUtil.dp2Px(6, getActivity());

                outRect.left = colums * space / 4;
                outRect.right = space - (colums + 1) * space / 4;
                outRect.top = space;
            }
        });
        mAdapter.setListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                switch (view.getId()) {
                    case R.id.iv:
                        // A click at index mList.size(), one past the last photo, is handled as
                        // the add-photo action. Clicks on existing photos do nothing here.
                        if (position == mList.size()) {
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
                                                                    // The small thumbnail path is stored, so compression
                                                                    // and upload work from that file.
                                                                    mList.add(imageMultipleResultEvent.getResult().get(i).getThumbnailSmallPath());
                                                                }
                                                                mAdapter.notifyDataSetChanged();
                                                                // Recompresses the whole list, not just the new
                                                                // picks, because compress() clears mFiles first.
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
                        // Removing a photo empties mFiles and drops a stored photo's id; the list
                        // is recompressed while newly picked photos remain.
                        mFiles.clear();
                        // Only positions inside the stored-photo range have an id to remove. A
                        // newly picked photo at a higher index leaves photo_ids unchanged.
                        if (photo_ids != null && position < photo_ids.size()) {
                            photo_ids.remove(position);
                        }
                        mList.remove(position);
                        mAdapter.notifyDataSetChanged();
                        // Recompression is needed only while mList holds more entries than there
                        // are stored ids, meaning new photos remain. With only stored photos left,
                        // mFiles stays empty and publish() takes the stored-ids path.
                        if (mList.size() > (photo_ids == null ? 0 : photo_ids.size())) {
                            compress(mList);
                        }
                        break;
                }
            }
        });
    }

    @OnClick({R.id.switch1, R.id.switch2, R.id.tv_publish, R.id.rb_type_0, R.id.rb_type_1, R.id.tv_cartype, R.id.tv_zhaddr, R.id.tv_xhaddr, R.id.tv_zhdate})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.switch1:
                // The switch's checked state is not read. The flag is toggled and the label
                // follows it.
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
            case R.id.rb_type_0:
                // The price is read only to warn when it is empty. publish() reads the fields
                // again at send time.
                String price = editPrice0.getText().toString().trim();
                pricetype = "0";
                if (TextUtils.isEmpty(price)) {
                    showToast("请填写运费单价");
                }
                break;
            case R.id.rb_type_1:
                pricetype = "1";
                price = editPrice1.getText().toString().trim();
                if (TextUtils.isEmpty(price)) {
                    showToast("请填写包船单价");
                }
                break;
            case R.id.tv_cartype:
                gettype();
                break;
            case R.id.tv_zhaddr:
                // Request code 1000 marks the loading address and 1100 the unloading address.
                // onActivityResult tells the two results apart by these codes.
                startActivityForResult(new Intent(getContext(), AddressActivity.class).putExtra("from", "publish"), 1000);
                break;
            case R.id.tv_xhaddr:
                startActivityForResult(new Intent(getContext(), AddressActivity.class).putExtra("from", "publish"), 1100);
                break;
            case R.id.tv_zhdate:
                // The picker was built in initTime during initEvent, so this must not run before
                // onViewCreated.
                timePicker.show();
                break;
        }
    }

    private void gettype() {
        setLoading(true);
        // Fetches the car-type options and shows them in a picker once they arrive on the main
        // thread.
        addSub().add(ApiFactory.create().getTerms("57")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<List<Termsbean>>(this) {
                    @Override
                    public void next(List<Termsbean> termsbeen) {

                        // Titles and ids are filled in parallel, so the index the picker returns
                        // finds the matching id. For example, picking option 2 shows strings[2]
                        // and stores ids[2].
                        final List<String> strings = new ArrayList<>();
                        final List<String> ids = new ArrayList<>();
                        for (int i = 0; i < termsbeen.size(); i++) {
                            strings.add(i, termsbeen.get(i).getTitle());
                            ids.add(i, termsbeen.get(i).getId());
                        }

                        ChooseUtil.initPickview(getContext(), "车辆型号", strings, new OptionsPickerView.OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                                tvCartype.setText(strings.get(options1));
                                carId = ids.get(options1);
                            }
                        }).show();

                    }
                }));

    }

    /**
     * The selected car type id, set from the edited listing or the picker and sent as the car
     * type. The displayed text in tvCartype is not sent.
     */
    private String carId = "";

    private void publish() {
        String title = editTitle.getText().toString().trim();
        String standard = editStandard.getText().toString().trim();
        String cartype = tvCartype.getText().toString().trim();
        String num = editNum.getText().toString().trim();
        String zh = tvZhaddr.getText().toString().trim();
        String xh = tvXhaddr.getText().toString().trim();
        String zhdata = tvZhdate.getText().toString().trim();
        String zhdays = editZhdays.getText().toString().trim();
        String price0 = editPrice0.getText().toString().trim();
        String price1 = editPrice1.getText().toString().trim();
        String name = editName.getText().toString().trim();
        String phone = editPhone.getText().toString().trim();
        String wechat = editWechat.getText().toString().trim();
        String remark = editRemark.getText().toString().trim();
        String content = editContent.getText().toString().trim();

        // Checks run in order and stop at the first empty field with a toast. Only title,
        // quantity, contact name and phone are required.
        if (TextUtils.isEmpty(title)) {
            showToast("请填写货物名称");
        } else if (TextUtils.isEmpty(num)) {
            showToast("请填写货物数量");
        } else if (TextUtils.isEmpty(name)) {
            showToast("请填写联系人");
        } else if (TextUtils.isEmpty(phone)) {
            showToast("请填写联系方式");
        } else {
            // Turned on before any of the three branches below. The "images processing" branch
            // turns it off itself, and the network branches leave it to MyObserver.
            setLoading(true);
            // With no photos at all, no upload is done. An edit sends the current photo_ids and a
            // new listing sends an empty photo string.
            if (mList.size() == 0) {
                if (info != null) {
                    // photo_ids is turned into a List string with the brackets cut off, so
                    // ["3","5"] is sent as "3, 5" and an empty list as "".
                    addSub().add(ApiFactory.create().cartageGoodsEdit(UserManager.getToken(), title, standard, carId, num, zhId, xhId, zhdata, zhdays, pricetype.equals("0") ? price0 : price1, pricetype, tax ? "1" : "0", hideprice ? "1" : "0", name, phone, wechat, photo_ids.toString().substring(1, photo_ids.toString().length() - 1), remark, info.getId(), content)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new MyObserver<String>(this) {
                                @Override
                                public void next(String s) {
                                    // Event 26 is posted before the activity closes, so anything
                                    // listening on RxBus can react to the edit.
                                    RxBus.get().send(new Event(26));
                                    showToast("货找车编辑成功！");
                                    getActivity().finish();
                                }
                            }));
                } else {
                    addSub().add(ApiFactory.create().cartageGoodsPublish(UserManager.getToken(), title, standard, carId, num, zhId, xhId, zhdata, zhdays, pricetype.equals("0") ? price0 : price1, pricetype, tax ? "1" : "0", hideprice ? "1" : "0", name, phone, wechat, "", remark, content)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new MyObserver<String>(this) {
                                @Override
                                public void next(String s) {
                                    showToast("货找车发布成功！");
                                    // The finish is delayed by 2000 ms so the success toast can be
                                    // seen. getActivity() is checked because the fragment may
                                    // already be detached by then.
                                    Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (info != null) {
                                                RxBus.get().send(new Event(26));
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
                // The upload path is taken only when compressed files exist. Otherwise new photos
                // make the user wait, and stored photos alone send the current photo_ids.
                if (mFiles != null && mFiles.size() > 0) {
                    // Collects one multipart body per compressed file. Files whose path contains
                    // "http" are skipped.
                    Map<String, RequestBody> params = new HashMap<>();
                    for (int i = 0; i < mFiles.size(); i++) {
                        if (!mFiles.get(i).toString().contains("http")) {
                            RequestBody body = RequestBody.create(MediaType.parse("image/jpeg;charset=utf-8"), mFiles.get(i));
                            // The map key joins a part name numbered from 1 (photo1, photo2…) with
                            // the file's name written in quoted filename form.
                            params.put("photo" + (i + 1) + "\";filename=\"" + mFiles.get(i).getName(), body);
                        }
                    }
                    // The upload result is chained with flatMap, so the publish or edit request
                    // starts only after the upload succeeds.
                    addSub().add(ApiFactory.create().uploadFile(params)
                            .observeOn(AndroidSchedulers.mainThread())
                            .flatMap(new Func1<BaseResponse<PhotoBean>, Observable<BaseResponse<String>>>() {
                                @Override
                                public Observable<BaseResponse<String>> call(BaseResponse<PhotoBean> photoBeanBaseResponse) {
                                    // Any return code other than "0000" throws. This ends the
                                    // chain with an error, so no listing request is sent and
                                    // MyObserver receives the failure.
                                    if (!photoBeanBaseResponse.getReturnNo().equals("0000")) {
                                        throw new RuntimeException("上传图片失败");
                                    } else {
                                        // Stored ids are added after the new ones. For example,
                                        // uploaded ids [7, 8] and photo_ids ["3"] are sent as "7,
                                        // 8, 3". Blank stored ids are skipped, and Integer.valueOf
                                        // throws on non-numeric ones.
                                        List<Integer> ids = photoBeanBaseResponse.getContent().getIds();
                                        if (photo_ids != null) {
                                            for (int i = 0; i < photo_ids.size(); i++) {
                                                if (!TextUtils.isEmpty(photo_ids.get(i))) {
                                                    ids.add(Integer.valueOf(photo_ids.get(i).trim()));
                                                }
                                            }
                                        }
                                        // info decides between the edit and publish endpoints.
                                        // Both get the same joined photo id string.
                                        return info != null ? (ApiFactory.create().cartageGoodsEdit(UserManager.getToken(), title, standard, carId, num, zhId, xhId, zhdata, zhdays, pricetype.equals("0") ? price0 : price1, pricetype, tax ? "1" : "0", hideprice ? "1" : "0", name, phone, wechat, ids.toString().substring(1, ids.toString().length() - 1), remark, info.getId(), content).subscribeOn(Schedulers.io()))
                                                : (ApiFactory.create().cartageGoodsPublish(UserManager.getToken(), title, standard, carId, num, zhId, xhId, zhdata, zhdays, pricetype.equals("0") ? price0 : price1, pricetype, tax ? "1" : "0", hideprice ? "1" : "0", name, phone, wechat, ids.toString().substring(1, ids.toString().length() - 1), remark, content).subscribeOn(Schedulers.io()));
                                    }
                                }
                            })
                            .observeOn(AndroidSchedulers.mainThread()).subscribe(new MyObserver<String>(this) {
                                @Override
                                public void next(String s) {
                                    // One observer serves both modes, so the toast text follows
                                    // info, and only an edit posts Event 26 before the delayed
                                    // finish.
                                    if (info != null) {
                                        showToast("货找车编辑成功！");
                                    } else {
                                        showToast("货找车发布成功！");
                                    }
                                    Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (info != null) {
                                                RxBus.get().send(new Event(26));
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
                    // Reached when mList holds only stored photos and mFiles is empty. It always
                    // calls the edit endpoint with the current photo_ids and info's id.
                    addSub().add(ApiFactory.create()
                            .cartageGoodsEdit(UserManager.getToken(), title, standard, carId, num, zhId, xhId, zhdata, zhdays, pricetype.equals("0") ? price0 : price1, pricetype, tax ? "1" : "0", hideprice ? "1" : "0", name, phone, wechat, photo_ids.toString().substring(1, photo_ids.toString().length() - 1), remark, info.getId(), content)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new MyObserver<String>(this) {
                                @Override
                                public void next(String s) {
                                    RxBus.get().send(new Event(26));
                                    showToast("货找车编辑成功！");
                                    getActivity().finish();
                                }
                            }));
                }
            }
        }
    }

    private void initTime() {
        // The picker callback keeps only the text before the first space of the formatted time,
        // which is the date part shown in tvZhdate and later sent as the loading date.
        timePicker = ChooseUtil.initTimePickView(getContext(), new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String time = TimeUtils.getTime(date);
                time = time.split(" ")[0];
                tvZhdate.setText(time);
            }
        }, "时间");
        // Starts the picker at the current moment rather than any earlier chosen date.
        timePicker.setDate(Calendar.getInstance());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode -1 is Activity.RESULT_OK. Cancelled returns fall through, and the previous
        // address id and text stay as they were.
        if (requestCode == 1000 && resultCode == -1) {
            zhId = data.getStringExtra("id");
            zhaddr = data.getStringExtra("addr");
            tvZhaddr.setText(zhaddr);
        } else if (requestCode == 1100 && resultCode == -1) {
            xhId = data.getStringExtra("id");
            tvXhaddr.setText(data.getStringExtra("addr"));
        }
    }

    /**
     * Luban压缩
     */
    private void compress(final ArrayList<String> list) {
        // Cleared on the calling thread before compression starts, so publish() sees an empty list
        // until new results arrive.
        mFiles.clear();
        // Compression runs off the main thread. Results are added to mFiles one by one as each
        // file finishes, so publish() may see only part of the list.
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
                                // Called once per compressed file. The order of mFiles follows
                                // completion order, and the upload numbering in publish() uses
                                // that order.
                                mFiles.add(file);
                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.wtf("error", e);
                                // Shows the compression error message to the user in addition to
                                // logging it.
                                showToast(e.getMessage());
                            }
                        }).launch();
            }
        }).start();
    }

    /**
     * Ids of the listing's stored photos, in the same order as the first entries of mList. It is
     * null until an edited listing sets it, which is why the delete and publish checks test for
     * null.
     */
    private List<String> photo_ids;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView, so the bound views must not be
        // used after this.
        unbinder.unbind();
    }
}
