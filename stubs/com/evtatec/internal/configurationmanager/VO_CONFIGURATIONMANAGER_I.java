/*
 * Stand-in for the recognition engine SDK's VO_CONFIGURATIONMANAGER_I interface constants, which the
 * shipped binding lacks; the values only need to be distinct here, since no native engine reads them.
 */
package com.evtatec.internal.configurationmanager;

import com.zensatro.myscript.internal.engine.TypeSafeEnum;

public final class VO_CONFIGURATIONMANAGER_I extends TypeSafeEnum {

    private static final long serialVersionUID = 1L;

    private VO_CONFIGURATIONMANAGER_I() {
    }

    private VO_CONFIGURATIONMANAGER_I(int value) {
        super(value);
    }

    public static final VO_CONFIGURATIONMANAGER_I VO_IConfigurationManager = new VO_CONFIGURATIONMANAGER_I(9100);
    public static final VO_CONFIGURATIONMANAGER_I VO_IConfigurer = new VO_CONFIGURATIONMANAGER_I();
}
