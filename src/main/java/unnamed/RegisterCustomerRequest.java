/*
 * A request that registers a customer. It holds one CustomerInfo and one ImageInfo, and its reply
 * is read with the plain XmlResultParser.
 */
package unnamed;

public class RegisterCustomerRequest extends BaseRequest {
    private CustomerInfo customerInfo;
    private ImageInfo image;

    public RegisterCustomerRequest() {
        this.content = "registercustomer";
        this.requestType = 158;
    }

    public ImageInfo getImage() {
        return this.image;
    }

    public void setCustomerInfo(CustomerInfo customerInfo) {
        this.customerInfo = customerInfo;
    }

    public void setImage(ImageInfo image) {
        this.image = image;
    }

    public CustomerInfo getCustomerInfo() {
        return this.customerInfo;
    }

    @Override
    public HttpRequest createExecutor() {
        return new EndpointRequest(this.content, new XmlResultParser());
    }

    @Override
    public String getBaseUrl() {
        // Unlike the requests built from parameter lists, this one passes the whole object to
        // buildExtraRequest, so the result depends on what that builder reads from it.
        return new RequestBuilder().buildExtraRequest(this);
    }
}
