// Stand-in for ExoPlayer 2.8 (not served by any registry here): the type VideoActivity names.
package com.google.android.exoplayer2.upstream;

public interface TransferListener<S> {
}
