/*
 * Stand-in for the recognition engine SDK's VO_CONFIGURATIONMANAGER_T type constants, which the
 * shipped binding lacks; the value only needs to be distinct here, since no native engine reads it.
 */
package com.evtatec.internal.configurationmanager;

import com.zensatro.myscript.internal.engine.TypeSafeEnum;

public final class VO_CONFIGURATIONMANAGER_T extends TypeSafeEnum {

    private static final long serialVersionUID = 1L;

    private VO_CONFIGURATIONMANAGER_T(int value) {
        super(value);
    }

    public static final VO_CONFIGURATIONMANAGER_T VO_ConfigurationManager = new VO_CONFIGURATIONMANAGER_T(9000);
}
