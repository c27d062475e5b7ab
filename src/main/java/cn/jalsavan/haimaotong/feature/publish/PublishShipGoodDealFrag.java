/*
 * Lets the user publish a new ship-parts sale listing, or edit one passed in as the "info"
 * argument, with up to four photos. onViewCreated fills the form from that listing, then initEvent
 * wires up the photo grid, the gallery picker and the title counter. Photos that are picked or
 * deleted are compressed on a background thread into mFiles. publish validates the form, uploads
 * compressed files first when there are any, joins the returned ids with the listing's stored
 * photo_ids, then calls the edit or publish endpoint. Because mList, mFiles and photo_ids are
 * shared by these steps, a publish with new photos has to wait for compression.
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
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import cn.jalsavan.haimaotong.beans.CompanyListBean;
import cn.jalsavan.haimaotong.beans.Event;
import cn.jalsavan.haimaotong.beans.FittingsSalebean;
import cn.jalsavan.haimaotong.beans.OnItemClickListener;
import cn.jalsavan.haimaotong.beans.PhotoBean;
import cn.jalsavan.haimaotong.beans.Termsbean;
import cn.jalsavan.haimaotong.common.UserManager;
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

public class PublishShipGoodDealFrag extends BaseFragment {

  @BindView(R.id.tv_publish) TextView tvPublish;

  @BindView(R.id.recycler_view) RecyclerView recyclerView;
  @BindView(R.id.tv_company) TextView tvCompany;
  @BindView(R.id.edit_title) EditText editTitle;
  @BindView(R.id.tv_much) TextView tvMuch;
  @BindView(R.id.tv_type) TextView tvType;
  @BindView(R.id.tv_ctype) TextView tvCtype;
  @BindView(R.id.edit_name) EditText editName;
  @BindView(R.id.edit_phone) EditText editPhone;
  @BindView(R.id.edit_wechat) EditText editWechat;
  @BindView(R.id.edit_remark) EditText editRemark;
  /**
   * Holds the binding made in onCreateView, which is released in onDestroyView.
   */
  Unbinder unbinder;
  @BindView(R.id.tv_companyAdr)
  EditText tvCompanyAdr;
  private GridPhotoAdapter mAdapter;
  private RxPermissions mRxPermissions;
  /**
   * Photo paths shown in the grid: the stored photos of an edited listing come first and newly
   * picked paths follow them.
   */
  private ArrayList<String> mList = new ArrayList<>();
  /**
   * Compressed files from the latest compress run, and the only files that publish uploads.
   */
  private ArrayList<File> mFiles = new ArrayList<>();
  /**
   * companyId, companyAdr and CtypeId hold ids and values for the selections whose names the text
   * views show, and the ids are what get sent to the server.
   */
  private String companyId="";
  private String companyAdr="";
  private String CtypeId="";
  /**
   * Set only when a listing arrives as an argument; publish checks it to choose between the edit
   * endpoint and the publish endpoint.
   */
  private FittingsSalebean.ListBean info;
  /**
   * Server ids of the stored photos, kept index-aligned with the first entries of mList so that
   * deleting a position removes the matching id.
   */
  private List<String> photo_ids;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.frag_publish_ship_good_deal, container, false);
    unbinder = ButterKnife.bind(this, view);
    return view;
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    mRxPermissions = new RxPermissions(getActivity());
    if (getArguments() != null) {
      // Without an "info" argument the form starts empty and the fragment publishes a new listing.
      info= (FittingsSalebean.ListBean) getArguments().getSerializable("info");
    }
    if (info != null) {
      tvPublish.setText("确认修改");
      tvCompany.setText(info.getCompany());
      companyId = info.getCpid();
      tvCompanyAdr.setText(info.getAddress());
      editTitle.setText(info.getTitle());
      tvCtype.setText(info.getLeixing());
      CtypeId=info.getCtype();
      editName.setText(info.getName());
      editPhone.setText(info.getTel());
      editWechat.setText(info.getWechat());
      editRemark.setText(info.getRemark());
      editWechat.setText(info.getWechat());
      // Stored photos enter mList before any new picks, and the index alignment with photo_ids
      // relies on this order.
      mList.addAll(info.getPhotos());
      photo_ids = info.getPhoto_ids();
    }

    initEvent();

  }

  private void initEvent() {

    recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
    recyclerView.setAdapter(mAdapter = new GridPhotoAdapter(getContext(), mList, 4));
    recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
      @Override public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
          RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        //    我们根据item的position可以得到他现在是第几个item,现在是第(position+1)个
        int colums = position % 4;
        int space = PxUtil.dp2Px(6, getActivity());
        // With four columns, if space comes to 24 px, column 0 gets left 0 and right 18, column 1
        // gets 6 and 12, column 2 gets 12 and 6, and column 3 gets 18 and 0. Every cell therefore
        // loses 18 px, each gap between neighbours is 24 px, and the outer edges get none.
        outRect.left = colums * space / 4;
        outRect.right = space - (colums + 1) * space / 4;
        //每一行间隔只需要top，不需要bottom
        outRect.top = space;
      }
    });
    mAdapter.setListener(new OnItemClickListener() {
      @Override public void onItemClick(View view, int position) {
        switch (view.getId()) {
          case R.id.iv:
            // Only a tap at index mList.size(), one past the last photo, opens the picker; taps on
            // existing photos do nothing here.
            if (position == mList.size()) {
              // The Boolean is true only when both storage read and camera permission are granted.
              mRxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                  .subscribe(new Action1<Boolean>() {
                    @Override public void call(Boolean aBoolean) {
                      if (aBoolean) {
                        // The picker's limit is 4 minus the photos already listed, so with one
                        // photo listed up to three more can be chosen.
                        RxGalleryFinal.with(getContext())
                            .image()
                            .multiple()
                            .maxSize(4-mList.size())
                            .imageLoader(ImageLoaderType.GLIDE)
                            .subscribe(new RxBusResultDisposable<ImageMultipleResultEvent>() {
                              @Override protected void onEvent(ImageMultipleResultEvent imageMultipleResultEvent)
                                  throws Exception {
                                // New picks are appended after the existing paths, and then the
                                // whole list is recompressed, not only the new files.
                                for (int i = 0; i < imageMultipleResultEvent.getResult().size(); i++) {
                                  mList.add(imageMultipleResultEvent.getResult().get(i).getThumbnailSmallPath());
                                }
                                mAdapter.notifyDataSetChanged();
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
            // mFiles is cleared and rebuilt by compress() while newly picked photos remain; a
            // deleted stored photo also drops its id.
            mFiles.clear();
            // This guard keeps the deletion of a newly picked photo, whose position lies past the
            // stored ids, from touching photo_ids.
            if (photo_ids != null && position < photo_ids.size()) {
              photo_ids.remove(position);
            }
            mList.remove(position);
            mAdapter.notifyDataSetChanged();
            // Recompression runs only while new photos remain; with only stored photos left,
            // mFiles stays empty, which publish treats as the edit-only case.
            if (mList.size() > (photo_ids == null ? 0 : photo_ids.size())) {
              compress(mList);
            }
            break;
        }
      }
    });


    editTitle.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override public void afterTextChanged(Editable s) {
        // The counter reports the raw length, spaces included, against 50, so twelve characters
        // show "12/50".
        tvMuch.setText(s.length() + "/50");
      }
    });
  }



  @OnClick({
      R.id.tv_type,R.id.tv_company,R.id.tv_ctype,
      R.id.tv_publish})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.tv_publish:
        publish();
        break;
      case R.id.tv_company:
        // Request code 800 must match the check in onActivityResult, which reads the chosen
        // company back.
        startActivityForResult(new Intent(getContext(), CompanyActivity.class).putExtra("from","publish"),800);
        break;

      case R.id.tv_ctype:
        getType();
        break;
    }
  }

  private void publish() {
    String company = tvCompany.getText().toString().trim();
    // This local shadows the field and is read from the editable address view, so an address typed
    // by hand is what gets sent.
    String companyAdr = tvCompanyAdr.getText().toString().trim();

    String title = editTitle.getText().toString().trim();
    String ctype = tvCtype.getText().toString().trim();
    String name = editName.getText().toString().trim();
    String phone = editPhone.getText().toString().trim();
    String wechat = editWechat.getText().toString().trim();
    String remark = editRemark.getText().toString().trim();
    // Checks run in this order and stop at the first empty required field; company, address,
    // WeChat and remark may be left empty.
    if (TextUtils.isEmpty(title)) {
      showToast("请填写经营产品");
      return;
    } else if (TextUtils.isEmpty(ctype)) {
      showToast("请选择配件类型");
      return;
    }else if (TextUtils.isEmpty(name)) {
      showToast("请填写联系人");
      return;
    }else if (TextUtils.isEmpty(phone)) {
      showToast("请填写联系方式");
      return;
    }
    // Loading is switched on before any branch, and the "still processing" branch below switches
    // it back off itself.
    setLoading(true);
    // With no photos listed, the photo id argument is an empty string.
    if (mList.size() == 0) {
      if (info != null) {
        addSub().add(ApiFactory.create()
            .fittingsSaleEdit(UserManager.getToken(), company, companyId, companyAdr,
                title, CtypeId, name, phone,
                wechat, "", remark,info.getId())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new MyObserver<String>(this) {
              @Override public void next(String s) {
                RxBus.get().send(new Event(22));
                showToast("船配出售编辑成功！");
                getActivity().finish();
              }
            })
        );
      } else {
        addSub().add(ApiFactory.create()
            .fittingsSalepublish(UserManager.getToken(), company, companyId, companyAdr,
                title, CtypeId, name, phone,
                wechat, "", remark)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new MyObserver<String>(this) {
              @Override public void next(String s) {
                showToast("船配出售发布成功！");
                // The activity closes 2000 ms after the toast rather than at once; the null check
                // skips finishing if the fragment has lost its activity by then.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                  public void run() {
                    if(info!=null){
                      RxBus.get().send(new Event(22));
                    }
                    if (getActivity() != null) {
                      getActivity().finish();
                    }
                  }
                }, 2000);
              }
            })
        );
      }
    }  else {
      // Photos are present but may not have been compressed yet; with an empty mFiles, new photos
      // make the user wait and stored photos alone go to the edit-only branch below.
      if (mFiles != null && mFiles.size() > 0) {
        Map<String, RequestBody> params = new HashMap<>();
        for (int i = 0; i < mFiles.size(); i++) {
          // Files whose path contains "http" are skipped, which leaves a gap in the photoN
          // numbering at their index.
          if (!mFiles.get(i).toString().contains("http")) {
            RequestBody image = RequestBody.create(MediaType.parse("image/jpeg;charset=utf-8"), mFiles.get(i));
            // The key carries the filename into the multipart header, so index 0 with file a.jpg
            // becomes photo1";filename="a.jpg.
            params.put("photo" + (i + 1) + "\";" + "filename=\"" + mFiles.get(i).getName(), image);
          }
        }
        addSub().add(ApiFactory.create()
            .uploadFile(params)
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap(new Func1<BaseResponse<PhotoBean>, Observable<BaseResponse<String>>>() {
              @Override public Observable<BaseResponse<String>> call(BaseResponse<PhotoBean> photoBeanBaseResponse) {
                // A return code other than "0000" throws inside flatMap, so the chain ends in an
                // error and neither endpoint is called.
                if (!photoBeanBaseResponse.getReturnNo().equals("0000")) {
                  throw new RuntimeException("上传图片失败");
                }
                // New upload ids come first and stored ids are appended after them, so the server
                // receives a list such as [57, 58, 12].
                List<Integer> ids = photoBeanBaseResponse.getContent().getIds();

                if(photo_ids!=null&&photo_ids.size()>0) {
                  for (int i = 0; i < photo_ids.size(); i++) {
                    if (!TextUtils.isEmpty(photo_ids.get(i))) {
                      // Blank entries are skipped and the rest are trimmed before parsing, so "
                      // 12" becomes 12.
                      ids.add(Integer.valueOf(photo_ids.get(i).trim()));
                    }
                  }
                }

                // The list's toString with its brackets cut off gives the comma list the API
                // takes, so [57, 12] becomes "57, 12". In edit mode fittingsSaleEdit is called
                // with the listing id; otherwise fittingsSalepublish is called.
                return info!=null?ApiFactory.create().fittingsSaleEdit(UserManager.getToken(),company, companyId, companyAdr,
                    title, CtypeId, name, phone,
                    wechat, ids.toString().substring(1, ids.toString().length() -1),//串换成接口的数组字符串id格式
                    remark,info.getId())
                    .subscribeOn(Schedulers.io()):
                    ApiFactory.create().fittingsSalepublish(UserManager.getToken(), company, companyId, companyAdr,
                        title, CtypeId, name, phone,
                        wechat, ids.toString().substring(1, ids.toString().length() -1),//串换成接口的数组字符串id格式
                        remark)
                        .subscribeOn(Schedulers.io());
              }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new MyObserver<String>(this) {
              @Override public void next(String s) {
                if(info!=null){
                  showToast("船配出售编辑成功！");
                }else {
                  showToast("船配出售发布成功！");
                }
                // The same 2000 ms delay applies here, and Event(22) is sent on RxBus only when a
                // listing was being edited.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                  public void run() {
                    if(info!=null){
                      RxBus.get().send(new Event(22));
                    }
                    if (getActivity() != null) {
                      getActivity().finish();
                    }
                  }
                }, 2000);

              }
            })
        );
      } else if (mList.size() > (photo_ids == null ? 0 : photo_ids.size())) {
        // New photos are listed but no compressed file has arrived in mFiles yet, so publishing is
        // refused and loading is cleared to let the user try again.
        setLoading(false);
        showToast("图片处理中，请稍后再试");
      } else {
        // Reached with only stored photos listed, and uses info and photo_ids, which are only set
        // in edit mode.
        addSub().add(ApiFactory.create()
            .fittingsSaleEdit(UserManager.getToken(), company, companyId, companyAdr,
                title, CtypeId, name, phone,
                wechat, photo_ids.toString().substring(1, photo_ids.toString().length() -1),
                remark,info.getId())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new MyObserver<String>(this) {
              @Override public void next(String s) {
                RxBus.get().send(new Event(22));
                showToast("船配出售编辑成功！");
                getActivity().finish();
              }
            })
        );
      }
    }
  }

  private void getType() {
    setLoading(true);
    addSub().add(ApiFactory.create()
        .getTerms("53 ")
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new MyObserver<List<Termsbean>>(this) {
          @Override public void next(List<Termsbean> termsbeen) {
            final List<String> strings = new ArrayList<>();
            final List<String> ids = new ArrayList<>();
            // Titles and ids are filled in parallel, so the picker's selected index options1 picks
            // both the shown title and the CtypeId that publish sends.
            for (int i = 0; i < termsbeen.size(); i++) {
              strings.add(i, termsbeen.get(i).getTitle());
              ids.add(i, termsbeen.get(i).getId());//获取ids对应选择的数据
            }
            final OptionsPickerView pickerView = ChooseUtil.initPickview(getContext(), "配件类型", strings,
                new OptionsPickerView.OnOptionsSelectListener() {
                  @Override public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    tvCtype.setText(strings.get(options1));
                    CtypeId = ids.get(options1);
                  }
                });
            pickerView.show();
          }
        }));
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only a successful return from the company picker started with code 800 is handled, and the
    // chosen company's operator and phone overwrite whatever was typed.
    if (requestCode == 800 && resultCode == Activity.RESULT_OK) {
      companyId=data.getStringExtra("id");
      companyAdr=data.getStringExtra("companyAdr");
      tvCompanyAdr.setText(companyAdr);
      tvCompany.setText(data.getStringExtra("companyName"));
      CompanyListBean.ListBean listBean = (CompanyListBean.ListBean) data.getSerializableExtra("info");
      editName.setText(listBean.getOperator());
      editPhone.setText(listBean.getPhone());

    }

  }

  private void compress(final ArrayList<String> list) {
    // Clearing happens on the calling thread before the worker starts, so files from an earlier
    // run are dropped even if the new run fails.
    mFiles.clear();
    new Thread(new Runnable() {
      @Override public void run() {
        // Each onSuccess appends one compressed file to mFiles; a failure is logged and shown as a
        // toast, and that file is left out.
        Luban.get(getContext()).loadList(list).putGear(3).
            setCompressListener(new OnCompressListener() {
              @Override public void onStart() {
                Log.e("start", "start");
              }

              @Override public void onSuccess(File file) {
                mFiles.add(file);
              }

              @Override public void onError(Throwable e) {
                Log.wtf("error", e);
                showToast(e.getMessage());
              }
            }).launch();
      }
    }).start();
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    // Releases the view references bound in onCreateView, so the bound views must not be used
    // after this point.
    unbinder.unbind();
  }
}
