package com.zenlanor.cma.clauncher.leftscreen;

/**
 * Deferred job that refreshes the left screen's ads, posted by closeLeftScreen after an animated
 * close.
 */
final class LeftScreenRefreshTask implements Runnable {

    final MainContentContainer container;
    
    LeftScreenRefreshTask(MainContentContainer container) {
        this.container = container;
    }
    
    @Override
    public final void run() {
        container.leftScreen.refreshAds();
    }

}
