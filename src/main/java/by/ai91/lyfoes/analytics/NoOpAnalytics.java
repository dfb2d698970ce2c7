/*
 * Implements Analytics with no backend: it discards events, and each getter returns the caller's
 * default unchanged, so remote values never override them.
 */
package by.ai91.lyfoes.analytics;

public class NoOpAnalytics implements Analytics {

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return defaultValue;
    }

    @Override
    public void logEvent(String name, Object... params) {
    }

    @Override
    public String getString(String key, String defaultValue) {
        return defaultValue;
    }

    @Override
    public void logEventWithParam(String name, String attrName, String attrValue) {
    }

    @Override
    public long getLong(String key, long defaultValue) {
        return defaultValue;
    }
}
