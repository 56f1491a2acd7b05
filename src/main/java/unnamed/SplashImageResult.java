/*
 * Result of the splash image query, holding the parsed images in order and the raw response text;
 * hasNoImages is true when no image element was parsed.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class SplashImageResult extends ApiResult {
    private String rawResponse;
    private List images = new ArrayList();

    public String getRawResponse() {
        return rawResponse;
    }

    public void setRawResponse(String rawResponse) {
        this.rawResponse = rawResponse;
    }

    public void addImage(SplashImage image) {
        images.add(image);
    }

    public List getImages() {
        return images;
    }

    public boolean hasNoImages() {
        return images.isEmpty();
    }
}
