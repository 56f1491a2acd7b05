/*
 * Builds the "addstaffs" request (type 166): staff entries gather in a list via addStaff or
 * setStaffs, and getBaseUrl hands the whole object to buildStaffRequest, which writes the id and
 * each non-null StaffInfo.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class AddStaffsRequest extends BaseRequest{
	private List staffs ;
	private String id;
	
	public AddStaffsRequest(){
		staffs = new ArrayList() ;
		content = "addstaffs" ;
		requestType = 166 ;
	}
	
	
	public String getId(){
		return id ;
	}
	
	public void setId(String id){
		this.id = id ;
	}
	
	/**
	 * Replaces the list, so after setStaffs(null) a later addStaff throws NullPointerException.
	 */
	public void setStaffs(List staffs){
		this.staffs = staffs ;
	}
	
	public void addStaff(StaffInfo staffInfo){
		staffs.add(staffInfo) ;
	}
	
	public List getStaffs(){
		return staffs ;
	}
	
	@Override
	public HttpRequest createExecutor() {
		return new EndpointRequest(this.content, new XmlResultParser());
    }
	
	@Override
	public String getBaseUrl(){
		RequestBuilder requestBuilder = new RequestBuilder() ;
	    return requestBuilder.buildStaffRequest(this) ;
	}
}
