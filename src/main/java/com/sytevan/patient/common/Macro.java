/*
 * Shared constants for the app: broadcast action strings, page sizes, status and type codes, HTTP
 * header names, storage paths, image size keys and an error enum. Other code reads them by name,
 * so a sender and a receiver agree only while both use the same field. TEXT_IMAGE_PREFIX and
 * HEAD_PHOTO_FILE are computed once, when the class is initialized, from the external storage
 * directory. Several fields are static but not final. Any code can reassign them, and they cannot
 * serve as switch case labels.
 */
package com.sytevan.patient.common;

import android.os.Environment;

public class Macro {
	/**
	 * Action strings for the medical-record list's refresh and load-more events. A receiver must
	 * match the exact string value.
	 */
	public static final String FRESH_UP_PULLING = "fresh_up_pulling"; 		//广播：病历夹下拉刷新
	public static final String FRESH_REFRESH_PULLING = "fresh_refresh_pulling"; //广播：病历夹自动刷新
	public static final String FRESH_DOWN_PULLING = "fresh_down_pulling";	//广播：病历夹上拉加载
	
	public static final String UGC_UP_PULLING = "ugc_up_pulling";           //广播：发现下拉刷新
	public static final String UGC_REFRESH_PULLING = "ugc_refresh_pulling"; //广播：发现自动刷新
	public static final String UGC_DOWN_PULLING = "ugc_down_pulling";		//广播：发现上拉加载
	
	/**
	 * Items fetched per page.
	 */
	public static final int UGC_MAX_NUM = 20;		//每次加载发现信息条数
	public static final int FRESH_MAX_NUM = 20;		//每次加载病历夹列表条数
	/**
	 * Cap on loaded items. With pages of 20 it is not a whole number of pages: two pages give 40,
	 * and a third full page would reach 60.
	 */
	public static final int MAX_UGC_COUNT = 50;		//发现页面最大加载条数
	
	/**
	 * Distinct codes, so a listener can tell a pull-down completion (0) from a pull-up completion
	 * (1).
	 */
	public static final int DRAG_DOWN_REFRESH_DONE = 0;				//下拉刷新完成
	public static final int DRAG_UP_REFRESH_DONE = 1;				//上拉刷新完成
	
	//************************ 消息状态 ****************************//
	public static int IS_CHECKED = 1;                       //消息已读标记
	/**
	 * Non-final, like the fields below it, so these read flags can be changed at run time by any
	 * class.
	 */
	public static int NOT_CHECKED = 0;                      //消息未读标记
	
	//************************ 评论和赞 ****************************//
	public static int COMMENT_PHOTO_TYPE = 1;               //评论照片
	/**
	 * Comment and like kinds use the distinct values 1 to 5, so a single int identifies the kind.
	 */
	public static int COMMENT_MESSAGE_TYPE = 2;             //评论图文消息
	public static int REPLY_COMMENT_TYPE = 3;               //回复评论
	public static int ZAN_PHOTO_TYPE = 4;                   //赞照片
	public static int ZAN_MESSAGE_TYPE = 5;                 //赞图文消息
	/**
	 * A single comma. A part that itself contains a comma would not split back correctly.
	 */
	public static String ZAN_SEPERATER = ",";               //分隔符
	
	public static int NOT_PUBLISH_COMMENT = 0;              //评论未发表
    public static int IS_PUBLISH_COMMENT = 1;               //评论已发表
    /**
     * Contact request kinds, told apart by string value.
     */
    public static String CONTACT_APPLY_TYPE = "contact_apply";
    public static String CONTACT_INVITE_TYPE = "contact_invite";
    
	
	//************************ 请求头与登录类型 ****************************//
	public static final String MX_TOKEN_HEADER = "X-MX-TOKEN";
	public static final String BS_TOKEN_HEADER = "X-BS-TOKEN";
	public static final String CLIENT_VERSION = "X-CLIENT-VERSION";
	public static final String CLIEN_VERSION_PREFIX = "android V";
	/**
	 * Login kinds as strings. BOTH and NONE are separate values, not combinations of the other
	 * two.
	 */
	public static final String LOGIN_TYPE_TVLOGIN = "tvlogin";
	public static final String LOGIN_TYPE_MOBILELOGIN = "mobilelogin";			
	public static final String LOGIN_TYPE_BOTH = "both";
	public static final String LOGIN_TYPE_NONE = "none";

		
	//************************ 日志输出 ****************************//
	public static String DEBUG_TAG = "mix-debug";
	/**
	 * Log tags, grouped by area: general, activity, service and location.
	 */
	public static String DEBUG_ACTIVE_TAG = "mix-activity";
	public static String DEBUG_SERVICE = "mix-service";
	public static String DEBUG_LOCATION = "mix-location";
	
	//************************ 联系人隐私条款 *******************************//
	public static final int CONTACT_PRIVACY_NOT_ALLOW = 0;		//对所有人都可见
	/**
	 * 0 means visible to everyone and 1 means visible only to doctors.
	 */
	public static final int CONTACT_PRIVACY_ALLOW = 1;			//仅对医生可见
	
	//************************ 联系人设置开关 *******************************//
	public static final int CONTACT_DISABLE_STATUS = 1;			//有医生时开启
	/**
	 * Here 1 marks disabled and 0 enabled, so compare against these names rather than treating the
	 * value as a boolean.
	 */
	public static final int CONTACT_ENABLE_STATUS = 0;			//有医生时关闭
			
	
	//************************ token过期描述 ****************************//
	public static final int TOKEN_NORMAL_STATE = 0;				//token未过期
	/**
	 * Token states: 0 is valid, 1 is expired and 2 is logged in elsewhere.
	 */
	public static final int TOKEN_EXPIRED_STATE = 1;			//token过期
	public static final int TOKEN_ALARM_STATE = 2;				//异地登录
	
	//************************ 消息重发数据结构 ****************************//
	public static final int THREAD_STANDBY_STATUS = 0;				//消息重发线程待命
	/**
	 * State of the message-resend thread: 0 is on standby and 1 is active.
	 */
	public static final int THREAD_ACTIVE_STATUS = 1;				//消息重发线程活动
	
	//************************ 地址定义 ****************************//
	public static final String CACHDIR = "MIXImgCache";
	/**
	 * Ends in a slash, so file names can be appended directly.
	 */
	public static final String IMAGE_DIR = "juyi/";
	public static final String IMGCACHDIR = "juyicach/";
	public static final String WHOLESALE_CONV = ".cach";
	/**
	 * Built as storage path + "/" + "juyi/", giving "<storage>/juyi/". It is fixed at class
	 * initialization, so a later change of storage is not reflected.
	 */
	public static final String TEXT_IMAGE_PREFIX = Environment.getExternalStorageDirectory().getPath() + "/" + IMAGE_DIR;
	/**
	 * Because the prefix ends in a slash, this resolves to "<storage>/juyi/header_photo.jpg".
	 */
	public static final String HEAD_PHOTO_FILE = TEXT_IMAGE_PREFIX + "header_photo.jpg";
	/**
	 * Dialing prefix for China.
	 */
	public static final String COUNTRY_INDEX = "+86";		//区号
	
	//************************ 接口定义 ****************************//
	public static final String POLLING_API_POLLING = "polling";
	/**
	 * Resource names used by the polling interface.
	 */
	public static final String POLLING_API_GROUP = "groups";
	public static final String POLLING_API_MEMBER = "members";
	public static final String POLLING_API_INVITE = "invites";
	public static final String POLLING_API_FRESH_COUNT = "fresh";
	
	/**
	 * One-letter codes for text and image messages.
	 */
	public static final String TEXT_TYPE = "T";
	public static final String IMAGE_TYPE = "I";
	/**
	 * Small image is 0 and large image is 1.
	 */
	public static final int SAMLL_IMAGE_TYPE = 0;
	public static final int BIG_IMAGE_TYPE = 1;
	/**
	 * Zero serves as the moment id for a temporary entry.
	 */
	public static final int TEMP_MOMENT_ID = 0;
	
	public static final String IMG_ORG = "org";
	/**
	 * Size keys. Each matches an id below by position: "org" is 0, "148" is 1, "400" is 2 and
	 * "640" is 3.
	 */
	public static final String IMG_148 = "148";
	public static final String IMG_400 = "400";
	public static final String IMG_640 = "640";
	/**
	 * Keep these ids aligned with the size strings above when adding a size.
	 */
	public static final int IMG_ORG_ID = 0;
	public static final int IMG_148_ID = 1;
	public static final int IMG_400_ID = 2;
	public static final int IMG_640_ID = 3;
	
	/**
	 * Consult and payment kinds use 2, 3, 4, 6, 7 and 8. MAX_SHARE_PHOTO_NUM (9) is an unrelated
	 * limit that only sits in the same run.
	 */
	public static final int CONSULT_PIC = 2;
	public static final int CONSULT_PHONE = 3;
	public static final int CONSULT_VIDEO = 4;
	public static final int CONSULT_FAMOUS_DOCOTOR = 6;
	public static final int CONSULT_FAMOUS_HOSPITAL = 7;
	public static final int CASH_DEPOSIT = 8;
	public static final int MAX_SHARE_PHOTO_NUM = 9;
	
	/**
	 * Price codes swap phone and picture relative to the consult codes: phone is 2 here but 3
	 * above, and picture is 3 here but 2 above. Never pass one set's value where the other is
	 * expected.
	 */
	public static final int PRICE_PHONE = 2;
	public static final int PRICE_PIC = 3;
	public static final int PRICE_VIDEO = 4;

	
	//***********************************consult**************************************				
	//广播
	public static final String broadcast_new_msg_comming = "com.sytevan.newMsgComming";
	/**
	 * Broadcast actions use two package prefixes. Senders and receivers must use the same field,
	 * not a hand-typed string.
	 */
	public static final String broadcast_check_chat_onfront = "com.sytevan.checkChatOnfront";
	public static final String broadcast_notice_msg_comming = "com.sytevan.noticeMsgComming";		//通知消息
	public static final String broadcast_update_img = "com.sytevan.updateImg";						//更新聊天图片
	//通知分类
	public static final int IMAGE_FAIL_FLAG = 0;
	/**
	 * Image state flags: 0 is failed and 1 is waiting.
	 */
	public static final int IMAGE_STANDBY_FLAG = 1;
	//消息发送失败通知				
	public static final String broadcast_msg_upload_failed = "com.hisense.mix.msgUploadFailed";
	//图片上传失败通知				
	public static final String broadcast_image_upload_failed = "com.hisense.mix.imgUploadFailed";
	//发布评论通知
	public static final String broadcast_comment_publish = "com.hisense.mix.commentPublish";
	//更新评论通知
	public static final String broadcast_comment_update = "com.hisense.mix.commentUpdate";
	//更新赞通知
	public static final String broadcast_like_update = "com.hisense.mix.likeUpdate";
	//tv相册关闭
	public static final String broadcast_album_close = "com.hisense.mix.albumClose";
	//token过期
	public static final String broadcast_token_expired = "com.hisense.mix.tokenExpired";
	/**
	 * Action for a version update.
	 */
	public static final String broadcast_version_update = "com.hisense.mix.versionUpdate";
	//notice相关广播	
	public static final String broadcast_notice_show = "com.hisense.mix.noticeShow";
	/**
	 * Paired actions to show and hide notices.
	 */
	public static final String broadcast_notice_hide = "com.hisense.mix.noticeHide";
	//UGCfragment 显示与隐藏
	public static final String broadcast_ugc_show = "com.hisense.mix.ugcShow";
	/**
	 * Paired actions to show and hide the discover fragment.
	 */
	public static final String broadcast_ugc_hide = "com.hisense.mix.ugcHide";
	//刷新个人资料
	public static final String broadcast_profile_refresh = "com.hisense.mix.refresh";
	//广播
	public static final String broadcast_user_guide_hide = "com.hisense.mix.hideUserGuide";
	//广播
	public static final String broadcast_change_head_photo = "com.sytevan.changeHeadPhoto";
	//广播
	public static final String broadcast_add_more_img = "com.sytevan.addMoreImg";
	//添加更多图片
	public static final String ADD_MORE_IMG = "add_more_img";
	//图片选择类型：添加更多图片 / 更换头像
	public static final int TYPE_ADD_MORE_IMG = 1;
	/**
	 * Picker mode: 1 adds more images and 2 changes the head photo.
	 */
	public static final int TYPE_CHANGE_HEAD_PHOTO = 2;			
	//关闭图片列表
	public static final String broadcast_close_gallery = "com.hisense.mix.closeGallery";
	//刷新tv列表
	public static final String broadcast_tv_list_refresh = "com.hisense.mix.tvListRefresh";
	/**
	 * Separate from the plain list refresh above; this action asks for the list to be requested
	 * again.
	 */
	public static final String broadcast_tv_list_refresh_http = "com.hisense.mix.tvListRefreshHttp";		//请求列表
	//更新分享相册列表
	public static final String broadcast_tv_member_counter = "com.hisense.mix.tvMemberCounter";
	/**
	 * Updates member counts and member names in the shared album list.
	 */
	public static final String broadcast_tv_member_name_update = "com.hisense.mix.tvMemberNameUpdate";
	//隐藏/展示主页tab
	public static final String broadcast_action_hide = "com.hisense.mix.hideTab";
	/**
	 * Paired actions to hide and show the main tabs.
	 */
	public static final String broadcast_action_show = "com.hisense.mix.showTab";
	//图片上传
	public static final String broadcast_upload_image = "com.hisense.mix.uploadImage";
	/**
	 * Markers for an upload that is waiting or has failed.
	 */
	public static final String IMG_UPLOAD_STANDBY = "image_upload_standby";
	/**
	 * Upper bound of 3 on upload attempts.
	 */
	public static final int MAX_UPLOAD_TIMES = 3;
	public static final String MSG_UPLOAD_FAIL = "image_upload_fail";
	//清除重发队列
	public static final String broadcast_clear_retransmit_queue = "com.hisense.mix.clearRetransmitQueue";
	//重发图片
	public static final String broadcast_retransmit_image = "com.hisense.mix.retransmitImg";
	//发送等待图片信息广播		
	public static final String broadcast_send_standby_image = "com.hisense.mix.sendStandbyImg";
	
	/**
	 * Result codes. Inserting a constant in the middle shifts the ordinal() of every constant
	 * after it.
	 */
	public enum errorCode {
		RESULT_NO_ERROR,					
		RESULT_PASSWD_ERROR, 				//密码错误
		RESULT_PARAM_ERROR, 				//参数不全
		RESULT_IMG_ERROR, 					//解析聊天图片出错
		RESULT_EXCEPTION_ERROR, 			//解析超时
		RESULT_SAME_NAME_ERROR, 			//群名相同
		RESULT_AGREE_GROUP_FULL_ERROR,		//同意加群时群已满
		RESULT_APPLY_GROUP_FULL_ERROR,		//申请加群时群已满
		RESULT_APPLY_LIMIT_ERROR,			//申请加群到达上限
		RESULT_APPLY_MEMBER_EXISTED_ERROR,	//已经在群中
		RESULT_APPLY_TELEPHONE_NOT_EXIST_ERROR,//手机号不存在或者未使用
		RESULT_APPLY_IS_SELF_ERROR,		//申请加群的手机号是创建者
		RESULT_APPLY_NO_TV_ERROR,		//创建者没有TV盒子
		/**
		 * Last constant, for a token error.
		 */
		RESULT_TOKEN_ERROR
	}
	
}
