/*
 * Wraps a native configuration-manager object that belongs to an Engine, exposing Java methods
 * that validate their arguments and then forward to one shared invoker. create asks Library to
 * build the native object under the engine and wraps the returned reference. Search directories,
 * environment values, bundle and configuration listings, script and type lookup, and configuring
 * an EngineObject all go through that invoker with this object as the target. createConfigurer
 * returns a Configurer bound to a given configurable, which then carries out the configuration
 * through its own invoker.
 */
package com.evtatec.configurationmanager;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.evtatec.internal.configurationmanager.IConfigurationManagerInvoker;
import com.evtatec.internal.configurationmanager.VO_CONFIGURATIONMANAGER_T;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.ServiceInitializer;

public final class ConfigurationManager extends EngineObject
{
	/**
	 * Shared by every instance; each call passes the target object explicitly, so the Java side
	 * keeps no per-instance invoker.
	 */
	private static final IConfigurationManagerInvoker iConfigurationManagerInvoker = new IConfigurationManagerInvoker();

	static
	{
		// Runs when the class is loaded, so it has completed before create or any invoker call can
		// run.
		ServiceInitializer.initialize();
	}

	/**
	 * Package-private; the EngineObject constructor rejects a null engine and a zero reference, so
	 * every instance starts with a non-zero native reference.
	 */
	ConfigurationManager(Engine engine, long reference)
	{
		super(engine, reference);
	}

	public static final ConfigurationManager create(Engine engine)
	{
		if (engine == null)
			throw new NullPointerException("invalid parent engine: null is not allowed");

		// If Library.createObject returned 0, the EngineObject constructor would throw
		// IllegalArgumentException, so create never hands out a wrapper with reference 0.
		return new ConfigurationManager(engine, Library.createObject(engine.getNativeReference(), VO_CONFIGURATIONMANAGER_T.VO_ConfigurationManager.getValue()));
	}

	public final void addSearchDir(String directory)
	{
		if (directory == null)
			throw new NullPointerException("invalid directory name: null is not allowed");

		// Null and empty fail differently: null gives NullPointerException and "" gives
		// IllegalArgumentException; every string parameter in this class is guarded this way
		// except setEnv's value.
		if (directory.length() == 0)
			throw new IllegalArgumentException("invalid directory name: empty string is not allowed");

		iConfigurationManagerInvoker.addSearchDir(this, directory);
	}

	public final void clearSearchPath()
	{
		iConfigurationManagerInvoker.clearSearchPath(this);
	}

	/**
	 * Both names must be non-null and non-empty and configurable non-null; whether configurable
	 * has been disposed is not checked before forwarding.
	 */
	public final void configure(String bundleName, String configurationName, EngineObject configurable)
	{
		if (bundleName == null)
			throw new NullPointerException("invalid bundle name: null is not allowed");

		if (bundleName.length() == 0)
			throw new IllegalArgumentException("invalid bundle name: empty string is not allowed");

		if (configurationName == null)
			throw new NullPointerException("invalid configuration name: null is not allowed");

		if (configurationName.length() == 0)
			throw new IllegalArgumentException("invalid configuration name: empty string is not allowed");

		if (configurable == null)
			throw new NullPointerException("invalid configurable: null is not allowed");

		iConfigurationManagerInvoker.configure(this, bundleName, configurationName, configurable);
	}

	public final Configurer createConfigurer(EngineObject configurable)
	{
		if (configurable == null)
			throw new NullPointerException("invalid configurable: null is not allowed");

		return iConfigurationManagerInvoker.createConfigurer(this, configurable);
	}

	public final String getConfigurationScript(String bundleName, String configurationName)
	{
		if (bundleName == null)
			throw new NullPointerException("invalid bundle name: null is not allowed");

		if (bundleName.length() == 0)
			throw new IllegalArgumentException("invalid bundle name: empty string is not allowed");

		if (configurationName == null)
			throw new NullPointerException("invalid configuration name: null is not allowed");

		if (configurationName.length() == 0)
			throw new IllegalArgumentException("invalid configuration name: empty string is not allowed");

		return iConfigurationManagerInvoker.getConfigurationScript(this, bundleName, configurationName);
	}

	/**
	 * Unlike the other methods, this one declares throws Throwable, so every caller must catch or
	 * redeclare it.
	 */
	public final ConfigurationType getConfigurationType(String bundleName, String configurationName) throws Throwable
	{
		if (bundleName == null)
			throw new NullPointerException("invalid bundle name: null is not allowed");

		if (bundleName.length() == 0)
			throw new IllegalArgumentException("invalid bundle name: empty string is not allowed");

		if (configurationName == null)
			throw new NullPointerException("invalid configuration name: null is not allowed");

		if (configurationName.length() == 0)
			throw new IllegalArgumentException("invalid configuration name: empty string is not allowed");

		return iConfigurationManagerInvoker.getConfigurationType(this, bundleName, configurationName);
	}

	public final String getEnv(String name)
	{
		if (name == null)
			throw new NullPointerException("invalid name: null is not allowed");

		if (name.length() == 0)
			throw new IllegalArgumentException("invalid name: empty string is not allowed");

		return iConfigurationManagerInvoker.getEnv(this, name);
	}

	/**
	 * Takes no arguments, so nothing is validated before forwarding.
	 */
	public final String[] listBundles()
	{
		return iConfigurationManagerInvoker.listBundles(this);
	}

	public final String[] listConfigurations(String bundleName)
	{
		if (bundleName == null)
			throw new NullPointerException("invalid bundle name: null is not allowed");

		if (bundleName.length() == 0)
			throw new IllegalArgumentException("invalid bundle name: empty string is not allowed");

		return iConfigurationManagerInvoker.listConfigurations(this, bundleName);
	}

	public final void setEnv(String name, String value)
	{
		if (name == null)
			throw new NullPointerException("invalid name: null is not allowed");

		if (name.length() == 0)
			throw new IllegalArgumentException("invalid name: empty string is not allowed");

		// Only name is validated; value is forwarded as given, including null or "".
		iConfigurationManagerInvoker.setEnv(this, name, value);
	}
}
