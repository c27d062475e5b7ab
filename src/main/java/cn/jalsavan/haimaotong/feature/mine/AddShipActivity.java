/*
 * Runs a form screen that creates a ship record, edits one, or submits one for certification,
 * depending on the "info" and "from" intent extras read in onCreate. Tapping the ship type or the
 * port fetches choices from the server and opens a picker. The picker stores the chosen ids in
 * shipId, portId and portFid, apart from the text it shows. Tapping either certificate image asks
 * for storage and camera permission, opens a single-image gallery and uploads the picked file; the
 * returned id is kept in page4Id or idCardId. The toolbar menu item runs createShip, which
 * validates the fields, makes one of three requests, and on success finishes after one second and
 * posts Event(10) on RxBus.
 */
package cn.jalsavan.haimaotong.feature.mine;

import android.Manifest;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.rxgalleryfinal.RxGalleryFinal;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;
import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.basic.BaseActivity;
import cn.jalsavan.haimaotong.basic.MyObserver;
import cn.jalsavan.haimaotong.beans.Event;
import cn.jalsavan.haimaotong.beans.PhotoBean;
import cn.jalsavan.haimaotong.beans.PortListBean;
import cn.jalsavan.haimaotong.beans.ShipListBean;
import cn.jalsavan.haimaotong.beans.Termsbean;
import cn.jalsavan.haimaotong.common.UserManager;
import cn.jalsavan.haimaotong.feature.App;
import cn.jalsavan.haimaotong.net.ApiFactory;
import cn.jalsavan.haimaotong.utils.ChooseUtil;
import cn.jalsavan.haimaotong.utils.TimeUtils;
import cn.jalsavan.haimaotong.widget.RxBus;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.Glide;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Form state lives in fields for the whole screen lifetime, because pickers and uploads finish
 * asynchronously and createShip reads their results later.
 */
public class AddShipActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.edit_ship_name)
    EditText editShipName;
    @BindView(R.id.tv_ship_type)
    TextView tvShipType;
    @BindView(R.id.edit_ship_load)
    EditText editShipLoad;
    @BindView(R.id.edit_name)
    EditText editName;
    @BindView(R.id.edit_phone)
    EditText editPhone;
    @BindView(R.id.edit_grossload)
    EditText editGrossload;
    @BindView(R.id.edit_netweight)
    EditText editNetweight;
    @BindView(R.id.edit_ship_length)
    EditText editShipLength;
    @BindView(R.id.edit_ship_width)
    EditText editShipWidth;
    @BindView(R.id.edit_ship_holds)
    EditText editShipHolds;
    @BindView(R.id.edit_capacity)
    EditText editCapacity;
    @BindView(R.id.edit_noload)
    EditText editNoload;
    @BindView(R.id.edit_fullload)
    EditText editFullload;
    @BindView(R.id.tv_buildtime)
    TextView tvBuildtime;
    @BindView(R.id.tv_port)
    TextView tvPort;
    @BindView(R.id.ll_renzheng)
    LinearLayout llRenzheng;
    /**
     * Ship passed in the "info" extra. Null means create mode; non-null means edit or
     * certification, and prefills the form.
     */
    private ShipListBean.ListBean info;
    @BindView(R.id.edit_company)
    EditText editCompany;
    @BindView(R.id.edit_address)
    EditText editAddress;
    @BindView(R.id.edit_phone_c)
    EditText editPhoneC;
    @BindView(R.id.edit_fax)
    EditText editFax;
    @BindView(R.id.edit_id_code)
    EditText editIdCode;
    @BindView(R.id.iv_page4)
    ImageView ivPage4;
    @BindView(R.id.iv_idcard)
    ImageView ivIdcard;
    /**
     * Type and TypeId are parallel lists filled from one response, so the picker index chosen for
     * a title also selects its id.
     */
    List<String> Type = new ArrayList<>();
    List<String> TypeId = new ArrayList<>();
    /**
     * Rebuilt on every ship-type tap, after the terms response arrives.
     */
    private OptionsPickerView pickerView;
    private TimePickerView timePicker;
    /**
     * options2Items.get(i) holds the inner titles for the outer title options1Items.get(i); both
     * are built from one response in the same order.
     */
    private List<List<String>> options2Items = new ArrayList<>();
    private List<String> options1Items = new ArrayList<>();
    /**
     * Id sent with every request as the ship type. In edit mode it starts as info.getShiptype();
     * otherwise it stays empty until a type is picked.
     */
    private String shipId = "";
    /**
     * portId goes to all three requests; in edit mode it starts from info.getRegport().
     */
    private String portId="";
    /**
     * Used only to delay finish() by 1000 ms after a successful submit.
     */
    Handler handler = new Handler();
    /**
     * Sent only by the create request. In edit mode it is seeded from info.getFport(), the same
     * value shown as the first half of the port text.
     */
    private String portFid="";
    /**
     * Mode flag from the intent: "tongguo" shows the certification section read-only, and
     * "renzheng" lets the user submit it.
     */
    private String from="";
    /**
     * Both ids stay empty until an upload succeeds in this screen. They are never taken from info,
     * so a certification submission always needs fresh uploads.
     */
    private String page4Id="";
    private String idCardId="";


    /**
     * ButterKnife.bind must run right after setContentView and before any bound view is touched,
     * or those fields are still null.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_add_ship);
        ButterKnife.bind(this);
        toolbar.setNavigationIcon(R.mipmap.ic_left_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        info = (ShipListBean.ListBean) getIntent().getSerializableExtra("info");

        // Every menu item runs createShip. In "tongguo" mode no menu is inflated, so that screen
        // cannot submit.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                createShip();
                return true;
            }
        });
        //页面跳转
        from =getIntent().getStringExtra("from");
        // null: menu shown and certification section hidden; "tongguo": section shown with no
        // menu; "renzheng": menu and section shown; any other value: menu shown and the section
        // keeps its layout visibility.
        if(from!=null){
            if(from.equals("tongguo")){
                llRenzheng.setVisibility(View.VISIBLE);
            }else if (from.equals("renzheng")){
                toolbar.inflateMenu(R.menu.menu_ok);
                llRenzheng.setVisibility(View.VISIBLE);
            }else {
                toolbar.inflateMenu(R.menu.menu_ok);
            }
        }else {
            toolbar.inflateMenu(R.menu.menu_ok);
            llRenzheng.setVisibility(View.GONE);
        }

        //页面传值
        if (info != null) {
            // Prefill runs only when a ship was passed in; the title switches between the edit and
            // add texts.
            tvTitle.setText("编辑船舶");
            editShipName.setText(info.getShip());
            tvShipType.setText(info.getType());
            editShipLoad.setText(info.getLoad());
            editName.setText(info.getName());
            editPhone.setText(info.getPhone());
            editGrossload.setText(info.getGrossload());
            editNetweight.setText(info.getNetweight());
            editShipLength.setText(info.getLength());
            editShipWidth.setText(info.getWidth());
            editShipHolds.setText(info.getHolds());
            editCapacity.setText(info.getCapacity());
            editNoload.setText(info.getNoload());
            editFullload.setText(info.getFullload());
            // Same "outer inner" text format that the port picker writes.
            tvPort.setText(info.getFport() + " " + info.getPort());
            // getBuildtime() must be a plain integer string. Long.valueOf throws
            // NumberFormatException otherwise, and onCreate fails.
            tvBuildtime.setText(TimeUtils.getTime_year_month_data(Long.valueOf(info.getBuildtime())));
            shipId=info.getShiptype();
            portId=info.getRegport();
            portFid=info.getFport();
            // Images and company fields are prefilled only in "tongguo" mode, where every input is
            // then disabled so the screen is view-only.
            if(!TextUtils.isEmpty(from)){
                if(from.equals("tongguo")){
                    // A null URL loads a bundled drawable instead; the placeholder shows while the
                    // image loads.
                    Glide.with(App.getContext()).load(info.getPage4()==null?R.mipmap.iv_avatar_zw:info.getPage4()).placeholder(R.mipmap.ic_picture_zw).into(ivPage4);
                    Glide.with(App.getContext()).load(info.getPhoto()==null?R.mipmap.iv_avatar_zw:info.getPhoto()).placeholder(R.mipmap.ic_picture_zw).into(ivIdcard);
                    editCompany.setText(info.getCompany());
                    editAddress.setText(info.getAddress());
                    editPhoneC.setText(info.getTel());
                    editFax.setText(info.getFax());
                    editIdCode.setText(info.getIdcard());
                    editShipName.setEnabled(false);
                    tvShipType.setEnabled(false);
                    editShipLoad.setEnabled(false);
                    editName.setEnabled(false);
                    editPhone.setEnabled(false);
                    editGrossload.setEnabled(false);
                    editNetweight.setEnabled(false);
                    editShipLength.setEnabled(false);
                    editShipWidth.setEnabled(false);
                    editShipHolds.setEnabled(false);
                    editCapacity.setEnabled(false);
                    editNoload.setEnabled(false);
                    editFullload.setEnabled(false);
                    tvPort.setEnabled(false);
                    tvBuildtime.setEnabled(false);
                    ivIdcard.setEnabled(false);
                    ivPage4.setEnabled(false);
                    editCompany.setEnabled(false);
                    editAddress.setEnabled(false);
                    editPhoneC.setEnabled(false);
                    editFax.setEnabled(false);
                    editIdCode.setEnabled(false);
                }
            }
        } else {
            tvTitle.setText("添加船舶");
        }

        // Assigned before any click can reach the image cases, which call request on it.
        permissions = new RxPermissions(this);
        initEvent();

    }

    private RxPermissions permissions;

    /**
     * Builds the date picker once, preset to the current date. A selection keeps only the text
     * before the first space of "yyyy-MM-dd HH:mm:ss", the yyyy-MM-dd part.
     */
    private void initEvent() {
        timePicker = ChooseUtil.initTimePickView(AddShipActivity.this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String dateTime = getTime(date).split(" ")[0];
                tvBuildtime.setText(dateTime);
            }
        }, "建造时间");
        timePicker.setDate(Calendar.getInstance());
    }

    /**
     * Each tap clears both lists and fetches the terms again, so the picker always reflects the
     * latest response. An empty response opens an empty picker.
     */
    private void getTerms() {
        Type.clear();
        TypeId.clear();
        // addSub() collects the subscription; observeOn moves next() to the main thread, where the
        // views and lists are changed.
        addSub().add(ApiFactory.create().getTerms("52").observeOn(AndroidSchedulers.mainThread()).subscribe(new MyObserver<List<Termsbean>>(this) {
            @Override
            public void next(List<Termsbean> termsbeen) {
                for (int i = 0; i < termsbeen.size(); i++) {
                    // add(i, …) on a freshly cleared list appends in response order, keeping Type
                    // and TypeId aligned index for index.
                    Type.add(i, termsbeen.get(i).getTitle());
                    TypeId.add(i, termsbeen.get(i).getId());
                }
                pickerView = ChooseUtil.initPickview(AddShipActivity.this, "船舶类型", Type, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        // Writes both the shown title and the id; createShip sends the id, not the
                        // text.
                        tvShipType.setText(Type.get(options1));
                        shipId= TypeId.get(options1);
                    }
                });
                pickerView.show();
            }
        }));
    }

    /**
     * A new SimpleDateFormat on each call, using the device's default locale and time zone.
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(date);
    }

    /**
     * Each case hides the soft keyboard before it opens a picker or gallery, so the keyboard does
     * not cover it.
     */
    @OnClick({R.id.tv_ship_type, R.id.tv_buildtime, R.id.tv_port, R.id.iv_page4, R.id.iv_idcard})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_ship_type:
                hideSoft(tvShipType);
                getTerms();
                break;
            case R.id.tv_buildtime:
                hideSoft(tvBuildtime);
                timePicker.show();
                break;
            case R.id.tv_port:
                hideSoft(tvPort);
                getPort();
                break;
            case R.id.iv_page4:
                // The request emits true only when both permissions are granted; a refusal shows a
                // toast and opens nothing.
                permissions.request(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA)
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean aBoolean) {
                                if (aBoolean) {
                                    RxGalleryFinal
                                            .with(App.getContext())
                                            .image()
                                            .radio()
                                            .imageLoader(ImageLoaderType.GLIDE)
                                            .subscribe(new RxBusResultDisposable<ImageRadioResultEvent>() {
                                                @Override
                                                protected void onEvent(ImageRadioResultEvent imageRadioResultEvent) throws Exception {
                                                    // Uploads the original image. Type 2 sends the
                                                    // result to the certificate-page image.
                                                    String originalPath = imageRadioResultEvent.getResult().getOriginalPath();
                                                    // new File never yields null, so the null guard in
                                                    // updataIcon does not trigger from this path.
                                                    File file = new File(originalPath);
                                                    updataIcon(file, 2);
                                                }
                                            })
                                            .openGallery();
                                } else {
                                    showToast("应用无法获取打开相册的权限!");
                                }
                            }
                        });



                break;
            case R.id.iv_idcard:
                permissions.request(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA)
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean aBoolean) {
                                if (aBoolean) {
                                    RxGalleryFinal
                                            .with(App.getContext())
                                            .image()
                                            .radio()
                                            .imageLoader(ImageLoaderType.GLIDE)
                                            .subscribe(new RxBusResultDisposable<ImageRadioResultEvent>() {
                                                @Override
                                                protected void onEvent(ImageRadioResultEvent imageRadioResultEvent) throws Exception {
                                                    String originalPath = imageRadioResultEvent.getResult().getOriginalPath();
                                                    File file = new File(originalPath);
                                                    // Type 1, like any value other than 2, targets the
                                                    // ID-card image and idCardId.
                                                    updataIcon(file, 1);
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
     * Clears both option lists and fetches the port list on every tap, then opens a two-level
     * picker over the response.
     */
    private void getPort() {
        options1Items.clear();
        options2Items.clear();
        addSub().add(ApiFactory.create().getPortList().observeOn(AndroidSchedulers.mainThread()).subscribe(new MyObserver<List<PortListBean>>(this) {
            @Override
            public void next(final List<PortListBean> portListBeen) {
                options1Items.addAll(getAddress1(portListBeen));
                // Loops over options1Items.size(), which equals the response size, so
                // portListBeen.get(i) lines up with the outer title i.
                for (int i = 0; i < options1Items.size(); i++) {
                    final List<String> list2 = getAddress2(portListBeen.get(i).getMore());
                    options2Items.add(list2);
                }
                ChooseUtil.initShipPickView(AddShipActivity.this, options1Items, options2Items, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        // Example: options1 = 1 and option2 = 0 shows "<outer 1 title> <inner 0
                        // title>" and copies both ids from that inner entry. An empty inner title
                        // keeps the old selection and asks the user to choose again.
                        if(!TextUtils.isEmpty(options2Items.get(options1).get(option2))){
                            tvPort.setText(options1Items.get(options1) + " " + options2Items.get(options1).get(option2));
                            // portListBeen is the final response captured by the listener, so the
                            // ids come from the same data the titles were built from.
                            portId=portListBeen.get(options1).getMore().get(option2).getId();
                            portFid=portListBeen.get(options1).getMore().get(option2).getFid();
                        }else {
                            showToast("请重新选择");
                        }
                    }
                }).show();
            }
        }));
    }

    /**
     * Maps inner entries to their titles in order, keeping indices the same as the source list.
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
     * Maps outer entries to their titles in order; selection indices rely on this order.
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
     * Reads every field trimmed, then checks five required values in order; the first empty one
     * shows a toast and nothing is sent. After that, one of three requests runs: certification,
     * edit or create.
     */
    private void createShip() {
        final String ship = editShipName.getText().toString().trim();
        final String type = tvShipType.getText().toString().trim();
        final String load = editShipLoad.getText().toString().trim();
        final String name = editName.getText().toString().trim();
        final String phone = editPhone.getText().toString().trim();
        final String grossload = editGrossload.getText().toString().trim();
        final String netweight = editNetweight.getText().toString().trim();
        final String length = editShipLength.getText().toString().trim();
        final String width = editShipWidth.getText().toString().trim();
        final String holds = editShipHolds.getText().toString().trim();
        final String capacity = editCapacity.getText().toString().trim();
        final String noload = editNoload.getText().toString().trim();
        final String fullLoad = editFullload.getText().toString().trim();
        final String buildTime = tvBuildtime.getText().toString().trim();
        final String port = tvPort.getText().toString().trim();
        // These checks look at the displayed text only, so the picked ids themselves are not
        // checked here.
        if (TextUtils.isEmpty(ship)) {
            showToast("请填写船名(最长20位)");
        } else if (TextUtils.isEmpty(type)) {
            showToast("请选择船舶种类");
        } else if (TextUtils.isEmpty(load)) {
            showToast("请输入载重吨位");
        } else if (TextUtils.isEmpty(name)) {
            showToast("请输入联系人");
        } else if (TextUtils.isEmpty(phone)) {
            showToast("联系电话");
        } else {
            //编辑船舶
            if (info != null) {
                // Certification applies only to an existing ship opened with "renzheng". It
                // additionally requires every measurement, the date, the port, the company fields
                // and both uploaded image ids.
                if(from!=null&&from.equals("renzheng")){
                    final String company = editCompany.getText().toString().trim();
                    final String addr = editAddress.getText().toString().trim();
                    final String cphone = editPhoneC.getText().toString().trim();
                    final String fax = editFax.getText().toString().trim();
                    final String idcard = editIdCode.getText().toString().trim();
                    if(TextUtils.isEmpty(grossload)){
                        showToast("请输入船舶总吨(以吨为单位)");
                    }else if(TextUtils.isEmpty(netweight)){
                        showToast("请输入船舶净吨(以吨为单位)");
                    }else if(TextUtils.isEmpty(length)){
                        showToast("请输入船舶长度(以米为单位)");
                    }else if(TextUtils.isEmpty(width)){
                        showToast("请输入船舶宽度(以米为单位)");
                    }else if(TextUtils.isEmpty(holds)){
                        showToast("请输入货舱个数");
                    }else if(TextUtils.isEmpty(capacity)){
                        showToast("请输入船舶舱容(以m³为单位)");
                    }else if(TextUtils.isEmpty(noload)){
                        showToast("请输入船舶空载吃水(以米为单位)");
                    }else if(TextUtils.isEmpty(fullLoad)){
                        showToast("请输入船舶满载吃水(以米为单位)");
                    }else if(TextUtils.isEmpty(buildTime)){
                        showToast("请选择建造时间");
                    }else if(TextUtils.isEmpty(port)){
                        showToast("请选择船籍港");
                    }else if(TextUtils.isEmpty(company)){
                        showToast("请填写船舶经营人公司名称");
                    }else if(TextUtils.isEmpty(addr)){
                        showToast("请填写公司地址");
                    }else if(TextUtils.isEmpty(cphone)){
                        showToast("请填写公司电话");
                    }else if(TextUtils.isEmpty(fax)){
                        showToast("请填写公司传真");
                    }else if(TextUtils.isEmpty(idcard)){
                        showToast("请填写联系人身份证号码");
                    }else if(TextUtils.isEmpty(page4Id)){
                        showToast("请上传船舶检验证书第四页");
                    }else if(TextUtils.isEmpty(idCardId)){
                        showToast("请上传经办人身份证正面");
                    }else {
                        // Loading is turned on just before the request, and only after every check
                        // has passed.
                        setLoading(true);
                        // Sends the ids (shipId, portId) rather than the displayed type and port
                        // text, plus info.getId() to name the ship being certified.
                        addSub().add(ApiFactory.create().certificateShip(UserManager.getToken(),ship,shipId,load,name,phone,grossload,netweight,length,width,holds,capacity,noload,fullLoad,buildTime,portId,company,addr,cphone,fax,idcard,info.getId(),page4Id,idCardId).observeOn(AndroidSchedulers.mainThread()).subscribe(new MyObserver<String>(this) {
                            @Override
                            public void next(String s) {
                                showToast("船舶认证提交成功");
                                // After the success toast, waits 1000 ms, closes the screen, then
                                // sends Event(10) on RxBus.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                        RxBus.get().send(new Event(10));
                                    }
                                }, 1000);
                            }
                        }));
                    }
                }else{
                    // Plain edit: the optional measurements may be empty strings. It sends
                    // info.getId() and info.getFid() to identify the record.
                    setLoading(true);
                    addSub().add(ApiFactory.create().editShip(UserManager.getToken(), ship, shipId, load, name, phone, grossload, netweight, length, width, holds, capacity, noload, fullLoad, buildTime, portId,info.getId(),info.getFid()).observeOn(AndroidSchedulers.mainThread()).subscribe(new MyObserver<String>(this) {
                        @Override
                        public void next(String s) {
                            showToast("船舶修改成功");
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                    RxBus.get().send(new Event(10));
                                }
                            }, 1000);
                        }
                    }));
                }


            }
            //创建船舶
            else {
                setLoading(true);
                // Create mode sends portFid in the last position, where edit sends info.getFid().
                addSub().add(ApiFactory.create().createShip(UserManager.getToken(), ship, shipId, load, name, phone, grossload, netweight, length, width, holds, capacity, noload, fullLoad, buildTime, portId,portFid).observeOn(AndroidSchedulers.mainThread()).subscribe(new MyObserver<String>(this) {
                    @Override
                    public void next(String s) {
                        showToast("船舶添加成功");
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                                RxBus.get().send(new Event(10));
                            }
                        }, 1000);
                    }
                }));
            }

        }
    }

    //上传图片
    public void updataIcon(File file, final int type) {
        if (file == null) {
            showToast("图片读取失败");
            return;
        }
        setLoading(true);
        Map<String, RequestBody> params = new HashMap<>();
        // Always labelled image/jpeg, whatever the picked file's real format.
        RequestBody body = RequestBody.create(MediaType.parse("image/jpeg;charset=utf-8"), file);
        // The key closes a quoted part name and adds a filename parameter. Wrapped as name="key",
        // it reads as part pic_head with filename set to the file's full path from
        // File.toString().
        params.put("pic_head\";filename=\"" + file, body);
        // subscribeOn(io) keeps the upload off the main thread; observeOn(main) lets next() touch
        // views and fields.
        addSub().add(ApiFactory.create().uploadFile(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<PhotoBean>(this) {
                    @Override
                    public void next(PhotoBean photoBean) {
                        showToast("上传成功！");
                        // Only the first URL and first id of the response are used; a null URL
                        // list shows the bundled drawable instead.
                        if (type == 2) {
                            Glide.with(App.getContext()).load(
                                    photoBean.getPhoto_url()==null?R.mipmap.iv_avatar_zw:(Serializable) photoBean.getPhoto_url().get(0)).placeholder(R.mipmap.ic_picture_zw)
                                    .into(ivPage4);
                            // Stored as a string because createShip checks it with
                            // TextUtils.isEmpty and passes it to the certification request.
                            page4Id=String.valueOf(photoBean.getIds().get(0));
                        } else {
                            Glide.with(App.getContext()).load(
                                    photoBean.getPhoto_url()==null?R.mipmap.iv_avatar_zw:(Serializable) photoBean.getPhoto_url().get(0)).placeholder(R.mipmap.ic_picture_zw)
                                    .into(ivIdcard);
                            idCardId=String.valueOf(photoBean.getIds().get(0));
                        }

                    }
                }));
    }
}
