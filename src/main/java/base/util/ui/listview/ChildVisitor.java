/*
 * Callback that receives the group index and child index of each visited child.
 */
package base.util.ui.listview;

public interface ChildVisitor {
    void visit(int groupIndex, int childIndex);
}
