package com.samsung.android.snote.control.core.resolver;

import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.library.appinfo.CommonUtils;

import java.io.File;
import java.util.ArrayList;

public final class NoteSqlBuilder {

	/**
	 * Both prefixes end with the file separator, so a NOT LIKE on them only excludes entries under
	 * the directory and not siblings sharing its name as a prefix.
	 */
	public static final String noteDirPrefix = CommonUtils.snoteDataDir + File.separator;
	public static final String otherDirPrefix = CommonUtils.spenSdkDir + File.separator;

	/**
	 * Doubles embedded double quotes so the value stays inside a double-quoted SQL string literal.
	 */
	private static String escapeLiteral(final String value) {
		// A null value becomes the text "null" rather than throwing. Only double quotes are
		// doubled, so LIKE wildcards such as % and _ in the value still act as wildcards.
		return String.valueOf(value).replace("\"", "\"\"");
	}

	// //////////////////////////////////////////////////////////////////////////////
	// Where clause

	/**
	 * Builds a selection for the given query type with quick notes filtered out.
	 *
	 * @param queryType  query type understood by {@link #buildWhereClause}
	 * @param queryValue optional positional arguments; at most the first two are
	 *                   passed on to {@link #buildWhereClause}
	 * @return a SQL WHERE clause string
	 */
	public static String buildSimpleSelection(final int queryType, final String... queryValue) {
		final String selection;
		// With three or more values only the first is forwarded, so types that read queryValues[1]
		// (16 and 25) need exactly two.
		switch (queryValue.length) {
			case 2:
				selection = buildWhereClause(queryType, false, queryValue[0], queryValue[1]);
				break;
			case 1:
				selection = buildWhereClause(queryType, false, queryValue[0]);
				break;
			case 0:
				selection = buildWhereClause(queryType, false);
				break;
			default:
				selection = buildWhereClause(queryType, false, queryValue[0]);
				break;
		}
		return selection;
	}

	/**
	 * Builds a WHERE clause matching a set of folder paths, excluding quick notes.
	 *
	 * @param queryType        not used
	 * @param supportEvernote  not used
	 * @param folderPaths      list of folder paths to match with {@code LIKE}
	 * @return a SQL WHERE clause string
	 */
	public static String buildFolderSelection(
			final int queryType, final boolean supportEvernote, final ArrayList<String> folderPaths) {

		StringBuilder selection = new StringBuilder();

		// An empty list adds no path terms and the result matches every non-deleted, non-quick
		// note.
		final int pathCount = folderPaths.size();
		for (int i = 0; i < pathCount; i++) {
			selection.append(i == 0 ? "(FolderPath like \"" : "FolderPath like \"")
					.append(escapeLiteral(folderPaths.get(i)))
					.append("%\"");
			// The OR terms are parenthesised, so the trailing deleted and app_name conditions
			// apply to every path. For example, paths A and B give
			// "(A OR B) AND deleted = 0 AND (...)".
			if (i < pathCount - 1) {
				selection.append(" OR ");
			} else {
				selection.append(") AND ");
			}
		}

		selection.append("deleted = 0 ")
				.append(" AND (app_name <> \"Quick Note\" AND app_name <> \"Quick Note In Call\" OR app_name IS NULL)");

		return selection.toString();
	}

	/**
	 * Builds a WHERE clause based on the query type and arguments.
	 *
	 * @param queryType       numeric query type
	 * @param supportEvernote when {@code true}, quick notes are not filtered out
	 * @param queryValues     variable arguments used by specific query types
	 * @return a SQL WHERE clause string
	 */
	public static String buildWhereClause(
			final int queryType, final boolean supportEvernote, final String... queryValues) {
		String where = "";

		switch (queryType) {
			case 1:
				where = "FolderPath = \"" + escapeLiteral(queryValues[0]) + "\" AND deleted = 0 ";
				break;

			case 2:
				where = "path like \"" + escapeLiteral(queryValues[0]) + "%\" AND deleted = 0 ";
				break;

			case 3:
				where = "path = \"" + escapeLiteral(queryValues[0]) + "\" AND deleted = 0";
				break;

			case 4:
				// The private-mode check is repeated in each case rather than once above the
				// switch, so only the types that test it change with the mode.
				if (CommonUtils.isPrivateModeEnabled(SNoteApp.getInstance())) {
					where = "deleted = 0";
					break;
				}
				where = "path like \"" + CommonUtils.snoteDataDir + "%\" AND deleted = 0";
				break;

			case 5:
				if (CommonUtils.isPrivateModeEnabled(SNoteApp.getInstance())) {
					where = "IsFolder = 0 AND deleted = 0";
					break;
				}
				where = "path like \"" + CommonUtils.snoteDataDir + "%\" AND IsFolder = 0 AND deleted = 0";
				break;

			case 7:
				if (CommonUtils.isPrivateModeEnabled(SNoteApp.getInstance())) {
					where = "IsFolder = 1 AND deleted = 0 AND name like \"%" + escapeLiteral(queryValues[0]) + "%\" AND path <> \""
							+ CommonUtils.getPrivateSnoteDataDir(SNoteApp.getInstance().getApplicationContext()) + "\"";
					break;
				}
				where = "path like \"" + CommonUtils.snoteDataDir
						+ "%\" AND IsFolder = 1 AND deleted = 0 AND name like \"%" + escapeLiteral(queryValues[0]) + "%\"";
				break;

			// Replace strips every ".spd" in the name, not only the extension, before the
			// substring match.
			case 8:
				// note name search without the ".spd" extension
				if (CommonUtils.isPrivateModeEnabled(SNoteApp.getInstance())) {
					where = "IsFolder = 0 AND deleted = 0 AND Replace(name,\".spd\",\"\") like \"%" + escapeLiteral(queryValues[0]) + "%\"";
					break;
				}
				where = "path like \"" + CommonUtils.snoteDataDir
						+ "%\" AND IsFolder = 0 AND deleted = 0 AND Replace(name,\".spd\",\"\") like \"%" + escapeLiteral(queryValues[0])
						+ "%\"";
				break;

			case 9:
				where = "account_type = \"com.osp.app.signin\" AND deleted = 0";
				break;

			case 10:
				where = "account_type = \"com.osp.app.signin\" AND deleted = 1";
				break;

			case 11:
				where = "account_type = \"com.osp.app.signin\" AND IsFolder = 0 AND deleted = 0";
				break;

			case 12:
				where = "account_type = \"com.osp.app.signin\" AND IsFolder = 1 AND deleted = 0";
				break;

			case 13:
				where = "path = \"" + escapeLiteral(queryValues[0]) + "\" AND deleted = 1 AND dirty != 1 AND sync1 != \"\"";
				break;

			case 14:
				where = "path like \"" + escapeLiteral(queryValues[0]) + "%\" AND account_type <> \"com.osp.app.signin\" AND deleted = 0";
				break;

			case 15:
				where = "path like \"" + escapeLiteral(queryValues[0]) + "%\" AND IsFolder = 0 AND deleted = 0 AND IsLocked = 0";
				break;

			case 16:
				where = "ModifiedTime >= \"" + escapeLiteral(queryValues[0]) + "\" AND ModifiedTime < \"" + escapeLiteral(queryValues[1])
						+ "\" AND IsFolder = 0 AND deleted = 0";
				break;

			case 17:
				if (CommonUtils.isPrivateModeEnabled(SNoteApp.getInstance())) {
					where = "IsFolder = 0 AND deleted = 0";
					break;
				}
				where = "path like \"" + CommonUtils.snoteDataRoot + "%\" AND IsFolder = 0 AND deleted = 0";
				break;

			case 18:
				where = "path like \"" + escapeLiteral(queryValues[0]) + "%\" AND IsFolder = 0 AND deleted = 0 AND HasTag = 1";
				break;

			case 19:
				where = "path like \"" + escapeLiteral(queryValues[0])
						+ "%\" AND IsFolder = 0 AND deleted = 0 AND HasTag = 1 AND IsLocked = 0";
				break;

			case 20:
				where = "path like \"" + CommonUtils.snoteDataDir
						+ "%\" AND (app_name = \"Quick Note\" OR app_name = \"Quick Note In Call\") AND deleted = 0";
				break;

			case 21:
				where = "FolderPath = \"" + escapeLiteral(queryValues[0]) + "\" AND IsFolder = 0 AND deleted = 0 ";
				break;

			case 22:
				if (CommonUtils.isPrivateModeEnabled(SNoteApp.getInstance())) {
					where = "IsFolder = 0 AND deleted = 0 AND HasFavorites = 1";
					break;
				}
				where = "path like \"" + CommonUtils.snoteDataDir
						+ "%\" AND IsFolder = 0 AND deleted = 0 AND HasFavorites = 1";
				break;

			case 23:
				where = "account_type = \"com.osp.app.signin\" AND dirty = 1 AND deleted = 1";
				break;

			case 25:
				where = "path = \"" + escapeLiteral(queryValues[1])
						+ "\" AND (app_name = \"Quick Note\" OR app_name = \"Quick Note In Call\") AND deleted = 0";
				break;

			case 26:
				// A null value takes the else branch instead of throwing.
				if (queryValues[0] != null && queryValues[0].contains("/Private")) {
					where = "FolderPath like \"/storage/Private/SnoteData%\"";
				} else {
					where = "FolderPath like \"" + CommonUtils.snoteDataDir + "%\"";
				}
				where += " AND (app_name = \"Quick Note\" OR app_name = \"Quick Note In Call\") AND deleted = 0";
				break;

			case 27:
				where = "path like \"/storage/Private/SnoteData%\" AND (app_name = \"Quick Note\" OR app_name = \"Quick Note In Call\") AND deleted = 0";
				break;

			case 28:
				if (CommonUtils.isPrivateModeEnabled(SNoteApp.getInstance())) {
					where = "(app_name = \"Quick Note\" OR app_name = \"Quick Note In Call\") AND deleted = 0";
				} else {
					where = "path like \"" + CommonUtils.snoteDataDir
							+ "%\" AND (app_name = \"Quick Note\" OR app_name = \"Quick Note In Call\") AND deleted = 0";
				}
				break;

			case 29:
				where = "FolderPath like \"" + escapeLiteral(queryValues[0]) + "%\" AND deleted = 0 ";
				break;

			case 30:
				where = "filepath = \"" + escapeLiteral(queryValues[0]) + "\"";
				break;

			case 31:
				where = "_id = \"" + escapeLiteral(queryValues[0]) + "\"";
				break;

			// Types 40 and 41 select from a table with _data and datetaken columns and have no
			// app_name, which is why the later quick-note filter skips them.
			case 40:
				if (CommonUtils.isPrivateModeEnabled(SNoteApp.getInstance())) {
					where = "_data NOT LIKE \""
							+ noteDirPrefix
							+ "%\" AND _data NOT LIKE \""
							+ otherDirPrefix
							+ "%\" AND _data NOT LIKE \""
							+ CommonUtils.getPrivateSnoteDataDir(SNoteApp.getInstance().getApplicationContext())
							+ "%\" AND datetaken IS NULL "
							+ " AND _data LIKE \"%.spd\"";
				} else {
					where = "_data NOT LIKE \""
							+ noteDirPrefix
							+ "%\" AND _data NOT LIKE \""
							+ otherDirPrefix
							+ "%\" AND datetaken IS NULL "
							+ " AND _data LIKE \"%.spd\"";
				}
				break;
			case 41:
				if (CommonUtils.isPrivateModeEnabled(SNoteApp.getInstance())) {
					where = "_data NOT LIKE \""
							+ noteDirPrefix
							+ "%\" AND _data NOT LIKE \""
							+ otherDirPrefix
							+ "%\" AND _data NOT LIKE \""
							+ CommonUtils.getPrivateSnoteDataDir(SNoteApp.getInstance().getApplicationContext())
							+ "%\" AND _data LIKE \"%.spd\"";
				} else {
					where = "_data NOT LIKE \""
							+ noteDirPrefix
							+ "%\" AND _data NOT LIKE \""
							+ otherDirPrefix
							+ "%\" AND _data LIKE \"%.spd\"";
				}
				break;
			case 42:
				where = "path like \"" + CommonUtils.snoteDataDir + "%\" AND IsFolder = 0 AND deleted = 0";
				break;

			// An unknown type leaves where empty, so with supportEvernote false the result starts
			// with " AND" and is not a valid clause.
			default:
				break;
		}

		// Types 20, 25, 26, 27 and 28 select quick notes and types 30 and 31 match by file path or
		// id, so adding the exclusion to them would contradict or needlessly narrow them.
		if (!supportEvernote
			&& queryType != 20
			&& queryType != 25
			&& queryType != 28
			&& queryType != 27
			&& queryType != 26
			&& queryType != 30
			&& queryType != 31
			&& queryType != 40
			&& queryType != 41) {
			where += " AND (app_name <> \"Quick Note\" AND app_name <> \"Quick Note In Call\" OR app_name IS NULL)";
		}

		return where;
	}

	// //////////////////////////////////////////////////////////////////////////////
	// sortOrder by

	/**
	 * Builds a SQL ORDER BY clause based on the sort type.
	 *
	 * @param sortType numeric sort type
	 * @param limit    maximum number of rows (0 for no limit)
	 * @param ignored  not used
	 * @return a SQL ORDER BY clause string
	 */
	public static String buildSortOrder(final int sortType, final int limit, final int ignored) {
		String sortOrder = "";
		switch (sortType) {
			case 1:
				sortOrder = "IsFolder DESC, ModifiedTime DESC, name ASC ";
				break;
			case 2:
				sortOrder = "IsFolder DESC, ModifiedTime ASC, name ASC ";
				break;
			case 3:
				sortOrder = "IsFolder DESC, HasFavorites DESC, name ASC ";
				break;
			case 4:
				sortOrder = "IsFolder DESC, name ASC ";
				break;
			case 5:
				sortOrder = "IsFolder DESC, HasTag DESC, name ASC ";
				break;
			case 6:
				sortOrder = "ModifiedTime DESC ";
				break;
			case 7:
				sortOrder = "path ASC";
				break;
			case 8:
				sortOrder = "ChangeOrder ASC";
				break;
			default:
				break;
		}

		// add limit
		if (limit != 0) {
			// With an unknown sort type the result is " LIMIT n" alone, with no ordering column.
			sortOrder += " LIMIT " + limit;
		}

		return sortOrder;
	}
}
