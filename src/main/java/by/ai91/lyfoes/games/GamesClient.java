package by.ai91.lyfoes.games;

import android.content.Intent;

import by.ai91.lyfoes.BaseAdActivity;

/**
 * Interface for game events
 */
public interface GamesClient {

    /**
     * Unlocks achievement
     *
     * @param achievementId ID of an achievement
     */
    void unlockAchievement(String achievementId);

    /**
     * Sets achievement progress
     *
     * @param achievementId ID of an achievement
     * @param currentSteps  number of completed steps
     * @param max           maximum number of steps for this achievement
     */
    void setAchievementProgress(String achievementId, int currentSteps, float max);

    /**
     * Adds case of an event to leaderboard
     *
     * @param leaderboardId ID of a leaderboard
     * @param score         event score
     */
    void submitScore(String leaderboardId, int score);

    /**
     * Shows achievements screen
     */
    void showAchievements();

    /**
     * Attempts to save game state
     *
     * @param key data key
     * @param value data value
     */
    void save(String key, byte[] value);

    /**
     * Attempts to load game state
     *
     * @param key data key
     */
    byte[] load(String key);

    /**
     * Called when the activity is paused
     */
    void onPause();

    /**
     * Sets the listener for player events
     *
     * @param listener listener for player events
     */
    void setListener(BaseAdActivity listener);

    /**
     * Signs the player in
     */
    void signIn();

    /**
     * Signs the player out
     */
    void signOut();

    /**
     * Called when activity result has come
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * Indicates game client connection status
     *
     * @return is client connected
     */
    boolean isConnected();
}
