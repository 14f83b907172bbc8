/*
 * Stand-in for the recognition engine SDK's configuration type, which the shipped binding lacks:
 * IConfigurationManagerInvoker maps the native type code onto its constants with
 * TypeSafeEnum.valueOf; no caller names a constant, so none is made up here.
 */
package com.evtatec.configurationmanager;

import com.zensatro.myscript.internal.engine.TypeSafeEnum;

public final class ConfigurationType extends TypeSafeEnum {

    private static final long serialVersionUID = 1L;

    private ConfigurationType(int value) {
        super(value);
    }
}
