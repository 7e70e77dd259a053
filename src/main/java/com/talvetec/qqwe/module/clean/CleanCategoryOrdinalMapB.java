/*
 * Same lookup scheme as CleanCategoryOrdinalMapA, but with its own numbering, so each switch must
 * read the table it was built against.
 */
package com.talvetec.qqwe.module.clean;

import cleaner.sdk.clean.model.CleanCategory;

// Maps each category to its case number in a switch statement
public final class CleanCategoryOrdinalMapB {
    public static final int[] $SwitchMap$cleaner$sdk$clean$model$CleanCategory = new int[CleanCategory.values().length];

    static {
        // GC is 1 here but 2 in map A, and OCP is 5 here but 1 in map A. WCF is never assigned, so
        // it reads 0 here, while map A gives it 9.
        $SwitchMap$cleaner$sdk$clean$model$CleanCategory[CleanCategory.GC.ordinal()] = 1;
        $SwitchMap$cleaner$sdk$clean$model$CleanCategory[CleanCategory.PA.ordinal()] = 2;
        $SwitchMap$cleaner$sdk$clean$model$CleanCategory[CleanCategory.WCC.ordinal()] = 3;
        $SwitchMap$cleaner$sdk$clean$model$CleanCategory[CleanCategory.VC.ordinal()] = 4;
        $SwitchMap$cleaner$sdk$clean$model$CleanCategory[CleanCategory.OCP.ordinal()] = 5;
        $SwitchMap$cleaner$sdk$clean$model$CleanCategory[CleanCategory.MPA.ordinal()] = 6;
        $SwitchMap$cleaner$sdk$clean$model$CleanCategory[CleanCategory.PCD.ordinal()] = 7;
        $SwitchMap$cleaner$sdk$clean$model$CleanCategory[CleanCategory.NO.ordinal()] = 8;
        $SwitchMap$cleaner$sdk$clean$model$CleanCategory[CleanCategory.RF.ordinal()] = 9;
    }
}
