/*
 * List item that wraps a single city name, fixed at construction and created by Province.addCity.
 */
package unnamed;

public class City implements ListItem {
    private String name;

    public City(String cityName) {
        name = cityName;
    }

    @Override
    public String getName() {
        return name;
    }
}
