/*
 * A mutable, serializable snapshot of player UI state: player and playlist visibility, shuffle,
 * repeat mode and a more-options flag. Only playlistVisible has a getter. The other fields are
 * written by the constructor and setters and are read by equals, hashCode and toString. All five
 * fields take part in equality and hashing.
 */
package app.media;

import java.io.Serializable;

public final class PlayerStatus implements Serializable {

    private boolean playerVisible;
    private boolean playlistVisible;
    private boolean shuffleOn;
    /**
     * Any int is accepted; neither the constructor nor setRepeatMode checks the range.
     */
    private int repeatMode;
    private boolean playerWithMoreOptions;

    /**
     * Stores the five values as given, in the same order as the fields.
     */
    public PlayerStatus(boolean playerWasVisible, boolean playlistIsVisible, boolean shuffleOn, int repeatMode, boolean playerWithMoreOptions) {
        playerVisible = playerWasVisible;
        playlistVisible = playlistIsVisible;
        this.shuffleOn = shuffleOn;
        this.repeatMode = repeatMode;
        this.playerWithMoreOptions = playerWithMoreOptions;
    }

    public final boolean isPlaylistVisible() {
        return playlistVisible;
    }

    public final void setPlayerVisible(boolean visible) {
        playerVisible = visible;
    }

    public final void setPlaylistVisible(boolean visible) {
        playlistVisible = visible;
    }

    public final void setRepeatMode(int mode) {
        repeatMode = mode;
    }

    public final void setShuffleOn(boolean on) {
        shuffleOn = on;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof PlayerStatus)) {
            return false;
        }
        PlayerStatus playerStatus = (PlayerStatus) object;
        if (playerVisible != playerStatus.playerVisible) {
            return false;
        }
        if (playlistVisible != playerStatus.playlistVisible) {
            return false;
        }
        if (shuffleOn != playerStatus.shuffleOn) {
            return false;
        }
        if (repeatMode != playerStatus.repeatMode) {
            return false;
        }
        return playerWithMoreOptions == playerStatus.playerWithMoreOptions;
    }

    @Override
    public int hashCode() {
        // Example: with every flag false and repeatMode 2, the steps give 0, then 0, then (0 + 2)
        // * 31 = 62, and the final result is 62.
        int hashCode = (playerVisible ? 1 : 0) * 31;
        hashCode = (((hashCode + (playlistVisible ? 1 : 0)) * 31) + (shuffleOn ? 1 : 0)) * 31;
        hashCode = (hashCode + repeatMode) * 31;
        return (hashCode + (playerWithMoreOptions ? 1 : 0));
    }

    @Override
    public String toString() {
        // Labels use the constructor's parameter names, and the prefix is Status rather than
        // PlayerStatus.
        return "Status(playerWasVisible=" + playerVisible + ", playlistIsVisible=" + playlistVisible +
                ", shuffleOn=" + shuffleOn + ", repeatMode=" + repeatMode +
                ", playerWithMoreOptions=" + playerWithMoreOptions + ")";
    }
}
