/*
 * Loads the native engine library named by a system property, with a default, as an absolute file
 * via System.load or otherwise by name via System.loadLibrary.
 */
package com.zensatro.myscript.internal.engine;

import java.io.File;
import java.security.PrivilegedAction;

final class PrivilegedLoad
  implements PrivilegedAction
{
  @Override
  public final Object run()
  {
    String libName = System.getProperty("com.zensatro.myscript.engine.library", "MyScriptEngine");
    File lib = new File(libName);
    if (lib.isAbsolute())
    {
      System.load(lib.toString());
    }
    else
    {
      System.loadLibrary(libName);
    }
    return null;
  }
}
