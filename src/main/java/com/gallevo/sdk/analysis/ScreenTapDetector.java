package com.gallevo.sdk.analysis;

import com.gallevo.sdk.data.PhoneScreenTap;

/**
 * An analysis that is also given the taps on the phone's screen.
 */
public interface ScreenTapDetector extends AnalysisListener {

    void processScreenTap(PhoneScreenTap tap);
}
