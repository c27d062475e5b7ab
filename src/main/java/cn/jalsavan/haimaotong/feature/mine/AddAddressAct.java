/*
 * Lets the user create a new address or edit an existing one, depending on the "type" intent extra
 * ("add" or "edit"). In edit mode, the region codes, the region text, the detail text and the id
 * are pre-filled from the serialized AddressBean.ListBean passed as "info". The region picker
 * overwrites the codes and the region text in tvAdd. The toolbar save item validates both texts
 * and then sends either the add or the edit request. After a successful response the screen waits
 * one second, finishes, and posts Event(8) on RxBus, which AddressActivity listens for so that it
 * reloads its list.
 */
package cn.jalsavan.haimaotong.feature.mine;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.basic.BaseActivity;
import cn.jalsavan.haimaotong.basic.MyObserver;
import cn.jalsavan.haimaotong.beans.AddressBean;
import cn.jalsavan.haimaotong.beans.Event;
import cn.jalsavan.haimaotong.beans.MyInfo;
import cn.jalsavan.haimaotong.common.UserManager;
import cn.jalsavan.haimaotong.feature.App;
import cn.jalsavan.haimaotong.net.ApiFactory;
import cn.jalsavan.haimaotong.utils.ChooseUtil;
import cn.jalsavan.haimaotong.widget.RxBus;

import com.bigkoo.pickerview.OptionsPickerView;

import rx.android.schedulers.AndroidSchedulers;

public class AddAddressAct extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_choose_address)
    TextView tvChooseAddress;
    @BindView(R.id.rl_address)
    RelativeLayout rlAddress;
    @BindView(R.id.edit_address)
    EditText editAddress;
    @BindView(R.id.tv_add)
    TextView tvAdd;
    /**
     * Built once in initCity from the district data; onCreate creates it before any tap on
     * rlAddress can reach it.
     */
    private OptionsPickerView pvOptions;
    /**
     * Read once in onCreate; it decides the title, the pre-fill, and which request the save item
     * sends.
     */
    private String type;
    /**
     * Region ids sent to the server. They come from the edit "info" extra or from the last picker
     * selection.
     */
    private String provinceCode;
    private String cityCode;
    private String areaCode;
    /**
     * Address id, set only in edit mode; editaddress sends it so the server knows which record to
     * change.
     */
    private String id;

    /**
     * Created on the activity's thread, so its delayed finish runs on the main thread.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_add_address);
        ButterKnife.bind(this);
        toolbar.setNavigationIcon(R.mipmap.ic_left_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The save item is handled by the menu listener below, which dispatches on type.
        toolbar.inflateMenu(R.menu.menu_save);


        type = getIntent().getStringExtra("type");
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (type.equals("add")) {
                    addAddress();
                } else if (type.equals("edit")) {
                    editaddress();
                }
                return true;
            }
        });
        // In edit mode the codes are pre-set, so saving without reopening the picker sends the
        // original region unchanged.
        if (type.equals("edit")) {
            tvTitle.setText("编辑地址");
            AddressBean.ListBean info = (AddressBean.ListBean) getIntent().getSerializableExtra("info");
            provinceCode = info.getProvince();
            cityCode = info.getCity();
            areaCode = info.getArea();
            tvAdd.setText(info.getAddr());
            editAddress.setText(info.getInfo());
            id = info.getId();

        } else if (type.equals("add")) {
            tvTitle.setText("添加地址");
        }

        initEvent();
    }

    /**
     * Validation runs in a fixed order: region text first, then detail text. Only one toast shows
     * per tap, and no request is sent until both are non-empty after trimming.
     */
    private void editaddress() {
        String address = tvAdd.getText().toString().trim();
        String addDetail = editAddress.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            showToast("请选择所在地区");
        } else if (TextUtils.isEmpty(addDetail)) {
            showToast("请输入详细地址");
        } else {
            setLoading(true);
            addSub().add(ApiFactory.create().editAddress(UserManager.getToken(), id,
                    provinceCode, cityCode, areaCode, addDetail)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MyObserver<MyInfo>(this) {
                        @Override
                        public void next(MyInfo myInfo) {
                            showToast("修改成功");
                            // The one-second delay lets the success toast show before the screen
                            // closes. The event is sent after finish() is called, and the list
                            // screen then refreshes itself.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                    RxBus.get().send(new Event(8));
                                }
                            }, 1000);

                        }
                    }));
        }
    }

    /**
     * Same validation and success path as editaddress, but without an id, so the server creates a
     * new record.
     */
    private void addAddress() {
        String address = tvAdd.getText().toString().trim();
        String addDetail = editAddress.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            showToast("请选择所在地区");
        } else if (TextUtils.isEmpty(addDetail)) {
            showToast("请输入详细地址");
        } else {
            setLoading(true);
            addSub().add(ApiFactory.create().addAddress(UserManager.getToken(),
                    provinceCode, cityCode, areaCode, addDetail)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MyObserver<MyInfo>(this) {
                        @Override
                        public void next(MyInfo myInfo) {
                            showToast("添加成功");
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                    RxBus.get().send(new Event(8));
                                }
                            }, 1000);

                        }
                    }));

        }

    }

    /**
     * The picker is built before the click listener is attached. The null check still guards the
     * show call.
     */
    private void initEvent() {
        initCity();
        rlAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pvOptions != null) {
                    pvOptions.show();
                }
            }
        });
    }

    /**
     * The picker uses three parallel tiers from the district database. Cities are indexed by
     * province, and areas by province then city.
     */
    private void initCity() {
        pvOptions = ChooseUtil.initCityPickView(this,
                App.getDistrictDB().getOptions1Items(),
                App.getDistrictDB().getOptions2Items(),
                App.getDistrictDB().getOptions3Items(),
                new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        // Each tier is indexed by the earlier selections. For example, options1=2
                        // and options2=0 picks the first city of the third province, and its areas
                        // are getOptions3Items().get(2).get(0).
                        String province = App.getDistrictDB().getOptions1Items().get(options1).getFullName();
                        String city = App.getDistrictDB().getOptions2Items().get(options1).get(options2).getFullName();
                        String area = "";
                        provinceCode = App.getDistrictDB().getOptions1Items().get(options1).getId();
                        cityCode = App.getDistrictDB().getOptions2Items().get(options1).get(options2).getId();
                        // Some cities have no area list. Then area stays empty and areaCode is
                        // cleared, so no earlier area is sent.
                        areaCode = null;
                        if (App.getDistrictDB().getOptions3Items().get(options1).get(options2).size() > 0) {
                            area = App.getDistrictDB().getOptions3Items().get(options1).get(options2).get(options3).getFullName();
                            areaCode = App.getDistrictDB().getOptions3Items().get(options1).get(options2).get(options3).getId();
                        }

                        // The picked names are joined with commas, for example "P,C" or "P,C,A".
                        // The validation later only checks that this text is non-empty.
                        if (area.isEmpty()) {
                            tvAdd.setText(province + "," + city);
                        } else {
                            tvAdd.setText(province + "," + city + "," + area);
                        }
                    }
                });
    }
}
