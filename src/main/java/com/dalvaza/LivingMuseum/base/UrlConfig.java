package com.dalvaza.LivingMuseum.base;

public class UrlConfig {
	public final static String ABOUT_URL = "http://203.0.113.20/api";
	/**
	 * Has no trailing slash, because every path below begins with one.
	 */
	public final static String POST_URL = "http://m.mall.example";

	/**
	 * Same path that Constant.waitUrls uses, where an action parameter picks the order state.
	 */
	public final static String USER_CENTER_URL = "/usercenter/center.shtml";// 我的本地地址
	/**
	 * SPECIAL_AREA, CART_SHOP, MINE and DP match the paths in Constant.mainUrls at indexes 1, 2, 3
	 * and 4.
	 */
	public final static String SPECIAL_AREA = "/offermallsale/goodsCat.shtml";// 专区 分类
	public final static String CART_SHOP = "/gotoCart/newShowCartShop.action";// 购物车
	public final static String MINE = "/custcenter/toUserInfo.shtml";// 我的
	/**
	 * Already carries a query string (?u=1), so further parameters must be appended with "&", not
	 * "?".
	 */
	public final static String USER_MSG = "/usercenter/messageList.shtml?u=1";// 消息本地

	public final static String DP = "/store/brandList.shtml";// 店铺
	public final static String GO_SHOP = "/mobile/store/goShop.action";
	public final static String REGISTER_URL = "/mobile/register/register.shtml";// 注册
	public final static String LOGIN_URL = "/mobile/login/login.shtml";// 登录
	public final static String LOGIN_OUT_URL = "/mobile/login/loginOut.shtml";// 注销
	public final static String GET_TS = "/mobile/login/getInitInfo.shtml";

	/**
	 * Two home paths exist: HOST_URL matches Constant.mainUrls index 0, and HOST_URL_END is the
	 * .html form.
	 */
	public final static String HOST_URL_END = "/index.html";// 首页
	public final static String HOST_URL = "/index.jsp";// 首页

	public final static String COLLECTION = "/mobile/collection/queryCollection.shtml";// 收藏夹
	public final static String HISTORY = "/mobile/browse/queryBrowseList.shtml";// 足迹<!-- 查询浏览记录 -->
	/**
	 * Holds the same path as FEEDBACK_URL and as the one used by Constant.feedBackUrl.
	 */
	public final static String FEED_BACK = "/mobile/feedback/feedback.shtml";// 反馈意见<!-- 意见反馈 -->
	public final static String CENTER_MENU = "/mobile/feedback/getCenterMenu.shtml";// 客户中心菜单列表<!-- 根据门店标识获取门店的客服菜单 -->
	public final static String FORGET_PWD = "/usercenter/toUpdatePwd.shtml";// 修改密码
	/**
	 * EMAIL_AUTHENTICATION and MESSAGE_AUTHENTICATION send the registration code by mail and by
	 * SMS respectively.
	 */
	public final static String EMAIL_AUTHENTICATION = "/mobile/sms/sendRegisterRandomMail.shtml";// 邮箱验证<!-- 注册验证邮箱 -->
	public final static String MESSAGE_AUTHENTICATION = "/mobile/sms/sendRegisterRandomSms.shtml";// 短信验证<!-- 注册验证短信 -->

	public final static String FIND_OFFER_MALL_SALEINFO = "/mobile/goods/findOfferMallSaleInfo.shtml";// 查询分类
	/**
	 * Same path as Constant.addressUrls, which adds the piId and token query.
	 */
	public final static String ADDRESS_URL = "/usercenter/myDeliveryAddress.shtml";// 地址
	
	public final static String FEEDBACK_URL = "/mobile/feedback/feedback.shtml";// 反馈

	public final static String LEAVE_MSG = "/leavemsg/toleaveMsg.shtml";// 留言

	/**
	 * Same path as Constant.hotExUrl, which adds a labelCode built from the piId.
	 */
	public final static String FIND_GOODS_URL = "/marketing/activity/activityDataList.shtml";//活动标签列表
	/**
	 * Same path as Constant.actUrl.
	 */
	public final static String ACT_URL = "/mobile/activity/signin/index.shtml";//签到活动
	
	/**
	 * 用户个人中心
	 */
	public final static String USER_CENTER = "/mobile/userCenter/queryUserCenterData.shtml";
	/**
	 * 检查更新
	 */
	public final static String UPDATE_VERSION = "/mobile/version/selectAppVersionBean.shtml";

	/**
	 * 首页广告接口
	 */
	public final static String GET_ADS = "/mobile/feedback/getAds.shtml";
	/**
	 * 开机广告
	 */
	public final static String GET_START_PAGER = "/mobile/ad/getAds.shtml";

	/**
	 * The password-reset and third-party paths below sit at the root of the base rather than under
	 * /mobile, except Upload_Identity.
	 */
	public final static String FORGETPWD = "/forgetPwd.shtml";
	public final static String RemoveThirdBind = "/doRemoveThirdBind.shtml";
	public final static String Third_Party_Landed = "/doThirdLogin.shtml";
	public final static String Third_Party_Binding = "/doThirdBindUser.shtml";
	public final static String Third_Party_Binding_Authentication_Code = "/getSmsValidateToRegister.shtml";
	public final static String Upload_Identity = "/mobile/login/registerUserPhoneMI.shtml";
	public final static String RegisterAndBind = "/doRegisterAndBind.shtml";
	
	/**
	 * 切面获取渠道信息
	 */
	public final static String BIND_CHANNEL_BY_POSITION = "/mobile/bind/bindChannelByPosition.shtml";

	
	/**
	 * 根据小店piId收集渠道信息
	 */
	public final static String BIND_CHANNEL_BY_PIID = "/mobile/bind/bindChannelByPiId.shtml";

	
	/**
	 * 推送cid绑定到服务器
	 */
	public final static String BIND_GETUI_CID = "/mobile/getui/bindGeTuiCid.shtml";
	
	/**
	 *服务协议
	 */
	public final static String LOGIN_AGREEMENT = "/mobile/getui/serviceAddress.shtml";
	
	/**
	 * 扫描二维码跳转到的url
	 */
	public final static String SCAN_QRCODE_RULE = "/mobile/common/scanQRCode.shtml";



	/**
	 * 邀请码
	 */
	public final static String INPUT_SHARE_CODE = "/mobile/activity/share/inputPage.shtml";

	/**
	 * 分享
	 */
	public final static String SHARE = "/mobile/activity/activity4json/getShareContent.shtml";

	/**
	 * 绑定
	 */
	public final static String BINDING= "/mobile/bind/bindPage.shtml";
}
