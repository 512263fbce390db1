package cn.lorrovel.htwatch.bean;

/**
 * Answer of overSeaWeather (fastjson): the temperature and a weather code already in the watch's
 * coding.
 */
public class OverSeaWeather {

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
