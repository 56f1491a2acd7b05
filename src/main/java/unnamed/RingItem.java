package unnamed;

import java.io.Serializable;

/**
 * One ring-list entry. The public fields are filled directly by RingListParser.
 */
public class RingItem implements Serializable {
    public String content;
    public String id;
    public String iconId;
    public int iconNumber;
    public String title;

    public void setIconId(String iconId) {
        this.iconId = iconId;
        // throws NumberFormatException if the id is not numeric
        this.iconNumber = Integer.parseInt(iconId);
    }
}
