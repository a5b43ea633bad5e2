// Stand-in for ijkplayer (tv.danmaku.ijk.media.player, not served): only the log level constant the project names;
// the GSYVideoPlayer stand-in plays nothing, so no native player exists.
package tv.danmaku.ijk.media.player;

public final class IjkMediaPlayer {

    public static final int IJK_LOG_SILENT = 8;

    private IjkMediaPlayer() {
    }
}
