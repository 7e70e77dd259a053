package base.util.ui.track;

import android.os.Bundle;
import android.view.View;

import base.util.ui.activity.BaseFragmentActivity;

/**
 * Base FragmentActivity that calls {@link #track()} on creation and on every click.
 */
public abstract class BaseTrackFragmentActivity extends BaseFragmentActivity implements View.OnClickListener {

    @Override
    public void onClick(View v)
    {
        track();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        track();
    }

    /**
     * Hook that runs after onCreate and on every click. This default does nothing and returns
     * false.
     */
    public boolean track() {
        return false;
    }

}
