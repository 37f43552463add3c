/*
 * String constants only: the action names the flashlight service receives and sends, and the mode
 * extra's key with its two values. A sender and a receiver match only when they use the same
 * strings, so these constants are the one place to change them.
 */
package com.brironia;

/**
 * Commands of FlashLightControlService, its local state broadcast, and the modes of
 * FlashLightCompatActivity.
 */
public final class FlashLightActions {
    public static final String ACTION_TURN_ON = "com.brironia.flashlight.TURN_ON";
    public static final String ACTION_TURN_OFF = "com.brironia.flashlight.TURN_OFF";
    public static final String ACTION_FAIL = "com.brironia.flashlight.FAIL";
    public static final String ACTION_CHECK_STATE = "com.brironia.flashlight.CHECK_STATE";
    public static final String ACTION_STATE_CHANGED = "com.brironia.flashlight.STATE_CHANGED";
    /**
     * Carries either MODE_FLASH_ON or MODE_FLASH_OFF.
     */
    public static final String EXTRA_MODE = "mode";
    public static final String MODE_FLASH_ON = "flash_on";
    public static final String MODE_FLASH_OFF = "flash_off";
}
