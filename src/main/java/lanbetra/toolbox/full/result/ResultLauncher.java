/*
 * Opens the result screen and assembles the rows it shows. openResultPage posts ResultActivity as
 * the target on the default EventBus, then starts it with the result type and total size in its
 * extras. buildResultItems picks a row builder by result type.
 */
package lanbetra.toolbox.full.result;

import android.content.Context;
import android.os.Bundle;

import app.util.navigation.activity.ActivityNav;

import com.jaldatra.toolkits.feature_clean.R;

import de.greenrobot.event.EventBus;

import lanbetra.toolbox.full.ResultActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper to build the result items and to launch the result screen.
 */
public class ResultLauncher {

    public static void openResultPage(Context context, int resultType, long totalSize) {
        try {
            // A failure while posting is printed and does not stop the activity from starting.
            EventBus.getDefault().post(new ResultTarget(ResultActivity.class));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        Bundle bundle = new Bundle();
        // The receiving screen must read its values back under these same keys.
        bundle.putInt("key_result_type", resultType);
        bundle.putLong("key_result_total_size", totalSize);
        ActivityNav.start(context, ResultActivity.class, bundle);
    }

    /**
     * Returns a new list on each call; types 4 and 5 share one builder, and type 2 or any unknown
     * type gives an empty list.
     */
    public static List<ResultItem> buildResultItems(Context context, int resultType) {
        List<ResultItem> resultItems = new ArrayList<>();

        switch (resultType) {
            case 0:
                addType0Items(context, resultItems);
                break;
            case 1:
                addType1Items(context, resultItems);
                break;
            case 3:
                addType3Items(context, resultItems);
                break;
            case 4:
                addType4Items(context, resultItems);
                break;
            case 5:
                addType4Items(context, resultItems);
                break;
            default:
                break;
        }

        return resultItems;
    }

    private static void addType0Items(Context context, List<ResultItem> items) {

    }

    private static void addType1Items(Context context, List<ResultItem> items) {

    }

    private static void addType3Items(Context context, List<ResultItem> items) {
        String notifyPrefKey = context.getString(R.string.sp_key_lockscreen_charge);
    }

    private static void addType4Items(Context context, List<ResultItem> items) {

    }
}
