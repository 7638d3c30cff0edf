package org.pelsatra.garnetro;

/**
 * The Xbox controls guide: GuidesPCControls' pager with its own tab titles and pages.
 */
public class GuidesXboxControls extends GuidesPCControls {
    {
        tabsArray = R.array.tabs_guides_xboxcontrols;
        pagesFolder = "xboxcontrols";
    }
}
