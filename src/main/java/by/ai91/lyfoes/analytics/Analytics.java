package by.ai91.lyfoes.analytics;

/**
 * Analytics events and remote config values
 */
public interface Analytics {

    /**
     * Gets parameter value from remote config
     *
     * @param key          name of the parameter
     * @param defaultValue default value of the parameter
     * @return value of the specified parameter
     */
    boolean getBoolean(String key, boolean defaultValue);

    /**
     * Method for logging some analytics
     *
     * @param name   name of an event
     * @param params alternating parameter names and values
     */
    void logEvent(String name, Object... params);

    /**
     * Gets parameter value from remote config
     *
     * @param key          name of the parameter
     * @param defaultValue default value of the parameter
     * @return value of the specified parameter
     */
    String getString(String key, String defaultValue);

    /**
     * Method for logging some analytics
     *
     * @param name           name of an event
     * @param attributeName  name of an attribute
     * @param attributeValue value of an attribute
     */
    void logEventWithParam(String name, String attributeName, String attributeValue);

    /**
     * Gets parameter value from remote config
     *
     * @param key          name of the parameter
     * @param defaultValue default value of the parameter
     * @return value of the specified parameter
     */
    long getLong(String key, long defaultValue);
}
