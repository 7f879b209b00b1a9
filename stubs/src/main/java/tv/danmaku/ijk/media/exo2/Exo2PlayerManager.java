// Stand-in for GSYVideoPlayer's Exo kernel (tv.danmaku.ijk.media.exo2): the name of a kernel for
// PlayerFactory; the stand-in player plays through Android's own VideoView whatever kernel is named.
package tv.danmaku.ijk.media.exo2;

public class Exo2PlayerManager {
}
