/*
 * Gathers the app's shared constants in one class. Every server endpoint is built by joining the
 * single base URL with a path, so changing URL moves all requests to another host. Some endpoints
 * end in a query such as "?storeid=" and expect the caller to append the value. Others have no
 * query, so their parameters must be sent some other way. The plain names with no URL prefix are
 * preference file names or keys for storing data and passing it between screens.
 */
package com.zaldelio.jujuxia.constant;

/**
 * Each field is a static final String built from literals, so it is a compile-time constant that
 * javac copies into every class that reads it. After editing URL or any path, the classes that use
 * it must be recompiled too, or they keep the old text.
 */
public class Constant {
// 	服务器地址
	public static final String URL = "https://api.shop.example";
	// 连接超时
	public static final int CONNECTION_TIMEOUT = 180000;
	// 获取省份
	public static final String SHENG_FEN = URL + "/api/store/province";
	// 获取城市
	public static final String CHENG_SHI = URL + "/api/store/city?pid=";
	// 获取县区
	public static final String XIAN_QU = URL + "/api/store/district?cid=";
	// 获取小区
	public static final String XIAO_QU = URL + "/api/store/store?did=";
	// 搜索小区名称
	public static final String SOUSUO_XIAO_QU = URL + "/api/store/storename?name=";
	// 根据定位坐标获取附近小区
	public static final String DINGWEI = URL + "/api/store/storexy?";
	// 存放小区id,小区名称的配置文件名
	public static final String SHAREDPREFERENCES_NAME = "user_message_pref_zscs";
	/**
	 * Unlike the "propose?storeid=" endpoint below, this path has no query string, so the caller
	 * cannot pass a store id by plain string appending.
	 */
	public static final String HOME_PROPOSE_GOODS_URL = URL + "/api/store/proposegoods";
	 // 首页热卖商品
	 public static final String HOME_HOT_URL = URL + "/api/store/hotgoods";
	 /**
	  * Ends in "?phone=", so the caller appends the phone number directly; appending "123" gives
	  * URL + "/api/store/longbuygoods?phone=123". The value is not encoded here, so any encoding
	  * is the caller's job.
	  */
	 public static final String HOME_CHANG_MAI =URL + "/api/store/longbuygoods?phone=";
	 /**
	  * The caller appends the store id after "?storeid=". It is a different path from TJSP_URL_6
	  * ("offer" and "offergoods"), although both take a store id.
	  */
	 public static final String HOME_TE_JIA =URL + "/api/store/offergoods?storeid=";
	 //登陆
	public static final String LOGIN_URL = URL + "/api/user/logincheck";
	//首页猜你想要
	public static final String TJSP_URL =URL +  "/api/store/propose?storeid=";
	//首页热点
	public static final String RDSP_URL = URL +"/api/store/hot?storeid=";
	/*
	 * 首页每周秒杀
	 */
	public static final String TJSP_URL_6 = URL +"/api/store/offer?storeid=";
	 //商品分类
	 public static final String CATEGORY_URL = URL + "/api/store/category";
	 //商品分类获取分类商品
     public static final String CATEGORY_GOODS_URL = URL +"/api/store/categorygoods";
     //购物车提交订单
     public static final String TIAN_JIA_ORDER =URL + "/api/order/add";
     //查询待付款
     public static final String WZFDD_URL = URL + "/api/order/notpaid";
     //家政保洁类型
     public static final String JZBJ_TYPE = URL + "/api/jzbj/typelist";
     //家政保洁查询
     public static final String JZBJ_USERLIST = URL + "/api/jzbj/listuser";
//           家政保洁下单
     public static final String ADD_JIAZHENGBAOJIE_ORDER = URL +"/api/jzbj/add";
     //限制加载的数量
     public static final String LIMIT = "limit";
     
     //验证码
     public static final String MSG_URL_SEND =URL + "/api/user/sendcode";
     //获取首页轮播图
     public static final String LB_URL = URL + "/api/turns/get?storeid=";  
     
     /**
      * This is a storage name, not an endpoint, which is why it has no URL prefix.
      */
     public static final String SHAREDPREFERENCES_JSON = "shangpin_json"; 
     //跳转定位坐标,经度，纬度
     public static final String  XY_ZUOBIAO ="ZuoBiaoXY";
     
     //首页商品关键字
     public static final String GUAN_JIAN_ZI =URL + "/api/store/goodsname?storeid=";
     
       //存放小区编号
       public static final String XIAO_QU_BIANHAO = "userinfo_1";
//       客服反馈
       public static final String FANKUI_URL =  URL + "/api/store/feedback";
//       查询所有订单
       public static final String CHAXUN_ORDER_URL =  URL + "/api/store/userorder";
//      赠送优惠券
       public static final String DAZHE_QUAN =  URL + "/api/store/grabcoupon";
       /**
        * This has no query, unlike the "?phone=" coupon endpoints below. Any user or store
        * identity must travel in the request body or headers.
        */
       public static final String DAZHEQUAN_QIANG =  URL + "/api/store/couponconfig";
       /**
        * 签到
        */
       public static final String QIANDAO_CHAXUN_URL =  URL + "/api/user/signin";
       /**
        * 签到状态查询
        */
       public static final String QIANDAO_CX_URL =  URL + "/api/user/CheckSignIn_NEW";
       /**
        * 签到
        */
       public static final String QIANDAO_URL =  URL + "/api/user/SignIn_NEW";
       /**
        * 签到获得积分
        */
       public static final String QIANDAO_JIFEN_URL =  URL + "/api/user/GetSignIn_NEW";
       
     //  上传头像
       public static final String UPDATE_PHOTO_URL =  URL + "/api/user/setuserphoto";
     //  修改性别
       public static final String XIUGAISEX_URL =  URL + "/api/user/setgender";
      //    修改nick
         public static final String XIUGAINICK_URL =  URL + "/api/user/setnickname";
         //       更新
         public static final String GXBB_URL =  URL + "/api/android/client";
        //优惠券
         public static final String YOU_HUI_QUAN =  URL + "/api/user/couponall?phone=";
        //可用优惠券
         public static final String YOU_HUI_QUAN_KEYONG =  URL + "/api/user/couponuse_new";
        //优惠券状态
         public static final String YOU_HUI_QUAN_ZHUANGTAI =  URL + "/api/user/coupon?phone=";
       //优惠券提现
          public static final String DUIHUAN_COUPON =  URL + "/api/cashcoupon/cash";
          //获取店铺所有商品
          public static final String HQFJSJSP_URL =  URL + "/api/nearbystore/getgoods";
        //获取店铺所有分类
          public static final String HQFJSJSPFL_URL =  URL + "/api/nearbystore/getcategory";
          //获取附近商家信息(跳转)
          public static final String FJSJXX_URL =  URL + "/api/nearbystore/getdata";
          //获取附近商家信息
          public static final String FJSJ_URL =  URL + "/api/nearbystore/getdata";
          //经纬度数据名称
          public static final String JING_WEI= "jingwei_du";
         
		  //快递代收信息
		  public static final String HUOQU_DAISHOU_KUAIDI= URL + "/api/express/usercurrget";
		  //获取默认地址
		  public static final String HUOQU_MOREN_ADDRESS_URL= URL + "/api/user/shippingaddress";
		  //保存地址
		  public static final String SAVE_ADDRESS_URL= URL + "/api/user/addshippingaddress";
          //快递代收历史记录
		  public static final String HUOQU_KUAIDI_HISTORY_URL= URL + "/api/express/userhisget";	
		  //设置送达时间
		  public static final String TIJIAO_SHIJIAN_URL= URL + "/api/express/setushdate";
		  //意见反馈
		  public static final String HUOQU_FANKUI_YIJIAN_URL= URL + "/api/store/feedback";
		  //获取公告
		  public static final String HUO_QU_GONGGAO_URL= URL + "/api/store/placard";
		   //确认收货
		  public static final String QUEREN_SHOUHUO_URL= URL + "/api/store/confirmreceipt";
		  //存储token值
		  public static final String LOGIN_TOKEN = "LoginToken";
		 //取消订单
		  public static final String QUXIAO_ORDER= URL + "/api/store/cancelorder";
		  //闪送下单
		  public static final String SHAN_SONG= URL + "/api/sendflash/add";
		  //闪送订单查询
		   public static final String SS_DING_DAN= URL + "/api/sendflash/listuser";
//		   Intent 推送
		   public static final String TUI_SONG  = "TuiSong";
		   
//		   支付宝支付通知
		   public static final String ZHIFUBAO_TONGZHI_URL  = URL + "/api/notify/alipay";
		   
		   /**
		    * This is a key or name for the delivery address, not an endpoint, so it is not joined
		    * to URL.
		    */
		   public static final String SHOUHUO_ADDRESS_NAME  = "shouhuo_address";
		 
        //  子订单信息
          public static final String YHCXDDGD = URL + "/api/childorder/nuser"; 
          
        //  子订单状态
          public static final String QRSH_URL = URL + "/api/childorder/nstate";   
     
        //	店铺详情查询
          public static final String XQZT_URL = URL + "/api/store/getstore?storeid=";
          
          
          //	 申请开店
          public static final String SHENG_QING_KD_URL = URL + "/api/store/applyshop";
         
          // 评价
          public static final String PING_JIA = URL +"/api/user/assess";
          /**
           * This resolves to exactly the same string as PING_JIA, just as FJSJ_URL matches
           * FJSJXX_URL and HUOQU_FANKUI_YIJIAN_URL matches FANKUI_URL. Editing one of a pair does
           * not change the other, so callers using different names can drift apart.
           */
          public static   final String TIANJIA_PINJIA_URL = URL + "/api/user/assess";
          //  店铺信息
         public static  final String STORE_CHAT_DATA = URL + "/api/store/info"; 
         /**
          * This is the nearby-store form of STORE_CHAT_DATA: the same "info" path under
          * "/api/nearbystore". Pick it when the store comes from the nearby-store endpoints above.
          */
         public static  final String STORE_CHAT_DATA_FJ = URL + "/api/nearbystore/info"; 
}
