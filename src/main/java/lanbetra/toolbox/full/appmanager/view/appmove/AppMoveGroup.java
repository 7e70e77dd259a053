/*
 * A group of AppMoveItem rows that tracks what fraction of them are checked and can check or
 * uncheck every child at once.
 */
package lanbetra.toolbox.full.appmanager.view.appmove;

import lanbetra.toolbox.full.appmanager.view.AppGroup;

public class AppMoveGroup extends AppGroup {
    private float checkedRatio;

    public AppMoveGroup(String key) {
        super(key);
    }

    /**
     * Counts the checked children and stores the fraction, so 2 checked out of 4 gives 0.5. Every
     * child must be an AppMoveItem, or the cast throws.
     */
    float computeCheckedRatio() {
        int childCount = getChildCount();
        float checkedChildCount = 0;
        for (int i = 0; i < childCount; i++) {
            AppMoveItem item = (AppMoveItem) getChild(i);
            if (item.getChecked()) {
                checkedChildCount++;
            }
        }
        checkedRatio = checkedChildCount / childCount;
        return checkedRatio;
    }

    float getCheckedRatio() {
        return checkedRatio;
    }

    /**
     * Children become checked only when the ratio is exactly 1; any other value, 0.5 included,
     * unchecks them all.
     */
    public void setCheckedRatio(float checkedRatio) {
        this.checkedRatio = checkedRatio;
        for (int i = 0; i < getChildCount(); i++) {
            AppMoveItem item = (AppMoveItem) getChild(i);
            item.setChecked(getCheckedRatio() == 1f);
        }
    }

    /**
     * Any ratio other than 0 counts as checked, so a group at 0.5 toggles to 0 and clears every
     * child.
     */
    void toggleAll() {
        setCheckedRatio(getCheckedRatio() == 0F ? 1F : 0F);
    }
}
