package org.pelsatra.garnetro;

/**
 * The PlayStation controls guide: GuidesPCControls' pager with its own tab titles and pages.
 */
public class GuidesPSControls extends GuidesPCControls {
    {
        tabsArray = R.array.tabs_guides_pscontrols;
        pagesFolder = "pscontrols";
    }
}
