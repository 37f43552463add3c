/*
 * Updates launcher state around the hide animation. At start it makes the workspace or all-apps
 * view visible and sets the animating flag. At end it hides the overlay, clears the flag, restores
 * the workspace scale and, outside all-apps mode, refreshes the workspace. Cancel and repeat do
 * nothing.
 */
package com.zenlanor.cma.clauncher;

import android.view.View;

import com.zenlanor.cma.animation.AnimationHandle;
import com.zenlanor.cma.animation.AnimationListener;

final class HotseatHideAnimListener implements AnimationListener {
	final Launcher launcher;
	
	HotseatHideAnimListener(Launcher launcher) {
		this.launcher = launcher;
	}

	@Override
    public void onAnimationEnd(AnimationHandle animation) {
		launcher.overlayView.setVisibility(View.GONE);
		launcher.animating = false;
		
		// Any scale other than 1, for example 0.8, is set back to 1, and the scaled view is shown
		// again.
		if (launcher.workspaceScaler.getScale() != 1f) {
			launcher.workspaceScaler.setSa(1f);
			launcher.workspaceScaler.getView().setVisibility(View.VISIBLE);
		}
		if (!launcher.allAppsMode) {
			launcher.refreshWorkspaceState();
		}
	}

	@Override
    public void onAnimationStart(AnimationHandle animation) {
		if (launcher.allAppsMode) {
			launcher.workspaceScaler.getView().setVisibility(View.VISIBLE);
		} else {
			launcher.allAppsView.setVisibility(View.VISIBLE);
		}
		
		launcher.animating = true;
	}

	@Override
    public void onAnimationCancel(AnimationHandle animation) {
		
	}

	@Override
    public void onAnimationRepeat(AnimationHandle animation) {
		
	}
}
