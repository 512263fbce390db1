package cn.lorrovel.htwatch.ui.fragment;

/**
 * Inner colours of the health pages' level circle: one while idle or showing a value, one while a
 * live test waits for its first sample.
 */
public class HealthyLevelCircleColorHelper {
    public static final boolean ENABLED = true;
    public static final int COLOR_NORMAL = 0xFFFFFFFF;
    public static final int COLOR_TESTING = 0xFFFFEBEE;
}
