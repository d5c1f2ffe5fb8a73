/*
 * Empty subclass whose only behavior is what it inherits from BaseSplashActivity.
 */
package es.britevel.tvdede.ui.screens.splashscreen;

public class TabletSplashActivityBase extends BaseSplashActivity {
}
