// Stands in for Launcher3's InvariantDeviceProfile: the home screen's grid (rows, columns and
// hotseat icons) as the settings hold it when the process starts.
package com.android.launcher3;

import android.content.Context;

import com.brironia.AppSettings;

public class InvariantDeviceProfile {
    public int numRows;
    public int numColumns;
    public int numHotseatIcons;
    private DeviceProfile mDeviceProfile;

    InvariantDeviceProfile() {
        // The grid comes from AppSettings here, not from Launcher3's device-profile XML and the
        // display's size.
        AppSettings settings = AppSettings.getInstance();
        numRows = settings.getRows();
        numColumns = settings.getColumns();
        numHotseatIcons = settings.getHotseatIconCount();
    }

    public DeviceProfile getDeviceProfile(Context context) {
        if (mDeviceProfile == null) {
            mDeviceProfile = new DeviceProfile(context, this);
        }
        return mDeviceProfile;
    }
}
