/*
 * Adds to SimpleApiResult a single string value that starts out null.
 */
package unnamed;

public class StringInfo extends SimpleApiResult {
    private String value = null;

    public String getValue() {
        return this.value;
    }
}
