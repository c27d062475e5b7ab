/*
 * Lets a user publish a new cargo offer (货盘) or edit one passed in the "info" extra, collecting
 * cargo type, cargo name, loading type, date and days, tonnage range, airline, ports, price,
 * company and contact details. Radio buttons, switches and pickers write their ids and flags into
 * activity fields, and publish() reads those fields together with the current text of the views. A
 * single picked image is compressed on a background thread into mFiles. publish() then sends the
 * form directly, uploads mFiles first and passes on the returned photo ids, or reuses the photo
 * ids of the offer being edited. On success it posts Event(11) on RxBus and closes the screen.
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
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.rxgalleryfinal.RxGalleryFinal;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;
import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.adapter.GridPhotoAdapter;
import cn.jalsavan.haimaotong.basic.BaseActivity;
import cn.jalsavan.haimaotong.basic.BaseResponse;
import cn.jalsavan.haimaotong.basic.MyObserver;
import cn.jalsavan.haimaotong.beans.CompanyListBean;
import cn.jalsavan.haimaotong.beans.Event;
import cn.jalsavan.haimaotong.beans.GoodBean;
import cn.jalsavan.haimaotong.beans.OnItemClickListener;
import cn.jalsavan.haimaotong.beans.PhotoBean;
import cn.jalsavan.haimaotong.beans.PortListBean;
import cn.jalsavan.haimaotong.beans.Termsbean;
import cn.jalsavan.haimaotong.common.UserManager;
import cn.jalsavan.haimaotong.feature.App;
import cn.jalsavan.haimaotong.feature.mine.CompanyActivity;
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
 * Every request is added through addSub().add(...), and each result arrives in a MyObserver built
 * with this activity.
 */
public class PublishHuopanAct extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.rb_type_0)
    RadioButton rbType0;
    @BindView(R.id.rb_type_1)
    RadioButton rbType1;
    @BindView(R.id.edit_title)
    EditText editTitle;
    @BindView(R.id.tv_choose)
    TextView tvChoose;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.edit_days)
    EditText editDays;
    @BindView(R.id.edit_mindun)
    EditText editMindun;
    @BindView(R.id.rb_sztype_0)
    RadioButton rbSztype0;
    @BindView(R.id.rb_sztype_1)
    RadioButton rbSztype1;
    @BindView(R.id.edit_maxdun)
    EditText editMaxdun;
    @BindView(R.id.tv_airline)
    TextView tvAirline;
    @BindView(R.id.tv_startport)
    TextView tvStartport;
    @BindView(R.id.tv_endport)
    TextView tvEndport;
    @BindView(R.id.rb_pricetype_0)
    RadioButton rbPricetype0;//原币含税
    @BindView(R.id.rb_pricetype_1)
    RadioButton rbPricetype1;//人民币不含税
    @BindView(R.id.edit_price_0)
    EditText editPrice0;
    @BindView(R.id.edit_price_1)
    EditText editPrice1;
    @BindView(R.id.tv_company)
    TextView tvCompany;
    @BindView(R.id.edit_name)
    EditText editName;
    @BindView(R.id.edit_tel)
    EditText editTel;
    @BindView(R.id.edit_wechat)
    EditText editWechat;
    @BindView(R.id.edit_remark)
    EditText editRemark;
    @BindView(R.id.tv_publish)
    TextView tvPublish;
    @BindView(R.id.switch1)
    Switch switch1;
    @BindView(R.id.switch2)
    Switch switch2;
    @BindView(R.id.tv_tax)
    TextView tvTax;
    @BindView(R.id.tv_hideprice)
    TextView tvHideprice;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Shows mList in a four-column grid. It shares that list, so every change to mList is followed
     * by notifyDataSetChanged. It is created in initEvent.
     */
    private GridPhotoAdapter mAdapter;
    /**
     * Created in initEvent and asked for storage and camera permission before the gallery opens.
     */
    private RxPermissions mRxPermissions;
    /**
     * Built once by initTime and shown again on every tap of tv_time, so it keeps the last chosen
     * date.
     */
    private TimePickerView timePicker;
    /**
     * Starts as "0", so the type check in publish() only fails if it is set empty. onCreate and
     * the rb_type buttons overwrite it.
     */
    private String type = "0";//货盘类型
    /**
     * When empty, publish() asks the user to choose. "0" makes the date and days required, and "1"
     * makes publish() send both as empty strings.
     */
    private String sztype = "";//受载类型：1现货，0期货
    /**
     * Comes from the airline picker or from info. It is sent as it stands, so it stays empty if
     * nothing was picked.
     */
    private String airlineId = "";//航线
    /**
     * Port titles for each group. Entry i lines up with options1Items.get(i) and with
     * portListBeen.get(i).getMore(). getPort clears and rebuilds it on every call.
     */
    private List<List<String>> options2Items = new ArrayList<>();
    /**
     * Port group titles, one per PortListBean, in server order.
     */
    private List<String> options1Items = new ArrayList<>();
    private String startportId = "";//起运港
    private String startportFid = "";//起运港父id
    private String endportId = "";//到达港
    private String endportFid = "";//到达港父id
    private String pricetype = "";//1人民币的价格  0美元的价格
    /**
     * Comes from the CompanyActivity result (request 300) or from info, and is sent next to the
     * visible company name.
     */
    private String companyId = "";
    /**
     * Flipped on each click of switch1 rather than read from the switch, and sent as "1" or "0".
     */
    private boolean tax;
    /**
     * Flipped on each click of switch2 and sent as "1" or "0", like tax.
     */
    private boolean hideprice;//是否隐藏价格(0不隐藏、1隐藏)
    /**
     * Image paths shown in the grid. In edit mode these are the stored photos. After a pick it
     * holds only the picked thumbnail. Any entry makes publish() send photos.
     */
    private ArrayList<String> mList = new ArrayList<>();
    /**
     * Compressed image files filled asynchronously by compress(). When this list is not empty,
     * publish() uploads the files before sending the form.
     */
    private ArrayList<File> mFiles = new ArrayList<>();

    private List<String> photo_ids;//已经发布的货盘图片id

    /**
     * Binds views and sets up back navigation. In edit mode it fills every view from info and
     * copies the stored ids and flags into the fields that publish() sends. Those fields, not the
     * visible text, carry the port, airline, company and type values. initEvent runs last in both
     * modes, so the grid adapter is created over an mList that already holds the loaded photos.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_publish_huopan);
        ButterKnife.bind(this);
        toolbar.setNavigationIcon(R.mipmap.ic_left_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // A null extra means a new offer. The field itself is declared further down, before
        // publish().
        info = (GoodBean.ListBean) getIntent().getSerializableExtra("info");
        if (info != null) {
            tvTitle.setText("货盘信息编辑");
            tvPublish.setText("确认修改");
            if (info.getType().equals("0")) {//船舱
                rbType0.setChecked(true);
            } else if (info.getType().equals("1")) {//舱位
                rbType1.setChecked(true);
            }
            editTitle.setText(info.getTitle());
            // Shouzai is parsed as a long and formatted by TimeUtils into the date text that
            // publish() later reads back from tvTime.
            tvTime.setText(TimeUtils.getTime_year_month_data(Long.parseLong(info.getShouzai())));
            editDays.setText(info.getDays());
            editMindun.setText(info.getMindun());
            if (info.getSztype().equals("0")) {//期货
                rbSztype0.setChecked(true);
            } else if (info.getSztype().equals("1")) {//现货
                rbSztype1.setChecked(true);
            }
            editMaxdun.setText(info.getMaxdun());
            tvAirline.setText(info.getHx());
            // Port text is built as "group port", the same shape getPort writes, so publish()
            // compares start and end ports in one format.
            tvStartport.setText(info.getSfport() + " " + info.getSport());
            tvEndport.setText(info.getEfport() + " " + info.getEport());
            // Pricetype "0" fills editPrice0 and any other value fills editPrice1, matching the
            // box publish() reads for each value.
            if (info.getPricetype().equals("0")) {//$
                rbPricetype0.setChecked(true);
                editPrice0.setText(info.getPrice());
            } else {//￥
                rbPricetype1.setChecked(true);
                editPrice1.setText(info.getPrice());
            }
            tvCompany.setText(info.getCompany());
            editName.setText(info.getName());
            switch1.setChecked(info.getTax().endsWith("1"));
            switch2.setChecked(info.getHideprice().endsWith("1"));
            editTel.setText(info.getTel());
            editWechat.setText(info.getWechat());
            editRemark.setText(info.getRemark());

            // These copies are what publish() sends. Without them an unchanged edit would send
            // empty ids for the airline, ports and company.
            type = info.getType();
            sztype = info.getSztype();
            airlineId = info.getAirline();
            startportId = info.getStartport();
            startportFid = info.getSfid();
            endportFid = info.getEfid();
            endportId = info.getEndport();
            tax = !info.getTax().equals("0");
            hideprice = !info.getHideprice().equals("0") ? true : false;
            companyId = info.getCpid();
            pricetype = info.getPricetype();

            // mFiles stays empty here, so an edit with only these photos takes publish()'s last
            // branch and sends photo_ids back as they are.
            mList.addAll(info.getPhotos());
            photo_ids = info.getPhoto_ids();
        } else {
            tvTitle.setText("货盘信息发布");
        }
        initEvent();
    }

    /**
     * Needs the views bound by ButterKnife first. Sets up permissions, the time picker, the photo
     * grid and its item clicks.
     */
    private void initEvent() {
        mRxPermissions = new RxPermissions(this);
        initTime();
        recyclerView.setLayoutManager(new GridLayoutManager(App.getContext(), 4));
        recyclerView.setAdapter(mAdapter = new GridPhotoAdapter(App.getContext(), mList, 1));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                // Spreads a 6 dp gap across four columns. If space came out as 16 px, columns 0 to
                // 3 get left/right of 0/12, 4/8, 8/4 and 12/0. Every cell loses 12 px in total,
                // and each gap between neighbours is 16 px.
                int colums = position % 4;
                int space = PxUtil.dp2Px(6, PublishHuopanAct.this);
                outRect.left = (colums * space) / 4;
                outRect.right = space - ((colums + 1) * space) / 4;
                outRect.top = space;
            }
        });
        mAdapter.setListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                switch (view.getId()) {
                    case R.id.iv_delete:
                        // Clears every compressed file and removes the path at position. With the
                        // single-image picker, mFiles never holds more than the one picked file.
                        mFiles.clear();
                        if (photo_ids != null && photo_ids.size() == mList.size()) {
                            photo_ids.remove(position);
                        }
                        mList.remove(position);
                        mAdapter.notifyDataSetChanged();
                        break;
                    case R.id.iv:
                        // A position equal to the list size is the slot past the last photo. Only
                        // that slot opens the picker, and taps on existing photos do nothing.
                        if (position == mList.size()) {
                            // 选择单张图片
                            mRxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                                    .subscribe(new Action1<Boolean>() {
                                        @Override
                                        public void call(Boolean aBoolean) {
                                            // RxPermissions emits true here only when both storage
                                            // and camera are granted.
                                            if (aBoolean) {
                                                RxGalleryFinal.with(PublishHuopanAct.this)
                                                        .image()
                                                        .radio()
                                                        .imageLoader(ImageLoaderType.GLIDE)
                                                        .subscribe(new RxBusResultDisposable<ImageRadioResultEvent>() {
                                                            @Override
                                                            protected void onEvent(ImageRadioResultEvent multipleResultEvent) throws Exception {
                                                                //压缩
                                                                mList.clear();
                                                                photo_ids = null;
                                                                mList.add(multipleResultEvent.getResult().getThumbnailSmallPath());
                                                                mAdapter.notifyDataSetChanged();
                                                                // Compression finishes later on another thread, and
                                                                // mFiles stays empty until its onSuccess adds the
                                                                // file.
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
                }
            }
        });
    }

    /**
     * Radio buttons and switches only record values. Time, airline, cargo and port taps open
     * pickers, most after a network fetch. The company tap opens CompanyActivity for request 300.
     * The publish tap validates and submits.
     */
    @OnClick({R.id.switch1, R.id.switch2, R.id.tv_time, R.id.tv_airline, R.id.tv_publish, R.id.rb_type_0, R.id.rb_type_1, R.id.tv_choose, R.id.rb_sztype_0, R.id.rb_sztype_1, R.id.tv_startport, R.id.tv_endport, R.id.rb_pricetype_0, R.id.rb_pricetype_1, R.id.tv_company})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.switch1:
                // The label follows the flipped flag, not switch1.isChecked().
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
            case R.id.tv_time:
                hideSoft(tvTime);
                // The picker is built once in initTime, so this only shows it.
                timePicker.show();
                break;
            case R.id.tv_airline:
                hideSoft(tvAirline);
                getAirline();
                break;
            case R.id.tv_publish:
                publish();
                break;
            case R.id.rb_type_0:
                type = "0";
                break;
            case R.id.rb_type_1:
                type = "1";
                break;
            case R.id.tv_choose:
                hideSoft(tvChoose);
                chooseGood();
                break;
            case R.id.rb_sztype_0:
                sztype = "0";
                // The spot button is unchecked by hand here. The time and days checks below only
                // show a toast, because publish() repeats them before sending.
                rbSztype1.setChecked(false);
                String time = tvTime.getText().toString().trim();
                String days = editDays.getText().toString().trim();
                if (TextUtils.isEmpty(time)) {
                    showToast("请选择时间");
                    break;
                }
                if (TextUtils.isEmpty(days)) {
                    showToast("请填写天数");
                    break;
                }
                break;
            case R.id.rb_sztype_1:
                sztype = "1";
                // Unchecks the futures button by hand, as the rb_sztype_0 case does for this one.
                rbSztype0.setChecked(false);
                break;
            case R.id.tv_startport:
                // Argument 0 means start port and any other value means end port. It is read as
                // getPort's type parameter.
                getPort(0);
                break;
            case R.id.tv_endport:
                getPort(1);
                break;
            case R.id.rb_pricetype_0:
                pricetype = "0";
                break;
            case R.id.rb_pricetype_1:
                pricetype = "1";
                break;
            case R.id.tv_company:
                // Request code 300 is the one onActivityResult handles, filling the company and
                // contact fields.
                startActivityForResult(new Intent(this, CompanyActivity.class).putExtra("from", "publish"), 300);
                break;
        }
    }

    /**
     * Null for a new offer. In edit mode it is the offer being edited, and its id goes with every
     * goodsEdit call.
     */
    private GoodBean.ListBean info;

    /**
     * Reads every text field, then runs an else-if chain that shows only the first failing
     * message. If everything passes it takes one of three request paths: no photos, new compressed
     * photos to upload, or existing photo ids reused.
     */
    private void publish() {
        String goodName = editTitle.getText().toString().trim();
        String time = tvTime.getText().toString().trim();
        String days = editDays.getText().toString().trim();
        String mindun = editMindun.getText().toString().trim();
        String maxdun = editMaxdun.getText().toString().trim();
        String airline = tvAirline.getText().toString().trim();
        String startPort = tvStartport.getText().toString().trim();
        String endPort = tvEndport.getText().toString().trim();
        String price0 = editPrice0.getText().toString().trim();
        String price1 = editPrice1.getText().toString().trim();
        String company = tvCompany.getText().toString().trim();
        String name = editName.getText().toString().trim();
        String tel = editTel.getText().toString().trim();
        String wechat = editWechat.getText().toString().trim();
        String remark = editRemark.getText().toString().trim();

        if (TextUtils.isEmpty(type)) {
            showToast("请选择货盘类型");
        } else if (TextUtils.isEmpty(goodName)) {
            showToast("请输入货名/选择货名");
        } else if (TextUtils.isEmpty(sztype)) {
            showToast("请选择受载类型");
        } else if (sztype.equals("0") && TextUtils.isEmpty(time)) {
            showToast("请选择日期");
        } else if (sztype.equals("0") && TextUtils.isEmpty(days)) {
            showToast("请填写天数");
        } else if (TextUtils.isEmpty(mindun)) {
            showToast("请填写最小吨位");
        } else if (TextUtils.isEmpty(maxdun)) {
            showToast("请填写最大吨位");
        } else if (Integer.valueOf(maxdun) < Integer.valueOf(mindun)) {
            showToast("最大吨位大于等于最低吨位");
        } else if (TextUtils.isEmpty(startPort)) {
            showToast("请选择起运港");
        } else if (TextUtils.isEmpty(endPort)) {
            showToast("请选择到达港");
        } else if (startPort.equals(endPort)) {
            showToast("起运港和到达港不能同一个地点哦!");
        } else if (TextUtils.isEmpty(name)) {
            showToast("请填写联系人");
        } else if (TextUtils.isEmpty(tel)) {
            showToast("请填写联系方式");
        } else if (mList.size() > 0 && mFiles.isEmpty() && photo_ids == null) {
            showToast("图片未处理完成,请稍后重试或重新选择图片");
        } else {
            // Spot offers send no loading date or days, even if the user filled them.
            if (sztype.equals("1")) {//现货
                time = "";
                days = "";
            }
            setLoading(true);
            // First branch: no photos at all, so the photo id argument is an empty string.
            if (mList.size() == 0) {//无图片
                if (info != null) {
                    // Pricetype "0" sends price0 and any other value, including empty, sends
                    // price1. Tax and hideprice go as "1" or "0".
                    addSub().add(ApiFactory.create()
                            .goodsEdit(UserManager.getToken(), type, goodName, time, days,
                                    sztype, mindun, maxdun, airlineId, startportId, startportFid,
                                    endportId, endportFid, pricetype.equals("0") ? price0 : price1,
                                    pricetype, tax ? "1" : "0", hideprice ? "1" : "0", company, companyId, name,
                                    tel, wechat, remark, "",info.getId())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new MyObserver<String>(this) {
                                @Override
                                public void next(String s) {
                                    // An edit posts Event(11) and closes at once, without the
                                    // delay a new offer gets.
                                    RxBus.get().send(new Event(11));
                                    showToast("货盘编辑成功！");
                                    finish();
                                }
                            }));
                } else {
                    addSub().add(ApiFactory.create()
                            .goodsPublish(UserManager.getToken(), type, goodName, time, days,
                                    sztype, mindun, maxdun, airlineId, startportId, startportFid,
                                    endportId, endportFid, pricetype.equals("0") ? price0 : price1,
                                    pricetype, tax ? "1" : "0", hideprice ? "1" : "0", company, companyId, name,
                                    tel, wechat, remark, "")
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new MyObserver<String>(this) {
                                @Override
                                public void next(String s) {
                                    showToast("货盘发布成功！");
                                    // The Handler is created in next(), which runs on the main
                                    // thread. Event(11) and finish run there 2000 ms after the
                                    // toast.
                                    Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            RxBus.get().send(new Event(11));
                                            finish();
                                        }
                                    }, 2000);
                                }
                            }));
                }
            } else if (mFiles != null && mFiles.size() > 0) {//先上传图片
                // Builds one multipart body per compressed file, in the order they sit in mFiles.
                Map<String, RequestBody> params = new HashMap<>();
                for (int i = 0; i < mFiles.size(); i++) {
                    RequestBody image = RequestBody.create(MediaType.parse("image/jpeg;charset=utf-8"), mFiles.get(i));
                    // For i = 0 and a file a.jpg, the key becomes photo1";filename="a.jpg, so the
                    // part name also carries the file's name.
                    params.put("photo" + (i + 1) + "\";filename=\"" + mFiles.get(i).getName(), image);
                }
                // Copies are needed because time and days may be reassigned above, so the
                // anonymous Func1 cannot capture them.
                String finalTime = time;
                String finalDays = days;
                addSub().add(ApiFactory.create().uploadFile(params)
                        .observeOn(AndroidSchedulers.mainThread())
                        .flatMap(new Func1<BaseResponse<PhotoBean>, Observable<BaseResponse<String>>>() {
                            @Override
                            public Observable<BaseResponse<String>> call(BaseResponse<PhotoBean> photoBeanBaseResponse) {
                                // Any other return number throws. The chain then ends in an error
                                // and no form request is sent.
                                if (photoBeanBaseResponse.getReturnNo().equals("0000")) {
                                    // The ids go out as a bare comma list. [12, 34] becomes "12,
                                    // 34", and an empty list becomes "".
                                    List<Integer> ids = photoBeanBaseResponse.getContent().getIds();
                                    //再传其他信息
                                    if (info != null) {
                                        return ApiFactory.create()
                                                .goodsEdit(UserManager.getToken(), type, goodName, finalTime,
                                                        finalDays, sztype, mindun, maxdun, airlineId, startportId, startportFid,
                                                        endportId, endportFid, pricetype.equals("0") ? price0 : price1,
                                                        pricetype, tax ? "1" : "0", hideprice ? "1" : "0", company, companyId, name,
                                                        tel, wechat, remark, ids.toString().substring(1, ids.toString().length() - 1), info.getId())
                                                .subscribeOn(Schedulers.io());
                                    } else {
                                        return ApiFactory.create()
                                                .goodsPublish(UserManager.getToken(), type, goodName, finalTime,
                                                        finalDays, sztype, mindun, maxdun, airlineId, startportId, startportFid,
                                                        endportId, endportFid, pricetype.equals("0") ? price0 : price1,
                                                        pricetype, tax ? "1" : "0", hideprice ? "1" : "0", company, companyId, name,
                                                        tel, wechat, remark, ids.toString().substring(1, ids.toString().length() - 1))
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
                                // The message depends on the mode. Both modes wait 2000 ms before
                                // posting Event(11) and finishing.
                                if (info != null) {
                                    showToast("货盘编辑成功！");
                                } else {
                                    showToast("货盘发布成功！");
                                }
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        RxBus.get().send(new Event(11));
                                        finish();
                                    }
                                }, 2000);
                            }
                        }));
            } else {//直接编辑
                // Third branch: mList has photos but mFiles is empty, as in an edit that keeps
                // only the loaded photos. It needs info and photo_ids, and sends photo_ids in the
                // same comma-list form, for example [5, 7] as "5, 7".
                addSub().add(ApiFactory.create()
                        .goodsEdit(UserManager.getToken(), type, goodName, time, days,
                                sztype, mindun, maxdun, airlineId, startportId, startportFid,
                                endportId, endportFid, pricetype.equals("0") ? price0 : price1,
                                pricetype, tax ? "1" : "0", hideprice ? "1" : "0", company, companyId, name,
                                tel, wechat, remark, photo_ids.toString().substring(1, photo_ids.toString().length() - 1),info.getId())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new MyObserver<String>(this) {
                            @Override
                            public void next(String s) {
                                RxBus.get().send(new Event(11));
                                showToast("货盘编辑成功！");
                                finish();
                            }
                        }));
            }
        }
    }

    /**
     * The type parameter hides the cargo-type field, so here it means which port is being picked.
     * The lists are cleared before the fetch so a second open does not append duplicates. The full
     * port list is fetched on every tap.
     */
    private void getPort(final int type) {
        options1Items.clear();
        options2Items.clear();
        addSub().add(ApiFactory.create().getPortList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<List<PortListBean>>(PublishHuopanAct.this) {
                    @Override
                    public void next(final List<PortListBean> portListBeen) {
                        // Group index i in options1Items matches portListBeen.get(i), which the
                        // loop and the selection callback rely on.
                        options1Items.addAll(getAddress1(portListBeen));
                        for (int i = 0; i < options1Items.size(); i++) {
                            List<String> address2 = getAddress2(portListBeen.get(i).getMore());
                            options2Items.add(address2);
                        }
                        // 条件选择器的创建
                        OptionsPickerView pickerView = ChooseUtil.initShipPickView(PublishHuopanAct.this, options1Items, options2Items, new OptionsPickerView.OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int options1, int options2, int option3, View v) {
                                // A negative second index or an empty port title makes the user
                                // choose again.
                                if (options2 < 0 || TextUtils.isEmpty(options2Items.get(options1).get(options2))) {
                                    showToast("请重新选择");
                                } else {
                                    if (type == 0) {
                                        tvStartport.setText(options1Items.get(options1) + " " + options2Items.get(options1).get(options2));
                                        // The id and fid are read from the same MoreBean the two
                                        // indices picked for the text. For example, 2 and 3 read
                                        // portListBeen.get(2).getMore().get(3).
                                        startportId = portListBeen.get(options1).getMore().get(options2).getId();
                                        startportFid = portListBeen.get(options1).getMore().get(options2).getFid();
                                    } else {
                                        tvEndport.setText(options1Items.get(options1) + " " + options2Items.get(options1).get(options2));
                                        endportId = portListBeen.get(options1).getMore().get(options2).getId();
                                        endportFid = portListBeen.get(options1).getMore().get(options2).getFid();
                                    }
                                }
                            }
                        });
                        pickerView.show();
                    }
                }));
    }

    /**
     * Keeps the order of more, so title j matches more.get(j). An empty list gives an empty list.
     */
    private List<String> getAddress2(List<PortListBean.MoreBean> more) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < more.size(); i++) {
            String title = more.get(i).getTitle();
            list.add(title);
        }
        return list;
    }

    /**
     * Keeps server order, so title i matches portListBeen.get(i).
     */
    private List<String> getAddress1(List<PortListBean> portListBeen) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < portListBeen.size(); i++) {
            String title = portListBeen.get(i).getTitle();
            list.add(title);
        }
        return list;
    }

    /**
     * Fetches the airline term list on each tap. Titles and ids are built side by side, so the
     * picked index gives both the label and airlineId.
     */
    private void getAirline() {
        setLoading(true);
        addSub().add(ApiFactory.create().getTerms("48")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<List<Termsbean>>(PublishHuopanAct.this) {
                    @Override
                    public void next(List<Termsbean> termsbeen) {
                        final List<String> strings = new ArrayList<>();
                        final List<String> ids = new ArrayList<>();
                        for (int i = 0; i < termsbeen.size(); i++) {
                            // add(i, ...) appends, because i always equals the list size at that
                            // point.
                            strings.add(i, termsbeen.get(i).getTitle());
                            ids.add(i, termsbeen.get(i).getId());
                        }
                        // 条件选择器的创建
                        OptionsPickerView pickerView = ChooseUtil.initPickview(PublishHuopanAct.this, "选择航线", strings, new OptionsPickerView.OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int options1, int options2, int option3, View v) {
                                tvAirline.setText(strings.get(options1));
                                airlineId = ids.get(options1);
                            }
                        });
                        pickerView.show();
                    }
                }));
    }

    /**
     * Builds the date picker once and opens it at today.
     */
    private void initTime() {
        timePicker = ChooseUtil.initTimePickView(PublishHuopanAct.this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Any selection whose time value is before the current moment is refused, and
                // tvTime keeps its old text.
                if (date.getTime() < System.currentTimeMillis()) {
                    showToast("时间选择不合理,请重新选择!");
                } else {
                    // Only the text before the first space of TimeUtils.getTime(date) is kept.
                    // That drops any time-of-day part, and publish() reads it back.
                    String dateTime = TimeUtils.getTime(date).split(" ")[0];
                    tvTime.setText(dateTime);
                }
            }
        }, "时间");
        // 默认选中当前时间
        Calendar calendar = Calendar.getInstance();
        timePicker.setDate(calendar);
    }

    /**
     * Fetches cargo names on each tap. A pick only fills editTitle, so the user can still type any
     * name, and no id is kept.
     */
    private void chooseGood() {
        setLoading(true);
        addSub().add(ApiFactory.create().getTerms("49")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<List<Termsbean>>(PublishHuopanAct.this) {
                    @Override
                    public void next(List<Termsbean> termsbeen) {
                        final List<String> strings = new ArrayList<>();
                        final List<String> ids = new ArrayList<>();
                        for (int i = 0; i < termsbeen.size(); i++) {
                            strings.add(i, termsbeen.get(i).getTitle());
                            ids.add(i, termsbeen.get(i).getId());
                        }
                        // 条件选择器的创建
                        OptionsPickerView pickerView = ChooseUtil.initPickview(PublishHuopanAct.this, "选择货物", strings, new OptionsPickerView.OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int options1, int options2, int option3, View v) {
                                editTitle.setText(strings.get(options1));
                            }
                        });
                        pickerView.show();
                    }
                }));
    }

    /**
     * Only request 300 with RESULT_OK is handled. The result fills the company name, companyId,
     * contact name and phone, and needs a non-null data with an "info" extra. The local info hides
     * the field of the same name.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 300 && resultCode == RESULT_OK) {
            tvCompany.setText(data.getStringExtra("companyName"));
            companyId = data.getStringExtra("id");
            CompanyListBean.ListBean info = (CompanyListBean.ListBean) data.getSerializableExtra("info");
            editName.setText(info.getOperator());
            editTel.setText(info.getPhone());
        }
    }

    /**
     * Clears mFiles, then compresses the given paths on a new thread. publish() sees only the
     * files whose onSuccess has already run.
     */
    private void compress(final ArrayList<String> list) {
        mFiles.clear();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Luban.get(App.getContext())
                        .loadList(list)
                        .putGear(3)
                        .setCompressListener(new OnCompressListener() {
                            @Override
                            public void onStart() {
                                Log.e("start", "start");
                            }

                            @Override
                            public void onSuccess(File file) {
                                // Each compressed file is appended as its callback arrives, so
                                // mFiles grows after this method returns.
                                mFiles.add(file);
                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.wtf("error", e);
                                showToast(e.getMessage());
                            }
                        })
                        .launch();
            }
        }).start();
    }
}
