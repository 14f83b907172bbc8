package com.samsung.android.snote.model.provider;

public final class SelectionBuilder {

	// Doubles embedded double quotes so a value cannot break out of its quoted literal.
	private static String escapeQuotes(String value) {
		return value == null ? null : value.replace("\"", "\"\"");
	}

	public static String buildSelection(int sqlKind, String... referrenceValue) {
		String selection = "";

		switch (sqlKind) {
		case 1: // by path, not deleted
			selection = "path"
					+ " = \""
					+ escapeQuotes(referrenceValue[0])
					+ "\""
					+ " AND "
					+ "deleted"
					+ " = "
					+ "0";
			break;
		case 2: // by path, folders only, not deleted
			selection = "path" + " = \"" + escapeQuotes(referrenceValue[0])
					+ "\" AND " + "IsFolder" + " = "
					+ "1" + " AND "
					+ "deleted" + " = "
					+ "0";
			break;
		case 4: // caller-supplied condition, folders only, not deleted
			selection += referrenceValue[0] + " AND "
					+ "IsFolder" + " = " + "1" +
					" AND "	+ "deleted" + " = "
					+ "0";
			break;
		case 3: // by path, including deleted entries that are synced and clean
			selection = "path"
					+ " = \""
					+ escapeQuotes(referrenceValue[0])
					+ "\""
					+ " AND "
					+ " ( "
					+ "deleted"
					+ " = "
					+ "0"
					+ " OR "
					+ " ( "
					+ "dirty"
					+ " != "
					+ "1"
					+ " AND "
					+ "deleted"
					+ " = "
					+ "1"
					+ " AND "
					+ "sync1" + " != \"\" ) )";
			break;
		case 5: // by path prefix, including deleted entries that are synced and clean
			selection = "path"
					+ " like \""
					+ escapeQuotes(referrenceValue[0])
					+ "%\""
					+ " AND "
					+ " ( "
					+ "deleted"
					+ " = "
					+ "0"
					+ " OR "
					+ " ( "
					+ "dirty"
					+ " != "
					+ "1"
					+ " AND "
					+ "deleted"
					+ " = "
					+ "1"
					+ " AND "
					+ "sync1" + " != \"\" ) )";
			break;
		case 6: // by sync path excluding one sync id, files only
			selection = "syncpath" + " = \"" + escapeQuotes(referrenceValue[0])
					+ "\" AND " + "sync1" + " <> \""
					+ escapeQuotes(referrenceValue[1]) + "\" AND "
					+ "IsFolder" + " = " + "0"
					+ " AND " + " ( " + "deleted" + " = "
					+ "0" + " OR " + " ( "
					+ "dirty" + " != "
					+ "1" + " AND "
					+ "deleted" + " = "
					+ "1" + " AND "
					+ "sync1" + " != \"\" ) )";
			break;
		case 7: // by sync id
			selection = "sync1" + " = \"" + escapeQuotes(referrenceValue[0])
					+ "\"";
			break;
		}

		return selection;
	}
}
