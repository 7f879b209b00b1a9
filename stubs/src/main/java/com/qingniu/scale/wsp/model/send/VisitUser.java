// Stand-in for the QN SDK user slot sent to a WSP scale.
package com.qingniu.scale.wsp.model.send;

public class VisitUser {
    private int userIndex;

    public void setUserIndex(int userIndex) { this.userIndex = userIndex; }
}
