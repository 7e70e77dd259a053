/*
 * Builds a table that turns a CleanCategory ordinal into a case number, filled once by the static
 * initializer when the class loads. Ten categories get numbers 1 to 10, and any category not
 * assigned keeps the default 0. Because the table is indexed by ordinal at run time, it stays
 * correct if the enum's declaration order changes.
 */
package com.talvetec.qqwe.module.clean;

import cleaner.sdk.clean.model.CleanCategory;

// Maps each category to its case number in a switch statement
public final class CleanCategoryOrdinalMapA {
    public static final int[] $SwitchMap$cleaner$sdk$clean$model$CleanCategory = new int[CleanCategory.values().length];

    static {
        // Example: a lookup for OCP returns 1 and one for GC returns 2.
        $SwitchMap$cleaner$sdk$clean$model$CleanCategory[CleanCategory.OCP.ordinal()] = 1;
        $SwitchMap$cleaner$sdk$clean$model$CleanCategory[CleanCategory.GC.ordinal()] = 2;
        $SwitchMap$cleaner$sdk$clean$model$CleanCategory[CleanCategory.PA.ordinal()] = 3;
        $SwitchMap$cleaner$sdk$clean$model$CleanCategory[CleanCategory.MPA.ordinal()] = 4;
        $SwitchMap$cleaner$sdk$clean$model$CleanCategory[CleanCategory.PCD.ordinal()] = 5;
        $SwitchMap$cleaner$sdk$clean$model$CleanCategory[CleanCategory.WCC.ordinal()] = 6;
        $SwitchMap$cleaner$sdk$clean$model$CleanCategory[CleanCategory.VC.ordinal()] = 7;
        $SwitchMap$cleaner$sdk$clean$model$CleanCategory[CleanCategory.NO.ordinal()] = 8;
        $SwitchMap$cleaner$sdk$clean$model$CleanCategory[CleanCategory.WCF.ordinal()] = 9;
        $SwitchMap$cleaner$sdk$clean$model$CleanCategory[CleanCategory.RF.ordinal()] = 10;
    }
}
