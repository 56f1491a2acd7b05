package unnamed;

import java.io.Serializable;

/**
 * API返回参数信息
 */
public class ApiResult implements Serializable {

	// 接口调用发生异常,成功:success,失败:failure;
	protected String status = null;
	// 接口调用说明,如果status为failure,请据此检查应用使用接口的合法性,以及接口提交参数的合法性.
	protected String returnDesc = null;
	// 0表示成功,其余表示错误.
	protected String returnCode = null;

	/**
	 * 设置状态
	 * 
	 * @param status
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * 返回说明
	 * 
	 * @param returnDesc
	 */
	public void setReturnDesc(String returnDesc) {
		this.returnDesc = returnDesc;
	}

	/**
	 * 错误代码
	 * 
	 * @param returnCode
	 */
	public void setReturnCode(String returnCode) {
		this.returnCode = returnCode;
	}

	/**
	 * 获取状态
	 * 
	 * @return
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * 是否操作成功
	 * 
	 * @return boolean
	 */
	public boolean isSuccess() {
		// Case-insensitive. A null or unknown status makes isSuccess and isFailure both return
		// false.
		return "success".equalsIgnoreCase(status);
	}

	/**
	 * 是否操作失败
	 * 
	 * @return boolean
	 */
	public boolean isFailure() {
		return "failure".equalsIgnoreCase(status);
	}

	/**
	 * 错误描述
	 * 
	 * @return String
	 */
	public String getReturnDesc() {
		return returnDesc;
	}

	/**
	 * 错误代码
	 * 
	 * @return String
	 */
	public String getReturnCode() {
		return returnCode;
	}

	public String getMessage() {
		return returnDesc;
	}

	public String getErrorMessage() {
		return returnDesc;
	}

}
