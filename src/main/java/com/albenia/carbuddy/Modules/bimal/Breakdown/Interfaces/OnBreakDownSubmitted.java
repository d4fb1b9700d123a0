/*
 * Callback through which the result of a breakdown submission is reported as a flag.
 */
package com.albenia.carbuddy.Modules.bimal.Breakdown.Interfaces;

public interface OnBreakDownSubmitted {
    public void onBreakDownSubmittedSuccessfully(boolean isBreakDownSubmitted);
}
