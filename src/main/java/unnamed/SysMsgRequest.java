/*
 * Describes a system-message query. Paging comes from the inherited name, value and extra fields,
 * alongside id, a type flag sent as "1" or "0", and a message type. buildUrl and getBaseUrl send
 * the same parameters except id, which buildUrl takes from config.getCustomerCode() and getBaseUrl
 * takes from the id field. Replies are parsed with SysMsgParser.
 */
package unnamed;

import android.content.Context;

public class SysMsgRequest extends NamedRequest {
	private boolean typeFlag = false;
	public String id;
	private String msgType;

	public SysMsgRequest(String idOrNumber, boolean type,
			String msgType) {
		this.content = "querysysmsg";
		this.requestType = 153;
		this.id = idOrNumber;
		this.typeFlag = type;
		this.msgType = msgType;
		// A null msgType defaults to "0", so both builders add msgtype with a non-null value.
		if (this.msgType == null) {
			this.msgType = "0";
		}
	}

	public String buildUrl(Context context, AppConfig config) {
		ParamList paramList = new ParamList();
		paramList.addParamText("pgid", getExtra());
		paramList.addParamText("pagesize", getValue());
		paramList.addParamText("page", getName());

		paramList.addParamText("id", config.getCustomerCode());
		if (this.typeFlag)
			paramList.addParamText("type", "1");
		else {
			paramList.addParamText("type", "0");
		}
		paramList.addParamText("msgtype", this.msgType);

		RequestBuilder rb=new RequestBuilder();
		return rb.buildRequest(context, paramList, config);
	}

	@Override
	public HttpRequest createExecutor() {
		return new EndpointRequest(this.content, new SysMsgParser());
	}

	@Override
	public String getBaseUrl() {
		ParamList paramList = new ParamList();
		paramList.addParamText("pgid", getExtra());
		paramList.addParamText("pagesize", getValue());
		paramList.addParamText("page", getName());

		paramList.addParamText("id", this.id);
		if (this.typeFlag)
			paramList.addParamText("type", "1");
		else {
			paramList.addParamText("type", "0");
		}
		paramList.addParamText("msgtype", this.msgType);

		RequestBuilder requestBuilder = new RequestBuilder();
		return requestBuilder.buildMergedRequest(paramList,
				new ParamList());
	}
}
