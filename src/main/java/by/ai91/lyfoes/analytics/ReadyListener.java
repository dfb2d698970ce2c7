package by.ai91.lyfoes.analytics;

/**
 * Callback fired once the analytics client has finished its startup work.
 */
public interface ReadyListener {

    /**
     * Called when client is ready to use.
     */
    void onReady();
}
