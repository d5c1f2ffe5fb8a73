// Stand-in for ExoMedia 4 (not served by any registry here).
package com.devbrackets.android.exomedia.listener;

public interface OnPreparedListener {
    void onPrepared();
}
