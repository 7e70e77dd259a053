/*
 * Reuses the user whitelist page for system apps, returning list type 1 and true from
 * isSystemList.
 */
package lanbetra.toolbox.full.whitelist;

public class WhitelistSystemFragment extends WhitelistUserFragment {

    @Override
    protected int getListType() {
        return 1;
    }

    @Override
    public boolean isSystemList() {
        return true;
    }
}
