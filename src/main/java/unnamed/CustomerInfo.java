/*
 * A customer record carried between XML replies and XML requests. The static parse method builds
 * one from pull-parser events up to a closing tag the caller names, and writeXml emits the scalar
 * fields under a customerinfo element. Tags match in any letter case. A field whose element
 * appears twice keeps the last value, while image values pile up in order in the images list. The
 * public checked flag is never touched by parsing or writing.
 */
package unnamed;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CustomerInfo implements Serializable {
    /**
     * A plain selection flag for callers. Neither parse nor writeXml reads or sets it, but it is
     * serialized along with the other fields.
     */
    public boolean checked;
    private String adminId;
    private String adminName;
    private String caller;
    private String city;
    private String id;
    private String id1;
    private String id2;
    /**
     * Starts empty and is filled only through addImage. writeXml does not output it, so images
     * read by parse are not written back out.
     */
    private List images = new ArrayList();
    private String industryName;
    private String industryNo;
    private String license;
    private String name;
    private String province;
    private String registerName;
    private String status;

    /**
     * Reads from the parser's current event until an end tag named endTag, in any case, or the end
     * of the document, and returns whatever was collected by then. endTag must be non-null by the
     * first end tag, because equalsIgnoreCase is called on it.
     */
    public static CustomerInfo parse(XmlPullParser parser, String endTag) throws IOException, XmlPullParserException {
        CustomerInfo customer = new CustomerInfo();
        for (int state = parser.getEventType(); state != XmlPullParser.END_DOCUMENT; state = parser.next()) {
            String tag = parser.getName();
            // getName is null for text and document events, so only start and end tags reach the
            // checks below.
            if (tag != null) {
                if (state == XmlPullParser.START_TAG) {
                    if ("id".equalsIgnoreCase(tag)) {
                        // Each known tag stores the text returned by
                        // XmlParserUtil.readElementText. Unknown tags are ignored, but their child
                        // elements are still visited by the loop, so a nested tag with a known
                        // name would also be picked up.
                        customer.setId(XmlParserUtil.readElementText(parser, tag));
                    } else if ("name".equalsIgnoreCase(tag)) {
                        customer.setName(XmlParserUtil.readElementText(parser, tag));
                    } else if ("registername".equalsIgnoreCase(tag)) {
                        customer.setRegisterName(XmlParserUtil.readElementText(parser, tag));
                    } else if ("status".equalsIgnoreCase(tag)) {
                        customer.setStatus(XmlParserUtil.readElementText(parser, tag));
                    } else if ("province".equalsIgnoreCase(tag)) {
                        customer.setProvince(XmlParserUtil.readElementText(parser, tag));
                    } else if ("city".equalsIgnoreCase(tag)) {
                        customer.setCity(XmlParserUtil.readElementText(parser, tag));
                    } else if ("bustype".equalsIgnoreCase(tag) || "industryno".equalsIgnoreCase(tag)) {
                        customer.setIndustryNo(XmlParserUtil.readElementText(parser, tag));
                    } else if ("industryname".equalsIgnoreCase(tag)) {
                        customer.setIndustryName(XmlParserUtil.readElementText(parser, tag));
                    } else if ("license".equalsIgnoreCase(tag)) {
                        customer.setLicense(XmlParserUtil.readElementText(parser, tag));
                    } else if ("id1".equalsIgnoreCase(tag)) {
                        customer.setId1(XmlParserUtil.readElementText(parser, tag));
                    } else if ("id2".equalsIgnoreCase(tag)) {
                        customer.setId2(XmlParserUtil.readElementText(parser, tag));
                    } else if ("adminname".equalsIgnoreCase(tag)) {
                        customer.setAdminName(XmlParserUtil.readElementText(parser, tag));
                    } else if ("adminid".equalsIgnoreCase(tag)) {
                        customer.setAdminId(XmlParserUtil.readElementText(parser, tag));
                    } else if ("caller".equalsIgnoreCase(tag)) {
                        customer.setCaller(XmlParserUtil.readElementText(parser, tag));
                    } else if ("image".equalsIgnoreCase(tag)) {
                        // Each image element appends one entry, so three image tags give a
                        // three-item list in document order, duplicates included.
                        customer.addImage(XmlParserUtil.readElementText(parser, tag));
                    }
                } else if (state == XmlPullParser.END_TAG && endTag.equalsIgnoreCase(tag)) {
                    break;
                }
            }
        }
        return customer;
    }

    /**
     * Returns the list itself rather than a copy, so changes a caller makes alter this record.
     */
    public List getImages() {
        return this.images;
    }

    /**
     * Writes the fields in a fixed order inside one customerinfo element; a null writer makes this
     * a no-op. How a null field value appears is up to XmlWriter.writeText.
     */
    public void writeXml(XmlWriter writer) throws IOException {
        if (writer != null) {
            writer.startTag("customerinfo");
            writer.writeText(getId(), "id");
            writer.writeText(getName(), "name");
            writer.writeText(getRegisterName(), "registername");
            writer.writeText(getStatus(), "status");
            writer.writeText(getProvince(), "province");
            writer.writeText(getCity(), "city");
            // Always written as industryno, even when parse read the value from a bustype element.
            writer.writeText(getIndustryNo(), "industryno");
            writer.writeText(getIndustryName(), "industryname");
            writer.writeText(getLicense(), "license");
            writer.writeText(getId1(), "id1");
            writer.writeText(getId2(), "id2");
            writer.writeText(getAdminName(), "adminname");
            writer.writeText(getAdminId(), "adminid");
            writer.writeText(getCaller(), "caller");
            writer.endTag("customerinfo");
        }
    }

    /**
     * Adds the string as given, with no check for null or duplicates.
     */
    public void addImage(String imgUrl) {
        this.images.add(imgUrl);
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRegisterName() {
        return this.registerName;
    }

    public void setRegisterName(String registerName) {
        this.registerName = registerName;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getProvince() {
        return this.province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return this.city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getIndustryNo() {
        return this.industryNo;
    }

    public void setIndustryNo(String industryNo) {
        this.industryNo = industryNo;
    }

    public String getIndustryName() {
        return this.industryName;
    }

    public void setIndustryName(String industryName) {
        this.industryName = industryName;
    }

    public String getLicense() {
        return this.license;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public String getId1() {
        return this.id1;
    }

    public void setId1(String id1) {
        this.id1 = id1;
    }

    public String getId2() {
        return this.id2;
    }

    public void setId2(String id2) {
        this.id2 = id2;
    }

    public String getAdminName() {
        return this.adminName;
    }

    public void setAdminName(String adminName) {
        this.adminName = adminName;
    }

    public String getAdminId() {
        return this.adminId;
    }

    public void setAdminId(String adminId) {
        this.adminId = adminId;
    }

    public String getCaller() {
        return this.caller;
    }

    public void setCaller(String caller) {
        this.caller = caller;
    }
}
