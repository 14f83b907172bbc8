/*
 * Wraps a native configurer object that pairs a configurable EngineObject with a
 * ConfigurationManager; the constructor is package-private and
 * ConfigurationManager.createConfigurer returns instances. Configuration is applied either by
 * bundle and configuration name through apply, or by passing script text to exec. The messages
 * produced are read with getMessages and cleared with clearMessages. Every method forwards to one
 * shared static invoker with this object as the target.
 */
package com.evtatec.configurationmanager;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.evtatec.internal.configurationmanager.IConfigurerInvoker;
import com.zensatro.myscript.internal.engine.ServiceInitializer;

public final class Configurer extends EngineObject
{
	private static final IConfigurerInvoker iConfigurerInvoker = new IConfigurerInvoker();

	static
	{
		ServiceInitializer.initialize();
	}

	Configurer(Engine engine, long reference)
	{
		super(engine, reference);
	}

	public final void apply(String bundleName, String configurationName)
	{
		if (bundleName == null)
			throw new NullPointerException("invalid bundle name: null is not allowed");

		if (bundleName.length() == 0)
			throw new IllegalArgumentException("invalid bundle name: empty string is not allowed");

		if (configurationName == null)
			throw new NullPointerException("invalid configuration name: null is not allowed");

		if (configurationName.length() == 0)
			throw new IllegalArgumentException("invalid configuration name: empty string is not allowed");

		// Validates both names the same way ConfigurationManager.configure does, but acts through
		// this configurer instead of naming the configurable again.
		iConfigurerInvoker.apply(this, bundleName, configurationName);
	}

	public final void clearMessages()
	{
		iConfigurerInvoker.clearMessages(this);
	}

	public final void exec(String configurationScript)
	{
		if (configurationScript == null)
			throw new NullPointerException("invalid configuration script: null is not allowed");

		if (configurationScript.length() == 0)
			throw new IllegalArgumentException("invalid configuration script: empty string is not allowed");
		
		// The script text is forwarded unchanged once null (NullPointerException) and ""
		// (IllegalArgumentException) have been rejected.
		iConfigurerInvoker.exec(this, configurationScript);
	}

	public final EngineObject getConfigurable()
	{
		return iConfigurerInvoker.getConfigurable(this);
	}

	public final ConfigurationManager getConfigurationManager()
	{
		return iConfigurerInvoker.getConfigurationManager(this);
	}

	public final String getMessages()
	{
		return iConfigurerInvoker.getMessages(this);
	}
}
