/*
 * Mirrors the nested JSON of the weather answer so fastjson can fill it: a list of results, each
 * with a location name and a now block holding the temperature and the code.
 */
package cn.lorrovel.htwatch.bean;

import java.util.List;

/**
 * Answer of findWeatherInfo (fastjson): results[0].location.name and results[0].now with the
 * temperature and the weather code of the weather service.
 */
public class WeatherInfo {

    /**
     * Null when the answer has no results field, so reading results[0] needs both a null check and
     * an empty-list check.
     */
    private List<WeatherResult> results;

    public List<WeatherResult> getResults() {
        return results;
    }

    public void setResults(List<WeatherResult> results) {
        this.results = results;
    }

    /**
     * The nested classes are static, so fastjson can create them without an enclosing WeatherInfo
     * instance.
     */
    public static class WeatherResult {

        private Location location;
        private Now now;

        public Location getLocation() {
            return location;
        }

        public void setLocation(Location location) {
            this.location = location;
        }

        public Now getNow() {
            return now;
        }

        public void setNow(Now now) {
            this.now = now;
        }
    }

    public static class Location {

        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public static class Now {

        /**
         * Both fields are int, so a missing temperature or code stays 0 and looks the same as a
         * real 0.
         */
        private int temperature;
        private int code;

        public int getTemperature() {
            return temperature;
        }

        public void setTemperature(int temperature) {
            this.temperature = temperature;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }
    }
}
