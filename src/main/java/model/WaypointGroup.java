package model;

/**
 * A waypoint group as stored in GroupDatabase: its name and passcode.
 */
public class WaypointGroup {
    private final String groupName;
    private final String passcode;

    public WaypointGroup(String groupName, String passcode) {
        this.groupName = groupName;
        this.passcode = passcode;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getPasscode() {
        return passcode;
    }
}
