/*
 * Describes the setcolorringforstaffs call. The setters collect the id, admin id, work id, time
 * and set type, and getBaseUrl turns them into a parameter string through RequestBuilder. The
 * plain XmlResultParser reads the response.
 */
package unnamed;

public class SetColorRingForStaffsRequest extends BaseRequest {

	private String id;
	private String adminId;
	private String workId;
	private String time;
	private String setType;
	private String caller;

	public SetColorRingForStaffsRequest() {
		content = "setcolorringforstaffs";
		requestType = 165;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Override
	public void setTag(String tag) {
		// The tag is reused as the caller parameter.
		caller = tag;
	}

	public void setAdminId(String adminId) {
		this.adminId = adminId;
	}

	public void setWorkId(String workId) {
		this.workId = workId;
	}

	public void setTime(String time) {
		this.time = time;
	}

	@Override
	public HttpRequest createExecutor() {
		return new EndpointRequest(content, new XmlResultParser());
	}

	public void setSetType(String setType) {
		this.setType = setType;
	}

	@Override
	public String getBaseUrl() {

		// Parameters are added in this fixed order; a value whose setter was never called is
		// passed to addParamText as null.
		ParamList params = new ParamList();

		params.addParamText("id", id);
		params.addParamText("adminid", adminId);
		params.addParamText("caller", caller);
		params.addParamText("workid", workId);
		params.addParamText("time", time);
		params.addParamText("settype", setType);

		return new RequestBuilder().buildParamRequest(params);
	}
}
