package unnamed;

/**
 * Adds the customer info read by ModifyAdminInfoParser to the common ApiResult fields.
 */
public class ModifyAdminInfoResult extends ApiResult {
    private CustomerInfo customerInfo;

    public void setCustomerInfo(CustomerInfo customerInfo) {
        this.customerInfo = customerInfo;
    }
}
