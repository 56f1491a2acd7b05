/*
 * Anything a list can show by name; ItemAdapter displays getName().
 */
package unnamed;

public interface ListItem {

    public String getName();
}
