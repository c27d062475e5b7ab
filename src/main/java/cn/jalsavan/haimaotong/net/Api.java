/*
 * Declares the backend's HTTP endpoints as a Retrofit service interface. Retrofit generates a
 * proxy for it, and each call of a method builds one request on that method's relative path,
 * resolved against the base URL of the Retrofit instance that created the proxy. Most methods are
 * POSTs whose @Field arguments become an application/x-www-form-urlencoded body. getVersion is the
 * one GET, uploadFile is the one multipart request, and a few POSTs take no arguments at all. Each
 * method returns an RxJava 1 Observable of BaseResponse, so nothing is sent until something
 * subscribes. Paths group by prefix: search, product, manage, collection, center, login, address,
 * info and uploads.
 */
package cn.jalsavan.haimaotong.net;

import cn.jalsavan.haimaotong.basic.BaseResponse;
import cn.jalsavan.haimaotong.beans.AddressBean;
import cn.jalsavan.haimaotong.beans.AddressInfo;
import cn.jalsavan.haimaotong.beans.ApplyBean;
import cn.jalsavan.haimaotong.beans.BannerBean;
import cn.jalsavan.haimaotong.beans.BuildList;
import cn.jalsavan.haimaotong.beans.BuildManageBean;
import cn.jalsavan.haimaotong.beans.CartageCarBean;
import cn.jalsavan.haimaotong.beans.CartageGoodsBean;
import cn.jalsavan.haimaotong.beans.CartageList;
import cn.jalsavan.haimaotong.beans.CertificateBean;
import cn.jalsavan.haimaotong.beans.CompanyListBean;
import cn.jalsavan.haimaotong.beans.Countbean;
import cn.jalsavan.haimaotong.beans.FinanceList;
import cn.jalsavan.haimaotong.beans.FittingsBuyBean;
import cn.jalsavan.haimaotong.beans.FittingsList;
import cn.jalsavan.haimaotong.beans.FittingsSalebean;
import cn.jalsavan.haimaotong.beans.FuelList;
import cn.jalsavan.haimaotong.beans.FuelManageBean;
import cn.jalsavan.haimaotong.beans.GoodBean;
import cn.jalsavan.haimaotong.beans.GoodsList;
import cn.jalsavan.haimaotong.beans.GuideListBean;
import cn.jalsavan.haimaotong.beans.HeadPictureBean;
import cn.jalsavan.haimaotong.beans.HuopandateBean;
import cn.jalsavan.haimaotong.beans.InfoBean;
import cn.jalsavan.haimaotong.beans.InsuranceList;
import cn.jalsavan.haimaotong.beans.LawList;
import cn.jalsavan.haimaotong.beans.Lawservicebean;
import cn.jalsavan.haimaotong.beans.Loginbean;
import cn.jalsavan.haimaotong.beans.MyInfo;
import cn.jalsavan.haimaotong.beans.NewsList;
import cn.jalsavan.haimaotong.beans.NoticeInfo;
import cn.jalsavan.haimaotong.beans.NoticeList;
import cn.jalsavan.haimaotong.beans.OilbulkBean;
import cn.jalsavan.haimaotong.beans.OilbulkList;
import cn.jalsavan.haimaotong.beans.OtherList;
import cn.jalsavan.haimaotong.beans.OtherServiceBean;
import cn.jalsavan.haimaotong.beans.PersonStatus;
import cn.jalsavan.haimaotong.beans.PhotoBean;
import cn.jalsavan.haimaotong.beans.PortListBean;
import cn.jalsavan.haimaotong.beans.RecruitBean;
import cn.jalsavan.haimaotong.beans.RecruitList;
import cn.jalsavan.haimaotong.beans.RoleList;
import cn.jalsavan.haimaotong.beans.SaildateList;
import cn.jalsavan.haimaotong.beans.ShipBuyBean;
import cn.jalsavan.haimaotong.beans.ShipLetBean;
import cn.jalsavan.haimaotong.beans.ShipListBean;
import cn.jalsavan.haimaotong.beans.ShipRentBean;
import cn.jalsavan.haimaotong.beans.ShipRentList;
import cn.jalsavan.haimaotong.beans.ShipsaleBean;
import cn.jalsavan.haimaotong.beans.ShiptradeList;
import cn.jalsavan.haimaotong.beans.StatusInfo;
import cn.jalsavan.haimaotong.beans.Termsbean;
import cn.jalsavan.haimaotong.beans.UserBean;
import cn.jalsavan.haimaotong.beans.VersionBean;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;

import rx.Observable;

/**
 * Retrofit checks a method's annotations when that method is first invoked, unless eager
 * validation is enabled on the Retrofit instance. A wrong annotation here therefore compiles and
 * only fails when the method is called. The rx.Observable return type needs an RxJava 1 call
 * adapter on the Retrofit instance. With that adapter, each subscription runs a fresh HTTP call,
 * so subscribing twice to one Observable sends the request twice. A 2xx reply reaches onNext as
 * the decoded BaseResponse, whatever it reports inside. A non-2xx status, a network failure or a
 * body the converter cannot read goes to onError instead.
 */
public interface Api {

    @POST("search/get_banners")
    Observable<BaseResponse<List<BannerBean>>> getBanner();

    //港口列表

    @POST("search/get_port")
    Observable<BaseResponse<List<PortListBean>>> getPortList();

    @FormUrlEncoded
    @POST("center/index")
    Observable<BaseResponse<InfoBean>> getInfo(@Field("token") String token);
    //消息通知的个数

    @POST("search/get_count_an")
    Observable<BaseResponse<Countbean>> getcount();

    /**
     * This is a paged list. Retrofit renders the int limit and page as decimal text and adds the
     * pairs in parameter order, so getNoticeList("abc", 10, 2) posts token=abc&limit=10&page=2.
     * Primitive ints cannot be null, so limit and page appear in every request, while a null
     * String argument is left out of the body. Nothing here bounds either number, so zero or
     * negative values are sent as given. The same token, limit and page trio recurs in most of the
     * list methods below, and they page the same way from this side.
     */
    @FormUrlEncoded
    @POST("search/get_notice_list")
    Observable<BaseResponse<NoticeList>> getNoticeList(@Field("token") String token, @Field("limit") int limit, @Field("page") int page);

    /**
     * The item key goes out under id exactly as the caller's String, with no check here for
     * emptiness or format, next to the token. NoticeInfo is decoded from the reply. getNoticenum,
     * just below, is typed BaseResponse<String>, so its wrapped value reaches the subscriber as
     * text. Any count in it has to be parsed there, for example with Integer.parseInt, which
     * throws NumberFormatException on text that is not a whole number. getcount, above, sends
     * neither token nor body and decodes into Countbean.
     */
    @FormUrlEncoded
    @POST("search/notice_info")
    Observable<BaseResponse<NoticeInfo>> getNoticeInfo(@Field("token") String token, @Field("id") String id);

    //通知数量

    @FormUrlEncoded
    @POST("search/notice_num")
    Observable<BaseResponse<String>> getNoticenum(@Field("token") String token);
    //船舶交易列表

    @FormUrlEncoded
    @POST("search/get_shiptrade_list")
    Observable<BaseResponse<ShiptradeList>> getShiptradeList(@Field("type") int type, @Field("token") String token, @Field("shiptype") String shiptype, @Field("mindun") String mindun,
                                                             @Field("maxdun") String maxdun, @Field("limit") int limit, @Field("page") int page);

    //船舶租赁列表

    @FormUrlEncoded
    @POST("search/get_shiprent_list")
    Observable<BaseResponse<ShipRentList>> getShiprentList(@Field("type") int type, @Field("token") String token, @Field("shiptype") String shiptype, @Field("mindun") String mindun,
                                                           @Field("maxdun") String maxdun, @Field("minprice") String minprice, @Field("maxprice") String maxprice, @Field("limit") int limit, @Field("page") int page);


    //动态分类列表

    @FormUrlEncoded
    @POST("search/get_news_list")
    Observable<BaseResponse<NewsList>> getNewsList(@Field("cid") String cid, @Field("token") String token, @Field("limit") int limit, @Field("page") int page);

    //货盘分类列表

    @FormUrlEncoded
    @POST("search/get_goods_list")
    Observable<BaseResponse<GoodsList>> getGoodslist(@Field("type") int type, @Field("token") String token, @Field("mindun") String mindun,
                                                     @Field("maxdun") String maxdun, @Field("airline") String airline, @Field("startport") String startport,
                                                     @Field("endport") String endport, @Field("limit") int limit, @Field("page") int page);

    /**
     * The filters go out as form pairs beside type, token, limit and page. mindun, maxdun, zhaddr
     * and xhaddr are Strings, so a null filter is dropped from the body entirely, while the int
     * type is always sent. For example, type 1, token abc, mindun null, maxdun 500, zhaddr null,
     * xhaddr null, limit 10, page 1 produce type=1&token=abc&maxdun=500&limit=10&page=1.
     * getShiptradeList, getShiprentList, getGoodslist and getRecruitList mix an int type, String
     * filters and int paging in the same way, each with its own filter keys.
     */
    @FormUrlEncoded
    @POST("search/get_cartage_list")
    Observable<BaseResponse<CartageList>> getCartageList(@Field("type") int type, @Field("token") String token, @Field("mindun") String mindun,
                                                         @Field("maxdun") String maxdun, @Field("zhaddr") String zhaddr, @Field("xhaddr") String xhaddr,
                                                         @Field("limit") int limit, @Field("page") int page);

    //招聘列表

    @FormUrlEncoded
    @POST("search/get_recruit_list")
    Observable<BaseResponse<RecruitList>> getRecruitList(@Field("type") int type, @Field("token") String token, @Field("post") String post, @Field("require") String require,
                                                         @Field("airline") String airline, @Field("limit") int limit, @Field("page") int page);

    //发布求职

    @FormUrlEncoded
    @POST("product/apply_publish")
    Observable<BaseResponse<String>> applyPublish(@Field("token") String token, @Field("name") String name, @Field("place") String place, @Field("require") String require,
                                                  @Field("post") String post, @Field("shiptype") String shiptype, @Field("load") String load,
                                                  @Field("power") String power, @Field("airline") String airline, @Field("age") String age,
                                                  @Field("salary") String salary, @Field("exp") String exp, @Field("photos") String photos,
                                                  @Field("tel") String tel, @Field("wechat") String wechat, @Field("remark") String remark);

    //编辑求职

    @FormUrlEncoded
    @POST("manage/apply_edit")
    Observable<BaseResponse<String>> applyedit(@Field("token") String token, @Field("name") String name, @Field("place") String place, @Field("require") String require,
                                               @Field("post") String post, @Field("shiptype") String shiptype, @Field("load") String load,
                                               @Field("power") String power, @Field("airline") String airline, @Field("age") String age,
                                               @Field("salary") String salary, @Field("exp") String exp, @Field("photos") String photos,
                                               @Field("tel") String tel, @Field("wechat") String wechat, @Field("remark") String remark, @Field("id") String id);


    //发布招聘

    @FormUrlEncoded
    @POST("product/recruit_publish")
    Observable<BaseResponse<String>> recruitPublish(@Field("token") String token, @Field("title") String title, @Field("shipname") String shipname, @Field("shiptype") String shiptype,
                                                    @Field("load") String load, @Field("airline") String airline, @Field("post") String post,
                                                    @Field("require") String require, @Field("salary") String salary, @Field("address") String address,
                                                    @Field("contacts") String contacts, @Field("tel") String tel, @Field("photos") String photos,
                                                    @Field("wechat") String wechat, @Field("remark") String remark, @Field("cpid") String cpid);

    //编辑招聘

    @FormUrlEncoded
    @POST("manage/recruit_edit")
    Observable<BaseResponse<String>> recruitedit(@Field("token") String token, @Field("title") String title, @Field("shipname") String shipname, @Field("shiptype") String shiptype,
                                                 @Field("load") String load, @Field("airline") String airline, @Field("post") String post,
                                                 @Field("require") String require, @Field("salary") String salary, @Field("address") String address,
                                                 @Field("contacts") String contacts, @Field("tel") String tel, @Field("photos") String photos,
                                                 @Field("wechat") String wechat, @Field("remark") String remark, @Field("cpid") String cpid, @Field("id") String id);
    /**
     * Carries the sixteen fields of saildatePublish, further down, in the same order, and appends
     * id as the seventeenth to name the record being changed. Every argument here, type and
     * hideship included, is a String. Two swapped arguments therefore still compile and reach the
     * server under each other's keys, because only argument position ties a value to its key.
     * getSaildataList takes type as an int while publish and edit take a String, so a caller
     * converts it. For example, String.valueOf(1) gives "1", which puts the same type=1 on the
     * wire.
     */
    @FormUrlEncoded
    @POST("manage/saildate_edit")
    Observable<BaseResponse<String>> saildateEdit(@Field("token") String token, @Field("type") String type, @Field("shipid") String shipid, @Field("hideship") String hideship,
                                                  @Field("emptyport") String emptyport, @Field("fid") String fid, @Field("emptydate") String emptydate,
                                                  @Field("days") String days, @Field("airline") String airline, @Field("load") String load,
                                                  @Field("name") String name, @Field("tel") String tel, @Field("wechat") String wechat,
                                                  @Field("remark") String remark, @Field("content") String content, @Field("photos") String photos, @Field("id") String id);

    /**
     * Sends thirteen String fields, with cpid and servarea last. otherServiceEdit below does not
     * append id at the end. It inserts id between cpid and servarea, making id the thirteenth
     * argument and servarea the fourteenth. Code that reuses publish arguments for an edit must
     * put id in that slot, not after servarea. Otherwise the server receives the servarea value
     * under id and the id under servarea, and the compiler cannot catch it because both are
     * Strings. A null for any field removes that key from the body instead of sending an empty
     * pair.
     */
    @FormUrlEncoded
    @POST("product/other_service_publish")
    Observable<BaseResponse<String>> otherServicePublish(@Field("token") String token, @Field("company") String company, @Field("address") String address, @Field("servitem") String servitem,
                                                         @Field("aptitude") String aptitude, @Field("servtype") String servtype, @Field("name") String name,
                                                         @Field("tel") String tel, @Field("wechat") String wechat, @Field("photos") String photos,
                                                         @Field("remark") String remark, @Field("cpid") String cpid, @Field("servarea") String servarea);
    //编辑其他服务

    @FormUrlEncoded
    @POST("manage/other_service_edit")
    Observable<BaseResponse<String>> otherServiceEdit(@Field("token") String token, @Field("company") String company, @Field("address") String address, @Field("servitem") String servitem,
                                                      @Field("aptitude") String aptitude, @Field("servtype") String servtype, @Field("name") String name,
                                                      @Field("tel") String tel, @Field("wechat") String wechat, @Field("photos") String photos,
                                                      @Field("remark") String remark, @Field("cpid") String cpid,@Field("id") String id, @Field("servarea") String servarea);

    //修造服务列表

    @FormUrlEncoded
    @POST("search/get_build_list")
    Observable<BaseResponse<BuildList>> getBuildList(@Field("port") String port, @Field("token") String token, @Field("servarea") String servarea
            , @Field("limit") int limit, @Field("page") int page);

    //配件列表

    @FormUrlEncoded
    @POST("search/get_fittings_list")
    Observable<BaseResponse<FittingsList>> getFittingsList(@Field("type") int type, @Field("token") String token, @Field("ctype") String ctype, @Field("limit") int limit, @Field("page") int page);

    //发布货盘

    @FormUrlEncoded
    @POST("product/goods_publish")
    Observable<BaseResponse<String>> goodsPublish(@Field("token") String token, @Field("type") String type, @Field("title") String title, @Field("shouzai") String shouzai,
                                                  @Field("days") String days, @Field("sztype") String sztype, @Field("mindun") String mindun,
                                                  @Field("maxdun") String maxdun, @Field("airline") String airline, @Field("startport") String startport,
                                                  @Field("sfid") String sfid, @Field("endport") String endport, @Field("efid") String efid,
                                                  @Field("price") String price, @Field("pricetype") String pricetype, @Field("tax") String tax,
                                                  @Field("hideprice") String hideprice, @Field("company") String company, @Field("cpid") String cpid,
                                                  @Field("name") String name, @Field("tel") String tel, @Field("wechat") String wechat,
                                                  @Field("remark") String remark, @Field("photos") String photos);

    //发布油气散货收购

    @FormUrlEncoded
    @POST("product/oilbulk_buy_publish")
    Observable<BaseResponse<String>> oilbulkbuypublish(@Field("token") String token, @Field("title") String title, @Field("goodstype") String goodstype,
                                                       @Field("price") String price, @Field("tax") String tax, @Field("hideprice") String hideprice,
                                                       @Field("num") String num, @Field("index") String index, @Field("company") String company,
                                                       @Field("cpid") String cpid, @Field("name") String name, @Field("tel") String tel,
                                                       @Field("wechat") String wechat, @Field("remark") String remark, @Field("cid") String cid,
                                                       @Field("photos") String photos);

    //编辑油气散货收购

    @FormUrlEncoded
    @POST("manage/oilbulk_buy_edit")
    Observable<BaseResponse<String>> oilbulkbuyEdit(@Field("token") String token, @Field("title") String title, @Field("goodstype") String goodstype,
                                                    @Field("price") String price, @Field("tax") String tax, @Field("hideprice") String hideprice,
                                                    @Field("num") String num, @Field("index") String index, @Field("company") String company,
                                                    @Field("cpid") String cpid, @Field("name") String name, @Field("tel") String tel,
                                                    @Field("wechat") String wechat, @Field("remark") String remark, @Field("cid") String cid,
                                                    @Field("id") String id, @Field("photos") String photos);

    //发布油气散货出售

    @FormUrlEncoded
    @POST("product/oilbulk_sale_publish")
    Observable<BaseResponse<String>> oilbulksalepublish(@Field("token") String token, @Field("title") String title, @Field("goodstype") String goodstype,
                                                        @Field("price") String price, @Field("tax") String tax, @Field("hideprice") String hideprice,
                                                        @Field("num") String num, @Field("index") String index, @Field("goodsaddr") String goodsaddr,
                                                        @Field("company") String company, @Field("cpid") String cpid, @Field("name") String name,
                                                        @Field("tel") String tel, @Field("wechat") String wechat, @Field("remark") String remark,
                                                        @Field("photos") String photos, @Field("cid") String cid);

    //编辑油气散货出售

    @FormUrlEncoded
    @POST("manage/oilbulk_sale_edit")
    Observable<BaseResponse<String>> oilbulksaleEdit(@Field("token") String token, @Field("title") String title, @Field("goodstype") String goodstype,
                                                     @Field("price") String price, @Field("tax") String tax, @Field("hideprice") String hideprice,
                                                     @Field("num") String num, @Field("index") String index, @Field("goodsaddr") String goodsaddr,
                                                     @Field("company") String company, @Field("cpid") String cpid, @Field("name") String name,
                                                     @Field("tel") String tel, @Field("wechat") String wechat, @Field("remark") String remark,
                                                     @Field("cid") String cid, @Field("photos") String photos, @Field("id") String id);


    /**
     * Purchase and sale postings of fittings share a layout of eleven String fields and differ
     * only in the fifth. This method sends fittype where fittingsSalepublish sends title. Their
     * edit counterparts, fittingsBuyEdit and fittingsSaleEdit, repeat the same layout and add id
     * as the twelfth and final field. Switching a call from publish to edit therefore means
     * appending one argument. The reply is BaseResponse<String>, so whatever result the server
     * places in the wrapper reaches the subscriber as text through onNext.
     */
    @FormUrlEncoded
    @POST("product/fittings_buy_publish")
    Observable<BaseResponse<String>> fittingsBuypublish(@Field("token") String token, @Field("company") String company, @Field("cpid") String cpid, @Field("address") String address,
                                                        @Field("fittype") String fittype, @Field("ctype") String ctype, @Field("name") String name,
                                                        @Field("tel") String tel, @Field("wechat") String wechat, @Field("photos") String photos,
                                                        @Field("remark") String remark);

    /**
     * The fields follow fuelPublish one for one, with id appended after cpid, fifteen Strings in
     * all. Unlike getFuelList, where type is an int, type here is a String. A caller holding an
     * int converts it first, and the body carries whatever text that conversion yields. For
     * example, String.valueOf(2) gives type=2, the same pair getFuelList would send for 2. port
     * and fid travel as two separate keys side by side. addtype and oil are likewise plain text
     * fields with no check on this side.
     */
    @FormUrlEncoded
    @POST("manage/fuel_edit")
    Observable<BaseResponse<String>> fuelEdit(@Field("token") String token, @Field("type") String type, @Field("company") String company, @Field("address") String address,
                                              @Field("addtype") String addtype, @Field("port") String port, @Field("fid") String fid,
                                              @Field("oil") String oil, @Field("name") String name, @Field("tel") String tel,
                                              @Field("wechat") String wechat, @Field("photos") String photos, @Field("remark") String remark,
                                              @Field("cpid") String cpid, @Field("id") String id);

    /**
     * Fourteen fields match buildPublish below in the same order, and id is appended last as the
     * fifteenth. servport and fid sit next to each other as separate keys, as do servitem and
     * servarea. All values are Strings, so position alone decides which key a value is filed
     * under. The reply is a BaseResponse<String>. A non-2xx status or an unreadable body goes to
     * onError, while a 2xx reply always reaches onNext, even if the wrapper reports a refusal.
     */
    @FormUrlEncoded
    @POST("manage/build_edit")
    Observable<BaseResponse<String>> buildEdit(@Field("token") String token, @Field("company") String company, @Field("cpid") String cpid,
                                               @Field("address") String address, @Field("aptitude") String aptitude, @Field("servport") String servport,
                                               @Field("fid") String fid, @Field("servitem") String servitem, @Field("servarea") String servarea,
                                               @Field("name") String name, @Field("tel") String tel, @Field("wechat") String wechat,
                                               @Field("photos") String photos, @Field("remark") String remark, @Field("id") String id);

    /**
     * Sends fourteen String fields with remark last. getBuildList filters by keys named port and
     * servarea, while this posting sends servport and servarea. port and servport are distinct
     * form keys, so a value published as servport has to be passed explicitly to the port
     * parameter if it is reused as a list filter. A null for any argument drops that key from the
     * form body. buildEdit above takes the same arguments in the same order plus a trailing id.
     */
    @FormUrlEncoded
    @POST("product/build_publish")
    Observable<BaseResponse<String>> buildPublish(@Field("token") String token, @Field("company") String company, @Field("cpid") String cpid, @Field("address") String address, @Field("aptitude") String aptitude,
                                                  @Field("servport") String servport, @Field("fid") String fid, @Field("servitem") String servitem,
                                                  @Field("servarea") String servarea, @Field("name") String name, @Field("tel") String tel,
                                                  @Field("wechat") String wechat, @Field("photos") String photos,
                                                  @Field("remark") String remark);


    /**
     * Same eleven-field layout as fittingsBuypublish, except that the fifth key is title rather
     * than fittype. Passing a purchase form's arguments here would send the fittype value under
     * title without any compile error. ctype, sent sixth in both, is also the filter key of
     * getFittingsList, which pairs it with an int type and paging and decodes FittingsList. The
     * manage and collection lists for these postings decode FittingsBuyBean and FittingsSalebean
     * instead.
     */
    @FormUrlEncoded
    @POST("product/fittings_sale_publish")
    Observable<BaseResponse<String>> fittingsSalepublish(@Field("token") String token, @Field("company") String company, @Field("cpid") String cpid, @Field("address") String address,
                                                         @Field("title") String title, @Field("ctype") String ctype, @Field("name") String name,
                                                         @Field("tel") String tel, @Field("wechat") String wechat, @Field("photos") String photos,
                                                         @Field("remark") String remark);

    /**
     * Identical to fittingsBuypublish plus id as the twelfth and last key. A 2xx reply is
     * delivered through onNext as a BaseResponse<String> whatever it says inside, so any result
     * the server reports in that wrapper has to be read by the subscriber. Only transport errors,
     * non-2xx statuses and bodies the converter cannot parse go to onError. Each subscription
     * resends the whole form, so resubscribing after an error submits the edit again.
     */
    @FormUrlEncoded
    @POST("manage/fittings_buy_edit")
    Observable<BaseResponse<String>> fittingsBuyEdit(@Field("token") String token, @Field("company") String company, @Field("cpid") String cpid, @Field("address") String address,
                                                     @Field("fittype") String fittype, @Field("ctype") String ctype, @Field("name") String name,
                                                     @Field("tel") String tel, @Field("wechat") String wechat, @Field("photos") String photos,
                                                     @Field("remark") String remark, @Field("id") String id);

    /**
     * Identical to fittingsSalepublish plus id as the twelfth and last key. Removing a posting
     * goes through delete at the end of this interface, which takes cid and id and posts to one
     * path for every kind. Collections are removed with cid and mid through cancelCollect or
     * deleteCollection instead. id and mid are distinct keys, so an identifier put in the wrong
     * argument reaches the server under the other name.
     */
    @FormUrlEncoded
    @POST("manage/fittings_sale_edit")
    Observable<BaseResponse<String>> fittingsSaleEdit(@Field("token") String token, @Field("company") String company, @Field("cpid") String cpid, @Field("address") String address,
                                                      @Field("title") String title, @Field("ctype") String ctype, @Field("name") String name,
                                                      @Field("tel") String tel, @Field("wechat") String wechat, @Field("photos") String photos,
                                                      @Field("remark") String remark, @Field("id") String id);

    //燃油列表

    @FormUrlEncoded
    @POST("search/get_fuel_list")
    Observable<BaseResponse<FuelList>> getFuelList(@Field("type") int type, @Field("token") String token, @Field("port") String port, @Field("limit") int limit, @Field("page") int page);

    //油气散货列表

    @FormUrlEncoded
    @POST("search/get_oilbulk_list")
    Observable<BaseResponse<OilbulkList>> getOilbulkList(@Field("type") int type, @Field("cid") String cid, @Field("token") String token, @Field("goodstype") String goodstype,
                                                         @Field("goodsaddr") String goodsaddr, @Field("limit") int limit, @Field("page") int page);

    /**
     * The body follows parameter order: it starts token, type, company, address and ends
     * ...remark=...&cpid=..., fourteen pairs in all. fuelEdit adds id after cpid, so its body ends
     * ...&cpid=...&id=.... type is a String here, while getFuelList and fuelManage take type as an
     * int and a String respectively. Callers converting between the lists and this posting must
     * therefore format the value as text. A null argument drops its pair rather than sending empty
     * text.
     */
    @FormUrlEncoded
    @POST("product/fuel_publish")
    Observable<BaseResponse<String>> fuelPublish(@Field("token") String token, @Field("type") String type, @Field("company") String company, @Field("address") String address,
                                                 @Field("addtype") String addtype, @Field("port") String port, @Field("fid") String fid,
                                                 @Field("oil") String oil, @Field("name") String name, @Field("tel") String tel,
                                                 @Field("wechat") String wechat, @Field("photos") String photos, @Field("remark") String remark,
                                                 @Field("cpid") String cpid);

    //其他服务

    @FormUrlEncoded
    @POST("search/get_other_list")
    Observable<BaseResponse<OtherList>> getOtherList(@Field("servtype") String servtype, @Field("token") String token, @Field("limit") int limit, @Field("page") int page);

    //代理服务

    @FormUrlEncoded
    @POST("search/get_law_list")
    Observable<BaseResponse<LawList>> getLawList(@Field("keyword") String keyword, @Field("token") String token, @Field("limit") int limit, @Field("page") int page);

    //金融服务

    @FormUrlEncoded
    @POST("search/get_finance_list")
    Observable<BaseResponse<FinanceList>> getFinanceList(@Field("ctype") String ctype, @Field("token") String token, @Field("limit") int limit, @Field("page") int page);

    //保险服务

    @FormUrlEncoded
    @POST("search/get_insurance_list")
    Observable<BaseResponse<InsuranceList>> getLnsuranceList(@Field("limit") int limit, @Field("token") String token, @Field("page") int page);


    //获取我的信息

    @FormUrlEncoded
    @POST("center/my")
    Observable<BaseResponse<MyInfo>> getMyInfo(@Field("token") String token);

    //个人状态

    @FormUrlEncoded
    @POST("center/person_status")
    Observable<BaseResponse<PersonStatus>> getstatus(@Field("token") String token);

    //服务通告 -- 指南

    @FormUrlEncoded
    @POST("center/guide_list")
    Observable<BaseResponse<GuideListBean>> getGuideList(@Field("limit") int limit, @Field("page") int page);

    //投诉

    @FormUrlEncoded
    @POST("center/complain")
    Observable<BaseResponse<String>> complain(@Field("token") String token, @Field("content") String content);

    //合作洽谈

    @POST("center/contact")
    Observable<BaseResponse<PhoneBean>> contact();

    //版本更新

    @GET("center/version")
    Observable<BaseResponse<VersionBean>> getVersion();

    /**
     * Like getBanner, this posts no body and no token and decodes a list, here List<RoleList>,
     * which may be empty. register below takes role as a free String, and editRole sends one under
     * the same key. Nothing in this interface checks that value against this list; any checking
     * happens in the caller or on the server. getTerms, just below, takes only cid and also
     * returns a list. getUinfo sends only uid and no token.
     */
    @POST("center/role_list")
    Observable<BaseResponse<List<RoleList>>> getRoleList();

    //接口规范项接口：获取服务条款

    @FormUrlEncoded
    @POST("search/get_terms")
    Observable<BaseResponse<List<Termsbean>>> getTerms(@Field("cid") String cid);

    /**
     * 获取用户信息
     *
     * @param uid
     * @return
     */
    @FormUrlEncoded
    @POST("login/uinfo")
    Observable<BaseResponse<UserBean>> getUinfo(@Field("uid") String uid);
/**
 * 登录接口
 * 传输参数:
 * 参数名			含义
 * phone 			手机号
 * pwd 			密码
 * @return
 */

    @FormUrlEncoded
    @POST("login/pwd_login")
    Observable<BaseResponse<Loginbean>> login(@Field("phone") String phone, @Field("pwd") String pwd, @Field("MobileDevice") String MobileDevice);

    /**
     * 注册接口
     * 传输参数:
     * 参数名			含义
     * phone 			手机号
     * code 			短信验证码
     * re_pwd 		确定密码
     * pwd 			密码
     * role 			角色
     * @return
     */
    @FormUrlEncoded
    @POST("login/reg")
    Observable<BaseResponse<Loginbean>> register(@Field("phone") String phone, @Field("code") String code, @Field("pwd") String pwd, @Field("re_pwd") String rePwd, @Field("role") String role, @Field("MobileDevice") String MobileDevice);

    /**
     * 获取注册短信验证码
     * 传输参数:
     * 参数名			含义
     * phone 			手机号
     * @return
     */
    @FormUrlEncoded
    @POST("login/get_reg_code")
    Observable<BaseResponse<String>> getRegCode(@Field("phone") String phone);

    /**
     * 说明:获取验证码（忘记密码）
     * @return
     */
    @FormUrlEncoded
    @POST("login/get_find_code")
    Observable<BaseResponse<String>> getFindCode(@Field("phone") String phone);

    //找回密码

    @FormUrlEncoded
    @POST("login/find")
    Observable<BaseResponse<String>> findPwd(@Field("phone") String phone, @Field("code") String code, @Field("pwd") String pwd, @Field("re_pwd") String re_pwd);

    /**
     * 修改密码
     * 传输参数:
     * 参数名			含义
     * token 			口令
     * phone 			手机号
     * code 			验证码
     * old_pwd 		旧密码
     * pwd 			密码
     * re_pwd 		确定密码
     *
     * @return
     */
    @FormUrlEncoded
    @POST("login/edit")
    Observable<BaseResponse<String>> editpwd(@Field("token") String token, @Field("phone") String phone, @Field("code") String code, @Field("old_pwd") String oldpwd, @Field("pwd") String pwd, @Field("re_pwd") String re_pwd);
    //获取修改验证码

    @FormUrlEncoded
    @POST("login/get_edit_code")
    Observable<BaseResponse<String>> editcode(@Field("phone") String phone);

/**
 * 编辑用户名
 * 传输参数:
 * 参数名			含义
 * token 			口令
 * uname 			用户名
 * @return
 */
    @FormUrlEncoded
    @POST("center/edit_uname")
    Observable<BaseResponse<String>> editName(@Field("token") String token, @Field("uname") String uname);
    //编辑用户年龄

    @FormUrlEncoded
    @POST("center/edit_age")
    Observable<BaseResponse<String>> editAge(@Field("token") String token, @Field("age") String age);

    //修改用户性别

    @FormUrlEncoded
    @POST("center/edit_sex")
    Observable<BaseResponse<String>> editSex(@Field("token") String token, @Field("sex") int sex);

    //修改用户昵称

    @FormUrlEncoded
    @POST("center/edit_nickname")
    Observable<BaseResponse<String>> editNickName(@Field("token") String token, @Field("nickname") String nickname);

    //修改角色

    @FormUrlEncoded
    @POST("center/edit_role")
    Observable<BaseResponse<String>> editRole(@Field("token") String token, @Field("role") String role);

    /**
     * 创建公司接口
     * 传输参数:
     * 参数名			含义
     * token 			口令
     * operator 	经营人
     * company 		公司名称
     * phone 		电话
     * creditcode 	统一信用码
     * address 		经营地址
     * tel 			公司电话
     * fax 			传真
     * bank 		开户银行
     * account 		银行帐号
     * idcard 		营业执照
     * content 		主营项目
     *
     * @return
     */
    @FormUrlEncoded
    @POST("center/create_company")
    Observable<BaseResponse<String>> creatCompany(@Field("token") String token, @Field("company") String company,
                                                  @Field("operator") String operator, @Field("phone") String phone,
                                                  @Field("creditcode") String creditcode, @Field("address") String address,
                                                  @Field("tel") String tel, @Field("fax") String fax, @Field("bank") String bank,
                                                  @Field("account") String account, @Field("idcard") String idcard, @Field("content") String content);

    /**
     * 编辑公司接口
     * 传输参数:
     * 参数名			含义
     * token 			口令
     * company 		公司名称
     * operator 	经营人
     * phone 		电话
     * creditcode 	统一信用码
     * address 		经营地址
     * tel 			公司电话
     * fax 			传真
     * bank 		开户银行
     * account 		银行帐号
     * idcard 		营业执照
     * content 		主营项目
     * id 			公司id
     *
     * @return
     */
    @FormUrlEncoded
    @POST("center/edit_company")
    Observable<BaseResponse<String>> editCompany(@Field("token") String token, @Field("company") String company,
                                                 @Field("operator") String operator, @Field("phone") String phone,
                                                 @Field("creditcode") String creditcode, @Field("address") String address,
                                                 @Field("tel") String tel, @Field("fax") String fax, @Field("bank") String bank,
                                                 @Field("account") String account, @Field("idcard") String idcard,
                                                 @Field("content") String content, @Field("id") String id);

    /**
     * 删除公司接口
     * 传输参数:
     * 参数名			含义
     * token 			口令
     * id 			公司
     *
     * @return
     */
    @FormUrlEncoded
    @POST("center/del_company")
    Observable<BaseResponse<String>> delCompany(@Field("token") String token, @Field("id") String id);

    /**
     * 创建船舶
     * 传输参数:
     * 参数名			含义
     * token 			口令
     * fid 			区域id
     * ship 		船舶名称
     * shiptype 	船舶类型
     * load 		载货类型
     * name 		联系人
     * phone 		电话
     * grossload 	总载量
     * netweight 	净吨
     * length 		船长
     * width 		船宽
     * holds 		货舱
     * capacity 	载货能力
     * noload 		空载吃水
     * fullload 	满载吃水
     * buildtime 	建造时间
     * regport 		注册港
     *
     * @return
     */
    @FormUrlEncoded
    @POST("center/create_ship")
    Observable<BaseResponse<String>> createShip(@Field("token") String token, @Field("ship") String ship,
                                                @Field("shiptype") String shiptype, @Field("load") String load,
                                                @Field("name") String name, @Field("phone") String phone,
                                                @Field("grossload") String grossload, @Field("netweight") String netweight,
                                                @Field("length") String length, @Field("width") String width,
                                                @Field("holds") String holds, @Field("capacity") String capacity,
                                                @Field("noload") String noload, @Field("fullload") String fullload,
                                                @Field("buildtime") String buildtime, @Field("regport") String regport, @Field("fid") String fid);

    /**
     * 修改船舶
     * 传输参数:
     * 参数名			含义
     * token 			口令
     * fid 			区域id
     * ship 		船舶名称
     * shiptype 	船舶类型
     * load 		载货类型
     * name 		联系人
     * phone 		电话
     * grossload 	总载量
     * netweight 	净吨
     * length 		船长
     * width 		船宽
     * holds 		货舱
     * capacity 	载货能力
     * noload 		空载吃水
     * fullload 	满载吃水
     * buildtime 	建造时间
     * regport 		注册港
     * id 			船舶
     *
     * @return
     */
    @FormUrlEncoded
    @POST("center/edit_ship")
    Observable<BaseResponse<String>> editShip(@Field("token") String token, @Field("ship") String ship,

                                              @Field("shiptype") String shiptype, @Field("load") String load,
                                              @Field("name") String name, @Field("phone") String phone,
                                              @Field("grossload") String grossload, @Field("netweight") String netweight,
                                              @Field("length") String length, @Field("width") String width,
                                              @Field("holds") String holds, @Field("capacity") String capacity,
                                              @Field("noload") String noload, @Field("fullload") String fullload,
                                              @Field("buildtime") String buildtime, @Field("regport") String regport, @Field("id") String id, @Field("fid") String fid);

    /**
     * 获取船舶列表
     * 传输参数:
     * 参数名			含义
     * token 			口令
     * limit 			条数
     * page 			页码
     *
     * @return
     */
    @FormUrlEncoded
    @POST("center/ship_list")
    Observable<BaseResponse<ShipListBean>> getShipList(@Field("token") String token, @Field("limit") int limit, @Field("page") int page);

    /**
     * 删除自己的船舶
     *
     * @param token
     * @param id
     * @return
     */

    @FormUrlEncoded
    @POST("center/del_ship")
    Observable<BaseResponse<ShipListBean>> deleteShip(@Field("token") String token, @Field("id") String id);

    /**
     * 用户加入认证
     * 传输参数:
     * 参数名			含义
     * token 			口令
     * phone 			电话
     * name 			姓名
     * idcard 		身份证
     * front 		身份证（front）
     * back 		身份证（back）
     *
     * @return
     */
    @FormUrlEncoded
    @POST("center/certificate")
    Observable<BaseResponse<String>> sendCertificate(@Field("token") String token, @Field("phone") String phone,
                                                     @Field("name") String name, @Field("idcard") String idcard,
                                                     @Field("front") String front, @Field("back") String back);

    /**
     * 获取认证信息
     * 传输参数:
     * 参数名			含义
     * token 			口令
     * @return
     */
    @FormUrlEncoded
    @POST("center/get_certificate_info")
    Observable<BaseResponse<CertificateBean>> certificateInfo(@Field("token") String token);

    /**
     * 公司认证接口
     * 传输参数:
     * 参数名			含义
     * token 			口令
     * company 		公司名称
     * operator 	经营人
     * phone 		电话
     * creditcode 	统一信用码
     * address 		经营地址
     * tel 			公司电话
     * fax 			传真
     * bank 		开户银行
     * account 		银行账号
     * idcard 		营业执照
     * photo 		门头照片
     * id
     *
     * @return
     */
    @FormUrlEncoded
    @POST("center/certificate_company")
    Observable<BaseResponse<String>> certificateCompany(@Field("token") String token, @Field("company") String company,
                                                        @Field("operator") String operator, @Field("phone") String phone,
                                                        @Field("creditcode") String creditcode, @Field("address") String address,
                                                        @Field("tel") String tel, @Field("fax") String fax, @Field("bank") String bank,
                                                        @Field("account") String account, @Field("idcard") String idcard, @Field("photo") String photo,
                                                        @Field("id") String id);

    /**
     * 认证船舶接口
     *
     * @return
     */
    @FormUrlEncoded
    @POST("center/certificate_ship")
    Observable<BaseResponse<String>> certificateShip(@Field("token") String token, @Field("ship") String ship,
                                                     @Field("shiptype") String shiptype, @Field("load") String load,
                                                     @Field("name") String name, @Field("phone") String phone, @Field("grossload") String grossload,
                                                     @Field("netweight") String netweight, @Field("length") String length, @Field("width") String width,
                                                     @Field("holds") String holds, @Field("capacity") String capacity,
                                                     @Field("noload") String noload, @Field("fullload") String fullload, @Field("buildtime") String buildtime,
                                                     @Field("regport") String regport, @Field("company") String company, @Field("address") String address,
                                                     @Field("tel") String tel, @Field("fax") String fax, @Field("idcard") String idcard,
                                                     @Field("id") String id, @Field("page4") String page4, @Field("photo") String photo);

    /**
     * 获取公司列表
     * 传输参数:
     * 参数名			含义
     * token 			口令
     * limit 			条数
     * page 			页码
     *
     * @return
     */
    @FormUrlEncoded
    @POST("center/company_list")
    Observable<BaseResponse<CompanyListBean>> getCompanyList(@Field("token") String token, @Field("limit") int limit, @Field("page") int page);

    /**
     * 刷新单条
     * 传输参数:
     * 参数名			含义
     * token 			口令
     * cid 			二级分类
     * id 			数据id
     *
     * @return
     */

    @FormUrlEncoded
    @POST("center/refresh_one")
    Observable<BaseResponse<String>> refreshOne(@Field("token") String token, @Field("cid") String cid,
                                                @Field("id") String id);

    /**
     * 刷新所有
     * 传输参数:
     * 参数名			含义
     * token 			口令
     * cid 			二级分类
     * type 			父级分类
     * @return
     */

    @FormUrlEncoded
    @POST("center/refresh_all")
    Observable<BaseResponse<String>> refreshAll(@Field("token") String token, @Field("cid") String cid,
                                                @Field("type") String type);

    /**
     * 获取可刷新权限
     * @return
     */

    @POST("center/refresh_status")
    Observable<BaseResponse<StatusInfo>> refreshStatus();

    /**
     * 完成用户签到
     * @return
     */
    @FormUrlEncoded
    @POST("center/sign")
    Observable<BaseResponse<String>> sign(@Field("token") String token);

    /**
     * 提交头像
     *
     * @return
     */
    @FormUrlEncoded
    @POST("center/upload")
    Observable<BaseResponse<HeadPictureBean>> uploadHeadPicture(@Field("token") String token, @Field("id") String uid, @Field("url") String url);

    //发布船舶买卖

    @FormUrlEncoded
    @POST("product/ship_sale_publish")
    Observable<BaseResponse<String>> shipsalepublish(@Field("token") String token, @Field("title") String title, @Field("shiptype") String shiptype,
                                                     @Field("price") String price, @Field("load") String load, @Field("grossload") String grossload,
                                                     @Field("netweight") String netweight, @Field("length") String length, @Field("width") String width,
                                                     @Field("depth") String depth, @Field("holds") String holds, @Field("capacity") String capacity, @Field("noload") String noload,
                                                     @Field("fullload") String fullload, @Field("motortype") String motortype, @Field("power") String power,
                                                     @Field("usetime") String usetime, @Field("photos") String photos, @Field("name") String name,
                                                     @Field("tel") String tel, @Field("wechat") String wechat, @Field("remark") String remark,
                                                     @Field("content") String content);

    /**
     * Sends twenty-four String fields: the twenty-three of shipsalepublish in the same order, with
     * id inserted before content rather than after it. A caller building an edit from publish
     * arguments must put id as the twenty-third argument and content as the twenty-fourth.
     * Reversing them would send content under id and the id under content. Both are Strings, so
     * nothing stops that at compile time. shipletEdit below places id before content in the same
     * way.
     */
    @FormUrlEncoded
    @POST("manage/ship_sale_edit")
    Observable<BaseResponse<String>> shipsaleEdit(@Field("token") String token, @Field("title") String title, @Field("shiptype") String shiptype,
                                                  @Field("price") String price, @Field("load") String load, @Field("grossload") String grossload, @Field("netweight") String netweight, @Field("length") String length,
                                                  @Field("width") String width, @Field("depth") String depth, @Field("holds") String holds, @Field("capacity") String capacity,
                                                  @Field("noload") String noload, @Field("fullload") String fullload, @Field("motortype") String motortype, @Field("power") String power,
                                                  @Field("usetime") String usetime, @Field("photos") String photos, @Field("name") String name, @Field("tel") String tel, @Field("wechat") String wechat, @Field("remark") String remark,
                                                  @Field("id") String id, @Field("content") String content);

    //发布船舶拖轮（内河）

    @FormUrlEncoded
    @POST("product/ship_let_publish")
    Observable<BaseResponse<String>> shipletpublish(@Field("token") String token, @Field("title") String title, @Field("shiptype") String shiptype,
                                                    @Field("price") String price, @Field("load") String load, @Field("length") String length,
                                                    @Field("width") String width, @Field("depth") String depth, @Field("holds") String holds, @Field("capacity") String capacity, @Field("noload") String noload,
                                                    @Field("fullload") String fullload, @Field("motortype") String motortype, @Field("power") String power, @Field("usetime") String usetime,
                                                    @Field("photos") String photos, @Field("name") String name, @Field("tel") String tel,
                                                    @Field("wechat") String wechat, @Field("remark") String remark, @Field("content") String content);
    //编辑船舶拖轮（内河）

    @FormUrlEncoded
    @POST("manage/ship_let_edit")
    Observable<BaseResponse<String>> shipletEdit(@Field("token") String token, @Field("title") String title, @Field("shiptype") String shiptype,
                                                 @Field("price") String price, @Field("load") String load, @Field("length") String length,
                                                 @Field("width") String width, @Field("depth") String depth, @Field("holds") String holds, @Field("capacity") String capacity, @Field("noload") String noload,
                                                 @Field("fullload") String fullload, @Field("motortype") String motortype, @Field("power") String power, @Field("usetime") String usetime,
                                                 @Field("photos") String photos, @Field("name") String name, @Field("tel") String tel,
                                                 @Field("wechat") String wechat, @Field("remark") String remark, @Field("id") String id, @Field("content") String content);

    /**
     * 发布船舶租赁
     *
     * @param token
     * @param price
     * @param shiptype
     * @param mindun
     * @param maxdun
     * @param usetime
     * @param motortype
     * @param photos
     * @param name
     * @param tel
     * @param wechat
     * @param remark
     * @param content
     * @return
     */
    @FormUrlEncoded
    @POST("product/ship_rent_publish")
    Observable<BaseResponse<String>> shiprentpublish(@Field("token") String token, @Field("price") String price, @Field("shiptype") String shiptype,
                                                     @Field("mindun") String mindun, @Field("maxdun") String maxdun, @Field("usetime") String usetime,
                                                     @Field("motortype") String motortype, @Field("photos") String photos, @Field("name") String name,
                                                     @Field("tel") String tel, @Field("wechat") String wechat, @Field("remark") String remark,
                                                     @Field("content") String content);

    /**
     * Fourteen fields: the thirteen of shiprentpublish in order, with id placed before the last
     * one, content. shipbuyPublish and shipbuyedit use exactly the same keys in the same order and
     * differ only in path. getShiprentList, by contrast, filters on mindun, maxdun, minprice and
     * maxprice as Strings, so a null bound is omitted from that list request rather than sent.
     * Every value here is a String, including price and the tonnage bounds, so no numeric check
     * happens on this side.
     */
    @FormUrlEncoded
    @POST("manage/ship_rent_edit")
    Observable<BaseResponse<String>> shiprentEdit(@Field("token") String token, @Field("price") String price,
                                                  @Field("shiptype") String shiptype, @Field("mindun") String mindun, @Field("maxdun") String maxdun,
                                                  @Field("usetime") String usetime, @Field("motortype") String motortype, @Field("photos") String photos,
                                                  @Field("name") String name, @Field("tel") String tel, @Field("wechat") String wechat, @Field("remark") String remark,
                                                  @Field("id") String id, @Field("content") String content);

    /**
     * Takes the same thirteen keys in the same order as shiprentpublish and differs only in the
     * path, product/ship_buy_publish. One set of arguments therefore fits either call, and only
     * the chosen method decides which kind of posting is created. shipbuyedit below inserts id
     * before content, as shiprentEdit does. The subscriber gets a BaseResponse<String> through
     * onNext for any 2xx reply.
     */
    @FormUrlEncoded
    @POST("product/ship_buy_publish")
    Observable<BaseResponse<String>> shipbuyPublish(@Field("token") String token, @Field("price") String price, @Field("shiptype") String shiptype,
                                                    @Field("mindun") String mindun, @Field("maxdun") String maxdun, @Field("usetime") String usetime,
                                                    @Field("motortype") String motortype, @Field("photos") String photos, @Field("name") String name,
                                                    @Field("tel") String tel, @Field("wechat") String wechat, @Field("remark") String remark,
                                                    @Field("content") String content);

    //编辑船舶求购

    @FormUrlEncoded
    @POST("manage/ship_buy_edit")
    Observable<BaseResponse<String>> shipbuyedit(@Field("token") String token, @Field("price") String price,
                                                 @Field("shiptype") String shiptype,
                                                 @Field("mindun") String mindun, @Field("maxdun") String maxdun, @Field("usetime") String usetime, @Field("motortype") String motortype,
                                                 @Field("photos") String photos, @Field("name") String name,
                                                 @Field("tel") String tel, @Field("wechat") String wechat, @Field("remark") String remark,
                                                 @Field("id") String id, @Field("content") String content);


    //发布货源

    @FormUrlEncoded
    @POST("product/cartage_goods_publish")
    Observable<BaseResponse<String>> cartageGoodsPublish(@Field("token") String token, @Field("title") String title, @Field("standard") String standard,
                                                         @Field("cartype") String cartype, @Field("num") String num, @Field("zhaddr") String zhaddr,
                                                         @Field("xhaddr") String xhaddr, @Field("zhdate") String zhdate, @Field("zhdays") String zhdays, @Field("price") String price,
                                                         @Field("pricetype") String pricetype, @Field("tax") String tax, @Field("hideprice") String hideprice, @Field("name") String name,
                                                         @Field("tel") String tel, @Field("wechat") String wechat, @Field("photos") String photos,
                                                         @Field("remark") String remark, @Field("content") String content);


    /**
     * Sends the nineteen fields of cartageGoodsPublish in order, with id inserted as the
     * nineteenth and content moved to twentieth. zhdate and zhdays are Strings, so dates and day
     * counts reach the server in whatever text form the caller produced. The body has no date
     * parsing or range checks. hideprice, tax and pricetype are also plain text pairs. A null for
     * any argument removes its key, which on an edit leaves that key absent from the request
     * instead of sending an empty value.
     */
    @FormUrlEncoded
    @POST("manage/cartage_goods_edit")
    Observable<BaseResponse<String>> cartageGoodsEdit(@Field("token") String token, @Field("title") String title, @Field("standard") String standard,
                                                      @Field("cartype") String cartype, @Field("num") String num, @Field("zhaddr") String zhaddr,
                                                      @Field("xhaddr") String xhaddr, @Field("zhdate") String zhdate, @Field("zhdays") String zhdays, @Field("price") String price,
                                                      @Field("pricetype") String pricetype, @Field("tax") String tax, @Field("hideprice") String hideprice, @Field("name") String name,
                                                      @Field("tel") String tel, @Field("wechat") String wechat, @Field("photos") String photos,
                                                      @Field("remark") String remark, @Field("id") String id, @Field("content") String content);

    /**
     * Sends nineteen fields, the same count as cartageGoodsPublish. The two layouts line up from
     * num, the fifth field, onward. Here the sixth, eighth and ninth keys are kcaddr, kcdate and
     * kcdays, where the goods posting sends zhaddr, zhdate and zhdays. From price, the tenth
     * field, both layouts are identical through content. cartype, load and goods take positions
     * two to four, where the goods posting sends title, standard and cartype. getCartageList
     * filters on zhaddr and xhaddr, so kcaddr is not among its filter keys.
     */
    @FormUrlEncoded
    @POST("product/cartage_car_publish")
    Observable<BaseResponse<String>> cartageCarPublish(@Field("token") String token, @Field("cartype") String cartype, @Field("load") String load,
                                                       @Field("goods") String goods, @Field("num") String num, @Field("kcaddr") String kcaddr,
                                                       @Field("xhaddr") String xhaddr, @Field("kcdate") String kcdate, @Field("kcdays") String kcdays, @Field("price") String price,
                                                       @Field("pricetype") String pricetype, @Field("tax") String tax, @Field("hideprice") String hideprice, @Field("name") String name,
                                                       @Field("tel") String tel, @Field("wechat") String wechat, @Field("photos") String photos,
                                                       @Field("remark") String remark, @Field("content") String content);

    /**
     * Nineteen fields of cartageCarPublish in order, with id slotted in before content as the
     * nineteenth, making twenty in all. The same id-before-content placement holds for
     * cartageGoodsEdit, so both cartage edits can be built the same way from their publish
     * arguments. Each subscription resends the full form, and because every value is a String, the
     * order of arguments alone decides which key each value is sent under.
     */
    @FormUrlEncoded
    @POST("manage/cartage_car_edit")
    Observable<BaseResponse<String>> cartageCarEdit(@Field("token") String token, @Field("cartype") String cartype, @Field("load") String load,
                                                    @Field("goods") String goods, @Field("num") String num, @Field("kcaddr") String kcaddr,
                                                    @Field("xhaddr") String xhaddr, @Field("kcdate") String kcdate, @Field("kcdays") String kcdays, @Field("price") String price,
                                                    @Field("pricetype") String pricetype, @Field("tax") String tax, @Field("hideprice") String hideprice, @Field("name") String name,
                                                    @Field("tel") String tel, @Field("wechat") String wechat, @Field("photos") String photos,
                                                    @Field("remark") String remark, @Field("id") String id, @Field("content") String content);

    //舱单数据列表

    @FormUrlEncoded
    @POST("search/get_saildate_list")
    Observable<BaseResponse<SaildateList>> getSaildataList(@Field("type") int type, @Field("token") String token, @Field("mindun") String mindun,
                                                           @Field("maxdun") String maxdun, @Field("airline") String airline, @Field("emptyport") String emptyport,
                                                           @Field("keyword") String keyword, @Field("limit") int limit, @Field("page") int page);

    //我的申请

    @FormUrlEncoded
    @POST("manage/apply_manage")
    Observable<BaseResponse<ApplyBean>> applyManage(@Field("token") String token, @Field("limit") int limit, @Field("page") int page);

    //我的招聘

    @FormUrlEncoded
    @POST("manage/recruit_manage")
    Observable<BaseResponse<RecruitBean>> recruitManage(@Field("token") String token, @Field("limit") int limit, @Field("page") int page);

    //发布船期

    @FormUrlEncoded
    @POST("product/saildate_publish")
    Observable<BaseResponse<String>> saildatePublish(@Field("token") String token, @Field("type") String type, @Field("shipid") String shipid, @Field("hideship") String hideship,
                                                     @Field("emptyport") String emptyport, @Field("fid") String fid, @Field("emptydate") String emptydate,
                                                     @Field("days") String days, @Field("airline") String airline, @Field("load") String load,
                                                     @Field("name") String name, @Field("tel") String tel, @Field("wechat") String wechat,
                                                     @Field("remark") String remark, @Field("content") String content, @Field("photos") String photos);

    //收藏

    @FormUrlEncoded
    @POST("collection/create")
    Observable<BaseResponse<String>> collect(@Field("token") String token, @Field("cid") String cid, @Field("mid") String mid);

    //取消收藏

    @FormUrlEncoded
    @POST("collection/cancle")
    Observable<BaseResponse<String>> cancelCollect(@Field("token") String token, @Field("cid") String cid, @Field("mid") String mid);

    //我卖的货源列表

    @FormUrlEncoded
    @POST("manage/goods_manage")
    Observable<BaseResponse<GoodBean>> goodManage(@Field("token") String token, @Field("limit") int limit, @Field("page") int page);

    //编辑货盘

    @FormUrlEncoded
    @POST("manage/goods_edit")
    Observable<BaseResponse<String>> goodsEdit(@Field("token") String token, @Field("type") String type, @Field("title") String title, @Field("shouzai") String shouzai,
                                               @Field("days") String days, @Field("sztype") String sztype, @Field("mindun") String mindun,
                                               @Field("maxdun") String maxdun, @Field("airline") String airline, @Field("startport") String startport,
                                               @Field("sfid") String sfid, @Field("endport") String endport, @Field("efid") String efid,
                                               @Field("price") String price, @Field("pricetype") String pricetype, @Field("tax") String tax,
                                               @Field("hideprice") String hideprice, @Field("company") String company, @Field("cpid") String cpid,
                                               @Field("name") String name, @Field("tel") String tel, @Field("wechat") String wechat,
                                               @Field("remark") String remark, @Field("photos") String photos, @Field("id") String id);

    //计划单列表

    @FormUrlEncoded
    @POST("manage/saildate_manage")
    Observable<BaseResponse<HuopandateBean>> saildateManage(@Field("token") String token, @Field("limit") int limit, @Field("page") int page);

    //船只买卖列表

    @FormUrlEncoded
    @POST("manage/ship_sale_manage")
    Observable<BaseResponse<ShipsaleBean>> shipsaleManage(@Field("token") String token, @Field("limit") int limit, @Field("page") int page);

    //我租的船只列表

    @FormUrlEncoded
    @POST("manage/ship_let_manage")
    Observable<BaseResponse<ShipLetBean>> shipletManage(@Field("token") String token, @Field("limit") int limit, @Field("page") int page);

    //船舶租赁列表

    @FormUrlEncoded
    @POST("manage/ship_rent_manage")
    Observable<BaseResponse<ShipRentBean>> shiprentManage(@Field("token") String token, @Field("limit") int limit, @Field("page") int page);

    //我要购买船舶列表

    @FormUrlEncoded
    @POST("manage/ship_buy_manage")
    Observable<BaseResponse<ShipBuyBean>> shipbuyManage(@Field("token") String token, @Field("limit") int limit, @Field("page") int page);

    //我收藏的船舶买卖

    @FormUrlEncoded
    @POST("collection/ship_sale_list")
    Observable<BaseResponse<ShipsaleBean>> shipSaleList(@Field("token") String token, @Field("limit") int limit, @Field("page") int page);

    //我收藏的船舶租赁

    @FormUrlEncoded
    @POST("collection/ship_rent_list")
    Observable<BaseResponse<ShipRentBean>> shipRentList(@Field("token") String token, @Field("limit") int limit, @Field("page") int page);

    //收藏的船舶拖轮

    @FormUrlEncoded
    @POST("collection/ship_let_list")
    Observable<BaseResponse<ShipLetBean>> shipLetList(@Field("token") String token, @Field("limit") int limit, @Field("page") int page);

    //收藏的船舶求购

    @FormUrlEncoded
    @POST("collection/ship_buy_list")
    Observable<BaseResponse<ShipBuyBean>> shipBuyList(@Field("token") String token, @Field("limit") int limit, @Field("page") int page);

    //我收藏的货源列表

    @FormUrlEncoded
    @POST("collection/goods_list")
    Observable<BaseResponse<GoodBean>> goodslist(@Field("token") String token, @Field("limit") int limit, @Field("page") int page);

    //收藏的计划单列表

    @FormUrlEncoded
    @POST("collection/sailingdate_list")
    Observable<BaseResponse<HuopandateBean>> sailingdateList(@Field("token") String token, @Field("limit") int limit, @Field("page") int page);

    //我收藏的招聘

    @FormUrlEncoded
    @POST("collection/recruit_list")
    Observable<BaseResponse<RecruitBean>> recruitList(@Field("token") String token, @Field("limit") int limit, @Field("page") int page);

    //我收藏的求职

    @FormUrlEncoded
    @POST("collection/apply_list")
    Observable<BaseResponse<ApplyBean>> applyList(@Field("token") String token, @Field("limit") int limit, @Field("page") int page);

    //金融服务收藏列表

    @FormUrlEncoded
    @POST("collection/finance_list")
    Observable<BaseResponse<FinanceList>> financeList(@Field("token") String token, @Field("limit") int limit, @Field("page") int page);

    //保险服务收藏列表

    @FormUrlEncoded
    @POST("collection/insurance_list")
    Observable<BaseResponse<InsuranceList>> insuranceList(@Field("token") String token, @Field("limit") int limit, @Field("page") int page);

    //代理服务收藏列表

    @FormUrlEncoded
    @POST("collection/law_list")
    Observable<BaseResponse<Lawservicebean>> lawList(@Field("token") String token, @Field("limit") int limit, @Field("page") int page);

    //其他服务收藏列表

    @FormUrlEncoded
    @POST("collection/other_list")
    Observable<BaseResponse<OtherServiceBean>> otherList(@Field("token") String token, @Field("limit") int limit, @Field("page") int page);

    //收藏的油气集港列表
    @FormUrlEncoded
    @POST("collection/oilbulk_list")
    Observable<BaseResponse<OilbulkBean>> oilbulkList(@Field("token") String token, @Field("limit") int limit, @Field("page") int page, @Field("cid") String cid, @Field("type") String type);

    //收藏的燃油油品列表

    @FormUrlEncoded
    @POST("collection/fuel_list")
    Observable<BaseResponse<FuelManageBean>> fuelSaleList(@Field("token") String token, @Field("limit") int limit, @Field("page") int page, @Field("type") String type);
    //我的燃油油品供应列表

    @FormUrlEncoded
    @POST("manage/fuel_manage")
    Observable<BaseResponse<FuelManageBean>> fuelManage(@Field("token") String token, @Field("limit") int limit, @Field("page") int page, @Field("type") String type);


    //收藏的货车配件出售

    @FormUrlEncoded
    @POST("collection/fitting_sale_list")
    Observable<BaseResponse<FittingsSalebean>> fittingSaleList(@Field("token") String token, @Field("limit") int limit, @Field("page") int page);

    //收藏的货车配件收购

    @FormUrlEncoded
    @POST("collection/fitting_buy_list")
    Observable<BaseResponse<FittingsBuyBean>> fittingBuyList(@Field("token") String token, @Field("limit") int limit, @Field("page") int page);

    //帆船报港过户列表

    @FormUrlEncoded
    @POST("collection/build_list")
    Observable<BaseResponse<BuildManageBean>> buildList(@Field("token") String token, @Field("limit") int limit, @Field("page") int page);

    //我的帆船报港过户
    @FormUrlEncoded
    @POST("manage/build_manage")
    Observable<BaseResponse<BuildManageBean>> buildManage(@Field("token") String token, @Field("limit") int limit, @Field("page") int page);


    //我的油气集港
    @FormUrlEncoded
    @POST("manage/oilbulk_manage")
    Observable<BaseResponse<OilbulkBean>> oilbulkManage(@Field("token") String token, @Field("limit") int limit, @Field("page") int page, @Field("cid") String cid, @Field("type") String type);

    //我的货车配件收购

    @FormUrlEncoded
    @POST("manage/fittings_buy_manage")
    Observable<BaseResponse<FittingsBuyBean>> fittingsBuyManage(@Field("token") String token, @Field("limit") int limit, @Field("page") int page);

    //我的货车配件出售

    @FormUrlEncoded
    @POST("manage/fittings_sale_manage")
    Observable<BaseResponse<FittingsSalebean>> fittingsSaleManage(@Field("token") String token, @Field("limit") int limit, @Field("page") int page);

    //收藏的车源列表

    @FormUrlEncoded
    @POST("collection/cartage_car_list")
    Observable<BaseResponse<CartageCarBean>> cartageCarList(@Field("token") String token, @Field("limit") int limit, @Field("page") int page);

    //我的车源

    @FormUrlEncoded
    @POST("manage/cartage_car_manage")
    Observable<BaseResponse<CartageCarBean>> cartageCarManage(@Field("token") String token, @Field("limit") int limit, @Field("page") int page);

    //收藏的货源

    @FormUrlEncoded
    @POST("collection/cartage_goods_list")
    Observable<BaseResponse<CartageGoodsBean>> cartageGoodsList(@Field("token") String token, @Field("limit") int limit, @Field("page") int page);

    //我的货源

    @FormUrlEncoded
    @POST("manage/cartage_goods_manage")
    Observable<BaseResponse<CartageGoodsBean>> cartageGoodsManage(@Field("token") String token, @Field("limit") int limit, @Field("page") int page);

    //上传图片

    @Multipart
    @POST("uploads/photolist")
    Observable<BaseResponse<PhotoBean>> uploadFile(@PartMap Map<String, RequestBody> ossToken);

    //代理服务列表

    @FormUrlEncoded
    @POST("manage/law_service_manage")
    Observable<BaseResponse<Lawservicebean>> lawServiceManage(@Field("token") String token, @Field("limit") int limit, @Field("page") int page);

    //我的其他服务

    @FormUrlEncoded
    @POST("manage/other_service_manage")
    Observable<BaseResponse<OtherServiceBean>> otherServiceManage(@Field("token") String token, @Field("limit") int limit, @Field("page") int page);

    //代理服务发布

    @FormUrlEncoded
    @POST("product/law_service_publish")
    Observable<BaseResponse<String>> lawServicePublish(@Field("token") String token, @Field("name") String name, @Field("phone") String phone, @Field("lawoffice") String lawoffice,
                                                       @Field("address") String address, @Field("sex") String sex, @Field("field") String field,
                                                       @Field("exp") String exp, @Field("wechat") String wechat, @Field("photos") String photos,
                                                       @Field("remark") String remark, @Field("content") String content);

    //编辑代理服务

    @FormUrlEncoded
    @POST("manage/law_service_edit")
    Observable<BaseResponse<String>> lawServiceEdit(@Field("token") String token, @Field("name") String name, @Field("phone") String phone, @Field("lawoffice") String lawoffice,
                                                    @Field("address") String address, @Field("sex") String sex, @Field("field") String field,
                                                    @Field("exp") String exp, @Field("wechat") String wechat, @Field("photos") String photos,
                                                    @Field("remark") String remark, @Field("id") String id, @Field("content") String content);

    //取消收藏

    @FormUrlEncoded
    @POST("collection/del_by_mid")
    Observable<BaseResponse<String>> deleteCollection(@Field("token") String token, @Field("cid") String cid, @Field("mid") String mid);

    //地址添加

    @FormUrlEncoded
    @POST("address/create_address")
    Observable<BaseResponse<MyInfo>> addAddress(@Field("token") String token, @Field("province") String province, @Field("city") String city,
                                                @Field("area") String area, @Field("info") String info);

    //地址列表

    @FormUrlEncoded
    @POST("address/address_list")
    Observable<BaseResponse<AddressBean>> getAddressList(@Field("token") String token, @Field("limit") int limit, @Field("page") int page);

    //设置默认地址

    @FormUrlEncoded
    @POST("address/set_default_address")
    Observable<BaseResponse<String>> setDefaultAddress(@Field("token") String token, @Field("id") String id);

    //地址详情

    @FormUrlEncoded
    @POST("address/address_info")
    Observable<BaseResponse<AddressInfo>> setAddressInfo(@Field("token") String token, @Field("id") String id);

    //地址删除

    @FormUrlEncoded
    @POST("address/del_address")
    Observable<BaseResponse<String>> delAddress(@Field("token") String token, @Field("id") String id);

    //编辑地址

    @FormUrlEncoded
    @POST("address/edit_address")
    Observable<BaseResponse<MyInfo>> editAddress(@Field("token") String token, @Field("id") String id, @Field("province") String province, @Field("city") String city,
                                                 @Field("area") String area, @Field("info") String info);

    //举报
    @FormUrlEncoded
    @POST("info/report")
    Observable<BaseResponse<String>> report(@Field("token") String token, @Field("res") String res, @Field("content") String content,
                                            @Field("ruid") String ruid, @Field("cid") String cid, @Field("mid") String mid);

    //删除发布

    @FormUrlEncoded
    @POST("manage/delete")
    Observable<BaseResponse<String>> delete(@Field("token") String token, @Field("cid") String cid, @Field("id") String id);

}
