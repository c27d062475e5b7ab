/*
 * Builds the form for publishing a new ship schedule or editing an existing one, then sends it to
 * the server. When an existing listing arrives as the "info" extra, onCreate fills every field
 * from it and the activity works in edit mode; otherwise it publishes a new one. Pickers and the
 * ship-management screen write into fields such as shipId, emptyPortId, emptyPortFid, airlineId,
 * type and isHidden, and saildatePublish reads them back when the publish button is tapped. A
 * chosen photo is compressed on a worker thread into mFiles; at submit time these files are
 * uploaded first and the returned ids are chained into the publish or edit request.
 */
package cn.jalsavan.haimaotong.feature.publish;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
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
import cn.jalsavan.haimaotong.beans.Event;
import cn.jalsavan.haimaotong.beans.HuopandateBean;
import cn.jalsavan.haimaotong.beans.OnItemClickListener;
import cn.jalsavan.haimaotong.beans.PersonStatus;
import cn.jalsavan.haimaotong.beans.PhotoBean;
import cn.jalsavan.haimaotong.beans.PortListBean;
import cn.jalsavan.haimaotong.beans.ShipListBean;
import cn.jalsavan.haimaotong.beans.Termsbean;
import cn.jalsavan.haimaotong.common.UserManager;
import cn.jalsavan.haimaotong.feature.mine.ShipManageActivity;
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
 * 发布船期
 */
public class PublishChuanqiAct extends BaseActivity {
    @BindView(R.id.textView)
    TextView textView;
    @BindView(R.id.shipid_0)
    RadioButton shipid0;
    @BindView(R.id.shipid_1)
    RadioButton shipid1;
    @BindView(R.id.tv_shipid)
    TextView tvShipid;
    @BindView(R.id.switch1)
    Switch switch1;
    @BindView(R.id.tv_hideship)
    TextView tvHideship;
    @BindView(R.id.tv_empty_port)
    TextView tvEmptyPort;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.edit_days)
    EditText editDays;
    @BindView(R.id.tv_airline)
    TextView tvAirline;
    @BindView(R.id.edit_load)
    EditText editLoad;
    @BindView(R.id.edit_name)
    EditText editName;
    @BindView(R.id.edit_tel)
    EditText editTel;
    @BindView(R.id.edit_wechat)
    EditText editWechat;
    @BindView(R.id.edit_remark)
    EditText editRemark;
    @BindView(R.id.edit_content)
    EditText editContent;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.tv_publish)
    TextView tvPublish;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Sent as the ship id. It comes from the edited record or from the ship-management result in
     * onActivityResult, and the displayed ship name is kept separately in tvShipid.
     */
    private String shipId = "";
    private TimePickerView timePicker;
    /**
     * Second-level port titles, one inner list per first-level group, at the same index as
     * options1Items.
     */
    private List<List<String>> options2Items = new ArrayList<>();
    /**
     * First-level port group titles; cleared and refilled each time getPort runs.
     */
    private List<String> options1Items = new ArrayList<>();
    /**
     * Id of the chosen port; the text shown in tvEmptyPort is only for display and is never sent.
     */
    private String emptyPortId = "";
    /**
     * Id of the chosen route, set by the airline picker or from the edited record.
     */
    private String airlineId = "";
    /**
     * Ship type sent to the server, "0" or "1", set by the two radio buttons. The default "0"
     * matches the first radio button.
     */
    private String type = "0";
    /**
     * Group id of the chosen port, taken from the selected port entry's fid.
     */
    private String emptyPortFid = "";
    /**
     * Photo paths shown by the grid adapter. It holds the record's existing photos in edit mode,
     * or the single newly picked thumbnail.
     */
    private ArrayList<String> mList = new ArrayList<>();
    private GridPhotoAdapter mAdapter;
    /**
     * Compressed image files waiting to be uploaded. Only compress fills it, so it stays empty
     * when the photos came from the edited record.
     */
    private ArrayList<File> mFiles = new ArrayList<>();
    /**
     * Verification status from getStatus, passed on to ShipManageActivity. It stays null until
     * that response arrives.
     */
    private String flag;
    private HuopandateBean.ListBean info;//列表传递的值
    /**
     * Ids of photos already stored with the edited record, minus any the user deletes. They are sent
     * when photos are present but nothing new was compressed.
     */
    private List<String> photo_ids;//添加过的图片ids
    private RxPermissions mRxPermissions;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_publish_chuanqi);
        ButterKnife.bind(this);
        mRxPermissions = new RxPermissions(this);

        toolbar.setNavigationIcon(R.mipmap.ic_left_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Present only in edit mode; null means a new schedule is being published.
        info = (HuopandateBean.ListBean) getIntent().getSerializableExtra("info");
        if (info != null) {
            //编辑数据
            tvTitle.setText("船期信息编辑");
            tvPublish.setText("确认修改");

            // "0" checks the first ship-type button; any other value checks the second.
            if (info.getType().equals("0")) {
                shipid0.setChecked(true);
            } else {
                shipid1.setChecked(true);
            }
            type = info.getType();//船舶类型

            tvShipid.setText(info.getShip());//船舶
            shipId = info.getShipid();//船舶id
            // Any value other than "0" counts as hidden. The switch is set to match because
            // onClick flips isHidden on each tap instead of reading the switch.
            isHidden = !info.getHideship().equals("0");//是否隐藏船舶信息
            if (isHidden) {
                //是
                tvHideship.setText("是");
                switch1.setChecked(true);
            } else {
                //否
                tvHideship.setText("否");
                switch1.setChecked(false);
            }
            tvEmptyPort.setText(info.getFport() + " " + info.getPort());//空船港
            // The stored empty date is a numeric timestamp string; Long.parseLong throws
            // NumberFormatException if it is not numeric.
            tvTime.setText(TimeUtils.getTime_year_month_data(Long.parseLong(info.getEmptydate())));//空船日期
            editDays.setText(info.getDays());//天数

            tvAirline.setText(info.getHx());//航线
            airlineId = info.getAirline();//航线id

            // The port and route ids are restored alongside their display text, so an edit
            // submitted without re-picking still sends valid ids.
            emptyPortId = info.getEmptyport();//空船港编号
            emptyPortFid = info.getFid();//空船港大类id

            editLoad.setText(info.getLoad());//可载货吨位

            editName.setText(info.getName());//联系人
            editTel.setText(info.getTel());//联系方式
            editContent.setText(info.getContent());//内容
            editWechat.setText(info.getWechat());//微信号
            editRemark.setText(info.getRemark());//备注
            editContent.setText(info.getContent());//内容

            // Filling mList makes saildatePublish treat the record as having photos; with mFiles
            // still empty, that path reuses photo_ids.
            mList.addAll(info.getPhotos());//添加的所有图片路径
            photo_ids = info.getPhoto_ids();//添加所有的图片ids
        } else {
            tvTitle.setText("船期信息发布");
        }
        // getEvent sets up the date picker and photo grid; getStatus then fetches the verification
        // flag asynchronously.
        getEvent();
        getStatus();
    }

    //获取认证状态
    private void getStatus() {
        // Asks the server for the current user's verification status and keeps it as a string in
        // flag for the ship-selection screen.
        addSub().add(ApiFactory.create().getstatus(UserManager.getToken()).observeOn(AndroidSchedulers.mainThread()).subscribe(new MyObserver<PersonStatus>(this) {
            @Override
            public void next(PersonStatus personStatus) {
                flag = personStatus.getFlag() + "";
            }
        }));
    }

    /**
     * Creates the date picker and sets up the four-column photo grid. Its click listener either
     * opens the gallery or removes a photo.
     */
    private void getEvent() {
        //初始化时间选择器
        initTime();
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setAdapter(mAdapter = new GridPhotoAdapter(this, mList, 1));
        //设置间隔
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Splits one gap width among the four columns so every cell gets the same total
                // inset. For example, with a gap of 12px, columns 0 to 3 get left/right insets of
                // 0/9, 3/6, 6/3 and 9/0. Each cell loses 9px, and neighbouring cells are 12px
                // apart.
                int position = parent.getChildAdapterPosition(view);
                int colums = position % 4;
                int i = PxUtil.dp2Px(6, PublishChuanqiAct.this);
                outRect.left = colums * i / 4;
                outRect.right = i - (colums + 1) * i / 4;
                outRect.top = i;
            }
        });

        mAdapter.setListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {

                switch (view.getId()) {
                    case R.id.iv:
                        // Only the cell one past the last photo (the add slot) opens the gallery;
                        // tapping an existing photo does nothing.
                        if (position == mList.size()) {
                            mRxPermissions.request(
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.CAMERA
                            ).subscribe(new Action1<Boolean>() {
                                @Override
                                public void call(Boolean aBoolean) {
                                    if (aBoolean) {
                                        // The gallery is opened only after both storage and camera
                                        // permissions are granted, and it runs in single-selection
                                        // mode.
                                        RxGalleryFinal.with(PublishChuanqiAct.this)
                                                .image()
                                                .radio()
                                                .imageLoader(ImageLoaderType.GLIDE)
                                                .subscribe(new RxBusResultDisposable<ImageRadioResultEvent>() {
                                                    @Override
                                                    protected void onEvent(ImageRadioResultEvent multipleResultEvent) throws Exception {
                                                        // Clearing the list before adding means a new pick
                                                        // replaces any earlier or restored photo, so at most
                                                        // one photo is kept.
                                                        mList.clear();
                                                        mList.add(multipleResultEvent.getResult().getThumbnailSmallPath());
                                                        mAdapter.notifyDataSetChanged();
                                                        // Compression runs right after the pick, so mFiles
                                                        // is filled in the background before the user
                                                        // submits.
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
                        // Deleting a photo also drops every compressed file. A later submit then
                        // takes the branch that depends on whether mFiles is empty.
                        mFiles.clear();
                        if (photo_ids != null && position < photo_ids.size()) {
                            photo_ids.remove(position);
                        }
                        mList.remove(position);
                        mAdapter.notifyDataSetChanged();
                        break;
                }
            }
        });
    }

    /**
     * 发布船期请求
     */
    private void saildatePublish() {
        // All form values are read from the views at submit time; the ids sent with them come from
        // the fields set by the pickers.
        String ship = tvShipid.getText().toString().trim();
        String emptyPort = tvEmptyPort.getText().toString().trim();
        String time = tvTime.getText().toString().trim();
        String days = editDays.getText().toString().trim();
        String airline = tvAirline.getText().toString().trim();
        String load = editLoad.getText().toString().trim();
        String name = editName.getText().toString().trim();
        String tel = editTel.getText().toString().trim();
        String wechat = editWechat.getText().toString().trim();
        String remark = editRemark.getText().toString().trim();
        String content = editContent.getText().toString().trim();

        // The checks run in order and only the first empty field raises a toast, so nothing is
        // sent until every required field is filled. WeChat, remark and content are optional.
        if (TextUtils.isEmpty(type)) {
            this.showToast("请选择船舶类型");
        } else if (TextUtils.isEmpty(ship)) {
            this.showToast("请选择船舶");
        } else if (TextUtils.isEmpty(emptyPort)) {
            this.showToast("请选择空船港");
        } else if (TextUtils.isEmpty(time)) {
            this.showToast("请选择日期");
        } else if (TextUtils.isEmpty(days)) {
            this.showToast("请输入天数");
        } else if (TextUtils.isEmpty(airline)) {
            this.showToast("请输入航线");
        } else if (TextUtils.isEmpty(load)) {
            this.showToast("请填写可载货吨位");
        } else if (TextUtils.isEmpty(name)) {
            this.showToast("请填写联系人");
        } else if (TextUtils.isEmpty(tel)) {
            this.showToast("请填写联系方式");
        } else if (info != null && TextUtils.isEmpty(shipId)) {
            //编辑数据时返回的船舶为空提醒选择
            new AlertDialog.Builder(this).setTitle("温馨提示").setMessage("该信息所选船舶信息已经失效，如需发布，请重新选择船舶信息!")
                    .setPositiveButton("前去选择", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Uses request code 200, the same as tapping the ship field, so the
                            // result is handled by onActivityResult in the same way.
                            startActivityForResult(new Intent(PublishChuanqiAct.this, ShipManageActivity.class).putExtra("type", "publish").putExtra("flag", flag), 200);
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create().show();
        } else {
            // The loading indicator turns on before any of the three request paths below.
            setLoading(true);
            // With no photos the request is sent with an empty photo string; edit mode also sends
            // the record id.
            if (mList.size() == 0) {
                if (info != null) {
                    addSub().add(ApiFactory.create().saildateEdit(
                            UserManager.getToken(),
                            type,
                            shipId,
                            isHidden ? "1" : "0",
                            emptyPortId,
                            emptyPortFid,
                            time,
                            days,
                            airlineId,
                            load,
                            name,
                            tel,
                            wechat,
                            remark,
                            content,
                            "",
                            info.getId()
                    ).observeOn(AndroidSchedulers.mainThread()).subscribe(new MyObserver<String>(this) {
                        @Override
                        public void next(String s) {
                            // A successful edit posts Event(12) and closes at once, while a
                            // successful publish waits two seconds before doing the same.
                            RxBus.get().send(new Event(12));//修改成功后通知列表刷新
                            PublishChuanqiAct.this.showToast("船期编辑成功！");
                            finish();
                        }
                    }));
                } else {
                    addSub().add(ApiFactory.create().saildatePublish(
                            UserManager.getToken(),
                            type,
                            shipId,
                            isHidden ? "1" : "0",
                            emptyPortId,
                            emptyPortFid,
                            time,
                            days,
                            airlineId,
                            load,
                            name,
                            tel,
                            wechat,
                            remark,
                            content,
                            "")
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new MyObserver<String>(this) {
                                @Override
                                public void next(String s) {
                                    PublishChuanqiAct.this.showToast("船期发布成功！");
                                    // The Handler is created on the main thread here, so the
                                    // delayed refresh event and finish also run there, after the
                                    // toast has been visible for a while.
                                    Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            RxBus.get().send(new Event(12));
                                            finish();
                                        }
                                    }, 2000);
                                }
                            }));
                }
            } else {
                // Newly compressed files exist, so they are uploaded first and the returned photo
                // ids go into the publish or edit call.
                if (mFiles != null && mFiles.size() > 0) {
                    Map<String, RequestBody> params = new HashMap<>();
                    for (int i = 0; i < mFiles.size(); i++) {
                        // Each compressed file becomes a request body with the image/jpeg media
                        // type.
                        RequestBody rb = RequestBody.create(MediaType.parse("image/jpeg;charset=utf-8"), mFiles.get(i));
                        // The key closes the quoted part name and appends a filename attribute.
                        // For example, the first file a.jpg gives the key photo1";filename="a.jpg.
                        params.put("photo" + (i + 1) + "\";filename=\"" + mFiles.get(i).getName(), rb);
                    }
                    // flatMap makes the schedule request start only after the upload response
                    // arrives, and passes the upload's ids into it.
                    addSub().add(ApiFactory.create().uploadFile(params).observeOn(AndroidSchedulers.mainThread()).flatMap(new Func1<BaseResponse<PhotoBean>, Observable<BaseResponse<String>>>() {
                        @Override
                        public Observable<BaseResponse<String>> call(BaseResponse<PhotoBean> photoBeanBaseResponse) {
                            // Any return number other than "0000" throws. The schedule request is
                            // then never made, and the subscriber receives an error instead of
                            // next.
                            if (!photoBeanBaseResponse.getReturnNo().equals("0000")) {
                                throw new RuntimeException("上传图片失败");
                            }
                            // The id list is turned into a comma-separated string by removing the
                            // brackets from List.toString. For example, [3, 7] becomes "3, 7", and
                            // an empty list becomes "".
                            List<Integer> ids = photoBeanBaseResponse.getContent().getIds();
                            // info picks between editing the existing record (which also sends its
                            // id) and publishing a new one; both run on the IO scheduler.
                            return info != null ? ApiFactory.create().saildateEdit(
                                    UserManager.getToken(),
                                    type,
                                    shipId,
                                    isHidden ? "1" : "0",
                                    emptyPortId,
                                    emptyPortFid,
                                    time,
                                    days,
                                    airlineId,
                                    load,
                                    name,
                                    tel,
                                    wechat,
                                    remark,
                                    content,
                                    ids.toString().substring(1, ids.toString().length() - 1),
                                    info.getId()).subscribeOn(Schedulers.io()) : ApiFactory.create().saildatePublish(
                                    UserManager.getToken(),
                                    type,
                                    shipId,
                                    isHidden ? "1" : "0",
                                    emptyPortId,
                                    emptyPortFid,
                                    time,
                                    days,
                                    airlineId,
                                    load,
                                    name,
                                    tel,
                                    wechat,
                                    remark,
                                    content,
                                    ids.toString().substring(1, ids.toString().length() - 1))
                                    .subscribeOn(Schedulers.io());
                        }
                    }).observeOn(AndroidSchedulers.mainThread()).subscribe(new MyObserver<String>(this) {
                        @Override
                        public void next(String s) {
                            // The success toast depends on the mode, but both modes then use the
                            // same two-second delayed refresh and finish.
                            if (info != null) {
                                PublishChuanqiAct.this.showToast("船期编辑成功！");
                            } else {
                                PublishChuanqiAct.this.showToast("船期发布成功！");
                            }
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    RxBus.get().send(new Event(12));
                                    finish();
                                }
                            }, 2000);
                        }
                    }));
                } else if (info == null || !info.getPhotos().containsAll(mList)) {
                    // A newly picked photo has not been compressed yet.
                    setLoading(false);
                    showToast("图片处理中，请稍后再试");
                } else {
                    // Reached when photos are listed but nothing was compressed, which in edit
                    // mode means the record's existing photos are still shown. Their stored ids
                    // are re-sent in the same bracket-stripped form.
                    addSub().add(ApiFactory.create().saildateEdit(
                            UserManager.getToken(),
                            type,
                            shipId,
                            isHidden ? "1" : "0",
                            emptyPortId,
                            emptyPortFid,
                            time,
                            days,
                            airlineId,
                            load,
                            name,
                            tel,
                            wechat,
                            remark,
                            content,
                            photo_ids.toString().substring(1, photo_ids.toString().length() - 1),
                            info.getId()
                    ).observeOn(AndroidSchedulers.mainThread()).subscribe(new MyObserver<String>(this) {
                        @Override
                        public void next(String s) {
                            RxBus.get().send(new Event(12));//修改成功后通知列表刷新
                            PublishChuanqiAct.this.showToast("船期编辑成功！");
                            finish();
                        }
                    }));
                }
            }
        }
    }

    /**
     * Whether the ship's details are hidden in the listing; sent as "1" or "0".
     */
    private boolean isHidden;

    @OnClick({
            R.id.switch1,
            R.id.shipid_0,
            R.id.shipid_1,
            R.id.tv_shipid,
            R.id.tv_empty_port,
            R.id.tv_time,
            R.id.tv_airline,
            R.id.tv_publish
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.switch1:
                // Flips the stored flag on every tap instead of reading the switch, so the label
                // and the sent value depend on onCreate having synced the two.
                isHidden = !isHidden;
                if (isHidden) {
                    tvHideship.setText("是");
                } else {
                    tvHideship.setText("否");
                }
                break;
            case R.id.shipid_0:
                type = "0";
                break;
            case R.id.shipid_1:
                type = "1";
                break;
            case R.id.tv_shipid:
                // Opens ship management with request code 200; the chosen ship comes back through
                // onActivityResult.
                startActivityForResult(new Intent(this, ShipManageActivity.class).putExtra("type", "publish").putExtra("flag", flag), 200);
                break;
            case R.id.tv_empty_port:
                getPort();
                break;
            case R.id.tv_time:
                // The soft keyboard is hidden first so it does not cover the picker.
                hideSoft(tvTime);
                timePicker.show();
                break;
            case R.id.tv_airline:
                hideSoft(tvAirline);
                getAirline();
                break;
            case R.id.tv_publish:
                saildatePublish();
                break;
            default:
                break;
        }
    }

    /**
     * 日期选择器
     */
    private void initTime() {
        timePicker = ChooseUtil.initTimePickView(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Any instant earlier than the current time is rejected with a toast, and the
                // field keeps its previous value.
                if (date.getTime() < System.currentTimeMillis()) {
                    PublishChuanqiAct.this.showToast("时间选择不合理,请重新选择!");
                } else {
                    // Keeps only the part of the formatted time before the first space, so only
                    // the date is shown and later sent.
                    String dateTime = TimeUtils.getTime(date).split(" ")[0];
                    tvTime.setText(dateTime);
                }
            }
        }, "时间");
        // The picker starts at the current date and time.
        timePicker.setDate(Calendar.getInstance());
    }

    /**
     * 获取航线
     */
    private void getAirline() {
        setLoading(true);
        // Loads the route list from the server and, when it arrives, shows it in a single-column
        // picker.
        addSub().add(ApiFactory.create().getTerms("48")
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new MyObserver<List<Termsbean>>(this) {
                    @Override
                    public void next(List<Termsbean> termsbeen) {
                        // Titles and ids are filled at the same index, so the picked position
                        // options1 maps to both the shown name and the stored airlineId.
                        final List<String> strings = new ArrayList<>();
                        final List<String> ids = new ArrayList<>();
                        for (int i = 0; i < termsbeen.size(); i++) {
                            strings.add(i, termsbeen.get(i).getTitle());
                            ids.add(i, termsbeen.get(i).getId());
                        }
                        OptionsPickerView pickerView = ChooseUtil.initPickview(PublishChuanqiAct.this, "选择航线", strings, new OptionsPickerView.OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                                tvAirline.setText(strings.get(options1));
                                airlineId = ids.get(options1);
                            }
                        });
                        pickerView.show();
                    }
                }));
    }

    /**
     * 获取港口
     */
    private void getPort() {
        // Both lists are emptied before the request so that opening the picker again does not
        // append duplicate groups.
        options1Items.clear();
        options2Items.clear();
        setLoading(true);
        addSub().add(ApiFactory.create().getPortList()
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new MyObserver<List<PortListBean>>(this) {
                    @Override
                    public void next(final List<PortListBean> portListBeen) {
                        options1Items.addAll(getAddress1(portListBeen));
                        //把二级标题添加到集合里面
                        for (int i = 0; i < options1Items.size(); i++) {
                            // Builds one second-level list per group, taken from the same index in
                            // the response as the group title.
                            List<String> address2 = getAddress2(portListBeen.get(i).getMore());
                            options2Items.add(address2);
                        }
                        //条件选择器
                        OptionsPickerView pvCustomOptions = ChooseUtil.initShipPickView(
                                PublishChuanqiAct.this,
                                options1Items,
                                options2Items,
                                new OptionsPickerView.OnOptionsSelectListener() {
                                    @Override
                                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                                        // A selection counts only when a second-level entry exists
                                        // and its title is not empty; otherwise the user is asked
                                        // to choose again and the previous port is kept.
                                        if (options2 >= 0 && !TextUtils.isEmpty(options2Items.get(options1).get(options2))) {
                                            tvEmptyPort.setText(options1Items.get(options1) + " " + options2Items.get(options1).get(options2));
                                            // The id and group id are read from the response's
                                            // port entry at the picked indexes, not from the title
                                            // lists.
                                            emptyPortId = portListBeen.get(options1).getMore().get(options2).getId();
                                            emptyPortFid = portListBeen.get(options1).getMore().get(options2).getFid();
                                        } else {
                                            PublishChuanqiAct.this.showToast("请重新选择");
                                        }
                                    }
                                });
                        pvCustomOptions.show();
                    }
                }));
    }

    /**
     * Returns the titles of the ports in one group, in their original order; an empty group gives
     * an empty list.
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
     * Returns the group titles in response order, so index i matches portListBeen.get(i).
     */
    private List<String> getAddress1(List<PortListBean> portListBeen) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < portListBeen.size(); i++) {
            String title = portListBeen.get(i).getTitle();
            list.add(title);
        }
        return list;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the ship-management result (request 200, result 100) is handled; any other result,
        // such as backing out, leaves the form unchanged.
        if (requestCode == 200 && resultCode == 100) {
            shipId = data.getStringExtra("shipId");
            String shipName = data.getStringExtra("shipName");
            // This local info shadows the field, so the edited record stays unchanged. The chosen
            // ship only fills in the contact name and phone.
            ShipListBean.ListBean info = (ShipListBean.ListBean) data.getSerializableExtra("info");
            tvShipid.setText(shipName);
            editName.setText(info.getName());
            editTel.setText(info.getPhone());
        }
    }

    /**
     * Clears mFiles, then compresses the given paths on a new thread; each compressed file is
     * appended to mFiles as it completes.
     */
    private void compress(final ArrayList<String> list) {
        mFiles.clear();
        // Runs on a plain background thread. mFiles may still be filling if the user submits
        // immediately after picking.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Luban.get(PublishChuanqiAct.this)
                        .loadList(list)
                        .putGear(3)
                        .setCompressListener(new OnCompressListener() {
                            @Override
                            public void onStart() {
                                Log.e("start", "start");
                            }

                            @Override
                            public void onSuccess(File file) {
                                // Files are appended in the order the success callbacks arrive,
                                // and that order sets their photo1, photo2 keys in the upload.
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
}
