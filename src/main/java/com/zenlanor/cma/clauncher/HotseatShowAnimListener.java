/*
 * Counterpart of the hide listener for the show animation. At start it shows the overlay and sets
 * animating. At end it hides the view left behind, clears animating and tells the state controller
 * that the transition has ended.
 */
package com.zenlanor.cma.clauncher;

import android.view.View;

import com.zenlanor.cma.animation.AnimationHandle;
import com.zenlanor.cma.animation.AnimationListener;

final class HotseatShowAnimListener implements AnimationListener {
	final Launcher launcher;
	
	HotseatShowAnimListener(Launcher launcher) {
		this.launcher = launcher;
	}

	@Override
    public void onAnimationEnd(AnimationHandle animation) {
		// In all-apps mode the workspace becomes INVISIBLE and keeps its layout space. Otherwise
		// the all-apps view becomes GONE.
		if (launcher.allAppsMode) {
			launcher.workspaceScaler.getView().setVisibility(View.INVISIBLE);
		} else {
			launcher.allAppsView.setVisibility(View.GONE);
		}
		
		launcher.animating = false;
		launcher.stateController.onTransitionEnd();
	}

	@Override
    public void onAnimationStart(AnimationHandle animation) {
		launcher.overlayView.setVisibility(View.VISIBLE);
		
		launcher.animating = true;
	}

	@Override
    public void onAnimationCancel(AnimationHandle animation) {
		
	}

	@Override
    public void onAnimationRepeat(AnimationHandle animation) {
		
	}
}
