package com.ralleto.qhd.biz;

import android.content.Context;

import com.caldelin.jfsdk.core.util.Logger;
import com.ralleto.qhd.R;
import com.ralleto.qhd.ui.base.CoreManager;
import com.ralleto.qhd.util.ToastUtil2;

public class BizRsp {
	
	/**
	 * 检查
	 * 调用者如果之后继续操作要判断 status != 0
	 */
	public static int check(Context context, CoreManager coreManager, BizRsp rsp){
		if (rsp.getCode() == null) {
			Logger.debug("BizRsp", "BizRsp check rsp.getCode is null");
			ToastUtil2.showResToast(context,R.string.tip_server_error);
			return 1;
		}
		// A success code with a null data field counts as failure; error replies often carry no data.
		if(rsp.getData() == null && rsp.getCode().equals(BizCommon.CODE_SUCCESS)) {
			Logger.debug("BizRsp", "BizRsp check rsp.getData is null");
			ToastUtil2.showResToast(context, R.string.tip_server_error);
			return 1;
		}
		if(rsp.getCode().equals(BizCommon.CODE_SUCCESS)){
			return 0;
		}else if (rsp.getCode().equals(BizCommon.CODE_ERROR_K2) || rsp.getCode().equals(BizCommon.CODE_ERROR_K3) || rsp.getCode().equals(BizCommon.CODE_ERROR_K5)){ // 令牌减效
			Logger.debug("BizRsp", "BizRsp check token timeout");
			BizLoginHelper.reLoginBiz(context, coreManager);
			ToastUtil2.showResToast(context, R.string.data_exception);
			return 2;

		}else{
			// Defaults to empty so a missing server message never reaches the toast as null.
			String msg = "";

			if(rsp.getMsg() != null ) {
				msg = rsp.getMsg();
			}

			Logger.debug("BizRsp", "BizRsp check fail:" + rsp.getCode() + " " + msg);
			ToastUtil2.showTextToast(context, msg);
			return 1;
		}
	}
	
	private String code;
	private String msg;
	private Object data;
	
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public Object getData() {
		return data;
	}
	public void setData(Object data) {
		this.data = data;
	}
	
	
}
