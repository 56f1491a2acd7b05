package unnamed;

public interface RingtoneItem {

    /**
     * Text shown as the row's name in RingChooserAdapter.
     */
    String getName();
}
