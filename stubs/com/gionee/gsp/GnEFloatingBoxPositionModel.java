// Stand-in for the channel SDK of com.gionee.* (channel 6), not the vendor's code: where the floating box starts.
package com.gionee.gsp;

public enum GnEFloatingBoxPositionModel {
    RIGHT_TOP
}
