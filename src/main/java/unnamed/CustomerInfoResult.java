package unnamed;

/**
 * customerInfo stays null when the reply has no "customerinfo" element.
 */
public class CustomerInfoResult extends ApiResult {
	private CustomerInfo customerInfo;

	public CustomerInfo getCustomerInfo() {
		return customerInfo;
	}

	public void setCustomerInfo(CustomerInfo customerInfo) {
		this.customerInfo = customerInfo;
	}
}
