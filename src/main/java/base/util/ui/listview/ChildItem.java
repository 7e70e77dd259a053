/*
 * Describes a child row in a grouped list by a key and a numeric id.
 */
package base.util.ui.listview;

public interface ChildItem {
    String getKey();
    long getId();
}
