package com.samsung.android.snote.library.debuglog;

import android.content.Context;
import android.os.Build;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * DebugSettings<br>
 * <br>
 * Debug 세팅 내용을 지정해주는 클라스
 * 
 */
public final class DebugSettings {

	private static boolean debugBuild = false;
	private static boolean loggingEnabled = false;

	static {
		// Only "eng" builds set debugBuild; loggingEnabled below ends up true in every build.
		if ("eng".equals(Build.TYPE)) {
			debugBuild = true;
			loggingEnabled = true;
		}
		// 모든 디버깅은 오픈 상태로...
		loggingEnabled = true;
	}

	/**
	 * 로깅처리 Level 설정<br>
	 * 
	 * @param context
	 *            context
	 * @param stype
	 *            logging level
	 */
	public static void applyConfig(Context context, int stype) {
		// A negative result (no readable config) leaves loggingEnabled unchanged. With a stored 3
		// and stype 1, bitFlags is 1 and logging is enabled.
		final int bitFlags = readConfigBits(context, stype);
		if (bitFlags >= 0) {
			boolean val = false;
			// Any stype other than 1 or 2, including 0, disables logging whenever a config was
			// read.
			switch (stype) {
			case 1:
				if ((bitFlags & 0x1) > 0) {
					val = true;
				}
				break;
			case 2:
				if ((bitFlags & 0x2) > 0) {
					val = true;
				}
				break;
			}

			loggingEnabled = val;
		}
	}

	/**
	 * 현재 로깅처리 상태 파악<br>
	 * 
	 * @return enabled / disabled
	 */
	public static boolean isLoggingEnabled() {
		return loggingEnabled;
	}

	/**
	 * 로깅 정책 변환<br>
	 * 
	 * @param bLogging
	 *            로깅 여부
	 */
	public static void setLoggingEnabled(boolean bLogging) {
		loggingEnabled = bLogging;
	}

	/**
	 * config 파일으로 부터 로깅처리 설정 읽어오기<br>
	 * 
	 * @param context
	 *            context
	 * @param stype
	 *            로깅 타입
	 * @return config 내용
	 */
	public static int readConfigBits(Context context, int stype) {
		DataInputStream dis = null;
		int result = -1;
		try {
			// Expects one 4-byte big-endian int as written by writeConfig; a missing or shorter
			// file yields -1.
			dis = new DataInputStream(new FileInputStream(getConfigPath(context)));
			int bitFlags = dis.readInt();
			switch (stype) {
			case 1:
				result = bitFlags & 0x1;
				break;
			case 2:
				result = bitFlags & 0x2;
				break;
			case 0:
				// Keeps both low bits: a stored 3 gives 3, a stored 6 gives 2.
				result = bitFlags & 0x1 | bitFlags & 0x2;
				break;
			default:
				result = 0;
			}
		} catch (Throwable t) {
			result = -1;
		} finally {
			try {
				if (dis != null) {
					dis.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * config 정보 삭체하기<br>
	 * 
	 * @param context
	 *            context
	 */
	public static void deleteConfig(Context context) {
		File configFile = new File(getConfigPath(context));
		if (configFile.exists()) {
			configFile.delete();
		}
	}

	/**
	 * config 정보 쓰기<br>
	 * 
	 * @param context
	 *            context
	 * @param writeAllTypeLog
	 *            normal writing mode
	 * @param writeSpeechToTextLog
	 *            speech to text writing mode
	 */
	public static void writeConfig(Context context, boolean writeAllTypeLog, boolean writeSpeechToTextLog) {
		DataOutputStream dos = null;
		try {
			// Replaces any previous file; write errors are dropped silently and leave in-memory
			// settings unchanged.
			dos = new DataOutputStream(new FileOutputStream(getConfigPath(context), false));
			int bitFlags = 0;
			if (writeAllTypeLog) {
				bitFlags |= 0x1;
			}
			if (writeSpeechToTextLog) {
				bitFlags |= 0x2;
			}
			dos.writeInt(bitFlags);
			dos.close();
		} catch (Throwable t) {
		} finally {
			try {
				if (dos != null) {
					dos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * config 파일의 path 얻어오기<br>
	 * 
	 * @param context
	 *            context
	 * @return path
	 */
	private static String getConfigPath(Context context) {
		return context.getFilesDir() + File.separator + "log_config.txt";
	}

	/**
	 * debug 빌드 여부 확인<br>
	 * 
	 * @return Debug 빌드 여부
	 */
	static boolean isDebugBuild() {
		return debugBuild;
	}
}
