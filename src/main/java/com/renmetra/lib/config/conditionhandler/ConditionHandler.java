package com.renmetra.lib.config.conditionhandler;

import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;

/**
 * Condition handler of a screen; created with the other handlers of the fragment (CITGeneratorFragment.initHandlers).
 */
public class ConditionHandler {

    private CITCoreActivity citCoreActivity;
    private CITCoreFragment citCoreFragment;

    public ConditionHandler(CITCoreActivity citCoreActivity, CITCoreFragment citCoreFragment) {
        this.citCoreActivity = citCoreActivity;
        this.citCoreFragment = citCoreFragment;
    }
}
