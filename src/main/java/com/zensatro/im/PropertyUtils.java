/*
 * Derives platform naming (OS tag, architecture tag, library prefix and suffix) from JVM system
 * properties once, at class initialisation. getNativeLibrary then picks the native library name.
 * It tries the passed system properties first, then the configuration file, and finally falls back
 * to "voim". It then fills the ${platformdir}, ${libprefix} and ${libsuffix} placeholders from
 * those static values.
 */
package com.zensatro.im;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;

class PropertyUtils
{
	public static final String OS;
	public static final String ARCH;
	public static final String PLATFORM_DIR;
	public static final String LIB_PREFIX;
	public static final String LIB_SUFFIX;

	static
	{
		// Architecture
		String arch = "unknown";

		String vmArch = PropertyUtils.getSystemProperty("os.arch", "unknown");
		// The regex dot matches any character, so "i386", "i486" and "i686" all map to x86.
		if(vmArch.equals("x86") || vmArch.matches("i.86"))
			arch = "x86";
		else if(vmArch.startsWith("amd64") || vmArch.equals("x86_64"))
			arch = "x64";

		// Operating system
		String os = "unknown";
		String libPrefix = "lib";
		// This suffix is kept only when os.name matches none of the branches below.
		String libSuffix = ".a";

		String vmOs = PropertyUtils.getSystemProperty("os.name", "unknown");
		if(vmOs.startsWith("Windows"))
		{
			os = "win";
			libPrefix = "";
			libSuffix = ".dll";
		}
		else if(vmOs.startsWith("Linux") || vmOs.startsWith("LINUX"))
		{
			os = "lin";
			libSuffix = ".so";
		}
		else if(vmOs.startsWith("Mac"))
		{
			os = "mac";
			// On macOS the architecture is forced to "x86+x64", whatever os.arch said.
			arch = "x86+x64";
			libSuffix = ".dylib";
		}
		else if(vmOs.startsWith("Android"))
		{
			os = "android";
			arch = "armeabi-v7a";
			libSuffix = ".so";
		}

		// Platform directory
		String platformDir = os + "-" + arch;
		// An unrecognised OS with an unrecognised architecture collapses to plain "unknown", not
		// "unknown-unknown".
		if(platformDir.equals("unknown-unknown"))
			platformDir = "unknown";

		OS = os;
		ARCH = arch;
		PLATFORM_DIR = platformDir;
		LIB_PREFIX = libPrefix;
		LIB_SUFFIX = libSuffix;
	}

	public static String getNativeLibrary(File configurationFile, Properties systemProperties)
	{
		// A value in the passed properties wins, and then the configuration file is never opened.
		String nativeLibrary = (systemProperties == null ? null : systemProperties.getProperty("com.zensatro.im.library"));
		if(nativeLibrary == null)
		{
			InputStream stream = null;
			try
			{
				stream = new FileInputStream(configurationFile);
				Properties properties = new Properties();
				properties.load(stream);
				nativeLibrary = properties.getProperty("com.zensatro.im.library");

				// A relative path is resolved against the configuration file's directory. For
				// example, "lib/x.so" in /opt/app/im.properties becomes /opt/app/lib/x.so.
				if(nativeLibrary != null && !(new File(nativeLibrary)).isAbsolute())
				{
					File parentDirectory = configurationFile.getParentFile();
					if(parentDirectory != null)
						nativeLibrary = new File(parentDirectory, nativeLibrary).getPath();
				}
			}
			catch(IOException exception)
			{
				// Nothing
			}
			finally
			{
				if(stream != null)
				{
					try
					{
						stream.close();
					}
					catch(IOException exception)
					{
						// Nothing
					}
				}
			}
		}

		if(nativeLibrary == null)
			nativeLibrary = "voim";

		// Each placeholder is replaced at its first occurrence only. On Linux,
		// "${libprefix}voim${libsuffix}" becomes "libvoim.so".
		nativeLibrary = nativeLibrary
			.replaceFirst("\\$\\{platformdir\\}", PLATFORM_DIR)
			.replaceFirst("\\$\\{libprefix\\}", LIB_PREFIX)
			.replaceFirst("\\$\\{libsuffix\\}", LIB_SUFFIX);
		return nativeLibrary;
	}

	public final static String getSystemProperty(final String name, final String defaultValue)
	{
		String value = defaultValue;
		
		try
		{
			// If a security manager denies access, the default is kept.
			value = System.getProperty(name, defaultValue);
		}
		catch (SecurityException e)
		{
			// Nothing
		}
		
		return value;
	}
	
	public static String toString(Properties properties)
	{
		if(properties == null)
			return null;

		StringBuffer buffer = new StringBuffer();
		// Entries come out in hash table order, one key=value per line.
		for(Map.Entry<Object, Object> entry : properties.entrySet())
		{
			String key = entry.getKey().toString();
			String value = entry.getValue().toString();
			buffer.append(key).append('=').append(value).append('\n');
		}
		return buffer.toString();
	}

}
