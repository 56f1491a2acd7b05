/*
 * Industry query result: the parsed entries in document order, plus the raw reply text.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class QueryIndustryInfoResponse extends ApiResult {
	private List industries = new ArrayList();
	
	private String rawResponse;
	
	public List getIndustries() {
		return industries;
	}
	
	public void setRawResponse(String response) {
		rawResponse = response;
	}
	
	public void addIndustry(IndustryInfo info) {
		industries.add(info);
	}
	
	public String getRawResponse() {
		return rawResponse;
	}
}
