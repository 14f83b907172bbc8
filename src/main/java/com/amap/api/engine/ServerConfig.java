/*
 * Process-wide holder of service host names, created lazily on the first getInstance call.
 */
package com.amap.api.engine;

public final class ServerConfig
{
  private static ServerConfig instance;
  String wprdHost = "http://wprd01.is.autonavi.com";
  String tmHost = "http://tm.mapabc.com";
  private String restHost = "http://restapi.amap.com";
  private String dsHost = "http://ds.mapabc.com:8888";
  /**
   * Rewritten by each tile URL build with the randomly chosen host.
   */
  String mstHost = "http://mst01.is.autonavi.com";
  private String tmdsHost = "http://tmds.mapabc.com";

  private ServerConfig()
  {
  }

  /**
   * Synchronized so that concurrent first calls still create a single instance.
   */
  public static synchronized ServerConfig getInstance()
  {
    if (instance == null) {
      instance = new ServerConfig();
    }
    return instance;
  }
}
