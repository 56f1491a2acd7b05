/*
 * Adds to the common reply the time string that SystemTimeParser reads from the time element.
 */
package unnamed;

public class SystemTimeResult extends ApiResult {
    private String time;

    public String getTime() {
        return this.time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
