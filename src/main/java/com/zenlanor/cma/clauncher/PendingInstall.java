/*
 * Records an install intent with its target screen, cell row and column, span count and insert
 * time. Only the byte constructor is reachable from outside the class.
 */
package com.zenlanor.cma.clauncher;

import android.content.Intent;

final class PendingInstall {

    private PendingInstall() {
    	
    }

    PendingInstall(byte unused) {
    	this();
    }
    
    Intent intent;
    int screen;
    
    int rowIndex;
    int columnIndex;
    
    int spanCount;
    
    long insertTime;
}
