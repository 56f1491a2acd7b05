/*
 * Adds to the common reply the help text that HelpContentParser fills from the helpcontent
 * element.
 */
package unnamed;

public class HelpContentResult extends ApiResult {
    private String helpContent;

    public String getHelpContent() {
        return this.helpContent;
    }

    public void setHelpContent(String helpContent) {
        this.helpContent = helpContent;
    }
}
