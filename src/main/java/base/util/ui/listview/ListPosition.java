/*
 * Mutable pair of a group position and a child position in an expandable list.
 */
package base.util.ui.listview;

public class ListPosition {

    public int groupPosition;
    public int childPosition;

    public ListPosition(int groupPosition, int childPosition) {
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
    }
}
