/*
 * List item for one province, holding its name, set by CityXmlParser, and its City entries in the
 * order addCity is called.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class Province implements ListItem {
    public String name;
    public List cities = new ArrayList();

    public void addCity(String cityName) {
        City city = new City(cityName);
        cities.add(city);
    }

    @Override
    public String getName() {
        return name;
    }
}
